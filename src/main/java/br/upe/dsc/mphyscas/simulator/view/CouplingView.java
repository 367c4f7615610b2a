/*
 * An Eclipse forms view for choosing which phenomena are coupled through a quantity. The path tree
 * has three levels: phenomenon, then dimension, then geometric entity. Selecting an entity asks
 * the controller for that path's quantities, and selecting a quantity asks it to build one combo
 * per coupling slot. Each combo change is reported through controller.setCoupling. comboComposite
 * is disposed and rebuilt on each quantity choice and dropped on each tree selection. OK and Apply
 * save through the controller, Cancel discards, and OK and Cancel also hide the view.
 */
package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.CouplingViewController;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class CouplingView extends AbstractView {
	public static final String ID = "MPhyScaS.simulator.view.coupling";
	public static final String NAME = "Coupling Phenomena";

	/**
	 * Built during instance construction from the shared main controller; the constructor then
	 * links it back to this view.
	 */
	private CouplingViewController controller = new CouplingViewController(
			Activator.mainController);
	private EViewState state;
	private FormToolkit toolKit;
	private Form form;
	private GridLayout formLayout;
	private GridLayout pathLayout;
	private GridLayout quantitiesLayout;
	private GridLayout couplingLayout;
	private GridLayout configureLayout;
	private GridLayout buttonsLayout;
	private GridData gd;

	private Section pathSection;
	private Section quantitiesSection;
	private Section couplingSection;
	private Section configureSection;
	private Composite pathComposite;
	private Composite quantitiesComposite;
	/**
	 * Holds comboComposite as its content; that content is swapped out rather than cleared
	 * whenever the selected quantity or path changes.
	 */
	private ScrolledComposite couplingComposite;
	private Composite comboComposite;
	private Composite configureComposite;
	private Composite buttonsComposite;

	private Tree pathTree;
	private List quantitiesList;
	private Button shareMeshCheck;
	private Button okButton;
	private Button cancelButton;
	private Button applyButton;

	public CouplingView() {
		controller.setView(this);
		this.state = EViewState.RESETED;
	}

	public void createPartControl(Composite parent) {
		this.toolKit = new FormToolkit(parent.getDisplay());

		this.form = toolKit.createForm(parent);
		form.setText(NAME);

		// Three equal columns. The path and quantities sections each span two rows, the coupling
		// and configure sections stack in the third column, and the button row spans all three.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);

		toolKit.decorateFormHeading(form);

		// Sections are created without the EXPANDED style, so each one is opened explicitly with
		// setExpanded(true) after its client is set.
		this.pathSection = new Section(form.getBody(), Section.TWISTIE
				| Section.TITLE_BAR);
		pathSection.setText("Path");

		this.pathComposite = toolKit.createComposite(pathSection, SWT.WRAP);
		this.pathLayout = new GridLayout();
		pathComposite.setLayout(pathLayout);

		this.pathTree = new Tree(pathComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		pathTree.setLayoutData(gd);
		pathTree.setToolTipText("This tree shows the active quantities to coupling");
		pathTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The tree has no SWT.MULTI style, so only the first selected item is read.
				TreeItem selection = pathTree.getSelection()[0];

				// fill the quantities list of the path
				if (selection.getParentItem() != null) {
					if (selection.getParentItem().getParentItem() != null) {
						int phenomenonId = Util.getCodeFromString(selection
								.getParentItem().getParentItem().getText());
						int geomEntityId = Util.getCodeFromString(selection
								.getText());

						controller.fillQuantitiesList(phenomenonId,
								geomEntityId);
					} else {
						// erase the quantities list
						eraseQuantitiesList();
					}
				} else {
					// erase the quantities list
					eraseQuantitiesList();
				}

				// erase the coupling composites
				eraseCouplingComposite();
			}
		});

		toolKit.paintBordersFor(pathComposite);
		pathSection.setClient(pathComposite);
		// set the expanded state
		pathSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 2;
		pathSection.setLayoutData(gd);

		this.quantitiesSection = new Section(form.getBody(),
				Section.TWISTIE | Section.TITLE_BAR);
		quantitiesSection.setText("Quantities");

		this.quantitiesComposite = toolKit.createComposite(quantitiesSection,
				SWT.WRAP);
		this.quantitiesLayout = new GridLayout();
		quantitiesComposite.setLayout(quantitiesLayout);

		this.quantitiesList = new List(quantitiesComposite, SWT.BORDER
				| SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		quantitiesList.setLayoutData(gd);
		quantitiesList
				.setToolTipText("Select a quantity to couple phenomena");
		quantitiesList.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// get the selected quantity
				String selected = quantitiesList.getSelection()[0];
				// get the path selected
				TreeItem treeSelection = pathTree.getSelection()[0];

				int quantityId = Util.getCodeFromString(selected);
				int phenomenonId = Util.getCodeFromString(treeSelection
						.getParentItem().getParentItem().getText());

				// controller method to create the coupling configurations
				controller.fillCouplingComposite(phenomenonId, quantityId);
			}
		});

		toolKit.paintBordersFor(quantitiesComposite);
		quantitiesSection.setClient(quantitiesComposite);
		// set the expanded state
		quantitiesSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 2;
		quantitiesSection.setLayoutData(gd);

		this.couplingSection = new Section(form.getBody(), Section.TWISTIE
				| Section.TITLE_BAR);
		couplingSection.setText("Coulpling Phenomena");

		this.couplingComposite = new ScrolledComposite(couplingSection, SWT.BORDER | SWT.V_SCROLL);
		// The scrolled area gets a white background and only a vertical scroll bar.
		couplingComposite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		this.couplingLayout = new GridLayout();
		couplingComposite.setLayout(couplingLayout);
		gd = new GridData(GridData.FILL_BOTH);
		couplingComposite.setLayoutData(gd);
		// A placeholder content, so fillCouplingComposite and eraseCouplingComposite have a
		// composite to dispose before any quantity has been chosen.
		this.comboComposite = new Composite(couplingComposite, SWT.NONE);
		this.comboComposite.setLayout(new GridLayout());
		this.comboComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.comboComposite.setToolTipText("Couple the phenomena");
		couplingComposite.setContent(comboComposite);
		
		toolKit.paintBordersFor(couplingComposite);
		couplingSection.setClient(couplingComposite);
		// set the expanded state
		couplingSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 1;
		couplingSection.setLayoutData(gd);

		this.configureSection = new Section(form.getBody(), Section.TWISTIE
				| Section.TITLE_BAR);
		configureSection.setText("Configure the Coupling");

		this.configureComposite = toolKit.createComposite(configureSection,
				SWT.WRAP);
		this.configureLayout = new GridLayout();
		configureComposite.setLayout(configureLayout);

		this.shareMeshCheck = new Button(configureComposite, SWT.CHECK);
		shareMeshCheck.setText("Share Mesh");
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		shareMeshCheck.setLayoutData(gd);
		shareMeshCheck
				.setToolTipText("Select if the coupling shares mesh");

		toolKit.paintBordersFor(configureComposite);
		configureSection.setClient(configureComposite);
		// set the expanded state
		configureSection.setExpanded(true);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 1;
		configureSection.setLayoutData(gd);

		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER
				| SWT.WRAP);
		// Four columns: the filler pushes OK, Cancel and Apply, in creation order, to the right
		// end.
		this.buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);

		Composite c = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(gd);

		this.okButton = new Button(buttonsComposite, SWT.PUSH);
		okButton.setText("     OK     ");
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// controller method to save data
				controller.saveData();

				// hide this view
				getViewSite().getPage().hideView(CouplingView.this);
			}
		});

		this.cancelButton = new Button(buttonsComposite, SWT.PUSH);
		cancelButton.setText(" Cancel ");
		cancelButton
				.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory
				.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// controller method to cancel data
				controller.cancelData();

				// hide this view
				getViewSite().getPage().hideView(CouplingView.this);
			}
		});

		this.applyButton = new Button(buttonsComposite, SWT.PUSH);
		applyButton.setText("  Apply  ");
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory
				.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// controller method to save data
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

		// Auxiliar Methods
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}

	/**
	 * HashMap iteration order is not defined, so phenomena and dimensions may not appear in
	 * insertion order. Dimension keys become labels such as 3 → "3D", and the leaf texts must
	 * carry the entity code the tree listener parses.
	 */
	public void fillPathTree(HashMap<String, HashMap<Integer, java.util.List<String>>> tree) {
		this.pathTree.removeAll();
		for(String phenomenonName : tree.keySet()) {
			TreeItem phenomenonItem = new TreeItem(pathTree, SWT.NONE);
			phenomenonItem.setText(phenomenonName);
			for(int dimension : tree.get(phenomenonName).keySet()) {
				TreeItem dimensionItem = new TreeItem(phenomenonItem, SWT.NONE);
				dimensionItem.setText(dimension + "D");
				for(String geomEntity : tree.get(phenomenonName).get(dimension)) {
					TreeItem quantityItem = new TreeItem(dimensionItem, SWT.NONE);
					quantityItem.setText(geomEntity);
				}
			}
		}
	}
	
	public void fillQuantitiesList(java.util.List<String> quantities) {
		// Fill Quantities List
		this.quantitiesList.removeAll();
		for (String quantity : quantities) {
			quantitiesList.add(quantity);
		}
	}
	
	public void eraseQuantitiesList(){
		// delete the quantities list
		this.quantitiesList.removeAll();
	}

	/**
	 * Builds number combos, and selected must hold at least number entries because entry i presets
	 * combo i. With number = 2, combos 0 and 1 are built; choosing a phenomenon in the second
	 * sends setCoupling(phenomenon, quantity, 1, chosen id).
	 */
	public void fillCouplingComposite(int number, java.util.List<String> selected, java.util.List<String> phenomena) {
		// dispose comboComposite
		if(!comboComposite.isDisposed()) {
			this.comboComposite.dispose();
		}
		// create comboComposite
		this.comboComposite = new Composite(couplingComposite, SWT.NONE);
		this.comboComposite.setLayout(new GridLayout());
		this.comboComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The new composite must become the scrolled content again, since the old content was
		// disposed.
		couplingComposite.setContent(comboComposite);
		// make coupling of phenomena
		for(int i=0; i<number; i++) {
			// generate secondary phenomena combos
			final Combo combo = new Combo(comboComposite, SWT.READ_ONLY);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			combo.setLayoutData(gd);
			// configure the secondary phenomena combos 
			combo.add("");
			for(String phenomenon : phenomena) {
				combo.add(phenomenon);
			}
			combo.setText(selected.get(i));
			// Captured as a final copy so each listener reports its own slot index, not the loop
			// variable.
			final int index = i;
			// add the listener
			combo.addListener(SWT.Selection, new Listener(){
				public void handleEvent(Event event) {
					// get the selected phenomenon
					String selected = combo.getText();
					int phenomenonId = Util.getCodeFromString(selected);
					// The quantity and phenomenon codes are read again at event time from the
					// current list and tree selections, not fixed when the combo is built.
					int quantConfigId = Util.getCodeFromString(quantitiesList.getSelection()[0]);
					int phenConfigId = Util.getCodeFromString(pathTree.getSelection()[0].getParentItem().getParentItem().getText());
					// save the configuration
					controller.setCoupling(phenConfigId, quantConfigId, index, phenomenonId);
				}
			});
			combo.pack(true);
		}
		// ScrolledComposite does not size its content by itself, so the content is packed to give
		// the scroll area its extent.
		this.comboComposite.pack(true);
	}
	
	public void eraseCouplingComposite() {
		// dispose comboComposite
		this.comboComposite.dispose();
		couplingComposite.setContent(null);
	}
	
	public void setFocus() {
		this.form.setFocus();
	}
	
	@Override
	public void dispose(){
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
	 * Toggles the share-mesh check and the three buttons; the tree, the list and the combos stay
	 * active.
	 */
	public void setEditable(boolean enabled) {
		this.shareMeshCheck.setEnabled(enabled);
		this.cancelButton.setEnabled(enabled);
		this.applyButton.setEnabled(enabled);
		this.okButton.setEnabled(enabled);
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
