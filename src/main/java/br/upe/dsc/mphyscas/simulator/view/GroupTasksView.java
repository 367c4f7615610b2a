/*
 * An Eclipse forms view that lists the simulator's group tasks and shows the details of the one
 * the user selects. The constructor creates a GroupTasksViewController tied to
 * Activator.mainController and registers this view with it. createPartControl builds a
 * three-column form with a list section, a description section and an OK button bar, then asks the
 * controller to fill the view. Picking a list entry extracts a task code from its text and hands
 * it to the controller's fillDetails. The public fill and erase methods, marked as used by the
 * controller, write into the widgets built here, so they are only usable after createPartControl
 * has run.
 */
package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.group.task.UsedQuantityData;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.GroupTasksViewController;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.Collection;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * View that can be used to visualize the Group Tasks
 * of the simulator.
 */
public class GroupTasksView extends AbstractView 
{
	/**
	 * Key under which this view's controller is removed from the main controller's list in
	 * dispose.
	 */
	public static final String ID = "MPhyScaS.simulator.view.groupTasks";
	/**
	 * Used as the form's heading text.
	 */
	public static final String NAME = "View Group Tasks";
	
	/** The state of this view */
	private EViewState state;
	
	/** The controller of this view */
	private GroupTasksViewController controller;
	
	private FormToolkit toolKit;
	private Form form;
	private GridLayout formLayout;
	private GridLayout groupTasksLayout;
	private GridLayout descriptionLayout;
	private GridLayout buttonsLayout;
	/**
	 * Scratch layout data reassigned before each setLayoutData call, so every widget receives its
	 * own freshly built GridData instance.
	 */
	private GridData gd;
	
	private Section groupTasksListSection;
	private Section descriptionSection;
	private Composite groupTasksListComposite;
	private Composite descriptionComposite;
	private Composite buttonsComposite;
	
	private List groupTasksList;
	
	private Label typeLabel;
	private Label type;
	private Label codeLabel;
	private Label code;
	private Label nameLabel;
	private Label name;
	private Label descriptionLabel;
	private Label description;
	private Label structureLabel;
	private Label structure;
	private Label taskDetailsLabel;
	private Label taskDetails;
	private Label quantityTaskOwnerLabel;
	private Label quantityTaskOwner;
	private Label groupOwnerLabel;
	private Label groupOwner;
	private Label blockOwnerLabel;
	private Label blockOwner;
	
	private Button okButton;
	
	public GroupTasksView()
	{
		super();
		// The controller exists before any widget does, so it must not touch the view until
		// createPartControl calls fillView.
		this.controller = new GroupTasksViewController(Activator.mainController);
		this.controller.setView(this);
		this.state = EViewState.RESETED;
	}
	
