/*
 * Persistent entity for an algorithm component, adding a list of state-type rows and a binary
 * description to the inherited component data.
 */
package br.upe.dsc.mphyscas.core.algorithm;

import br.upe.dsc.mphyscas.core.component.Component;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;

/**
 * Represents the Algorithm Class
 *
 */
@Entity
public class Algorithm extends Component {
	/**
	 * The AlgorithmStates rows own this relation through their algorithmCode field, so this side
	 * writes no join column of its own.
	 */
	@OneToMany(mappedBy = "algorithmCode")
	@MapKey(name = "code")
	private List<AlgorithmStates> stateTypes;

	/**
	 * Stored as a large-object column rather than an ordinary byte column.
	 */
	@Lob
	private byte[] algorithmDescription;

	public Algorithm() {
		super();
	}
	
	/**
	 * The code goes to the Component constructor, and the name is set through the inherited
	 * setter.
	 */
	public Algorithm(int code, String name) {
		super(code);
		
		this.setName(name);
	}

	public List<AlgorithmStates> getStateTypes() {
		return stateTypes;
	}

	public void setStateTypes(List<AlgorithmStates> stateTypes) {
		this.stateTypes = stateTypes;
	}

	public byte[] getAlgorithmDescription() {
		return algorithmDescription;
	}

	public void setAlgorithmDescription(byte[] algorithmDescription) {
		this.algorithmDescription = algorithmDescription;
	}
}
