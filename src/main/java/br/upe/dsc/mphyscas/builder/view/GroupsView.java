package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.GroupsViewController;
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
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The groups view class. This view allows the user to create groups for a block.
 * It also allows to define exposed and required data for a group.
 */
public class GroupsView extends AbstractView implements ISaveablePart2 {
	
	/** The view id */
	public static final String ID = "MPhyScas.builder.view.groups";
	
	/** The view name */
	public static final String NAME = "Create Groups";
	
	/** The code of the level of the block items on the tree. */
	public int BLOCK_LEVEL = 0;
	
	/** The code of the level of the group items on the tree. */
	public int GROUP_LEVEL = 1;
	
	/** The view state. */
	private EViewState state;
	
	/** The controller that will handle the behavior of this view. */
	private GroupsViewController controller 
			= new GroupsViewController(Activator.mainController);
	
	/** The form toolkit. */
	private FormToolkit toolKit;
	
	/** The form. */
	private Form form;
	
	/** The main layout. It is used by the main composite (form body); */
	private GridLayout formLayout;
	
	/** The layout of the Groups section. */
	private GridLayout groupsLayout;
	
	/** The layout of the manage composite. */
	private GridLayout manageLayout;
	
	/** The layout of the edit composite. */
	private GridLayout editLayout;
	
	/** The layout of the system data parameters composite. */
	private GridLayout systemDataParametersLayout;
	
	/** The layout of the exposed data section composite. */
	private GridLayout exposedDataLayout;
	
	/** The layout of the required data section composite. */
	private GridLayout requiredDataLayout;
	
	/** The layout of the buttons composite. */
	private GridLayout buttonsLayout;
	
	/** A general purpose GridData object. */
	private GridData gd;
	
	/**
	 * The Groups section. It contains the groups 
	 * organized in a tree by their parent block.
	 */
	private Section groupsSection;
	
	/** 
	 * The Group section. It contains the basic information of a 
	 * group such as name and description. 
	 */
	private Section editSection;
	
	/** The system data parameters section.
	 * It contains a button to set system data parameters. A pop up window is opened when the
	 * button is pressed. */
	private Section systemDataParametersSection;
	
	/**
	 * The Exposed data section. It contains the exposed data of a 
	 * group. When a group is created, it does not have any exposed data.
	 */
	private Section exposedDataSection;
	
	/**
	 * The Required data section. It contains the required data of a group.
	 * When a group is created, it does not have any required data. 
	 */
	private Section requiredDataSection;
	
	/** The groups composite. It contains the groups tree and the manage composite. */
	private Composite groupsComposite;
	
	/** The manage composite. 
	 * It contains the buttons used to add and remove groups. */
	private Composite manageComposite;
	
	/**
	 * The Edit composite. It contains the information of the group. 
	 * In this 
	 * composite, a user can add or remove states and solvers to/from a group.
	 */
	private Composite editComposite;
	
	/** The system data parameters composite.
	 * It contains the button to set system data parameters. */
	private Composite systemDataParametersComposite;

	/** The system data parameters composite that will be add to the pop up window. */	
	private Composite systemDataDialogComposite;
	
	/**
	 * The Exposed data composite. It is the dynamic composite.
	 * It contains the exposed data of a group.  When a group is created, it does not have any 
	 * exposed data. A user can add a combo that allows an exposed data selection which contains
	 * the system data available. A user can remove an existing exposed data or add a new one 
	 * using this composite.
	 */
	private Composite exposedDataComposite;
	
	/**
	 * Thats the system data exposed date scrolled composite.
	 */
	private ScrolledComposite exposedDataScrolledComposite;
	
	/**
	 * The Required data composite. It is the dynamic composite.
	 * It contains the required data of a group.  When a group is created, it does not have any 
	 * required data. A user can add a combo that allows an data selection which contains
	 * the projects' system data available. A user can remove an existing 
	 * required data or add a new one using this composite.
	 */
	private Composite requiredDataComposite;
	
	/**
	 * Thats the system data required date scrolled composite.
	 */
	private ScrolledComposite requiredDataScrolledComposite;
	
	/**
	 * The buttons composite. It contains the buttons OK, CANCEL and APPLY.
	 */
	private Composite buttonsComposite;
	
	/** The dialog. */
	private Shell dialog;
	
	/** The groups tree. It contains the blocks and their groups. */
	private Tree groupsTree;
	
	/** The add group button. */
	private Button addGroupButton;

	/** The remove group button. */
	private Button removeGroupButton;

	/** The add states button. */
	private Button addStatesButton;
	
	/** The remove states button. */
	private Button removeStatesButton;
	
	/** The add solvers button. */
	private Button addSolversButton;
	
	/** The remove solvers button. */
	private Button removeSolversButton;
	
	/** The button for opening the system data parameter window. */
	private Button systemDataParametersButton;
	
	/** The add exposed data button. */
	private Button addExposedDataButton;
	
	/** The add required data button. */
	private Button addRequiredDataButton;
	
	/** The button used to accept the data inserted and close the view. */
	private Button okButton;
	
	/** The button used to cancel the data inserted and close the view. */
	private Button cancelButton;
	
	/** The button save the data insert till the moment. */
	private Button applyButton;
	
	/** The group code label. */
	private Label codeLabel;
	
	/** The group name label. */
	private Label nameLabel;
	
	/** The group description label. */
	private Label descriptionLabel;
	
	/** A label for the vector library. */
	private Label vectorTypeLabel;
	
	/** A label for the matrix library. */
	private Label matrixTypeLabel;
	
	/** The group states label. */
	private Label statesLabel;
	
	/** The group solvers label. */
	private Label solversLabel;
	
	/** The group code text. */
	private Text codeText;
	
	/** The group name text. */
	private Text nameText;
	
	/** The group description text. */
	private Text descriptionText;
	
	/** A combo to select the vector library for a group. */
	private Combo vectorTypeCombo;
	
