/*
 * Holds one modeling of a phenomenon: a suffix telling it apart from other modelings of the same
 * phenomenon, a description, mesh counts, vector fields, methods keyed by method code, a
 * phenomenon mesh configuration and lists of exposed and required system data. getCompleteName
 * joins the phenomenon name and the suffix, and getNextQuantityId hands out sequential ids from a
 * counter. reset restores the modeling fields to their defaults but keeps id, phenomenon, mesh
 * configuration and both system data lists.
 */
package br.upe.dsc.mphyscas.core.phenomenon;

import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.vectorField.VectorField;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class represents a Q-structure related to a Phenomenon, meaning the
 * object representing a correct Phenomenon(quantities) modeling. Since the DM
 * can try to model some Phenomenon in several forms this class represents what
 * he did.
 */

public class PhenomenonConfiguration {

    private int id;

    // The selected phenomenon
    private Phenomenon phenomenon;

    // Used to coordinate the codes. Must be based on Phenomenon quantities codes.
    private int quantityId;

    // Every phenomenon can be formated in more than one form
    private String suffix;

    // If useful to user to remember some data about the modeling
    private String description;

    // How many phenomenon meshes this phenomenon uses?
    private int numberOfPhenomenonMeshes;

    // How many geometry meshes this phenomenon uses?
    private int numberOfGeometryMeshes;

    // Contains the local VectorFields of a global state
    private List<VectorField> vectorFields;

    // List of methods selected for this specific problem
    private Map<Integer, Method> methods;

    /** Configuration of phenomenon mesh. */
    private Map<Integer, int[]> phenMeshConfiguration;

    private List<String> exposedSystemData;

    private List<String> requiredSystemData;

    /**
     * Starts with the counter at 0, empty suffix and description, one mesh of each kind and empty
     * collections, the same defaults that reset restores.
     */
    public PhenomenonConfiguration(int id, Phenomenon phenomenon) {
	this.id = id;
	this.phenomenon = phenomenon;
	this.quantityId = 0;
	this.suffix = "";
	this.description = "";
	this.numberOfPhenomenonMeshes = 1;
	this.numberOfGeometryMeshes = 1;
	this.vectorFields = new LinkedList<VectorField>();
	this.methods = new HashMap<Integer, Method>();
	this.phenMeshConfiguration = new HashMap<Integer, int[]>();
	this.exposedSystemData = new LinkedList<String>();
	this.requiredSystemData = new LinkedList<String>();
    }

    /**
     * Replaces vectorFields and methods with new collections, so lists or maps obtained earlier
     * from the getters keep their old contents and no longer belong to this object.
     */
    public void reset() {
	this.quantityId = 0;
	this.suffix = "";
	this.description = "";
	this.numberOfPhenomenonMeshes = 1;
	this.numberOfGeometryMeshes = 1;
	this.vectorFields = new LinkedList<VectorField>();
	this.methods = new HashMap<Integer, Method>();
    }

    public String getSuffix() {
	return suffix;
    }

    public void setSuffix(String suffix) {
	this.suffix = suffix;
    }

    /**
     * The suffix must not be null, since equals is called on it. Example: a phenomenon named Heat
     * with suffix 2 gives Heat_2, and an empty suffix gives just Heat.
     */
    public String getCompleteName() {
	if (!suffix.equals("")) {
	    return phenomenon.getName() + "_" + suffix;
	} else {
	    return phenomenon.getName();
	}
    }

