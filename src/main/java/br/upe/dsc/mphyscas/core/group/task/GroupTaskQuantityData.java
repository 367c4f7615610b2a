package br.upe.dsc.mphyscas.core.group.task;

/**
 * A data value of a group task quantity, written as value "e" power.
 */
public class GroupTaskQuantityData {

	private String definition = "";

	private double value;

	private int power;

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

}
