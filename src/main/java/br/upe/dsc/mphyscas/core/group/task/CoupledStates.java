package br.upe.dsc.mphyscas.core.group.task;

import br.upe.dsc.mphyscas.core.state.State;

import java.util.Hashtable;

/**
 * The Class CoupledStates.
 */
public class CoupledStates
{
	/** The list of states coupled. */
	private Hashtable<Integer, State> states;

	/**
	 * Instantiates a new coupled states.
	 */
	public CoupledStates()
	{
		// Hashtable rejects null keys and values, so adding a null state throws
		// NullPointerException. Adding an existing sequence replaces its state.
		states = new Hashtable<Integer, State>();
	}

	/**
	 * Adds the state.
	 * 
	 * @param sequence the sequence
	 * @param state the state
	 */
	public void addState(int sequence, State state)
	{
		this.states.put(sequence, state);
	}

	/**
	 * Removes the state.
	 * 
	 * @param sequence the sequence
	 */
	public void removeState(int sequence)
	{
		this.states.remove(sequence);
	}

	/**
	 * Gets the list of coupled states.
	 * 
	 * @return the list of coupled states
	 */
	public Hashtable<Integer, State> getStates()
	{
		// Returns the live table, not a copy.
		return states;
	}

	/**
	 * Gets the state by the index.
	 * 
	 * @param sequence  the sequence
	 * 
	 * @return the state
	 */
	public State getState(int sequence)
	{
		return states.get(sequence);
	}
	
	/**
	 * Checks if has any state coupled of the phenomenon.
	 * 
	 * @return true, if successful
	 */
	public boolean hasStates() {
		// UsedQuantityData uses this check to drop groups that have become empty.
		if (states.size() != 0) {
			return true;
		} else {
			return false;
		}
	}
}
