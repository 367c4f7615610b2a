/*
 * Resolves a repository search by reading one component XML file from a local directory rather
 * than querying anything. The file name is built from the first requested object name plus the
 * keywords of the "code" and "version" filters, and ComponentRead loads that path. The returned
 * list always holds exactly that one component.
 */
package br.upe.dsc.mphyscas.repository.util.localData;

import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.ComponentRead;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.IRepositorySearch;

import java.util.LinkedList;
import java.util.List;

public class LocalDataRepositorySearch implements IRepositorySearch {

    private String repositoryPath;
    private ComponentRead componentRead;
    
    public LocalDataRepositorySearch(String repositoryPath) {
        this.repositoryPath = repositoryPath;
        componentRead = new ComponentRead();
    }

    @Override
    public List<Object> search(List<String> objectList, List<Filter> filterList) throws AssertException {
        List<Object> componentList = new LinkedList<Object>();
        
        String code = "";
        String version = "";
        
        // Only "code" and "version" filters are used; if either appears more than once, the later
        // keyword wins. Filters on other fields are ignored.
        for (Filter filter : filterList) {
            String filterAttr = filter.getField();
            if (filterAttr.equals("code")) {
                code = filter.getKeyWord();
            } else if (filterAttr.equals("version")) {
                version = filter.getKeyWord();
            }
        }
        
        // objectList must not be empty or get(0) throws. For example, "Method" with code "X1" and
        // version "2" gives "Method.X1.2.xml".
        String fileName = objectList.get(0) + "." + code + "." + version + ".xml";
        
        Component component = componentRead.readComponent(repositoryPath + "/" + fileName);
        
        componentList.add(component);
        return componentList;
    }

}
