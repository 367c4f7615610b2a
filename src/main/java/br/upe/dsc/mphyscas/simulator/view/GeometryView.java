/*
 * Builds an Eclipse form view in which the user creates, lists, filters, edits and removes
 * geometric entities (points, curves, surfaces and volumes). Each user action goes to a
 * GeometryViewController that the constructor creates and links back to this view.
 * createPartControl lays out a seven-column grid with four areas: creation buttons, a filterable
 * table of created entities, a properties area rebuilt for each entity, and OK, Cancel and Apply
 * buttons. Each create*PropertyPage method disposes the properties area and fills it again,
 * attaching focus-out and selection listeners that send edits to the controller by entity id. The
 * id travels as text in column 0 of each row and in the page's code label, and is parsed back with
 * Integer.parseInt wherever it is needed.
 */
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
import br.upe.dsc.mphyscas.simulator.controller.GeometryViewController;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryAttributes;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;
import br.upe.dsc.mphyscas.simulator.geometry.Volume;
import br.upe.dsc.mphyscas.simulator.view.policy.GeometryViewPolicy;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * View from MPhyScaS to asks user to insert geometric entities.
 * 
 */
public class GeometryView extends AbstractView implements ISaveablePart2 {

	/**
	 * Identifier of this view; dispose also uses it as the key under which this view's controller
	 * is removed from the main controller's list.
	 */
	public static final String ID = "MPhyScaS.simulator"
			+ ".view.geometry"; //$NON-NLS-N$

	public static final String NAME = "Load Geometry";

	/**
	 * Starts as RESETED in the constructor; isDirty and promptToSaveOnClose treat only MODIFIED as
	 * unsaved. Change it through setState so the base class is told as well.
	 */
	private EViewState state;

	/**
	 * Created in createPartControl and disposed in dispose; the form, the section clients and the
	 * buttons composite all come from it.
	 */
	private FormToolkit toolKit;
	private Form form;

	/* layouts */
	private GridLayout formLayout;
	private GridLayout geometricEntityLayout;
	private GridLayout createdGeomEntityLayout;
	private GridLayout propertiesLayout;
	private GridLayout buttonsLayout;

	/**
	 * Scratch field that gets a new GridData before each setLayoutData call. SWT layout data must
	 * not be shared between controls, so one instance is never passed to two widgets.
	 */
	private GridData gd;

	/* sections */
	private Section geometricEntitySection;
	private Section createdGeomEntitySection;
	private Section propertiesSection;

	/* composites */
	private Composite geometricEntityComposite;
	private Composite createdGeomEntityComposite;
	private Composite propertiesComposite;
	private Composite buttonsComposite;

	/* buttons */
	private Button pointButton;
	private Button curveButton;
	private Button surfaceButton;
	private Button volumeButton;
	private Button removeButton;
	private Button okButton;
	private Button cancelButton;
	private Button applyButton;

	/**
	 * Images come from ImageFactory and are only put on the creation buttons; dispose releases
	 * editImage but not these.
	 */
	private org.eclipse.swt.graphics.Image pointImage;
	private org.eclipse.swt.graphics.Image curveImage;
	private org.eclipse.swt.graphics.Image surfaceImage;
	private org.eclipse.swt.graphics.Image volumeImage;

	/* label */
	private Label filterLabel;

	/* combos */
	private Combo filterCombo;

	/* tables */
	private Table createdGeomEntityTable;
	private TableColumn codeColumn;
	private TableColumn typeColumn;
	private TableColumn nameColumn;

	/* Controller */
	private GeometryViewController controller;

	/* Image*/
	private Image editImage;
	/**
	 * The row that shows editImage in column 0. editItem clears the old row before it marks a new
	 * one. The field is set to null whenever the table is cleared, because removeAll disposes the
	 * item it points to.
	 */
	private TableItem currentEditingItem;

	/**
	 * The controller is built and linked to this view before any widget exists, so
	 * createPartControl can already ask it for the structure dimension.
	 */
	public GeometryView() {
		super();
		controller = new GeometryViewController(Activator.mainController);
		controller.setView(this);
		this.state = EViewState.RESETED;
	}

