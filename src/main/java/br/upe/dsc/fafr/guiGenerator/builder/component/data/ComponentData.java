package br.upe.dsc.fafr.guiGenerator.builder.component.data;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class representing the value defined by the component.
 * 
 */
public class ComponentData {

	/** Code of the component (the same defined for that GUI component). **/
	private int componentCode;

	/** Data values of the component. **/
	private List<String> data;

	/**
	 * Constructor with attributes.
	 * @param code
	 */
	public ComponentData(int code) {
		// The code is always the one passed in; there is no setter, so a component's code cannot
		// change after construction.
		this.componentCode = code;
		// A new instance starts with no values, so isEmpty() returns false until a null or ""
		// value is added.
		this.data = new LinkedList<String>();
	}

	/**
	 * @return The code of the component.
	 */
	public int getComponentCode() {
		return componentCode;
	}

	/**
	 * @return The data values of the component.
	 */
	public List<String> getData() {
		// This is the live list rather than a copy; callers add values through it, as the file
		// readers do.
		return data;
	}

	/**
	 * Sets the data values of the component.
	 * @param data
	 */
	public void setData(List<String> data) {
		// The list is stored as given. A null list makes equals(), copy() and isEmpty() throw
		// NullPointerException.
		this.data = data;
	}

	/** 
	 * Compares if two objects are equals. The two objects have the same id (code) and all the data values are equal. 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ComponentData) {
			ComponentData dataObj = (ComponentData) obj;
			if (dataObj.getComponentCode() != componentCode) {
				return false;
			} else if (dataObj.getData().equals(this.data)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Creates a copy of this instance. All the data values are duplicated.
	 * @return An instance copied of this one (clone).
	 */
	public ComponentData copy() {
		ComponentData componentData = new ComponentData(this.getComponentCode());
		List<String> dataList = new LinkedList<String>();
		for (Iterator<String> iterator = this.getData().iterator(); iterator.hasNext();) {
			// A null value here throws NullPointerException.
			dataList.add(new String(iterator.next()));
		}
		componentData.setData(dataList);
		return componentData;
	}

	/**
	 * Checks if any of the data values is null or an empty string.
	 * @return If some data value is null or empty, returns true. Otherwise, returns false.
	 */
	public boolean isEmpty() {
		// Only a value that is present and null or "" counts; an empty list returns false.
		for (Iterator<String> iter = this.data.iterator(); iter.hasNext();) {
			String value = iter.next();
			if (value == null) {
				return true;
			} else if (value.equals("")) {
				return true;
			}
		}
		return false;
	}
}
