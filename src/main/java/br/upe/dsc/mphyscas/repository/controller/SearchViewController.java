/*
 * Backs the search view: it keeps the component types the user ticked and a set of numbered
 * filters, runs the search through a RepositoryConnection over Hibernate, and turns the results
 * into name, code and type rows for display. Filters live in a map keyed by ids from an increasing
 * counter, and the view is rebuilt from that map after removals and type changes. Results are
 * remembered by row index, so that fireEvent can hand the chosen objects to a one-shot
 * ISearchListener, which is dropped after each notification. setView must be called before any
 * method that touches the view.
 */
package br.upe.dsc.mphyscas.repository.controller;

import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.ISearchListener;
import br.upe.dsc.mphyscas.repository.util.RepositoryConnection;
import br.upe.dsc.mphyscas.repository.util.hibernate.HibernateRepositorySearch;
import br.upe.dsc.mphyscas.repository.view.SearchView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

public class SearchViewController implements IController {
	
	/**
	 * Next id handed out by getNextFilterId; it starts at 0 and only grows, so ids of removed
	 * filters are not reused.
	 */
	private int nexFilterId;
	
	private SearchView view;
	
	/**
	 * Types ticked in the view, kept without duplicates; updateAllFilterTypes clears any filter
	 * whose type is not in this list.
	 */
	private List<String> selectedTypes;
	
	private HashMap<Integer, Filter> filters;
		
	/**
	 * Receives the next result selection; set by setListener and cleared after each fireEvent
	 * call.
	 */
	private ISearchListener searchListener;
	
	/**
	 * Maps each row index of the last search to its result object; rebuilt by compileResults.
	 */
	private Map<Integer, Object> resultMap; 
	
	private RepositoryConnection repositoryConnection;
	
	/**
	 * Extra filter set through addFilter; it is appended to the user filters at each search but is
	 * never shown in the view.
	 */
	private Filter searchFilter;
	
	/**
	 * Registers itself with the main controller under the search view key, so that it can be
	 * looked up there.
	 */
	public SearchViewController(MainController mainController) {
		mainController.putController("MPhyScaS.repository.view.search", this);
		selectedTypes = new LinkedList<String>();
		filters = new HashMap<Integer, Filter>(0);
		resultMap = new HashMap<Integer, Object>();
		
		// Define Strategy
		repositoryConnection = new RepositoryConnection(new HibernateRepositorySearch());
	}

	/**
	 * Offers the five searchable type names to the view; these are the same strings that getFields
	 * and compileResults use.
	 */
	public void fillType() {
		List<String> list = new LinkedList<String>();
		
		list.add("Phenomenon");
		list.add("Quantity");
		list.add("Method");
		list.add("Kernel");
		list.add("Algorithm");
		
		view.fillType(list);
	}
	
	/**
	 * Keeps selectedTypes free of duplicates: ticking an already selected type or unticking an
	 * absent one changes nothing.
	 */
	public void addTypeSelected(String type, boolean isChecked) {
		if (isChecked) {
			if (!selectedTypes.contains(type)) {
				selectedTypes.add(type);
			}
		}
		else if (selectedTypes.contains(type)) {
			selectedTypes.remove(type);
		}
	}
	
	/**
	 * Creates a filter with a fresh id, stores it, and shows it in the view with whatever type,
	 * field and keyword a new Filter carries.
	 */
	public void createFilter() {
		Filter filter = new Filter(getNextFilterId());
		
		filters.put(filter.getFilterId(), filter);
		
		view.showFilter(filter.getFilterId(), 
				filter.getType(), filter.getField(), filter.getKeyWord());
	}
	
	/**
	 * Removes the filter by id, which does nothing for an unknown id, then redraws every remaining
	 * filter.
	 */
	public void removeFilter(int filterId) {
		filters.remove(filterId);
		
		fillViewWithAllFilters();
	}
	
	/**
	 * Blanks the type and field of each filter whose type is no longer ticked, then redraws all
	 * filters.
	 */
	public void updateAllFilterTypes() {
		for (Filter filter: filters.values()) {
			if (!selectedTypes.contains(filter.getType())) {
				filter.setType("");
				filter.setField("");
			}
		}
		
		fillViewWithAllFilters();
	}
	
	/**
	 * The id must belong to an existing filter; for an unknown id filters.get returns null and the
	 * call throws NullPointerException.
	 */
	public void setKeyWordFilter(int filterId, String keyWord) {
		Filter filter = filters.get(filterId);
		
		filter.setKeyWord(keyWord);
		
		System.out.println(keyWord);
	}
	
	/**
	 * Uses post-increment, so it returns the current id and then advances it; the first filter
	 * gets id 0.
	 */
	public int getNextFilterId() {
		return nexFilterId++;
	}

