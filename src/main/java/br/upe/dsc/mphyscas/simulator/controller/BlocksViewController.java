/*
 * Controller that shows the blocks held in the builder's shared data: a list of all blocks and,
 * for one chosen block, its id, name, description, global state names and algorithms. It listens
 * to builder data, and whenever the blocks change it resets the view state and rebuilds the list.
 * The listener is registered in the constructor and removed in liberateResources, which must run
 * to stop these updates. Blocks and algorithms appear as name-and-code strings built by a shared
 * utility.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.view.BlocksView;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.part.ViewPart;

public class BlocksViewController implements IController {

    /** Attribute which references the graphical view. */
    private BlocksView view;

    /** Data listener of the controller. */
    private IBuilderDataListener controllerListener;

    public BlocksViewController(MainController mainController) {
        mainController.putController("MPhyScaS.simulator.view.blocks", this);

        // The adapter overrides only the two handlers below, and global state changes trigger
        // nothing.
        this.controllerListener = new BuilderDataAdapter() {
            @Override
            public void handleBlocksChanged() {
                // Resetting comes before filling, so the view is marked reset. The list is then
                // rebuilt and the details of a block that may no longer exist are cleared.
                resetView();
                fillView();
            }

            @Override
            public void handleGlobalStatesChanged() {
            }
        };

        BuilderData.getInstance().getListenerSupport().registerListener(this.controllerListener);
    }

    public void fillBlockDetails(int blockId) {
        List<String> blockGlobalStates;
        List<String> blockAlgorithms;
        Block block;
        
        // Details are built fresh from the shared data on each call. The block found must exist,
        // because its members are read directly.
        block = BuilderData.getInstance().getBlock(blockId);
        
        blockGlobalStates = new LinkedList<String>();
        
        for (State globalState : block.getStates()) {
            blockGlobalStates.add(globalState.getName());
        }

        blockAlgorithms = new LinkedList<String>();
        
        for (Algorithm algorithm : block.getAlgorithms()) {
            // Algorithms are listed as name-and-code strings, while global states are listed by
            // name only.
            blockAlgorithms.add(Util.createStringFromNameAndCode(algorithm.getCode(), algorithm.getName()));
        }

        view.fillBlockDetails(Integer.toString(block.getId()), block.getName(),
                block.getDescription(), blockGlobalStates, blockAlgorithms);
    }

    @Override
    public void cancelData() {

    }

    @Override
    public boolean closeView() {
        this.getView().getViewSite().getPage().hideView(this.getView());

        return true;
    }

    @Override
    public void fillView() {
        List<String> blockList = new LinkedList<String>();

        // A null block collection gives an empty list instead of failing.
        if (BuilderData.getInstance().getBlocks() != null) {
            for (Block block : BuilderData.getInstance().getBlocks()) {
                blockList.add(Util.createStringFromNameAndCode(block.getId(), block.getName()));
            }
        }

        view.fillBlockList(blockList);

        // Details are cleared after each refill, so no block stays shown in the details.
        view.eraseBlockDetails();
    }

    @Override
    public ViewPart getView() {
        return view;
    }

    @Override
    public void liberateResources() {
        BuilderData.getInstance().getListenerSupport().removeListener(this.controllerListener);
    }

    @Override
    public void resetView() {
        this.view.setState(EViewState.RESETED);
    }

    @Override
    public void saveData() {

    }

    @Override
    public void setView(ViewPart view) {
        this.view = (BlocksView) view;
    }

    @Override
    public void verifyViewDataCorrectness() {

    }

}
