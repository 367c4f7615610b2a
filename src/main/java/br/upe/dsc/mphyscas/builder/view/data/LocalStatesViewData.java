/*
 * Keeps an editable copy of every group's local states, taken from BuilderData when the object is
 * built, as block id, then group id, then state code, mapped to a String array of name,
 * description, type and a fourth entry that holds an id. States are added through a counter that
 * every instance shares and then changed in place by the setters. The getters hand out the live
 * maps, so edits through the setters show in any map already returned, including the flattened
 * ones.
 */
package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for controlling which LocalState elements should be displayed on the
 * screen
 */
public class LocalStatesViewData {

    /**
     * Block id to group id to state code to {name, description, type text, owner or group id}.
     */
    private Map<Integer, Map<Integer, Map<Integer, String[]>>> blockLocalStates;

    /**
     * Counter value seen at construction; with getLastStateCode it bounds the codes issued since,
     * e.g. old 5 and last 8 mean codes 5, 6 and 7, unless setNextStateCode was called in between.
     */
    private int oldStateCode;

    /**
     * Static, so every instance draws codes from one sequence.
     */
    private static int nextStateCode;

    public LocalStatesViewData() {

        blockLocalStates = new HashMap<Integer, Map<Integer, Map<Integer, String[]>>>(0);

        for (Block block : BuilderData.getInstance().getBlocks()) {
            Map<Integer, Map<Integer, String[]>> groupLocalStates =
                                                                    new HashMap<Integer, Map<Integer, String[]>>(
                                                                                                                 0);
            for (Group group : block.getGroups()) {
                int groupCode = group.getId();
                Map<Integer, String[]> states = new HashMap<Integer, String[]>(0);

                for (State state : group.getLocalStates().values()) {

                    // The fourth entry is the id of the state's owner.
                    String[] values =
                                      new String[] {
                                                    state.getName(),
                                                    state.getDescription(),
                                                    state.getType().toString(),
                                                    Integer.toString(state.getOwner().getId())};
                    states.put(state.getId(), values);
                }

                groupLocalStates.put(groupCode, states);
            }

            blockLocalStates.put(block.getId(), groupLocalStates);
        }

        oldStateCode = nextStateCode;
    }

    /**
     * The block and group must already be in the map, as the two lookups are not checked; the
     * returned code is the key of the new entry, named from the code, e.g. 7 gives "State 7".
     */
    public int addState(int blockId, int groupId) {

        int stateCode = getNextStateCode();
        State state = new State(stateCode, "State " + stateCode, false);

        Map<Integer, String[]> states = blockLocalStates.get(blockId).get(groupId);

        if (!states.containsKey(state.getId())) {
            String[] values =
                              new String[] {
                                            state.getName(),
                                            state.getDescription(),
                                            state.getType().toString(),
                                            Integer.toString(groupId)};

            states.put(state.getId(), values);
        }

        return stateCode;
    }

    public void removeState(int blockCode, int groupCode, int stateCode) {
        Map<Integer, String[]> states = blockLocalStates.get(blockCode).get(groupCode);

        if (states.containsKey(stateCode)) {
            states.remove(stateCode);
        }
    }

    /**
     * Writes entry 0 of the shared array; an unknown state code is ignored, as in the two setters
     * below, which write entries 1 and 2.
     */
    public void setStateName(int blockId, int groupId, int stateId, String stateName) {
        Map<Integer, String[]> states = blockLocalStates.get(blockId).get(groupId);

        if (states.containsKey(stateId)) {
            String[] values = states.get(stateId);
            values[0] = stateName;
        }
    }

    public void setStateDescription(int blockId, int groupId, int stateId, String stateDescription) {
        Map<Integer, String[]> states = blockLocalStates.get(blockId).get(groupId);

        if (states.containsKey(stateId)) {
            String[] values = states.get(stateId);
            values[1] = stateDescription;
        }
    }

    public void setStateType(int blockId, int groupId, int stateId, String type) {
        Map<Integer, String[]> states = blockLocalStates.get(blockId).get(groupId);

        if (states.containsKey(stateId)) {
            String[] values = states.get(stateId);
            values[2] = type;
        }
    }

    /**
     * Post-increment: returns the current value and advances it, so a counter at 5 returns 5 and
     * leaves 6.
     */
    public int getNextStateCode() {

        return nextStateCode++;
    }

    public int getLastStateCode() {
        return nextStateCode;
    }

    public static void setNextStateCode(int nextStateCode) {
        LocalStatesViewData.nextStateCode = nextStateCode;
    }

    public Map<Integer, Map<Integer, Map<Integer, String[]>>> getBlockLocalStates() {
        return blockLocalStates;
    }

    /**
     * Merges every block's group maps into one map keyed by group id; if two blocks use the same
     * group id, the block iterated later replaces the earlier one.
     */
    public Map<Integer, Map<Integer, String[]>> getGroupLocalStates() {
        Map<Integer, Map<Integer, String[]>> groupStates =
                                                           new HashMap<Integer, Map<Integer, String[]>>(0);
        for (Integer blockCode : blockLocalStates.keySet()) {

            groupStates.putAll(blockLocalStates.get(blockCode));

        }

        return groupStates;
    }

    public int getOldStateCode() {
        return oldStateCode;
    }

    /**
     * Flattens all groups into one map from state code to values; the arrays are the same objects
     * held in blockLocalStates.
     */
    public Map<Integer, String[]> getStates() {
        Map<Integer, String[]> statesMap = new HashMap<Integer, String[]>(0);

        for (Integer groupId : getGroupLocalStates().keySet()) {
            statesMap.putAll(getGroupLocalStates().get(groupId));
        }

        return statesMap;
    }
}
