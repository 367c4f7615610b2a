package br.upe.dsc.mphyscas.core.state;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A sub type of a state type, kept in the repository.
 */
@Entity
public class StateSubType {

	@Id
	private int id;

	/** The sub type code; negative when the state has no sub type. */
	private int subTypeCode;

	/** The code of the state type this sub type belongs to. */
	private int typeCode;

	private String subType;

	public StateSubType() {
		this(-1, -1, -1, "");
	}

	public StateSubType(int id, int subTypeCode, int typeCode, String subType) {
		this.id = id;
		this.subTypeCode = subTypeCode;
		this.typeCode = typeCode;
		this.subType = subType;
	}

	public int getId() {
		return id;
	}

	public int getSubTypeCode() {
		return subTypeCode;
	}

	public void setSubTypeCode(int subTypeCode) {
		this.subTypeCode = subTypeCode;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	@Override
	public String toString() {
		return subType;
	}

}
