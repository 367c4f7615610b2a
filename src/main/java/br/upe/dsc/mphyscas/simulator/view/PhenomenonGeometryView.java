package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.PhenomenonGeometryViewController;

import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Relates phenomena to geometric entities. Selecting a phenomenon fills the geometry table.
 * Checking or unchecking a geometry row adds or removes that relation in the controller.
 */
public class PhenomenonGeometryView extends AbstractView {

	// The ID of the view.
	public static final String ID = "MPhyScaS.simulator.view.phenomenonGeometry";
	public static final String NAME = "Relates the Phenomena with Geometry";

	// Controller.
	private PhenomenonGeometryViewController controller = 
			new PhenomenonGeometryViewController(Activator.mainController);

	private EViewState state;

    // Forms and layouts.
    private FormToolkit toolKit;
    private Form form;
    private GridLayout formLayout;
    private GridLayout phenomenaLayout;
    private GridLayout geometryLayout;
    private GridLayout buttonsLayout;
    private GridData gd;

    // Sections.
    private Section phenomenaSection;
    private Section geometrySection;

    // Composites.
    private Composite phenomenaComposite;
    private Composite geometryComposite;
    private Composite buttonsComposite;

    // Widgets.
    private Table phenomenaTable;
    private Table geometryTable;
    private TableColumn codePhenColumn;
    private TableColumn namePhenColumn;
    private TableColumn codeGeomColumn;
    private TableColumn nameGeomColumn;

    private Button okButton;
    private Button cancelButton;
    private Button applyButton;
    
	public PhenomenonGeometryView() {
		controller.setView(this);
		state = EViewState.RESETED;
	}

