/*
 * Shows the local states of a model as a three-level SWT tree of blocks, groups and local states,
 * with a form pane for editing the selected state, all driven by a LocalStatesViewController. The
 * controller pushes data in through fillStatesTree, drawEditState/fillEditState, addItem,
 * removeItem and updateNameOfItem. User actions in the tree, buttons and fields go back to the
 * controller as block, group and state codes, which Util.getCodeFromString reads from each item's
 * text. The state field tracks unsaved edits: setState turns Apply and Cancel on or off, and
 * isDirty and promptToSaveOnClose use the same value for the workbench save-on-close flow.
 */
package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.LocalStatesViewController;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.state.EStructureType;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Workbench view that also takes part in the save-on-close protocol through ISaveablePart2.
 */
public class LocalStatesView extends AbstractView implements ISaveablePart2 {

	public static final String ID = "MPhyScas.builder.view.localStates";
	public static final String NAME = "Local States";
	/**
	 * Tree depths used by addItem, removeItem and updateNameOfItem: 0 for blocks, 1 for groups and
	 * 2 for local states. The two removal and rename methods compare with >=, so the order of
	 * these values matters.
	 */
	public int BLOCK_LEVEL = 0;

	public int GROUP_LEVEL = 1;

	public int LOCAL_STATE_LEVEL = 2;
	/**
	 * Starts as RESETED and becomes MODIFIED when the controller reports unsaved edits; isDirty
	 * and promptToSaveOnClose read it.
	 */
	private EViewState state;
	/**
	 * Built when the view is constructed, so it exists before any widget does; the constructor
	 * then links it back to this view.
	 */
	private LocalStatesViewController controller = new LocalStatesViewController(
			Activator.mainController);
	private FormToolkit toolKit;

	private Form form;
	private GridLayout formLayout, statesLayout, manageLayout, editLayout,
			buttonsLayout;
	private GridData gd;
	private Section statesSection, editSection;
	private Composite statesComposite, manageComposite, editComposite,
			buttonsComposite;
	private Tree statesTree;
	private Button addStateButton, removeStateButton, okButton, cancelButton,
			applyButton;
	private Label codeLabel, nameLabel, descriptionLabel, typeLabel;
	private Text codeText, nameText, descriptionText;
	private Combo typeCombo;

	/**
	 * Links the controller to this view so it can call the fill and update methods below.
	 */
	public LocalStatesView() {
		super();
		controller.setView(this);
		state = EViewState.RESETED;
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		// The toolkit owns the form widgets' resources and is disposed in dispose().
		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);
		// Two equal columns: the states section on the left and the edit section on the right.
		formLayout = new GridLayout(2, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);

