package br.upe.dsc.mphyscas.core.state;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A type of state, kept in the repository.
 */
@Entity
public class StateType {

	/** The type code; negative when the state has no type. */
	@Id
	private int code;

	private String type;

	public StateType() {
		this(-1, "");
	}

	public StateType(int code, String type) {
		this.code = code;
		this.type = type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type;
	}

}
