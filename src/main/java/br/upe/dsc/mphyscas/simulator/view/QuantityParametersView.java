package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.AComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.listener.IComponentListener;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.QuantityParametersViewController;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * View with a two-level tree: quantities at the first level and their methods below them. Picking
 * a method builds a generated parameter form in the right-hand section. OK and Apply save through
 * the controller, and Cancel discards through it.
 */
public class QuantityParametersView extends AbstractView {
	
	public static final String ID = "MPhyScaS.simulator.view.quantityParameters";
	public static final String NAME = "Quantity Parameters";	

	private EViewState state;
	
	//Controller responsible for Quantity Parameters
	//View operations.
	private QuantityParametersViewController controller;
	//Form toolkit used do generate the view
	private FormToolkit toolKit;
	//Main form of the view
	private Form form;
	//Layout of the form
	private GridLayout formLayout;
	//Layout for the Quantities tree
	private GridLayout quantitiesTreeLayout;
	//Layout for the parameters components
	private GridLayout parametersLayout;
	//Layout for the buttons
	private GridLayout buttonsLayout;
	//Grid Data object modified every time a new
	//component is inserted in the form.
	private GridData gd;
	//Section of the Quantities tree
	private Section quantitiesTreeSection;
	//Section where method parameters are shown
	private Section parametersSection;
	//Composite where the quantities tree is set
	private Composite quantitiesTreeComposite;
	//Composite where the parameters components
	//will be put 
	private Composite parametersComposite;
	//Composite which contains the buttons
	private Composite buttonsComposite;
	//Tree which shows all quantities and their 
	//respective methods
	private Tree quantitiesTree;
	//Button to save data inserted and close the view
	private Button okButton;
	//Canceling button. Cancel all the data inserted
	//and closes the view
	private Button cancelButton;
	//Apply button
	private Button applyButton;
	
	//View constructor
	public QuantityParametersView(){
		// The controller is built and bound to this view before any widget exists, so its calls
		// must wait until createPartControl has run.
		controller = new QuantityParametersViewController(Activator.mainController);
		controller.setView(this);
		state = EViewState.RESETED;
	}
	
	@Override
	public void createPartControl(Composite parent) {
		//First, generate all components and control clases used to store information
		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);
		// Three equal columns: the tree takes 1, the parameters take 2, and the button row spans
		// all 3.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);
		
