/*
 * Builds an editable snapshot of BuilderData's global states as String arrays of name,
 * description, type text and subtype text, keyed by state id. The type and subtype texts are built
 * with Util.createStringFromNameAndCode only when their code is zero or more, both at load time
 * and in addState. State codes come from a static counter shared by every instance, and the
 * constructor records it as oldStateCode.
 */
package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;

import java.util.HashMap;
import java.util.Map;

public class GlobalStatesViewData {
	
	/**
	 * Each array holds four slots, name, description, type and subtype, in that order, matching
	 * the four setters.
	 */
	private Map<Integer, String[]> states = new HashMap<Integer, String[]>();
	
	/**
	 * One counter for all instances; getNextStateCode post-increments it and setNextStateCode
	 * overwrites it.
	 */
	private static int nextStateCode;
	
	private int oldStateCode;
	
	
	public GlobalStatesViewData() {
		for (State state : BuilderData.getInstance().getGlobalStates()) {
			String type = "";
			// Codes below zero produce no formatted text, so the slot stays as initialised.
			if (state.getType().getCode() >= 0) {
				type = Util.createStringFromNameAndCode(state.getType().getCode(), state.getType().getType());
			}
			String subtype = "";
			if (state.getSubType().getSubTypeCode() >= 0) {
				subtype = Util.createStringFromNameAndCode(state.getSubType().getSubTypeCode(), state.getSubType().getSubType());
			}
			String[] stateData = {state.getName(), state.getDescription(), type, subtype};
			states.put(state.getId(), stateData);
		}
		
		oldStateCode = nextStateCode;
	}
	
	
	public int addState () {
		// The code is consumed even if that id is already present, in which case the existing
		// entry is kept and the code is still returned.
		int stateCode = getNextStateCode();
		// The new State supplies the default name "State " plus the code, for example "State 4",
		// and its type and subtype are then formatted like the loaded ones.
		State state = new State(stateCode, "State " + stateCode, true);
		if ( !states.containsKey(state.getId()) ) {
			String type = "";
			if (state.getType().getCode() >= 0) {
				type = Util.createStringFromNameAndCode(state.getType().getCode(), state.getType().getType());
			}
			String subtype = "";
			if (state.getSubType().getSubTypeCode() >= 0) {
				subtype = Util.createStringFromNameAndCode(state.getSubType().getSubTypeCode(), state.getSubType().getSubType());
			}
			String[] stateData = {state.getName(), state.getDescription(), type, subtype};
			states.put(state.getId(), stateData);
		}
		
		return stateCode;
	}
	
	
	/**
	 * Unknown codes are ignored.
	 */
	public void removeState (final int code) {
		if (states.containsKey(code)) {
			states.remove(code);
		}
	}
	
	
	public void setStateName(final int stateCode, final String stateName) {
		if (states.containsKey(stateCode)) {
			String[] stateData = states.get(stateCode);
			stateData[0] = stateName;
		}
	}
	
	
	public void setStateDescription(final int stateCode, final String stateDescription) {
		if (states.containsKey(stateCode)) {
			String[] stateData = states.get(stateCode);
			stateData[1] = stateDescription;
		}
	}


	/**
	 * Stores the given text as is, without formatting it from a code as the constructor does.
	 */
	public void setStateType(final int stateCode, final String type) {
		if (states.containsKey(stateCode)) {
			String[] stateData = states.get(stateCode);
			stateData[2] = type;
		}
	}


	public void setStateSubType(final int stateCode, final String subtype) {
		if (states.containsKey(stateCode)) {
			String[] stateData = states.get(stateCode);
			stateData[3] = subtype;
		}
	}


	/**
	 * Returns the current value and then advances it; a counter at 4 returns 4 and leaves 5.
	 */
	public int getNextStateCode() {
		return nextStateCode++;
	}


	public static void setNextStateCode(int nextStateCode) {
		GlobalStatesViewData.nextStateCode = nextStateCode;
	}


	public Map<Integer, String[]> getStates() {
		return states;
	}


	public int getOldStateCode() {
		return oldStateCode;
	}
	
}
