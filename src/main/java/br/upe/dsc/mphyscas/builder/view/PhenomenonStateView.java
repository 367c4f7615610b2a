package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.PhenomenonStateViewController;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class represents the PhenomenonState View.
 *
 */
public class PhenomenonStateView extends AbstractView implements ISaveablePart2 {

	/** The identifier of this view. */
	public static final String ID = "MPhyScas.builder.view.phenomenonState";

	/** The name of this view. */
	public static final String NAME = "Phenomenon-State Relation";

	/**
	 * These are tree depths: a root item is a block, its children are groups, then phenomena, then
	 * states. addItem, removeItem and updateNameOfItem compare them with < and >=, so their
	 * relative order must stay block < group < phenomenon < state.
	 */
	public int BLOCK_LEVEL = 0;

	public int GROUP_LEVEL = 1;

	public int PHENOMENON_LEVEL = 2;

	public int STATE_LEVEL = 3;

	/** The state of this view. */
	private EViewState state;

	/** The controller responsible for this view. */
	private PhenomenonStateViewController controller;

	/** The kit containing the main form and all the widgets used in the view. */
	private FormToolkit toolKit;

	/**
	 * The main form and container of all the widgets used in the view.
	 * {@link PhenomenonStateView#formLayout} is the main layout of this form.
	 */
	private Form form;

	/** The main layout of {@link PhenomenonStateView#form}. */
	private GridLayout formLayout;

	/** The layout of {@link PhenomenonStateView#phenomenaComposite}. */
	private GridLayout phenomenaLayout;

	/**
	 * The layout of {@link PhenomenonStateView#configurationButtonsComposite}
	 */
	private GridLayout configurationButtonsCompositeLayout;

	/** The layout of {@link PhenomenonStateView#statesComposite}. */
	private GridLayout statesCompositeLayout;

	/**
	 * The layout of
	 * {@link PhenomenonStateView#contributingPhenomenaComposite}.
	 */
	private GridLayout contributingPhenomenaCompositeLayout;

	/** The layout of {@link PhenomenonStateView#buttonsComposite}. */
	private GridLayout buttonsLayout;

	/** The layout used to define a widget properties. */
	private GridData gd;

	/**
	 * The section which contains {@link PhenomenonStateView#phenomenaTree} and
	 * {@link PhenomenonStateView#phenomenaComposite}.
	 */
	private Section phenomenaSection;

	/**
	 * The section which contains {@link PhenomenonStateView#statesComposite}.
	 */
	private Section statesSection;

	/**
	 * The section which contains
	 * {@link PhenomenonStateView#contributingPhenomenaComposite}.
	 */
	private Section contributingPhenomenaSection;

	/**
	 * The composite which contains {@link PhenomenonStateView#phenomenaTree}
	 * and the reorder states buttons.
	 */
	private Composite phenomenaComposite;

	/** The composite which contains the add and remove state buttons. */
	private Composite configurationButtonsComposite;

	/**
	 * The composite which will contain a table with all the set states of a
	 * selected phenomenon. It will only be filled if a phenomenon is
	 * selected on {@link PhenomenonStateView#phenomenaTree}.
	 */
	private Composite statesComposite;

	/**
	 * The composite which will contain a text with all the contributing
	 * phenomena of a selected state. It will only be filled if a state is
	 * selected.
	 */
	private Composite contributingPhenomenaComposite;

	/**
	 * The composite contained in the form. Where all the buttons of the view
	 * are.
	 */
	private Composite buttonsComposite;

	/** The tree which contains all the system phenomena. */
	private Tree phenomenaTree;

	/** The label which defines the reorder states buttons. */
	private Label reorderStatesLabel;

	/**
	 * The table which contains all set states of a phenomenon. It will be
	 * contained in {@link PhenomenonStateView#statesComposite}.
	 */
	private Table statesTable;

	/**
	 * The state code column of {@link PhenomenonStateView#statesTable}.
	 */
	private TableColumn stateCodeColumn;

	/**
	 * The state name column of {@link PhenomenonStateView#statesTable}.
	 */
	private TableColumn stateNameColumn;

	/**
	 * The state structure column of {@link PhenomenonStateView#statesTable}.
	 */
	private TableColumn stateStructureColumn;

	/**
	 * The state type column of {@link PhenomenonStateView#statesTable}.
	 */
	private TableColumn stateTypeColumn;

	/**
	 * The Text used to show contributing phenomena of a state. It is contained
	 * in {@link PhenomenonStateView#contributingPhenomenaComposite}.
	 */
	private Text contributingPhenomenaText;

	/** The button that adds the selected state to the selected phenomenon. */
	private Button addStateButton;

	/** The button that removes the selected state from its phenomenon. */
	private Button removeStateButton;

	/** The button that moves the selected state one position up. */
	private Button moveUpStateButton;

	/** The button that moves the selected state one position down. */
	private Button moveDownStateButton;

	/** The button that closes the view saving data. */
	private Button okButton;

	/** The button that closes the view without saving data. */
	private Button cancelButton;

	/** The button that saves data on view. */
	private Button applyButton;

	/**
	 * Constructs a new {@link PhenomenonStateView} object.
	 */
	public PhenomenonStateView() {
		super();
		// The view registers itself with its controller.
		controller = new PhenomenonStateViewController(Activator.mainController);
		controller.setView(this);
		// The view starts RESETED, the value setState compares against.
		state = EViewState.RESETED;
	}

	/**
	 * Creates the part control for this view.
	 * 
	 * @param parent
	 *            the parent of this control.
	 */
	public void createPartControl(Composite parent) {

		/*
		 * It creates the main widgets (form, formLayout, and so on) of the
		 * view.
		 */

		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);

		// The form has three columns. Row 1: the phenomena section in column 1 (spanning two
		// rows), the add/remove buttons in column 2 and the states section in column 3. Row 2:
		// contributing phenomena spanning columns 2-3. Row 3: the OK/Cancel/Apply bar across all
		// three columns.
		formLayout = new GridLayout(3, false);
		form.getBody().setLayout(formLayout);

		toolKit.decorateFormHeading(form);

