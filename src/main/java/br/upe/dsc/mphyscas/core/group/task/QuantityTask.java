package br.upe.dsc.mphyscas.core.group.task;

import java.util.LinkedList;
import java.util.List;

/**
 * The Class QuantityTask.
 */
public class QuantityTask {
	
	/** The code that ID the task. */
	private int id;

	/** The name. */
	private String name;

	/** The description. */
	private String description;

	/** The code of the group the task was added under. */
	private Integer groupId;

	/** The list of group task that you need to do this task. */
	private List<IGroupTask> listGroupTask;

	/**
	 * Gets the list group task.
	 * 
	 * @return the list group task
	 */
	public List<IGroupTask> getListGroupTask() {
		return listGroupTask;
	}

	/**
	 * Sets the list group task.
	 * 
	 * @param listGroupTask
	 *            the new list group task
	 */
	public void setListGroupTask(List<IGroupTask> listGroupTask) {
		// Replaces the list by reference. A null list makes addGroupTask and removeGroupTask throw
		// NullPointerException.
		this.listGroupTask = listGroupTask;
	}

	/**
	 * Instantiates a new quantity task.
	 * 
	 * @param id
	 *            the id
	 */
	public QuantityTask(int id) {
		this.id = id;
		// For example, id 3 gives the default name "QuantityTask 3".
		this.name = "QuantityTask " + id;
		this.description = "";
		this.listGroupTask = new LinkedList<IGroupTask>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	/**
	 * Adds the group task.
	 * 
	 * @param gt
	 *            the gt
	 */
	public void addGroupTask(IGroupTask gt) {
		// Duplicates are allowed, so the same task can be added more than once.
		listGroupTask.add(gt);
	}

	/**
	 * Removes the group task.
	 * 
	 * @param gt
	 *            the group task
	 */
	public void removeGroupTask(IGroupTask gt) {
		// Both contains and remove use equals. Only the first occurrence is removed, and an absent
		// task is a no-op.
		if (listGroupTask.contains(gt)) {
			listGroupTask.remove(gt);
		}
	}
}
