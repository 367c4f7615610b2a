package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.CreateGroupTaskViewController;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * View used to create group tasks. It shows a tree of blocks, groups and
 * group tasks and a panel with the details of a group task.
 */
public class CreateGroupTaskView extends AbstractView {

	/** The view ID. */
	public static final String ID = "MPhyScas.builder.view.createGroupTask";

	/** The view name. */
	public static final String NAME = "Create Group Tasks";

	/** View controller. */
	private CreateGroupTaskViewController controller;

	/** The view state. */
	private EViewState state;

	/** View toolkit. It controls the view and all its components. */
	private FormToolkit toolKit;

	/** View form. It contains all widgets presented. */
	private Form form;

	/** Form layout. */
	private GridLayout formLayout;

	/** Widget layout. */
	private GridData gridData;

	/** The section that represents the group tasks tree panel. */
	private Section groupTasksTreeSection;

	/** The section that represents the group task details. */
	private Section groupTaskSection;

	/** The group tasks tree. */
	private Tree groupTasksTree;

	/**
	 * Button used to remove the selected groupTask from the selected group.
	 */
	private Button removeGroupTask;

	/** Button used to add a groupTask from the tree to the group. */
	private Button addGroupTask;

	/** The group task properties panel. */
	private Composite groupTaskPropertiesComposite;
	
	
	/** The task edition panel. */
	private Composite taskDetailsComposite;
	

	/**
	 * Default class constructor.
	 */
	public CreateGroupTaskView() {
		super();
		controller = new CreateGroupTaskViewController(Activator.mainController);
		// The controller gets this view before any widget exists; the widgets are created later in
		// createPartControl.
		controller.setView(this);
		// The state is never null, because setState compares against it with equals.
		state = EViewState.RESETED;
	}

