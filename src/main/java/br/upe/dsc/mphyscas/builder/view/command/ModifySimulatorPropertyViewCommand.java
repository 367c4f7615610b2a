/*
 * Maps one edited simulator property to the matching setter on the simulator properties view data.
 * The property key selects the target: name, description, responsible person, email, documentation
 * or target platform.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.SimulatorPropertiesViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class ModifySimulatorPropertyViewCommand implements IViewCommand {

	private SimulatorPropertiesViewData viewData;
	private String text;
	private String property;

	/**
	 * The new text comes before the property key, the reverse of the edit commands that take the
	 * parameter first and the value second.
	 */
	public ModifySimulatorPropertyViewCommand(SimulatorPropertiesViewData viewData, String text, String property) {
		super();
		this.viewData = viewData;
		this.text = text;
		this.property = property;
	}

	public void execute() {
    	// Keys are compared ignoring case, so "email" also sets the responsible email; an unknown
    	// key leaves every property as it was.
    	if(property.equalsIgnoreCase("NAME")) {
	       	viewData.setSimulatorName(text);
    	} else if(property.equalsIgnoreCase("DESCRIPTION")) {
	       	viewData.setSimulatorDescription(text);
    	} else if(property.equalsIgnoreCase("RESPONSIBLE")) {
	       	viewData.setSimulatorResponsible(text);
    	} else if(property.equalsIgnoreCase("EMAIL")) {
	       	viewData.setSimulatorResponsibleEmail(text);
    	} else if(property.equalsIgnoreCase("DOCUMENTATION")) {
	       	viewData.setSimulatorDocumentation(text);
    	} else if(property.equalsIgnoreCase("PLATFORM")) {
	       	viewData.setTargetPlatform(text);
    	}
	}
}