	/** A combo to select the matrix library for a group. */
	private Combo matrixTypeCombo;
	
	/** The states list. */
	private List statesList;
	
	/** The solvers list. */
	private List solversList;
	
	/** The states list on a new state managing dialog. */
	private List dialogStatesList;
	
	/**
	 * Instantiates a new groups view.
	 */
	public GroupsView() {
		// The controller is linked to this view before any widget exists. The state starts as
		// RESETED, so the first setState with RESETED returns early.
		controller.setView(this);
		state = EViewState.RESETED;
	}
	
	/**
	 * Create the Groups view controls.
	 * 
	 * @param parent the parent composite.
	 */
	@Override
	public void createPartControl(Composite parent) {
		//form
		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText("Groups");
		formLayout = new GridLayout(2, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);

		//Group section
		groupsSection = toolKit.createSection(form.getBody(), Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
		groupsSection.setSeparatorControl(toolKit.createSeparator(groupsSection, SWT.SEPARATOR | SWT.HORIZONTAL));		
		groupsSection.setText("Groups");
		//Group composite
		groupsComposite = toolKit.createComposite(groupsSection, SWT.WRAP);
		groupsLayout = new GridLayout();
		groupsComposite.setLayout(groupsLayout);	
		//Group tree
		groupsTree = toolKit.createTree(groupsComposite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE 
				| SWT.FULL_SELECTION);
		gd = new GridData(GridData.FILL_BOTH);
		groupsTree.setLayoutData(gd);
		groupsTree.setToolTipText("This tree shows the created groups");
		groupsTree.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				if(groupsTree.getSelection()[0] != null){
					removeGroupButton.setEnabled(true);
				}
				
				// Selecting a block enables adding groups to it.
				if(groupsTree.getSelection()[0].getParentItem() == null){
					addGroupButton.setEnabled(true);
					removeGroupButton.setEnabled(false);
					systemDataParametersButton.setEnabled(false);
					// A block has no group fields, so any group shown before is cleared.
					eraseEditGroup();
				}
				else{
					// Selecting a group enables removing it.
					addGroupButton.setEnabled(false);
					removeGroupButton.setEnabled(true);
					systemDataParametersButton.setEnabled(true);
					// It fills the group section with the selected group data. 
					TreeItem selectedItem = groupsTree.getSelection()[0];
					int groupCode = Util.getCodeFromString(selectedItem.getText());
					int blockCode = Util.getCodeFromString(selectedItem.getParentItem().getText());
					controller.fillEditGroup(blockCode, groupCode);
				}
			}
		});
		//manage composite
		manageComposite = toolKit.createComposite(groupsComposite, SWT.WRAP);
		manageLayout = new GridLayout(3, false);
		manageComposite.setLayout(manageLayout);	
		manageComposite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		manageComposite.setLayoutData(gd);
		//add group button
		addGroupButton = toolKit.createButton(manageComposite, "Add", SWT.NONE);
		addGroupButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		addGroupButton.setLayoutData(gd);
		addGroupButton.setEnabled(false);
		addGroupButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				// This button is enabled only while a block is selected, so the selected item is a
				// top-level block.
				TreeItem selectedItem = groupsTree.getSelection()[0];
				int blockCode = Util.getCodeFromString(selectedItem.getText());
				//It enables the button for setting system data parameters.
				systemDataParametersButton.setEnabled(true);
				controller.addGroup(blockCode);
			}
		});
		//remove group button
		removeGroupButton = toolKit.createButton(manageComposite, "Remove", SWT.NONE);
		removeGroupButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		removeGroupButton.setLayoutData(gd);	
		removeGroupButton.setEnabled(false);
		removeGroupButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				//It disables to set system data parameter until another group is selected or created.
				systemDataParametersButton.setEnabled(false);				
				// This button is enabled only while a group is selected, so the selected item
				// always has a parent block.
				TreeItem selectedItem = groupsTree.getSelection()[0];
				int groupCode = Util.getCodeFromString(selectedItem.getText());
				int blockCode = Util.getCodeFromString(selectedItem.getParentItem().getText());
				controller.removeGroup(blockCode, groupCode);
				
			}
		});
		toolKit.paintBordersFor(groupsComposite);
		groupsSection.setClient(groupsComposite);
		//set layout data
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		// The groups section fills the first column across two rows, beside the edit and system
		// data sections.
		gd.verticalSpan = 2;
		groupsSection.setLayoutData(gd);
		
		//Edit section
		editSection = toolKit.createSection(form.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		editSection.setSeparatorControl(toolKit.createSeparator(editSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		editSection.setText("Group: ");
		//Edit composite
		editComposite = toolKit.createComposite(editSection, SWT.WRAP);
		editLayout = new GridLayout(3, false);
		editComposite.setLayout(editLayout);
		toolKit.paintBordersFor(editComposite);
		editSection.setClient(editComposite);
		//set layout data
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		editSection.setLayoutData(gd);
		
		//A section for the button, which opens a pop up window for setting system data parameters.
		systemDataParametersSection  = toolKit.createSection(form.getBody(), Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
		systemDataParametersSection.setSeparatorControl(toolKit.createSeparator(systemDataParametersSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		systemDataParametersSection.setText("System Data Parameters");
		//A composite for the button, which opens a pop up window for setting system data parameters.
		systemDataParametersComposite = toolKit.createComposite(systemDataParametersSection, SWT.WRAP);
		systemDataParametersLayout = new GridLayout(1, true);
		systemDataParametersComposite.setLayout(systemDataParametersLayout);	
		// Button for opening a pop up window to set system data parameters
		systemDataParametersButton = toolKit.createButton(systemDataParametersComposite, "Set System Data Parameters", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		systemDataParametersButton.setLayoutData(gd);
		systemDataParametersButton.setToolTipText("Set System Data Parameters");
		//It disables the button until a block is selected.
		systemDataParametersButton .setEnabled(false);
		//It adds a listener to the system data parameters button.
		systemDataParametersButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				// A pop up window is opened when the button is pressed.
				Shell winDown = Activator.getDefaultShell();
				// The shell is stored in the dialog field so that the OK button created in
				// drawSystemDataParameters can close it.
				dialog = new Shell(winDown, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				dialog.setSize(800, 500);
				dialog.setText("System Data Parameters");
				dialog.setLayout(new GridLayout());
						
				// Creating a composite
				systemDataDialogComposite = new Composite(dialog, SWT.NONE);
				GridLayout dialogLayout = new GridLayout(2, true);
				systemDataDialogComposite.setLayout(dialogLayout);
				gd = new GridData(GridData.FILL_BOTH);
				systemDataDialogComposite.setLayoutData(gd);
				// It draws the entire system data parameters content.
				int groupId = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
				controller.drawSystemDataParameters(groupId);
				dialog.open();
				Display display = winDown.getDisplay();
				// A nested event loop keeps this handler running until the modal window is
				// disposed. Closing the shell through the OK button ends the loop.
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch())
						display.sleep();
				}
			}
		});
		toolKit.paintBordersFor(systemDataParametersComposite);
		systemDataParametersSection.setClient(systemDataParametersComposite);
		//set layout data
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		systemDataParametersSection.setLayoutData(gd);
		
		//Buttons
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);
		//spacer
		Composite spacerComposite = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		spacerComposite.setLayoutData(gd);
		//OK button
		okButton = toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				//fill the model with the inserted data and close the view
				if (getState() == EViewState.MODIFIED) {
					controller.saveData();
				}
				getViewSite().getPage().hideView(GroupsView.this);
			}
		});
		//Cancel button
		cancelButton = toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		cancelButton.setEnabled(false);
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				//discard the inserted data and close the view
				controller.cancelData();
				getViewSite().getPage().hideView(GroupsView.this);
			}
		});
		//Save button
		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.setEnabled(false);
		applyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				//fill the model with the inserted data
				controller.saveData();
			}
		});
		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);
		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		cancelButton.setLayoutData(gd);
		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);
		
		toolKit.paintBordersFor(buttonsComposite);
		
		//fill the view from model
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}
	
	/**
	 * Draws the data parameters sections, where a user can add exposed and required data to the group.
	 */
	public void drawSystemDataParameters(){
		// A section for inserting or editing exposed data to the simulation component.
		exposedDataSection  = toolKit.createSection(systemDataDialogComposite, Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
		exposedDataSection.setSeparatorControl(toolKit.createSeparator(exposedDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		exposedDataSection.setText("Group Exposed Data");
		/* A composite to put the exposed data items. */
		Composite expDataComposite = toolKit.createComposite(exposedDataSection, SWT.WRAP);
		GridLayout expDataLayout = new GridLayout(1, true);
		expDataComposite.setLayout(expDataLayout);
		/* A scrolled composite for the exposed data list.*/
		exposedDataScrolledComposite = new ScrolledComposite(expDataComposite, SWT.V_SCROLL);
		exposedDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataScrolledComposite.setLayoutData(gd);
		// A composite for the exposed data items.
		exposedDataComposite = toolKit.createComposite(exposedDataScrolledComposite, SWT.NONE);
		exposedDataLayout = new GridLayout(5, false);
		exposedDataComposite.setLayout(exposedDataLayout);
		gd = new GridData(GridData.FILL_BOTH);
		exposedDataComposite.setLayoutData(gd);
		exposedDataScrolledComposite.setContent(exposedDataComposite);
			
		//Adding a exposed data button
		addExposedDataButton = toolKit.createButton(expDataComposite,
			"Add Exposed Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addExposedDataButton.setLayoutData(gd);
		addExposedDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// It needs prior selection in the tree.
				int groupId = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
				// A new item starts with an empty definition, which the user picks afterwards in
				// its combo.
				controller.addExposedSystemData(groupId, "");
			}
		});
		expDataComposite.layout(true);
		expDataComposite.redraw();
		toolKit.paintBordersFor(expDataComposite);
		// Expanding the section
		exposedDataSection.setClient(expDataComposite);
		//set layout data
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataSection.setLayoutData(gd);
		
		// A section for inserting or editing required data for the simulation component.
		requiredDataSection  = toolKit.createSection(systemDataDialogComposite, Section.TWISTIE
			| Section.EXPANDED | Section.TITLE_BAR);
		requiredDataSection.setSeparatorControl(toolKit.createSeparator(requiredDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		requiredDataSection.setText("Group Required Data");
		/* A composite to put the required data items. */
		Composite reqDataComposite = toolKit.createComposite(requiredDataSection, SWT.WRAP);
		GridLayout reqDataLayout = new GridLayout(1, true);
		reqDataComposite.setLayout(reqDataLayout);
		/* A scrolled composite for the required data list.*/
		requiredDataScrolledComposite = new ScrolledComposite(reqDataComposite, SWT.V_SCROLL);
		requiredDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataScrolledComposite.setLayoutData(gd);
		// A composite for the required data items.
		requiredDataComposite = toolKit.createComposite(requiredDataScrolledComposite, SWT.NONE);
		requiredDataLayout = new GridLayout(5, false);
		requiredDataComposite.setLayout(requiredDataLayout);
		gd = new GridData(GridData.FILL_BOTH);
		requiredDataComposite.setLayoutData(gd);
		requiredDataScrolledComposite.setContent(requiredDataComposite);
			
		// Adding a required data button.
		addRequiredDataButton = toolKit.createButton(reqDataComposite,
			"Add Required Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addRequiredDataButton.setLayoutData(gd);
		addRequiredDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// It needs prior selection in the tree.
				int groupId = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
				// A new item starts with an empty definition, which the user picks afterwards in
				// its combo.
				controller.addRequiredSystemData(groupId, "");
			}
		});
		reqDataComposite.layout(true);
		reqDataComposite.redraw();
		toolKit.paintBordersFor(reqDataComposite);
		// Expanding the section
		requiredDataSection.setClient(reqDataComposite);
		//set layout data
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataSection.setLayoutData(gd);
		
		// A close button for the pop up window. It simply closes the pop up window. 
		Composite okComposite = toolKit.createComposite(systemDataDialogComposite, SWT.WRAP);
		GridLayout okLayout = new GridLayout(1, true);
		okComposite.setLayout(okLayout);
		// OK button.
		final Button okButton = toolKit.createButton(okComposite,"OK", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				dialog.close();
			}
		});
	}
		
	/**
	 * Draws just an exposed data item.
	 * 
	 * @param index the exposed data item index in the exposed data list.
	 * @param selectedSystemData the exposed data.
	 * @param systemData a list containing the projects' system data.
	 */
	public void addExposedData(final int index, final String selectedSystemData, 
			final java.util.List<String> systemData) {

		Label indexLabel = toolKit.createLabel(exposedDataComposite,"Index:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		indexLabel.setLayoutData(gd);
		final Text indexText = toolKit.createText(exposedDataComposite,"", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		indexText.setLayoutData(gd);
		indexText.setEditable(false);
		// Setting and storing the index in the text box to control the exposed data.
		indexText.setText(Integer.toString(index));
		
		Label definitionLabel = toolKit.createLabel(exposedDataComposite, "Definition:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		definitionLabel.setLayoutData(gd);
		final Combo definitionCombo = new Combo(exposedDataComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionCombo.setLayoutData(gd);
		for (String data : systemData){
			definitionCombo.add(data);
		}
		// On a READ_ONLY combo, a value that is not in systemData leaves the combo blank.
		definitionCombo.setText(selectedSystemData);
		// It updates the exposed data item.
		definitionCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int index = Integer.parseInt(indexText.getText());
				int groupId = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
				controller.updateExposedSystemData(groupId, index, 
					definitionCombo.getText());
			}
		});
		
		final Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		Button removeDataButton = new Button(exposedDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int index = Integer.parseInt(indexText.getText());
				int groupId = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
				controller.removeExposedSystemData(groupId, index);
			}
		});
		
		// Packing sizes the content to its children. The scrolled composite shows the content at
		// its own size, so without this step a new row would not become visible or scrollable.
		exposedDataComposite.pack(true);
		exposedDataComposite.layout(true);
		exposedDataComposite.redraw();
	}
	
	/**
	 * Repaints all the exposed data items in this simulation.
	 * 
	 * @param exposedData the list of exposed data.
	 * @param systemData a list containing the projects' system data.
	 */
	public void redrawExposedData(java.util.List<String> exposedData, java.util.List<String> systemData) {			
		// Every item is disposed and redrawn, so the indices stay 0..n-1 in list order after any
		// add or remove.
		eraseExposedData();
		for (int i = 0; i < exposedData.size(); i++) {
			addExposedData(i, exposedData.get(i), systemData);
		}
	}
	
	/**
	 * Erases the entire content of the exposed data. It is used
	 *  when it is necessary to a complete repaint of the data.
	 */
	public void eraseExposedData() {
		for (Control c : exposedDataComposite.getChildren()) {
			c.dispose();
		}
	}
	
	/**
	 * Draws just a required data item.
	 * 
	 * @param index the item index in the required data list.
	 * @param selectedSystemData the selected system data.
	 * @param systemData a list containing the projects' system data.
	 */
	public void addRequiredData(final int index, final String selectedSystemData, 
			final java.util.List<String> systemData) {
		
		Label indexLabel = toolKit.createLabel(requiredDataComposite,
				"Index:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		indexLabel.setLayoutData(gd);
		final Text indexText = toolKit.createText(requiredDataComposite,
				"", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		indexText.setLayoutData(gd);
		indexText.setEditable(false);
		// A text box to control and store the index which will control the data item.
		indexText.setText(Integer.toString(index));
		
		Label definitionLabel = toolKit.createLabel(requiredDataComposite,
				"Definition:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		definitionLabel.setLayoutData(gd);
		final Combo definitionCombo = new Combo(requiredDataComposite,
				SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionCombo.setLayoutData(gd);
		for (String data : systemData){
			definitionCombo.add(data);
		}
		definitionCombo.setText(selectedSystemData);
		// It updates the item.
		definitionCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int index = Integer.parseInt(indexText.getText());
				int groupId = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
				controller.updateRequiredSystemData(groupId, index, definitionCombo.getText());
			}
		});
		
		final Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		Button removeDataButton = new Button(requiredDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int index = Integer.parseInt(indexText.getText());
				int groupId = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
				controller.removeRequiredSystemData(groupId, index);
			}
		});
		
		// Packing sizes the content to its children so the scrolled composite can show and scroll
		// the new row.
		requiredDataComposite.pack(true);
		requiredDataComposite.layout(true);
		requiredDataComposite.redraw();
	}
	
	/**
	 * Repaints all the required data items in this simulation.
	 * 
	 * @param requiredData a list of a given group required data.
	 * @param systemData a list containing the projects' system data.
	 */
	public void redrawRequiredData(java.util.List<String> requiredData, java.util.List<String> systemData) {			
		// Every item is disposed and redrawn, so the indices stay 0..n-1 in list order after any
		// add or remove.
		eraseRequiredData();
		for (int i = 0; i < requiredData.size(); i++) {
			addRequiredData(i, requiredData.get(i), systemData);
		}
	}
	
	/**
	 * Erases the entire content of required data. It is used
	 *  when it is necessary to a complete repaint of the data.
	 */
	public void eraseRequiredData() {
		for (Control c : requiredDataComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Fills the group tree with the blocks and their respective groups.
	 * 
	 * @param blockGroups the map that contains the blocks and the lit of their groups.
	 */
	public void fillGroupsTree(Map<String, java.util.List<String>> blockGroups) {
		groupsTree.removeAll();
		java.util.List<String> blockStrList = new LinkedList<String>(blockGroups.keySet());
		
		// This sort the block list.
		Collections.sort(blockStrList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				Integer id1 = Util.getCodeFromString(o1);
				Integer id2 = Util.getCodeFromString(o2);
				return id1.compareTo(id2);
			}
		});
		
		// It goes through the block list.
		for (String blockStr : blockStrList) {
			final TreeItem item0 = new TreeItem(groupsTree, SWT.NONE);
			item0.setText(blockStr);
			// It goes through the group list of a given block.
			for (String groupStr : blockGroups.get(blockStr)) {
				final TreeItem item1 = new TreeItem(item0, SWT.NONE);
				item1.setText(groupStr);
			}
		}
		// The previously selected item no longer exists, so the edit area would show stale values.
		eraseEditGroup();
	}
	
	/**
	 * Draws the group edit composite.
	 */
	public void drawEditGroup() {
		// The edit composite is rebuilt from scratch on each call, so the field widgets below are
		// always new instances.
		if(!editComposite.isDisposed()){
			/*
			 * Cleaning the composite.
			 */
			for (Control c : editComposite.getChildren()) {
				c.dispose();
			}
			// The row being edited. On GTK the focus-out of a field arrives after the tree
			// selection has moved, so the fields commit to this row, not to the row selected then.
			final TreeItem editedItem = groupsTree.getSelection()[0];
	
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
			// The name is sent to the controller only when the field loses focus, not on each
			// keystroke.
			nameText.addListener(SWT.FocusOut, new Listener() {
				public void handleEvent(Event e) {
					TreeItem selectedItem = editedItem;
					int groupCode = Util.getCodeFromString(selectedItem.getText());
					int blockCode = Util.getCodeFromString(selectedItem.getParentItem().getText());
					controller.editGroup(blockCode, groupCode, "name", nameText.getText());
				}
			});
			
			descriptionLabel = toolKit.createLabel(editComposite, "Description:", SWT.NONE);
			gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
			descriptionLabel.setLayoutData(gd);
			descriptionText = toolKit.createText(editComposite, "",
					SWT.BORDER | SWT.WRAP | SWT.MULTI);
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			descriptionText.setLayoutData(gd);
			descriptionText.addListener(SWT.FocusOut, new Listener() {
				public void handleEvent(Event e) {
					TreeItem selectedItem = editedItem;
					int groupCode = Util.getCodeFromString(selectedItem.getText());
					int blockCode = Util.getCodeFromString(selectedItem.getParentItem().getText());
					controller.editGroup(blockCode, groupCode, "description", descriptionText.getText());
				}
			});
			
			vectorTypeLabel = toolKit.createLabel(editComposite, "Vector Type:", SWT.NONE);
			gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
			vectorTypeLabel.setLayoutData(gd);
			vectorTypeCombo = new Combo(editComposite, SWT.READ_ONLY);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			vectorTypeCombo.setLayoutData(gd);
			String vectorTypeItems[] = { "TNT Library" }; 
			vectorTypeCombo.setItems(vectorTypeItems);
			vectorTypeCombo.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e){
					TreeItem selectedItem = groupsTree.getSelection()[0];
					int groupCode = Util.getCodeFromString(selectedItem.getText());
					int blockCode = Util.getCodeFromString(selectedItem.getParentItem().getText());
					controller.editGroup(blockCode, groupCode, "vectorType", vectorTypeCombo.getText());
				}
			});
			
			matrixTypeLabel = toolKit.createLabel(editComposite, "Matrix Type:", SWT.NONE);
			gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
			matrixTypeLabel.setLayoutData(gd);
			matrixTypeCombo = new Combo(editComposite, SWT.READ_ONLY);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			matrixTypeCombo.setLayoutData(gd);
			String matrixTypeItems[] = { "Compressed Row Matrix" }; 
			matrixTypeCombo.setItems(matrixTypeItems);
			matrixTypeCombo.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e){
					TreeItem selectedItem = groupsTree.getSelection()[0];
					int groupCode = Util.getCodeFromString(selectedItem.getText());
					int blockCode = Util.getCodeFromString(selectedItem.getParentItem().getText());
					controller.editGroup(blockCode, groupCode, "matrixType", matrixTypeCombo.getText());
				}
			});
			
			statesLabel = toolKit.createLabel(editComposite, "States:", SWT.NONE);
			gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.verticalSpan = 2;
			statesLabel.setLayoutData(gd);
			statesList = new List(editComposite, SWT.BORDER | SWT.V_SCROLL
					| SWT.H_SCROLL);
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 1;
			gd.verticalSpan = 2;
			statesList.setLayoutData(gd);
			// It enables the remove button when the list is selected.
			statesList.addListener(SWT.Selection, new Listener(){
				public void handleEvent(Event e) {
					removeStatesButton.setEnabled(true);
				}
			});
			addStatesButton = toolKit.createButton(editComposite, "   Add   ", SWT.PUSH);
			addStatesButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			addStatesButton.setLayoutData(gd);
			addStatesButton.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e) {
					// A dialog is opened to add new states to a group.
					Shell winDown = Activator.getDefaultShell();
					// This local shell hides the dialog field used by the system data window, so
					// closing one window does not affect the other.
					final Shell dialog = new Shell(winDown, 
							SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
					dialog.setSize(300, 300);
					dialog.setText("States selection");
					dialog.setLayout(new GridLayout());
							
					// Drawing the "list composite" which will be inserted in a group composite.
					Composite listComposite = new Composite(dialog, SWT.NONE);
					GridLayout listLayout = new GridLayout(1, false);
					// It sets the referred layout to composite.
					listComposite.setLayout(listLayout);
					gd = new GridData(GridData.FILL_BOTH);
					listComposite.setLayoutData(gd);
					
					// Drawing the states list items
					Label selectLabel = new Label(listComposite, SWT.NONE);
					selectLabel.setText("Select states to be added:");
					gd = new GridData(GridData.FILL_HORIZONTAL);
					selectLabel.setLayoutData(gd);
					dialogStatesList = new List(listComposite, SWT.BORDER
							| SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
					gd = new GridData(GridData.FILL_BOTH);
					dialogStatesList.setLayoutData(gd);
					
					// Filling the state list.
					int blockCode = Util.getCodeFromString(groupsTree.getSelection()[0]
							.getParentItem().getText());
					// This runs after dialogStatesList is created because the controller fills
					// that list through fillDialogStatesList.
					controller.fillDialogStatesList(blockCode);		
					
					// Drawing a new composite which will be inserted in a group composite.
					Composite buttonComposite = new Composite(dialog, SWT.NONE);
					GridLayout buttonLayout = new GridLayout(2, false);
					buttonComposite.setLayout(buttonLayout);
					gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
					buttonComposite.setLayoutData(gd);
					
					// Drawing the state "add" button inside the dialog.
					final Button addStateButton = new Button(buttonComposite, SWT.PUSH);
					addStateButton.setText("Add to Group");
					// It enables the add button to the group only if there are states to choose. 
					if(dialogStatesList.getItemCount() == 0)
						addStateButton.setEnabled(false);
					else
						addStateButton.setEnabled(true);
					addStateButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
					gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
					addStateButton.setLayoutData(gd);	
					addStateButton.setEnabled(false);
					addStateButton.addListener(SWT.Selection, new Listener() {
						public void handleEvent(Event e) {
							// the selected items on the list are added to the group
							String[] selectedItems = dialogStatesList.getSelection();
							int blockCode = Util.getCodeFromString(groupsTree.getSelection()[0].getParentItem().getText());
							int groupCode = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
							controller.addStatesToGroup(selectedItems, blockCode, groupCode);
							// The controller may refill the dialog list after adding, so the
							// button stays enabled only while some selection remains.
							if (dialogStatesList.getSelection().length > 0)
								addStateButton.setEnabled(true);
							else
								addStateButton.setEnabled(false);			
						}
					});
					
					final Button okStateButton = new Button(buttonComposite, SWT.PUSH);
					okStateButton.setText("   Close   ");
					okStateButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
					gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
					okStateButton.setLayoutData(gd);
					okStateButton.addListener(SWT.Selection, new Listener() {
						public void handleEvent(Event e) {
							// The shell is closed and then disposed so that the nested event loop
							// below ends.
							dialog.close();
							dialog.dispose();
						}
					});
					/*
					 * This listener enables the "ADD" button in the dialog
					 * when states are selected.
					 */
					dialogStatesList.addListener(SWT.Selection, new Listener() {
						public void handleEvent(Event e) {
							if (dialogStatesList.getSelection().length > 0)
								addStateButton.setEnabled(true);
						}
					});
					dialog.open();
					Display display = winDown.getDisplay();
					// The handler blocks here until the Close button disposes the dialog.
					while (!dialog.isDisposed()) {
						if (!display.readAndDispatch())
							display.sleep();
					}
				}
			});
	
			removeStatesButton = toolKit.createButton(editComposite, "Remove", SWT.PUSH);
			removeStatesButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			removeStatesButton.setLayoutData(gd);
			removeStatesButton.setEnabled(false);
			removeStatesButton.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e) {
					int blockCode = Util.getCodeFromString(groupsTree.getSelection()[0].getParentItem().getText());
					int groupCode = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
					// The index is -1 when nothing is selected. The button is only enabled after a
					// list selection.
					controller.removeStateFromGroup(statesList.getSelectionIndex(), blockCode, groupCode);
				}
			});
	
			solversLabel = toolKit.createLabel(editComposite, "Solvers:", SWT.NONE);
			gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.verticalSpan = 2;
			solversLabel.setLayoutData(gd);
			solversList = new List(editComposite, SWT.BORDER | SWT.V_SCROLL
					| SWT.H_SCROLL);
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 1;
			gd.verticalSpan = 2;
			solversList.setLayoutData(gd);
			// Enables the remove button when a list item is selected
			solversList.addListener(SWT.Selection, new Listener(){
				public void handleEvent(Event e){
					removeSolversButton.setEnabled(true);
				}
			});
			
			addSolversButton = toolKit.createButton(editComposite,
					"   Add   ", SWT.PUSH);
			addSolversButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			addSolversButton.setLayoutData(gd);
			addSolversButton.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e) {
					int blockCode = Util.getCodeFromString(groupsTree.getSelection()[0].getParentItem().getText());
					int groupCode = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
					controller.browseSolvers(blockCode, groupCode);
				}
			});
			
			removeSolversButton = toolKit.createButton(editComposite,
					"Remove", SWT.PUSH);
			removeSolversButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			removeSolversButton.setLayoutData(gd);
			removeSolversButton.setEnabled(false);
			removeSolversButton.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e) {
					int blockCode = Util.getCodeFromString(groupsTree.getSelection()[0].getParentItem().getText());
					int groupCode = Util.getCodeFromString(groupsTree.getSelection()[0].getText());
					// The index is -1 when nothing is selected. The button is only enabled after a
					// list selection.
					controller.removeMethodFromGroup(solversList.getSelectionIndex(), blockCode, groupCode);
				}
			});
			// The section is created collapsed, so it is opened once it holds a group.
			editSection.setExpanded(true);
		}
	}
	
	/**
	 * Erases the entire content of the group edit composite. It is used
	 *  when it is necessary to a complete repaint of the data.
	 */
	public void eraseEditGroup() {
		// The field widgets are disposed, which is why fillEditGroup and drawEditGroup check
		// isDisposed first.
		for (Control c : editComposite.getChildren()) {
			c.dispose();
		}
	}
	
	/**
	 * Fills all the group edit composite fields.
	 *
	 * @param code the group code.
	 * @param name the group name.
	 * @param description the group description.
	 * @param vectorType the group's vector type.
	 * @param matrixType the group's matrix type.
	 * @param states the list of states that belongs to the group.
	 * @param solvers the list of solvers that belongs to the group.
	 */
	public void fillEditGroup(int code, String name, String description, String vectorType, String matrixType,
			java.util.List<String> states, java.util.List<String> solvers){
		// eraseEditGroup disposes these widgets when a block is selected, so a fill that arrives
		// afterwards does nothing.
		if((!codeText.isDisposed())&&(!nameText.isDisposed())&&(!descriptionText.isDisposed())
				&&(!vectorTypeCombo.isDisposed())&&(!matrixTypeCombo.isDisposed())&&(!statesList.isDisposed())){
			
			codeText.setText(Integer.toString(code));
			nameText.setText(name);
			descriptionText.setText(description);
			// On a READ_ONLY combo, setText selects the matching item. A value that is not among
			// the items leaves the combo as it was.
			vectorTypeCombo.setText(vectorType);
			matrixTypeCombo.setText(matrixType);
			// Both lists are appended to and never cleared here. drawEditGroup must rebuild the
			// edit composite before each fill, or the entries appear twice.
			for (String stateStr : states){
				statesList.add(stateStr);
			}
			for (String solverStr : solvers){
				solversList.add(solverStr);
			}
		}		
	}	
	
	/**
	 * Fills the dialog list with available states not yet added to a group.
	 *
	 * @param list the states to be shown in the dialog list.
	 */
	public void fillDialogStatesList(java.util.List<String> list){
		// The list is cleared first, so each call shows exactly the given states.
		dialogStatesList.removeAll();
		for (String item : list){
			dialogStatesList.add(item);
		}
	}

	/**
	 * Adds a state to the group state list.
	 *
	 * @param states an array containing the state names to be
	 *  added.
	 */
	public void addEditGroupStates(String[] states){
		for (String state : states){
			statesList.add(state);
		}
	}

	/**
	 * Removes a state from the group state list.
	 *
	 * @param state the state name to be removed. 
	 */
	public void removeEditGroupState(String state) {
		// The focus index is read before the removal so the selection can stay in the same place.
		// With 3 items and focus on index 2, removing that item leaves 2 items, so index 1 is
		// selected instead.
		int index = statesList.getFocusIndex();
		// Only the first item whose text equals the state is removed.
		statesList.remove(state);
		if (statesList.getItemCount() == 0)
			removeStatesButton.setEnabled(false);
		else {
			if (statesList.getItemCount() > index) {
				statesList.setSelection(index);
			} else {
				statesList.setSelection(index - 1);
			}
		}
	}
	
	/**
	 * Adds a new solver to the for the group solver list.
	 * 
	 * @param solver the solver name to be added.
	 */
	public void addEditGroupSolver(String solver) {
		solversList.add(solver);
	}

	/**
	 * Removes a solver from the group solver list.
	 *
	 * @param solver the solver name to be removed.
	 */
	public void removeEditGroupSolver(String solver) {
		// Same rule as for states: the selection stays on the removed index, or on the one before
		// it when the last item was removed.
		int index = solversList.getFocusIndex();
		solversList.remove(solver);
		if (solversList.getItemCount() == 0)
			removeSolversButton.setEnabled(false);
		else {
			if (solversList.getItemCount() > index)
				solversList.setSelection(index);
			else
				solversList.setSelection(index - 1);
		}
	}
	
	/**
	 * Adds a new item to the tree.
	 * 
	 * @param itemLevel the level on the tree which the item will be add.
	 * @param itemId the item ID.
	 * @param itemName the item name.
	 * @param parentItemId the parent item ID or the block this group belongs to.
	 */
	public void addItem(int itemLevel, int itemId, String itemName,	int parentItemId) {
		if (!groupsTree.isDisposed()){
			for (TreeItem blockTreeItem : groupsTree.getItems()){
				// Only GROUP_LEVEL items are ever added. For any other level, or when no block has
				// the parent code, the call changes nothing.
				if (itemLevel == GROUP_LEVEL 
						&& Util.getCodeFromString(blockTreeItem.getText()) == parentItemId){
					TreeItem item = new TreeItem(blockTreeItem, SWT.NONE);
					item.setText(Util.createStringFromNameAndCode(itemId, itemName));
					// Calling setSelection from code does not send an SWT.Selection event, so the
					// tree listener does not run here. The Add and Remove buttons are therefore
					// set by hand to match a selected group.
					groupsTree.setSelection(item);
					addGroupButton.setEnabled(false);
					removeGroupButton.setEnabled(true);
					return;
				}
			}
		}
	}
		
	/**
	 * Removes a tree item given its ID and tree level.
	 *  
	 * @param itemLevel the tree level.
	 * @param itemId the ID of the item. 
	 * @return true if the item were removed or false otherwise.
	 */
	public boolean removeItem(int itemLevel, int itemId) {
		if (!groupsTree.isDisposed()){
			for (TreeItem blockTreeItem : groupsTree.getItems()){
				// Only groups can be removed. A BLOCK_LEVEL request, an unknown code or a disposed
				// tree all return false.
				if (itemLevel == GROUP_LEVEL) {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()){
						if (Util.getCodeFromString(groupTreeItem.getText()) == itemId){
							// Only the first group in any block whose code matches is disposed.
							groupTreeItem.dispose();
							// The edit composite may be showing the group that was just removed,
							// so it is cleared along with the tree item.
							eraseEditGroup();
							removeGroupButton.setEnabled(false);
							return true;
						}
					}
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Updates an attribute of an item of the tree.
	 * 
	 * @param itemLevel the tree level which the item belongs to.
	 * @param itemId the ID of the item which will be updated.
	 * @param itemNewName the new item name.
	 */
	public void updateNameOfItem(int itemLevel, int itemId, String itemNewName) {
		if (!groupsTree.isDisposed()){
			for (TreeItem blockTreeItem : groupsTree.getItems()){
				if (itemLevel == GROUP_LEVEL) {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()){
						// The first group with this code in any block is renamed, searching blocks
						// in tree order. Block-level renames only match top-level items.
						if (Util.getCodeFromString(groupTreeItem.getText()) == itemId){
							groupTreeItem.setText(Util.createStringFromNameAndCode(itemId, itemNewName));
							return;
						}
					}
				} else if (itemLevel == BLOCK_LEVEL
						&& Util.getCodeFromString(blockTreeItem.getText()) == itemId){
					blockTreeItem.setText(Util.createStringFromNameAndCode(itemId, itemNewName));
					return;
				}
			}
		}
	}
	
	/**
	 * Opens a critique window when the user does an unsafe
	 * action in the workspace.
	 * 
	 * @param msg the critique message.
	 */
	public void openUnsafeDialog(String msg) {
		// A fixed sentence is appended to the caller's message before the dialog is shown.
		msg += "\n In order to do this action, you need to resolve "
				+ "the dependences listed above.";
		Assert.showMessageDlg("It is not safe to do this action", msg);
	}
	
	/**
	 * Set the focus to this view.
	 */
	@Override
	public void setFocus() {
		form.setFocus();
	}
	
	/**
	 * Called when this view is disposed. It disposes all the SWT resources
	 * used by this view and calls its super to finish its disposal too.
	 */
	@Override
	public void dispose() {
		// The controller releases its resources first. The toolkit is disposed next, and
		// super.dispose runs last.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	/**
	 * It gets the actual state of the View.
	 * 
	 * @return the state of the view.
	 */
	public EViewState getState() {
		return state;
	}

	/**
	 * It sets the state of the View.
	 * 
	 * @param state the new state of the view.
	 */
	public void setState(EViewState state) {
		EViewState oldState = this.state;
		// The superclass is told about every call, even a repeated one. The early return below
		// only skips the local update, so an unchanged state never toggles the buttons again.
		super.modifyState(state);
		if(oldState.equals(state)) {
			return;
		}
		this.state = state;
		// READ_ONLY takes the setEditable(false) branch. Every other state makes the view
		// editable, and Apply and Cancel are then enabled only while the state is MODIFIED.
		if (state == EViewState.READ_ONLY) {
			setEditable(false);
		} else {
			setEditable(true);

			// The buttons may already be disposed when the state changes while the view is
			// closing, so they are touched only while both still exist.
			if (!applyButton.isDisposed() && !cancelButton.isDisposed()) {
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

	/**
	 * Set controls of the view to be not editable.
	 * 
	 * @param enable if true enables controls to be edited; disables otherwise.
	 */
	private void setEditable(boolean enable) {
	}
	
	/**
	 * It gets the controller of this view.
	 * 
	 * @return the controller associated to this view.
	 */
	@Override
	public IController getController() {
		return controller;
	}

	/**
	 * Returns the form of this view.
	 * 
	 * @return the form of this view.
	 */
	@Override
	public Form getForm() {
		return form;
	}
	
	/**
	 * Gets the tree item selected in the groupsTree.
	 * 
	 * @return the seleceted tree item.
	 */
	public TreeItem getSelectedGroupTreeItem() {
		// Returns whatever item is selected, block or group. Returns null when the tree is
		// disposed or nothing is selected.
		if ((!groupsTree.isDisposed()) && groupsTree.getSelection().length > 0) {
			// the only item selected is returned
			TreeItem selectedItem = groupsTree.getSelection()[0];
			return selectedItem;
		} else {
			return null;
		}
	}
	
	/**
	 * It is called when the user is closing the application.
	 * @return one of the three possible values in ISaveablePart2 interface. The default values 
	 * returned are: YES, if the user press yes; NO, if the user press no; CANCEL, if the user 
	 * press Cancel.
	 */
	@Override
	public int promptToSaveOnClose() {
		if(getState().equals(EViewState.MODIFIED)){
			int result = Assert.showMessageBox("MPhyScaS",
				"The data inserted in the Create Groups view is not saved. "
				+ "Do you want to save this data now?");
			// YES is returned without saving here, and the workbench then calls doSave. NO
			// discards the data and drops this view's controller. Any other result falls through
			// to DEFAULT.
			switch(result){
				case SWT.YES: return ISaveablePart2.YES;
				case SWT.NO: 
					controller.cancelData();
					controller.removeController(ID);
				return ISaveablePart2.NO;
				case SWT.CANCEL: return ISaveablePart2.CANCEL;
			}
		}else{
			// With no unsaved changes, the user is not asked anything.
			return ISaveablePart2.NO;
		}
		return ISaveablePart2.DEFAULT;
	}

	/**
	 * This method saves the modifications on this view.
	 * @param progressMonitor is the current progressMonitor.
	 */
	@Override
	public void doSave(IProgressMonitor progressMonitor) {
		controller.saveData();
	}

	/**
	 * Do not use. This method is not implemented.
	 */
	@Override
	public void doSaveAs() {
	}

	/**
	 * Returns true if this view content has been modified since the last time it
	 * was saved.
	 * @return true if this view content has been modified since the last time it
	 * was saved; otherwise, false is returned.
	 */
	@Override
	public boolean isDirty() {
		// The dirty flag follows the view state alone.
		return getState().equals(EViewState.MODIFIED);
	}

	/**
	 * Because the method doSaveAs() is not implemented, this method returns false.
	 * @return false.
	 */
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Returns true because a save on close is needed.
	 * @return true.
	 */
	@Override
	public boolean isSaveOnCloseNeeded() {
		// Together with isDirty, this makes the workbench call promptToSaveOnClose while the state
		// is MODIFIED.
		return true;
	}
}