	/**
	 * Create the view components.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	@Override
	public void createPartControl(final Composite parent) {		

		// defines tool kit
		toolKit = new FormToolkit(parent.getDisplay());

		// creates view form
		form = toolKit.createForm(parent);
		form.setText("Simulator Properties");
		// The body has three equal columns. The tree section spans one, the details section two,
		// and the button bar all three.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);

		toolKit.decorateFormHeading(form);

		// creates group tasks tree sections
		groupTasksTreeSection = new Section(form.getBody(), ExpandableComposite.TWISTIE
				| ExpandableComposite.TITLE_BAR);
		groupTasksTreeSection.setText("Group Tasks");

		final Composite groupTasksTreeComposite = toolKit.createComposite(
				groupTasksTreeSection, SWT.BORDER | SWT.WRAP);
		// Two equal columns: the tree spans both, and the add and remove buttons sit side by side
		// below it.
		GridLayout layout = new GridLayout(2, true);
		groupTasksTreeComposite.setLayout(layout);

		gridData = new GridData(GridData.FILL_BOTH);
		groupTasksTreeComposite.setLayoutData(gridData);

		// creates tree to display component groups
		groupTasksTree = new Tree(groupTasksTreeComposite, SWT.FULL_SELECTION
				| SWT.BORDER);
		groupTasksTree.setToolTipText("This tree shows the groupTasks created.");
		// A new GridData is created for each control because SWT layout data must not be shared
		// between controls; the field only holds the latest one.
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		groupTasksTree.setLayoutData(gridData);

		// Only the first selected item counts, and its depth in the tree decides which button
		// works: a root item is a block, its child a group, its grandchild a group task. An empty
		// selection leaves both buttons as they were.
		groupTasksTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {
				TreeItem[] selection = groupTasksTree.getSelection();
				if (selection.length > 0) {
					TreeItem parentItem = selection[0].getParentItem();

					// test if it is not a block
					if (parentItem != null) {

						TreeItem grandParentItem = parentItem.getParentItem();

						// test if it is a group task
						if (grandParentItem != null) {
							// This listener reads both button fields, which are assigned further
							// down; it still works because both buttons are created in this method
							// before any selection event can fire.
							removeGroupTask.setEnabled(true);
							addGroupTask.setEnabled(false);
						} else {
							removeGroupTask.setEnabled(false);
							addGroupTask.setEnabled(true);
						}
					} else {
						removeGroupTask.setEnabled(false);
						addGroupTask.setEnabled(false);
					}
				}
			}
		});

		// creates button to add simulator group tasks
		addGroupTask = new Button(groupTasksTreeComposite, SWT.NONE);
		addGroupTask.setText("Add GroupTask");
		addGroupTask.setToolTipText("Add a GroupTask in the group");
		addGroupTask.setImage(ImageFactory
				.getImage(ImageFactory.ADD_ICON));
		addGroupTask.setEnabled(false);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		addGroupTask.setLayoutData(gridData);

		addGroupTask.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {

				TreeItem[] selection = groupTasksTree.getSelection();
				if (selection.length > 0) {

					TreeItem parentItem = selection[0].getParentItem();

					// test if it is not a block
					if (parentItem != null) {

						// test if its a group
						if (parentItem.getParentItem() == null) {

							String itemStr = parentItem.getText();
							int blockCode = Util.getCodeFromString(itemStr);
							int groupCode = Util.getCodeFromString(selection[0]
									.getText());

							controller.addGroupTask(blockCode, groupCode);
						}
					}
				}
			}
		});

		// creates button to remove simulator group tasks
		removeGroupTask = new Button(groupTasksTreeComposite, SWT.NONE);
		removeGroupTask.setText("Remove GroupTask");
		removeGroupTask.setToolTipText("Remove a GroupTask of the group");
		removeGroupTask.setImage(ImageFactory
				.getImage(ImageFactory.REMOVE_ICON));
		removeGroupTask.setEnabled(false);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		removeGroupTask.setLayoutData(gridData);

		removeGroupTask.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {

				TreeItem[] selection = groupTasksTree.getSelection();
				if (selection.length > 0) {
					TreeItem parentItem = selection[0].getParentItem();

					// test if it is not a block
					if (parentItem != null) {

						TreeItem grandParentItem = parentItem.getParentItem();

						// test if it is a group task
						if (grandParentItem != null) {

							// Each level's code is parsed from that item's own label, so the
							// grandparent gives the block, the parent the group and the selection
							// the group task.
							int blockCode = Util.getCodeFromString(grandParentItem.getText());
							int groupCode = Util.getCodeFromString(parentItem.getText());
							int groupTaskCode = Util.getCodeFromString(selection[0].getText());
							
							controller.removeGroupTask(blockCode, groupCode, groupTaskCode);
						}
					}
				}
			}
		});		

		// paints the tree borders
		toolKit.paintBordersFor(groupTasksTreeComposite);

		// assigns client to tree section
		groupTasksTreeSection.setClient(groupTasksTreeComposite);
		// expands tree section
		groupTasksTreeSection.setExpanded(true);
		gridData = new GridData(GridData.FILL_BOTH);
		// The tree section takes one of the body's three columns.
		gridData.horizontalSpan = 1;
		groupTasksTreeSection.setLayoutData(gridData);

		groupTaskSection = new Section(form.getBody(), ExpandableComposite.TWISTIE
				| ExpandableComposite.TITLE_BAR );
		groupTaskSection.setText("Details");

		groupTaskPropertiesComposite = toolKit.createComposite(groupTaskSection,
				SWT.BORDER | SWT.WRAP);
		layout = new GridLayout(4, true);
		groupTaskPropertiesComposite.setLayout(layout);
		
		gridData = new GridData(GridData.FILL_BOTH);
		groupTaskPropertiesComposite.setLayoutData(gridData);

		// paints the groupTaskProperties composite borders
		toolKit.paintBordersFor(groupTaskPropertiesComposite);

		// assigns client to details section
		groupTaskSection.setClient(groupTaskPropertiesComposite);
		// expands details section
		groupTaskSection.setExpanded(true);
		gridData = new GridData(GridData.FILL_BOTH);
		// The details section takes the remaining two columns beside the tree.
		gridData.horizontalSpan = 2;
		groupTaskSection.setLayoutData(gridData);		

		final Composite buttonsComposite = toolKit
				.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		// Four columns that are not equal width: the filler first, then OK, Cancel and Apply in
		// creation order.
		GridLayout buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gridData);

		// filler that pushes the buttons to the right
		Composite c = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		// The filler grabs the spare horizontal space, which pushes the three end-aligned buttons
		// to the right.
		c.setLayoutData(gridData);

		Button okButton = new Button(buttonsComposite, SWT.PUSH);
		okButton.setText("     OK     ");
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory
				.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				// Data is saved before the view is hidden; Apply saves the same way but keeps the
				// view open.
				controller.saveData();
				getViewSite().getPage().hideView(CreateGroupTaskView.this);
			}
		});

		Button cancelButton = new Button(buttonsComposite, SWT.PUSH);
		cancelButton.setText(" Cancel ");
		cancelButton
				.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory
				.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				// Cancel discards through the controller and then hides the view.
				controller.cancelData();
				getViewSite().getPage().hideView(CreateGroupTaskView.this);				
			}
		});		

		Button applyButton = new Button(buttonsComposite, SWT.PUSH);
		applyButton.setText("  Apply  ");
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory
				.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				
				controller.saveData();
				
			}
		});
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gridData);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		cancelButton.setLayoutData(gridData);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gridData);

		toolKit.paintBordersFor(buttonsComposite);

		// Filling and checking run only after every widget exists, because the controller works on
		// this view's widgets.
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}

	/**
	 * Draw group task properties.
	 */
	public void drawGroupTaskProperties() {

		// creates groupTask name label
		Label groupTaskNameLabel = new Label(groupTaskPropertiesComposite, SWT.NONE);
		groupTaskNameLabel.setText("Name:");
		gridData = new GridData(GridData.BEGINNING);
		groupTaskNameLabel.setLayoutData(gridData);

		// creates groupTask name modification textbox
		Text groupTaskNameText = new Text(groupTaskPropertiesComposite, SWT.BORDER);
		groupTaskNameText.setToolTipText("Modify the name of the GroupTask");
		gridData = new GridData(GridData.BEGINNING);


		groupTaskNameText.setLayoutData(gridData);

		groupTaskNameText.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				
			}
		});
		
		// creates groupTask description label
				Label groupTaskDescriptionLabel = new Label(groupTaskPropertiesComposite, SWT.NONE);
				groupTaskDescriptionLabel.setText("Description:");
				gridData = new GridData(GridData.BEGINNING);
				groupTaskDescriptionLabel.setLayoutData(gridData);

				// creates  groupTask description modification textbox
				Text groupTaskDescriptionText = new Text(groupTaskPropertiesComposite, SWT.BORDER);
				groupTaskDescriptionText.setToolTipText("Modify the description of the GroupTask");
				gridData = new GridData(GridData.BEGINNING);
				gridData.verticalSpan = 2;

				groupTaskDescriptionText.setLayoutData(gridData);

				groupTaskDescriptionText.addListener(SWT.Selection, new Listener() {

					public void handleEvent(Event event) {
						
					}
				});

		// creates groupTask type identification label
		Label groupTaskTypeLabel = new Label(groupTaskPropertiesComposite, SWT.NONE);
		groupTaskTypeLabel.setText("Type:");
		gridData = new GridData(GridData.BEGINNING);
		groupTaskTypeLabel.setLayoutData(gridData);

		// creates groupTask type combo
		Combo groupTaskTypeCombo = new Combo(groupTaskPropertiesComposite, SWT.BORDER);
		groupTaskTypeCombo.setToolTipText("Modify the GroupTask type");

		gridData = new GridData(GridData.BEGINNING);
		groupTaskTypeCombo.setLayoutData(gridData);

		groupTaskTypeCombo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(final Event e) {
			}
		});
		
		//creates taskDetailsComposite
		
		this.taskDetailsComposite = this.toolKit.createComposite(groupTaskPropertiesComposite);
	}

	/**
	 * Draw assemble task.
	 */
	public void drawAssembleTask() {
		this.eraseDetailsComposite();
	}
	
	/**
	 * Draw solver task.
	 */
	public void drawSolverTask() {
		this.eraseDetailsComposite();
	}
	
	private void eraseDetailsComposite(){
		if(this.taskDetailsComposite != null && !this.taskDetailsComposite.isDisposed()){
			// Only the children are disposed; the composite itself stays in the grid and can be
			// filled again.
			for(Control c : this.taskDetailsComposite.getChildren()){
				c.dispose();
			}
		}
	}

	/**
	 * Set focus.
	 */
	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		controller.liberateResources();
		toolKit.dispose();
		super.dispose();
	}

	
	/**
	 * Set view state.
	 */
	@Override
	public void setState(EViewState state) {
		
		EViewState oldState = this.state;
		// Setting the current state again returns here, so modifyState is called only on an actual
		// change. The constructor's RESETED state makes a first setState(RESETED) a no-op.
		if (oldState.equals(state)) {
			return;
		}
		
		this.state = state;
		
		super.modifyState(state);
		
		// Every state other than READ_ONLY makes the view editable.
		if (state == EViewState.READ_ONLY) {
			setEditable(false);
		} else {
			setEditable(true);
		}
		
		if (state == EViewState.MODIFIED){
			
		}
	}
	
	/**
	 * Set if the editor must present editable fields or read only fields.
	 * 
	 */
	private void setEditable(final boolean enable) {
	}	

	/**
	 * Get view state.
	 */
	@Override
	public EViewState getState() {
		return state;
	}

	/**
	 * Get view controller.
	 */
	@Override
	public IController getController() {
		return controller;
	}
	
	/**
	 * Get view form.
	 */
	@Override
	public Form getForm() {
		return this.form;
	}
		
}