		/*
		 * It creates the phenomenaSection, phenomenaComposite,
		 * phenomenaLayout, phenomenaTree, and so on.
		 */

		phenomenaSection = toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
		phenomenaSection.setSeparatorControl(toolKit.createSeparator(phenomenaSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		phenomenaSection.setText("Phenomena");

		phenomenaComposite = toolKit.createComposite(phenomenaSection, SWT.WRAP);
		// The tree spans all three columns. On the next row the label takes the spare width and
		// right-aligns, pushing the ^ and v buttons to the right.
		phenomenaLayout = new GridLayout(3, false);
		phenomenaComposite.setLayout(phenomenaLayout);

		phenomenaTree = toolKit.createTree(phenomenaComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		phenomenaTree.setLayoutData(gd);
		phenomenaTree.setToolTipText("This tree shows the phenomena");
		phenomenaTree.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(final Event event) {
				// If the user selected a block:
				if (phenomenaTree.getSelection()[0].getParentItem() == null) {
					eraseSetStates();
					eraseContributingPhenomena();

					addStateButton.setEnabled(false);
					removeStateButton.setEnabled(false);

					moveUpStateButton.setEnabled(false);
					moveDownStateButton.setEnabled(false);
				}
				// else, if the user selected a group:
				else if (phenomenaTree.getSelection()[0].getParentItem().getParentItem() == null) {
					eraseSetStates();
					eraseContributingPhenomena();

					addStateButton.setEnabled(false);
					removeStateButton.setEnabled(false);

					moveUpStateButton.setEnabled(false);
					moveDownStateButton.setEnabled(false);
				}
				// else, if the user selected a phenomenon:
				else if (phenomenaTree.getSelection()[0].getParentItem().getParentItem().getParentItem() == null) {
					eraseContributingPhenomena();

					// Gets the corresponding TreeItem in the phenomenaTree.
					final TreeItem ti = phenomenaTree.getSelection()[0];

					/*
					 * Gets the corresponding blockId, groupId, and phenomenonId of the
					 * selected phenomenon.
					 */
					final int blockId = Util.getCodeFromString(ti.getParentItem().getParentItem().getText());
					final int groupId = Util.getCodeFromString(ti.getParentItem().getText());
					final int phenomenonId = Util.getCodeFromString(ti.getText());

					// Draws the set of states.
					controller.fillSetStates(blockId, groupId, phenomenonId);

					// If a state is selected in the set of states:
					if (statesTable.getSelection().length > 0) {
						addStateButton.setEnabled(true);
					}
					// else, if no state is selected:
					else {
						addStateButton.setEnabled(false);
					}

					removeStateButton.setEnabled(false);

					moveUpStateButton.setEnabled(false);
					moveDownStateButton.setEnabled(false);
				}

				// else, if the user selected a state:
				else if (phenomenaTree.getSelection()[0].getParentItem().getParentItem().getParentItem() != null) {

					// Gets the corresponding TreeItem in the phenomenaTree.
					final TreeItem ti = phenomenaTree.getSelection()[0];

					/*
					 * Gets the corresponding blockId, groupId, phenomenonId, and stateId
					 * of the selected state.
					 */
					final int blockId = Util.getCodeFromString(ti.getParentItem().getParentItem().getParentItem().getText());
					final int groupId = Util.getCodeFromString(ti.getParentItem().getParentItem().getText());
					final int phenomenonId = Util.getCodeFromString(ti.getParentItem().getText());
					// Token 1 of a state's text is its code.
					final int stateId = Integer.parseInt(ti.getText().split("[\\s]")[1]);

					controller.fillSetStates(blockId, groupId, phenomenonId);
					// The "(G)" suffix marks a global state; any other ending is treated as local.
					controller.fillContributingPhenomena(blockId, groupId, stateId, ti.getText().endsWith("(G)"));

					addStateButton.setEnabled(false);
					removeStateButton.setEnabled(true);

					moveUpStateButton.setEnabled(true);
					moveDownStateButton.setEnabled(true);

					// If the selected state is at the first position:
					if (ti.getText().startsWith("(0)")) {
						moveUpStateButton.setEnabled(false);
					}
					// If the selected state is at the last position:
					if (ti.getText().startsWith("(" + (ti.getParentItem().getItemCount() - 1) + ")")) {
						moveDownStateButton.setEnabled(false);
					}
				}
			}

		});

		reorderStatesLabel = toolKit.createLabel(phenomenaComposite, "Reorder states: ", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.grabExcessHorizontalSpace = true;
		reorderStatesLabel.setLayoutData(gd);

		// up reorder button that moves the selected state one position up
		moveUpStateButton = toolKit.createButton(phenomenaComposite, "^", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_END);
		moveUpStateButton.setLayoutData(gd);
		moveUpStateButton.setEnabled(false);
		moveUpStateButton.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(final Event event) {
				// Gets the corresponding TreeItem in the phenomenaTree.
				final TreeItem ti = phenomenaTree.getSelection()[0];

				/*
				 * Gets the corresponding blockId, groupId, phenomenonId, and stateId
				 * of the selected state.
				 */
				final int blockId = Util.getCodeFromString(ti.getParentItem().getParentItem().getParentItem().getText());
				final int groupId = Util.getCodeFromString(ti.getParentItem().getParentItem().getText());
				final int phenomenonId = Util.getCodeFromString(ti.getParentItem().getText());
				final int stateId = Integer.parseInt(ti.getText().split("[\\s]")[1]);
				final boolean isGlobal = ti.getText().endsWith("(G)");

				// Gets the position this state is at.
				final String indexStr = ti.getText().split("[\\s]")[0];
				// Strips the parentheses from the position token, so "(3)" gives 3. The controller
				// receives this position along with the direction.
				final int index = Integer.parseInt(indexStr.substring(1, indexStr.length() - 1));

				controller.moveStatePosition(blockId, groupId, phenomenonId, stateId, isGlobal, true, index);
			}
		});

