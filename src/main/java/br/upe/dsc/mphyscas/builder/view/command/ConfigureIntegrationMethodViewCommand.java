/*
 * Wraps one change to an integration method's settings as a command. The constructor stores the
 * method code, parameter name and integer value, and execute later applies them to the methods
 * view data.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class ConfigureIntegrationMethodViewCommand implements IViewCommand {

	private MethodsViewData viewData;
	private int methodCode;
	private String parameter;
	private int value;
	
	public ConfigureIntegrationMethodViewCommand(MethodsViewData viewData, int methodCode, String parameter, int value) {
		this.viewData = viewData;
		this.methodCode = methodCode;
		this.parameter = parameter;
		this.value = value;
	}
	
	public void execute() {
		// The name is compared case-sensitively. Any other parameter leaves the view data
		// unchanged, and a null parameter throws NullPointerException.
		if (parameter.equals("maximumIntegrationOrder")) {
			viewData.setMaximumIntegrationOrder(methodCode, value);
		}
	}

}
