package br.upe.dsc.mphyscas.core.phenomenon;

/**
 * 
 * Data element structure. There can be three descriptions of data elements;
 * scalars; vectors; and matrices.
 */
public enum EDataStructType {
    /**
     * Declaration order fixes ordinal(): SCALAR 0, VECTOR 1, MATRIX 2.
     */
    SCALAR, VECTOR, MATRIX
}
