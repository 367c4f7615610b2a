package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.QuantityTaskViewController;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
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
 * View that edits quantity tasks in a three-level tree of block, group and quantity task. It
 * implements ISaveablePart2 so that closing the view with unsaved changes prompts the user.
 */
public class QuantityTaskView extends AbstractView implements ISaveablePart2 {
	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "MPhyScas.builder.view.quantityTask";

	/**
	 * The title of the view.
	 */
	public static final String NAME = "Quantity Tasks";

	/**
	 * The level of the block in the tree.
	 */
	public static final int BLOCK_LEVEL = 0;

	/**
	 * The level of the group quantity tasks in the tree.
	 */
	public static final int GROUP_LEVEL = 1;

	/**
	 * The level of the quantity tasks in the tree.
	 */
	public static final int QUANTITY_TASK_LEVEL = 2;

	/**
	 * The state of the view.
	 */
	private EViewState state;

	/**
	 * The controller of this view.
	 */
	private QuantityTaskViewController controller = new QuantityTaskViewController(
			Activator.mainController);

	/**
	 * The tool kit of the view.
	 */
	private FormToolkit toolKit;

	/**
	 * The form that contains all the elements of the view.
	 */
	private Form form;

	/**
	 * The grid layout of the form that contains all the elements of the view.
	 */
	private GridLayout formLayout;

	/**
	 * The grid layout od the quantity tasks section.
	 */
	private GridLayout quantityTasksLayout;

	/**
	 * The grid layout of the manage button section.
	 */
	private GridLayout manageLayout;

	/**
	 * The grid layout of the edit quantity task section.
	 */
	private GridLayout editLayout;

	/**
	 * The grid layout of the buttons section.
	 */
	private GridLayout buttonsLayout;

	/**
	 * The grid data of the view.
	 */
	private GridData gd;

	/**
	 * The quantity tasks section.
	 */
	private Section quantityTasksSection;

	/**
	 * The edit quantity tasks section.
	 */
	private Section editSection;

	/**
	 * The composite where the quantity tasks section will be draw.
	 */
	private Composite quantityTasksComposite;

	/**
	 * The composite where the manage buttons section will be draw.
	 */
	private Composite manageComposite;

	/**
	 * The composite where the edit quantity task section will be draw.
	 */
	private Composite editComposite;

	/**
	 * The composite where the buttons section will be draw.
	 */
	private Composite buttonsComposite;

	/**
	 * The tree that shows the quantity task of the application.
	 */
	private Tree quantityTasksTree;

	/**
	 * The button that launch the command to add a quantity task.
	 */
	private Button addQuantityTaskButton;

	/**
	 * The button that launch the command to remove a quantity task.
	 */
	private Button removeQuantityTaskButton;

	/**
	 * The button OK.
	 */
	private Button okButton;

	/**
	 * The button cancel.
	 */
	private Button cancelButton;

	/**
	 * The button apply.
	 */
	private Button applyButton;

	/**
	 * The code label of the edit composite.
	 */
	private Label codeLabel;

	/**
	 * The name label of the edit composite.
	 */
	private Label nameLabel;

	/**
	 * The description label of the edit composite.
	 */
	private Label descriptionLabel;

	/**
	 * The code text of the edit composite.
	 */
	private Text codeText;

	/**
	 * The name text of the edit composite.
	 */
	private Text nameText;

	/**
	 * The description text of the edit composite.
	 */
	private Text descriptionText;

	/**
	 * Standard simple constructor.
	 */
	public QuantityTaskView() {

		// Bind this view to its controller.
		controller.setView(this);

		// setState compares against this value with equals, so the state must never be null.
		state = EViewState.RESETED;
	}

