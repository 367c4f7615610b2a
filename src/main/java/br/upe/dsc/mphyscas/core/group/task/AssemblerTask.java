package br.upe.dsc.mphyscas.core.group.task;

import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.LinkedList;
import java.util.List;

/**
 * The Class AssemblerTask.
 */
public class AssemblerTask extends GroupTask {
    /**
     * This counter belongs to each instance and starts at 0, so every task numbers its own
     * groups. For example, task A gives codes 0 and 1; creating task B leaves A's counter alone,
     * so A's next code is 2.
     */
    private int phenQtyDatacode = 0;
    
	/** The assembled state. */
	private State assembledState; // The assembled state, if not overloaded
	
	/** The used phenomena. */
	private List<PhenomenonQuantityData> usedPhenomena;

	/**
	 * Instantiates a new assembler task.
	 * 
	 * @param code
	 *            the code
	 * @param definition
	 *            the definition
	 * @param executionCode
	 *            the execution code
	 */
	public AssemblerTask(int code, String definition, int executionCode) {
		super(code, definition, executionCode);
		usedPhenomena = new LinkedList<PhenomenonQuantityData>();
		
		phenQtyDatacode = 0;
	}

	@Override
	public void execute() {
		// Not implemented.
	}

	/**
	 * Gets the assembled state.
	 * 
	 * @return the assembled state
	 */
	public State getAssembledState() {
		return assembledState;
	}

	/**
	 * Sets the assembled state.
	 * 
	 * @param assembledState            the new assembled state
	 */
	public void setAssembledState(State assembledState) {
		this.assembledState = assembledState;
	}
	
	/**
	 * Adds the quantity data.
	 * 
	 * @param usedQuantityData            the used quantity data
	 */
	public void addQuantityData(UsedQuantityData usedQuantityData) {
		// Quantities are grouped by phenomenon configuration id. A quantity for an id already
		// present is appended to that group, so each id occurs at most once in usedPhenomena.
		for (PhenomenonQuantityData pqd : this.usedPhenomena) {
			if (pqd.getPhenomenonData().getPhenomenonConfiguration().getId() == 
				usedQuantityData.getPhenomenonData().getPhenomenonConfiguration().getId()) {
				pqd.addUsedQuantity(usedQuantityData);
				return;
			}
		}
		
		// The first quantity for a new id creates a new group.
		List<UsedQuantityData> qtyList = new LinkedList<UsedQuantityData>();
		qtyList.add(usedQuantityData);
		
		PhenomenonQuantityData pqd = new PhenomenonQuantityData(phenQtyDatacode++, 
				usedQuantityData.getPhenomenonData(), qtyList);
		
		usedPhenomena.add(pqd);
	}
	
	/**
	 * Removes the quantity data.
	 * 
	 * @param phenCode            the phen code
	 * @param qtyCode            the qty code
	 */
	public void removeQuantityData(int phenCode, int qtyCode) {
	    PhenomenonQuantityData toRemove = null;
	    
		// Removal waits until after the loop, because removing inside a for-each throws
		// ConcurrentModificationException.
		for (PhenomenonQuantityData pqd : this.usedPhenomena) {
			if (pqd.getPhenomenonData().getPhenomenonConfiguration().getId() == phenCode) {
				pqd.removeUsedQuantity(phenCode, qtyCode);
				
				// A group left with no quantities is dropped, so no id is kept with an empty list.
				if (pqd.getUsedQuantities().size() == 0) {
				    toRemove = pqd;
				}
			}
		}
		
		if (toRemove != null) {
		    usedPhenomena.remove(toRemove);
		}
	}
	
	/**
	 * Gets the quantity data.
	 * 
	 * @param phenCode            the phen code
	 * @param qtyCode            the qty code
	 * 
	 * @return the quantity data
	 */
	public UsedQuantityData getQuantityData(int phenCode, int qtyCode) {
		// Returns null if the id is absent or the group has no quantity with that code.
		for (PhenomenonQuantityData pqd : this.usedPhenomena) {
			if (pqd.getPhenomenonData().getPhenomenonConfiguration().getId() == phenCode) {
				return pqd.getQuantityData(qtyCode);
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the used quantities.
	 * 
	 * @param phenCode            the phen code
	 * 
	 * @return the used quantities
	 */
	public List<UsedQuantityData> getUsedQuantities(int phenCode) {
		for (PhenomenonQuantityData pqd : this.usedPhenomena) {
			if (pqd.getPhenomenonData().getPhenomenonConfiguration().getId() == phenCode) {
				return pqd.getUsedQuantities();
			}
		}
		
		// Returns null, not an empty list, when the id is absent.
		return null;
	}
	
	/**
	 * Gets the used quantities.
	 * 
	 * @return the used quantities
	 */
	public List<UsedQuantityData> getUsedQuantities() {
	    // Builds a new list in group order. Changing this list leaves the groups untouched, but
	    // its elements are shared with them.
	    List<UsedQuantityData> list = new LinkedList<UsedQuantityData>();
		
	    for (PhenomenonQuantityData pdq : usedPhenomena) {
	        list.addAll(pdq.getUsedQuantities());
	    }
	    
		return list;
	}
	
	/**
	 * Gets the contributed phen.
	 * 
	 * @return the contributed phen
	 */
	public List<PhenomenonData> getContributedPhen() {
	    List<PhenomenonData> pdList = new LinkedList<PhenomenonData>();
	    
	    for (PhenomenonQuantityData pqData : this.usedPhenomena) {
	        // Keeps the first occurrence. Duplicates are judged by PhenomenonData.equals.
	        if (!pdList.contains(pqData.getPhenomenonData())) {
	            pdList.add(pqData.getPhenomenonData());
	        }
	    }
	    
	    return pdList;
	}
	
	/**
	 * Returns the live list. Callers that modify it bypass the one-group-per-id rule kept by
	 * addQuantityData.
	 */
	public List<PhenomenonQuantityData> getUsedPhenomena() {
		return usedPhenomena;
	}
}
