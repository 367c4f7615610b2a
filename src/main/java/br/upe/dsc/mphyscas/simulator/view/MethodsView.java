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
import br.upe.dsc.mphyscas.simulator.controller.MethodsViewController;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;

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
 * Lists each phenomenon with its methods in a tree and builds the parameter form of the selected
 * method. Parameter edits go to the controller as they happen; OK and Apply save them, Cancel
 * discards them.
 */
public class MethodsView extends AbstractView {

	// The ID of the view.
	public static final String ID = "MPhyScaS.simulator.view.methods";
	public static final String NAME = "Phenomena Methods";

	// Controller.
	private MethodsViewController controller = 
			new MethodsViewController(Activator.mainController);

	private EViewState state;

	// Forms and layouts.
	private FormToolkit toolKit;
	private Form form;
	private GridLayout formLayout;
	private GridLayout methodsLayout;
	private GridLayout parametersLayout;
	private GridLayout buttonsLayout;
	private GridData gd;

	// Sections.
	private Section methodsTreeSection;
	private Section parametersSection;

	// Composites.
	private Composite methodsTreeComposite;
	private Composite parametersComposite;
	private Composite buttonsComposite;

	// Widgets.
	private Tree methodsTree;
	private Button okButton;
	private Button cancelButton;
	private Button applyButton;
	
	/**
	 * The view registers with the controller before any widget exists, so controller callbacks
	 * must wait until createPartControl has run.
	 */
	public MethodsView() {
		controller.setView(this);
		state = EViewState.RESETED;
	}

