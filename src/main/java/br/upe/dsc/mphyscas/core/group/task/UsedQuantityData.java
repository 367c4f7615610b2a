package br.upe.dsc.mphyscas.core.group.task;

import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.Hashtable;

/**
 * The Class UsedQuantityData.
 */
public class UsedQuantityData {

	
	/** The qty. */
	private Quantity qty;

	/** The phenomenon data. */
	private PhenomenonData phenomenonData;

	/** The coupled states . */
	private Hashtable<Integer, CoupledStates> coupledStates;
	/**
	 * Instantiates a new used quantity data.
	 * 
	 * @param phenomenonData
	 *            the phenomenon data
	 * @param qty
	 *            the qty
	 */
	public UsedQuantityData(PhenomenonData phenomenonData, Quantity qty) {
		this.phenomenonData = phenomenonData;
		this.qty = qty;
		// The outer key is the coupled phenomenon's sequence. Each value holds that phenomenon's
		// states, keyed by sequence.
		this.coupledStates = new Hashtable<Integer, CoupledStates>();
	}

	public Quantity getQuantity() {
		return qty;
	}
	
	public PhenomenonData getPhenomenonData() {
		return phenomenonData;
	}
	
	public void addState(int sequenceCoupledPhen, int sequence, State state) {
		// The group for a coupled phenomenon is created on its first state.
		CoupledStates coupledState = this.coupledStates.get(sequenceCoupledPhen);
		if (coupledState == null) {
			coupledState = new CoupledStates();
			this.coupledStates.put(sequenceCoupledPhen, coupledState);
		}
		coupledState.addState(sequence ,state);
	}
	
	/**
	 * An unknown sequenceCoupledPhen is ignored.
	 */
	public void removeState(int sequenceCoupledPhen, int sequence) {
		CoupledStates coupledState = this.coupledStates.get(sequenceCoupledPhen);
		
		if (coupledState == null) {
			return;
		}
		
		coupledState.removeState(sequence);
		// Once a group's last state is removed, the group itself is dropped. After that,
		// getCoupledState returns null rather than an empty CoupledStates.
		if (!coupledState.hasStates()) {
			this.coupledStates.remove(sequenceCoupledPhen);
			coupledState = null;
		}
	}
	
	/**
	 * Returns the live table, not a copy.
	 */
	public Hashtable<Integer, CoupledStates> getCoupledStates() {
		return coupledStates;
	}
	
	/**
	 * Gets the list of the states coupled from the phenomenon by the coupledPhenomenon code.
	 * 
	 * @param coupledPhenomenon the coupled phenomenon
	 * 
	 * @return the state
	 */
	public CoupledStates getCoupledState(int coupledPhenomenon) {
		// Returns null when no state is coupled for that phenomenon.
		return coupledStates.get(coupledPhenomenon);
	}
}
