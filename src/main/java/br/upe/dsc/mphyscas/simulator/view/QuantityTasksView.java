package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.QuantityTasksViewController;

import java.util.Map;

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
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Read-only view: a list of quantity tasks on the left and, for the selected one, a two-column
 * grid of captions and values.
 */
public class QuantityTasksView extends AbstractView {
	
	public static final String ID = "MPhyScaS.simulator.view.quantityTasks";
	public static final String NAME = "View Quantity Tasks";	

	private EViewState state;
	
	//Controller responsible for Quantity Task (show)
	//View operations.
	private QuantityTasksViewController controller;
	//Form toolkit used do generate the view
	private FormToolkit toolKit;
	//Main form of the view
	private Form form;
	//Layout of the form
	private GridLayout formLayout;
	//Layout for the Quantity Task list
	private GridLayout quantityTasksLayout;
	//Layout for the descriptions
	private GridLayout descriptionLayout;
	//Layout for the buttons
	private GridLayout buttonsLayout;
	//Grid Data object modified every time a new
	//component is inserted in the form.
	private GridData gd;
	//Section of the Quantity Tasks list
	private Section quantityTasksListSection;
	//Section of the description of a Quantity Task
	private Section descriptionSection;
	//Composite where the Quantity Task list is set
	private Composite quantityTasksListComposite;
	//Composite where the descriptions of
	//the Quantity Tasks will be set
	private Composite descriptionComposite;
	//Composite which contains the buttons
	private Composite buttonsComposite;
	//List that shows all quantity tasks
	private List quantityTasksList;
	//Code label
	private Label codeLabel;
	//Code of the selected Quantity Task
	private Label code;
	//Name label
	private Label nameLabel;
	//Name of the selected Quantity Task
	private Label name;
	//Group Task label
	private Label groupTasksLabel;
	//Tasks that are associated with the selected Quantity Task
	private Label groupTasks;
	//Description label
	private Label descriptionLabel;
	//Description of the selected Quantity Task
	private Label description;
	//Block label
	private Label blockLabel;
	//Owner Block of the selected Quantity Task
	private Label block;
	//Group label
	private Label groupLabel;
	//Group of the selected Quantity Task
	private Label group;
	//Algorithm Tasks label
	private Label algorithmTasksLabel;
	//Algorithm tasks that are associated with the selected Quantity Task
	private Label algorithmTasks;
	//Button to close the view
	private Button okButton;
	
	//Quantity Task View Constructor
	public QuantityTasksView(){
		controller = new QuantityTasksViewController(Activator.mainController);
		controller.setView(this);
		state = EViewState.RESETED;
	}
	
	@Override
	public void createPartControl(Composite parent) {
		//First, generate all components and control clases used to store information
		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);
		// Three equal columns: the list takes 1, the description takes 2, and the button row spans
		// all 3.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);
		
		//Create the Quantity Task List Section
		quantityTasksListSection= toolKit.createSection(form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		quantityTasksListSection.setSeparatorControl(toolKit.createSeparator(quantityTasksListSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		quantityTasksListSection.setText("Quantity Task List");
		quantityTasksListComposite = toolKit.createComposite(quantityTasksListSection, SWT.WRAP);
		quantityTasksLayout = new GridLayout();
		quantityTasksListComposite.setLayout(quantityTasksLayout);
		quantityTasksList = new List(quantityTasksListComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.FILL_HORIZONTAL|GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL);
		quantityTasksList.setLayoutData(gd);
		quantityTasksList.setToolTipText("This list shows the Quantity Tasks of the simulator");
		quantityTasksList.addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event) {
				//We need to get the String that is selected and
				//pass it to a controller method that shall fill the
				//description of the quantity task view.
				//Get the string
				String selection = quantityTasksList.getSelection()[0];
				//Get its id
				int quantityTaskId = Util.getCodeFromString(selection);
				//Fill view in the controller
				controller.fillQuantityTaskDetails(quantityTaskId);
			}
		});
		toolKit.paintBordersFor(quantityTasksListComposite);
		quantityTasksListSection.setClient(quantityTasksListComposite);
		quantityTasksListSection.setExpanded(true);
		gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
		gd.horizontalSpan = 1;
		quantityTasksListSection.setLayoutData(gd);
		
