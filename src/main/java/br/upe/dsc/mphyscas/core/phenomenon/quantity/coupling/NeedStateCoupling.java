/*
 * Records one state that a quantity needs within a coupling: the owning quantity's code, the
 * coupling index, the state's position within that coupling, and a state type string. Quantity
 * stores these in a map by the generated code and groups them by coupling index. Identity for
 * equals and hashCode comes from the four content fields only, never from the generated code.
 */
package br.upe.dsc.mphyscas.core.phenomenon.quantity.coupling;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity(name="Coupling")
public class NeedStateCoupling {

	/**
	 * Generated by the database on insert. Until then it keeps the int default of 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int code;
  @Column(name="Quantity_code")
	private int qtyCode;
	@Column(name="indexCoupling")
	private int couplingIndex;
	@Column(name="indexState")
	private int stateIndexInCoupling;
	@Column(name="state")
	private String needStateType;
	
	public NeedStateCoupling() {
		
	}
	
	/**
	 * Leaves code unset, so the coupling gets its key only once persisted.
	 */
	public NeedStateCoupling(int qtyCode, int couplingIndex, int stateIndexInCoupling, String needStateType) {
		this.qtyCode = qtyCode;
		this.couplingIndex = couplingIndex;
		this.stateIndexInCoupling = stateIndexInCoupling;
		this.needStateType = needStateType;
	}

	@ManyToOne
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setQtyCode(int qtyCode) {
		this.qtyCode = qtyCode;
	}

	public void setCouplingIndex(int couplingIndex) {
		this.couplingIndex = couplingIndex;
	}

	public void setStateIndexInCoupling(int stateIndexInCoupling) {
		this.stateIndexInCoupling = stateIndexInCoupling;
	}

	public void setNeedStateType(String needStateType) {
		this.needStateType = needStateType;
	}

	public int getQtyCode() {
		return qtyCode;
	}

	public int getCouplingIndex() {
		return couplingIndex;
	}

	public int getStateIndexInCoupling() {
		return stateIndexInCoupling;
	}
	
	public String getNeedStateType() {
		return needStateType;
	}
	
	@Override
	public boolean equals(Object obj){
		// Two couplings with different generated codes are equal when the quantity code, coupling
		// index, state position and state type all match.
		if (!(obj instanceof NeedStateCoupling))
			return false;

		NeedStateCoupling needStateCouplingToCompare = (NeedStateCoupling)obj;
		
		if(this.couplingIndex != needStateCouplingToCompare.getCouplingIndex())
			return false;
		
		// Objects.equals lets a null state type equal another null without throwing.
		if(!Objects.equals(this.needStateType, needStateCouplingToCompare.getNeedStateType()))
			return false;
		
		if(this.qtyCode != needStateCouplingToCompare.getQtyCode())
			return false;
		
		if(this.stateIndexInCoupling != needStateCouplingToCompare.getStateIndexInCoupling())
			return false;
		return true;
	}

	/**
	 * Hashes the same four fields that equals compares and leaves out code, so equal couplings
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(qtyCode, couplingIndex, stateIndexInCoupling, needStateType);
	}
}
