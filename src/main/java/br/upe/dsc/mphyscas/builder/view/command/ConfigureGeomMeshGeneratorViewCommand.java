package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that sets one integer setting of a method in the methods view data, choosing the setter
 * from a parameter name string. Only two names are recognised, and any other name makes execute do
 * nothing.
 */
public class ConfigureGeomMeshGeneratorViewCommand implements IViewCommand {
    
    // VIEW DATA
    private MethodsViewData viewData;
    
    // DATA
    private int methodCode;
    private String parameter;
    private int value;

    // CONSTRUCTOR
    public ConfigureGeomMeshGeneratorViewCommand(MethodsViewData viewData, int methodCode,
    		String parameter, int value) {
        this.viewData = viewData;
        this.methodCode = methodCode;
        this.parameter = parameter;
        this.value = value;
    }
    
    // METHODS
    @Override
    public void execute() {
        // The match uses String.equals, so it is case-sensitive. A null parameter would throw a
        // NullPointerException here, so callers must pass a non-null name.
        if (this.parameter.equals("geomShapeFunctionCode")) {
            // For example, parameter "geomShapeFunctionCode" with value 2 calls
            // setGeomShapeFunctionCode(methodCode, 2).
            this.viewData.setGeomShapeFunctionCode(methodCode, value);
        } else if (this.parameter.equals("maximumGeomOrder")) {
            // With "maximumGeomOrder" and value 3 the maximum order becomes 3. A name such as
            // "MaximumGeomOrder" matches neither branch and leaves the view data untouched.
            this.viewData.setMaximumGeomOrder(this.methodCode, this.value);
        }
    }

}