		//Create the Quantities Tree Section
		quantitiesTreeSection = new Section(form.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		quantitiesTreeSection.setText("Quantities");
		quantitiesTreeComposite = toolKit.createComposite(quantitiesTreeSection, SWT.WRAP);
		quantitiesTreeLayout = new GridLayout();
		quantitiesTreeComposite.setLayout(quantitiesTreeLayout);
		quantitiesTree = new Tree(quantitiesTreeComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.FILL_HORIZONTAL|GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL);
		quantitiesTree.setLayoutData(gd);
		quantitiesTree.setToolTipText("This tree shows the Quantities of the simulator");
		quantitiesTree.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event) {
				TreeItem [] selection = quantitiesTree.getSelection();
				// The selection may be empty, so index 0 is read only after this check.
				if(selection.length > 0)
				{
					//Since the tree shows the Quantities at the first level and the methods
					//at the second level of the tree, we check if the selected item is a
					//Quantity or one of its methods. If it is a Quantity, the item has no
					//parent. So, if it has parent and we click on it we shall pass its text to
					//the controller. It, in its turn, shall find what was passed and show some 
					//information 
					if(selection[0].getParentItem() != null)
					{
						String selectedQuantity = selection[0].getText();
						controller.showProperties(selectedQuantity);
					}
					else
						disposeMethodProperties();
				}
			}
		});
		toolKit.paintBordersFor(quantitiesTreeComposite);
		quantitiesTreeSection.setClient(quantitiesTreeComposite);
		quantitiesTreeSection.setExpanded(true);
		gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
		gd.horizontalSpan = 1;
		quantitiesTreeSection.setLayoutData(gd);
		
		//Create the Parameters Section
		parametersSection = new Section(form.getBody(), Section.TWISTIE | Section.TITLE_BAR);	
		parametersSection.setText("Method Parameters");		
		parametersComposite = toolKit.createComposite(parametersSection, SWT.WRAP);
		parametersLayout = new GridLayout();
		parametersComposite.setLayout(parametersLayout);
		toolKit.paintBordersFor(parametersComposite);
		parametersSection.setClient(parametersComposite);
		parametersSection.setExpanded(true);		
		gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
		gd.horizontalSpan = 2;
		parametersSection.setLayoutData(gd);
		
		//Create the buttons composite and its buttons
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		// Four columns: one spacer plus the three buttons.
		buttonsLayout = new GridLayout(4, false);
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
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection,  new Listener() {
			public void handleEvent(Event event) {
				// OK saves and then hides the view. Apply saves without hiding.
				controller.saveData();
				getViewSite().getPage().hideView(QuantityParametersView.this);
			}
		});		
		
		cancelButton = new Button(buttonsComposite, SWT.PUSH);
		cancelButton.setText(" Cancel ");
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		cancelButton.addListener(SWT.Selection,  new Listener() {
			public void handleEvent(Event event) {
				// The generated components are disposed along with the controller's discard,
				// before the view is hidden.
				controller.cancelData();
				for (Control child : parametersComposite.getChildren())
					child.dispose();
				getViewSite().getPage().hideView(QuantityParametersView.this);
			}
		});				
		
		applyButton = new Button(buttonsComposite, SWT.PUSH);
		applyButton.setText("  Apply  ");
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.addListener(SWT.Selection,  new Listener() {
			public void handleEvent(Event event) {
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
		
		// This must stay last. The controller fills the view back through fillQuantitiesTree,
		// which needs quantitiesTree to exist.
		controller.fillView();
	}
	
	/**
	 * Fill the Quantities tree with all Quantities of the
	 * simulator and their methods
	 * @param quantitiesMap HashMap which has the name of
	 * the Quantity as key and a String List with the name of
	 * its methods as object of each key
	 */
	public void fillQuantitiesTree(HashMap<String, List<String>> quantitiesMap){
		// Refilling replaces all items. HashMap iteration gives quantities in no fixed order, and
		// every key must map to a non-null list.
		quantitiesTree.removeAll();
		for (String key : quantitiesMap.keySet()) {
			TreeItem groupItem = new TreeItem(quantitiesTree, SWT.NONE);
			groupItem.setText(key);
			for (String task : quantitiesMap.get(key)) {
				TreeItem taskItem = new TreeItem(groupItem, SWT.NONE);
				taskItem.setText(task);
			}
		}
	}
	
	/**
	 * Show the Properties of the selected Quantity
	 * @param quantityConfig QuantityConfiguration of the selected Quantity
	 */
	public void showQuantityProperties(final QuantityConfiguration quantityConfig){
		// The previous form is cleared first so that forms from earlier selections do not pile up.
		// A configuration with no parameters leaves the section empty.
		disposeMethodProperties();
		//If the QuantityConiguration has data set (if it is not empty)
		//we create a gui for it.
		if (quantityConfig.getParametersSize() > 0) {			
			Builder builder;
			try {
				// The GUI file path is relative to the installation path.
				builder = new Builder(Util.getInstallationPath() + "/" + quantityConfig.getQuantity().getGuiFile());
				// The stored data list is handed to the builder before buildGUI creates the
				// components.
				builder.setListComponentData(controller.getDataList(quantityConfig.getId()));
				builder.buildGUI(parametersComposite, quantityConfig.getQuantity().getGuiState());
				// Each edit in a generated component is saved under the id of the configuration
				// this form was built for, captured through the final parameter, not under the
				// current tree selection.
				builder.registerListener(new IComponentListener(){
					public void handle(IComponent component) {						
						AComponent aComponent = (AComponent)component;
						int quantityId = quantityConfig.getId();
						controller.setQuantityProperty(quantityId, aComponent.saveData());					
					}
				});
			} catch (GUIGeneratorException e) {
				// On a builder failure a dialog is shown, and the section keeps whatever the
				// builder created before failing.
				Assert.showExceptionDlg(new AssertException("An error occurred while trying to open the Properties of a method", e.getMessage()));
			}			
		}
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
		this.state = state;
		super.modifyState(state);
	}

	/**
	 * Only the buttons are toggled. The tree and the generated components stay active.
	 */
	public void setEditable(boolean enabled) {
		cancelButton.setEnabled(enabled);
		applyButton.setEnabled(enabled);
		okButton.setEnabled(enabled);
	}
	
	/**
	 * Get the QuantityParametersViewController
	 * @return QuantityParametersViewController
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
	
	/**
	 * When a method of a given Quantity is 
	 * selected to have its Properties show,
	 * we first dispose all the Properties
	 * painted in the view
	 */
	private void disposeMethodProperties(){
		for (Control child : parametersComposite.getChildren())
			child.dispose();
	}
}
