package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.PhenomenaViewController;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * <code>PhenomenaView</code> class includes all SWT objects and resources need
 * to show the Phenomena view, separated in sections. The layout allows the user
 * viewing each detail of a phenomenon and change its parameters. Like others
 * views, it has <strong>Ok</strong>, <strong>Cancel</strong> and
 * <strong>Apply</strong> buttons to allow the treatment of inserted data and be
 * removed when an error occurs.
 * 
 */
public class PhenomenaView extends AbstractView implements ISaveablePart2 {
	/**
	 * Phenomena View controller.
	 */
	private PhenomenaViewController controller;
	/**
	 * Phenomena View state.
	 */
	private EViewState state;
	/**
	 * View form.
	 */
	private Form form;
	private FormToolkit toolKit;
	// Layouts
	private GridLayout formLayout;
	private GridLayout phenomenaLayout;
	private GridLayout geometryLayout;
	private GridLayout sharingMeshLayout;
	private GridLayout phenomenonParametersLayout;
	private GridLayout buttonsLayout;
	// GridData of all view
	private GridData gd;
	// Sections of Phenomena View
	private Section phenomenaSection;
	private Section geometrySection;
	private Section sharingMeshSection;
	private Section phenomenonParametersSection;
	// Composites of Phenomena View
	private Composite phenomenaComposite;
	private Composite geometryComposite;
	private Composite sharingMeshComposite;
	private Composite phenomenonParametersComposite;
	private Composite buttonsComposite;
	// SWT components of Phenomena view
	// Tree
	private Tree phenomenaTree;
	// Lists
	private List geometryList;
	private List sharingMeshList;
	private List dialogGeometryList;
	private List dialogSharingList;
	// Buttons that are just added or removed from view
	private Button addGeometryButton;
	private Button removeGeometryButton;
	private Button addSharingMeshButton;
	private Button removeSharingMeshButton;
	private Button phenomenonParametersButton;

	/** Standard buttons */
	private Button okButton;
	private Button cancelButton;
	private Button applyButton;

	/**
	 * Phenomena view identifier used in extension point.
	 */
	public static final String ID = "MPhyScaS.simulator.view.phenomena";
	/**
	 * Phenomena view title.
	 */
	public static final String NAME = "Phenomena";

	/**
	 * Constructor of Phenomena View. It creates a new instance of the Phenomena
	 * View controller.
	 */
	public PhenomenaView() {
		// The controller is bound to this view so it can call the fill and add/remove methods
		// below.
		this.controller = new PhenomenaViewController(
				Activator.mainController);
		this.controller.setView(this);
		// A new view starts RESETED, so the first setState to any other value is treated as a
		// change.
		this.state = EViewState.RESETED;
	}

