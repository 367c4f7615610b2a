package br.upe.dsc.mphyscas.core.state;

/**
 * Type of the structure.
 */
public enum EStructureType {
	/**
	 * Four kinds of structure; ordinal() follows this declaration order, so reordering the
	 * constants changes it.
	 */
	SCALAR, VECTOR, MATRIX, TENSORIAL;		
}