	/**
	 * This is a callback that will allow us in order to create the visual
	 * components of the view.
	 * 
	 * @param parent
	 *            The parent composite of the view.
	 */
	public void createPartControl(Composite parent) {

		// Create the tool kit.
		toolKit = new FormToolkit(parent.getDisplay());

		// Create the form.
		form = toolKit.createForm(parent);

		// Set the form text with the name of the view.
		form.setText(NAME);

		// Create the form layout with 2 columns.
		formLayout = new GridLayout(2, true);

		// Set the body of the form layout.
		form.getBody().setLayout(formLayout);

		// Put the title image on the form.
		toolKit.decorateFormHeading(form);

		// Create the sections that contains the widgets of the view.
		// Create the quantity tasks section
		quantityTasksSection = toolKit.createSection(form.getBody(),
				Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);

		// Create the separator of the quantity tasks section.
		quantityTasksSection.setSeparatorControl(toolKit.createSeparator(
				quantityTasksSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		quantityTasksSection.setText("Quantity Tasks");

		// Create the quantity tasks Composite.
		quantityTasksComposite = toolKit.createComposite(quantityTasksSection,
				SWT.WRAP);

		// Set the quantity tasks composite layout as a 1 column grid.
		quantityTasksLayout = new GridLayout();
		quantityTasksComposite.setLayout(quantityTasksLayout);

		// Create the quantity tasks tree.
		quantityTasksTree = toolKit.createTree(quantityTasksComposite,
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// FILL_BOTH lets the tree take all the space the section gives it.
		gd = new GridData(GridData.FILL_BOTH);
		quantityTasksTree.setLayoutData(gd);
		quantityTasksTree
				.setToolTipText("This tree shows the created quantity tasks");

		quantityTasksTree.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				// The item's depth comes from counting its parents: none means a block, one means
				// a group, two means a quantity task. Add is enabled only for a group and Remove
				// only for a quantity task, and the Add, Remove and focus handlers depend on that.
				// getSelection()[0] assumes at least one item is selected.
				if ((quantityTasksTree.getSelection()[0].getParentItem() == null)) {

					eraseEditQuantityTask();
					addQuantityTaskButton.setEnabled(false);
					removeQuantityTaskButton.setEnabled(false);
				} else {

					if ((quantityTasksTree.getSelection()[0].getParentItem()
							.getParentItem() == null)) {
						eraseEditQuantityTask();
						addQuantityTaskButton.setEnabled(true);
						removeQuantityTaskButton.setEnabled(false);
					} else {
						if ((quantityTasksTree.getSelection()[0].getParentItem()
								.getParentItem() != null)) {
							addQuantityTaskButton.setEnabled(false);
							removeQuantityTaskButton.setEnabled(true);

							// Colect the selected quantity task code
							TreeItem item = quantityTasksTree.getSelection()[0];

							// All three codes are parsed from item texts, so every item text must
							// be readable by Util.getCodeFromString.
							int blockCode = Util.getCodeFromString(item
									.getParentItem().getParentItem()
									.getText());
							int groupCode = Util.getCodeFromString(item
									.getParentItem().getText());
							int quantityTaskCode = Util.getCodeFromString(item
									.getText());

							// call the method to draw the edit area of the
							// selected quantity task.
							controller.fillEditQuantityTask(blockCode,
									groupCode, quantityTaskCode);
						}
					}
				}
			}
		});

		// Create the manage buttons composite.
		manageComposite = toolKit.createComposite(quantityTasksComposite,
				SWT.WRAP);

		// Set the manage buttons composite layout as a 3 columns grid.
		manageLayout = new GridLayout(3, false);
		manageComposite.setLayout(manageLayout);

		// Set a background colour for the manage buttons composite.
		manageComposite.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_TITLE_BACKGROUND_GRADIENT));

		// Set the grid data for the manage buttons composite.
		gd = new GridData(GridData.FILL_HORIZONTAL);
		manageComposite.setLayoutData(gd);

		// Create the add button
		addQuantityTaskButton = toolKit.createButton(manageComposite, "Add",
				SWT.NONE);

		addQuantityTaskButton.setImage(ImageFactory
				.getImage(ImageFactory.ADD_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		addQuantityTaskButton.setLayoutData(gd);
		// Disabled until a group is selected in the tree.
		addQuantityTaskButton.setEnabled(false);

		addQuantityTaskButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				// Collect the selected group quantity task code and its
				// respective block code.
				int groupCode = Util.getCodeFromString(quantityTasksTree
						.getSelection()[0].getText());
				// The Add button is enabled only while a group is selected, so the selection's
				// parent is its block.
				int blockCode = Util.getCodeFromString(quantityTasksTree
						.getSelection()[0].getParentItem().getText());

				// Add the quantity task.
				controller.addQuantityTask(blockCode, groupCode);
				// A new quantity task is expected to become the selection, and only a quantity
				// task may be removed.
				removeQuantityTaskButton.setEnabled(true);

			}
		});

		// Create the remove button.
		removeQuantityTaskButton = toolKit.createButton(manageComposite,
				"Remove", SWT.NONE);

		removeQuantityTaskButton.setImage(ImageFactory
				.getImage(ImageFactory.REMOVE_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		removeQuantityTaskButton.setLayoutData(gd);
		// Disabled until a quantity task is selected in the tree.
		removeQuantityTaskButton.setEnabled(false);

		removeQuantityTaskButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				// Collect the selected quantity task code and its respective
				// block and group code.
				TreeItem selectedItem = quantityTasksTree.getSelection()[0];

				// The Remove button is enabled only while a quantity task is selected, so the item
				// has both a group and a block above it.
				int blockCode = Util.getCodeFromString(selectedItem
						.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedItem
						.getParentItem().getText());
				int quantityTaskCode = Util.getCodeFromString(selectedItem
						.getText());

				// Remove the quantity task.
				controller.removeQuantityTask(blockCode, groupCode,
						quantityTaskCode);
			}
		});

		// Paint the quantity tasks composite.
		toolKit.paintBordersFor(quantityTasksComposite);
		quantityTasksSection.setClient(quantityTasksComposite);

		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		quantityTasksSection.setLayoutData(gd);

		// Create the quantity tasks edit section.
		editSection = toolKit.createSection(form.getBody(),
				Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
		editSection.setSeparatorControl(toolKit.createSeparator(editSection,
				SWT.SEPARATOR | SWT.HORIZONTAL));

		editSection.setText("Quantity Task:");

		// Create the edit composite.
		editComposite = toolKit.createComposite(editSection, SWT.WRAP);

		// Set the edit composite layout as a 3 columns grid.
		editLayout = new GridLayout(3, false);
		editComposite.setLayout(editLayout);
		toolKit.paintBordersFor(editComposite);

		editSection.setClient(editComposite);

		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		editSection.setLayoutData(gd);

		// Create the buttons composite.
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.WRAP
				| SWT.BORDER);

		// Set the buttons composite layout as a 4 columns grid. Configure the
		// grid data.
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);

		// Create an empty composite that will fill the hole left.
		Composite emptyComposite = toolKit.createComposite(buttonsComposite,
				SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		emptyComposite.setLayoutData(gd);

		// Create the buttons.
		okButton = toolKit.createButton(buttonsComposite, "     OK     ",
				SWT.PUSH);

		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));

		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				// Save all the data inserted in the view.
				if (state == EViewState.MODIFIED) {

					controller.saveData();
				}
				// Close the View.
				getViewSite().getPage().hideView(QuantityTaskView.this);
			}
		});

		cancelButton = toolKit.createButton(buttonsComposite, " Cancel ",
				SWT.PUSH);

		cancelButton
				.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton
				.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		// Cancel is enabled only while the state is MODIFIED. setState turns it on and off.
		cancelButton.setEnabled(false);

		cancelButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// The controller discards the changes before the view is hidden.
				controller.cancelData();

				getViewSite().getPage().hideView(QuantityTaskView.this);
			}
		});

		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ",
				SWT.PUSH);

		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		// Apply is enabled only while the state is MODIFIED. setState turns it on and off.
		applyButton.setEnabled(false);

		applyButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				controller.saveData();
			}
		});

		// Align the buttons to the right.
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		okButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		// Draw the buttons composite.
		toolKit.paintBordersFor(buttonsComposite);

		// Fill the view with the data collected from the Builder model.
		controller.fillView();
		// Runs after fillView so that the check sees the data just loaded into the view.
		controller.verifyViewDataCorrectness();
	}

	/**
	 * Draw the edit quantity task data.
	 */
	public void drawEditQuantityTask() {

		// Erase the last data of the editor.
		eraseEditQuantityTask();
		// The row being edited. On GTK the focus-out of a field arrives after the tree selection
		// has moved, so the fields commit to this row, not to the row selected then.
		final TreeItem editedItem = quantityTasksTree.getSelection()[0];

		// Create the code widgets.
		// Create the code label
		codeLabel = toolKit.createLabel(editComposite, "Code:", SWT.NULL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		codeLabel.setLayoutData(gd);
		// Create the code text.
		codeText = toolKit.createText(editComposite, "", SWT.BORDER
				| SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		codeText.setLayoutData(gd);
		// The code is shown but cannot be changed. Only the name and description are sent back to
		// the controller.
		codeText.setEditable(false);

		// Create the name widgets.
		// Create the name label
		nameLabel = toolKit.createLabel(editComposite, "Name:", SWT.NULL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		nameLabel.setLayoutData(gd);
		// Create the name text.
		nameText = toolKit.createText(editComposite, "", SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		nameText.setLayoutData(gd);

		nameText.addListener(SWT.FocusOut, new Listener() {

			public void handleEvent(Event event) {

				// Collect the selected quantity task code and its respective
				// block and group code.
				TreeItem selectedItem = editedItem;

				int blockCode = Util.getCodeFromString(selectedItem
						.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedItem
						.getParentItem().getText());
				int quantityTaskCode = Util.getCodeFromString(selectedItem
						.getText());

				// Each field is sent to the controller on its own, on focus loss, under the key
				// "name". The key "description" is used for the other field.
				controller.editQuantityTask(blockCode, groupCode,
						quantityTaskCode, "name",
						nameText.getText());

			}
		});

		// Create the description widgets.
		// Create the description label
		descriptionLabel = toolKit.createLabel(editComposite, "Description:",
				SWT.NULL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END
				| GridData.VERTICAL_ALIGN_BEGINNING);
		descriptionLabel.setLayoutData(gd);
		// Create the description text.
		descriptionText = toolKit.createText(editComposite, "", SWT.MULTI
				| SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		descriptionText.setLayoutData(gd);

		descriptionText.addListener(SWT.FocusOut, new Listener() {

			public void handleEvent(Event event) {
				// Collect the selected quantity task code and its respective
				// block and group code.
				TreeItem selectedItem = editedItem;

				int blockCode = Util.getCodeFromString(selectedItem
						.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedItem
						.getParentItem().getText());
				int quantityTaskCode = Util.getCodeFromString(selectedItem
						.getText());

				controller.editQuantityTask(blockCode, groupCode,
						quantityTaskCode,
						"description",
						descriptionText.getText());
			}
		});

		// The children were created after the composite was laid out, so layout(true) is needed
		// for them to get sizes and positions.
		editComposite.layout(true);
		editComposite.redraw();
	}

	/**
	 * Erase this information of the editor.
	 */
	public void eraseEditQuantityTask() {
		// Labels are disposed along with the texts. After this, codeText, nameText and
		// descriptionText refer to disposed widgets until drawEditQuantityTask runs again.
		Control allControls[] = editComposite.getChildren();

		for (Control c : allControls) {
			c.dispose();
		}
	}

	/**
	 * Fill the Edit Quantity Task composite with the right data.
	 * 
	 * @param code
	 * @param name
	 * @param description
	 */
	public void fillEditQuantityTask(int code, String name, String description) {

		// Requires drawEditQuantityTask to have run since the last erase, or these widgets are
		// disposed or null.
		codeText.setText(Integer.toString(code));
		nameText.setText(name);
		descriptionText.setText(description);
	}

	/**
	 * Fill the tree view with a given contents {blockName{groupName{quantity
	 * tasks}}}. Blocks are sorted by the code read with
	 * Util.getCodeFromString.
	 * 
	 * @param blockQuantityTasks
	 *            Contents {blockName{groupName{quantity tasks}}}
	 */
	public void fillQuantityTasksTree(
			Map<String, Map<String, List<String>>> blockQuantityTasks) {

		quantityTasksTree.removeAll();

		List<String> blockStrList = new LinkedList<String>(
				blockQuantityTasks.keySet());
		// Blocks are ordered by their numeric code, so code 2 comes before code 10, which plain
		// string ordering need not give. Groups and quantity tasks keep the iteration order of the
		// map and lists they come from.
		Collections.sort(blockStrList, new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				Integer id1 = Util.getCodeFromString(o1);
				Integer id2 = Util.getCodeFromString(o2);
				return id1.compareTo(id2);
			}
		});

		for (String blockStr : blockStrList) {

			TreeItem item0 = new TreeItem(quantityTasksTree, SWT.NONE);
			item0.setText(blockStr);

			for (String groupStr : blockQuantityTasks.get(blockStr).keySet()) {

				TreeItem item1 = new TreeItem(item0, SWT.NONE);
				item1.setText(groupStr);

				for (String quantityTaskStr : blockQuantityTasks.get(blockStr)
						.get(groupStr)) {

					TreeItem item2 = new TreeItem(item1, SWT.NONE);
					item2.setText(quantityTaskStr);
				}
			}
		}
		// Rebuilding the tree drops the selection, so the editor is cleared to avoid showing a
		// task that is no longer selected.
		eraseEditQuantityTask();
	}

	/**
	 * Add a new item to the tree.
	 * 
	 * @param itemLevel
	 *            Either BLOCK_LEVEL, GROUP_LEVEL, or QUANTITY_TASK_LEVEL.
	 * @param itemId
	 *            The code of the item.
	 * @param itemName
	 *            The name of the item.
	 * @param parentItemId
	 *            The parent item code.
	 */
	public void addItem(int itemLevel, int itemId, String itemName,
			int parentItemId) {

		// Guards against calls that arrive after the view's widgets have been disposed.
		if (!quantityTasksTree.isDisposed()) {
			for (TreeItem blockTreeItem : quantityTasksTree.getItems()) {
				// Only GROUP_LEVEL and QUANTITY_TASK_LEVEL insert anything; any other level,
				// BLOCK_LEVEL included, leaves the tree unchanged. The parent is matched by code
				// alone and the first match in tree order wins, so for a quantity task the first
				// group with that code in any block receives it.
				if (itemLevel == GROUP_LEVEL) {
					if (Util.getCodeFromString(blockTreeItem.getText()) == parentItemId) {
						TreeItem item = new TreeItem(blockTreeItem, SWT.NONE);
						item.setText(Util.createStringFromNameAndCode(itemId,
								itemName));
						// setSelection does not send an SWT Selection event, so the tree listener
						// does not run here and the button states have to be set by hand to match
						// a selected item.
						quantityTasksTree.setSelection(item);
						addQuantityTaskButton.setEnabled(true);
						removeQuantityTaskButton.setEnabled(false);
						return;
					}
				} else {
					if (itemLevel == QUANTITY_TASK_LEVEL) {
						for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
							if (Util.getCodeFromString(groupTreeItem.getText()) == parentItemId) {
								TreeItem item = new TreeItem(groupTreeItem,
										SWT.NONE);
								item.setText(Util.createStringFromNameAndCode(
										itemId, itemName));
								quantityTasksTree.setSelection(item);
								addQuantityTaskButton.setEnabled(false);
								removeQuantityTaskButton.setEnabled(true);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Remove a Tree item.
	 * 
	 * @param itemLevel
	 *            The level on the tree of the item that is being removed.
	 * @param itemId
	 *            The code of the item being removed.
	 * @return True if the item was succesfully removed, and false otherwise.
	 */
	public boolean removeItem(int itemLevel, int itemId) {
		if (!quantityTasksTree.isDisposed()) {
			for (TreeItem blockTreeItem : quantityTasksTree.getItems()) {
				// Levels are tested with "<", not "==": any level below GROUP_LEVEL searches
				// blocks, GROUP_LEVEL searches groups, and QUANTITY_TASK_LEVEL or higher searches
				// quantity tasks. Only the first item whose code matches is disposed. Returns
				// false when the tree is disposed or nothing matches.
				if (itemLevel < GROUP_LEVEL) {
					if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
						blockTreeItem.dispose();
						eraseEditQuantityTask();
						removeQuantityTaskButton.setEnabled(false);
						return true;
					}
				} else {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
						if (itemLevel < QUANTITY_TASK_LEVEL) {
							if (Util.getCodeFromString(groupTreeItem.getText()) == itemId) {
								groupTreeItem.dispose();
								eraseEditQuantityTask();
								removeQuantityTaskButton.setEnabled(false);
								return true;
							}
						} else {
							for (TreeItem quantityTaskTreeItem : groupTreeItem
									.getItems()) {
								if (Util.getCodeFromString(quantityTaskTreeItem
										.getText()) == itemId) {
									quantityTaskTreeItem.dispose();
									eraseEditQuantityTask();
									removeQuantityTaskButton.setEnabled(false);
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	public void updateNameOfItem(int itemLevel, int itemId, String newName) {

		if (!quantityTasksTree.isDisposed()) {
			for (TreeItem blockTreeItem : quantityTasksTree.getItems()) {
				// Uses the same level rule as removeItem. The text is rebuilt from itemId and the
				// new name, so the item stays readable by Util.getCodeFromString.
				if (itemLevel < GROUP_LEVEL) {
					if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
						blockTreeItem.setText(Util.createStringFromNameAndCode(
								itemId, newName));
						return;
					}
				} else {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
						if (itemLevel < QUANTITY_TASK_LEVEL) {
							if (Util.getCodeFromString(groupTreeItem.getText()) == itemId) {
								groupTreeItem
										.setText(Util.createStringFromNameAndCode(
												itemId, newName));
								return;
							}
						} else {
							for (TreeItem quantityTaskTreeItem : groupTreeItem
									.getItems()) {
								if (Util.getCodeFromString(quantityTaskTreeItem
										.getText()) == itemId) {
									quantityTaskTreeItem
											.setText(Util.createStringFromNameAndCode(
													itemId, newName));
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	public EViewState getState() {
		return state;
	}

	public void setState(EViewState state) {

		EViewState oldState = this.state;
		// Returning early on an equal state means modifyState is called only on a real change.
		// This needs the state to be non-null, which the constructor guarantees by setting
		// RESETED.
		if (oldState.equals(state)) {
			return;
		}

		this.state = state;
		super.modifyState(state);

		// In READ_ONLY the Apply and Cancel buttons keep whatever enabled state they had before.
		if (state == EViewState.READ_ONLY) {
			setEditable(false);
		} else {
			setEditable(true);

			if (!applyButton.isDisposed() && !cancelButton.isDisposed()) {
				// Apply and Cancel are enabled exactly while there are unsaved changes. Every
				// other editable state disables them.
				if (state == EViewState.MODIFIED) {
					applyButton.setEnabled(true);
					cancelButton.setEnabled(true);
				} else {
					applyButton.setEnabled(false);
					cancelButton.setEnabled(false);
				}
			}
		}
	}

	private void setEditable(boolean enable) {
		// nothing to do;
	}

	/**
	 * Passing the focus request to the form.
	 */
	public void setFocus() {
		form.setFocus();
	}

	/**
	 * @return the controller
	 */
	@Override
	public IController getController() {
		return controller;
	}

	/**
	 * @return the form
	 */
	@Override
	public Form getForm() {
		return form;
	}

	/**
	 * This method free the widgets created and need to be call at last.
	 */
	@Override
	public void dispose() {
		// The controller releases its resources first, then the toolkit disposes the form widgets
		// it created. super.dispose comes last.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	/**
	 * Open a dialog in the view telling the user that he is trying to do some
	 * unsafe action.
	 * 
	 * @param msg
	 *            The message of the unsafe action.
	 */
	public void openUnsafeDialog(String msg) {

		// The hint is appended to the caller's message, so the message should list the dependences
		// the user has to resolve.
		msg += ("\n In order to do this action, you need to resolve the dependences listed above.");

		Assert.showMessageDlg("It is not safe to do this action", msg);
	}
	
	// === auxiliary methods with the save view mechanism =====================================================//

	/**
	 * Prompt the user to save the resource. The answers yes, no and cancel are
	 * mapped to the YES, NO and CANCEL constants; any other answer returns
	 * DEFAULT.
	 * 
	 * @return
	 */
	public int promptToSaveOnClose() {

		// Only asks the user when there are unsaved changes. Otherwise it returns NO, so the view
		// closes without saving.
		if (this.getState().equals(EViewState.MODIFIED)) {

			int code = Assert.showMessageBox("MPhyScaS",
					"The data inserted in the Quantity Tasks view is not saved. Do "
							+ "you want to save this data now?");

			switch (code) {
			case SWT.YES:
				// On YES the workbench goes on to call doSave.
				return ISaveablePart2.YES;
			case SWT.NO:
				// Discards the changes, then removes the controller registered under this view's
				// ID.
				this.controller.cancelData();

				// The controller saved occultly the sate of the view. Remove
				// this data.
				this.controller.removeController(ID);

				return ISaveablePart2.NO;
			case SWT.CANCEL:
				return ISaveablePart2.CANCEL;
			// Any other dialog answer is handed back as DEFAULT.
			default:
				return ISaveablePart2.DEFAULT;
			}
		}

		// do not need to save, proceed
		return ISaveablePart2.NO;
	}

	/**
	 * Do the save action by delegating it to the controller.
	 */
	public void doSave(IProgressMonitor monitor) {

		this.controller.saveData();
	}

	/**
	 * The view does not allow Save As action.
	 */
	public void doSaveAs() {
	}

	/**
	 * Function allowed by Eclipse SDK to dialog to know if the current status of
	 * the viewn is right saved. If not, the method will prompts the user to save
	 * the resource. If the user cancel, the close will be aborted.
	 */
	public boolean isDirty() {
		// This is the dirty flag the workbench uses to decide whether to prompt on close. It
		// follows the MODIFIED state alone.
		return this.getState().equals(EViewState.MODIFIED);
	}

	/**
	 * The view does not allow Save As action.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Confirm if the file need to be saved when the view is terminate.
	 */
	public boolean isSaveOnCloseNeeded() {

		// This need be true allways. And the promptToSaveOnClose method will
		// save the quantity task configuration only if the it's state is
		// EViewState.Modified.
		return true;
	}

	// = END: auxiliary methods with the save view mechanism ==================================================//
}
