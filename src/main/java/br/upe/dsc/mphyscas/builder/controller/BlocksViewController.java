/*
 * Keeps a working copy of blocks, with their states and algorithms, in a BlocksViewData and lets
 * the user edit it through the BlocksView. Each edit runs a view command on that copy, redraws the
 * affected table row or edit form, and marks the view MODIFIED. saveData passes the copy to the
 * MainController as one command. cancelData throws the copy away and redraws from a fresh
 * BlocksViewData. A BuilderData listener reacts to changes in global states and blocks, and a
 * perspective listener makes the view read-only outside the builder perspective. setView must be
 * called before any method that reaches the view.
 */
package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveBlocksDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.BlocksView;
import br.upe.dsc.mphyscas.builder.view.command.AddAlgorithmToBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddStateToBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveAlgorithmFromBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveStateFromBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.builder.view.policy.BlocksViewPolicy;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.util.ISearchListener;
import br.upe.dsc.mphyscas.repository.view.SearchView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class BlocksViewController implements IController, IPerspectiveListener {
	private MainController mainController;
	private BlocksView view;
	/**
	 * Holds the state the view had at the last resetView, which cancelData puts back. It starts as
	 * RESETED, so a cancel before any reset leaves the view reset.
	 */
	private EViewState oldViewState = EViewState.RESETED;
	/**
	 * Holds the working copy changed by the commands. It is replaced by a new instance on save,
	 * cancel and block reload, so code elsewhere must not keep a reference to it.
	 */
	private BlocksViewData viewData;
	private IBuilderDataListener controllerListener;
	
	public BlocksViewController(MainController mainController) {
		this.mainController = mainController;
		// Registers this controller under the view id so the MainController can look it up;
		// removeController drops an entry by id.
		mainController.putController("MPhyScas.builder.view.blocks", this);
		
		viewData = new BlocksViewData();
		controllerListener = new BuilderDataAdapter(){
			// Drops from every block any state that is no longer among the global states.
			public void handleGlobalStatesChanged() {
				updateStates();				
			}

			public void handleBlocksChanged() {
				// resetView must run before fillView, so the state shown before the reload is kept
				// in oldViewState. The blocks are taken again from BuilderData, as cancelData does.
				resetView();
				viewData = new BlocksViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		};
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
		// The listener added here is removed in liberateResources, which goes through getView, so
		// that call needs the view to be set.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}
	
	public void addBlock() {
		AddBlockViewCommand command = new AddBlockViewCommand(viewData);
		// The command picks the new block's code. Each getBlocks entry is an array whose index 0
		// is the name, as the empty-name check reads it.
		command.execute();
		
		int blockCode = command.getBlockCode();
		String[] str = viewData.getBlocks().get(blockCode);
		
		view.drawEditBlock();
		
		List<String> states = new LinkedList<String>();
		// The new block's state and algorithm lists are read back from viewData, so the form shows
		// exactly what the command stored.
		for(State state : viewData.getBlockStates().get(blockCode)) {
			states.add(Util.createStringFromNameAndCode(state.getId(), state.getName()));
		}
		
		List<String> algorithms = new LinkedList<String>();
		for(Algorithm algorithm : viewData.getBlockAlgorithms().get(blockCode)) {
			algorithms.add(Util.createStringFromNameAndCode(algorithm.getCode(), algorithm.getName()));
		}
		
		view.fillEditBlock(blockCode, str[0], str[1], states, algorithms);
		
		List<String[]> list = new LinkedList<String[]>();
		
		// Table rows are built as {code, name, second field} in the map's key order.
		for (Integer code : viewData.getBlocks().keySet()) {
			String[] string = viewData.getBlocks().get(code);
			String[] s = {Integer.toString(code.intValue()), string[0], string[1]};

			list.add(s);
		}

		// Selects the last row: with three blocks this is index 2.
		view.fillBlocksTable(list, viewData.getBlocks().size() - 1);
		
		view.setState(EViewState.MODIFIED);
	}
	
	public void removeBlock(int blockCode, int index) {
		RemoveBlockViewCommand command = new RemoveBlockViewCommand(viewData, blockCode);
		command.execute();
		
		List<String[]> list = new LinkedList<String[]>();
		for (Integer code : viewData.getBlocks().keySet()) {
			String[] string = viewData.getBlocks().get(code);
			String[] s = {Integer.toString(code.intValue()), string[0], string[1]};

			list.add(s);
		}
		
		// Keeps the selection on the same row index unless the removed row was the last one. With
		// rows 0 to 2 and row 2 removed, the size drops to 2, so row 1 is selected.
		if(index < viewData.getBlocks().size()) {
			
			view.fillBlocksTable(list, index);
		} else {
			
			view.fillBlocksTable(list, index - 1);
		}
		view.setState(EViewState.MODIFIED);
		
		
	}
	
	/**
	 * The code must be a key of getBlocks, getBlockStates and getBlockAlgorithms; otherwise str or
	 * the lists are null and the calls below throw.
	 */
	public void fillEditBlock(int code) {
		String[] str = viewData.getBlocks().get(code);
		view.drawEditBlock();
		
		view.selectBlock(code);
		
		List<String> states = new LinkedList<String>();
		for (State state : viewData.getBlockStates().get(code)) {
			states.add(Util.createStringFromNameAndCode(state.getId(), state.getName()));
		}
		
		List<String> algorithms = new LinkedList<String>();
		for (Algorithm algorithm : viewData.getBlockAlgorithms().get(code)) {
			algorithms.add(Util.createStringFromNameAndCode(algorithm.getCode(), algorithm.getName()));
		}
		
		view.fillEditBlock(code, str[0], str[1], states, algorithms);
	}
	
	/**
	 * Updates the row at index after the edit; the edit form is not redrawn, so the field clicked next keeps the focus.
	 */
	public void editBlock(int code, String parameter, String value, int index) {
		EditBlockViewCommand command = new EditBlockViewCommand(viewData,
				code, parameter, value);
		command.execute();

		List<String[]> list = new LinkedList<String[]>();
		for (Integer c : viewData.getBlocks().keySet()) {
			String[] string = viewData.getBlocks().get(c);
			String[] s = { Integer.toString(c.intValue()), string[0], string[1] };

			list.add(s);
		}

		// The whole row list is rebuilt only to pick one row, so index must match code's position
		// in the map's iteration order.
		view.updateBlockRow(index, list.get(index));
		view.setState(EViewState.MODIFIED);
	}

	public void fillDialogStatesList() {
		List<String> list = new LinkedList<String>();
		// Only the states Query returns for the current working copy are offered in the add-state
		// dialog.
		for (State state : Query.getStatesNotRelatedToBlocks(viewData)) {
			list.add(Util.createStringFromNameAndCode(state.getId(), state.getName()));
		}
		
		view.fillDialogStatesList(list);
	}
	
	/**
	 * Opens the repository search view for algorithms, and the listener runs later from that view.
	 * The chosen algorithm is added to blockCode unless its name-and-code string is already in the
	 * form, and the search view closes either way. A result that is not an Algorithm shows an
	 * exception dialog and leaves the search view open.
	 */
	public void browseAlgorithms(final int blockCode) {
		try {
			final SearchView searchView = (SearchView) view.getViewSite().getPage()
					.showView("MPhyScaS.repository.view.search");
			searchView.setSearchParameters("Algorithm", null, new ISearchListener() {
				public void handleCancelEvent() {					
					searchView.getController().closeView();
				}
				
				public void handleAddEvent(Object searchResult) {
					if (searchResult instanceof Algorithm) {
						Algorithm algorithm = (Algorithm) searchResult;
						
						if (!view.containsAlgorithm(Util.createStringFromNameAndCode(algorithm.getCode(), algorithm.getName()))) {
							AddAlgorithmToBlockViewCommand command = new AddAlgorithmToBlockViewCommand(
									viewData, blockCode, algorithm);
							command.execute();
	
							view.addEditBlockAlgorithms(Util.createStringFromNameAndCode(algorithm.getCode(), algorithm.getName()));
							view.setState(EViewState.MODIFIED);
						} else {
							Assert.showErrorDlg("Error when trying to add the algorithm.", "The algorithm has already been added.");
						}
						
						searchView.getController().closeView();
					} else {
						Assert.showExceptionDlg(new AssertException("Error on the result of the browse.", "The result object in the search was not an algorithm."));
					}
				}
			});
		} catch (PartInitException e) {
			// If the search view cannot be opened, only a dialog appears and viewData stays as it
			// was.
			Assert.showExceptionDlg(new AssertException("Error on open the search view.", e.getMessage()));
		}
	}
	
	public void addStatesToBlock(String[] states, int blockCode) {
		for(String str : states) {
			// Each entry is a name-and-code string; the code is parsed back out to fetch the
			// global state.
			State state = BuilderData.getInstance().getGlobalState(Util.getCodeFromString(str));
			
			AddStateToBlockViewCommand command = new AddStateToBlockViewCommand(viewData, blockCode, state);
			command.execute();
		}
		
		view.addEditBlockStates(states);
		// Rebuilds the dialog list against the updated working copy.
		fillDialogStatesList();
		view.setState(EViewState.MODIFIED);
	}
	
	public void removeStateFromBlock(int stateIndex, int blockId) {
		List<State> list = viewData.getBlockStates().get(blockId);
		// stateIndex is a position in the block's list in viewData, so it must match the order
		// shown in the form.
		State removedState = list.get(stateIndex);
		
		// BlocksViewPolicy decides whether the relation may go; if not, nothing changes and only
		// the policy's message is shown.
		if (BlocksViewPolicy.safeToRemoveBlockStateRelation(blockId, removedState)) {
			RemoveStateFromBlockViewCommand command = new RemoveStateFromBlockViewCommand(viewData, blockId, removedState);
			command.execute();
			
			String state = Util.createStringFromNameAndCode(removedState.getId(), removedState.getName());
			view.removeEditBlockState(state);
			view.setState(EViewState.MODIFIED);
		} else {
			view.openUnsafeDialog(BlocksViewPolicy.getUnsafeBlockStateRelationRemoveMsg().toString());
		}
	}
	
	public void removeAlgorithmFromBlock(int algorithmIndex, int blockId) {
		List<Algorithm> list = viewData.getBlockAlgorithms().get(blockId);
		Algorithm removedAlgorithm = list.get(algorithmIndex);
		
		if (BlocksViewPolicy.safeToRemoveBlockAlgorithmRelation(blockId, removedAlgorithm)) {
			RemoveAlgorithmFromBlockViewCommand command = new RemoveAlgorithmFromBlockViewCommand(viewData, blockId, removedAlgorithm);
			command.execute();
			
			String algorithm = Util.createStringFromNameAndCode(removedAlgorithm.getCode(), removedAlgorithm.getName());
			view.removeEditBlockAlgorithm(algorithm);
			view.setState(EViewState.MODIFIED);
		} else {
			view.openUnsafeDialog(BlocksViewPolicy.getUnsafeBlockAlgorithmRelationRemoveMsg().toString());
		}
	}
	
	public void saveData() {
		SaveBlocksDataCommand command = new SaveBlocksDataCommand(viewData);
		// The save goes through the MainController instead of calling execute directly; afterwards
		// the working copy is replaced so later edits start from new data.
		mainController.handleCommand(command);
		
		viewData = new BlocksViewData();
		view.setState(EViewState.SAVED);
		// Reports to BuilderData, under "Edit Blocks", whether the policy judges the view correct.
		BuilderData.getInstance().modifyViewState("Edit Blocks", BlocksViewPolicy.isViewCorrect());
	}
	
	public void cancelData() {
		// Rolls back the block codes handed out during the edit: the counter is reset to the value
		// kept in viewData before that object is replaced. If editing began at 5 and blocks 5 and
		// 6 were added, the next code is 5 again.
		int oldBlockCode = viewData.getOldBlockCode();
		viewData = new BlocksViewData();
		BlocksViewData.setNextBlockCode(oldBlockCode);
		
		fillView();
		view.setState(oldViewState);
	}
	
	public boolean closeView() {
		// Only a MODIFIED view asks to save. YES saves and closes, CANCEL keeps the view open and
		// returns false, and any other answer closes without saving.
		if(view.getState().equals(EViewState.MODIFIED)) {
			switch (Assert.showMessageBox("MPhyScaS","The data inserted in the Edit Blocks view was not saved. Do you want to save this data now?")) {
			case SWT.YES:
				saveData();
				break;
			case SWT.CANCEL:
				return false;
			}
		}
		
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}
	
	public void fillView() {
		List<String[]> list = new LinkedList<String[]>();
		for(Integer code : viewData.getBlocks().keySet()) {
			String[] str = viewData.getBlocks().get(code);
			String[] s = {Integer.toString(code.intValue()), str[0], str[1]};
			
			list.add(s);
		}
		
		// After a full reload the first row is selected.
		view.fillBlocksTable(list, 0);
	}
	
	public ViewPart getView() {
		return view;
	}
	
	public void liberateResources() {
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}
	
	public void resetView() {
		oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}
	
	public void setView(ViewPart view) {
		this.view = (BlocksView)view;
	}
	
	public void verifyViewDataCorrectness() {
		// The checks run in a fixed order and only the first failure is shown. Empty state or
		// algorithm lists, unrelated states and an empty block list count as ERROR, while empty or
		// duplicate names count as INCOMPLETE.
		if(existBlocksWithEmptyStates()) {
			view.setErrorMessage("Exist one or more blocks with empty states list.", EViewCorrectnessState.ERROR);
		} else if(existBlocksWithEmptyAlgorithms()) {
			view.setErrorMessage("Exist one or more blocks with empty algorithms list.", EViewCorrectnessState.ERROR);
		} else if(existStatesNotRelatedToBlocks()) {
			view.setErrorMessage("Exist one or mores states not related to blocks.", EViewCorrectnessState.ERROR);
		} else if(existBlocksWithEmptyNames()) {
			view.setErrorMessage("Exist one or more blocks with empty name.", EViewCorrectnessState.INCOMPLETE);
		} else if(existBlocksWithSameName()) {
			view.setErrorMessage("Exist more than one block with the same name.", EViewCorrectnessState.INCOMPLETE);
		} else if(viewData.getBlocks().isEmpty()) {
			view.setErrorMessage("List of Blocks is empty.", EViewCorrectnessState.ERROR);
		} else {
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}
	
	private boolean existBlocksWithEmptyNames() {
		for(String[] blockData : viewData.getBlocks().values()) {
			// Only an exactly empty name counts here, so "  " passes this check.
			if(blockData[0].equals("")) {
				return true;
			}
		}
		
		return false;
	}
	
	private boolean existBlocksWithSameName() {
		Map<Integer, String[]> blocksMap = viewData.getBlocks();
		// The keys are copied into a list so every pair can be compared by index. Names are
		// trimmed and compared case-sensitively, so "Heat" and "Heat " count as the same, but
		// "heat" does not.
		List<Integer> keys = new LinkedList<Integer>(blocksMap.keySet());
		
		for(int k = 0; k < keys.size(); k++) {
			for(int i = k + 1; i < keys.size(); i++) {
				if(blocksMap.get(keys.get(k))[0].trim().equals(blocksMap.get(keys.get(i))[0].trim())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private boolean existStatesNotRelatedToBlocks() {
		return Query.getStatesNotRelatedToBlocks(viewData).isEmpty() ? false : true;
	}
	
	private boolean existBlocksWithEmptyStates() {
		for(List<State> states : viewData.getBlockStates().values()) {
			if(states.isEmpty()) {
				return true;
			}
		}
		
		return false;
	}
	
	private boolean existBlocksWithEmptyAlgorithms() {
		for(List<Algorithm> algorithms : viewData.getBlockAlgorithms().values()) {
			if(algorithms.isEmpty()) {
				return true;
			}
		}
		
		return false;
	}
	
	private void updateStates() {
		List<State> structureStates = BuilderData.getInstance().getGlobalStates();
		
		// For each block, states missing from the global list (by State.equals) are collected
		// first and removed after the loop, so the list is not changed while it is iterated. Each
		// is removed from both the working copy and the Block held by BuilderData.
		for(Integer blockId : viewData.getBlockStates().keySet()) {
			List<State> blockStates = viewData.getBlockStates().get(blockId);
			List<State> blockStatesToRemove = new LinkedList<State>();
			
			for(State state : blockStates) {
				if(!structureStates.contains(state)) {
					blockStatesToRemove.add(state);
				}
			}
			
			for(State stateToRemove : blockStatesToRemove) {
				blockStates.remove(stateToRemove);
				
				Block block = BuilderData.getInstance().getBlock(blockId);
				block.getStates().remove(stateToRemove);
			}
		}
		
		// Redraws the form for the selected block, whose code must still be a key in viewData.
		fillEditBlock(view.getSelectedBlockCode());
		view.setState(view.getState());
		BuilderData.getInstance().modifyViewState("Edit Blocks", BlocksViewPolicy.isViewCorrect());
	}
	
	public void removeController(String id) {
		mainController.removeController(id);
	}
	
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		// Returning to the builder perspective turns only a READ_ONLY view back to SAVED. Entering
		// the simulator perspective first asks to save a MODIFIED view, then makes the view
		// READ_ONLY whatever the answer.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			if(view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		}
	}
	
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
		// Applies the same rules as perspectiveActivated when the perspective changes.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			if(view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		}
	}
}