		statesSection = toolKit.createSection(form.getBody(),
				Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
		statesSection
				.setSeparatorControl(toolKit.createSeparator(statesSection,
						SWT.HORIZONTAL | SWT.SEPARATOR));
		statesSection.setText("States");
		statesComposite = toolKit.createComposite(statesSection, SWT.WRAP);
		statesLayout = new GridLayout();
		statesComposite.setLayout(statesLayout);
		statesTree = toolKit.createTree(statesComposite, SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		statesTree.setLayoutData(gd);
		statesTree.setToolTipText("This tree shows the created local states");
		// Works out the depth of the selected item from its parents and sets the Add and Remove
		// buttons to match. Add is enabled only on a group and Remove only on a local state.
		statesTree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (statesTree.getSelection()[0].getParentItem() == null) {
					// means that is a block
					eraseEditState();
					addStateButton.setEnabled(false);
					removeStateButton.setEnabled(false);
				} else if (statesTree.getSelection()[0].getParentItem()
						.getParentItem() == null) {
					// means that is a group
					eraseEditState();
					addStateButton.setEnabled(true);
					removeStateButton.setEnabled(false);
				} else if (statesTree.getSelection()[0].getParentItem()
						.getParentItem() != null) {
					// means that is not a block, nor a group
					addStateButton.setEnabled(false);
					removeStateButton.setEnabled(true);
					// A local state's codes come from its own text, its group's text and its
					// block's text. The controller then fills the edit pane for that state.
					TreeItem item = statesTree.getSelection()[0];
					int blockCode = Util.getCodeFromString(item
							.getParentItem().getParentItem().getText());
					int groupCode = Util.getCodeFromString(item
							.getParentItem().getText());
					int stateCode = Util.getCodeFromString(item.getText());
					controller.fillEditState(blockCode, groupCode, stateCode);
				}
			}
		});

		manageComposite = toolKit.createComposite(statesComposite, SWT.WRAP);
		manageLayout = new GridLayout(3, false);
		manageComposite.setLayout(manageLayout);
		manageComposite.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		manageComposite.setLayoutData(gd);
		addStateButton = toolKit.createButton(manageComposite, "Add",
				SWT.NONE);
		addStateButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		addStateButton.setLayoutData(gd);
		addStateButton.setEnabled(false);
		// Add is enabled only while a group is selected, so the selection is the group and its
		// parent is the block.
		addStateButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				int groupCode = Util.getCodeFromString(statesTree
						.getSelection()[0].getText());
				int blockCode = Util.getCodeFromString(statesTree
						.getSelection()[0].getParentItem().getText());
				controller.addState(blockCode, groupCode);
				// The controller's addItem call selects the new state item. Selecting in code
				// sends no SWT Selection event, so the button states are set by hand instead.
				removeStateButton.setEnabled(true);
			}
		});
		removeStateButton = toolKit.createButton(manageComposite,
				"Remove", SWT.NONE);
		removeStateButton.setImage(ImageFactory
				.getImage(ImageFactory.REMOVE_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		removeStateButton.setLayoutData(gd);
		removeStateButton.setEnabled(false);
		removeStateButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Remove is enabled only while a local state is selected, so two parent steps
				// reach its block.
				TreeItem selectedItem = statesTree.getSelection()[0];
				int blockCode = Util.getCodeFromString(selectedItem
						.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedItem
						.getParentItem().getText());
				int stateCode = Util.getCodeFromString(selectedItem.getText());

				controller.removeState(blockCode, groupCode, stateCode);
			}
		});
		toolKit.paintBordersFor(statesComposite);
		statesSection.setClient(statesComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		statesSection.setLayoutData(gd);

		editSection = toolKit.createSection(form.getBody(),
				Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
		editSection.setSeparatorControl(toolKit.createSeparator(editSection,
				SWT.HORIZONTAL | SWT.SEPARATOR));
		editSection.setText("State: ");
		editComposite = toolKit.createComposite(editSection, SWT.WRAP);
		editLayout = new GridLayout(3, false);
		editComposite.setLayout(editLayout);
		toolKit.paintBordersFor(editComposite);
		editSection.setClient(editComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		editSection.setLayoutData(gd);

		// Bottom strip with four columns: an empty filler, then the OK, Cancel and Apply buttons.
		buttonsComposite = toolKit.createComposite(form.getBody(),
				SWT.BORDER | SWT.WRAP);
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);

		// only for adjust others elements
		Composite emptyComposite = toolKit.createComposite(buttonsComposite,
				SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		emptyComposite.setLayoutData(gd);

		// OK always stays enabled. It saves through the controller and then closes the view.
		okButton = toolKit.createButton(buttonsComposite, "     OK     ",
				SWT.PUSH);
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory
				.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				controller.saveData();
				getViewSite().getPage().hideView(LocalStatesView.this);
			}
		});

		cancelButton = toolKit.createButton(buttonsComposite,
				" Cancel ", SWT.PUSH);
		cancelButton
				.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory
				.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		// Cancel and Apply start disabled; setState enables them only in the MODIFIED state.
		cancelButton.setEnabled(false);
		cancelButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Discards pending edits through the controller and closes the view without
				// saving.
				controller.cancelData();
				getViewSite().getPage().hideView(LocalStatesView.this);
			}
		});

		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ",
				SWT.PUSH);
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory
				.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.setEnabled(false);
		applyButton.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				controller.saveData();
			}
		});

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		okButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		toolKit.paintBordersFor(buttonsComposite);

		// Forces the controller to validate the component according to its
		// view
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}

	/**
	 * Rebuilds the tree from the map of block text to group text to local state texts. Blocks are
	 * sorted by their parsed code as Integer, so codes 2 and 10 appear as 2 then 10. Groups and
	 * states keep the iteration order of the map and list they come from.
	 */
	public void fillStatesTree(Map<String, Map<String, List<String>>> blockStates) {
		statesTree.removeAll();

		List<String> blockStrList = new LinkedList<String>(
				blockStates.keySet());
		Collections.sort(blockStrList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				Integer id1 = Util.getCodeFromString(o1);
				Integer id2 = Util.getCodeFromString(o2);
				return id1.compareTo(id2);
			}
		});

		for (String blockStr : blockStrList) {
			TreeItem item0 = new TreeItem(statesTree, 0);
			item0.setText(blockStr);
			for (String groupStr : blockStates.get(blockStr).keySet()) {
				TreeItem item1 = new TreeItem(item0, 0);
				item1.setText(groupStr);
				for (String stateStr : blockStates.get(blockStr).get(
						groupStr)) {
					TreeItem item2 = new TreeItem(item1, 0);
					item2.setText(stateStr);
				}
			}
		}
		// The old selection went away with the old items, so the edit pane is cleared so that it
		// does not show a stale state.
		eraseEditState();
	}

	/**
	 * Rebuilds the edit pane's widgets for the selected local state. It must run before
	 * fillEditState, which writes into these widgets; after eraseEditState they are disposed. It
	 * needs a selected tree item.
	 */
	public void drawEditState() {
		eraseEditState();
		// The row being edited. On GTK the focus-out of a field arrives after the tree selection
		// has moved, so the fields commit to this row, not to the row selected then.
		final TreeItem editedItem = statesTree.getSelection()[0];

		// In the three-column edit grid each label takes one column and its field spans the other
		// two.
		codeLabel = toolKit.createLabel(editComposite, "Code:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		codeLabel.setLayoutData(gd);
		codeText = toolKit.createText(editComposite, "", SWT.BORDER
				| SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		codeText.setLayoutData(gd);
		codeText.setEditable(false);

		nameLabel = toolKit.createLabel(editComposite, "Name:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		nameLabel.setLayoutData(gd);
		nameText = toolKit.createText(editComposite, "", SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		nameText.setLayoutData(gd);
		// Changes are sent only when focus leaves the field, not on each keystroke, to the local
		// state being edited.
		nameText.addListener(SWT.FocusOut, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TreeItem selectedItem = editedItem;
				int blockCode = Util.getCodeFromString(selectedItem
						.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedItem
						.getParentItem().getText());
				int stateCode = Util.getCodeFromString(selectedItem.getText());
				controller.editState(blockCode, groupCode, stateCode,
						"name", nameText.getText());
			}
		});

		descriptionLabel = toolKit.createLabel(editComposite,
				"Description:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END
				| GridData.VERTICAL_ALIGN_BEGINNING);
		descriptionLabel.setLayoutData(gd);
		descriptionText = toolKit.createText(editComposite, "",
				SWT.BORDER | SWT.MULTI);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		descriptionText.setLayoutData(gd);
		descriptionText.addListener(SWT.FocusOut, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TreeItem selectedItem = editedItem;
				int blockCode = Util.getCodeFromString(selectedItem
						.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedItem
						.getParentItem().getText());
				int stateCode = Util.getCodeFromString(selectedItem.getText());
				controller.editState(blockCode, groupCode, stateCode,
						"description", descriptionText.getText());
			}
		});

		typeLabel = toolKit.createLabel(editComposite, "Type:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		typeLabel.setLayoutData(gd);
		typeCombo = new Combo(editComposite, SWT.READ_ONLY);
		// The choices are the EStructureType names. fillEditState selects one by text, so the type
		// string must match one of them exactly.
		for (EStructureType type : EStructureType.values()) {
			typeCombo.add(type.toString());
		}
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		typeCombo.setLayoutData(gd);
		typeCombo.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Unlike the text fields, this handler reads the codes from the tree's current
				// selection at the moment the choice is made.
				TreeItem selectedItem = statesTree.getSelection()[0];
				int blockCode = Util.getCodeFromString(selectedItem
						.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedItem
						.getParentItem().getText());
				int stateCode = Util.getCodeFromString(selectedItem.getText());
				controller.editState(blockCode, groupCode, stateCode,
						"type", typeCombo.getText());
			}
		});

		editComposite.layout(true);
		editComposite.redraw();
	}

	/**
	 * Disposes every widget in the edit pane. The code, name, description and type fields then
	 * refer to disposed widgets until drawEditState creates new ones.
	 */
	public void eraseEditState() {
		for (Control c : editComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Writes a local state's values into the fields that drawEditState created. The code is shown
	 * as a decimal string.
	 */
	public void fillEditState(int code, String name, String description,
			String type) {
		codeText.setText(Integer.toString(code));
		nameText.setText(name);
		descriptionText.setText(description);
		typeCombo.setText(type);
	}

	/**
	 * Adds a tree item under the parent whose parsed code equals parentItemId and selects it. For
	 * GROUP_LEVEL the parent is searched among blocks; for LOCAL_STATE_LEVEL it is searched among
	 * the groups of every block. Any other level leaves the tree unchanged. The first matching
	 * parent in tree order receives the item.
	 */
	public void addItem(int itemLevel, int itemId, String itemName,
			int parentItemId) {
		if (!statesTree.isDisposed()) {
			for (TreeItem blockTreeItem : statesTree.getItems()) {
				if (itemLevel == GROUP_LEVEL) {
					if (Util.getCodeFromString(blockTreeItem.getText()) == parentItemId) {
						TreeItem item = new TreeItem(blockTreeItem, 0);
						item.setText(Util.createStringFromNameAndCode(itemId,
								itemName));
						// Selecting in code fires no Selection event, so the button states for the
						// new item are set directly below.
						statesTree.setSelection(item);

						addStateButton.setEnabled(true);
						removeStateButton.setEnabled(false);
						return;
					}
				} else if (itemLevel == LOCAL_STATE_LEVEL) {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
						if (Util.getCodeFromString(groupTreeItem.getText()) == parentItemId) {
							TreeItem item = new TreeItem(groupTreeItem, 0);
							item.setText(Util.createStringFromNameAndCode(itemId,
									itemName));
							statesTree.setSelection(item);

							addStateButton.setEnabled(false);
							removeStateButton.setEnabled(true);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the first item, in tree order, at the given depth whose parsed code equals itemId,
	 * and returns true. It returns false if nothing matches or the tree is disposed. For example,
	 * removeItem(LOCAL_STATE_LEVEL, 7) scans every block, then every group, then every state, and
	 * disposes the first state with code 7, whatever its parents are.
	 */
	public boolean removeItem(int itemLevel, int itemId) {
		if (!statesTree.isDisposed()) {
			for (TreeItem blockTreeItem : statesTree.getItems()) {
				// Levels at or above a depth go down one more tree level, so each level's code is
				// compared only at its own depth.
				if (itemLevel >= GROUP_LEVEL) {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
						if (itemLevel >= LOCAL_STATE_LEVEL) {
							for (TreeItem localStateTreeItem : groupTreeItem
									.getItems()) {
								if (Util.getCodeFromString(localStateTreeItem
										.getText()) == itemId) {
									localStateTreeItem.dispose();
									eraseEditState();

									removeStateButton.setEnabled(false);
									return true;
								}
							}
						} else if (Util.getCodeFromString(groupTreeItem
								.getText()) == itemId) {
							groupTreeItem.dispose();
							eraseEditState();

							removeStateButton.setEnabled(false);
							return true;
						}
					}
				} else if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
					blockTreeItem.dispose();
					eraseEditState();

					removeStateButton.setEnabled(false);
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Uses the same depth-first search as removeItem, but replaces the item's text with one built
	 * from itemId and the new name. The code stays the same, so later lookups by code still find
	 * the item. If nothing matches, nothing happens.
	 */
	public void updateNameOfItem(int itemLevel, int itemId,
			String itemNewName) {
		if (!statesTree.isDisposed()) {
			for (TreeItem blockTreeItem : statesTree.getItems()) {
				if (itemLevel >= GROUP_LEVEL) {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
						if (itemLevel >= LOCAL_STATE_LEVEL) {
							for (TreeItem localStateTreeItem : groupTreeItem
									.getItems()) {
								if (Util.getCodeFromString(localStateTreeItem
										.getText()) == itemId) {
									localStateTreeItem
											.setText(Util
													.createStringFromNameAndCode(
															itemId, itemNewName));
									return;
								}
							}
						} else if (Util.getCodeFromString(groupTreeItem
								.getText()) == itemId) {
							groupTreeItem.setText(Util
									.createStringFromNameAndCode(itemId,
											itemNewName));
							return;
						}
					}
				} else if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
					blockTreeItem.setText(Util
							.createStringFromNameAndCode(itemId, itemNewName));
					return;
				}
			}
		}
	}

	/**
	 * Adds an instruction to resolve the listed dependences to the caller's message and shows it
	 * in a message dialog.
	 */
	public void openUnsafeDialog(String msg) {
		msg += "\n "
				+ "In order to do this action, you need to resolve the dependences listed above.";
		Assert.showMessageDlg("It is not safe to do this action", msg);
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		form.setFocus();
	}

	@Override
	public void dispose() {
		// The controller frees its resources and is removed from the main controller's list under
		// this view's ID. Only then is the toolkit disposed, followed by the workbench part.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	/**
	 * @return the current state of this view.
	 */
	public EViewState getState() {
		return state;
	}

	/**
	 * The state is stored even when the buttons are already disposed, so getState and isDirty stay
	 * accurate. The button and super-state updates happen only while both buttons are alive.
	 */
	public void setState(EViewState state) {
		this.state = state;
		// Tests if this view components are completely painted
		if (!applyButton.isDisposed() && !cancelButton.isDisposed()) {
			super.modifyState(state);
			if (state == EViewState.MODIFIED) {
				applyButton.setEnabled(true);
				cancelButton.setEnabled(true);
			} else {
				applyButton.setEnabled(false);
				cancelButton.setEnabled(false);
			}
		}
	}

	@Override
	public IController getController() {
		return controller;
	}

	@Override
	public Form getForm() {
		return form;
	}

	/**
	 * Called by the workbench when the view closes, since isSaveOnCloseNeeded returns true. It
	 * asks only when there are unsaved edits and turns the SWT message box answer into the
	 * matching ISaveablePart2 code.
	 */
	public int promptToSaveOnClose() {
		if (getState().equals(EViewState.MODIFIED)) {
			switch (Assert
					.showMessageBox("MPhyScaS",
							"The data inserted in the Local States view is not saved. Do you want to save this data now?")) {
			case SWT.YES:
				return ISaveablePart2.YES;
			// Declining to save throws the edits away and removes the controller under this view's
			// ID before the view closes.
			case SWT.NO:
				controller.cancelData();
				controller.removeController(ID);
				return ISaveablePart2.NO;
			case SWT.CANCEL:
				return ISaveablePart2.CANCEL;
			default:
				return ISaveablePart2.DEFAULT;
			}
		} else {
			// With nothing modified, the view closes without saving.
			return ISaveablePart2.NO;
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		controller.saveData();
	}

	@Override
	public void doSaveAs() {
	}

	/**
	 * Tied to the same MODIFIED state that enables Apply and Cancel, so the workbench's dirty mark
	 * matches those buttons.
	 */
	@Override
	public boolean isDirty() {
		return getState().equals(EViewState.MODIFIED);
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Always true, so the workbench calls promptToSaveOnClose whenever the view is dirty at close.
	 */
	@Override
	public boolean isSaveOnCloseNeeded() {
		return true;
	}
}
