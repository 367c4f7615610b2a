/*
 * Passes searches to the IRepositorySearch given at construction, so callers never depend on the
 * storage behind it; its result and any AssertException come back unchanged.
 */
package br.upe.dsc.mphyscas.repository.util;

import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.repository.filter.Filter;

import java.util.List;

public class RepositoryConnection {

	private IRepositorySearch repositorySearch;
	
	public RepositoryConnection(IRepositorySearch repositorySearch)
	{
		this.repositorySearch = repositorySearch;
	}

	
	public List<Object> searchRepository(List<String> objectTypes, List<Filter> filters) throws AssertException
	{
		List<Object> searchResult = repositorySearch.search(objectTypes, filters);
		return searchResult;
	}
}
