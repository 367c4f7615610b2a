package br.upe.dsc.mphyscas.core.vectorField;

/**
 * The Class VectorField.
 */
public class VectorField {
	
	/** The global state id. */
	private int globalStateId;	
	
	/** The nodal dimension. */
	private int nodalDimension;
	
	/** The vector field dimension. */
	private int vectorFieldDimension;
	
	/** The phenomenon mesh index. */
	private int phenomenonMeshIndex;
	
	/**
	 * Instantiates a new vector field.
	 * 
	 * @param idGlobalState the id global state
	 */
	public VectorField(int idGlobalState){
		this.globalStateId = idGlobalState;
		// Dimensions and mesh index stay 0 until set; only the global state id is fixed at
		// construction.
		this.nodalDimension = 0;
		this.vectorFieldDimension = 0;
		this.phenomenonMeshIndex = 0;		
	}

	/**
	 * Gets the global state id.
	 * 
	 * @return the global state id
	 */
	public int getGlobalStateId() {
		return this.globalStateId;
	}	
	
	/**
	 * Gets the nodal dimension.
	 * 
	 * @return the nodal dimension
	 */
	public int getNodalDimension() {
		return nodalDimension;
	}

	/**
	 * Sets the nodal dimension.
	 * 
	 * @param nodalDimension the new nodal dimension
	 */
	public void setNodalDimension(int nodalDimension) {		
		this.nodalDimension = nodalDimension;
	}

	/**
	 * Gets the phenomenon mesh index.
	 * 
	 * @return the phenomenon mesh index
	 */
	public int getPhenomenonMeshIndex() {
		return phenomenonMeshIndex;
	}

	/**
	 * Sets the phenomenon mesh index.
	 * 
	 * @param phenomenonMeshIndice the new phenomenon mesh index
	 */
	public void setPhenomenonMeshIndice(int phenomenonMeshIndice) {
		this.phenomenonMeshIndex = phenomenonMeshIndice;
	}

	/**
	 * Gets the vector field dimension.
	 * 
	 * @return the vector field dimension
	 */
	public int getVectorFieldDimension() {
		return vectorFieldDimension;
	}

	/**
	 * Sets the vector field dimension.
	 * 
	 * @param vectorFieldDimension the new vector field dimension
	 */
	public void setVectorFieldDimension(int vectorFieldDimension) {
		this.vectorFieldDimension = vectorFieldDimension;
	}

	/**
	 * Uses the same four fields as equals, so equal fields give equal hashes. Changing a field
	 * while the instance is a key in a hash map or set leaves it unreachable there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: globalStateId 2 and the rest 0 give 33, 1023, 31713 and finally 983103. Large
		// values wrap silently in int arithmetic.
		result = prime * result + globalStateId;
		result = prime * result + nodalDimension;
		result = prime * result + phenomenonMeshIndex;
		result = prime * result + vectorFieldDimension;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof VectorField))
			return false;
		VectorField other = (VectorField) obj;
		if (globalStateId != other.globalStateId)
			return false;
		if (nodalDimension != other.nodalDimension)
			return false;
		if (phenomenonMeshIndex != other.phenomenonMeshIndex)
			return false;
		if (vectorFieldDimension != other.vectorFieldDimension)
			return false;
		return true;
	}

	
}