	/**
	 * This is a callback that will allow us to create the viewer and
	 * initialize it.
	 */
	@Override
	public void createPartControl(Composite parent) {

		/* gets images */
		editImage = ImageFactory.getImage(ImageFactory.EDIT_IMG);

		/* creates toolkit */
		toolKit = new FormToolkit(parent.getDisplay());

		/* creates form and sets layout */
		form = toolKit.createForm(parent);
		form.setText("Create Geometry");
		// Seven equal columns. The entity buttons section takes 1, the created-entities section 3
		// and the properties section 3, which fills the first row exactly; the buttons composite
		// spans all 7 on the row below.
		formLayout = new GridLayout(7, true);
		form.getBody().setLayout(formLayout);

		toolKit.decorateFormHeading(form);

		/* geometric entity section */
		geometricEntitySection = new Section(this.form.getBody(),
				Section.TWISTIE | Section.TITLE_BAR);
		geometricEntitySection.setText("Geometric Entities");

		// The section shows this composite as its client; it holds the four creation buttons in a
		// single column.
		geometricEntityComposite = toolKit.createComposite(geometricEntitySection,
				SWT.WRAP);
		geometricEntityLayout = new GridLayout();
		geometricEntityComposite.setLayout(geometricEntityLayout);

		pointButton = new Button(geometricEntityComposite, SWT.PUSH);
		this.pointImage = ImageFactory.getImage(ImageFactory.POINT_IMG);
		pointButton.setImage(pointImage);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		pointButton.setLayoutData(gd);
		pointButton.setToolTipText("Creates a point");

		curveButton = new Button(geometricEntityComposite, SWT.PUSH);
		this.curveImage = ImageFactory.getImage(ImageFactory.CURVE_IMG);
		curveButton.setImage(curveImage);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		curveButton.setLayoutData(gd);
		curveButton.setToolTipText("Creates a curve");

		surfaceButton = new Button(geometricEntityComposite, SWT.PUSH);
		this.surfaceImage = ImageFactory.getImage(ImageFactory.SURFACE_IMG);
		surfaceButton.setImage(surfaceImage);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		surfaceButton.setLayoutData(gd);
		surfaceButton.setToolTipText("Creates a surface");

		volumeButton = new Button(geometricEntityComposite, SWT.PUSH);
		this.volumeImage = ImageFactory.getImage(ImageFactory.VOLUME_IMG);
		volumeButton.setImage(volumeImage);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		volumeButton.setLayoutData(gd);
		volumeButton.setToolTipText("Creates a volume");

		// The structure dimension picks which creation buttons are visible. The point button
		// always shows; 1 adds curve, 2 adds surface, 3 or more adds volume. For example, 2 shows
		// point, curve and surface. updateStructDim repeats the same cascade later. Hidden buttons
		// still hold their grid cells, because no GridData.exclude is set.
		int structDim = controller.getStructDim();
		if (structDim > 0) {
			curveButton.setVisible(true);
			if (structDim > 1) {
				surfaceButton.setVisible(true);
				if (structDim > 2) {
					volumeButton.setVisible(true);
				} else {
					volumeButton.setVisible(false);
				}
			} else {
				surfaceButton.setVisible(false);
				volumeButton.setVisible(false);
			}
		} else {
			curveButton.setVisible(false);
			surfaceButton.setVisible(false);
			volumeButton.setVisible(false);
		}

		// Empty label with FILL_HORIZONTAL that stretches the single column to the section's
		// width, so the centred buttons line up in the middle.
		Label pogLabel = new Label(geometricEntityComposite, SWT.NONE);
		pogLabel.setText("");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		pogLabel.setLayoutData(gd);

		toolKit.paintBordersFor(geometricEntityComposite);
		geometricEntitySection.setClient(geometricEntityComposite);
		geometricEntitySection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		geometricEntitySection.setLayoutData(gd);

		/* creates the table section and composite */
		createdGeomEntitySection = new Section(this.form.getBody(),
				Section.TWISTIE | Section.TITLE_BAR);
		createdGeomEntitySection.setText("Geometric Entities Created");

		createdGeomEntityComposite = toolKit.createComposite(createdGeomEntitySection,
				SWT.WRAP);
		// Two columns: the filter label and combo share the first row, and the table and the
		// Remove button each span both columns below it.
		createdGeomEntityLayout = new GridLayout(2, false);
		createdGeomEntityComposite.setLayout(createdGeomEntityLayout);

		filterLabel = new Label(createdGeomEntityComposite, SWT.NONE);
		filterLabel.setText("Filter Entities per type:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		filterLabel.setLayoutData(gd);

		// These item strings must match the literals that the filter branch of the listener
		// compares against exactly; a new type needs both lists changed.
		filterCombo = new Combo(createdGeomEntityComposite, SWT.PUSH);
		filterCombo
				.setItems(new String[] { "All", "Point", "Curve", "Surface", "Volume" });
		filterCombo.setText("All");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		filterCombo.setLayoutData(gd);
		filterCombo.setToolTipText("Choose a geometric entity type to filter");

		/* creates the tables to show all created geometric entities */
		createdGeomEntityTable = new Table(createdGeomEntityComposite, SWT.SINGLE
				| SWT.FULL_SELECTION | SWT.BORDER);
		// SWT.SINGLE means getSelection returns at most one item, which is why the code reads only
		// items[0] throughout.
		createdGeomEntityTable.setHeaderVisible(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		createdGeomEntityTable.setLayoutData(gd);
		createdGeomEntityTable
				.setToolTipText("This table shows the created geometric entities");

		// Column order code, type, name matches the String arrays the controller supplies; index 0
		// must be the numeric id, since every selection handler parses it.
		this.codeColumn = new TableColumn(createdGeomEntityTable, SWT.NONE);
		codeColumn.setText("Code");
		codeColumn.setWidth(50);

		this.typeColumn = new TableColumn(createdGeomEntityTable, SWT.NONE);
		typeColumn.setText("Type");
		typeColumn.setWidth(100);

		this.nameColumn = new TableColumn(createdGeomEntityTable, SWT.NONE);
		nameColumn.setText("Name");
		nameColumn.setWidth(200);

		/* create the remove button */
		removeButton = new Button(createdGeomEntityComposite, SWT.PUSH);
		removeButton.setText("Remove Entity");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.horizontalSpan = 2;
		removeButton.setLayoutData(gd);
		removeButton.setToolTipText("Removes the selected geometric entity");

		toolKit.paintBordersFor(createdGeomEntityComposite);
		createdGeomEntitySection.setClient(createdGeomEntityComposite);
		createdGeomEntitySection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		createdGeomEntitySection.setLayoutData(gd);

		/* creates the properties section and composite */
		propertiesSection = new Section(this.form.getBody(), Section.TWISTIE
				| Section.TITLE_BAR);
		propertiesSection.setText("Properties");

		propertiesComposite = toolKit.createComposite(propertiesSection,
				SWT.WRAP);
		propertiesLayout = new GridLayout(2, false);
		propertiesComposite.setLayout(propertiesLayout);
		gd = new GridData(GridData.FILL_BOTH);
		propertiesComposite.setLayoutData(gd);

		toolKit.paintBordersFor(propertiesComposite);
		propertiesSection.setClient(propertiesComposite);
		propertiesSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		propertiesSection.setLayoutData(gd);

		/* creates buttons */
		this.buttonsComposite = toolKit.createComposite(this.form.getBody(),
				SWT.BORDER | SWT.WRAP);
		// Four columns: the empty composite grabs the spare width, which pushes OK, Cancel and
		// Apply to the right edge.
		this.buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 7;
		buttonsComposite.setLayoutData(gd);

		Composite c = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(gd);

		this.okButton = new Button(buttonsComposite, SWT.PUSH);
		this.okButton.setText("     OK     ");
		this.okButton
				.setToolTipText("Save all data inserted and close the view");
		this.okButton.setImage(ImageFactory
				.getImage(ImageFactory.OK_BUTTON_IMG));

		this.cancelButton = new Button(buttonsComposite, SWT.PUSH);
		this.cancelButton.setText(" Cancel ");
		this.cancelButton
				.setToolTipText("Cancel component configuration. All data inserted will be lost");
		this.cancelButton.setImage(ImageFactory
				.getImage(ImageFactory.CANCEL_BUTTON_IMG));

		this.applyButton = new Button(buttonsComposite, SWT.PUSH);
		this.applyButton.setText("  Apply  ");
		this.applyButton.setToolTipText("Save all data inserted");
		this.applyButton.setImage(ImageFactory
				.getImage(ImageFactory.APPLY_BUTTON_IMG));

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.applyButton.setLayoutData(gd);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.cancelButton.setLayoutData(gd);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(gd);

		/* adds a listener to all buttons */
		Listener listener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				// One listener serves every control in this method and dispatches by comparing
				// event.widget with each field. The four creation buttons only differ by the
				// EGeometryType they hand to the controller.
				if (event.widget == GeometryView.this.pointButton) {
					controller.createGeomEntity(EGeometryType.POINT);
				} else if (event.widget == GeometryView.this.curveButton) {
					controller.createGeomEntity(EGeometryType.CURVE);
				} else if (event.widget == GeometryView.this.surfaceButton) {
					controller.createGeomEntity(EGeometryType.SURFACE);
				} else if (event.widget == GeometryView.this.volumeButton) {
					controller.createGeomEntity(EGeometryType.VOLUME);
				} else if (event.widget == GeometryView.this.removeButton) {

					/* gets selected row and tries to select the same index after removal */
					int indexSelected = GeometryView.this.createdGeomEntityTable
					.getSelectionIndex();
					int id;
					TableItem[] items = GeometryView.this.createdGeomEntityTable
					.getSelection();
					// The entity id is read from column 0 of the selected row; when nothing is
					// selected the controller is not called, but the property page is still
					// disposed below.
					if (items.length > 0) {
						id = Integer.parseInt(items[0].getText(0));
						controller.removeGeometricEntity(id);
					}

					/* tries to keep index. If not possible better select last */
					if (indexSelected >= GeometryView.this.createdGeomEntityTable
							.getItemCount()) {
						// indexSelected was taken before the removal. If the removed row was the
						// last one, say index 4 with 4 rows left, it no longer exists and the
						// index drops to 3, the new last row.
						indexSelected--;
					}
					// A programmatic setSelection sends no Selection event, so the property page
					// is not rebuilt for the newly selected row; the old page is disposed instead.
					GeometryView.this.createdGeomEntityTable
							.setSelection(indexSelected);

					/* disposes the controls in property page */
					GeometryView.this.disposePropertyPage();

				} else if (event.widget == GeometryView.this.createdGeomEntityTable) {
					// Clicking a row marks it with the edit image and asks the controller, through
					// editItem, to show that entity's properties.
					TableItem[] items = GeometryView.this.createdGeomEntityTable
					.getSelection();
					if (items.length > 0) {
						editItem(items[0]);
					}
				}else if (event.widget == GeometryView.this.filterCombo) {
					// The table is emptied and currentEditingItem cleared, because its item is
					// disposed. "All" hands refilling to controller.fillView. Each other type adds
					// one row per String array from the matching controller getter, using the
					// array as the row's column texts.
					String filter = GeometryView.this.filterCombo.getText();
					GeometryView.this.currentEditingItem = null;
					GeometryView.this.createdGeomEntityTable.removeAll();
					if (filter.equals("All")) {
						controller.fillView();

					} else if (filter.equals("Point")) {
						for (String[] str : controller.getPointString()) {
							TableItem item = new TableItem(
									GeometryView.this.createdGeomEntityTable,
									SWT.NONE);
							item.setText(str);
						}
					} else if (filter.equals("Curve")) {
						for (String[] str : controller.getCurveString()) {
							TableItem item = new TableItem(
									GeometryView.this.createdGeomEntityTable,
									SWT.NONE);
							item.setText(str);
						}
					} else if (filter.equals("Surface")) {
						for (String[] str : controller.getSurfaceString()) {
							TableItem item = new TableItem(
									GeometryView.this.createdGeomEntityTable,
									SWT.NONE);
							item.setText(str);
						}
					} else if (filter.equals("Volume")) {
						for (String[] str : controller.getVolumeString()) {
							TableItem item = new TableItem(
									GeometryView.this.createdGeomEntityTable,
									SWT.NONE);
							item.setText(str);
						}
					}
				} else if (event.widget == GeometryView.this.okButton) {
					// The data is saved before hideView closes the view; Apply below does the same
					// save but leaves the view open.
					controller.saveData();
					GeometryView.this.getViewSite().getPage().hideView(GeometryView.this);
					return;
				} else if (event.widget == GeometryView.this.cancelButton) {
					// cancelData runs first, and then the property controls are disposed before
					// the view is hidden.
					controller.cancelData();
					for (Control c : GeometryView.this.propertiesComposite.getChildren()) {
						c.dispose();
					}
					GeometryView.this.getViewSite().getPage().hideView(GeometryView.this);
					return;
				} else if (event.widget == GeometryView.this.applyButton) {
					controller.saveData();
				}

				// This runs after every event but OK and Cancel (their view is gone). Several branches rebuild or
				// dispose the property controls, so the composite is laid out again each time.
				GeometryView.this.propertiesComposite.layout(true);
				GeometryView.this.propertiesComposite.redraw();

			}
		};

		// The buttons, the combo and the table all report through SWT.Selection; the table fires
		// it when a row is clicked.
		pointButton.addListener(SWT.Selection, listener);
		if (this.curveButton != null) {
			curveButton.addListener(SWT.Selection, listener);
		}
		if (this.surfaceButton != null) {
			surfaceButton.addListener(SWT.Selection, listener);
		}
		if (this.volumeButton != null) {
			volumeButton.addListener(SWT.Selection, listener);
		}
		removeButton.addListener(SWT.Selection, listener);
		this.createdGeomEntityTable.addListener(SWT.Selection, listener);
		this.filterCombo.addListener(SWT.Selection, listener);
		this.okButton.addListener(SWT.Selection, listener);
		this.cancelButton.addListener(SWT.Selection, listener);
		this.applyButton.addListener(SWT.Selection, listener);

		/* fills geometric entity table with the entities */
		controller.fillView();

		/* checks if view corresponds to the acceptable config */
		GeometryViewPolicy.isViewCorrect();

		// paint all borders from the buttons composite
		toolKit.paintBordersFor(buttonsComposite);
	}

