package br.upe.dsc.mphyscas.core.block;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Block class
 * 
 */
public class Block {
	/**
	 * Unique code of block
	 */
	private int id;

	/**
	 * Block name.
	 */
	private String name;

	/**
	 * Block description.
	 */
	private String description;

	/**
	 * Containing states.
	 */
	private List<State> states;

	/**
	 * Containing algorithms.
	 */
	private List<Algorithm> algorithms;

	/**
	 * Containing algorithms data.
	 */
	private List<AlgorithmData> algorithmsData;

	/**
	 * Containing groups.
	 */
	private List<Group> groups;

	/**
	 * Containing exposed system data codes.
	 */
	private List<String> exposedSystemData;

	/**
	 * Containing required system data codes.
	 */
	private List<String> requiredSystemData;

	/**
	 * Constructor
	 */
	public Block(int id, String name) {
		// Lists start empty rather than null and the description as an empty string, so callers
		// can iterate and read without null checks.
		this.id = id;
		this.name = name;

		description = "";

		states = new LinkedList<State>();
		algorithms = new LinkedList<Algorithm>();
		algorithmsData = new LinkedList<AlgorithmData>();
		groups = new LinkedList<Group>();
		exposedSystemData = new LinkedList<String>();
		requiredSystemData = new LinkedList<String>();
	}

	/**
	 * Get block id.
	 * 
	 * @return The block id.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Get block name.
	 * 
	 * @return The block name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set block name.
	 * 
	 * @param name
	 *            The block name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get block description.
	 * 
	 * @return The block description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set block description.
	 * 
	 * @param description
	 *            The block description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets states.
	 * 
	 * @return The states.
	 */
	public List<State> getStates() {
		// The live list is returned, so callers that add or remove entries change the block
		// directly.
		return states;
	}

	/**
	 * Sets states.
	 * 
	 * @param states
	 *            The states.
	 */
	public void setStates(List<State> states) {
		// The given list itself is stored; later changes the caller makes to it show up in the
		// block.
		this.states = states;
	}

	/**
	 * Gets algorithms.
	 * 
	 * @return The algorithms.
	 */
	public List<Algorithm> getAlgorithms() {
		return algorithms;
	}

	/**
	 * Sets algorithms.
	 * 
	 * @param algorithms
	 *            The algorithms.
	 */
	public void setAlgorithms(List<Algorithm> algorithms) {
		// This does not touch algorithmsData, so the two lists can differ; setAlgorithmsData keeps
		// them aligned.
		this.algorithms = algorithms;
	}

	/**
	 * Gets algorithms data.
	 * 
	 * @return The algorithms data.
	 */
	public List<AlgorithmData> getAlgorithmsData() {
		return algorithmsData;
	}

	/**
	 * Gets the algorithmData according to it ID. Return null if there is no
	 * algorithmData for provided ID.
	 * 
	 * @param id
	 *            AlgorithmData ID.
	 * @return The algorithmData according to it ID or null if there is no
	 *         algorithmData with provided ID.
	 */
	public AlgorithmData getAlgorithmData(int id) {
		// Linear search returning the first entry with a matching id, so with duplicate ids later
		// entries are never returned.
		Iterator<AlgorithmData> iterator = null;
		AlgorithmData algData = null;

		for (iterator = algorithmsData.iterator(); iterator.hasNext();) {
			algData = iterator.next();

			if (algData.getId() == id)
				return algData;
		}

		return null;
	}

	/**
	 * Sets algorithms data.
	 * 
	 * @param algorithmsData
	 *            The algorithms data.
	 */
	public void setAlgorithmsData(List<AlgorithmData> algorithmsData) {
		// The list is stored as given, null entries included, while nulls are skipped when
		// building the algorithms list. For example, three data entries with one null give two
		// algorithms.
		this.algorithmsData = algorithmsData;

		List<Algorithm> tempAlgs = new LinkedList<Algorithm>();

		for (AlgorithmData algData : algorithmsData) {
			if (algData != null)
				tempAlgs.add(algData.getAlgorithm());
		}

		// Keeps the algorithms list in sync with the algorithms data.
		this.setAlgorithms(tempAlgs);
	}

	/**
	 * Gets groups.
	 * 
	 * @return The groups.
	 */
	public List<Group> getGroups() {
		return groups;
	}

	/**
	 * Gets specific group.
	 * 
	 * @param id
	 *            <code>Group</code> id to be found
	 * @return Found <code>Group</code> or null, if not found
	 */
	public Group getGroup(int id) {
		// Same first-match search as getAlgorithmData; returns null when no group has this id or
		// the list is empty.
		for (Iterator<Group> iterator = groups.iterator(); iterator.hasNext();) {
			Group group = iterator.next();
			if (group.getId() == id)
				return group;
		}
		return null;
	}

	/**
	 * Sets groups.
	 * 
	 * @param groups
	 *            The groups to set.
	 */
	public void setGroups(List<Group> groups) {
		// Unlike setAlgorithmsData, no other list is derived from the groups.
		this.groups = groups;
	}

	/**
	 * Gets exposed system data codes.
	 * 
	 * @return The exposed system data codes.
	 */
	public List<String> getExposedSystemData() {
		return exposedSystemData;
	}

	/**
	 * Sets exposed system data codes.
	 * 
	 * @param exposedSystemData
	 *            The exposed system data codes.
	 */
	public void setExposedSystemData(List<String> exposedSystemData) {
		this.exposedSystemData = exposedSystemData;
	}

	/**
	 * Gets required system data codes.
	 * 
	 * @return The required system data codes.
	 */
	public List<String> getRequiredSystemData() {
		return requiredSystemData;
	}

	/**
	 * Sets required system data codes.
	 * 
	 * @param requiredSystemData
	 *            The required system data codes.
	 */
	public void setRequiredSystemData(List<String> requiredSystemData) {
		this.requiredSystemData = requiredSystemData;
	}
}
