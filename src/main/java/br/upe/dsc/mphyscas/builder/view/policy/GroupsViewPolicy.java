package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.Iterator;

/**
 * Rules for the groups view, plus the checks run before removing a group or its relations to
 * states and methods.
 */
public class GroupsViewPolicy {

	/**
	 * A message notifying the user about the unsafe removal of a group
	 */
	private static StringBuffer unsafeGroupRemoveMsg;
	
	/**
	 * A message notifying the user about the unsafe removal of a group state relation
	 */
	private static StringBuffer unsafeGroupStateRelationRemoveMsg;
	
	/**
	 * A message notifying the user about the unsafe removal of a group method relation
	 */
	private static StringBuffer unsafeGroupMethodRelationRemoveMsg;
	
	/**
	 * Can the view open?
	 * @return true if the view can open, false otherwise.
	 */
	public static boolean canViewOpen() {
		// Opens only when at least one block exists.
		if(!BuilderData.getInstance().getBlocks().isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * Is the view correct?
	 * @return the state of the view
	 */
	public static EViewCorrectnessState isViewCorrect() {
		
		// Unlike the other views, this scans every group before deciding. In the end ERROR wins
		// over INCOMPLETE.
		boolean isError = false;
		boolean isIncomplete = false;
		
		for(Block block : BuilderData.getInstance().getBlocks()) {
			
			// Is the model block without any group?
			if(block.getGroups().isEmpty())
				isError = true;
			
			// Each group stops at its first failed check through continue. An unnamed group with
			// no methods is therefore flagged only once, as INCOMPLETE.
			for(Group group : block.getGroups()) {
				
				//Is the model group without vector type?
				if(group.getVectorType().equals("")) {
					isError = true;
					continue;
				}
				
				//Is the model group without matrix type?
				if(group.getMatrixType().equals("")) {
					isError = true;
					continue;
				}
				
				//Is the model group without global states?
				if(group.getGlobalStates().isEmpty()) {
					isError = true;
					continue;
				}
				
				//Is the model group without methods?
				if(group.getMethods().isEmpty()) {
					isIncomplete = true;
					continue;
				}
				
				//Is the model group without name?
				if(group.getName().equals("")) {
					isIncomplete = true;
					continue;
				}
				
				//Exist other model group with same name?
				if(existGroupsWithSameName(group))
					isIncomplete = true;
				
			}
		}
		
		if(isError)
			return EViewCorrectnessState.ERROR;
		else
			if(isIncomplete)
				return EViewCorrectnessState.INCOMPLETE;
			else
				return EViewCorrectnessState.CORRECT;
	}
	
	
	/*
	 * private methods
	 */
	
	
	
	/**
	 * Exist other model group with the same name? 
	 * @param group
	 * @return
	 */
	private static boolean existGroupsWithSameName(Group group) {
		boolean result = false;
		// Searches all groups in the model, not only those of the same block.
		Iterator<Group> iterator = BuilderData.getInstance().getGroups().iterator();
		while(iterator.hasNext()) {
			Group groupToCompare = iterator.next();
			if(!groupToCompare.equals(group)) {
				// Here the match is case-sensitive after trimming, so "Heat" and "heat" do not
				// clash, unlike block, state and group task names.
				if(group.getName().trim().equals(groupToCompare.getName().trim())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * safe to remove a group?
	 * @param groupId
	 * @return true if safe, otherwise
	 */
	public static boolean safeToRemoveGroup(int groupId) {
		// Message layout: header, one line per non-empty category, a blank line, then the state
		// relation text for each global state still in use.
		unsafeGroupRemoveMsg = new StringBuffer("This group contains: \n");
		Group group = BuilderData.getInstance().getGroup(groupId);
		boolean result = true;
		if(group != null) {
			
			if(!group.getGlobalStates().isEmpty()) {
				unsafeGroupRemoveMsg.append("\t- Global States\n");
				result = false;
			}
			if(!group.getPhenomena().isEmpty()) {
				unsafeGroupRemoveMsg.append("\t- Phenomena\n");
				result = false;
			}
			if(!group.getLocalStates().isEmpty()) {
				unsafeGroupRemoveMsg.append("\t- Local States\n");
				result = false;
			}
			
			unsafeGroupRemoveMsg.append("\n");
			
			for(State globalState : group.getGlobalStates().values()) {
				// Each call replaces unsafeGroupStateRelationRemoveMsg, so its text is appended
				// here before the next state overwrites it.
				if(!safeToRemoveGroupStateRelation(groupId, globalState.getId())) {
					unsafeGroupRemoveMsg.append(unsafeGroupStateRelationRemoveMsg);
					result = false;
				}
			}
		}
		// An unknown groupId gives true and an empty message.
		if(result)
			unsafeGroupRemoveMsg.delete(0, unsafeGroupRemoveMsg.length());
		return result;
	}
	
	/**
	 * safe to remove relation between a group and a state?
	 * @param groupId
	 * @param stateId
	 * @return true if safe, otherwise
	 */
	public static boolean safeToRemoveGroupStateRelation(int groupId, int stateId) {
		Group group = BuilderData.getInstance().getGroup(groupId);
		State state = BuilderData.getInstance().getGlobalState(stateId);
		// stateId must resolve to a state, because its name is read before the group is checked
		// for null.
		unsafeGroupStateRelationRemoveMsg = new StringBuffer("The state " + state.getName() + " is used by: \n");
		boolean result = true;
		if(group != null) {
			if(hasStatePhenomenaDependence(group, state))
				result = false;
			if(hasStateGroupTaskDependence(group, state))
				result = false;
		}
		if(result)
			unsafeGroupStateRelationRemoveMsg.delete(0, unsafeGroupStateRelationRemoveMsg.length());
		return result;
	}
	
	/**
	 * safe to remove relation between a group and a method?
	 * @param groupId
	 * @param methodCode
	 * @return true if safe, otherwise
	 */
	public static boolean safeToRemoveGroupMethodRelation(int groupId, int methodCode) {
		Group group = BuilderData.getInstance().getGroup(groupId);
		Method method = null;
		boolean result = true;
		if(group != null) {
			// The first method with a matching code is used. If none matches, the result is true
			// and the message field keeps its earlier value.
			for(Method m : group.getMethods()) {
				if(m.getCode() == methodCode) {
					method = m;
					break;
				}
			}
			if(method != null) {
				unsafeGroupMethodRelationRemoveMsg = new StringBuffer("The method " + method.getName() + " is used by: \n");
				if(hasMethodGroupTaskDependence(group, method))
					result = false;
				if(result)
					unsafeGroupMethodRelationRemoveMsg.delete(0, unsafeGroupMethodRelationRemoveMsg.length());
			}
		}
		return result;
	}
	
	/**
	 * has the state some dependence with some phenomenon?
	 * @param group
	 * @param state
	 * @return true if has the state some dependence with some phenomenon, otherwise
	 */
	private static boolean hasStatePhenomenaDependence(Group group, State state) {
		boolean result = false;
		for(PhenomenonData phenomenonData : group.getPhenomena())
			if(state.isContributingPhen(phenomenonData)) {
				unsafeGroupStateRelationRemoveMsg.append("\t- " + phenomenonData.getPhenomenonConfiguration().getCompleteName() + "\n");
				result = true;
			}
		return result;
	}
	
	/**
	 * has the state some dependence with some group task?
	 * @param group
	 * @param state
	 * @return true if has the state some dependence with some group task, otherwise
	 */
	private static boolean hasStateGroupTaskDependence(Group group, State state) {
		boolean result = false;
		return result;
	}
	
	/**
	 * has the method some dependence with some group task?
	 * @param group
	 * @param method
	 * @return true if has the method some dependence with some group task, otherwise
	 */
	private static boolean hasMethodGroupTaskDependence(Group group, Method method) {
		boolean result = false;
		return result;
	}

	/*
	 * getters
	 */
	public static StringBuffer getUnsafeGroupRemoveMsg() {
		return unsafeGroupRemoveMsg;
	}

	public static StringBuffer getUnsafeGroupStateRelationRemoveMsg() {
		return unsafeGroupStateRelationRemoveMsg;
	}

	public static StringBuffer getUnsafeGroupMethodRelationRemoveMsg() {
		return unsafeGroupMethodRelationRemoveMsg;
	}
	
}
