/*
 * A task node for algorithms that holds a list of AlgorithmTask children, starting empty, and
 * three integer keys for group, group task and system data. Each key is -1 until its setter
 * assigns it.
 */
package br.upe.dsc.mphyscas.builder.task;

import java.util.LinkedList;
import java.util.List;

public class AlgorithmTask extends AbstractTask {

	private List<AlgorithmTask> children = new LinkedList<AlgorithmTask>();
	
	private int groupKey = -1;
	
	private int groupTaskKey = -1;
	
	private int systemDataKey = -1;
	
	@Override
	public List<? extends AbstractTask> getChildren() {
		return children;
	}

	@Override
	public void setChildren(List<? extends AbstractTask> children) {
		// The cast is unchecked, so the given list must hold only AlgorithmTask elements, and the
		// list itself is stored.
		this.children = (List<AlgorithmTask>) children;
	}

	public int getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(int groupKey) {

		this.groupKey = groupKey;
	}

	public int getGroupTaskKey() {
		return groupTaskKey;
	}

	public void setGroupTaskKey(int groupTaskKey) {
		this.groupTaskKey = groupTaskKey;
	}

	public int getSystemDataKey() {
		return systemDataKey;
	}

	public void setSystemDataKey(int systemDataKey) {
		this.systemDataKey = systemDataKey;
	}
	
}
