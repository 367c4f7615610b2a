package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that attaches a Method to one phenomenon, addressed by block id, group id and phenomenon
 * id, in the methods view data. The constructor stores the ids and the method, and execute applies
 * them.
 */
public class AddMethodToPhenomenonViewCommand implements IViewCommand {
    
    // VIEW DATA
    private MethodsViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;
    private int phenomenonId;
    
    private Method method;

    // CONSTRUCTOR
    public AddMethodToPhenomenonViewCommand(MethodsViewData viewData, int blockId, int groupId,
            int phenomenonId, Method method) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.phenomenonId = phenomenonId;
        this.method = method;
    }

    // METHODS    
    @Override
    public void execute() {
        // The three ids form a path from block to group to phenomenon. They are passed in that
        // order, and a swap would compile while addressing a different entry.
        this.viewData.addMethodToPhenomenon(this.blockId, this.groupId, this.phenomenonId, this.method);        
    }
    
}