		// down reorder button that moves the selected state one position down
		moveDownStateButton = toolKit.createButton(phenomenaComposite, "v", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		moveDownStateButton.setLayoutData(gd);
		moveDownStateButton.setEnabled(false);
		moveDownStateButton.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(final Event event) {
				// Gets the corresponding TreeItem in the phenomenaTree.
				final TreeItem ti = phenomenaTree.getSelection()[0];

				/*
				 * Gets the corresponding blockId, groupId, phenomenonId, and stateId
				 * of the selected state.
				 */
				final int blockId = Util.getCodeFromString(ti.getParentItem().getParentItem().getParentItem().getText());
				final int groupId = Util.getCodeFromString(ti.getParentItem().getParentItem().getText());
				final int phenomenonId = Util.getCodeFromString(ti.getParentItem().getText());
				final int stateId = Integer.parseInt(ti.getText().split("[\\s]")[1]);
				final boolean isGlobal = ti.getText().endsWith("(G)");

				// Gets the position this state is at.
				final String indexStr = ti.getText().split("[\\s]")[0];
				final int index = Integer.parseInt(indexStr.substring(1, indexStr.length() - 1));

				// false means move down; the up button passes true with the same arguments.
				controller.moveStatePosition(blockId, groupId, phenomenonId, stateId, isGlobal, false, index);
			}
		});

		toolKit.paintBordersFor(phenomenaComposite);

		phenomenaSection.setClient(phenomenaComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.verticalSpan = 2;
		phenomenaSection.setLayoutData(gd);

		/*
		 * It creates the configurationButtonsComposite, configurationButtonsCompositeLayout, 
		 * addStateButton, removeStateButton, and so on.
		 */

		configurationButtonsComposite = toolKit.createComposite(form.getBody(), SWT.WRAP);
		configurationButtonsCompositeLayout = new GridLayout(1, false);
		configurationButtonsComposite.setLayout(configurationButtonsCompositeLayout);

		gd = new GridData(GridData.FILL_VERTICAL);
		configurationButtonsComposite.setLayoutData(gd);

		// The top button that adds the selected state to the selected phenomenon.
		addStateButton = toolKit.createButton(configurationButtonsComposite, "<<", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_END);
		// Add aligns to the bottom of its cell and Remove to the top; both grab vertical space, so
		// the pair meets in the middle of the column.
		gd.grabExcessVerticalSpace = true;
		addStateButton.setLayoutData(gd);
		addStateButton.setEnabled(false);
		addStateButton.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(final Event event) {
				// Gets the corresponding TreeItem in the phenomenaTree.
				final TreeItem phenomenaTreeItem = phenomenaTree.getSelection()[0];

				/*
				 * Gets the corresponding blockId, groupId and phenomenonConfigurationId of the
				 * selected phenomenon.
				 */
				final int blockId = Util.getCodeFromString(phenomenaTreeItem.getParentItem().getParentItem().getText());
				final int groupId = Util.getCodeFromString(phenomenaTreeItem.getParentItem().getText());
				final int phenomenonConfigurationId = Util.getCodeFromString(phenomenaTreeItem.getText());

				// Gets the state selected to be added.
				final TableItem statesTableItem = statesTable.getSelection()[0];
				// Column 0 of the table holds the state code, and column 3 (Type) decides between
				// global and local.
				final int stateId = Integer.parseInt(statesTable.getSelection()[0].getText(0));

				// If the selected state is a global one:
				if (statesTableItem.getText(3).equalsIgnoreCase("global")) {
					controller.addSelectedGlobalState(blockId, groupId, phenomenonConfigurationId, stateId);
				}
				// else, if the selected state is a local one:
				else {
					controller.addSelectedLocalState(blockId, groupId, phenomenonConfigurationId, stateId);
				}
			}
		});

		// The bottom button that removes the selected state from its phenomenon.
		removeStateButton = toolKit.createButton(configurationButtonsComposite, ">>", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessVerticalSpace = true;
		removeStateButton.setLayoutData(gd);
		removeStateButton.setEnabled(false);
		removeStateButton.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(final Event event) {
				// Gets the corresponding TreeItem in the phenomenaTree.
				final TreeItem phenomenaTreeItem = phenomenaTree.getSelection()[0];

				/*
				 * Gets the corresponding blockId, groupId, phenomenonConfigurationId, and
				 * stateId of the selected state.
				 */
				final int blockId = Util.getCodeFromString(phenomenaTreeItem.getParentItem().getParentItem().getParentItem().getText());
				final int groupId = Util.getCodeFromString(phenomenaTreeItem.getParentItem().getParentItem().getText());
				final int phenomenonConfigurationId = Util.getCodeFromString(phenomenaTreeItem.getParentItem().getText());
				final int stateId = Integer.parseInt(phenomenaTreeItem.getText().split("[\\s]")[1]);

				// If the selected state is a global one:
				if (phenomenaTreeItem.getText().endsWith("(G)")) {
					controller.removeSelectedGlobalState(blockId, groupId, phenomenonConfigurationId, stateId);
				}
				// else, if the selected state is a local one:
				else {
					controller.removeSelectedLocalState(blockId, groupId, phenomenonConfigurationId, stateId);
				}
			}
		});

		toolKit.paintBordersFor(configurationButtonsComposite);

		/*
		 * It creates the statesSection, statesComposite and
		 * statesCompositeLayout.
		 */

		statesSection = toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
		statesSection.setSeparatorControl(toolKit.createSeparator(statesSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		statesSection.setText("States:");

		statesComposite = toolKit.createComposite(statesSection, SWT.WRAP);
		statesCompositeLayout = new GridLayout(1, false);
		statesComposite.setLayout(statesCompositeLayout);

		toolKit.paintBordersFor(statesComposite);

		statesSection.setClient(statesComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		statesSection.setLayoutData(gd);

		/*
		 * It creates the contributingPhenomenaSection,
		 * contributingPhenomenaComposite and
		 * contributingPhenomenaCompositeLayout.
		 */

		contributingPhenomenaSection = toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
		contributingPhenomenaSection.setSeparatorControl(toolKit.createSeparator(contributingPhenomenaSection, SWT.HORIZONTAL
				| SWT.SEPARATOR));
		contributingPhenomenaSection.setText("Contributing Phenomena:");

		contributingPhenomenaComposite = toolKit.createComposite(contributingPhenomenaSection, SWT.WRAP);
		contributingPhenomenaCompositeLayout = new GridLayout(1, false);
		contributingPhenomenaComposite.setLayout(contributingPhenomenaCompositeLayout);

		toolKit.paintBordersFor(contributingPhenomenaComposite);

		contributingPhenomenaSection.setClient(contributingPhenomenaComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		contributingPhenomenaSection.setLayoutData(gd);

		/*
		 * It creates the buttonsComposite, buttonsLayout, okButton, cancelButton and
		 * applyButton.
		 */

		// It creates the buttonsComposite and buttonsLayout.
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		// Four columns: the empty filler composite takes all spare width, which pushes OK, Cancel
		// and Apply to the right edge.
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);

		Composite emptyComposite = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		emptyComposite.setLayoutData(gd);

		// It creates okButton.
		okButton = toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {

			/**
			 * Saves the data if it was modified and closes the view.
			 * 
			 * @param event
			 *            the event of the widget.
			 */
			public void handleEvent(final Event event) {
				// OK saves only when there are changes, and closes the view in every case.
				if (state == EViewState.MODIFIED) {
					controller.saveData();
				}

				PhenomenonStateView.this.getViewSite().getPage().hideView(PhenomenonStateView.this);
			}

		});

		// It creates cancelButton.
		cancelButton = toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		cancelButton.setEnabled(false);
		cancelButton.addListener(SWT.Selection, new Listener() {

			/**
			 * Discards the inserted data and closes the view.
			 * 
			 * @param event
			 *            the event of the widget.
			 */
			public void handleEvent(final Event event) {
				// Changes are discarded before the view is hidden.
				controller.cancelData();
				PhenomenonStateView.this.getViewSite().getPage().hideView(PhenomenonStateView.this);
			}

		});

		// It creates applyButton.
		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.setEnabled(false);
		applyButton.addListener(SWT.Selection, new Listener() {

			/**
			 * Saves the inserted data.
			 * 
			 * @param event
			 *            the event of the widget.
			 */
			public void handleEvent(final Event event) {
				// Apply saves regardless of the current state and leaves the view open.
				controller.saveData();
			}

		});

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		okButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		toolKit.paintBordersFor(buttonsComposite);

		// Runs last, after every widget of the view exists.
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}

	/**
	 * Fills the phenomenaTree with all blocks, groups, phenomena and their
	 * states.<br>
	 * The phenomena are shown in groups that are shown in blocks.
	 * 
	 * @param blockPhenomena
	 *            the blocks mapped to their groups, phenomena and states.
	 * 
	 */
	public void fillPhenomenaTree(final Map<String, Map<String, Map<String, List<String>>>> blockPhenomena) {
		// Clears the tree of this view.
		phenomenaTree.removeAll();

		// Sorts all blocks by their ID.
		List<String> blockStrList = new LinkedList<String>(blockPhenomena.keySet());
		// Blocks are ordered by their numeric code; groups and phenomena keep the iteration order
		// of their maps.
		Collections.sort(blockStrList, new Comparator<String>() {

			@Override
			public int compare(final String o1, final String o2) {
				Integer id1, id2;

				id1 = Util.getCodeFromString(o1);
				id2 = Util.getCodeFromString(o2);
				return id1.compareTo(id2);
			}
		});

		// For each block:
		for (String blockStr : blockStrList) {
			// Draws the block.
			TreeItem blockItem = new TreeItem(phenomenaTree, SWT.NONE);
			blockItem.setText(blockStr);

			// For each group in this block:
			for (String groupStr : blockPhenomena.get(blockStr).keySet()) {
				// Draws the group.
				TreeItem groupItem = new TreeItem(blockItem, SWT.NONE);
				groupItem.setText(groupStr);

				// For each phenomenon in this group:
				for (String phenomenonStr : blockPhenomena.get(blockStr).get(groupStr).keySet()) {
					// Draws the phenomenon.
					TreeItem phenomenonItem = new TreeItem(groupItem, SWT.NONE);
					phenomenonItem.setText(phenomenonStr);

					// For each state in this phenomenon:
					for (int i = 0; i < blockPhenomena.get(blockStr).get(groupStr).get(phenomenonStr).size(); i++) {
						// Draws the state.
						TreeItem stateItem = new TreeItem(phenomenonItem, SWT.NONE);
						// States are numbered by list position from 0, so the third state gets
						// "(2) ".
						stateItem.setText("(" + i + ") " + blockPhenomena.get(blockStr).get(groupStr).get(phenomenonStr).get(i));
					}
				}
			}
		}

		// removeAll also cleared the tree selection, so no phenomenon is selected and its state
		// table is cleared.
		eraseSetStates();
	}

	/**
	 * Draws the specified set of states. It fills the
	 * {@link PhenomenonStateView#statesComposite}.
	 * 
	 * @param states
	 *            the list of all set states of a phenomenon. [STATE_ID, STATE_NAME,
	 *            STATE_STRUCTURE, STATE_TYPE].
	 */
	public void drawSetStates(final List<String[]> states) {
		eraseSetStates();

		/*
		 * It draws the table that will show all states related to a
		 * phenomenon: code, name, structure and type.
		 */

		// It creates the table inside stateComposite.
		statesTable = toolKit.createTable(statesComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		statesTable.setHeaderVisible(true);
		statesTable.setLayoutData(new GridData(GridData.FILL_BOTH));

		// It creates stateCodeColumn, "Code" column, for the table.
		stateCodeColumn = new TableColumn(statesTable, SWT.NONE);
		stateCodeColumn.setText("Code");
		stateCodeColumn.setWidth(50);

		// It creates stateNameColumn, "Name" column, for the table.
		stateNameColumn = new TableColumn(statesTable, SWT.NONE);
		stateNameColumn.setText("Name");
		stateNameColumn.setWidth(100);

		// It creates stateStructureColumn, "Structure" column, for the table.
		stateStructureColumn = new TableColumn(statesTable, SWT.NONE);
		stateStructureColumn.setText("Structure");
		stateStructureColumn.setWidth(100);

		// It creates stateTypeColumn, "Type" column, for the table.
		stateTypeColumn = new TableColumn(statesTable, SWT.NONE);
		stateTypeColumn.setText("Type");
		stateTypeColumn.setWidth(100);

		Comparator<String[]> stateIdComparator = new Comparator<String[]>() {
			@Override
			public int compare(final String[] first, final String[] second) {
				Integer id1, id2;

				id1 = Integer.parseInt(first[0]);
				id2 = Integer.parseInt(second[0]);
				return id1.compareTo(id2);
			}
		};

		// Global states are listed first, then local ones. Each group is sorted numerically by
		// code, so "10" comes after "9".
		List<String[]> globalStateKeys = new LinkedList<String[]>(), localStateKeys = new LinkedList<String[]>();
		for (String[] state : states) {
			if (state[3].equalsIgnoreCase("GLOBAL")) {
				globalStateKeys.add(state);
			} else {
				localStateKeys.add(state);
			}
		}

		Collections.sort(globalStateKeys, stateIdComparator);
		Collections.sort(localStateKeys, stateIdComparator);

		for (String[] state : globalStateKeys) {
			TableItem item = new TableItem(statesTable, SWT.NONE);
			item.setText(new String[] { state[0], state[1], state[2], state[3] });
		}

		for (String[] state : localStateKeys) {
			TableItem item = new TableItem(statesTable, SWT.NONE);
			item.setText(new String[] { state[0], state[1], state[2], state[3] });
		}

		// The listener is registered on each newly built table, since the previous table was
		// disposed together with its listener.
		statesTable.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				// Gets the corresponding TreeItem in the phenomenaTree.
				final TreeItem phenomenaTreeItem = phenomenaTree.getSelection()[0];

				/*
				 * Gets the corresponding blockId and groupId of the
				 * selected phenomenon.
				 */
				final int blockId = Util.getCodeFromString(phenomenaTreeItem.getParentItem().getParentItem().getText());
				final int groupId = Util.getCodeFromString(phenomenaTreeItem.getParentItem().getText());

				// Gets the selected state.
				final TableItem statesTableItem = statesTable.getSelection()[0];
				final int stateId = Integer.parseInt(statesTable.getSelection()[0].getText(0));

				controller.fillContributingPhenomena(blockId, groupId, stateId, statesTableItem.getText(3).equalsIgnoreCase("global"));

				if (phenomenaTree.getSelection().length > 0) {

					// If the selected phenomenaTree item is a state:
					if (phenomenaTree.getSelection()[0].getText().startsWith("(")) {
						addStateButton.setEnabled(false);
						removeStateButton.setEnabled(true);
					}
					// if the selected phenomenaTree item is a phenomenon:
					else {
						addStateButton.setEnabled(true);
						removeStateButton.setEnabled(false);
					}
				} else {
					addStateButton.setEnabled(false);
					removeStateButton.setEnabled(false);
				}

			}
		});

		statesComposite.layout(true);
		statesComposite.redraw();
	}

	/**
	 * Erases all of {@link PhenomenonStateView#statesComposite}'s children.
	 */
	public void eraseSetStates() {
		// This disposes the table and its columns, but the statesTable field keeps referring to
		// the disposed table.
		for (Control c : statesComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Draws all phenomena related to a specific state.<br>
	 * It fills the {@link PhenomenonStateView#contributingPhenomenaComposite}.
	 * 
	 * @param contributingPhenomena
	 *            the contributing phenomena.
	 */
	public void drawContributingPhenomena(final List<String> contributingPhenomena) {
		eraseContributingPhenomena();

		// One phenomenon per line, each ending in a newline; an empty list gives an empty text.
		String contributingPhenomenaStr = "";

		for (String phenomenon : contributingPhenomena) {
			contributingPhenomenaStr += phenomenon + "\n";
		}

		contributingPhenomenaText = toolKit.createText(contributingPhenomenaComposite, contributingPhenomenaStr, SWT.V_SCROLL | SWT.WRAP);
		contributingPhenomenaText.setLayoutData(new GridData(GridData.FILL_BOTH));

		contributingPhenomenaComposite.layout(true);
		contributingPhenomenaComposite.redraw();
	}

	/**
	 * Erases all of {@link PhenomenonStateView#contributingPhenomenaComposite}'s
	 * children.
	 */
	public void eraseContributingPhenomena() {
		for (Control c : contributingPhenomenaComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Adds a new item to the tree of this view.
	 * 
	 * @param itemLevel
	 *            the level of this item.
	 * @param itemId
	 *            the ID of this item.
	 * @param itemName
	 *            the name of this item.
	 * @param parentItemId
	 *            the parent item ID of this item.
	 */
	public void addItem(final int itemLevel, final int itemId, final String itemName, final int parentItemId) {
		// Blocks are never added here. For a group, parentItemId is matched against block codes;
		// for a phenomenon, against group codes; for a state, against phenomenon codes.
		if (phenomenaTree.isDisposed() || (itemLevel < GROUP_LEVEL)) {
			return;
		}

		for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
			if (itemLevel >= PHENOMENON_LEVEL) {
				for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
					if (itemLevel == STATE_LEVEL) {
						for (TreeItem phenomenonTreeItem : groupTreeItem.getItems()) {
							if (Util.getCodeFromString(phenomenonTreeItem.getText()) == parentItemId) {
								TreeItem item = new TreeItem(phenomenonTreeItem, SWT.NONE);
								// The new item is already a child when its text is set, so
								// getItemCount()-1 is its position. With two existing states the
								// new one gets "(2)".
								item.setText("(" + (phenomenonTreeItem.getItemCount() - 1) + ") " + Util.createStringFromNameAndCode(itemId, itemName));
								// This selects the owning phenomenon, not the new state.
								// Programmatic setSelection does not raise an SWT Selection event,
								// so the button states below are set by hand.
								phenomenaTree.setSelection(item.getParentItem());

								if (statesTable.getItemCount() > 1) {
									addStateButton.setEnabled(true);
								} else {
									addStateButton.setEnabled(false);
								}

								removeStateButton.setEnabled(false);

								moveUpStateButton.setEnabled(false);

								moveDownStateButton.setEnabled(false);

								return;
							}
						}
					} else {
						if (Util.getCodeFromString(groupTreeItem.getText()) == parentItemId) {
							TreeItem item = new TreeItem(groupTreeItem, SWT.NONE);
							item.setText(Util.createStringFromNameAndCode(itemId, itemName));
							// Selecting the new phenomenon reproduces what the tree listener does
							// for a phenomenon selection, because setSelection raises no event.
							phenomenaTree.setSelection(item);

							// Gets the corresponding TreeItem in the phenomenaTree.
							final TreeItem ti = phenomenaTree.getSelection()[0];

							/*
							 * Gets the corresponding blockId, groupId, and phenomenonId of the
							 * selected phenomenon.
							 */
							final int blockCode = Util.getCodeFromString(ti.getParentItem().getParentItem().getText());
							final int groupCode = Util.getCodeFromString(ti.getParentItem().getText());
							final int phenomenonCode = Util.getCodeFromString(ti.getText());

							// Draws the set of states.
							controller.fillSetStates(blockCode, groupCode, phenomenonCode);

							// If a state is selected in the set of states:
							if (statesTable.getSelection().length > 0) {
								addStateButton.setEnabled(true);
							}
							// else, if no state is selected:
							else {
								addStateButton.setEnabled(false);
							}

							removeStateButton.setEnabled(false);

							moveUpStateButton.setEnabled(false);
							moveDownStateButton.setEnabled(false);

							return;
						}
					}
				}
			} else {
				if (Util.getCodeFromString(blockTreeItem.getText()) == parentItemId) {
					TreeItem item = new TreeItem(blockTreeItem, SWT.NONE);
					item.setText(Util.createStringFromNameAndCode(itemId, itemName));
					phenomenaTree.setSelection(item);
					return;
				}
			}
		}
	}

	/**
	 * Removes an item from the tree of this view.
	 * 
	 * @param itemLevel
	 *            the level of this item.
	 * @param itemId
	 *            the ID of this item.
	 * @param parentId
	 *            the parent ID of this item.
	 * @return true if this tree has this item; false, otherwise.
	 */
	public boolean removeItem(final int itemLevel, final int itemId, final int parentId) {
		if (phenomenaTree.isDisposed()) {
			return false;
		}

		for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
			if (itemLevel >= GROUP_LEVEL) {
				for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
					if (itemLevel >= PHENOMENON_LEVEL) {
						for (TreeItem phenomenonTreeItem : groupTreeItem.getItems()) {
							if (itemLevel >= STATE_LEVEL) {
								for (TreeItem stateTreeItem : phenomenonTreeItem.getItems()) {
									// State item text is split on whitespace. Token 0 is the
									// parenthesised position, token 1 is the state code, and the
									// name starts at token 3 and may run over several tokens.
									// removeItem, updateNameOfItem, changePositions and the tree
									// listeners all rely on this layout.
									final String[] parts = stateTreeItem.getText().split("[\\s]");
									// Strips the parentheses from token 0, so "(12)" gives 12.
									final int index = Integer.parseInt(parts[0].substring(1, parts[0].length() - 1));

									/*
									 * If the found state is the one that must be removed and it is inside
									 * the right phenomenon:
									 */
									if (Integer.parseInt(parts[1]) == itemId && Util.getCodeFromString(phenomenonTreeItem.getText()) == parentId) {
										stateTreeItem.dispose();

										// Updates the state numbers.
										for (TreeItem item : phenomenonTreeItem.getItems()) {
											final String[] parts2 = item.getText().split("[\\s]");
											final int index2 = Integer.parseInt(parts2[0].substring(1, parts2[0].length() - 1));

											if (index2 > index) {
												// The name is rebuilt from token 3 onward so that
												// names containing spaces, and the "(G)"/"(L)"
												// suffix, survive renumbering.
												String stateName = parts2[3];
												for (int j = 4; j < parts2.length; j++) {
													stateName += " " + parts2[j];
												}

												item.setText("(" + (index2 - 1) + ") " + Util.createStringFromNameAndCode(Integer.parseInt(parts2[1]), stateName));
											}

										}

										phenomenaTree.setSelection(phenomenonTreeItem);

										removeStateButton.setEnabled(false);
										addStateButton.setEnabled(true);

										moveUpStateButton.setEnabled(false);
										moveDownStateButton.setEnabled(false);

										return true;
									}
								}
							} else if (Util.getCodeFromString(phenomenonTreeItem.getText()) == itemId) {
								phenomenonTreeItem.dispose();
								eraseSetStates();
								return true;
							}
						}
					} else if (Util.getCodeFromString(groupTreeItem.getText()) == itemId) {
						groupTreeItem.dispose();
						return true;
					}
				}
			} else if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
				blockTreeItem.dispose();
				return true;
			}
		}

		return false;
	}

	/**
	 * Updates the item name corresponding to the specified ID.
	 * 
	 * @param itemLevel
	 *            the level of this item.
	 * @param itemId
	 *            the ID of this item.
	 * @param itemNewName
	 *            the new name of this item.
	 * @param isGlobal
	 *            true if this state is global; false, otherwise.
	 */
	public void updateNameOfItem(final int itemLevel, final int itemId, final String itemNewName, final boolean isGlobal) {
		if (phenomenaTree.isDisposed()) {
			return;
		}

		for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
			if (itemLevel >= GROUP_LEVEL) {
				for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
					if (itemLevel >= PHENOMENON_LEVEL) {
						for (TreeItem phenomenonTreeItem : groupTreeItem.getItems()) {
							if (itemLevel == STATE_LEVEL) {
								for (TreeItem stateTreeItem : phenomenonTreeItem.getItems()) {

									final String[] stateStr = stateTreeItem.getText().split("[\\s]");

									if (Integer.parseInt(stateStr[1]) == itemId) {

										// Global and local states can share a code, so only the
										// item whose suffix matches isGlobal is renamed, and that
										// suffix is appended again to the new name. There is no
										// return here, so the state is renamed under every
										// phenomenon that holds it.
										if (stateTreeItem.getText().endsWith("(G)") && isGlobal) {
											stateTreeItem.setText(stateStr[0] + " "
													+ Util.createStringFromNameAndCode(Integer.parseInt(stateStr[1]), itemNewName + " (G)"));
										} else if (stateTreeItem.getText().endsWith("(L)") && !isGlobal) {
											stateTreeItem.setText(stateStr[0] + " "
													+ Util.createStringFromNameAndCode(Integer.parseInt(stateStr[1]), itemNewName + " (L)"));
										}
									}
								}
							} else if (Util.getCodeFromString(phenomenonTreeItem.getText()) == itemId) {
								phenomenonTreeItem.setText(Util.createStringFromNameAndCode(itemId, itemNewName));
								return;
							}
						}
					} else if (Util.getCodeFromString(groupTreeItem.getText()) == itemId) {
						groupTreeItem.setText(Util.createStringFromNameAndCode(itemId, itemNewName));
						return;
					}
				}
			} else if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
				blockTreeItem.setText(Util.createStringFromNameAndCode(itemId, itemNewName));
				return;
			}
		}
	}

	/**
	 * Adds a state to the state table of this view.
	 * 
	 * @param stateId
	 *            the ID of this state.
	 * @param name
	 *            the name of this state.
	 * @param structure
	 *            the structure of this state.
	 * @param type
	 *            the type of this state.
	 */
	public void addStatesTableItem(final int stateId, final String name, final String structure, final String type) {
		if (statesTable.isDisposed()) {
			return;
		}

		TableItem item = new TableItem(statesTable, SWT.NONE);
		item.setText(new String[] { Integer.toString(stateId), name, structure, type });
		// The newly appended row becomes the selection.
		statesTable.setSelection(statesTable.getItemCount() - 1);
	}

	/**
	 * Removes a state from the state table of this view.
	 * 
	 * @param stateId
	 *            the ID of this state.
	 * @param isGlobal
	 *            true if this state is global; false, otherwise.
	 */
	public void removeStatesTableItem(final int stateId, final boolean isGlobal) {
		if (statesTable.isDisposed()) {
			return;
		}

		for (TableItem item : statesTable.getItems()) {
			if (Integer.parseInt(item.getText(0)) == stateId) {
				if ((isGlobal && item.getText(3).equalsIgnoreCase("global")) || (!isGlobal && item.getText(3).equalsIgnoreCase("local"))) {
					// The selection index is kept, not the removed row's index. If the last row
					// was selected, the row before it is selected afterwards: with three rows and
					// row 2 selected, row 1 ends up selected. When the only row goes, the count
					// drops to 0 and no selection is set.
					int index = statesTable.getSelectionIndex();
					if (index == statesTable.getItemCount() - 1) {
						index--;
					}

					item.dispose();

					if (statesTable.getItemCount() > 0) {
						statesTable.setSelection(index);
					}

					return;
				}
			}
		}
	}

	/**
	 * Updates the item name corresponding to the specified ID.
	 * 
	 * @param itemId
	 *            the ID of this item.
	 * @param newItemName
	 *            the new name of this item.
	 * @param isGlobal
	 *            true if this state is global; false, otherwise.
	 */
	public void updateNameOfTableItem(final int itemId, final String newItemName, final boolean isGlobal) {
		if (statesTable.isDisposed()) {
			return;
		}

		for (TableItem item : statesTable.getItems()) {
			// Matching continues over all rows; a code is renamed only in the row whose Type
			// matches isGlobal.
			if (Integer.parseInt(item.getText(0)) == itemId) {
				if ((isGlobal && item.getText(3).equalsIgnoreCase("global")) || (!isGlobal && item.getText(3).equalsIgnoreCase("local"))) {
					item.setText(1, newItemName);
				}
			}
		}
	}

	/**
	 * Changes the position of a state in the phenomenaTree of this view.
	 * 
	 * @param blockId
	 *            the block ID of the state, whose position will be changed.
	 * @param groupId
	 *            the group ID of the state, whose position will be changed.
	 * @param phenomenonId
	 *            the phenomenon ID of the state, whose position will be changed.
	 * @param index
	 *            the index of the state, whose position will be changed.
	 * @param isUp
	 *            true if the state must be moved up; false, otherwise.
	 */
	public void changePositions(final int blockId, final int groupId, final int phenomenonId, final int index, final boolean isUp) {
		for (TreeItem blockItem : phenomenaTree.getItems()) {
			if (Util.getCodeFromString(blockItem.getText()) == blockId) {
				for (TreeItem groupItem : blockItem.getItems()) {
					if (Util.getCodeFromString(groupItem.getText()) == groupId) {
						for (TreeItem phenomenonItem : groupItem.getItems()) {
							if (Util.getCodeFromString(phenomenonItem.getText()) == phenomenonId) {
								String stateStr = "";
								String str = "";

								// This first pass only reads. It takes the code-and-name text of
								// the state at index and of its neighbour: index-1 when moving up,
								// index+1 when moving down.
								for (TreeItem stateItem : phenomenonItem.getItems()) {
									String[] parts = stateItem.getText().split("[\\s]");
									final int stateIndex = Integer.parseInt(parts[0].substring(1, parts[0].length() - 1));

									if (stateIndex == index) {
										String stateName = parts[3];
										for (int k = 4; k < parts.length; k++) {
											stateName += " " + parts[k];
										}
										stateStr = Util.createStringFromNameAndCode(Integer.parseInt(parts[1]), stateName);
									} else if (isUp && stateIndex == (index - 1)) {
										String stateName = parts[3];
										for (int k = 4; k < parts.length; k++) {
											stateName += " " + parts[k];
										}
										str = Util.createStringFromNameAndCode(Integer.parseInt(parts[1]), stateName);
									} else if (!isUp && stateIndex == (index + 1)) {
										String stateName = parts[3];
										for (int k = 4; k < parts.length; k++) {
											stateName += " " + parts[k];
										}
										str = Util.createStringFromNameAndCode(Integer.parseInt(parts[1]), stateName);
									}
								}

								// The second pass swaps the two texts while each item keeps its
								// own "(position)" prefix, so positions stay ordered 0..n-1. The
								// selection follows the moved state to its new slot.
								for (TreeItem stateItem : phenomenonItem.getItems()) {
									String[] parts = stateItem.getText().split("[\\s]");
									final int stateIndex = Integer.parseInt(parts[0].substring(1, parts[0].length() - 1));

									if (stateIndex == index) {
										stateItem.setText("(" + stateIndex + ") " + str);
									} else if (isUp && stateIndex == (index - 1)) {
										stateItem.setText("(" + stateIndex + ") " + stateStr);
										phenomenaTree.setSelection(stateItem);

										moveDownStateButton.setEnabled(true);
										moveUpStateButton.setEnabled(true);

										// If the selected state is at the first position:
										if (stateIndex == 0) {
											moveUpStateButton.setEnabled(false);
										}
									} else if (!isUp && stateIndex == (index + 1)) {
										stateItem.setText("(" + stateIndex + ") " + stateStr);
										phenomenaTree.setSelection(stateItem);

										moveUpStateButton.setEnabled(true);
										moveDownStateButton.setEnabled(true);

										// If the selected state is at the last position:
										if (stateIndex == phenomenonItem.getItemCount() - 1) {
											moveDownStateButton.setEnabled(false);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method is responsible for opening a dialog showing dependences of the
	 * state that will be changed or removed.
	 * 
	 * @param msg
	 *            the message to be written in the dialog.
	 */
	public void openUnsafeDialog(final String msg) {
		// The given dependency list is followed by a fixed instruction to resolve those
		// dependences first.
		final String msgcompl = msg + "\n In order to do this action, you need to resolve the dependences listed above.";
		Assert.showMessageDlg("It is not safe to do this action", msgcompl);
	}

	/**
	 * Returns the state of this view.
	 * 
	 * @return the state of this view.
	 */
	public EViewState getState() {
		return state;
	}

	public void setState(final EViewState _state) {
		EViewState oldState = state;

		// If there is no modification:
		if (oldState.equals(_state)) {
			return;
		}

		state = _state;

		super.modifyState(_state);

		// Verifies if this view is editable.
		if (_state == EViewState.READ_ONLY) {
			setEditable(false);
		} else {
			setEditable(true);
			// The buttons may already be disposed when the state changes after the view's widgets
			// are gone.
			if (!applyButton.isDisposed() && !cancelButton.isDisposed()) {
				// Verifies if this view is in "modified" state.
				if (_state == EViewState.MODIFIED) {
					// Apply and Cancel are usable only while the view holds unsaved changes.
					applyButton.setEnabled(true);
					cancelButton.setEnabled(true);
				} else {
					applyButton.setEnabled(false);
					cancelButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Hook for setting the widgets of this view editable or read only;
	 * currently it affects no widget.
	 * 
	 * @param enable
	 *            <code>true</code> for editable; <code>false</code> for read
	 *            only.
	 */
	private void setEditable(final boolean enable) {
	}

	@Override
	public void setFocus() {
		form.setFocus();
	}

	@Override
	public IController getController() {
		return controller;
	}

	@Override
	public Form getForm() {
		return form;
	}

	@Override
	public void dispose() {
		// Controller resources are released before the toolkit and its widgets are disposed.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	/**
	 * It returns the {@link PhenomenonStateView#phenomenaTree} selected item.
	 * 
	 * @return the selected item of {@link PhenomenonStateView#phenomenaTree}.
	 */
	public TreeItem getSelectedTreeItem() {
		// Returns null when the tree is disposed or nothing is selected; callers must check for
		// it.
		if (phenomenaTree.isDisposed() || phenomenaTree.getSelection().length <= 0) {
			return null;
		}

		return phenomenaTree.getSelection()[0];
	}

	// ISaveablePart2 methods
	/**
	 * Asks whether the part is safe to close.
	 * 
	 * @return ISaveablePart2.CANCEL if data should not be saved and close should
	 *         be interrupted; ISaveablePart2.DEFAULT if most of the users
	 *         expectations come true (e.g. a prompt to save dirty data will be
	 *         raised); ISaveablePart2.NO if data shall not be saved, but close
	 *         may be continued; ISaveablePart2.YES if data should be saved and the
	 *         close be continued.
	 * */
	public int promptToSaveOnClose() {
		/*
		 * If this view is different from the model data:
		 */
		if (PhenomenonStateView.this.getState().equals(EViewState.MODIFIED)) {

			// Yes tells the workbench to save, which goes through doSave. An answer other than
			// yes, no or cancel yields DEFAULT.
			int val = Assert.showMessageBox("MPhyScaS",
					"The data inserted in the Phenomenon-State Relation view is not saved. Do you want to save this data now?");

			if (val == SWT.YES) {
				return ISaveablePart2.YES;
			} else if (val == SWT.NO) {
				controller.cancelData();

				// The data is discarded and the controller removed before the view is closed.
				controller.removeController(ID);
				return ISaveablePart2.NO;
			} else if (val == SWT.CANCEL) {
				return ISaveablePart2.CANCEL;
			}

			return ISaveablePart2.DEFAULT;
		}

		// An unmodified view closes without a prompt and without saving.
		return ISaveablePart2.NO;
	}

	public void doSave(final IProgressMonitor monitor) {
		// Saves data when @Save is pressed.
		controller.saveData();
	}

	public boolean isDirty() {
		// The view counts as dirty exactly while its state is MODIFIED; the workbench uses this to
		// decide whether to ask about saving.
		return PhenomenonStateView.this.getState().equals(EViewState.MODIFIED);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void doSaveAs() {
		// as isSaveAsAllowed() returns false, this method is never called
	}

	public boolean isSaveOnCloseNeeded() {
		// Returning true makes the workbench consult promptToSaveOnClose when the view is dirty.
		return true;
	}

}
