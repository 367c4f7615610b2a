/*
 * Command that writes one value into an AddComponentViewData when executed. The parameter string
 * picks which of four setters receives the value, and that choice is made at execute time, not at
 * construction.
 */
package br.upe.dsc.mphyscas.repository.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.repository.view.data.AddComponentViewData;

public class EditComponentDefaultParameterViewCommand implements IViewCommand {
	private AddComponentViewData viewData;
	private String parameter;
	private String value;
	
	public EditComponentDefaultParameterViewCommand(AddComponentViewData viewData, String parameter, String value) {
		this.viewData = viewData;
		this.parameter = parameter;
		this.value = value;
	}
	
	public void execute() {
		// equals is called on the stored parameter, so a null parameter throws
		// NullPointerException; a name matching none of the four leaves the view data unchanged.
		if (this.parameter.equals("type")) {
			this.viewData.setComponentType(this.value);
		} else if (this.parameter.equals("name")) {
			this.viewData.setComponentName(this.value);
		} else if (this.parameter.equals("version")) {
			this.viewData.setComponentVersion(this.value);
		} else if (this.parameter.equals("description")) {
			this.viewData.setComponentDescription(this.value);
		}
	}
}