	/**
	 * Same prompt as the add-component view, but saveData here does nothing, so YES only hides the
	 * view.
	 */
	public boolean closeView() {
		if (view.getState().equals(EViewState.MODIFIED)) {
			switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Search view is not saved. Do you want to save"
					+ " this data now?")) {
			case SWT.NO:
				break;
			case SWT.YES:
				saveData();
				break;
			case SWT.CANCEL:
				return false;
			}
		}
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}
	
	public void fillView() {
		fillType();
	}
	
	public ViewPart getView() {
		return view;
	}
	
	public void liberateResources() {
		
	}
	
	public void resetView() {
		view.setState(EViewState.RESETED);
	}
	
	public void saveData() {
		
	}
	
	public void setView(ViewPart view) {
		this.view = (SearchView) view;
	}
	
	public void verifyViewDataCorrectness() {
		
	}

	/**
	 * Returns null for an unknown filter id instead of failing.
	 */
	public String getKeyWord(int filterId) {
		Filter filter = filters.get(filterId);
		
		if (filter != null) {
			return filter.getKeyWord();
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the live list rather than a copy, so changes made by callers affect later searches.
	 */
	public List<String> getSelectedTypes() {
		return selectedTypes;
	}

	public void cancelData() {
		
	}

	/**
	 * Lists the searchable fields for each type; Kernel, Algorithm and any other type get an empty
	 * list.
	 */
	public List<String> getFields(String filterType) {
		List<String> list = new LinkedList<String>();
				
		if (filterType.equals("Phenomenon")) {
			list.add("name");
			list.add("code");	
		}
		else if (filterType.equals("Quantity")) {
			list.add("code");
			list.add("name");
		}
		else if (filterType.equals("Method")) {
			list.add("type");
		}
		
		return list;
	}
	
	/**
	 * Clears all filter widgets and redraws every filter from the map; because the map is a
	 * HashMap, the display order is not guaranteed to follow the ids.
	 */
	private void fillViewWithAllFilters() {
		view.disposeFilters();
		
		for (Filter filter: filters.values()) {
			view.showFilter(filter.getFilterId(), 
					filter.getType(), filter.getField(), filter.getKeyWord());
		}
	}

	/**
	 * Searches the ticked types with a copy of the user filters plus searchFilter if it is set, so
	 * searchFilter never enters the filters map; the busy indicator is turned off both on success
	 * and on AssertException.
	 */
	public void searchDb() {
		try {
			view.showBusy(true);
			
			// Call the Strategy
			List<Filter> filtersList = new LinkedList<Filter>(filters.values());
			
			if (searchFilter != null) {
				filtersList.add(searchFilter);
			}
			
			List<Object> searchRepositoryResult = repositoryConnection.searchRepository(selectedTypes, filtersList);
			List<String[]> result = compileResults(searchRepositoryResult);
			
			view.showBusy(false);
			view.showSearchResults(result);
			
		} catch (AssertException e) {
			view.showBusy(false);
			Assert.showExceptionDlg(e);		
		}
	}

	/**
	 * Converts the search results into rows of name, code and type, and
	 * remembers each result by its row index.
	 */
	private List<String[]> compileResults(List<Object> list) {
		List<String[]> result = new LinkedList<String[]>();
		
		resultMap.clear();
		
		int index = 0; 
		
		for (Object objectResult: list) {
			// Columns are name at 0, code at 1 and type at 2; an object of none of the five types
			// still yields a row, of three nulls, and still takes an index.
			String[] strArray = new String[3];
			
			if (objectResult instanceof Phenomenon) { 
				Phenomenon phen = (Phenomenon)objectResult;
				
				strArray[2] = "Phenomenon";
				strArray[1] = Integer.toString(phen.getCode());
				strArray[0] = phen.getName();
			}
			if (objectResult instanceof Quantity) {	
				Quantity qty = (Quantity)objectResult;

				strArray[2] = "Quantity";
				strArray[1] = Integer.toString(qty.getCode());
				strArray[0] = qty.getName();
				
			}
			if (objectResult instanceof Kernel) {	
				Kernel kernel = (Kernel)objectResult;

				strArray[2] = "Kernel";
				strArray[1] = Integer.toString(kernel.getCode());
				strArray[0] = kernel.getName();
				
			}
			if (objectResult instanceof Algorithm) {	
				Algorithm algorithm = (Algorithm)objectResult;

				strArray[2] = "Algorithm";
				strArray[1] = Integer.toString(algorithm.getCode());
				strArray[0] = algorithm.getName();
				
			}
			if (objectResult instanceof Method) {	
				Method method = (Method)objectResult;

				strArray[2] = "Method";
				strArray[1] = Integer.toString(method.getCode());
				strArray[0] = method.getName();
				
			}
			
			result.add(strArray);
			// The index equals the row's position in the result list, which fireEvent relies on to
			// map a selected row back to its object.
			resultMap.put(index, objectResult);
			++index;
		}
		
		return result;
	}

	/**
	 * Like setKeyWordFilter, this requires an existing filter id.
	 */
	public void setFilterType(int filterId, String type) {
		Filter filter = filters.get(filterId);
		
		filter.setType(type);
	}

	public void setFilterField(int filterId, String field) {
		Filter filter = filters.get(filterId);
		
		filter.setField(field);
	}

	/**
	 * Replaces rather than adds, so only one extra search filter is held at a time.
	 */
	public void addFilter(Filter filter) {
		searchFilter = filter;
	}

	public void setListener(ISearchListener searchListener) {
		this.searchListener = searchListener;
	}

	/**
	 * Notifies the listener with the selected result, or with a cancel event
	 * for a negative index, and then drops the listener.
	 */
	public void fireEvent(int searchIndex) {
		if (searchIndex >= 0) {
			// An index beyond the last search's rows passes null to the listener, since resultMap
			// has no entry for it.
			searchListener.handleAddEvent(resultMap.get(searchIndex));
		}
		else {
			searchListener.handleCancelEvent();
		}
		searchListener = null;
	}

	/**
	 * Notifies once per index, in order, and may mix add and cancel events; it then drops the
	 * listener, so an empty array sends nothing but still clears it.
	 */
	public void fireEvent(int[] searchIndices) {
		for (int index: searchIndices) {
			if (index  >= 0) {
				searchListener.handleAddEvent(resultMap.get(index));
			}
			else {
				searchListener.handleCancelEvent();
			}		
		}
		searchListener = null;
	}

}
