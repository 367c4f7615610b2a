/*
 * Declares a search over named object types narrowed by filters, failing with AssertException.
 */
package br.upe.dsc.mphyscas.repository.util;

import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.repository.filter.Filter;

import java.util.List;

public interface IRepositorySearch {

	List<Object> search(List<String> objectTypes, List<Filter> filters) throws AssertException;
	
}