	/**
	 * Builds every widget before controller.fillView(), because fillView calls back into
	 * fillMethodsTree and needs methodsTree in place.
	 */
	@Override
	public void createPartControl(Composite parent) {
		toolKit = new FormToolkit(parent.getDisplay());
		
		// Create the form.
		form = toolKit.createForm(parent);
		form.setText(NAME);

		// Configure the form layout.
		formLayout = new GridLayout(3, true);
		// Three equal columns: the tree section spans 1, the parameters section spans 2 and the
		// button bar spans all 3.
		form.getBody().setLayout(formLayout);
		
		toolKit.decorateFormHeading(form);
		
		// Create the methods tree composite.
		methodsTreeSection = new Section(form.getBody(), Section.TITLE_BAR | Section.TWISTIE);
		methodsTreeSection.setText("Phenomena Methods");
		
		methodsTreeComposite = toolKit.createComposite(methodsTreeSection, 
				SWT.WRAP);
		
		methodsLayout = new GridLayout();
		methodsTreeComposite.setLayout(methodsLayout);
		
		methodsTree = new Tree(methodsTreeComposite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		methodsTree.setLayoutData(gd);
		methodsTree.setToolTipText("This tree shows the Phenomena Methods of the simulator");
		// Add the listener of the methods tree.
		methodsTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem[] selection = methodsTree.getSelection();
				if (selection.length > 0) {
					// Verify if the selected item is a method.
					if (selection[0].getParentItem() != null) {
						// Both codes are parsed from the item texts, so those texts must use the
						// format that Util.getCodeFromString reads.
						String selectedPhenomenon = selection[0].getParentItem().getText();
						int selectedPhenId = Util.getCodeFromString(selectedPhenomenon);
						int selectedMethod = Util.getCodeFromString(selection[0].getText());
						// Request the controller to show the selected method properties 
						// to select the property values.
						controller.showProperties(selectedPhenId, selectedMethod);
					// Else, dispose the properties of the last method selected.
					} else {
						// A top-level item is a phenomenon, which has no parameters of its own, so
						// any form still shown is cleared.
						disposeMethodProperties();
					}
				}
			}
		});

		// Put the composite in the section.
		toolKit.paintBordersFor(methodsTreeComposite);
		methodsTreeSection.setClient(methodsTreeComposite);
		methodsTreeSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		methodsTreeSection.setLayoutData(gd);
		
		// Create the properties section of the methods.
		parametersSection = new Section(form.getBody(), Section.TITLE_BAR |
				Section.TWISTIE);
		parametersSection.setText("Method Parameters");

		// Create the composite for the Methods Parameters form and set the layout.
		parametersComposite = toolKit.createComposite(parametersSection, SWT.WRAP);
		parametersLayout = new GridLayout();
		parametersComposite.setLayout(parametersLayout);
		
		// Put the composite in the section.
		toolKit.paintBordersFor(parametersComposite);
		parametersSection.setClient(parametersComposite);
		parametersSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		parametersSection.setLayoutData(gd);
		
		// Create the buttons composite and their layout.
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		// Four columns: a spacer that grabs the spare width, then the three buttons, which end up
		// on the right.
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);
		
		// Create a spacer to ajust the buttons.
		Composite spacer = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		spacer.setLayoutData(gd);
		
		// Creates a OK button.
		okButton = new Button(buttonsComposite, SWT.PUSH);
		okButton.setText("     OK     ");
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Data is saved before hideView, because hiding closes the view, and its dispose
				// releases the controller's resources.
				controller.saveData();
				// Close the view.
				MethodsView.this.getViewSite().getPage().hideView(MethodsView.this);
			}
		});
		
		// Creates a Cancel button.
		cancelButton = new Button(buttonsComposite, SWT.PUSH);
		cancelButton.setText(" Cancel ");
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				controller.cancelData();
				// Close the properties that are showing.
				for (Control control : parametersComposite.getChildren()) {
					control.dispose();
				}
				// Close the view.
				MethodsView.this.getViewSite().getPage().hideView(MethodsView.this);
			}
		});
		

		// Creates a Apply button.
		applyButton = new Button(buttonsComposite, SWT.PUSH);
		applyButton.setText("  Apply  ");
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				controller.saveData();
			}
		});
		
		// Set the positions of the buttons.
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		cancelButton.setLayoutData(gd);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);

		toolKit.paintBordersFor(buttonsComposite);
		
		// Fill the view with data.
		controller.fillView();

	}
	
	/**
	 * Every phenomenon gets its own list of methodsList, at its index, as children. removeAll runs first, so repeated
	 * calls do not duplicate items. An empty phenomenaList leaves the tree empty.
	 */
	public void fillMethodsTree(List<String> phenomenaList, List<List<String>> methodsList) {
		// Clear all the Tree items.
		methodsTree.removeAll();
		// Fill the methods tree with the phenomena and their methods.
		for (String phenomenon : phenomenaList) {
			TreeItem phenomenonItem = new TreeItem(methodsTree, SWT.NONE);
			phenomenonItem.setText(phenomenon);
			for (String method : methodsList.get(phenomenaList.indexOf(phenomenon))) {
				TreeItem methodItem = new TreeItem(phenomenonItem, SWT.NONE);
				methodItem.setText(method);
			}
		}

	}

	/**
	 * Replaces the parameter form with one for the given method. A method with no parameters
	 * leaves the area empty. phenId and methodCode are final because the change listener captures
	 * them.
	 */
	public void showMethodProperties(final int phenId, MethodConfiguration method) {
		// Dispose all data of a method that has its properties on the form area.
		disposeMethodProperties();
		final int methodCode = method.getMethod().getCode();
		// Build and show the new method properties in the view.
		if (method.getParametersSize() > 0) {
			try {
				Builder builder = new Builder(method.getMethod().writeGuiFile());
				builder.setListComponentData(method.getDataList());
				// The listener is registered after buildGUI, so the values loaded from
				// getDataList() are not reported back as edits.
				builder.buildGUI(parametersComposite, "1");
				builder.registerListener(new IComponentListener() {
					
					@Override
					public void handle(IComponent component) {
						// Every generated component is assumed to be an AComponent. Each change
						// sends that component's saved data to the controller under this
						// phenomenon and method.
						AComponent aComponent = (AComponent) component;
						controller.setMethodProperty(phenId, methodCode, aComponent.saveData());
					}
				});
			} catch (GUIGeneratorException e) {
					Assert.showExceptionDlg(new AssertException("An error occurred while trying to open " +
							"the Properties of a method", e.getMessage()));
			}
		}
	}

	/**
	 * Only the children are disposed, so parametersComposite stays usable for the next method's
	 * form.
	 */
	private void disposeMethodProperties() {
		// Dispose all the properties that are being used by a method.
		for (Control control : parametersComposite.getChildren()) {
			control.dispose();
		}
		
	}

	@Override
	public void setFocus() {
		form.setFocus();
	}
	
	@Override
    public void dispose() {
        // Liberate all the resources used by the controller and the view.
        controller.liberateResources();
        Activator.mainController.getControllerList().remove(ID, controller);
        // Liberate the resources used by the toolkit.
        toolKit.dispose();
        super.dispose();
    }

	@Override
	public EViewState getState() {
		return state;
	}

	/**
	 * Keeps a local copy for getState and also hands the state to the base class.
	 */
	@Override
	public void setState(EViewState state) {
		this.state = state;
        super.modifyState(state);
	}
	
	/**
	 * Only the buttons are switched. The tree and the parameter widgets stay usable.
	 */
	public void setEditable(boolean enabled) {
		cancelButton.setEnabled(enabled);
		applyButton.setEnabled(enabled);
		okButton.setEnabled(enabled);
	}

	@Override
	public IController getController() {
		return controller;
	}

	@Override
	public Form getForm() {
		return form;
	}

}