	/**
	 * The data correctness check runs after fillView, so it sees the tables as filled.
	 */
	@Override
	public void createPartControl(Composite parent) {
		toolKit = new FormToolkit(parent.getDisplay());
		
		// Create the form.
		form = toolKit.createForm(parent);
		form.setText("Relate Phenomenon - Geometry");

		// Configure the form layout.
		formLayout = new GridLayout(2, true);
		// Two equal columns: each section spans 1 and the button bar spans both.
		form.getBody().setLayout(formLayout);
		
		toolKit.decorateFormHeading(form);
				
		// Create the phenomena section.
		phenomenaSection = new Section(form.getBody(), Section.TITLE_BAR |
				Section.TWISTIE);
		phenomenaSection.setText("Phenomena");

		// Create the composite for the phenomena table and set the layout.
		phenomenaComposite = toolKit.createComposite(phenomenaSection, SWT.WRAP);
		phenomenaLayout = new GridLayout();
		phenomenaComposite.setLayout(phenomenaLayout);

		// Create the phenomena table and their columns.
		phenomenaTable = new Table(phenomenaComposite, SWT.BORDER | SWT.FULL_SELECTION);
		phenomenaTable.setHeaderVisible(true);
		gd = new GridData(GridData.FILL_BOTH);
		phenomenaTable.setLayoutData(gd);
		phenomenaTable.setToolTipText("This table shows the phenomena of the simulator");
		
		codePhenColumn = new TableColumn(phenomenaTable, SWT.NONE);
		codePhenColumn.setText("Code");
		codePhenColumn.setWidth(80);

		namePhenColumn = new TableColumn(phenomenaTable, SWT.NONE);
		namePhenColumn.setText("Name");
		namePhenColumn.setWidth(200);

		// Add the listener of the phenomena table.
		phenomenaTable.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TableItem[] selection = phenomenaTable.getSelection();
				if (selection.length > 0) {
					// Request the controller to fill the geometry list table.
					int phenomenonId = Integer.parseInt(selection[0].getText(0));
					// Column 0 holds the code as a plain integer written by fillPhenomenaTable,
					// which is what lets parseInt read it back.
					controller.fillGeometryList(phenomenonId);
				}
			}
		});
			
		// Put the composite in the section.
		toolKit.paintBordersFor(phenomenaComposite);
		phenomenaSection.setClient(phenomenaComposite);
		phenomenaSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		phenomenaSection.setLayoutData(gd);
	
		// Create the grid geometry section.
		geometrySection = new Section(form.getBody(), Section.TITLE_BAR |
				Section.TWISTIE);
		geometrySection.setText("Geometry");

		// Create the composite for the grid geometries table and set the layout.
   		geometryComposite = toolKit.createComposite(geometrySection, SWT.WRAP);
		geometryLayout = new GridLayout();
		geometryComposite.setLayout(geometryLayout);

		// Create the geometries table and their columns.
		geometryTable = new Table(geometryComposite, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION);
		geometryTable.setHeaderVisible(true);
		gd = new GridData(GridData.FILL_BOTH);
		geometryTable.setLayoutData(gd);
		geometryTable.setToolTipText("Choose the geometric entities to relate to selected phenomenon");
		
		codeGeomColumn = new TableColumn(geometryTable, SWT.NONE);
		codeGeomColumn.setText("Code");
		codeGeomColumn.setWidth(80);

		nameGeomColumn = new TableColumn(geometryTable, SWT.NONE);
		nameGeomColumn.setText("Name");
		nameGeomColumn.setWidth(200);

		// Add a listener to the geometries table, in order to organize with
		// the ones that were clicked or unclicked.
		geometryTable.addListener(SWT.Selection, new Listener() {
			// Only check-box clicks change relations. A plain row selection has a different detail
			// value and is ignored.
			public void handleEvent(Event event) {
				// Verify if the event that called the listener was a Check event, 
				// because the Check Button was checked on an item of the table.
				if (event.detail == SWT.CHECK) {
					// Get the item that was checked.
					TableItem geometrySelection = (TableItem) event.item;
					// Get the phenomenon item that was selected.
					TableItem[] phenomenonSelection = phenomenaTable.getSelection();
					// Get the ids of the geometry and phenomenon.
					int geometryId = Integer.parseInt(geometrySelection.getText(0));
					// A phenomenon row must be selected here. The relation is recorded against the
					// first selected row.
					int phenomenonId = Integer.parseInt(phenomenonSelection[0].getText(0));
					// getChecked already reflects the state after the click, so checked means add
					// and unchecked means remove.
					if (geometrySelection.getChecked()) {
						controller.addRelationPhenomenonGeometry(phenomenonId, geometryId);
					} else {					
						controller.removeRelationPhenomenonGeometry(phenomenonId, geometryId);
					}
				}
			}
		});
		
		// Put the composite in the section.
		toolKit.paintBordersFor(geometryComposite);
		geometrySection.setClient(geometryComposite);
		geometrySection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		geometrySection.setLayoutData(gd);
		
		// Create the buttons composite and their layout.
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		// Four columns: a spacer that grabs the spare width, then the three buttons.
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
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
				PhenomenonGeometryView.this.getViewSite().getPage().hideView(PhenomenonGeometryView.this);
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
				// Close the view.
				PhenomenonGeometryView.this.getViewSite().getPage().hideView(PhenomenonGeometryView.this);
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
		
		// Verify the data correctness.
		controller.verifyViewDataCorrectness();
		
	}

	/**
	 * Each string is split into a code (column 0) and a name (column 1). The code is written back
	 * with Integer.toString, so the listeners can parse it.
	 */
	public void fillPhenomenaTable(List<String> phenomenaList) {
		// Clear the table.
		phenomenaTable.removeAll();
		// Fill the table with data.
		for (String phenomenon : phenomenaList) {
			TableItem item = new TableItem(phenomenaTable, SWT.NONE);
			item.setText(new String[] {
					Integer.toString(Util.getCodeFromString(phenomenon)),
					Util.getNameFromString(phenomenon) });
		}
		
	}

	/**
	 * Returns -1 when no row is selected, so callers must treat -1 as "no phenomenon".
	 */
	public int getSelectedPhenomenonId() {
		// Return the id of the selected phenomenon on the phenomena table.
		TableItem[] selected = phenomenaTable.getSelection();
		if (selected.length > 0) {
			return Integer.parseInt(selected[0].getText(0));
		} else {
			return -1;
		}
	}
	
	/**
	 * Checks the rows whose code appears in relations.get(phenomenonId). For example, with
	 * relations {3=[1, 4]} and phenomenonId 3, the geometries with codes 1 and 4 are checked. A
	 * phenomenon missing from the map leaves every row unchecked.
	 */
	public void fillGeometryTable(List<String> geometryList, int phenomenonId, 
			HashMap<Integer, List<Integer>> relations) {
		// Clear the table.
		geometryTable.removeAll();
		// Fill the table with data.
		for (String geometry : geometryList) {
			TableItem item = new TableItem(geometryTable, SWT.NONE);
			item.setText(new String[] {
					Integer.toString(Util.getCodeFromString(geometry)),
					Util.getNameFromString(geometry) });
			// A phenomenon whose relations were all removed holds null.
			if (relations.get(phenomenonId) != null) {
				// The int code is boxed to Integer, so contains matches the stored codes by
				// equals.
				if (relations.get(phenomenonId).contains(Util.getCodeFromString(geometry))) {
					// Setting the check in code fires no Selection event, so refilling never
					// re-adds relations through the listener.
					item.setChecked(true);
				}
			}
		}
	}
	
	/**
	 * Only the rows are removed. Relations already sent to the controller are untouched.
	 */
	public void eraseGeometryTable() {
		// Clear the table.
		geometryTable.removeAll();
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
        // The controller is released first, then the toolkit, then the base part.
        super.dispose();
    }

	@Override
	public EViewState getState() {
		return state;
	}

	@Override
	public void setState(EViewState state) {
		this.state = state;
        super.modifyState(state);
	}
	
	/**
	 * Only the buttons are switched. The tables stay active, so check changes still reach the
	 * controller.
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
