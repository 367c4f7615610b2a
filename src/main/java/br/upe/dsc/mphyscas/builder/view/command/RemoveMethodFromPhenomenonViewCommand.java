package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing
 * a method from a phenomenon.
 * 
 */
public class RemoveMethodFromPhenomenonViewCommand implements IViewCommand {

    private MethodsViewData viewData;
    private int blockId;
    private int groupId;
    private int phenomenonId;
    private Method method;

    public RemoveMethodFromPhenomenonViewCommand(MethodsViewData viewData, int blockId, int groupId, int phenomenonId, Method method) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.phenomenonId = phenomenonId;
        this.method = method;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // Forwards the block, group and phenomenon ids plus the stored Method reference. The ids
        // are all int, so the compiler does not check their order.
        viewData.removeMethodFromPhenomenon(blockId, groupId, phenomenonId, method);
    }

}
