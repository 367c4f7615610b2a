package br.upe.dsc.mphyscas.core.group.task;

import java.util.LinkedList;
import java.util.List;

/**
 * The Class GroupTaskQuantity.
 */
public class GroupTaskQuantity {
	/** The phenomenon Id */
	private int phenomenonId;

	/** The quantity code. */
	private int quantityCode;

	/** The execution code. */
	private int executionCode;

	/** The definition. */
	private String executionCodeDefinition;

	/** The is ready. */
	private boolean isReady;

	/** The data. */
	private List<GroupTaskQuantityData> data;

	/**
	 * Instantiates a new group task quantity.
	 * 
	 * @param phenomenonId
	 *            the phenomenon id
	 * @param quantityCode
	 *            the code
	 */
	public GroupTaskQuantity(int phenomenonId, int quantityCode) {
		// executionCode starts at 0 until setExecutionCode is called. The definition starts empty
		// and isReady starts false.
		this.phenomenonId = phenomenonId;
		this.quantityCode = quantityCode;
		executionCodeDefinition = "";
		isReady = false;
		data = new LinkedList<GroupTaskQuantityData>();
	}

	/**
	 * Checks if is ready.
	 * 
	 * @return true, if is ready
	 */
	public boolean isReady() {
		return isReady;
	}

	/**
	 * Sets the ready.
	 * 
	 * @param isReady
	 *            the new ready
	 */
	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	/**
	 * Gets the execution code.
	 * 
	 * @return the execution code
	 */
	public int getExecutionCode() {
		return executionCode;
	}

	/**
	 * Sets the execution code.
	 * 
	 * @param executionCode
	 *            the new execution code
	 */
	public void setExecutionCode(int executionCode) {
		this.executionCode = executionCode;
	}

	/**
	 * Adds the data.
	 * 
	 * @param data
	 *            the data
	 */
	public void addData(GroupTaskQuantityData data) {
		// Duplicates are allowed, but getOneData returns only the first entry with a given
		// definition.
		this.data.add(data);
	}

	/**
	 * Removes the data.
	 * 
	 * @param data
	 *            the data
	 */
	public void removeData(GroupTaskQuantityData data) {
		// Removes only the first element that equals the argument. An absent element is a no-op.
		this.data.remove(data);
	}

	/**
	 * The match is exact and case-sensitive. Returns the first entry found, or null if none
	 * matches.
	 */
	public GroupTaskQuantityData getOneData(String definition) {
		for (GroupTaskQuantityData gtqd : this.data) {
			if (gtqd.getDefinition().equals(definition)) {
				return gtqd;
			}
		}
		return null;
	}

	/**
	 * Gets the data.
	 * 
	 * @return the data
	 */
	public List<GroupTaskQuantityData> getData() {
		// Returns the live list, so changes made through it alter this quantity.
		return data;
	}

	/**
	 * Sets the data.
	 * 
	 * @param data
	 *            the new data
	 */
	public void setData(List<GroupTaskQuantityData> data) {
		// Keeps the caller's list by reference, so later changes to that list are seen here.
		this.data = data;
	}

	/**
	 * Gets the phenomenon id.
	 * 
	 * @return the phenomenon id
	 */
	public int getPhenomenonId() {
		return phenomenonId;
	}

	/**
	 * Gets the quantity code.
	 * 
	 * @return the quantity code
	 */
	public int getQuantityCode() {
		return quantityCode;
	}

	/**
	 * Gets the definition.
	 * 
	 * @return the definition
	 */
	public String getExecutionCodeDefinition() {
		return executionCodeDefinition;
	}

	/**
	 * Sets the definition.
	 * 
	 * @param definition
	 *            the new definition
	 */
	public void setExecutionCodeDefinition(String definition) {
		executionCodeDefinition = definition;
	}
}