	/**
	 * Draws the Phenomena View, setting up all sections, layouts, lists and
	 * buttons required by the view. Also, their behaviours, when an action
	 * occurs, such as click or typed event. After draw view, it calls
	 * verifyViewDataCorrectness() method to verify if there are no errors in
	 * data inserted.
	 * 
	 * @param parent
	 *            Composite where Phenomena View was instantiated
	 * 
	 */
	public void createPartControl(final Composite parent) {
		this.toolKit = new FormToolkit(parent.getDisplay());
		this.form = this.toolKit.createForm(parent);
		this.form.setText(PhenomenaView.NAME);
		// Two equal columns: the phenomena tree fills the left column over three rows, and the
		// other three sections stack in the right column.
		this.formLayout = new GridLayout(2, true);
		this.form.getBody().setLayout(this.formLayout);
		this.toolKit.decorateFormHeading(this.form);

		// Phenomena Section
		this.phenomenaSection = this.toolKit.createSection(this.form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED);
		this.phenomenaSection.setSeparatorControl(this.toolKit.createSeparator(
				this.phenomenaSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		this.phenomenaSection.setText("Phenomena");
		this.phenomenaComposite = this.toolKit.createComposite(
				this.phenomenaSection, SWT.WRAP);
		this.phenomenaLayout = new GridLayout(1, false);
		this.phenomenaComposite.setLayout(this.phenomenaLayout);
		this.phenomenaTree = this.toolKit.createTree(this.phenomenaComposite,
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// Each control gets a new GridData, because SWT layout data must not be shared between
		// controls. The gd field is only a reused variable.
		this.gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.phenomenaTree.setLayoutData(this.gd);
		// Listener on Phenomena Tree
		this.phenomenaTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem selectedItem = (TreeItem) event.item;
				// Tree depth decides what was clicked: top-level items are blocks and second-level
				// items are groups, and both clear the detail sections. Only third-level items are
				// phenomena whose text carries a parseable id.
				if (selectedItem.getParentItem() == null) {
					PhenomenaView.this.erasePhenomenonDetails();
				} else if (selectedItem.getParentItem().getParentItem() == null) {
					PhenomenaView.this.erasePhenomenonDetails();
				} else {
					// The id is parsed from the item text, so phenomenon strings given to
					// fillPhenomenaTree must be in the form Util.getCodeFromString expects.
					int phenomenonId = Util.getCodeFromString(selectedItem
							.getText());
					PhenomenaView.this.controller
							.drawPhenomenonDetails(phenomenonId);
				}
			}
		});
		this.toolKit.paintBordersFor(this.phenomenaComposite);
		this.phenomenaSection.setClient(this.phenomenaComposite);
		this.gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.gd.horizontalSpan = 1;
		// Spanning three rows puts the tree next to all three right-hand sections.
		this.gd.verticalSpan = 3;
		this.phenomenaSection.setLayoutData(this.gd);

		// Geometry Section
		this.geometrySection = this.toolKit.createSection(this.form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED);
		this.geometrySection.setSeparatorControl(this.toolKit.createSeparator(
				this.geometrySection, SWT.SEPARATOR | SWT.HORIZONTAL));
		this.geometrySection.setText("Relation to Geometry");
		this.geometryComposite = this.toolKit.createComposite(
				this.geometrySection, SWT.WRAP);
		this.geometryLayout = new GridLayout(2, false);
		this.geometryComposite.setLayout(this.geometryLayout);
		this.toolKit.paintBordersFor(this.geometryComposite);
		this.geometrySection.setClient(this.geometryComposite);
		this.gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 1;
		this.geometrySection.setLayoutData(this.gd);

		// Sharing Mesh Section
		this.sharingMeshSection = this.toolKit.createSection(
				this.form.getBody(), ExpandableComposite.TITLE_BAR
						| ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED);
		this.sharingMeshSection.setSeparatorControl(this.toolKit
				.createSeparator(this.sharingMeshSection, SWT.SEPARATOR
						| SWT.HORIZONTAL));
		this.sharingMeshSection.setText("Sharing Mesh");
		this.sharingMeshComposite = this.toolKit.createComposite(
				this.sharingMeshSection, SWT.WRAP);
		this.sharingMeshLayout = new GridLayout(2, false);
		this.sharingMeshComposite.setLayout(this.sharingMeshLayout);
		this.toolKit.paintBordersFor(this.sharingMeshComposite);
		this.sharingMeshSection.setClient(this.sharingMeshComposite);
		this.gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 1;
		this.sharingMeshSection.setLayoutData(this.gd);

		// Phenomenon Parameters Section
		this.phenomenonParametersSection = this.toolKit.createSection(
				this.form.getBody(), ExpandableComposite.TITLE_BAR
						| ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED);
		this.phenomenonParametersSection.setSeparatorControl(this.toolKit
				.createSeparator(this.phenomenonParametersSection,
						SWT.SEPARATOR | SWT.HORIZONTAL));
		this.phenomenonParametersSection.setText("Phenomenon Parameters");
		this.phenomenonParametersComposite = this.toolKit.createComposite(
				this.phenomenonParametersSection, SWT.WRAP);
		this.phenomenonParametersLayout = new GridLayout(1, false);
		this.phenomenonParametersComposite
				.setLayout(this.phenomenonParametersLayout);
		this.toolKit.paintBordersFor(this.phenomenonParametersComposite);
		this.phenomenonParametersSection
				.setClient(this.phenomenonParametersComposite);
		// The parameters section fills only horizontally, so the geometry and sharing sections
		// take the extra height.
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 1;
		this.phenomenonParametersSection.setLayoutData(this.gd);

		// Composite to Buttons
		this.buttonsComposite = this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
		// Four columns: one spacer followed by the OK, Cancel and Apply buttons. Adding a button
		// here needs another column.
		this.buttonsLayout = new GridLayout(4, false);
		this.buttonsComposite.setLayout(this.buttonsLayout);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);