    public String getDescription() {
	return this.description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public int getNumberOfPhenomenonMeshes() {
	return numberOfPhenomenonMeshes;
    }

    public void setNumberOfPhenomenonMeshes(int numberOfMeshes) {
	this.numberOfPhenomenonMeshes = numberOfMeshes;
    }

    public int getNumberOfGeometryMeshes() {
	return numberOfGeometryMeshes;
    }

    public void setNumberOfGeometryMeshes(int numberOfMeshes) {
	this.numberOfGeometryMeshes = numberOfMeshes;
    }

    public List<VectorField> getVectorFields() {
	return vectorFields;
    }

    public void setVectorField(List<VectorField> vectorFields) {
	this.vectorFields = vectorFields;
    }

    public void addVectorField(VectorField vectorField) {
	this.vectorFields.add(vectorField);
    }

    /**
     * Matches on each field's global state id, not on list position, and returns the first match
     * or null.
     */
    public VectorField getVectorField(int id) {
	for (VectorField vectorField : vectorFields) {
	    if (vectorField.getGlobalStateId() == id) {
		return vectorField;
	    }
	}
	return null;
    }

    public Map<Integer, Method> getMethods() {
	return this.methods;
    }

    public Method getMethod(int code) {
	return this.methods.get(code);
    }

    public void setMethods(Map<Integer, Method> methods) {
	this.methods = methods;
    }

    /**
     * Merges into the current map instead of replacing it; a method whose code is already present
     * overwrites the earlier one.
     */
    public void setMethod(List<Method> methods) {
	for (Method method : methods) {
	    this.methods.put(method.getCode(), method);
	}
    }

    public void addMethod(Method method) {
	this.methods.put(method.getCode(), method);
    }

    public int getId() {
	return this.id;
    }

    public Phenomenon getPhenomenon() {
	return this.phenomenon;
    }

    public void setPhenomenon(Phenomenon phenomenon) {
	this.phenomenon = phenomenon;
    }

    /**
     * Post-increment returns the current value, then advances, so after reset the first call
     * yields 0 and the next yields 1.
     */
    public int getNextQuantityId() {
	return this.quantityId++;
    }

    /**
     * No check is made, so setting a lower value makes getNextQuantityId repeat ids it has already
     * handed out.
     */
    public void setQuantityId(int quantityId) {
	this.quantityId = quantityId;
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof PhenomenonConfiguration)) {
	    return false;
	}

	PhenomenonConfiguration phenomenonConfigurationToCompare = (PhenomenonConfiguration) obj;
	// Compare entities
	if (!this.getDescription().equals(phenomenonConfigurationToCompare.getDescription())) {
	    return false;
	}

	if (!this.getSuffix().equals(phenomenonConfigurationToCompare.getSuffix())) {
	    return false;
	}

	if (this.getId() != phenomenonConfigurationToCompare.getId()) {
	    return false;
	}

	// Only this side's methods are walked, so the other configuration may hold extra methods and
	// still compare equal; vector fields, mesh counts, mesh configuration and the system data
	// lists take no part in equality.
	for (Method thisMethod : this.methods.values()) {
	    Method methodToCompare = phenomenonConfigurationToCompare.getMethod(thisMethod.getCode());
	    if (methodToCompare == null) {
		return false;
	    }

	    if (!thisMethod.equals(methodToCompare)) {
		return false;
	    }
	}

	// Runs last and relies on Phenomenon.equals, which also compares dimension and quantities.
	if (!this.getPhenomenon().equals(phenomenonConfigurationToCompare.getPhenomenon())) {
	    return false;
	}

	return true;
    }

    public List<String> getExposedSystemData() {
	return exposedSystemData;
    }

    public void setExposedSystemData(List<String> exposedSystemData) {
	this.exposedSystemData = exposedSystemData;
    }

    public List<String> getRequiredSystemData() {
	return requiredSystemData;
    }

    public void setRequiredSystemData(List<String> requiredSystemData) {
	this.requiredSystemData = requiredSystemData;
    }

    /**
     * The map and its int arrays are returned as stored, so callers that change them change this
     * configuration.
     */
    public Map<Integer, int[]> getPhenMeshConfiguration() {
	return phenMeshConfiguration;
    }

    public void setPhenMeshConfiguration(Map<Integer, int[]> phenMeshConfiguration) {
	this.phenMeshConfiguration = phenMeshConfiguration;
    }

}
