/*
 * Persistent entity for one state-type row of an algorithm, holding a primary key, the owning
 * algorithm's code, a list index and a structure type.
 */
package br.upe.dsc.mphyscas.core.algorithm;

import br.upe.dsc.mphyscas.core.state.EStructureType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Represents the Algorithm States Class
 *
 */
@Entity
public class AlgorithmStates {
	
	@Id
	private int code;
	
	/**
	 * Plain int column named Algorithm_code, which Algorithm.stateTypes maps back through.
	 */
	@Column(name = "Algorithm_code")
	private int algorithmCode;
	
	private int listIndex;
	
	private EStructureType stateType;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getAlgorithmCode() {
		return algorithmCode;
	}

	public void setAlgorithmCode(int algorithmCode) {
		this.algorithmCode = algorithmCode;
	}

	public int getListIndex() {
		return listIndex;
	}

	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	public EStructureType getStateType() {
		return stateType;
	}

	public void setStateType(EStructureType stateType) {
		this.stateType = stateType;
	}
}