	public void createPartControl(Composite parent) 
	{
		toolKit = new FormToolkit(parent.getDisplay());
		
		form = toolKit.createForm(parent);
		form.setText(NAME);
		
		// Three equal-width columns: the list section spans one, the description section two, and
		// the button bar all three, so each row is exactly filled.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);
		
		// TWISTIE lets the user collapse the section; TITLE_BAR draws the heading strip.
		this.groupTasksListSection = toolKit.createSection(form.getBody(), ExpandableComposite.TWISTIE
				| ExpandableComposite.TITLE_BAR);
		this.groupTasksListSection.setText("Quantity Task List");
		
		this.groupTasksListComposite = toolKit.createComposite(this.groupTasksListSection, SWT.WRAP);
		this.groupTasksLayout = new GridLayout();
		this.groupTasksListComposite.setLayout(groupTasksLayout);
		
		// No SWT.MULTI flag, so the list is single-select and at most one entry is selected at a
		// time.
		this.groupTasksList = new List(this.groupTasksListComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
				| GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL );
		this.groupTasksList.setLayoutData(gd);
		this.groupTasksList.setToolTipText("This list shows the Group Tasks of the simulator");
		this.groupTasksList.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent (Event e) 
			{
				// Takes the single selected entry; its text must carry the task code in the form
				// Util.getCodeFromString parses, so the strings given to fillTasksList decide
				// whether this lookup works.
				String selection = groupTasksList.getSelection()[0];
				int groupTaskId = Util.getCodeFromString(selection);
				// The controller resolves the code to a task and fills the description labels.
				controller.fillDetails(groupTaskId);
			}
		});
		
		toolKit.paintBordersFor(this.groupTasksListComposite);
  		// Making the composite the section's client is what lets the twistie show and hide it.
  		this.groupTasksListSection.setClient(this.groupTasksListComposite);
  		this.groupTasksListSection.setExpanded(true);
  		
  		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
  				| GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL
  				| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gd.horizontalSpan = 1;
		this.groupTasksListSection.setLayoutData(gd);
  		
  		this.descriptionSection = toolKit.createSection(form.getBody(), ExpandableComposite.TWISTIE
				| ExpandableComposite.TITLE_BAR);
		this.descriptionSection.setText("Description");
		
		this.descriptionComposite = toolKit.createComposite(this.descriptionSection, SWT.WRAP);
		// Two columns so each row holds a bold caption on the left and its value label on the
		// right; captions and values must therefore be created in pairs, caption first.
		this.descriptionLayout = new GridLayout(2, false);
		this.descriptionComposite.setLayout(descriptionLayout);
		
		// Derives a bold variant of the system font from its first FontData; changing that entry
		// does not alter the system font itself.
		FontData[] fD = form.getDisplay().getSystemFont().getFontData();
		fD[0].setStyle(SWT.BOLD);
		// A Font holds an operating-system resource, so the dispose listener on the form frees it
		// when the form goes away.
		final Font boldFont = new Font(form.getDisplay(), fD[0]);
		form.addListener(SWT.Dispose, new Listener()
		{
			public void handleEvent(Event e)
			{
				boldFont.dispose();
			}
		});
		
		this.typeLabel = toolKit.createLabel(this.descriptionComposite, "Type:", SWT.NONE);
		this.typeLabel.setFont(boldFont);
		// Captions align right and to the top so they sit next to the first line of a wrapped
		// value.
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.typeLabel.setLayoutData(gd);
	
		// Value labels start empty and use SWT.WRAP so long text can break over several lines;
		// grabbing excess horizontal space gives them the remaining width.
		this.type = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.type.setLayoutData(gd);
		this.type.setToolTipText("Shows the type of the selected Group Task");
		
		this.codeLabel = toolKit.createLabel(this.descriptionComposite, "Code:", SWT.NONE);
		this.codeLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.codeLabel.setLayoutData(gd);
	
		this.code = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(gd);
		this.code.setToolTipText("Shows the code of the selected Group Task");
		
		this.nameLabel = toolKit.createLabel(this.descriptionComposite, "Name:", SWT.NONE);
		this.nameLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.nameLabel.setLayoutData(gd);
	
		this.name = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.setToolTipText("Shows the name of the selected Group Task");
		
		this.descriptionLabel = toolKit.createLabel(this.descriptionComposite, "Description:", SWT.NONE);
		this.descriptionLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.descriptionLabel.setLayoutData(gd);
	
		this.description = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(gd);
		this.description.setToolTipText("Shows the description of the selected Group Task");
		
		this.structureLabel = toolKit.createLabel(this.descriptionComposite, "Structure:", SWT.NONE);
		this.structureLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.structureLabel.setLayoutData(gd);
	
		this.structure = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.structure.setLayoutData(gd);
		this.structure.setToolTipText("Shows the structure of the selected Group Task");
		
		this.taskDetailsLabel = toolKit.createLabel(this.descriptionComposite, "Details:", SWT.NONE);
		this.taskDetailsLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.taskDetailsLabel.setLayoutData(gd);
	
		// Cleared in eraseTasksDetails together with the other value labels.
		this.taskDetails = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.taskDetails.setLayoutData(gd);
		this.taskDetails.setToolTipText("Shows the details of the selected Group Task");
		
		this.quantityTaskOwnerLabel = toolKit.createLabel(this.descriptionComposite, "Quantity Task Owner:", SWT.NONE);
		this.quantityTaskOwnerLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.quantityTaskOwnerLabel.setLayoutData(gd);
	
		this.quantityTaskOwner = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.quantityTaskOwner.setLayoutData(gd);
		this.quantityTaskOwner.setToolTipText("Shows the Quantity Task owner of the Group Task");
		
		this.groupOwnerLabel = toolKit.createLabel(this.descriptionComposite, "Group Owner:", SWT.NONE);
		this.groupOwnerLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupOwnerLabel.setLayoutData(gd);
	
		this.groupOwner = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupOwner.setLayoutData(gd);
		this.groupOwner.setToolTipText("Shows the Group owner of the Group Task");
		
		this.blockOwnerLabel = toolKit.createLabel(this.descriptionComposite, "Block Owner:", SWT.NONE);
		this.blockOwnerLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.blockOwnerLabel.setLayoutData(gd);
	
		this.blockOwner = toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.blockOwner.setLayoutData(gd);
		this.blockOwner.setToolTipText("Shows the Quantity Task owner of the Group Task");
		
		// paintBordersFor lets the toolkit draw its flat borders around the composite's children.
		toolKit.paintBordersFor(this.descriptionComposite);
  		this.descriptionSection.setClient(this.descriptionComposite);
  		this.descriptionSection.setExpanded(true);
  		
  		this.gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
  				| GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL
  				| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		// Spans the two columns left by the list section.
		this.gd.horizontalSpan = 2;
		this.descriptionSection.setLayoutData(gd);
		
		// Full-width bar under both sections, laid out in two columns.
		this.buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		this.buttonsLayout = new GridLayout(2, false);
		this.buttonsComposite.setLayout(this.buttonsLayout);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);
		
		// Empty spacer that takes all the free width, pushing the OK button to the right edge.
		Composite spacerComposite = this.toolKit.createComposite(this.buttonsComposite, SWT.NONE);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		spacerComposite.setLayoutData(gd);
		
		this.okButton = new Button(this.buttonsComposite, SWT.PUSH);
		this.okButton.setText("     OK     ");
		this.okButton.setToolTipText("Close the view");
		this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		this.okButton.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent (Event e) 
			{
				// Closes this view from its workbench page.
				getViewSite().getPage().hideView(GroupTasksView.this);
			}
		});
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(this.gd);
		
		toolKit.paintBordersFor(this.buttonsComposite);
				
		// Called last, once every widget it may fill has been created.
		this.controller.fillView();
	}
	
	// Methods used by the controller of this view
	
	/**
	 * Fill the tasks list with the given tasks.
	 * @param tasks The tasks.
	 */
	public void fillTasksList(java.util.List<String> tasks)
	{
		// Clearing first makes each call replace the list contents instead of appending; an empty
		// list argument leaves the list empty.
		this.groupTasksList.removeAll();
		
		for (String str : tasks )
			this.groupTasksList.add(str);
	}
	
	/**
	 * Fill the details of some task.
	 * @param type Group task type.
	 * @param code Group task code.
	 * @param name Group task name.
	 * @param description Group task description.
	 * @param structure Group task structure
	 * @param quantities Quantities that the group task uses
	 * @param activeQuantities Quantities which the group task modifies.
	 * @param solver Solver name.
	 * @param quantityTaskOwner Quantity Task owner name.
	 * @param groupOwner Group owner name.
	 * @param blockOwner Block owner name.
	 */
	public void fillDetails(String type, String code, String name, String description, String structure,
			java.util.List<UsedQuantityData> quantities,
			HashMap<PhenomenonData, Collection<QuantityConfiguration>> activeQuantities, String state1,
			String state2, String state3, String solver, String quantityTaskOwner, String groupOwner,
			String blockOwner)
	{
		// Each value label gets its text, a new GridData and pack(true) so its size follows the
		// new text; SWT's Label.setText rejects null, so every text argument must be non-null.
		this.type.setText(type);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.type.setLayoutData(gd);
		this.type.pack(true);
		
		this.code.setText(code);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(gd);
		this.code.pack(true);
		
		this.name.setText(name);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.pack(true);
		
		this.description.setText(description);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(gd);
		this.description.pack(true);
		
		this.structure.setText(structure);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.structure.setLayoutData(gd);
		this.structure.pack(true);
		
		this.quantityTaskOwner.setText(quantityTaskOwner);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.quantityTaskOwner.setLayoutData(gd);
		this.quantityTaskOwner.pack(true);
		
		this.groupOwner.setText(groupOwner);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupOwner.setLayoutData(gd);
		this.groupOwner.pack(true);
		
		this.blockOwner.setText(blockOwner);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.blockOwner.setLayoutData(gd);
		this.blockOwner.pack(true);
		
		// layout(true) discards cached sizes so wrapped labels whose text grew or shrank get new
		// sizes, and redraw repaints the composite with them.
		this.descriptionComposite.layout(true);
		this.descriptionComposite.redraw();
	}
	
	/**
	 * Blanks all nine value labels but does not re-run the layout, so the old sizes stay until the
	 * next fillDetails.
	 */
	public void eraseTasksDetails()
	{
		this.type.setText("");
		this.code.setText("");
		this.name.setText("");
		this.description.setText("");
		this.structure.setText("");
		this.taskDetails.setText("");
		this.quantityTaskOwner.setText("");
		this.groupOwner.setText("");
		this.blockOwner.setText("");
	}
	
	public void setFocus()
	{
		
	}
	
	public EViewState getState() 
	{
		return this.state;
	}

	/**
	 * The field is written before modifyState runs, so getState already returns the new value
	 * during that call.
	 */
	public void setState(EViewState state) 
	{
		this.state = state;
		super.modifyState(state);
	}
	
	/**
	 * Only the OK button is affected; the list and labels stay usable either way.
	 */
	public void setEditable(boolean enabled)
	{
		this.okButton.setEnabled(enabled);
	}
	
	/**
	 * Order matters: the controller releases its resources and is unregistered under ID before the
	 * toolkit and the widgets are disposed, and super.dispose runs last.
	 */
	public void dispose() 
	{
		this.controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, this.controller);
	    // Frees the resources the FormToolkit created for this form; the bold font is freed
	    // separately by the form's dispose listener.
	    this.toolKit.dispose();
	    super.dispose();
	}
	
	/**
	 * Returns the controller created in the constructor, the same one registered with the main
	 * controller.
	 */
	public IController getController() {
		return this.controller;
	}

	public Form getForm() {
		return form;
	}
}
