package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;

/**
 * Class that will be in charge of the simulator properties values during the
 * Builder application's life cycle
 */
public class SimulatorPropertiesViewData {

	/**
	 * String that represents the simulator name
	 */
	private String simulatorName;

	/**
	 * String that represents the simulator description
	 */
	private String simulatorDescription;

	/**
	 * String that represents the simulator responsible's name
	 */
	private String simulatorResponsible;

	/**
	 * String that represents the simulator documentation
	 */
	private String simulatorDocumentation;

	/**
	 * String that represents the simulator responsible's email
	 */
	private String simulatorResponsibleEmail;

	/**
	 * String that represents the simulator target platform
	 */
	private String targetPlatform;

	/**
	 * Constructor that copies the simulator properties from the BuilderData class
	 */
	public SimulatorPropertiesViewData() {

		// The values are copied into this object. The setters change only these fields, and
		// BuilderData keeps its own values.
		BuilderData builderData = BuilderData.getInstance();

		// new String(...) throws NullPointerException on null, so every simulator property in
		// BuilderData must be non-null when this object is built.
		this.simulatorName = new String(builderData.getSimulatorName());
		this.simulatorDescription = new String(builderData.getSimulatorDescription());
		this.simulatorResponsible = new String(builderData.getSimulatorResponsible());
		this.simulatorDocumentation = new String(builderData.getSimulatorDocumentation());
		this.simulatorResponsibleEmail = new String(builderData.getSimulatorResponsibleEmail());
		this.targetPlatform = new String(builderData.getTargetPlatform());

	}

	/**
	 * Method responsible for returning the simulator name
	 * 
	 * @return String name
	 */
	public String getSimulatorName() {

		return simulatorName;
		
	}

	/**
	 * Method responsible for setting the simulator name on the Simulator
	 * properties class
	 * 
	 * @param simulatorName
	 *            the new name
	 */
	public void setSimulatorName(String simulatorName) {

		// This setter and the ones below store the argument as given. Null and empty values are
		// accepted, and no format check is made, including for the email.
		this.simulatorName = simulatorName;
		
	}

	/**
	 * Method responsible for returning the simulator description
	 * 
	 * @return String description
	 */
	public String getSimulatorDescription() {

		return simulatorDescription;
		
	}

	/**
	 * Method responsible for setting the simulator description on the Simulator
	 * properties class
	 * 
	 * @param simulatorDescription - the new description
	 */
	public void setSimulatorDescription(String simulatorDescription) {
		
		this.simulatorDescription = simulatorDescription;
		
	}

	/**
	 * Method responsible for returning the simulator responsible
	 * 
	 * @return String responsible
	 */
	public String getSimulatorResponsible() {
		
		return simulatorResponsible;
		
	}

	/**
	 * Method responsible for setting the simulator responsible on the Simulator
	 * properties class
	 * 
	 * @param responsible - the new responsible
	 */
	public void setSimulatorResponsible(String responsible) {
		
		this.simulatorResponsible = responsible;
		
	}

	/**
	 * Method responsible for returning the simulator documentation
	 * 
	 * @return String
	 */
	public String getSimulatorDocumentation() {
		
		return simulatorDocumentation;
		
	}

	/**
	 * Method responsible for setting the simulator documentation on the
	 * Simulator properties class
	 * 
	 * @param simulatorDocumentation - the new documentation
	 */
	public void setSimulatorDocumentation(String simulatorDocumentation) {
		
		this.simulatorDocumentation = simulatorDocumentation;
		
	}

	/**
	 * Method responsible for returning the simulator's responsible's email
	 * 
	 * @return String responsibleEmail
	 */
	public String getSimulatorResponsibleEmail() {
		
		return simulatorResponsibleEmail;
		
	}

	/**
	 * Method responsible for setting the simulator's responsible's email on the
	 * Simulator properties class
	 * 
	 * @param simulatorResponsibleEmail - the new responsible's email
	 */
	public void setSimulatorResponsibleEmail(String simulatorResponsibleEmail) {
		
		this.simulatorResponsibleEmail = simulatorResponsibleEmail;
		
	}

	/**
	 * @return String targetPlatform
	 */
	public String getTargetPlatform() {
		
		return targetPlatform;
		
	}

	/**
	 * Method responsible for setting the simulator target platform on the
	 * Simulator properties class
	 * 
	 * @param targetPlatform - the new target platform
	 */
	public void setTargetPlatform(String targetPlatform) {
		
		this.targetPlatform = targetPlatform;
		
	}

}
