/*
 * Builds an Eclipse Forms view for editing blocks: one section holds a table listing every block
 * by code, name and description, and the other shows the selected block's fields, states and
 * algorithms. The view only draws widgets and passes user actions to a BlocksViewController, which
 * calls back into the public fill, add, remove and update methods to change what is shown.
 * Wherever the view must tell the controller which block is meant, it parses the first column's
 * text as the integer block code. drawEditBlock rebuilds the edit widgets and eraseEditBlock
 * disposes them, so those widgets exist only between the two calls. The state field drives the
 * Apply and Cancel buttons and the save-on-close prompt.
 */
package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.BlocksViewController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class BlocksView extends AbstractView implements ISaveablePart2 {

	/**
	 * Key under which the controller is registered in the main controller's list; dispose and
	 * promptToSaveOnClose remove it by this key.
	 */
	public static final String ID = "MPhyScas.builder.view.blocks";

	public static final String NAME = "Edit Blocks";

	/**
	 * Current view state; set to RESETED by the constructor and changed only through setState,
	 * which ignores a state equal to the current one.
	 */
	private EViewState state = null;

	private BlocksViewController controller = null;

	private FormToolkit toolKit;

	private Form form;

	private GridLayout formLayout;

	private GridLayout blocksLayout;

	private GridLayout editLayout;

	private GridLayout buttonsLayout;

	/**
	 * One scratch GridData reference shared by the whole layout code; a new instance is created
	 * before each setLayoutData call, so no two controls share layout data.
	 */
	private GridData gd;

	private Section blocksSection;

	private Section editSection;

	private Composite blocksComposite;

	private Composite editComposite;

	private Composite buttonsComposite;

	private Table blocksTable;

	private TableColumn codeColumn;

	private TableColumn nameColumn;

	private TableColumn descriptionColumn;

	private Button addStatesButton;

	private Button removeStatesButton;

	private Button addAlgorithmsButton;

	private Button removeAlgorithmsButton;

	private Button okButton;

	private Button cancelButton;

	private Button applyButton;

	private Label codeLabel;

	private Label nameLabel;

	private Label descriptionLabel;

	private Label statesLabel;

	private Label algorithmsLabel;

	private Text codeText;

	private Text nameText;

	private Text descriptionText;

	/**
	 * Items of this list and of algorithmsList are replaced by fillEditBlock and changed one by
	 * one by the add and remove methods below.
	 */
	private List statesList;

	private List algorithmsList;

	/**
	 * Exists only while the states selection dialog is open; fillDialogStatesList writes into it,
	 * so the controller may fill it only after the dialog has created it.
	 */
	private List dialogStatesList;

	/**
	 * Creates the controller and registers this view with it before any widget exists, so the
	 * controller must not touch widgets until createPartControl runs.
	 */
	public BlocksView() {
		this.controller = new BlocksViewController(Activator.mainController);
		this.controller.setView(this);
		this.state = EViewState.RESETED;
	}

	public void createPartControl(Composite parent) {
		this.toolKit = new FormToolkit(parent.getDisplay());

		this.form = this.toolKit.createForm(parent);
		this.form.setText("Blocks");

		// Two columns of equal width, one for the blocks section and one for the edit section.
		this.formLayout = new GridLayout(2, true);
		this.form.getBody().setLayout(this.formLayout);

		this.toolKit.decorateFormHeading(this.form);

		// Blocks section
		this.blocksSection = this.toolKit.createSection(this.form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED);
		this.blocksSection.setSeparatorControl(this.toolKit.createSeparator(
				this.blocksSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		this.blocksSection.setText("Blocks");

		this.blocksComposite = this.toolKit.createComposite(
				this.blocksSection, SWT.WRAP);
		this.blocksLayout = new GridLayout();
		this.blocksComposite.setLayout(this.blocksLayout);

		this.blocksTable = this.toolKit.createTable(this.blocksComposite,
				SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
		this.blocksTable.setHeaderVisible(true);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.blocksTable.setLayoutData(this.gd);
		this.blocksTable
				.setToolTipText("This table shows the created blocks");

		this.codeColumn = new TableColumn(this.blocksTable, SWT.NONE);
		this.codeColumn.setText("Code");
		this.codeColumn.setWidth(60);

		this.nameColumn = new TableColumn(this.blocksTable, SWT.NONE);
		this.nameColumn.setText("Name");
		this.nameColumn.setWidth(200);

		this.descriptionColumn = new TableColumn(this.blocksTable, SWT.NONE);
		this.descriptionColumn.setText("Description");
		this.descriptionColumn.setWidth(450);

		// The table is single-selection, so element 0 of the selection is the clicked row; its
		// first cell holds the block code, e.g. a row "3", "Solver", "..." makes the controller
		// load block 3.
		this.blocksTable.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				TableItem selected = BlocksView.this.blocksTable
						.getSelection()[0];
				int blockCode = Integer.parseInt(selected.getText(0));
				BlocksView.this.controller.fillEditBlock(blockCode);
			}
		});

		this.toolKit.paintBordersFor(this.blocksComposite);
		this.blocksSection.setClient(this.blocksComposite);

		// A new GridData is needed because the table above already owns the previous instance.
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.blocksSection.setLayoutData(this.gd);

		// Edit Block section
		this.editSection = this.toolKit.createSection(this.form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED);
		this.editSection.setSeparatorControl(this.toolKit.createSeparator(
				this.editSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		this.editSection.setText("Block: ");

		// The edit composite starts empty; its three-column grid is filled later by drawEditBlock.
		this.editComposite = this.toolKit.createComposite(this.editSection,
				SWT.WRAP);
		this.editLayout = new GridLayout(3, false);
		this.editComposite.setLayout(this.editLayout);

		this.toolKit.paintBordersFor(this.editComposite);
		this.editSection.setClient(this.editComposite);

		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.editSection.setLayoutData(this.gd);

		// Buttons Composite
		this.buttonsComposite = this.toolKit.createComposite(this.form
				.getBody(), SWT.WRAP | SWT.BORDER);
		// Four columns: the filler composite followed by the OK, Cancel and Apply buttons.
		this.buttonsLayout = new GridLayout(4, false);
		this.buttonsComposite.setLayout(this.buttonsLayout);

		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);

		// an extra composite for better appearence of the buttons composite
		Composite c = this.toolKit.createComposite(this.buttonsComposite,
				SWT.NULL);
		// The filler takes all spare horizontal space in the first column, which pushes the three
		// buttons to the right end.
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(this.gd);

		// Buttons
		this.okButton = this.toolKit.createButton(this.buttonsComposite,
				"     OK     ", SWT.PUSH);
		this.okButton
				.setToolTipText("Save all data inserted and close the view");
		this.okButton.setImage(ImageFactory
				.getImage(ImageFactory.OK_BUTTON_IMG));
		this.okButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// Saves only when there are unsaved changes; the view is hidden in either case.
				if (BlocksView.this.state == EViewState.MODIFIED) {
					BlocksView.this.controller.saveData();
				}
				getViewSite().getPage().hideView(BlocksView.this);
			}
		});

		this.cancelButton = this.toolKit.createButton(this.buttonsComposite,
				" Cancel ", SWT.PUSH);
		this.cancelButton
				.setToolTipText("Cancel component configuration. All data inserted will be lost");
		this.cancelButton.setImage(ImageFactory
				.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		// Cancel and Apply start disabled; setState enables both only when the state becomes
		// MODIFIED.
		this.cancelButton.setEnabled(false);
		this.cancelButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// Discards the pending changes through the controller before the view is hidden.
				BlocksView.this.controller.cancelData();
				getViewSite().getPage().hideView(BlocksView.this);
			}
		});

		this.applyButton = this.toolKit.createButton(this.buttonsComposite,
				"  Apply  ", SWT.PUSH);
		this.applyButton.setToolTipText("Save all data inserted");
		this.applyButton.setImage(ImageFactory
				.getImage(ImageFactory.APPLY_BUTTON_IMG));
		this.applyButton.setEnabled(false);
		this.applyButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				BlocksView.this.controller.saveData();
				// Only Apply is disabled here; Cancel keeps its current enabled state until the
				// controller calls setState.
				BlocksView.this.applyButton.setEnabled(false);
			}
		});

		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.applyButton.setLayoutData(this.gd);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.cancelButton.setLayoutData(this.gd);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(this.gd);

		this.toolKit.paintBordersFor(this.buttonsComposite);

		// Called last, after every widget exists, because the controller fills the table and may
		// call drawEditBlock and setState, which touch these widgets.
		this.controller.fillView();
		this.controller.verifyViewDataCorrectness();
	}

	/**
	 * Replaces all rows, one per String array in column order code, name, description, selects row
	 * index and loads that block into the edit section; index must name an existing row whenever
	 * the list is not empty. An empty list clears the edit section instead, so it ends with no
	 * controls.
	 */
	public void fillBlocksTable(java.util.List<String[]> blocks, int index) {
		this.blocksTable.removeAll();

		for (String[] block : blocks) {
			TableItem item = new TableItem(this.blocksTable, SWT.NONE);
			item.setText(block);
		}

		this.blocksTable.setSelection(index);

		// The count is read after filling, so an empty blocks list never reaches getItem.
		if (this.blocksTable.getItemCount() > 0) {
			this.controller.fillEditBlock(Integer.parseInt(this.blocksTable
					.getItem(index).getText(0)));
		} else {
			this.eraseEditBlock();
		}
	}

	/**
	 * Draws the editBlock form, replacing any previous contents.
	 */
	public void drawEditBlock() {
		// Disposes the old controls first; otherwise each call would append another full set of
		// fields to the three-column grid.
		this.eraseEditBlock();
		// The row being edited. On GTK the focus-out of a field arrives after the table selection
		// has moved, so the fields commit to this row, not to the row selected then.
		final int editedIndex = this.blocksTable.getSelectionIndex();

		/*
		 * Create the editBlock form
		 */

		this.codeLabel = this.toolKit.createLabel(this.editComposite, "Code:",
				SWT.NONE);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.codeLabel.setLayoutData(this.gd);

		// Block codes are assigned elsewhere, so the code field is read-only both by style and by
		// setEditable.
		this.codeText = this.toolKit.createText(this.editComposite, "",
				SWT.BORDER | SWT.READ_ONLY);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 2;
		this.codeText.setLayoutData(this.gd);
		this.codeText.setEditable(false);

		this.nameLabel = this.toolKit.createLabel(this.editComposite, "Name:",
				SWT.NONE);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.nameLabel.setLayoutData(this.gd);

		this.nameText = this.toolKit.createText(this.editComposite, "",
				SWT.BORDER);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 2;
		this.nameText.setLayoutData(this.gd);

		this.nameText.addListener(SWT.FocusOut, new Listener() {

			public void handleEvent(Event event) {
				// Uses the captured row index rather than the current selection and passes it on,
				// so the controller can update the right row through updateBlockRow.
				TableItem selected = BlocksView.this.blocksTable
						.getItem(editedIndex);
				int blockCode = Integer.parseInt(selected.getText(0));
				BlocksView.this.controller.editBlock(blockCode, "name",
						BlocksView.this.nameText.getText(), editedIndex);
			}
		});

		this.descriptionLabel = this.toolKit.createLabel(this.editComposite,
				"Description:", SWT.NONE);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END
				| GridData.VERTICAL_ALIGN_BEGINNING);
		this.descriptionLabel.setLayoutData(this.gd);

		this.descriptionText = this.toolKit
				.createText(this.editComposite, "", SWT.MULTI | SWT.V_SCROLL
						| SWT.BORDER | SWT.WRAP);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 2;
		this.descriptionText.setLayoutData(this.gd);

		this.descriptionText.addListener(SWT.FocusOut, new Listener() {

			public void handleEvent(Event event) {
				TableItem selected = BlocksView.this.blocksTable
						.getItem(editedIndex);
				int blockCode = Integer.parseInt(selected.getText(0));
				BlocksView.this.controller.editBlock(blockCode,
						"description",
						BlocksView.this.descriptionText.getText(), editedIndex);
			}
		});

		this.statesLabel = this.toolKit.createLabel(this.editComposite,
				"States:", SWT.NONE);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END
				| GridData.VERTICAL_ALIGN_BEGINNING);
		// Spans two rows so the label lines up with the list, which sits beside the Add and Remove
		// buttons stacked in the third column.
		this.gd.verticalSpan = 2;
		this.statesLabel.setLayoutData(this.gd);

		this.statesList = new List(this.editComposite, SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 2;
		this.statesList.setLayoutData(this.gd);

		this.statesList.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// Remove becomes usable only after a state is selected, so its handler normally
				// sees a valid selection index.
				BlocksView.this.removeStatesButton.setEnabled(true);
			}
		});

		this.addStatesButton = this.toolKit.createButton(this.editComposite,
				"   Add   ", SWT.PUSH);
		this.addStatesButton.setImage(ImageFactory
				.getImage(ImageFactory.ADD_ICON));
		this.gd = new GridData(
				GridData.VERTICAL_ALIGN_BEGINNING
						| GridData.HORIZONTAL_ALIGN_BEGINNING);
		this.addStatesButton.setLayoutData(this.gd);

		this.addStatesButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				Shell parent = br.upe.dsc.mphyscas.core.rcp.Activator
						.getDefaultShell();
				// Application-modal shell, so the user cannot change the selected block while the
				// dialog is open; the block code is read from the table when the user presses Add
				// to Block.
				final Shell dialog = new Shell(parent, SWT.APPLICATION_MODAL
						| SWT.DIALOG_TRIM);
				dialog.setSize(300, 300);

				dialog.setText("States selection");
				dialog.setLayout(new GridLayout());

				Composite listComposite = new Composite(dialog, SWT.NONE);
				GridLayout listLayout = new GridLayout(1, false);
				listComposite.setLayout(listLayout);
				BlocksView.this.gd = new GridData(GridData.FILL_BOTH);
				listComposite.setLayoutData(BlocksView.this.gd);

				Label selectLabel = new Label(listComposite, SWT.NONE);
				selectLabel.setText("Select states to be added:");
				BlocksView.this.gd = new GridData(
						GridData.FILL_HORIZONTAL);
				selectLabel.setLayoutData(BlocksView.this.gd);

				BlocksView.this.dialogStatesList = new List(listComposite,
						SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				BlocksView.this.gd = new GridData(GridData.FILL_BOTH);
				BlocksView.this.dialogStatesList
						.setLayoutData(BlocksView.this.gd);
				// Must follow the creation of dialogStatesList, since the controller fills that
				// field through fillDialogStatesList.
				BlocksView.this.controller.fillDialogStatesList();

				Composite buttonComposite = new Composite(dialog, SWT.NONE);
				GridLayout buttonLayout = new GridLayout(2, false);
				buttonComposite.setLayout(buttonLayout);
				BlocksView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				buttonComposite.setLayoutData(BlocksView.this.gd);

				final Button addStateButton = new Button(buttonComposite,
						SWT.PUSH);
				addStateButton.setText("Add to Block");
				
				// Enables the button only when the controller put at least one state in the dialog
				// list.
				if (BlocksView.this.dialogStatesList.getItemCount() == 0) {
					addStateButton.setEnabled(false);
				} else {
					addStateButton.setEnabled(true);
				}
				
				addStateButton.setImage(ImageFactory
						.getImage(ImageFactory.ADD_ICON));
				BlocksView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				addStateButton.setLayoutData(BlocksView.this.gd);
				// Disables the button again whatever the count check above decided, so only a
				// selection in the dialog list enables it.
				addStateButton.setEnabled(false);

				addStateButton.addListener(SWT.Selection, new Listener() {

					public void handleEvent(Event event) {
						// Takes every selected entry, since the dialog list allows multiple
						// selection, and hands them with the current block code to the controller,
						// which is expected to add them through addEditBlockStates.
						String[] selectedItems = BlocksView.this.dialogStatesList.getSelection();
						int blockCode = Integer
								.parseInt(BlocksView.this.blocksTable
										.getSelection()[0].getText(0));
						BlocksView.this.controller.addStatesToBlock(
								selectedItems, blockCode);
						
						// Re-checks the dialog list after the controller call, so the button stays
						// enabled only while something is still selected there.
						if (BlocksView.this.dialogStatesList
								.getSelection().length > 0) {
							addStateButton.setEnabled(true);
						} else {
							addStateButton.setEnabled(false);
						}
					}

				});

				Button okStateButton = new Button(buttonComposite, SWT.PUSH);
				okStateButton.setText("   Close   ");
				okStateButton
						.setImage(ImageFactory
								.getImage(ImageFactory.OK_BUTTON_IMG));
				BlocksView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				okStateButton.setLayoutData(BlocksView.this.gd);

				okStateButton.addListener(SWT.Selection, new Listener() {

					public void handleEvent(Event event) {
						// Closing and disposing the shell ends the event loop at the end of the
						// Add handler.
						dialog.close();
						dialog.dispose();
					}

				});

				BlocksView.this.dialogStatesList.addListener(
						SWT.Selection, new Listener() {

							public void handleEvent(Event event) {

								// Only enables; deselecting everything does not disable the button
								// here.
								if (BlocksView.this.dialogStatesList
										.getSelection().length > 0) {
									addStateButton.setEnabled(true);
								}

							}

						});

				// The loop below runs the event queue until the dialog is disposed, so the Add
				// handler does not return while the dialog is open.
				dialog.open();
				
				Display display = parent.getDisplay();
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		});

		this.removeStatesButton = this.toolKit.createButton(this.editComposite,
				"Remove", SWT.PUSH);
		this.removeStatesButton.setImage(ImageFactory
				.getImage(ImageFactory.REMOVE_ICON));
		this.gd = new GridData(
				GridData.VERTICAL_ALIGN_BEGINNING
						| GridData.HORIZONTAL_ALIGN_BEGINNING);
		this.removeStatesButton.setLayoutData(this.gd);
		this.removeStatesButton.setEnabled(false);

		this.removeStatesButton.addListener(SWT.Selection,
				new Listener() {

					public void handleEvent(Event event) {
						int blockCode = Integer
								.parseInt(BlocksView.this.blocksTable
										.getSelection()[0].getText(0));
						// Passes the list position, not the text; the controller is expected to
						// answer through removeEditBlockState with the state's name.
						BlocksView.this.controller.removeStateFromBlock(
								BlocksView.this.statesList.getSelectionIndex(),
								blockCode);
					}
				});

		this.algorithmsLabel = this.toolKit.createLabel(this.editComposite,
				"   Algorithms:", SWT.NONE);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END
				| GridData.VERTICAL_ALIGN_BEGINNING);
		this.gd.verticalSpan = 2;
		this.algorithmsLabel.setLayoutData(this.gd);

		this.algorithmsList = new List(this.editComposite, SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 2;
		this.algorithmsList.setLayoutData(this.gd);

		this.algorithmsList.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				BlocksView.this.removeAlgorithmsButton.setEnabled(true);
			}
		});

		this.addAlgorithmsButton = this.toolKit.createButton(
				this.editComposite, "   Add   ", SWT.PUSH);
		this.addAlgorithmsButton.setImage(ImageFactory
				.getImage(ImageFactory.ADD_ICON));
		this.gd = new GridData(
				GridData.VERTICAL_ALIGN_BEGINNING
						| GridData.HORIZONTAL_ALIGN_BEGINNING);
		this.addAlgorithmsButton.setLayoutData(this.gd);

		this.addAlgorithmsButton.addListener(SWT.Selection,
				new Listener() {

					public void handleEvent(Event event) {
						// The controller picks the algorithm to add and reports it through
						// addEditBlockAlgorithms; containsAlgorithm lets it test for a duplicate
						// first.
						int blockCode = Integer
								.parseInt(BlocksView.this.blocksTable
										.getSelection()[0].getText(0));
						BlocksView.this.controller
								.browseAlgorithms(blockCode);
					}
				});

		this.removeAlgorithmsButton = this.toolKit.createButton(
				this.editComposite, "Remove", SWT.PUSH);
		this.removeAlgorithmsButton.setImage(ImageFactory
				.getImage(ImageFactory.REMOVE_ICON));
		this.gd = new GridData(
				GridData.VERTICAL_ALIGN_BEGINNING
						| GridData.HORIZONTAL_ALIGN_BEGINNING);
		this.removeAlgorithmsButton.setLayoutData(this.gd);
		this.removeAlgorithmsButton.setEnabled(false);

		this.removeAlgorithmsButton.addListener(SWT.Selection,
				new Listener() {

					public void handleEvent(Event event) {
						int blockCode = Integer
								.parseInt(BlocksView.this.blocksTable
										.getSelection()[0].getText(0));
						BlocksView.this.controller.removeAlgorithmFromBlock(
								BlocksView.this.algorithmsList
										.getSelectionIndex(), blockCode);
					}
				});

		// Relayout is required because the controls were created after the composite was last laid
		// out; without it the new fields would not get their size.
		this.editComposite.layout(true);
		this.editComposite.redraw();
	}

	/**
	 * Erases the contents of the editBlock form.
	 */
	public void eraseEditBlock() {
		// Disposes every child, which also drops the listeners attached by drawEditBlock; the
		// fields hold disposed widgets until drawEditBlock runs again.
		for (Control c : this.editComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Requires drawEditBlock to have run since the last erase, because it writes into the edit
	 * widgets; both lists are cleared before refilling, so repeated calls do not accumulate items.
	 */
	public void fillEditBlock(int code, String name, String description,
			java.util.List<String> states, java.util.List<String> algorithms) {
		this.codeText.setText(Integer.toString(code));
		this.nameText.setText(name);
		this.descriptionText.setText(description);

		this.statesList.removeAll();

		for (String state : states) {
			this.statesList.add(state);
		}

		this.algorithmsList.removeAll();

		for (String algorithm : algorithms) {
			this.algorithmsList.add(algorithm);
		}

	}

	/**
	 * Clears and refills the dialog list; valid only while the states dialog is open.
	 */
	public void fillDialogStatesList(java.util.List<String> list) {
		this.dialogStatesList.removeAll();

		for (String item : list) {
			this.dialogStatesList.add(item);
		}

	}

	/**
	 * Appends each given state at the end of the list without checking for duplicates.
	 */
	public void addEditBlockStates(String[] states) {
		for (String state : states) {
			this.statesList.add(state);
		}
	}

	public void removeEditBlockState(String state) {
		// The focus index is read before removing, so the selection can stay in the same place
		// afterwards.
		int index = this.statesList.getFocusIndex();
		// SWT removes the first item equal to the string, so with duplicate names the first
		// occurrence goes.
		this.statesList.remove(state);

		if (this.statesList.getItemCount() == 0) {
			this.removeStatesButton.setEnabled(false);
		} else {
			// Keeps the same position when an item follows it, otherwise moves up one; with three
			// items and index 2 removed, two remain, 2 is not below the count, so index 1 is
			// selected.
			if (this.statesList.getItemCount() > index) {
				this.statesList.setSelection(index);
			} else {
				this.statesList.setSelection(index - 1);
			}
		}
	}

	/**
	 * Appends one algorithm; duplicates are not checked here, containsAlgorithm exists for that.
	 */
	public void addEditBlockAlgorithms(String algorithm) {
		this.algorithmsList.add(algorithm);
	}

	/**
	 * Same reselection rule as removeEditBlockState: the same position if it still exists,
	 * otherwise the one before it, and Remove is disabled once the list is empty.
	 */
	public void removeEditBlockAlgorithm(String algorithm) {
		int index = this.algorithmsList.getFocusIndex();
		this.algorithmsList.remove(algorithm);

		if (this.algorithmsList.getItemCount() == 0) {
			this.removeAlgorithmsButton.setEnabled(false);
		} else {
			if (this.algorithmsList.getItemCount() > index) {
				this.algorithmsList.setSelection(index);
			} else {
				this.algorithmsList.setSelection(index - 1);
			}
		}
	}

	public boolean containsAlgorithm(String algorithm) {
		// indexOf matches the whole string exactly and returns -1 when absent.
		if (this.algorithmsList.indexOf(algorithm) != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The caller's message is expected to list the dependencies; the fixed text telling the user
	 * to resolve them is appended on a new line.
	 */
	public void openUnsafeDialog(String msg) {
		msg = msg
				+ "\n In order to do this action, you need to resolve the "
				+ "dependences listed above.";
		Assert.showMessageDlg("It is not safe to do this action", msg);
	}

	public void setFocus() {
		this.form.setFocus();
	}

	@Override
	public void dispose() {
		// Lets the controller release its resources before it is removed from the main
		// controller's list under this view's ID.
		this.controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		super.dispose();
	}

	public EViewState getState() {
		return this.state;
	}

	public void setState(EViewState state) {
		EViewState oldState = this.getState();
		// Returns early on an unchanged state, so modifyState and the button updates run only on a
		// real change.
		if (oldState.equals(state)) {
			return;
		}
		this.state = state;

		super.modifyState(state);
		if (state == EViewState.READ_ONLY) {
			this.setEditable(false);
		} else {
			this.setEditable(true);

			// The buttons may already be disposed when the state changes during close, so they are
			// touched only while both still exist.
			if (!this.applyButton.isDisposed()
					&& !this.cancelButton.isDisposed()) {
				if (state == EViewState.MODIFIED) {
					this.applyButton.setEnabled(true);
					this.cancelButton.setEnabled(true);
				} else {
					this.applyButton.setEnabled(false);
					this.cancelButton.setEnabled(false);
				}
			}
		}
	}

	private void setEditable(boolean enable) {
	}

	@Override
	public BlocksViewController getController() {
		return this.controller;
	}

	/**
	 * Sets every column of the row at index in table order: code, name, description.
	 */
	public void updateBlockRow(int index, String[] block) {
		this.blocksTable.getItem(index).setText(block);
	}

	public void selectBlock(int code) {
		// Scans all rows and selects the one whose code matches; with no match the selection is
		// left unchanged.
		for (TableItem item : this.blocksTable.getItems()) {
			if (Integer.parseInt(item.getText(0)) == code) {
				this.blocksTable.setSelection(item);
			}
		}
	}

	@Override
	public Form getForm() {
		return this.form;
	}

	public int getSelectedBlockCode() {
		// Requires a selected row; the block code is parsed from its first column.
		return Integer.parseInt(this.blocksTable.getSelection()[0].getText(0));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISaveablePart2#promptToSaveOnClose()
	 */
	public int promptToSaveOnClose() {

		// Asks only when there are unsaved changes; otherwise closing needs no prompt.
		if (this.getState().equals(EViewState.MODIFIED)) {
			switch (Assert.showMessageBox(
					"MPhyScaS",
					"The data inserted in the Edit Blocks " +
					"view is not saved. Do you want to save this data now?")) {
			case SWT.YES:
				// YES lets the workbench save through doSave, which calls saveData.
				return ISaveablePart2.YES;
			case SWT.NO:
				// NO discards the pending changes and unregisters the controller under this view's
				// ID before the view closes.
				this.controller.cancelData();
				this.controller.removeController(
						BlocksView.ID);
				return ISaveablePart2.NO;
			case SWT.CANCEL:
				return ISaveablePart2.CANCEL;
			default:
				return ISaveablePart2.DEFAULT;
			}
		} else {
			// The view isn't modified, so it is safe to close it
			return ISaveablePart2.NO;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.ISaveablePart#doSave(org.eclipse.core.runtime
	 * .IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		// Saves unconditionally; callers such as the OK button check the state first.
		this.controller.saveData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISaveablePart#doSaveAs()
	 */
	public void doSaveAs() {
		// no save as operation is allowed. Only ok, apply and cancel buttons
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISaveablePart#isDirty()
	 */
	public boolean isDirty() {
		// Dirty exactly when the state is MODIFIED, the same condition that enables Apply and
		// Cancel.
		return this.getState().equals(EViewState.MODIFIED);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		// no save as operation is allowed. Only ok, apply and cancel buttons
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISaveablePart2#isSaveOnCloseNeeded()
	 */
	public boolean isSaveOnCloseNeeded() {
		// Always true; whether anything is saved is decided by isDirty and promptToSaveOnClose.
		return true;
	}

}