		/*
		 * Composite to stretch buttons layout in order to fill the whole grid
		 * in right side of view
		 */
		Composite spacerComposite = this.toolKit
				.createComposite(this.buttonsComposite, SWT.NULL);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		spacerComposite.setLayoutData(this.gd);

		/*
		 * Buttons section Creating Ok Button
		 */
		this.okButton = this.toolKit.createButton(this.buttonsComposite,
				"     OK     ", SWT.PUSH);
		this.okButton
				.setToolTipText("Save all data inserted and close the view");
		this.okButton.setImage(ImageFactory
				.getImage(ImageFactory.OK_BUTTON_IMG));
		this.okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Saves only when there are unsaved changes. In any other state, OK just closes
				// the view.
				if (PhenomenaView.this.state == EViewState.MODIFIED) {
					PhenomenaView.this.controller.saveData();
				}
				// Hiding the view makes the workbench ask promptToSaveOnClose, which prompts only
				// if the state is still MODIFIED.
				PhenomenaView.this.getViewSite().getPage().hideView(PhenomenaView.this);
			}
		});

		// Creating Cancel Button
		this.cancelButton = this.toolKit.createButton(this.buttonsComposite,
				" Cancel ", SWT.PUSH);
		this.cancelButton
				.setToolTipText("Cancel component configuration. All data inserted will be lost");
		this.cancelButton.setImage(ImageFactory
				.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		// Cancel and Apply start disabled and are enabled only through setState(MODIFIED).
		this.cancelButton.setEnabled(false);
		this.cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				PhenomenaView.this.controller.cancelData();
				// Changes are discarded before hiding, so the close is not meant to run into the
				// save prompt.
				PhenomenaView.this.getViewSite().getPage().hideView(PhenomenaView.this);
			}
		});

		// Creating Apply Button
		this.applyButton = this.toolKit.createButton(this.buttonsComposite,
				"  Apply  ", SWT.PUSH);
		this.applyButton.setToolTipText("Save all data inserted");
		this.applyButton.setImage(ImageFactory
				.getImage(ImageFactory.APPLY_BUTTON_IMG));
		this.applyButton.setEnabled(false);
		this.applyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				PhenomenaView.this.controller.saveData();
			}
		});
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.applyButton.setLayoutData(this.gd);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.cancelButton.setLayoutData(this.gd);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(this.gd);
		this.toolKit.paintBordersFor(this.buttonsComposite);

		// Fill view
		this.controller.fillView();

		// Checks the data only after every widget exists, because the controller may update the
		// view's state and buttons.
		this.controller.verifyViewDataCorrectness();
	}

	/**
	 * Draw all details of a phenomenon selected in Phenomena Tree.
	 */
	public void drawPhenomenonDetails() {
		// Disposes the previous phenomenon's widgets first, so selecting phenomena one after
		// another does not stack lists and buttons in the sections.
		this.erasePhenomenonDetails();
		/*
		 * Drawing Geometry Group
		 */
		// List
		this.geometryList = new List(this.geometryComposite, SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		// Spans both columns, so the list takes a full row and the ADD and REMOVE buttons share
		// the row below.
		this.gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.gd.horizontalSpan = 2;
		this.geometryList.setLayoutData(this.gd);
		this.geometryList.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (PhenomenaView.this.geometryList.getSelectionCount() > 0) {
					PhenomenaView.this.removeGeometryButton.setEnabled(true);
				}
			}
		});
		// Buttons
		this.addGeometryButton = this.toolKit.createButton(
				this.geometryComposite, "ADD", SWT.PUSH);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		// Grabbing the spare width pushes ADD to the right, next to REMOVE.
		this.gd.grabExcessHorizontalSpace = true;
		this.addGeometryButton.setLayoutData(this.gd);
		this.addGeometryButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Getting the shell
				final Shell parent = Activator.getDefaultShell();
				// Modal child of the workbench shell, so the user must close it before returning
				// to the view.
				final Shell dialog = new Shell(parent, SWT.APPLICATION_MODAL
						| SWT.DIALOG_TRIM);
				dialog.setSize(300, 300);
				dialog.setText("Geometric entities selection");
				dialog.setLayout(new GridLayout());
				Composite listComposite = new Composite(dialog, SWT.NULL);
				GridLayout listLayout = new GridLayout(1, false);
				listComposite.setLayout(listLayout);
				PhenomenaView.this.gd = new GridData(SWT.FILL, SWT.FILL, true,
						true);
				listComposite.setLayoutData(PhenomenaView.this.gd);
				Label selectLabel = new Label(listComposite, SWT.NULL);
				selectLabel
						.setText("Select geometric entities to be related:");
				PhenomenaView.this.gd = new GridData(
						GridData.FILL_HORIZONTAL);
				selectLabel.setLayoutData(PhenomenaView.this.gd);
				// Geometry List
				PhenomenaView.this.dialogGeometryList = new List(listComposite,
						SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
				PhenomenaView.this.gd = new GridData(SWT.FILL, SWT.FILL, true,
						true);
				PhenomenaView.this.dialogGeometryList
						.setLayoutData(PhenomenaView.this.gd);
				// The ADD and REMOVE buttons exist only after a phenomenon item was selected,
				// because any other selection disposes them. The first selected tree item is
				// therefore a phenomenon here.
				int phenomenonId = Util
						.getCodeFromString(PhenomenaView.this.phenomenaTree
								.getSelection()[0].getText());
				// The controller calls back into fillDialogGeometryList, which writes to
				// dialogGeometryList. The list must therefore be assigned before this call, or the
				// callback would fill a stale or null list.
				PhenomenaView.this.controller
						.fillDialogGeometryList(phenomenonId);
				// Buttons
				Composite buttonComposite = new Composite(dialog, SWT.NULL);
				GridLayout buttonLayout = new GridLayout(2, false);
				buttonComposite.setLayout(buttonLayout);
				PhenomenaView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				buttonComposite.setLayoutData(PhenomenaView.this.gd);
				final Button addGeometryButton = new Button(buttonComposite,
						SWT.PUSH);
				addGeometryButton.setText("Add to Group");
				if (PhenomenaView.this.dialogGeometryList.getItemCount() == 0) {
					addGeometryButton.setEnabled(false);
				} else {
					addGeometryButton.setEnabled(true);
				}
				addGeometryButton.setImage(ImageFactory
						.getImage(ImageFactory.ADD_ICON));
				PhenomenaView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				addGeometryButton.setLayoutData(PhenomenaView.this.gd);
				// Button is enabled only when a selection is detected
				addGeometryButton.setEnabled(false);
				addGeometryButton.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						// Adding geometry selected to list
						String[] selectedItems = PhenomenaView.this.dialogGeometryList
								.getSelection();
						int phenomenonId = Util
								.getCodeFromString(PhenomenaView.this.phenomenaTree
										.getSelection()[0].getText());
						PhenomenaView.this.controller
								.relateGeometryToPhenomenon(selectedItems,
										phenomenonId);
						// Re-checks the selection after the controller call, so the button stays
						// enabled only while items remain selected.
						if (PhenomenaView.this.dialogGeometryList.getSelection().length > 0) {
							addGeometryButton.setEnabled(true);
						} else {
							addGeometryButton.setEnabled(false);
						}
					}
				});
				Button okGeometryButton = new Button(buttonComposite, SWT.PUSH);
				okGeometryButton.setText("   Close   ");
				okGeometryButton.setImage(ImageFactory
						.getImage(ImageFactory.OK_BUTTON_IMG));
				PhenomenaView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				okGeometryButton.setLayoutData(PhenomenaView.this.gd);
				okGeometryButton.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						// Disposing the shell is what ends the nested event loop below. Closing
						// alone is not relied on.
						dialog.close();
						dialog.dispose();
					}
				});
				PhenomenaView.this.dialogGeometryList
						.addListener(SWT.Selection, new Listener() {
							public void handleEvent(Event event) {
								// This listener only enables the button. The button is disabled
								// again by the add handler when no selection remains.
								if (PhenomenaView.this.dialogGeometryList
										.getSelection().length > 0) {
									addGeometryButton.setEnabled(true);
								}
							}
						});
				// A nested event loop keeps this listener running until the dialog is disposed.
				// With APPLICATION_MODAL, the view does not react to input meanwhile.
				dialog.open();
				Display display = parent.getDisplay();
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		});
		this.removeGeometryButton = this.toolKit.createButton(
				this.geometryComposite, "REMOVE", SWT.PUSH);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.removeGeometryButton.setLayoutData(this.gd);
		// disable button
		this.removeGeometryButton.setEnabled(false);
		this.removeGeometryButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Removing geometry from the list
				String geometricEntity = PhenomenaView.this.geometryList
						.getSelection()[0];
				int phenomenonId = Util
						.getCodeFromString(PhenomenaView.this.phenomenaTree
								.getSelection()[0].getText());
				PhenomenaView.this.controller.removeGeometryFromPhenomenon(
						phenomenonId, geometricEntity);
			}
		});

		/*
		 * Drawing Sharing Mesh Group
		 */
		// List
		this.sharingMeshList = new List(this.sharingMeshComposite, SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL);
		this.gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.gd.horizontalSpan = 2;
		this.sharingMeshList.setLayoutData(this.gd);
		this.sharingMeshList.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (PhenomenaView.this.sharingMeshList.getSelectionCount() > 0) {
					PhenomenaView.this.removeSharingMeshButton
							.setEnabled(true);
				}
			}
		});
		// Buttons
		this.addSharingMeshButton = this.toolKit.createButton(
				this.sharingMeshComposite, "ADD", SWT.PUSH);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.gd.grabExcessHorizontalSpace = true;
		this.addSharingMeshButton.setLayoutData(this.gd);
		this.addSharingMeshButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Getting the shell
				final Shell parent = Activator.getDefaultShell();
				final Shell dialog = new Shell(parent, SWT.APPLICATION_MODAL
						| SWT.DIALOG_TRIM);
				dialog.setSize(300, 300);
				dialog.setText("Sharing meshes selection");
				dialog.setLayout(new GridLayout());
				Composite listComposite = new Composite(dialog, SWT.NULL);
				GridLayout listLayout = new GridLayout(1, false);
				listComposite.setLayout(listLayout);
				PhenomenaView.this.gd = new GridData(SWT.FILL, SWT.FILL, true,
						true);
				listComposite.setLayoutData(PhenomenaView.this.gd);
				Label selectLabel = new Label(listComposite, SWT.NULL);
				selectLabel
						.setText("Select geometric entities where meshes will be shared:");
				PhenomenaView.this.gd = new GridData(
						GridData.FILL_HORIZONTAL);
				selectLabel.setLayoutData(PhenomenaView.this.gd);
				// Sharing List
				PhenomenaView.this.dialogSharingList = new List(listComposite,
						SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
				PhenomenaView.this.gd = new GridData(SWT.FILL, SWT.FILL, true,
						true);
				PhenomenaView.this.dialogSharingList
						.setLayoutData(PhenomenaView.this.gd);
				int phenomenonId = Util
						.getCodeFromString(PhenomenaView.this.phenomenaTree
								.getSelection()[0].getText());
				// The controller callback fills dialogSharingList, which is assigned above.
				PhenomenaView.this.controller
						.fillDialogSharingMeshList(phenomenonId);
				// Buttons
				Composite buttonComposite = new Composite(dialog, SWT.NULL);
				GridLayout buttonLayout = new GridLayout(2, false);
				buttonComposite.setLayout(buttonLayout);
				PhenomenaView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				buttonComposite.setLayoutData(PhenomenaView.this.gd);
				final Button addSharingMeshButton = new Button(buttonComposite,
						SWT.PUSH);
				addSharingMeshButton.setText("Add to Group");
				if (PhenomenaView.this.dialogSharingList.getItemCount() == 0) {
					addSharingMeshButton.setEnabled(false);
				} else {
					addSharingMeshButton.setEnabled(true);
				}
				addSharingMeshButton.setImage(ImageFactory
						.getImage(ImageFactory.ADD_ICON));
				PhenomenaView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				addSharingMeshButton.setLayoutData(PhenomenaView.this.gd);
				// Button is enabled only when a selection is detected
				addSharingMeshButton.setEnabled(false);
				addSharingMeshButton.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						// Adding sharing mesh selected to list
						String[] selectedItems = PhenomenaView.this.dialogSharingList
								.getSelection();
						int phenomenonId = Util
								.getCodeFromString(PhenomenaView.this.phenomenaTree
										.getSelection()[0].getText());
						PhenomenaView.this.controller
								.relateSharingMeshToPhenomenon(selectedItems,
										phenomenonId);
						// Same selection re-check as in the geometry dialog after relating the
						// items.
						if (PhenomenaView.this.dialogSharingList.getSelection().length > 0) {
							addSharingMeshButton.setEnabled(true);
						} else {
							addSharingMeshButton.setEnabled(false);
						}
					}
				});
				Button okSharingMeshButton = new Button(buttonComposite,
						SWT.PUSH);
				okSharingMeshButton.setText("   Close   ");
				okSharingMeshButton.setImage(ImageFactory
						.getImage(ImageFactory.OK_BUTTON_IMG));
				PhenomenaView.this.gd = new GridData(
						GridData.HORIZONTAL_ALIGN_END);
				okSharingMeshButton.setLayoutData(PhenomenaView.this.gd);
				okSharingMeshButton.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						// Disposing ends the nested event loop of this dialog.
						dialog.close();
						dialog.dispose();
					}
				});
				PhenomenaView.this.dialogSharingList.addListener(
						SWT.Selection, new Listener() {
							public void handleEvent(Event event) {
								if (PhenomenaView.this.dialogSharingList.getSelection().length > 0) {
									addSharingMeshButton.setEnabled(true);
								}
							}
						});
				// The nested event loop blocks this listener until the dialog is disposed.
				dialog.open();
				Display display = parent.getDisplay();
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		});
		this.removeSharingMeshButton = this.toolKit.createButton(
				this.sharingMeshComposite, "REMOVE", SWT.PUSH);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.removeSharingMeshButton.setLayoutData(this.gd);
		// disable button
		this.removeSharingMeshButton.setEnabled(false);
		this.removeSharingMeshButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Removing sharing mesh from the list
				String geometricEntity = PhenomenaView.this.sharingMeshList
						.getSelection()[0];
				int phenomenonId = Util
						.getCodeFromString(PhenomenaView.this.phenomenaTree
								.getSelection()[0].getText());
				PhenomenaView.this.controller.removeSharingMeshFromPhenomenon(
						phenomenonId, geometricEntity);
			}
		});

		/*
		 * Drawing Phenomenon Parameters Group
		 */
		this.phenomenonParametersButton = this.toolKit.createButton(
				this.phenomenonParametersComposite, "Phenomenon Parameters",
				SWT.PUSH);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		this.phenomenonParametersButton.setLayoutData(this.gd);

		// Paint layouts
		this.geometryComposite.layout(true);
		this.geometryComposite.redraw();
		this.sharingMeshComposite.layout(true);
		this.sharingMeshComposite.redraw();
		this.phenomenonParametersComposite.layout(true);
		this.phenomenonParametersComposite.redraw();
	}

	/**
	 * Erases the details of the phenomenon selected. It is called when user
	 * selects another phenomenon. The widgets to be erased are those related to
	 * a phenomenon, since phenomena's group widgets can't be removed from view.
	 */
	public void erasePhenomenonDetails() {
		// Removing items from Geometry Group
		for (Control child : this.geometryComposite.getChildren()) {
			child.dispose();
		}
		// Removing items from Sharing Mesh Group
		for (Control child : this.sharingMeshComposite.getChildren()) {
			child.dispose();
		}
		// Removing items from Phenomenon Parameters Group
		for (Control child : this.phenomenonParametersComposite.getChildren()) {
			child.dispose();
		}
	}

	/**
	 * Fill dialog Geometry list with entities that can be related to a
	 * phenomenon.
	 * 
	 * @param list
	 *            list of strings containing the items to be added in dialog
	 *            Geometry List
	 */
	public void fillDialogGeometryList(java.util.List<String> list) {
		// Cleared first, so reopening the dialog does not accumulate entries from earlier fills.
		this.dialogGeometryList.removeAll();
		for (String entity : list) {
			this.dialogGeometryList.add(entity);
		}
	}

	/**
	 * Fill dialog Sharing list with geometric entities where meshes can be
	 * shared by a phenomenon.
	 * 
	 * @param list
	 *            list of strings containing the items to be added in dialog
	 *            Sharing List
	 */
	public void fillDialogSharingMeshList(java.util.List<String> list) {
		// Cleared first, so reopening the dialog does not accumulate entries from earlier fills.
		this.dialogSharingList.removeAll();
		for (String entity : list) {
			this.dialogSharingList.add(entity);
		}
	}

	/**
	 * Fill view Geometry list with entities already related to a phenomenon.
	 * 
	 * @param geometryEntities
	 *            list of strings containing the items to be added in Geometry
	 *            List.
	 */
	public void fillGeometryRelation(java.util.List<String> geometryEntities) {
		// Replaces the list contents with the phenomenon's current relations rather than appending
		// to them.
		this.geometryList.removeAll();
		for (String geomEntityStr : geometryEntities) {
			this.geometryList.add(geomEntityStr);
		}
	}

	/**
	 * Fill view Sharing Mesh list with sharing meshes already related to a
	 * phenomenon.
	 * 
	 * @param sharingMeshes
	 *            list of strings containing the items to be added in Sharing
	 *            Mesh List.
	 */
	public void fillSharingMesh(java.util.List<String> sharingMeshes) {
		// Replaces the list contents with the phenomenon's current sharing meshes rather than
		// appending to them.
		this.sharingMeshList.removeAll();
		for (String sharingMeshStr : sharingMeshes) {
			this.sharingMeshList.add(sharingMeshStr);
		}
	}

	/**
	 * Fill view Phenomena tree with all phenomena configured in view. First is
	 * shown the block and then, group and phenomenon. A phenomenon selected in
	 * this tree must be shown its details.
	 * 
	 * @param phenomena
	 *            map of blocks to their groups, each group mapped to its
	 *            phenomena.
	 */
	public void fillPhenomenaTree(Map<String, Map<String, java.util.List<String>>> phenomena) {
		// The tree is not cleared first, so a second call adds every block again. Blocks and
		// groups appear in the maps' key iteration order. A block whose group map is null throws
		// NullPointerException.
		for (String blockStr : phenomena.keySet()) {
			TreeItem blockItem = new TreeItem(this.phenomenaTree, SWT.NULL);
			blockItem.setText(blockStr);
			for (String groupStr : phenomena.get(blockStr).keySet()) {
				TreeItem groupItem = new TreeItem(blockItem, SWT.NULL);
				groupItem.setText(groupStr);
				for (String phenomenonStr : phenomena.get(blockStr).get(groupStr)){
					TreeItem phenomenonItem = new TreeItem(groupItem, SWT.NULL);
					phenomenonItem.setText(phenomenonStr);
				}
			}
		}
	}

	/**
	 * Adds a geometry selected in geometry dialog to phenomenon Geometry list.
	 * 
	 * @param geometricEntities
	 *            a string array that contains the items to be added to
	 *            Geometry List.
	 */
	public void addGeometryRelated(String[] geometricEntities) {
		// Appends without checking for duplicates, so an entity passed twice appears twice in the
		// list.
		for (String entity : geometricEntities) {
			this.geometryList.add(entity);
		}
	}

	/**
	 * Removes from phenomenon Geometry list a geometric entity selected.
	 * 
	 * @param geometricEntity
	 *            the item to be removed from Geometry List.
	 */
	public void removeGeometryRemoved(String geometricEntity) {
		// SWT List.remove(String) removes the first matching entry and throws
		// IllegalArgumentException when no entry matches. The button is then disabled because the
		// selected entry is gone.
		this.geometryList.remove(geometricEntity);
		// Disabling the remove button
		this.removeGeometryButton.setEnabled(false);
	}

	/**
	 * Adds a sharing mesh selected in sharing dialog to phenomenon Sharing Mesh
	 * list.
	 * 
	 * @param geometricEntities
	 *            a string array that contains the items to be added to Sharing
	 *            Mesh List.
	 */
	public void addSharingMeshRelated(String[] geometricEntities) {
		// Appends without checking for duplicates, so a mesh passed twice appears twice in the
		// list.
		for (String entity : geometricEntities) {
			this.sharingMeshList.add(entity);
		}
	}

	/**
	 * Removes from phenomenon Sharing Mesh list a sharing mesh selected.
	 * 
	 * @param geometricEntity
	 *            the item to be removed from Sharing Mesh List.
	 */
	public void removeSharingMeshRemoved(String geometricEntity) {
		// Removes the first matching entry, then disables REMOVE because the selected entry is
		// gone.
		this.sharingMeshList.remove(geometricEntity);
		// Disabling the remove button
		this.removeSharingMeshButton.setEnabled(false);
	}

	/**
	 * Return the current state of Phenomena View.
	 * 
	 * @return a value from the EViewState enumeration.
	 */
	public EViewState getState() {
		return this.state;
	}

	/**
	 * Allows the modification of Phenomena View state. This is executed when
	 * state of view changes.
	 * 
	 * @param state
	 *            value from the EViewState enumeration.
	 */
	public void setState(EViewState state) {
		// Setting the same state again returns early, so modifyState and the button updates run
		// only on a real change. The field is never null here because the constructor sets
		// RESETED.
		EViewState oldState = this.state;
		if (oldState.equals(state))
			return;

		this.state = state;
		modifyState(state);
		if (state == EViewState.READ_ONLY) {
			setEditable(false);
		} else {
			setEditable(true);
			// The view's widgets may already be disposed when the state changes after the view
			// closed. Enabling disposed buttons would throw, so the update is skipped.
			if (this.applyButton.isDisposed() || this.cancelButton.isDisposed())
				return;
			// Apply and Cancel are usable only while there are unsaved changes. Every other
			// editable state disables them.
			if (state == EViewState.MODIFIED) {
				this.applyButton.setEnabled(true);
				this.cancelButton.setEnabled(true);
			} else {
				this.applyButton.setEnabled(false);
				this.cancelButton.setEnabled(false);
			}
		}
	}

	/**
	 * Sets whether the view is editable. Currently does nothing.
	 */
	private void setEditable(boolean isEditable) {
		// Nothing to do
	}

	/**
	 * Gets Phenomena View's GUI form.
	 */
	public Form getForm() {
		return this.form;
	}

	/**
	 * Gets Phenomena View's controller.
	 */
	public IController getController() {
		return this.controller;
	}

	/**
	 * Sets the focus in Phenomena View.
	 */
	public void setFocus() {
		this.form.setFocus();
	}

	@Override
	public void dispose() {
		// Unregisters this view's controller.
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		super.dispose();
	}

	/**
	 * Save by calling Phenomena View controller to do it.
	 */
	public void doSave(IProgressMonitor monitor) {
		// Saving is delegated to the controller, and the progress monitor is not used.
		this.controller.saveData();
	}

	/**
	 * Save as is not supported.
	 */
	public void doSaveAs() {
		// Nothing to do
	}

	/**
	 * Is Phenomena View dirty?
	 */
	public boolean isDirty() {
		// Dirty exactly when the state is MODIFIED, which is also what decides the save prompt on
		// close.
		return getState().equals(EViewState.MODIFIED);
	}

	/**
	 * Save as is not allowed.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Save on close is needed.
	 */
	public boolean isSaveOnCloseNeeded() {
		// Returning true makes the workbench call promptToSaveOnClose whenever the view is closed.
		return true;
	}

	/**
	 * Prompt the user to save Phenomena View data, to avoid lose data
	 * unconsciously.
	 */
	public int promptToSaveOnClose() {
		// Without unsaved changes, the view closes with no prompt and no save.
		if (!getState().equals(EViewState.MODIFIED)) {
			return ISaveablePart2.NO;
		}
		int confirm = Assert
				.showMessageBox("MPhyScaS",
						"The data inserted in the Phenomena view is not saved. Do you want to save this data now?");
		// Maps the message box answer to the ISaveablePart2 codes. Any answer other than YES, NO
		// or CANCEL yields DEFAULT.
		switch (confirm) {
		case SWT.YES:
			// YES tells the workbench to save, which it does through doSave.
			return ISaveablePart2.YES;
		case SWT.NO:
			// NO discards the changes and unregisters this view's controller under ID before the
			// view closes.
			this.controller.cancelData();
			this.controller.removeController(PhenomenaView.ID);
			return ISaveablePart2.NO;
		case SWT.CANCEL:
			// CANCEL keeps the view open with its unsaved data.
			return ISaveablePart2.CANCEL;
		}
		return ISaveablePart2.DEFAULT;
	}

}
