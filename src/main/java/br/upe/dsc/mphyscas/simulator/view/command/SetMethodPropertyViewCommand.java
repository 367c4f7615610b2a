/*
 * Captures a phenomenon id, a method code and a ComponentData, and on execute passes them to
 * MethodsViewData.setMethodProperty, which applies the change.
 */
package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.MethodsViewData;

public class SetMethodPropertyViewCommand implements IViewCommand{

	private MethodsViewData data;
	
	private int phenId;  
	
	private int methodCode;
	
	/**
	 * Kept by reference, so changes made to it before execute reach setMethodProperty.
	 */
	private ComponentData saveData;

	public SetMethodPropertyViewCommand(MethodsViewData data, int phenId, int methodCode, ComponentData saveData) {
		this.data = data;
		this.phenId = phenId;
		this.methodCode = methodCode;
		this.saveData = saveData;
	}

	@Override
	public void execute() {
		this.data.setMethodProperty(this.phenId, this.methodCode, this.saveData);
		
	}

}
