package br.upe.dsc.mphyscas.core.group.task;

import java.util.LinkedList;
import java.util.List;

/**
 * A task of a group, with the quantities of phenomena it works on.
 */
public class GroupTask implements IGroupTask {

	/** The task id. */
	private int id;

	/** The task name. */
	private String name;

	/** The task description. */
	private String description;

	/** The execution code of the task. */
	private int operation;

	/** The quantities of phenomena used by this task. */
	private List<GroupTaskQuantity> groupTaskQuantities;

	public GroupTask(int id, String name, int operation) {
		this.id = id;
		this.name = name;
		this.description = "";
		this.operation = operation;
		this.groupTaskQuantities = new LinkedList<GroupTaskQuantity>();
	}

	@Override
	public void execute() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOperation() {
		return operation;
	}

	public List<GroupTaskQuantity> getGroupTaskQuantities() {
		return groupTaskQuantities;
	}

	public void setGroupTaskQuantities(List<GroupTaskQuantity> groupTaskQuantities) {
		this.groupTaskQuantities = groupTaskQuantities;
	}

}
