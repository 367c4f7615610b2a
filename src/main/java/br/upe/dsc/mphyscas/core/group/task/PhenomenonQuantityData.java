/*
 * Holds the used quantities of one phenomenon under a numeric code; AssemblerTask creates one when
 * the first quantity of a new phenomenon arrives. Adds append to the held list, while removal and
 * lookup scan it in order, matching by phenomenon configuration id and quantity code.
 */
package br.upe.dsc.mphyscas.core.group.task;

import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.List;

/**
 * The Class PhenomenonQuantityData.
 */
public class PhenomenonQuantityData {
	
	/** The code. */
	private int code;
	
	/** The phenomenon data. */
	private PhenomenonData phenomenonData;
	
	/** The used quantity data. */
	private List<UsedQuantityData> usedQuantities;

	/**
	 * Instantiates a new phenomenon quantity data.
	 * 
	 * @param code the code
	 * @param phenomenonData the phenomenon data
	 * @param usedQuantities the used quantities
	 */
	public PhenomenonQuantityData(int code, PhenomenonData phenomenonData,
			List<UsedQuantityData> usedQuantities) {
		this.code = code;
		this.phenomenonData = phenomenonData;
		// Keeps the given list itself, so later adds and removals here also change the caller's
		// list.
		this.usedQuantities = usedQuantities;
	}

	public int getCode() {
		return code;
	}
	
	public PhenomenonData getPhenomenonData() {
		return phenomenonData;
	}
	
	public List<UsedQuantityData> getUsedQuantities() {
		return usedQuantities;
	}
	
	public void addUsedQuantity(UsedQuantityData usedQuantityData) {
		this.usedQuantities.add(usedQuantityData);
	}
	
	public void removeUsedQuantity(int phenCode, int qtyCode) {
	    UsedQuantityData toRemove = null;
	    
		for (UsedQuantityData usedQuantity : this.usedQuantities) {
			// Only the first entry matching both ids is removed; with no match the list stays
			// unchanged.
			if (usedQuantity.getPhenomenonData().getPhenomenonConfiguration().getId() == phenCode &&
				usedQuantity.getQuantity().getCode() == qtyCode) {
				toRemove = usedQuantity;
				break;
			}
		}
		
		if (toRemove != null) {
		    usedQuantities.remove(toRemove);
		}
	}
	
	public UsedQuantityData getQuantityData(int quantityCode) {
		for (UsedQuantityData usedQuantity : this.usedQuantities) {
			// Matches on quantity code alone; the first hit wins, and an empty list or no match
			// gives null.
			if (usedQuantity.getQuantity().getCode() == quantityCode) {
				return usedQuantity;
			}
		}
		
		return null;
	}
}
