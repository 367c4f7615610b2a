package br.upe.dsc.mphyscas.core.state;

import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to represent a state.
 */
public class State {
	
	/** Identification. */
	private int id;
	
	/** State's name.*/
	private String name;
	
	/** State's description.*/
	private String description;

	/** Owner Group.*/
	private Group owner;		
	
	/** Type of the state. */
	private StateType type;
	
	/** SubType of the state. */
	private StateSubType subType;
	
	/** Stores the phenomena that contribute to form this state, each with its order. */
	private Map<PhenomenonData,Integer> contributingPhenomena; 

	/** Indicates whether the state is global or not.*/
	private boolean isGlobal;
	
	/**
	 * State's constructor.
	 */
	public State(int id, String name, boolean isGlobal) {
		this.id = id;
		this.name = name;
		this.description = "";		
		this.isGlobal = isGlobal;
		// Starts empty. Orders are kept by the caller, and removal shifts every higher order down
		// by one to close the gap.
		this.contributingPhenomena = new HashMap<PhenomenonData, Integer>(0);
		this.type = new StateType();
		this.subType = new StateSubType();
	}

	/**
	 * Returns the live map, so changes made through it affect this state and its equals.
	 */
	public Map<PhenomenonData, Integer> getContributingPhenomena() {
		return contributingPhenomena;
	}

	public void setContributingPhenomena(
			Map<PhenomenonData, Integer> contributingPhenomena) {
		// The given map is kept as is, not copied, so later changes by the caller show in this
		// state.
		this.contributingPhenomena = contributingPhenomena;
	}
	
	/**
	 * If it does not contain, adds the given phenomenonData as key to the contributing phenomena.
	 * If it contains, updates its order.
	 * 
	 * @param phenomenonData Phenomenon data to be added to the contributing phenomena list.
	 * @param order Order of the phenomenon data.
	 */
	public void addContributingPhenomena(PhenomenonData phenomenonData, int order) {
		// A phenomenon already present keeps one entry; its old order is overwritten and no other
		// order is shifted.
		this.contributingPhenomena.put(phenomenonData, order);
	}
	
	/**
	 * Removes the phenomenonData from contributing phenomena.
	 * 
	 * @param phenomenonData Phenomenon data to be removed from the contributing phenomena list.
	 */
	public void removeContributingPhenomena(PhenomenonData phenomenonData) {
		// Absent phenomena are ignored. Removing B from {A=1, B=2, C=3} leaves {A=1, C=2}, since
		// only orders above the removed one drop by one.
		if (this.contributingPhenomena.containsKey(phenomenonData)) {
			int order = this.contributingPhenomena.get(phenomenonData);
			this.contributingPhenomena.remove(phenomenonData);			
			// put on an existing key only replaces its value, so changing orders while iterating
			// the key set does not alter the map's structure.
			for (PhenomenonData phenData : this.contributingPhenomena.keySet()) {
				if (this.contributingPhenomena.get(phenData) > order) {
					int newOrder = this.contributingPhenomena.get(phenData) - 1;
					this.contributingPhenomena.put(phenData, newOrder);
				}
			}			
		}
	}
	
	/**
	 * Verifies if the phenomenonData is a contributing phenomena.
	 * 
	 * @param phenomenonData Phenomenon data to be searched on the contributing phenomena list.
	 * 
	 * @return true, if is contributing phen
	 */
	public boolean isContributingPhen(PhenomenonData phenomenonData) {
		return this.contributingPhenomena.containsKey(phenomenonData);		
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Group getOwner() {
		return owner;
	}

	public void setOwner(Group owner) {
		this.owner = owner;
	}

	public StateType getType() {
		return type;
	}
	
	public void setType(StateType type) {
		this.type = type;
	}
	
	public StateSubType getSubType() {
		return subType;
	}
	
	public void setSubType(StateSubType subType) {
		this.subType = subType;
	}
	
	public int getId() {
		return id;
	}
	
	public boolean isGlobal() {
		return this.isGlobal;
	}	
	
	/**
	 * Phenomena are compared by key only; their orders are ignored. Description and name are
	 * dereferenced on this side, so they must not be null here.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof State))
			return false;
		
		State stateToCompare = (State)obj;
		// Equal sizes plus every key of this map found in the other mean both key sets are the
		// same.
		if (this.contributingPhenomena.size() != stateToCompare.getContributingPhenomena().size())
			return false;
		
		for (PhenomenonData phenomeonData : this.contributingPhenomena.keySet()) {
			if (!stateToCompare.isContributingPhen(phenomeonData))
				return false;
		}
		
		if (!this.description.equals(stateToCompare.getDescription()))
			return false;
			
		if (this.id != stateToCompare.getId())
			return false;
		
		if (this.isGlobal != stateToCompare.isGlobal())
			return false;
		
		if (!this.name.equals(stateToCompare.getName()))
			return false;
		
		// Together with the next check, two null owners match, one null owner does not, and two
		// owners match by id.
		if (this.owner != null && stateToCompare.getOwner() != null && this.owner.getId() != stateToCompare.getOwner().getId())
			return false;
		
		if ((this.owner == null && stateToCompare.getOwner() != null) || (this.owner != null && stateToCompare.getOwner() == null))
			return false;
		
		if (this.type.getCode() != stateToCompare.getType().getCode())
			return false;
		
		return true;
	}
}