		//Create the Quantity Task Description Section
		descriptionSection= toolKit.createSection(form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		descriptionSection.setSeparatorControl(toolKit.createSeparator(descriptionSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		descriptionSection.setText("Description");
		descriptionComposite = toolKit.createComposite(descriptionSection, SWT.WRAP);
		// Two columns per row: a bold caption aligned right and top, then its value label, which
		// grabs the extra width.
		descriptionLayout = new GridLayout(2, false);
		descriptionComposite.setLayout(descriptionLayout);
		//perform styling of all labels
		FontData boldFontData = form.getDisplay().getSystemFont().getFontData()[0];
		boldFontData.setStyle(SWT.BOLD);		
		final Font boldFont = new Font(form.getDisplay(), boldFontData);
		form.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				boldFont.dispose();
			}
		});
		codeLabel = toolKit.createLabel(descriptionComposite, "Code:", SWT.NONE);
		codeLabel.setFont(boldFont); 		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gd);
		code = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		code.setLayoutData(gd);
		code.setToolTipText("Shows the code of the selected Quantity Task");
		nameLabel = toolKit.createLabel(descriptionComposite, "Name:", SWT.NONE);
		nameLabel.setFont(boldFont); 		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gd);
		name = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		name.setLayoutData(gd);
		name.setToolTipText("Shows the name of the selected Quantity Task");
		descriptionLabel = toolKit.createLabel(descriptionComposite, "Description:", SWT.NONE);
		descriptionLabel.setFont(boldFont); 		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		descriptionLabel.setLayoutData(gd);
		description = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		description.setLayoutData(gd);
		description.setToolTipText("Shows the description of the selected Quantity Task");
		groupTasksLabel = toolKit.createLabel(descriptionComposite, "Group Tasks:", SWT.NONE);
		groupTasksLabel.setFont(boldFont); 		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		groupTasksLabel.setLayoutData(gd);		
		groupTasks = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		groupTasks.setLayoutData(gd);
		groupTasks.setToolTipText("Shows the Group Tasks of the selected Quantity Task");
		blockLabel = toolKit.createLabel(descriptionComposite, "Owner Block:", SWT.NONE);
		blockLabel.setFont(boldFont); 		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		blockLabel.setLayoutData(gd);		
		block = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		block.setLayoutData(gd);
		block.setToolTipText("Shows the owner Block of the selected Quantity Task");
		groupLabel = toolKit.createLabel(descriptionComposite, "Owner Group:", SWT.NONE);
		groupLabel.setFont(boldFont); 		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		groupLabel.setLayoutData(gd);		
		group = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		group.setLayoutData(gd);
		group.setToolTipText("Shows the owner Group of the selected Quantity Task");
		algorithmTasksLabel = toolKit.createLabel(descriptionComposite, "Algorithm Tasks:", SWT.NONE);
		algorithmTasksLabel.setFont(boldFont); 		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		algorithmTasksLabel.setLayoutData(gd);		
		algorithmTasks = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		algorithmTasks.setLayoutData(gd);
		algorithmTasks.setToolTipText("Shows the algorithm tasks of the selected Quantity Task");
		toolKit.paintBordersFor(descriptionComposite);
		descriptionSection.setClient(descriptionComposite);
		descriptionSection.setExpanded(true);
		gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
		gd.horizontalSpan = 2;
		descriptionSection.setLayoutData(gd);
		
		//Create the buttons composite and its buttons
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		// Two columns: a spacer that fills the width and pushes OK to the right edge.
		buttonsLayout = new GridLayout(2, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);
		
		//Add a foo composite so, actual buttons are put on the right side of
		//the screen.
		Composite spacer = toolKit.createComposite(buttonsComposite, SWT.NULL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		spacer.setLayoutData(gd);
		
		okButton = new Button(buttonsComposite, SWT.PUSH);
		okButton.setText("     OK     ");
		okButton.setToolTipText("Close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection,  new Listener() {
			public void handleEvent(Event event) {
				getViewSite().getPage().hideView(QuantityTasksView.this);
			}
		});			
	
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);
		
		toolKit.paintBordersFor(buttonsComposite);
		
		// This must stay last. The controller fills the list and details through this view's
		// methods, which need the widgets created above.
		controller.fillView();
	}
	
	/**
	 * Fill the Quantity Task List of the
	 * view with the Quantity Tasks names
	 * received as parameter.
	 * @param quantList List of all Quantities to be put in the Quantities
	 * List Table of the View
	 */
	public void fillQuantityTaskList(java.util.List<String> quantList){
		// Refilling replaces all entries and keeps the order of the given list.
		quantityTasksList.removeAll();
		for(String quantity : quantList)
			quantityTasksList.add(quantity);
	}
	
	/**
	 * Writes each value label, gives it fresh GridData and packs it, then lays out the grid again
	 * so rows resize to the new text.
	 */
	public void fillDetails(String id, String name,
			java.util.List<String> groupTasks, String description,
			String block, String group,
			Map<String, java.util.List<String>> algorithmTasks){
		code.setText(id);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		code.setLayoutData(gd);
		code.pack(true);
		this.name.setText(name);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		this.name.setLayoutData(gd);
		this.name.pack(true);
		// Cleared first because the loop appends to the current text. Entries are joined by
		// newlines with none at the end: ["A","B"] gives "A\nB", and an empty list leaves the
		// label empty.
		this.groupTasks.setText("");
		for(int i = 0; i < groupTasks.size(); i++)
			this.groupTasks.setText(this.groupTasks.getText() + groupTasks.get(i) + (i == groupTasks.size()-1 ? "" : "\n"));
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		this.groupTasks.setLayoutData(gd);
		this.groupTasks.pack(true);
		this.description.setText(description);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		this.description.setLayoutData(gd);
		this.description.pack(true);
		this.block.setText(block);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		this.block.setLayoutData(gd);
		this.block.pack(true);
		this.group.setText(group);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		this.group.setLayoutData(gd);
		this.group.pack(true);
		// Cleared first because the loop below appends. Sub-entries are indented with a tab and a
		// dash.
		this.algorithmTasks.setText("");
		int i = 0;
		for(String algorithm : algorithmTasks.keySet()){
			this.algorithmTasks.setText(this.algorithmTasks.getText() + algorithm + (i++ == algorithmTasks.size()-1 ? "" : "\n"));
			for(int j = 0; j < algorithmTasks.get(algorithm).size(); j++){
				this.algorithmTasks.setText(this.algorithmTasks.getText() + "\t- " + algorithmTasks.get(algorithm).get(j) + (j == algorithmTasks.get(algorithm).size()-1 ? "" : "\n"));
			}
		}
		
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace=true;
		this.algorithmTasks.setLayoutData(gd);
		this.algorithmTasks.pack(true);
		// The labels were packed to their new sizes, so the composite must recompute positions
		// before redrawing.
		descriptionComposite.layout(true);
		descriptionComposite.redraw();
	}
	
	/**
	 * Erase details Group labels
	 */
	public void eraseGroupDetails(){
		// Only the text is cleared. Label sizes stay as last packed until the next fillDetails.
		code.setText("");
		name.setText("");
		description.setText("");
		block.setText("");
		group.setText("");
		algorithmTasks.setText("");
		groupTasks.setText("");		
	}
	
	public void setFocus() {
		form.setFocus();		
	}

	public void dispose(){
		// The controller is released first, then the toolkit's resources, then the base view.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}
	
	public EViewState getState() {
		return this.state;
	}

	public void setState(EViewState state) {
		// The state is stored here and also passed to the base view.
		this.state = state;
		super.modifyState(state);
	}

	/**
	 * Only OK can be toggled because this view has no input fields.
	 */
	public void setEditable(boolean enabled) {
		okButton.setEnabled(enabled);
	}
	
	/**
	 * Get the QuantityTasksViewController
	 * @return QuantityTasksViewController
	 */
	public IController getController(){
		return controller;
	}
	
	/**
	 * Get the form of the view
	 * @return Form
	 */
	public Form getForm() {
		return form;
	}		
}