	/**
	 * Clears the marker on the previous row, then asks the controller to show the properties of
	 * the entity in column 0 and marks this row. A column 0 that is not a number throws
	 * NumberFormatException before anything changes.
	 */
	private void editItem(TableItem item) {
		if(currentEditingItem != null){
			currentEditingItem.setImage(0,null);
		}
		int id = Integer.parseInt(item.getText(0));
		controller.updateProperty(id);
		item.setImage(0, editImage);
		currentEditingItem = item;
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {
		form.setFocus();
	}

	/**
	 * Releases resources in order: the edit image, the controller's resources, the controller's
	 * entry in the main controller's list, the form toolkit, and finally the base view.
	 */
	@Override
	public void dispose() {
		if(editImage != null){
			editImage.dispose();
		}
		this.controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		super.dispose();
	}

	
	/**
	 * Fills the table with list values
	 * @param list the list of strings
	 */
	public void fillGeometryTable(List<String[]> list) {
		/* restore current image*/
		this.currentEditingItem = null;
		
		/* gets selected entity id*/
		String selectedId = "";
		// The selected id is read before removeAll, because the old items are disposed there.
		// After refilling, the row whose column 0 equals it, for example "7", is selected again
		// and gets the edit marker back.
		TableItem[] selected = createdGeomEntityTable.getSelection();
		if(selected.length > 0){
			selectedId = selected[0].getText(0);
		}
		
		/* clears table */
		this.createdGeomEntityTable.removeAll();

		/* fill and select the previous selected*/
		for (String[] str : list) {
			TableItem item = new TableItem(this.createdGeomEntityTable,
					SWT.NONE);
			item.setText(str);
			// str[0] is compared with the saved id, so every array in the list must carry the id
			// text at index 0.
			if(selectedId.equals(str[0])){
				this.createdGeomEntityTable.setSelection(item);
				item.setImage(0, editImage);
				currentEditingItem = item;
			}
		}
	
		/* show selection*/
		createdGeomEntityTable.showSelection();
	}

	/**
	 * Sets the geometric entity selected in the geometric entity table.
	 * Used to make table ith an entity that another view need to change.
	 * @param id
	 */
	public void setGeomEntitySelectedInGeomTable(int id) {
		// Linear scan that parses each row's id and selects the first match. It sends no Selection
		// event, so the property page is not rebuilt, and an id with no row leaves the selection
		// as it was.
		for (TableItem item : this.createdGeomEntityTable.getItems()) {
			int itemId = Integer.parseInt(item.getText(0));
			if (id == itemId){
				this.createdGeomEntityTable.setSelection(item);
				return;
			}
		}
	}

	/**
	 * Disposes all the controls in the property page.
	 */
	public void disposePropertyPage() {
		// Disposing the children also drops the listeners attached to them, so no handler from an
		// earlier page can fire after the next page is built.
		for (Control c : this.propertiesComposite.getChildren()) {
			c.dispose();
		}
	}

	/* ============= POINT PROPERTY METHODS ================= */

	/**
	 * Creates the property page for point
	 * @param point
	 */
	public void createPointPropertyPage(final Point point) {
		/* disposes current page*/
		disposePropertyPage();

		/* creates the code label and code of point*/
		Label codeLabel = new Label(this.propertiesComposite, SWT.NONE);
		// The properties composite has two columns, so each label and the control added after it
		// form one row. Adding controls in any other order would shift every later pair.
		codeLabel.setText("Code:");
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gd);

		// This label holds the point id as text; the listener parses it back on every event
		// instead of reading point.getId().
		final Label code = new Label(this.propertiesComposite, SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		code.setLayoutData(gd);
		code.setText(Integer.toString(point.getId()));
		code.pack(true);
		code.setToolTipText("Shows the code of selected point");

		/* creates the name label to show name of the point */
		Label nameLabel = new Label(this.propertiesComposite, SWT.NONE);
		nameLabel.setText("Name:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gd);

		final Text nameText = new Text(this.propertiesComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		nameText.setLayoutData(gd);
		nameText.setText(point.getName());
		nameText.pack(true);
		nameText.setToolTipText("Fill in the name of selected point");

		/* creates the coordinates labels and texts.
		 */
		Label coordXLabel = new Label(this.propertiesComposite, SWT.NONE);
		coordXLabel.setText("X Coordinate:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		coordXLabel.setLayoutData(gd);

		final Text coordXText = new Text(this.propertiesComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		coordXText.setLayoutData(gd);
		// Float.toString renders the stored float; for example, 1 is shown as "1.0".
		coordXText.setText(Float.toString(point.getXCoord()));
		coordXText.pack(true);
		coordXText
				.setToolTipText("Fill in the X coordinate of selected point");

		Label coordYLabel = new Label(this.propertiesComposite, SWT.NONE);
		coordYLabel.setText("Y Coordinate:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		coordYLabel.setLayoutData(gd);

		final Text coordYText = new Text(this.propertiesComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		coordYText.setLayoutData(gd);
		coordYText.setText(Float.toString(point.getYCoord()));
		coordYText
				.setToolTipText("Fill in the Y coordinate of selected point");
		coordYText.pack(true);

		Label coordZLabel = new Label(this.propertiesComposite, SWT.NONE);
		coordZLabel.setText("Z Coordinate:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		coordZLabel.setLayoutData(gd);

		final Text coordZText = new Text(this.propertiesComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		coordZText.setLayoutData(gd);
		coordZText.setText(Float.toString(point.getZCoord()));
		coordZText
				.setToolTipText("Fill in the Z coordinate of selected point");
		coordZText.pack(true);

		/* removes z text and label if the simulation space dimension is 
		 * less than 3D space and removes y in 1D.
		*/
		int spaceDim = controller.getSpaceDim();
		// The space dimension hides rows that do not apply: 2 hides Z, and 1 hides both Y and Z.
		// The hidden controls keep their listeners and grid rows.
		if (spaceDim < 3) {
			coordZLabel.setVisible(false);
			coordZText.setVisible(false);
			if (spaceDim < 2) {
				coordYLabel.setVisible(false);
				coordYText.setVisible(false);
			}
		}

		/* creates the listener to listen for modifications */
		Listener listener = new Listener() {
			@Override
			public void handleEvent(Event event) {

				// The id is parsed again for each event, from the label built with this page.
				int id = Integer.parseInt(code.getText());

				if (event.widget == nameText) {
					controller.setGeometricEntityName(id, nameText
							.getText());
				} else if (event.widget == coordXText) {
					try {
						// Text that does not parse as a float, such as "1,5", throws
						// NumberFormatException. The field is then reset to the coordinate the
						// point holds at that moment, and the controller is not called.
						float value = Float.parseFloat(coordXText.getText());
						controller.setPointCoordParameter(id,
								EGeometryAttributes.COORD_X, value);
					} catch (NumberFormatException e) {
						coordXText.setText(Float.toString(point.getXCoord()));
					}
				} else if (event.widget == coordYText) {
					try {
						float value = Float.parseFloat(coordYText.getText());
						controller.setPointCoordParameter(id,
								EGeometryAttributes.COORD_Y, value);
					} catch (NumberFormatException e) {
						coordYText.setText(Float.toString(point.getYCoord()));
					}

				} else if (event.widget == coordZText) {
					try {
						float value = Float.parseFloat(coordZText.getText());
						controller.setPointCoordParameter(id,
								EGeometryAttributes.COORD_Z, value);
					} catch (NumberFormatException e) {
						coordZText.setText(Float.toString(point.getZCoord()));
					}
				}
			}
		};

		/* adds listener to required fields*/
		nameText.addListener(SWT.FocusOut, listener);
		// FocusOut commits each field only when it loses focus, not on every keystroke, so a value
		// typed into a field is not sent to the controller until focus leaves it.
		coordXText.addListener(SWT.FocusOut, listener);
		coordYText.addListener(SWT.FocusOut, listener);
		coordZText.addListener(SWT.FocusOut, listener);
	}

	/* ============= CURVE PROPERTY METHODS ================= */
	
	/**
	 * Creates the property page for curve
	 * @param curve
	 */
	public void createCurvePropertyPage(final Curve curve) {
		/* disposes current page*/
		disposePropertyPage();

		/* creates the code label and code of curve*/
		Label codeLabel = new Label(this.propertiesComposite, SWT.NONE);
		codeLabel.setText("Code:");
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gd);

		final Label code = new Label(this.propertiesComposite, SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		code.setLayoutData(gd);
		code.setText(Integer.toString(curve.getId()));
		code.pack(true);
		code.setToolTipText("Shows the code of selected curve");

		/* creates the name label to show name of the curve */
		Label nameLabel = new Label(this.propertiesComposite, SWT.NONE);
		nameLabel.setText("Name:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gd);

		final Text nameText = new Text(this.propertiesComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		nameText.setLayoutData(gd);
		nameText.setText(curve.getName());
		nameText.pack(true);
		nameText.setToolTipText("Fill in the name of selected curve");

		/* creates the start and end point labels and combos.
		 */
		Label startPointLabel = new Label(this.propertiesComposite, SWT.NONE);
		startPointLabel.setText("Start Point:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		startPointLabel.setLayoutData(gd);

		/* combos of  start point */
		int endPointId = -1;
		// "Select" is shown for an end that is unset, and -1 stands for its id. The start combo's
		// items are built from the end point id and the end combo's items from the start point id.
		String endPointStr = "Select";
		if (curve.getEndPoint() != null) {
			endPointId = curve.getEndPoint().getId();
			// The combo text joins name and code through Util; the listener gets the code back
			// with Util.getCodeFromString, so both must use the same format.
			endPointStr = Util.createStringFromNameAndCode(endPointId, curve.getEndPoint().getName());
		}
		int startPointId = -1;
		String startPointStr = "Select";
		if (curve.getStartPoint() != null) {
			startPointId = curve.getStartPoint().getId();
			startPointStr = Util.createStringFromNameAndCode(startPointId, curve.getStartPoint().getName());
		}
		final Combo startPointCombo = new Combo(this.propertiesComposite,
				SWT.PUSH);
		startPointCombo.setItems(controller.getPointString(endPointId));
		startPointCombo.setText(startPointStr);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		startPointCombo.setLayoutData(gd);
		startPointCombo.pack(true);
		startPointCombo
				.setToolTipText("Choose the start point of selected curve");

		Label endPointLabel = new Label(this.propertiesComposite, SWT.NONE);
		endPointLabel.setText("End Point:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		endPointLabel.setLayoutData(gd);

		/* end point combo */
		final Combo endPointCombo = new Combo(this.propertiesComposite,
				SWT.PUSH);
		endPointCombo.setItems(controller.getPointString(startPointId));
		endPointCombo.setText(endPointStr);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		endPointCombo.setLayoutData(gd);
		endPointCombo.pack(true);
		endPointCombo
				.setToolTipText("Choose the end point of selected curve");

		/* method combo */
		Label methodLabel = new Label(this.propertiesComposite, SWT.NONE);
		methodLabel.setText("Method:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		methodLabel.setLayoutData(gd);

		final Combo methodCombo = new Combo(this.propertiesComposite, SWT.PUSH);
		methodCombo.setItems(controller.getCurveMethods());
		// The curve must already have a method configuration with a method, or this chain throws
		// NullPointerException.
		methodCombo.setText(curve.getMethodConfiguration().getMethod().getName());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		methodCombo.setLayoutData(gd);
		methodCombo.pack(true);
		methodCombo.setToolTipText("Choose the method to be used in the line");

		/* composite to hold properties of the particular method selected*/
		final Composite methodComposite = new Composite(this.propertiesComposite, SWT.NONE);
		// The method composite spans both columns and starts empty; showMethodProperties fills it
		// now and again whenever the method changes.
		GridLayout methodCompositeLayout = new GridLayout();
		methodComposite.setLayout(methodCompositeLayout);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		methodComposite.setLayoutData(gd);

		this.showMethodProperties(methodComposite, curve);

		/* listener that listens to all changes in the propertyPage */
		Listener listener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				int id = Integer.parseInt(code.getText());

				if (event.widget == nameText) {
					controller.setGeometricEntityName(id, nameText.getText());
				} else if (event.widget == startPointCombo) {
					/* save point */
					int startPointId = -1;
					// Choosing "Select" clears the start point by passing -1. Otherwise the chosen
					// code is saved and the id is read back from the curve, so the controller must
					// have set the start point by then. The end combo's items are then rebuilt
					// from that id, with its current text saved before setItems and set again
					// after.
					if(!startPointCombo.getText().equals("Select")){
						controller.setCurveEndStart(curve.getId(), EGeometryAttributes.START_POINT,
								Util.getCodeFromString(startPointCombo.getText()));
						startPointId = curve.getStartPoint().getId();
					}else{
						controller.setCurveEndStart(curve.getId(), EGeometryAttributes.START_POINT,
								-1);
					}

					/* update item in endPointCombo */
					String endPointStr = endPointCombo.getText();
					endPointCombo.setItems(controller.getPointString(startPointId));
					endPointCombo.setText(endPointStr);

				} else if (event.widget == endPointCombo) {
					/* save point*/
					int endPointId = -1;
					// Mirrors the start-point branch: a real choice is saved and read back from
					// the curve, "Select" passes -1, and the start combo is rebuilt from the new
					// end point id.
					if(!endPointCombo.getText().equals("Select")){
						controller.setCurveEndStart(curve.getId(), EGeometryAttributes.END_POINT,
								Util.getCodeFromString(endPointCombo.getText()));
						endPointId = curve.getEndPoint().getId();
					}else{
						controller.setCurveEndStart(curve.getId(), EGeometryAttributes.END_POINT,
								-1);
					}

					/* update items in start point combo*/
					String startPointStr = startPointCombo.getText();
					startPointCombo.setItems(controller.getPointString(endPointId));
					startPointCombo.setText(startPointStr);

				} else if (event.widget == methodCombo) {
					// The controller switches the method first, so showMethodProperties then reads
					// the new method's configuration when it rebuilds the method composite.
					controller.setCurveMethod(curve, methodCombo.getText());
					showMethodProperties(methodComposite, curve);
				}

				// Redraw and layout follow every event here, because changing the method can
				// replace the controls inside the method composite.
				GeometryView.this.propertiesComposite.redraw();
				GeometryView.this.propertiesComposite.layout(true);
			}
		};

		/* adds listener to fields */
		nameText.addListener(SWT.FocusOut, listener);
		// The name commits on focus loss; the combos commit as soon as an entry is chosen.
		startPointCombo.addListener(SWT.Selection, listener);
		endPointCombo.addListener(SWT.Selection, listener);
		methodCombo.addListener(SWT.Selection, listener);
	}

	/**
	 * Shows the properties of the method in the methodComposite
	 * if method defined.
	 * @param methodComposite the composite that hold all properties of method
	 * @param curve the curve to get and save properties
	 */
	private void showMethodProperties(Composite methodComposite, final Curve curve){

		/* check if selected method is defined */
		if(curve.getMethodConfiguration().getParametersSize() <= 0){
			/* remove all old components */
			for (Control c : methodComposite.getChildren()) {
				c.dispose();
			}
			// With no parameters the composite is only emptied; both paths dispose the old
			// controls, and this return just skips the Builder.
			return;
		}

		/* remove all old components */
		for (Control c : methodComposite.getChildren()) {
			c.dispose();
		}

		try {
			// The method's GUI description is written to the temporary path. The space
			// dimension is passed to the builder as a decimal string.
			Builder b = new Builder(curve.getMethodConfiguration().getMethod().writeGuiFile());
			b.setListComponentData(curve.getMethodConfiguration().getDataList());
			b.buildGUI(methodComposite, Integer.toString(controller.getSpaceDim()));

			// Each change in a generated component sends that component's whole saved data to the
			// controller under the curve's id.
			b.registerListener(new IComponentListener() {
				@Override
				public void handle(IComponent component) {
					// The cast assumes every component the Builder reports is an AComponent; any
					// other kind would throw ClassCastException.
					AComponent aComponent = (AComponent) component;
					controller.setMethodProperty(curve.getId(),
							aComponent.saveData());

				}
			});
		} catch (GUIGeneratorException e) {
			// At this point the old method controls are already disposed, so after the error
			// dialog the composite holds only whatever the Builder managed to create.
			Assert
			.showExceptionDlg(new AssertException(
					"An error occurred while trying to open the Properties of a method",
					e.getMessage()));
		}
	}

	/* ============= SURFACE PROPERTY METHODS ================= */

	public void createSurfacePropertyPage(final Surface surface) {
		// Builds the same code and name rows as the other pages, followed by a checkable table of
		// curves that spans both columns.
		this.disposePropertyPage();

		/* creates the code label and code of surface*/
		Label codeLabel = new Label(this.propertiesComposite, SWT.NONE);
		codeLabel.setText("Code:");
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gd);

		final Label code = new Label(this.propertiesComposite, SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		code.setLayoutData(gd);
		code.setText(Integer.toString(surface.getId()));
		code.pack(true);
		code.setToolTipText("Shows the code of selected surface");

		/* creates the name label to show name of the surface */
		Label nameLabel = new Label(this.propertiesComposite, SWT.NONE);
		nameLabel.setText("Name:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gd);

		final Text nameText = new Text(this.propertiesComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		nameText.setLayoutData(gd);
		nameText.setText(surface.getName());
		nameText.pack(true);
		nameText.setToolTipText("Fill in the name of selected surface");

		/* creates the table to select the curves that are in a surface*/
		Label curvesLabel = new Label(this.propertiesComposite, SWT.NONE);
		curvesLabel.setText("Select the curves of surface:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		curvesLabel.setLayoutData(gd);

		// Check marks record which curves belong to the surface; SWT.MULTI lets the selection
		// mirror every checked row at once.
		final Table curvesTable = new Table(this.propertiesComposite, SWT.CHECK | SWT.MULTI
				| SWT.FULL_SELECTION | SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		curvesTable.setLayoutData(gd);
		curvesTable.setHeaderVisible(true);
		curvesTable
				.setToolTipText("Choose the curves that are the boundary of selected surface");

		TableColumn codeColumn = new TableColumn(curvesTable, SWT.NONE);
		codeColumn.setText("Code");
		codeColumn.setWidth(50);

		TableColumn typeColumn = new TableColumn(curvesTable, SWT.NONE);
		typeColumn.setText("Type");
		typeColumn.setWidth(50);

		TableColumn nameColumn = new TableColumn(curvesTable, SWT.NONE);
		nameColumn.setText("Name");
		nameColumn.setWidth(180);

		/* fills the table with the curves */
		Map<String[], Boolean> values = controller.getCurvesFromSurface(surface);
		// The map keys are the row texts and the values the checked state; rows appear in the
		// map's iteration order.
		for (String[] str : values.keySet()) {
			TableItem item = new TableItem(curvesTable, SWT.NONE);
			item.setText(str);
			item.setChecked(values.get(str));
		}
		// Selects exactly the checked rows; with none checked, the empty array clears the
		// selection.
		curvesTable.setSelection(getCheckeditems(curvesTable));

		/* creates a listener to update the fields*/
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				int id = Integer.parseInt(code.getText());

				if (event.widget == nameText) {
					controller.setGeometricEntityName(id, nameText.getText());
				} else if (event.widget == curvesTable && event.detail == SWT.CHECK) {
					TableItem item = (TableItem) event.item;
					// Checking sends ADD_CURVE and unchecking sends REMOVE_CURVE, each with the id
					// from column 0 of the toggled row.
					if (item.getChecked()) {
						controller.setCurvesOfSurface(surface.getId(),
								EGeometryAttributes.ADD_CURVE, Integer.parseInt(item
										.getText(0)));
					} else {
						controller.setCurvesOfSurface(surface.getId(),
								EGeometryAttributes.REMOVE_CURVE, Integer.parseInt(item
										.getText(0)));
					}
					// The click may have changed the row selection, so it is reset to match the
					// check marks again.
					curvesTable.setSelection(getCheckeditems(curvesTable));
				}
			}
		};

		/* adds listener to all fields*/
		nameText.addListener(SWT.FocusOut, listener);
		curvesTable.addListener(SWT.Selection, listener);
	}
	
	/* ============= VOLUME PROPERTY METHODS ================= */

	public void createVolumePropertyPage(final Volume volume) {
		/* disposes the property page*/
		this.disposePropertyPage();

		/* creates the code label and code of volume*/
		Label codeLabel = new Label(this.propertiesComposite, SWT.NONE);
		codeLabel.setText("Code:");
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gd);

		final Label code = new Label(this.propertiesComposite, SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		code.setLayoutData(gd);
		code.setText(Integer.toString(volume.getId()));
		code.pack(true);
		code.setToolTipText("Shows the code of selected volume");

		/* creates the name label to show name of the volume */
		Label nameLabel = new Label(this.propertiesComposite, SWT.NONE);
		nameLabel.setText("Name:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gd);

		final Text nameText = new Text(this.propertiesComposite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		nameText.setLayoutData(gd);
		nameText.setText(volume.getName());
		nameText.pack(true);
		nameText.setToolTipText("Fill in the name of selected volume");

		/* creates the table to select the surfaces that are in the volume*/
		Label surfacesLabel = new Label(this.propertiesComposite, SWT.NONE);
		surfacesLabel.setText("Select the surfaces of the volume:");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		surfacesLabel.setLayoutData(gd);

		// Same layout as the surface page, with SWT.V_SCROLL added; check marks record which
		// surfaces bound the volume.
		final Table surfacesTable = new Table(this.propertiesComposite, SWT.CHECK | SWT.MULTI
				| SWT.V_SCROLL | SWT.FULL_SELECTION
				| SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		surfacesTable.setLayoutData(gd);
		surfacesTable.setHeaderVisible(true);
		surfacesTable
				.setToolTipText("Choose the surfaces that are the boundary of selected volume");

		TableColumn codeColumn = new TableColumn(surfacesTable, SWT.NONE);
		codeColumn.setText("Code");
		codeColumn.setWidth(50);

		TableColumn typeColumn = new TableColumn(surfacesTable, SWT.NONE);
		typeColumn.setText("Type");
		typeColumn.setWidth(50);

		TableColumn nameColumn = new TableColumn(surfacesTable, SWT.NONE);
		nameColumn.setText("Name");
		nameColumn.setWidth(180);

		/* fills the table with the surfaces that could be in the volume*/
		Map<String[], Boolean> values = controller.getSurfacesFromVolume(volume);
		for (String[] str : values.keySet()) {
			TableItem item = new TableItem(surfacesTable, SWT.NONE);
			item.setText(str);
			item.setChecked(values.get(str));
		}
		surfacesTable.setSelection(getCheckeditems(surfacesTable));

		/* creates the listener*/
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				int id = Integer.parseInt(code.getText());

				if (event.widget == nameText) {
					controller.setGeometricEntityName(id, nameText.getText());
				} else if (event.widget == surfacesTable && event.detail == SWT.CHECK) {
					TableItem item = (TableItem) event.item;
					if (item.getChecked()) {
						controller.setSurfacesOfVolumeParameter(volume.getId(),
								EGeometryAttributes.ADD_SURFACE, Integer.parseInt(item
										.getText(0)));
					} else {
						controller.setSurfacesOfVolumeParameter(volume.getId(),
								EGeometryAttributes.REMOVE_SURFACE, Integer.parseInt(item
										.getText(0)));
					}
					surfacesTable.setSelection(getCheckeditems(surfacesTable));
				}
			}
		};

		/* adds listener to all fields*/
		nameText.addListener(SWT.FocusOut, listener);
		surfacesTable.addListener(SWT.Selection, listener);
	}

	/**
	 * Gets all the items that are checked in a table.
	 * @param table the table
	 * @return an array of TableItems
	 */
	private TableItem[] getCheckeditems(Table table){
		// Collects the checked items in table order; an empty table or no checks gives a
		// zero-length array.
		List<TableItem> checked = new LinkedList<TableItem>();

		for(TableItem item: table.getItems()){
			if(item.getChecked()){
				checked.add(item);
			}
		}

		TableItem[] temp = new TableItem[checked.size()];
		checked.toArray(temp);
		return temp;
	}
	/* ====================  GETTERS AND SETTERS ========================= */

	/**
	 * @return the filter of the combo (can be All, Point, Curve, Surface, or Volume).
	 */
	public String getFilter(){
		return this.filterCombo.getText();
	}

	/**
	 * Sets the filter of combo.
	 * @param filter
	 */
	public void setFilter(String filter){
		// Combo.setText sends no Selection event, so the table is not filtered again here; its
		// rows stay as they are until something refills them.
		this.filterCombo.setText(filter);
	}

	public EViewState getState() {

		return this.state;
	}

	/**
	 * Keeps the local copy, which isDirty and promptToSaveOnClose read, in step with the base
	 * view's state.
	 */
	public void setState(EViewState state) {
		this.state = state;
		super.modifyState(state);
	}

	@Override
	public IController getController() {
		return this.controller;
	}

	@Override
	public Form getForm() {
		return this.form;
	}

	/**
	 * Updates activated geometry buttons according to the simulation space dimension.
	 * @param structDim
	 */
	public void updateStructDim(int structDim) {
		// Same cascade as in createPartControl; for example, 1 leaves only point and curve
		// visible. The point button is never hidden.
		if (structDim > 0) {
			curveButton.setVisible(true);
			if (structDim > 1) {
				surfaceButton.setVisible(true);
				if (structDim > 2) {
					volumeButton.setVisible(true);
				} else {
					volumeButton.setVisible(false);
				}
			} else {
				surfaceButton.setVisible(false);
				volumeButton.setVisible(false);
			}
		} else {
			curveButton.setVisible(false);
			surfaceButton.setVisible(false);
			volumeButton.setVisible(false);
		}

	}
	/**
	 * Gets the selected geometric entity id.
	 * @return -1 if no entity has been selected or the entity id otherwise
	 */
	public int getSelectedGeomEntityId() {
		// The table allows single selection only, so the first selected row is the only one.
		TableItem[] items = createdGeomEntityTable.getSelection();
		int id = -1;
		if(items.length > 0){
			id = Integer.parseInt(items[0].getText(0));
		}
		return id;
	}

	/**
	 * Only the eight buttons are switched; the table, the filter combo and any property controls
	 * stay enabled.
	 */
	public void setEditable(boolean enabled) {
		this.pointButton.setEnabled(enabled);
		this.curveButton.setEnabled(enabled);
		this.surfaceButton.setEnabled(enabled);
		this.volumeButton.setEnabled(enabled);
		this.removeButton.setEnabled(enabled);
		this.cancelButton.setEnabled(enabled);
		this.applyButton.setEnabled(enabled);
		this.okButton.setEnabled(enabled);
		
	}

	/**
	 * On YES the workbench goes on to call doSave; on NO the view closes and its unsaved
	 * geometry, kept by its controller, is dropped; CANCEL keeps the view open.
	 */
	public int promptToSaveOnClose() {
		if (this.getState().equals(EViewState.MODIFIED)) {
			switch (Assert.showMessageBox("MPhyScaS",
					"The data inserted in the Load Geometry view is not saved. Do you want to save this data now?")) {
			case SWT.YES:
				return ISaveablePart2.YES;
			case SWT.NO:
				return ISaveablePart2.NO;
			case SWT.CANCEL:
				return ISaveablePart2.CANCEL;
			default:
				return ISaveablePart2.DEFAULT;
			}
		}
		return ISaveablePart2.NO;
	}

	/**
	 * Same save that OK and Apply perform.
	 */
	public void doSave(IProgressMonitor monitor) {
		this.controller.saveData();
	}

	public void doSaveAs() {
	}

	/**
	 * Dirty exactly when the state is MODIFIED, which matches the test in promptToSaveOnClose.
	 */
	public boolean isDirty() {
		return this.getState().equals(EViewState.MODIFIED);
	}

	/**
	 * Save As is never offered.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Always true, so on close the workbench asks promptToSaveOnClose, which itself answers NO
	 * when nothing is modified.
	 */
	public boolean isSaveOnCloseNeeded() {
		return true;
	}
}
