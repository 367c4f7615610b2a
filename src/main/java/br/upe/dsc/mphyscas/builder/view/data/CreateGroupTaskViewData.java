/*
 * Holds group tasks by block code and then group code, starting empty; removeGroupTask deletes a
 * task from one group's list by its id.
 */
package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupTaskViewData {
	
	private Map<Integer, Map<Integer, List<IGroupTask>>> data;
	
	
	public CreateGroupTaskViewData () {
		data = new HashMap<Integer, Map<Integer,List<IGroupTask>>>();
	}
	
	
	public void addGroupTask (int blockCode, int groupCode, int taskCode) {
	}
	
	
	/**
	 * Both the block code and the group code must already be present, because a missing key yields
	 * null and the lookup or the loop then throws NullPointerException. Each element is cast to
	 * GroupTask to read its id. With duplicate ids, the last match is the single one removed.
	 */
	public void removeGroupTask (int blockCode, int groupCode, int taskCode) {
		Map<Integer,List<IGroupTask>> groupMap = data.get(blockCode);
		List<IGroupTask> taskList = groupMap.get(groupCode);
		
		IGroupTask toRemove = null;
		for (IGroupTask groupTask : taskList) {
			if (((GroupTask)groupTask).getId() == taskCode) {
				toRemove = groupTask;
			}
		}
		
		if (toRemove != null) {
			taskList.remove(toRemove);
		}
	}

}
