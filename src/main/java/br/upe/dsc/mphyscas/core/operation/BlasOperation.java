/*
 * Describes one BLAS-style operation: a code, a level type and an operation name, plus the state
 * structures it depends on and the parameter names it needs. The dependencies map is keyed by
 * state name, then by structure type, then by a further name mapped to arrays of structure types.
 * getRequiredStates flattens this into state name mapped to the structure types found at the
 * second level, and getAllowedTypes reads from that flattened view. clone gives the copy its own
 * top-level collections, so adding or removing entries on a clone leaves the original's
 * collections unchanged.
 */
package br.upe.dsc.mphyscas.core.operation;

import br.upe.dsc.mphyscas.core.state.EStructureType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BlasOperation implements Cloneable {

    /** The good old Blas operation code. */
    private int code;

    /** The blas operation type. */
    private EBlasType blasType;

    /** The name of the operation to be called. */
    private String operation;

    /** The is the mapping of states structures and types involved. */
    private Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies;

    /** The list of names of the parameters needed to do the operation */
    private List<String> requiredParameters;

    public BlasOperation(int code, String operation, EBlasType blasType) {
	this.code = code;
	this.operation = operation;
	this.blasType = blasType;
	this.dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(0);
	this.requiredParameters = new LinkedList<String>();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
	// super.clone copies code, blasType and operation directly; until reassigned below, the two
	// collection fields would still point at the original's objects.
	BlasOperation clone = (BlasOperation) super.clone();

	// The clone gets its own collections holding the same entries
	clone.dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(dependencies);
	clone.requiredParameters = new LinkedList<String>(requiredParameters);
	return clone;
    }

    /**
     * Built fresh on every call. Example: a state whose inner map has two structure-type keys
     * yields a two-element array of those keys, in that map's iteration order; the innermost maps
     * are not read.
     */
    public Map<String, EStructureType[]> getRequiredStates() {
	Map<String, EStructureType[]> toReturn = new HashMap<String, EStructureType[]>(0);
	for (String state : this.dependencies.keySet()) {
	    EStructureType[] types = new EStructureType[this.dependencies.get(state).keySet()
		    .size()];
	    this.dependencies.get(state).keySet().toArray(types);
	    toReturn.put(state, types);
	}
	return toReturn;
    }

    /**
     * Rebuilds the whole flattened map for a single lookup and returns null for a state absent
     * from dependencies.
     */
    public EStructureType[] getAllowedTypes(String state) {
	return this.getRequiredStates().get(state);
    }

    public EBlasType getBlasType() {
	return blasType;
    }

    public void setBlasType(EBlasType blasType) {
	this.blasType = blasType;
    }

    public String getOperation() {
	return operation;
    }

    public void setOperation(String operation) {
	this.operation = operation;
    }

    public Map<String, Map<EStructureType, Map<String, EStructureType[]>>> getDependencies() {
	return dependencies;
    }

    public void setDependencies(
	    Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies) {
	this.dependencies = dependencies;
    }

    public int getCode() {
	return code;
    }

    public List<String> getRequiredParameters() {
	return requiredParameters;
    }

    public void setRequiredParameters(List<String> requiredParameters) {
	this.requiredParameters = requiredParameters;
    }

}
