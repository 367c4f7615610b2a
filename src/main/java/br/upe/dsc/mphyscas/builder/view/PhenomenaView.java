/*
 * Builds and drives an Eclipse view for editing phenomena, shown as a three-level tree of blocks,
 * groups and phenomena. User actions on the tree, buttons, text fields and spinners become calls
 * on a PhenomenaViewController, with numeric codes read back from tree item labels by
 * Util.getCodeFromString. The view hands itself to that controller at construction, and public
 * methods here such as fillPhenomenaTree, drawPhenomenonProperties and the redraw methods rebuild
 * parts of the interface when called. Several dialogs are modal shells run by a local event loop,
 * and two of them share the dialog and dialogComposite fields with the draw methods that fill
 * them. The state field tracks whether data is modified and drives the Apply and Cancel buttons,
 * the OK button and the save-on-close prompt.
 */
package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.PhenomenaViewController;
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
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Communicate all data from user to controller and vice versa
 *
 */
public class PhenomenaView extends AbstractView implements ISaveablePart2{

	/** This view's ID. */	
	public static final String ID = "MPhyScas.builder.view.phenomena";
	
	/** This view's name. */
	public static final String NAME = "Create phenomenon";

	/**
	 * Depth codes for the tree: blocks are top-level items, groups are their children and
	 * phenomena their grandchildren. addItem, removeItem and updateNameOfItem compare an itemLevel
	 * argument with these values, and the latter two use >= so that a larger level means
	 * descending one tree level further before matching.
	 */
	public int BLOCK_LEVEL = 0;
	public int GROUP_LEVEL = 1;
	public int PHENOMENON_LEVEL = 2;
	
	/** This view current state. */
	private EViewState state;
	
	/** This view's controller. */
	private PhenomenaViewController controller = new PhenomenaViewController(Activator.mainController);
	
	/** This view ToolKit to create others objects. */
	private FormToolkit toolKit;
	
	/** This view's form. */
	private Form form;
	
	/** Layouts of each Section and Composite. */
	private GridLayout formLayout, phenomenaLayout, manageLayout,
	propertiesLayout, systemDataParametersLayout, exposedDataLayout, 
	requiredDataLayout, buttonsLayout, phenMeshesLayout, phenMeshConfigurationLayout;
	
	/** Layout data of each widget. */
	private GridData gd;
	
	/** Sections that contains all interface elements. */
	private Section phenomenaSection, propertiesSection, systemDataParametersSection, 
	exposedDataSection, requiredDataSection, phenMeshesSection, phenMeshConfigurationSection;
	
	/** Composites used to organize each Section. */
	private Composite phenomenaComposite, manageComposite,
	propertiesComposite, systemDataParametersComposite, dialogComposite,
	exposedDataComposite, requiredDataComposite,
	buttonsComposite, phenMeshesComposite, phenMeshConfigurationComposite;
	
	/**Scrolled Compostes to each Section.*/
	private ScrolledComposite exposedDataScrolledComposite, requiredDataScrolledComposite;
	
	/** The shell used to pop up dialog boxes**/
	private Shell dialog;
	
	/** Buttons of the view.*/
	private Button addPhenomenonButton, removePhenomenonButton, 
	systemDataParametersButton, addExposedDataButton, addRequiredDataButton, configurePhenMeshButton,
	okButton, cancelButton, applyButton;
	
	/** Labels of the widgets of each Section.*/
	private Label codeLabel, suffixLabel, descriptionLabel, phenomenonMeshesLabel,
	geometryMeshsLabel, phenMeshesLabel, geomMeshLabel, phenShapeFunctionCodeLabel,
	maximumPhenOrderLabel;
	
	/** Text of the widgets of each Section.*/
	private Text codeText, suffixText, descriptionText, phenShapeFunctionCodeText, maximumPhenOrderText;
	
	/** Tree used to list the phenomena of each group and block.*/
	private Tree phenomenaTree;
	
	/** Combo of Geometry Mesh properties.*/
	private Combo geomMeshCombo;
	
	/** List of phenomenon meshes.*/
	private List phenMeshesList;
	
	/** Spinners of the widgets of each Section.*/
	private Spinner phenomenonMeshesSpinner, geometryMeshesSpinner;

	/**
	 * Constructs this view.
	 */
	public PhenomenaView() {
		// The view registers with its controller before any widget exists, since the constructor
		// runs before createPartControl. The state starts as RESETED, and setState compares
		// against it on the first change.
		controller.setView(this);
		state = EViewState.RESETED;
	}

	/**
	 * Generate the interface.
	 */
	public void createPartControl(Composite parent) {
		// Widgets are built top-down. The form body is a two-column grid with equal widths: the
		// phenomena section takes the left column across two rows, and the properties and system
		// data sections stack in the right column.
		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);
		
		formLayout = new GridLayout(2, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);

		// Phenomena section
		phenomenaSection = toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		phenomenaSection.setSeparatorControl(toolKit.createSeparator(phenomenaSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		phenomenaSection.setText("Phenomena");
		
		phenomenaComposite = toolKit.createComposite(phenomenaSection, Section.EXPANDED);
		phenomenaLayout = new GridLayout(1, true);
		phenomenaComposite.setLayout(phenomenaLayout);

		phenomenaTree = toolKit.createTree(phenomenaComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// A fresh GridData is made for every control because SWT layout data must not be shared
		// between controls; gd is only a scratch variable reused between assignments.
		gd = new GridData(GridData.FILL_BOTH);
		phenomenaTree.setLayoutData(gd);
		phenomenaTree.setToolTipText("This tree shows the created phenomena");
		phenomenaTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Selection depth decides the buttons. A block (no parent) clears the properties
				// and disables all three buttons. A group (parent but no grandparent) clears the
				// properties and enables only Add. A phenomenon enables Remove and the system data
				// button, and asks the controller to fill its properties from the block, group and
				// phenomenon codes read up the ancestor chain.
				if (phenomenaTree.getSelection()[0].getParentItem() == null) {
					erasePhenomenonProperties();
					addPhenomenonButton.setEnabled(false);
					removePhenomenonButton.setEnabled(false);
					systemDataParametersButton.setEnabled(false);
				} else if (phenomenaTree.getSelection()[0].getParentItem().getParentItem() == null) {
					erasePhenomenonProperties();
					addPhenomenonButton.setEnabled(true);
					removePhenomenonButton.setEnabled(false);
					systemDataParametersButton.setEnabled(false);
				} else if (phenomenaTree.getSelection()[0].getParentItem().getParentItem() != null) {
					addPhenomenonButton.setEnabled(false);
					removePhenomenonButton.setEnabled(true);
					systemDataParametersButton.setEnabled(true);
					TreeItem item = phenomenaTree.getSelection()[0];
					int blockCode  = Util.getCodeFromString(item.getParentItem().getParentItem().getText());
					int groupCode = Util.getCodeFromString(item.getParentItem().getText());
					int phenomenonCode = Util.getCodeFromString(item.getText());
					controller.fillPhenomenonProperties(blockCode, groupCode, phenomenonCode);
				}
			}
		});

		// Buttons for add/remove a phenomenon
		manageComposite = toolKit.createComposite(phenomenaComposite, Section.EXPANDED);
		manageLayout = new GridLayout(3, false);
		manageComposite.setLayout(manageLayout);
		manageComposite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));

		// Manage buttons
		gd = new GridData(GridData.FILL_HORIZONTAL);
		manageComposite.setLayoutData(gd);
		
		addPhenomenonButton = toolKit.createButton(manageComposite, "Add", SWT.NONE);
		addPhenomenonButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		addPhenomenonButton.setLayoutData(gd);
		addPhenomenonButton.setEnabled(false);
		addPhenomenonButton.addListener(SWT.Selection, new Listener() {
    		public void handleEvent(Event event) { 
    			// Add is enabled only while a group is selected, so the selection is a group and
    			// its parent is the block; both codes go to the controller, which handles choosing
    			// the phenomenon.
    			TreeItem selectedItem = phenomenaTree.getSelection()[0];
				int blockId = Util.getCodeFromString(selectedItem.getParentItem().getText());
				int groupId = Util.getCodeFromString(selectedItem.getText());
				controller.browsePhenomenon(blockId, groupId);
			}
		});
		
		removePhenomenonButton = toolKit.createButton(manageComposite, "Remove", SWT.NONE);
		removePhenomenonButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		removePhenomenonButton.setLayoutData(gd);
		removePhenomenonButton.setEnabled(false);
		removePhenomenonButton.addListener(SWT.Selection, new Listener() {
    		public void handleEvent(Event event) {
    			// Remove is enabled only for a phenomenon, so the selection's grandparent and
    			// parent give the block and group codes. The system data button is disabled first
    			// so it cannot be used for the phenomenon being removed.
    			systemDataParametersButton.setEnabled(false);
    			TreeItem selectedItem = phenomenaTree.getSelection()[0];
    			int blockId = Util.getCodeFromString(selectedItem.getParentItem().getParentItem().getText());
    			int groupId = Util.getCodeFromString(selectedItem.getParentItem().getText());
    			int phenomenonId = Util.getCodeFromString(selectedItem.getText());
    			controller.removePhenomenon(blockId, groupId, phenomenonId);
			}
    	});
		
		// paintBordersFor draws the toolkit's flat borders around the composite's children, and a
		// section shows its composite only after setClient.
		toolKit.paintBordersFor(phenomenaComposite);
		phenomenaSection.setClient(phenomenaComposite);

		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 2;
		phenomenaSection.setLayoutData(gd);
		
		
		// Properties section
		propertiesSection = toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		propertiesSection.setSeparatorControl(toolKit.createSeparator(propertiesSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		propertiesSection.setText("Properties");
		
		propertiesComposite = toolKit.createComposite(propertiesSection, Section.EXPANDED);
		propertiesLayout = new GridLayout(3, false);
		propertiesComposite.setLayout(propertiesLayout);
		
		toolKit.paintBordersFor(propertiesComposite);
		propertiesSection.setClient(propertiesComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		propertiesSection.setLayoutData(gd);

		
		// System Data Parameters section
		systemDataParametersSection = toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		systemDataParametersSection.setSeparatorControl(toolKit.createSeparator(systemDataParametersSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		systemDataParametersSection.setText("System Data Parameters");
		
		systemDataParametersComposite = toolKit.createComposite(systemDataParametersSection, Section.EXPANDED);
		systemDataParametersLayout = new GridLayout(1, true);
		systemDataParametersComposite.setLayout(systemDataParametersLayout);
		
		systemDataParametersButton = toolKit.createButton(systemDataParametersComposite, "Set System Data Parameters", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		systemDataParametersButton.setLayoutData(gd);
		systemDataParametersButton.setToolTipText("Set System Data Parameters");
		systemDataParametersButton.setEnabled(false);
		systemDataParametersButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Shell parent = Activator.getDefaultShell();
				// The shell goes into the dialog field and its composite into dialogComposite
				// before the controller call, because drawSystemDataParameters builds its sections
				// into dialogComposite and its OK button closes dialog.
				dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				dialog.setSize(800, 500);
				dialog.setText("System Data Parameters");
				dialog.setLayout(new GridLayout());
				
				dialogComposite = new Composite(dialog, SWT.NONE);
		        GridLayout dialogLayout = new GridLayout(2, true);
		        dialogComposite.setLayout(dialogLayout);
		        gd = new GridData(GridData.FILL_BOTH);
		        dialogComposite.setLayoutData(gd);
		        
		        // Only the phenomenon's own code is passed here, read from the selected tree
		        // item's label; the block and group are not sent.
		        int phenomenonId = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
		        controller.drawSystemDataParameters(phenomenonId);
		        
		        // open returns at once, so this loop dispatches events until the shell is
		        // disposed, and the listener returns only after the dialog closes.
		        // APPLICATION_MODAL blocks input to other windows in the meantime.
		        dialog.open();
				Display display = parent.getDisplay();
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()){
						display.sleep();
					}
				}
			}
		});
		
		toolKit.paintBordersFor(systemDataParametersComposite);
		systemDataParametersSection.setClient(systemDataParametersComposite);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		systemDataParametersSection.setLayoutData(gd);

		
		// Buttons
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		// Four columns: a spacer that grabs the spare width, then OK, Cancel and Apply, which the
		// END alignment keeps at the right edge.
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);
		
		Composite spacerComposite = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		spacerComposite.setLayoutData(gd);
        
        okButton = toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
        okButton.setToolTipText("Save all data inserted and close the view");
        okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// OK saves only in MODIFIED state, so closing an unchanged view sends no save to
				// the controller; in either case the view is hidden afterwards.
				if(state == EViewState.MODIFIED){
					controller.saveData();
				}
				getViewSite().getPage().hideView(PhenomenaView.this);
			}
	    });
		
		cancelButton = toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		// Cancel and Apply start disabled. setState enables both only on entering MODIFIED and
		// disables them for any other state except READ_ONLY, which leaves them as they were.
		cancelButton.setEnabled(false);
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Changes are discarded through the controller before the view is hidden, whereas
				// OK saves.
				controller.cancelData();
				getViewSite().getPage().hideView(PhenomenaView.this);
			}
		});
		
		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.setEnabled(false);
		applyButton.addListener(SWT.Selection, new Listener() {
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
		
		// Population and validation by the controller run last, once every widget built above
		// exists.
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}
	
	/**
	 * Fills the system data dialog with two sections side by side in the two-column
	 * dialogComposite: exposed data and required data. Each is a scrolled five-column grid of
	 * entry rows plus an Add button, followed by a row whose OK closes the shared dialog shell. It
	 * needs dialogComposite created by the system data button listener first.
	 */
	public void drawSystemDataParameters() {
		// Exposed Data
		exposedDataSection = toolKit.createSection(dialogComposite, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		exposedDataSection.setSeparatorControl(toolKit.createSeparator(exposedDataSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		exposedDataSection.setText("Kernel Exposed Data");
		
		Composite expDataComposite = toolKit.createComposite(exposedDataSection, Section.EXPANDED);
		GridLayout expDataLayout = new GridLayout(1, true);
		expDataComposite.setLayout(expDataLayout);
		
		// Exposed Data
		exposedDataScrolledComposite = new ScrolledComposite(expDataComposite, SWT.V_SCROLL);
		exposedDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataScrolledComposite.setLayoutData(gd);
		
		exposedDataComposite = toolKit.createComposite(exposedDataScrolledComposite, SWT.NONE);
		exposedDataLayout = new GridLayout(5, false);
		exposedDataComposite.setLayout(exposedDataLayout);
		gd = new GridData(GridData.FILL_BOTH);
		exposedDataComposite.setLayoutData(gd);

		exposedDataScrolledComposite.setContent(exposedDataComposite);
		
		addExposedDataButton = toolKit.createButton(expDataComposite, "Add Exposed Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addExposedDataButton.setLayoutData(gd);
		addExposedDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The new entry is tied to the phenomenon code of the current tree selection and
				// starts with an empty definition string.
				int phenomenonId = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
				controller.addExposedSystemData(phenomenonId, "");
			}
		});

		expDataComposite.layout(true);
		expDataComposite.redraw();
		
		
		toolKit.paintBordersFor(expDataComposite);
		exposedDataSection.setClient(expDataComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataSection.setLayoutData(gd);
		
		
		// Required Data
		requiredDataSection = toolKit.createSection(dialogComposite, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		requiredDataSection.setSeparatorControl(toolKit.createSeparator(requiredDataSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		requiredDataSection.setText("Kernel Required Data");
		
		Composite reqDataComposite = toolKit.createComposite(requiredDataSection, Section.EXPANDED);
		GridLayout reqDataLayout = new GridLayout(1, true);
		reqDataComposite.setLayout(reqDataLayout);
		
		// Required Data
		requiredDataScrolledComposite = new ScrolledComposite(reqDataComposite, SWT.V_SCROLL);
		requiredDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataScrolledComposite.setLayoutData(gd);
		
		requiredDataComposite = toolKit.createComposite(requiredDataScrolledComposite, SWT.NONE);
		requiredDataLayout = new GridLayout(5, false);
		requiredDataComposite.setLayout(requiredDataLayout);
		gd = new GridData(GridData.FILL_BOTH);
		requiredDataComposite.setLayoutData(gd);

		requiredDataScrolledComposite.setContent(requiredDataComposite);		

		addRequiredDataButton = toolKit.createButton(reqDataComposite, "Add Required Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addRequiredDataButton.setLayoutData(gd);
		addRequiredDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int phenomenonId = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
				controller.addRequiredSystemData(phenomenonId, "");
			}
		});
		
		reqDataComposite.layout(true);
		reqDataComposite.redraw();

		toolKit.paintBordersFor(reqDataComposite);
		requiredDataSection.setClient(reqDataComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataSection.setLayoutData(gd);
		
		Composite okComposite = toolKit.createComposite(dialogComposite, Section.EXPANDED);
		GridLayout okLayout = new GridLayout(1, true);
		okComposite.setLayout(okLayout);

		// A local button, separate from the view's okButton field. It only closes the dialog
		// shell, which disposes it and ends the event loop in the system data listener.
		Button okButton = toolKit.createButton(okComposite, "OK", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				dialog.close();
			}
	    });
	}
	
	/**
	 * Add an exposed data entry in the dialog.
	 */
	public void addExposedData(int index, String selectedSystemData, final java.util.List<String> systemData) {
		// Each entry adds exactly five controls: index label, index text, definition label, combo
		// and remove button. Together they fill one row of the five-column exposedDataLayout, so
		// adding or dropping a control here would shift every later row.
		Label indexLabel = toolKit.createLabel(exposedDataComposite, "Index:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		indexLabel.setLayoutData(gd);
		
		// Index
		final Text indexText = toolKit.createText(exposedDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		indexText.setLayoutData(gd);
		indexText.setEditable(false);
		// The index is kept as read-only text and parsed back by both listeners, so it must stay
		// the entry's position as passed in; redrawExposedData numbers rows 0 to n-1.
		indexText.setText(Integer.toString(index));
		
		Label definitionLabel = toolKit.createLabel(exposedDataComposite, "Definition:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		definitionLabel.setLayoutData(gd);
		
		// Definition
		final Combo definitionCombo = new Combo(exposedDataComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionCombo.setLayoutData(gd);
		
		for (String str : systemData) {
			definitionCombo.add(str);
		}
		
		// On a read-only combo, setText selects the item equal to selectedSystemData.
		definitionCombo.setText(selectedSystemData);
		
		definitionCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The row index and phenomenon code are read when the event fires, not when the
				// row is built, so the phenomenon follows the tree selection at that moment.
				int index = Integer.parseInt(indexText.getText());
				int phenomenonId = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
				controller.updateExposedSystemData(phenomenonId, index, definitionCombo.getText());
			}
		});
		
		// Remove Data Button
		Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		
		Button removeDataButton = new Button(exposedDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int index = Integer.parseInt(indexText.getText());
				int phenomenonId = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
				controller.removeExposedSystemData(phenomenonId, index);
			}
		});
		
		// pack sizes the content composite to its preferred size, which the ScrolledComposite
		// needs because it does not size its content itself. layout and redraw then show the new
		// row.
		exposedDataComposite.pack(true);
		exposedDataComposite.layout(true);
		exposedDataComposite.redraw();
	}
	
	/**
	 * Rebuilds every row from scratch: all rows are disposed, then one row per exposedData element
	 * is added with indices 0, 1, 2 and so on. For example, a two-element list always yields rows
	 * labelled 0 and 1, whatever indices were shown before. Each row's combo offers the full
	 * systemData list.
	 */
	public void redrawExposedData(java.util.List<String> exposedData, java.util.List<String> systemData) {
		eraseExposedData();

		for (int i = 0; i < exposedData.size(); i++) { 
			addExposedData(i, exposedData.get(i), systemData);
		}
	}
	
	/**
	 * This method remove all the composites related with exposed data.
	 */
	public void eraseExposedData() {
		// Disposes the row controls without relayout or pack. Callers that add rows afterwards, as
		// redrawExposedData does, repack through addExposedData.
		for (Control child : exposedDataComposite.getChildren()) {
			child.dispose();
		}
	}
	
	/**
	 * Add a required data entry in the dialog.
	 */
	public void addRequiredData(int index, String selectedSystemData, final java.util.List<String> systemData) {
		Label indexLabel = toolKit.createLabel(requiredDataComposite, "Index:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		indexLabel.setLayoutData(gd);
		
		// Index
		final Text indexText = toolKit.createText(requiredDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		indexText.setLayoutData(gd);
		indexText.setEditable(false);
		indexText.setText(Integer.toString(index));
		
		Label definitionLabel = toolKit.createLabel(requiredDataComposite, "Definition:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		definitionLabel.setLayoutData(gd);
		
		// Definition
		final Combo definitionCombo = new Combo(requiredDataComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionCombo.setLayoutData(gd);
		
		for (String str : systemData) {
			definitionCombo.add(str);
		}
		
		definitionCombo.setText(selectedSystemData);
		
		definitionCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int index = Integer.parseInt(indexText.getText());
				int phenomenonId = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
				controller.updateRequiredSystemData(phenomenonId, index, definitionCombo.getText());
			}
		});

		// Remove Data Button
		Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		
		Button removeDataButton = new Button(requiredDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int index = Integer.parseInt(indexText.getText());
				int phenomenonId = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
				controller.removeRequiredSystemData(phenomenonId, index);
			}
		});
		
		requiredDataComposite.pack(true);
		requiredDataComposite.layout(true);
		requiredDataComposite.redraw();
	}

	/**
	 * Same rebuild as redrawExposedData, applied to the required-data rows.
	 */
	public void redrawRequiredData(java.util.List<String> requiredData, java.util.List<String> systemData) {
		eraseRequiredData();

		for (int i = 0; i < requiredData.size(); i++) { 
			addRequiredData(i, requiredData.get(i), systemData);
		}
	}
	
	/**
	 * This method remove all the composites related with required data.
	 */
	public void eraseRequiredData() {
		// Disposes every required-data row control, with the same relayout rule as
		// eraseExposedData.
		for (Control child : requiredDataComposite.getChildren()) {
			child.dispose();
		}
	}
	
	/**
	 * Asks for an instance count and adds the phenomenon through the controller. The spinner
	 * ranges from 1 to 100 and starts at 1. For a group phenomenon it is disabled, so the count
	 * sent is always 1. Unlike the other dialogs, this shell is a local variable and not the
	 * dialog field.
	 */
	public void openPhenomenonInstancesDialog(String phenomenonName, final boolean isGroupPhenomenon) {
		Shell parent = Activator.getDefaultShell();
		final Shell dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setSize(450, 150);
		dialog.setText("Number of instances");
		dialog.setLayout(new GridLayout());
		
		Composite phenomenonInstancesComposite = new Composite(dialog, SWT.NONE);
        GridLayout listLayout = new GridLayout(2, false);
        phenomenonInstancesComposite.setLayout(listLayout);
        gd = new GridData(GridData.FILL_BOTH);
        phenomenonInstancesComposite.setLayoutData(gd);
		
        Label instancesLabel = new Label(phenomenonInstancesComposite, SWT.NONE);
        instancesLabel.setText("Number of instances of " + phenomenonName + " phenomenon:");
        instancesLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));       
        
        final Spinner instancesSpiner = new Spinner(phenomenonInstancesComposite, SWT.BORDER);
        instancesSpiner.setMinimum(1);
        instancesSpiner.setMaximum(100);
        instancesSpiner.setSelection(1);
        instancesSpiner.setIncrement(1);
        instancesSpiner.setPageIncrement(10);
        instancesSpiner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        instancesSpiner.setEnabled(!isGroupPhenomenon);
        
        Composite buttonComposite = new Composite(dialog, SWT.NONE);
        GridLayout buttonLayout = new GridLayout(2, false);
        buttonComposite.setLayout(buttonLayout);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        buttonComposite.setLayoutData(gd);
        
        Button okButton = new Button(buttonComposite, SWT.PUSH);
        okButton.setText("Ok");
        okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
        gd = new GridData(GridData.FILL_HORIZONTAL);
        okButton.setLayoutData(gd);
        okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Block and group codes first assume a group is selected: the item is the group
				// and its parent is the block. If the item has a grandparent it is a phenomenon,
				// and both codes move one level up. For phenomenon 7 under group 3 in block 1, the
				// codes first read 7 and 3, then become group 3 and block 1.
				TreeItem item = phenomenaTree.getSelection()[0];
				int groupCode = Util.getCodeFromString(item.getText());
				int blockCode = Util.getCodeFromString(item.getParentItem().getText());
				
				if (phenomenaTree.getSelection()[0].getParentItem().getParentItem() != null) {
					groupCode = Util.getCodeFromString(item.getParentItem().getText());
					blockCode = Util.getCodeFromString(item.getParentItem().getParentItem().getText());
				}
				
				controller.addPhenomenon(blockCode, groupCode, instancesSpiner.getSelection(), isGroupPhenomenon);
				// Either button disposes the shell, which ends the event loop at the end of this
				// method.
				dialog.close();
				dialog.dispose();
	 		}
		 });
        
        Button cancelButton = new Button(buttonComposite, SWT.PUSH);
        cancelButton.setText("Cancel");
        cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        cancelButton.setLayoutData(gd);
        cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				dialog.close();
				dialog.dispose();
	 		}
		 });
        
		dialog.open();
		Display display = parent.getDisplay();
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch()){
				display.sleep();
			}
		}
	}
	
	/**
	 * Rebuilds the whole tree from a map of block label to group label to phenomenon labels.
	 * Blocks are sorted by the integer code parsed from each label, so code 2 comes before code
	 * 10. Groups and phenomena keep the iteration order of their map and list. Clearing the tree
	 * drops any selection, so the properties panel is cleared to match.
	 */
	public void fillPhenomenaTree(Map<String, Map<String, java.util.List<String>>> blockPhenomena) {
		phenomenaTree.removeAll();
		// A copy of the key set is sorted, which leaves the caller's map untouched.
		java.util.List<String> blockStrList = new LinkedList<String>(blockPhenomena.keySet());
		Collections.sort(blockStrList, new Comparator<String>(){
		    @Override
		    public int compare(String o1, String o2) {
		        Integer id1 = Util.getCodeFromString(o1);
		        Integer id2 = Util.getCodeFromString(o2);
		        return id1.compareTo(id2);
		    }});
		for (String blockStr : blockStrList) {
			TreeItem item0 = new TreeItem(phenomenaTree, SWT.NONE);
			item0.setText(blockStr);
			for(String groupStr : blockPhenomena.get(blockStr).keySet()) {
				TreeItem item1 = new TreeItem(item0, SWT.NONE);
				item1.setText(groupStr);
				for(String phenomenonStr : blockPhenomena.get(blockStr).get(groupStr)) {
					TreeItem item2 = new TreeItem(item1, SWT.NONE);
					item2.setText(phenomenonStr);
				}
			}
		}
		erasePhenomenonProperties();
	}
	
	/**
	 * Rebuilds the properties panel in the three-column properties grid for the selected item. The
	 * edit listeners read that item's parent and grandparent, so it must be a phenomenon. The
	 * fields start empty; fillPhenomenonProperties writes the values and must run after this
	 * method, since it uses the widgets made here.
	 */
	public void drawPhenomenonProperties() {
		erasePhenomenonProperties();	
		// The row being edited. On GTK the focus-out of a field arrives after the tree selection
		// has moved, so the fields commit to this row, not to the row selected then.
		final TreeItem editedTreeItem = phenomenaTree.getSelection()[0];
		systemDataParametersButton.setEnabled(true);
		
		// Code
		codeLabel = toolKit.createLabel(propertiesComposite, "Code:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		codeLabel.setLayoutData(gd);

		// codeText holds the phenomenon code. Every editor listener and the mesh dialog parse it
		// with Integer.parseInt, so it must contain a number before any of them fires.
		codeText = toolKit.createText(propertiesComposite, "", SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		codeText.setLayoutData(gd);
		codeText.setEditable(false);

		// Name
		suffixLabel = toolKit.createLabel(propertiesComposite, "Suffix:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		suffixLabel.setLayoutData(gd);

		suffixText = toolKit.createText(propertiesComposite, "", SWT.NONE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		suffixText.setLayoutData(gd);
		// Edits are sent on focus loss with the property name as a string key. The block and group
		// come from the row captured above, and the phenomenon code comes from codeText.
		suffixText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event event) {
				TreeItem selectedTreeItem = editedTreeItem;
				int blockCode = Util.getCodeFromString(selectedTreeItem.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedTreeItem.getParentItem().getText());
				controller.editPhenomenon(blockCode, groupCode, Integer.parseInt(codeText.getText()), "suffix", suffixText.getText());
			}
		});

		// Description
		descriptionLabel = toolKit.createLabel(propertiesComposite, "Description:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		descriptionLabel.setLayoutData(gd);

		descriptionText = toolKit.createText(propertiesComposite, "", SWT.BORDER | SWT.MULTI | SWT.WRAP);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		descriptionText.setLayoutData(gd);
		descriptionText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event event) {
				TreeItem selectedTreeItem = editedTreeItem;
				int blockCode = Util.getCodeFromString(selectedTreeItem.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedTreeItem.getParentItem().getText());
				controller.editPhenomenon(blockCode, groupCode, Integer.parseInt(codeText.getText()), "description", descriptionText.getText());
			}
		});

		// Phenomenon Meshes
		phenomenonMeshesLabel = toolKit.createLabel(propertiesComposite, "Phenomenon Meshes:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		phenomenonMeshesLabel.setLayoutData(gd);

		phenomenonMeshesSpinner = new Spinner(propertiesComposite, SWT.BORDER);
		phenomenonMeshesSpinner.setMinimum(1);
		phenomenonMeshesSpinner.setMaximum(100);
		phenomenonMeshesSpinner.setSelection(1);
		phenomenonMeshesSpinner.setIncrement(1);
		phenomenonMeshesSpinner.setPageIncrement(10);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		phenomenonMeshesSpinner.setLayoutData(gd);
		// Unlike the text fields, the spinners read the tree selection when the event fires, and
		// they send the spinner's text as the value.
		phenomenonMeshesSpinner.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem selectedTreeItem = phenomenaTree.getSelection()[0];
				int blockId = Util.getCodeFromString(selectedTreeItem.getParentItem().getParentItem().getText());
				int groupId = Util.getCodeFromString(selectedTreeItem.getParentItem().getText());
				controller.editPhenomenon(blockId, groupId, Integer.parseInt(codeText.getText()), "phenomenonMeshes", phenomenonMeshesSpinner.getText());
			}
		});

		configurePhenMeshButton = toolKit.createButton(propertiesComposite, "Configure", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		configurePhenMeshButton.setLayoutData(gd);
		configurePhenMeshButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Shell parent = Activator.getDefaultShell();
				// Reuses the dialog and dialogComposite fields, here with a two-column layout.
				// drawPhenomenonMeshesConfiguration puts the mesh list in the first column and the
				// settings of one mesh in the second.
				dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				dialog.setSize(500, 500);
				dialog.setText("Configure Phenomenon Meshes");
				dialog.setLayout(new GridLayout());

				dialogComposite = toolKit.createComposite(dialog, SWT.NONE);
		        GridLayout listLayout = new GridLayout(2, false);
		        dialogComposite.setLayout(listLayout);
		        gd = new GridData(GridData.FILL_BOTH);
		        dialogComposite.setLayoutData(gd);
		        
		        TreeItem selectedTreeItem = phenomenaTree.getSelection()[0];
		        int blockId = Util.getCodeFromString(selectedTreeItem.getParentItem().getParentItem().getText());
		        int groupId = Util.getCodeFromString(selectedTreeItem.getParentItem().getText());
		        // The phenomenon code comes from codeText rather than from the tree label.
		        int phenomenonId = Integer.parseInt(codeText.getText());
		        controller.drawPhenomenonMeshesConfiguration(blockId, groupId, phenomenonId);
		        
		        dialog.open();
				Display display = parent.getDisplay();
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()){
						display.sleep();
					}
				}
			}
		});
		
		// Geometry Meshes
		geometryMeshsLabel = toolKit.createLabel(propertiesComposite, "Geometry Meshes:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		geometryMeshsLabel.setLayoutData(gd);

		geometryMeshesSpinner = new Spinner(propertiesComposite, SWT.BORDER);
		geometryMeshesSpinner.setMinimum(1);
		geometryMeshesSpinner.setMaximum(100);
		geometryMeshesSpinner.setSelection(1);
		geometryMeshesSpinner.setIncrement(1);
		geometryMeshesSpinner.setPageIncrement(10);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		geometryMeshesSpinner.setLayoutData(gd);
		geometryMeshesSpinner.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem selectedTreeItem = phenomenaTree.getSelection()[0];
				int blockCode = Util.getCodeFromString(selectedTreeItem.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(selectedTreeItem.getParentItem().getText());
				controller.editPhenomenon(blockCode, groupCode, Integer.parseInt(codeText.getText()), "geometryMeshes", geometryMeshesSpinner.getText());
			}
		});

		propertiesComposite.layout(true);
		propertiesComposite.redraw();
	}
	
	/**
	 * Runs inside the mesh dialog and needs dialogComposite. The list shows mesh indices 0 to
	 * numberOfPhenomenonMeshes-1, so 3 meshes give entries 0, 1 and 2. Picking one redraws the
	 * right section for that index, with a combo of geometry meshes 0 to numberOfGeometryMeshes-1.
	 * The settings composite stays empty until a mesh is chosen.
	 */
	public void drawPhenomenonMeshesConfiguration(final int numberOfPhenomenonMeshes, final int numberOfGeometryMeshes) {
		// phenMeshesSection
		phenMeshesSection = toolKit.createSection(dialogComposite, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		phenMeshesSection.setSeparatorControl(toolKit.createSeparator(phenMeshesSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		phenMeshesSection.setText("Phenomenon Meshes");
		
		phenMeshesComposite = toolKit.createComposite(phenMeshesSection, Section.EXPANDED);
		phenMeshesLayout = new GridLayout(1, false);
		phenMeshesComposite.setLayout(phenMeshesLayout);
		
		phenMeshesLabel = toolKit.createLabel(phenMeshesComposite, "Phenomenon Meshes:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		phenMeshesLabel.setLayoutData(gd);

		phenMeshesList = new List(phenMeshesComposite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
        gd = new GridData(GridData.FILL_BOTH);
        phenMeshesList.setLayoutData(gd);

		for (int i = 0; i < numberOfPhenomenonMeshes; i++) {
			phenMeshesList.add(Integer.toString(i));
		}
		
		phenMeshesList.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// SWT.SINGLE allows at most one selected string, which is parsed back into the
				// mesh index.
				int phenMesh = Integer.parseInt(phenMeshesList.getSelection()[0]);
				drawPhenMeshConfiguration(phenMesh, numberOfGeometryMeshes);
			}
		});
		
		toolKit.paintBordersFor(phenMeshesComposite);
		phenMeshesSection.setClient(phenMeshesComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		phenMeshesSection.setLayoutData(gd);

		
		// phenMeshConfigurationSection
		phenMeshConfigurationSection = toolKit.createSection(dialogComposite, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		phenMeshConfigurationSection.setSeparatorControl(toolKit.createSeparator(phenMeshConfigurationSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		phenMeshConfigurationSection.setText("Phenomenon Mesh Configuration");
		
		phenMeshConfigurationComposite = toolKit.createComposite(phenMeshConfigurationSection, Section.EXPANDED);
		phenMeshConfigurationLayout = new GridLayout(2, false);
		phenMeshConfigurationComposite.setLayout(phenMeshConfigurationLayout);
		
		toolKit.paintBordersFor(phenMeshConfigurationComposite);
		phenMeshConfigurationSection.setClient(phenMeshConfigurationComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		phenMeshConfigurationSection.setLayoutData(gd);
		
		dialogComposite.layout(true);
		dialogComposite.redraw();
	}
	
	/**
	 * Replaces the right-hand panel: the previous controls are disposed, then three label and
	 * field pairs fill the two-column grid, for geometry mesh, shape function code and maximum
	 * order. Each field reports with the phenomenon code from codeText, the phenMesh index fixed
	 * when the panel was built, and a property key. The fields start empty and nothing here loads
	 * current values.
	 */
	public void drawPhenMeshConfiguration(final int phenMesh, final int numberOfGeometryMeshes) {
		erasePhenMeshConfigurationComposite();
		
		geomMeshLabel = toolKit.createLabel(phenMeshConfigurationComposite, "Geometry Mesh:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		geomMeshLabel.setLayoutData(gd);
		
		geomMeshCombo = new Combo(phenMeshConfigurationComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		geomMeshCombo.setLayoutData(gd);
		
		for (int i = 0; i < numberOfGeometryMeshes; i++) {
			geomMeshCombo.add(Integer.toString(i));
		}
		
		geomMeshCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int phenomenonId = Integer.parseInt(codeText.getText());
				// The combo entries are decimal indices, so parsing its text gives the geometry
				// mesh number.
				controller.configurePhenMesh(phenomenonId, phenMesh, "geomMesh", Integer.parseInt(geomMeshCombo.getText()));
			}
		});

		phenShapeFunctionCodeLabel = toolKit.createLabel(phenMeshConfigurationComposite, "Phenomenon Shape Function Code:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		phenShapeFunctionCodeLabel.setLayoutData(gd);

		phenShapeFunctionCodeText = toolKit.createText(phenMeshConfigurationComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		phenShapeFunctionCodeText.setLayoutData(gd);
		phenShapeFunctionCodeText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event event) {
				// The value is sent as an int, so empty or non-numeric text is not sent when focus
				// leaves the field.
				int value;
				try {
					value = Integer.parseInt(phenShapeFunctionCodeText.getText());
				} catch (NumberFormatException e) {
					return;
				}
				int phenomenonId = Integer.parseInt(codeText.getText());
				controller.configurePhenMesh(phenomenonId, phenMesh, "phenShapeFunctionCode", value);
			}
		});
		
		maximumPhenOrderLabel = toolKit.createLabel(phenMeshConfigurationComposite, "Maximum Phenomenon Order:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		maximumPhenOrderLabel.setLayoutData(gd);
		
		maximumPhenOrderText = toolKit.createText(phenMeshConfigurationComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		maximumPhenOrderText.setLayoutData(gd);
		maximumPhenOrderText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event event) {
				// Same rule as the shape function field: text that is not an int ends the handler
				// without a controller call.
				int phenomenonId = Integer.parseInt(codeText.getText());
				int value;
				try {
					value = Integer.parseInt(maximumPhenOrderText.getText());
				} catch (NumberFormatException e) {
					return;
				}
				controller.configurePhenMesh(phenomenonId, phenMesh, "maximumPhenOrder", value);
			}
		});
		
		phenMeshConfigurationComposite.layout(true);
		phenMeshConfigurationComposite.redraw();
	}
	
	/**
	 * Clears the mesh settings panel so drawPhenMeshConfiguration can rebuild it for another mesh.
	 */
	public void erasePhenMeshConfigurationComposite() {
		for (Control child : phenMeshConfigurationComposite.getChildren()) {
			child.dispose();
		}
	}
	
	/**
	 * This method remove all the controllers related with phenomenon properties.
	 */
	public void erasePhenomenonProperties() {
		// Disposes every control in the properties panel. codeText and the other field references
		// then point at disposed widgets until drawPhenomenonProperties runs again.
		for (Control child : propertiesComposite.getChildren()) {
			child.dispose();
		}
	}
	
	/**
	 * Fill the property widgets of the selected phenomenon.
	 */
	public void fillPhenomenonProperties(int code, String name, String description, String numberOfMeshes){
		// numberOfMeshes arrives as text and is parsed here, so it must be a decimal int, and the
		// spinner clamps values outside 1 to 100. The geometry mesh spinner is not set by this
		// method and keeps its starting value of 1.
		codeText.setText(Integer.toString(code));
		suffixText.setText(name);
		descriptionText.setText(description);
		phenomenonMeshesSpinner.setSelection(Integer.parseInt(numberOfMeshes));
	}
	
	/**
	 * Show an error message about group phenomenon.
	 */
	public void showGroupPhenomenonErrorMessage() {
		Assert.showErrorDlg("Group Phenomenon Error", "This group already contains a group phenomenon. It is not possible to add another one.");
	}

	/**
	 * Add a element in the phenomena tree.
	 * @param itemLevel level of the item in the tree
	 * @param itemId unique identifier of the item
	 * @param itemName unique name of the item
	 * @param parentItemId identifier of the parent of item
	 */
	public void addItem(int itemLevel, int itemId, String itemName, int parentItemId, boolean isGroupPhenomenon) {
		// Only the group and phenomenon levels are placed. A group goes under the first block
		// whose parsed code equals parentItemId. A phenomenon goes under the first group in any
		// block with that code, gets a marker suffix when it is a group phenomenon, and becomes
		// selected. A disposed tree makes the call do nothing.
		if (!phenomenaTree.isDisposed()) {
			for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
				if (itemLevel == GROUP_LEVEL) {
					if (Util.getCodeFromString(blockTreeItem.getText()) == parentItemId) {
						TreeItem item = new TreeItem(blockTreeItem, SWT.NONE);
						item.setText(Util.createStringFromNameAndCode(itemId, itemName));
						addPhenomenonButton.setEnabled(false);
						// After a group is added, Remove stays enabled only when the current
						// selection is a phenomenon, meaning it has both a parent and a
						// grandparent. The count check avoids indexing an empty selection.
						removePhenomenonButton.setEnabled(phenomenaTree.getSelectionCount() > 0
								&& phenomenaTree.getSelection()[0].getParentItem() != null
								&& phenomenaTree.getSelection()[0].getParentItem().getParentItem() != null);
						break;
					}
					
				} else if (itemLevel == PHENOMENON_LEVEL) {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
						if (Util.getCodeFromString(groupTreeItem.getText()) == parentItemId) {
							TreeItem item = new TreeItem(groupTreeItem, SWT.NONE);
							item.setText(Util.createStringFromNameAndCode(itemId, itemName));
							if (isGroupPhenomenon) {
								item.setText(item.getText() + " (group phenomenon)");
							}
							// setSelection does not fire a Selection event, so the button states
							// are set here by hand and the properties panel is not redrawn.
							phenomenaTree.setSelection(item);
							addPhenomenonButton.setEnabled(false);
							removePhenomenonButton.setEnabled(true);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Remove a element in the phenomena tree.
	 * @param itemLevel level of the item in the tree
	 * @param itemId unique identifier of the item.
	 */
	public boolean removeItem(int itemLevel, int itemId) {
		// Searches to the depth given by itemLevel and disposes the first item whose parsed code
		// equals itemId, then clears the properties panel and disables Remove. The itemRemoved
		// flag breaks every enclosing loop after one match, so only one item is removed even if
		// codes repeat across groups. Returns true on removal, and false if nothing matched or the
		// tree is disposed.
		if (!phenomenaTree.isDisposed()) {
			boolean itemRemoved = false;
			for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
				if (itemLevel >= GROUP_LEVEL) {
					for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
						if (itemLevel >= PHENOMENON_LEVEL) {
							for (TreeItem phenomenonTreeItem : groupTreeItem.getItems()) {
								if (Util.getCodeFromString(phenomenonTreeItem.getText()) == itemId) {
									phenomenonTreeItem.dispose();
									erasePhenomenonProperties();
									itemRemoved = true;
									removePhenomenonButton.setEnabled(false);
									break;
								}
							}
						} else {
							if (Util.getCodeFromString(groupTreeItem.getText()) == itemId) {
								groupTreeItem.dispose();
								erasePhenomenonProperties();
								itemRemoved = true;
								removePhenomenonButton.setEnabled(false);
								break;
							}
						}
						if (itemRemoved) {
							break;
						}
					}
				} else {
					if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
						blockTreeItem.dispose();
						erasePhenomenonProperties();
						itemRemoved = true;
						removePhenomenonButton.setEnabled(false);
						break;
					}
				}
				if (itemRemoved) {
					break;
				}
			}
			return itemRemoved;
		}
		return false;
	}

	/**
	 * Update an item name.
	 * @param itemLevel level of the item in the tree
	 * @param itemId unique identifier of the item
	 * @param newName new item name
	 * @param isGroupPhenomenon flag that indicate if a phenomenon is a group phenomenon or not
	 */
	public void updateNameOfItem(int itemLevel, int itemId, String newName, boolean isGroupPhenomenon) {
		// Uses the same depth search as removeItem and renames the first item with a matching code
		// to the label built from itemId and newName. For phenomena the group marker is added
		// again because setText replaces the whole label. If nothing matches, the method returns
		// without a change.
		for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
			if (itemLevel >= GROUP_LEVEL) {
				for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
					if (itemLevel >= PHENOMENON_LEVEL) {
						for (TreeItem phenomenonTreeItem : groupTreeItem.getItems()) {
							if (Util.getCodeFromString(phenomenonTreeItem.getText()) == itemId) {
								phenomenonTreeItem.setText(Util.createStringFromNameAndCode(itemId, newName));
								if (isGroupPhenomenon) {
									phenomenonTreeItem.setText(phenomenonTreeItem.getText() + " (group phenomenon)");
								}
								return;
							}
						}
					} else {
						if (Util.getCodeFromString(groupTreeItem.getText()) == itemId) {
							groupTreeItem.setText(Util.createStringFromNameAndCode(itemId, newName));
							return;
						}
					}
				}
			} else {
				if (Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
					blockTreeItem.setText(Util.createStringFromNameAndCode(itemId, newName));
					return;
				}
			}
		}
	}
	
	/**
	 * Open an dialog box communicating the unsafe of the action and showing a list of dependences.
	 * @param msg list of components relate to the action
	 */
	public void openUnsafeDialog(String msg) {
		// The caller's list of dependences is shown first, followed by a fixed instruction line.
		msg = msg + "\n In order to do this action, you need to resolve the dependences listed above.";
		Assert.showMessageDlg("It is not safe to do this action", msg);
	}

	@Override
	public void dispose() {
		// Teardown order: the controller releases its resources and is removed from the main
		// controller's list under this view's ID, then the toolkit's resources are disposed, and
		// finally the part itself.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	public EViewState getState() {
		return state;
	}

	public void setState(EViewState state) {
		// A call with the current state returns early, so super.modifyState runs only on a real
		// change. READ_ONLY goes to setEditable(false). Any other state makes Apply and Cancel
		// enabled exactly when it is MODIFIED. The disposed checks let this run after the buttons
		// are gone.
		EViewState oldState = this.state;
		if(oldState.equals(state)){
			return;
		}
		this.state = state;
		super.modifyState(state);

		if (state == EViewState.READ_ONLY) {
			setEditable(false);
		}
		else {
			setEditable(true);
			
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
	
	private void setEditable(boolean enable) {
	}

	public void setFocus() {
		form.setFocus();
	}

	@Override
	public IController getController() {
		return controller;
	}

	@Override
	public Form getForm() {
		return form;
	}

	public int promptToSaveOnClose() {
		// The workbench asks here because isSaveOnCloseNeeded returns true. Only a MODIFIED view
		// prompts: YES lets the workbench save through doSave, NO discards the data and
		// unregisters the controller, and CANCEL stops the close. An unmodified view answers NO
		// without a dialog. A box result outside the three cases falls through to DEFAULT.
		if (getState().equals(EViewState.MODIFIED)) {
			switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Create phenomenon" +
					" view is not saved. Do you want to save this data now?")) {
				case SWT.YES:
					return ISaveablePart2.YES;
				case SWT.NO:
					controller.cancelData();
					controller.removeController(ID);
					return ISaveablePart2.NO;
				case SWT.CANCEL:
					return ISaveablePart2.CANCEL;
			}
		} else {
			return ISaveablePart2.NO;
		}

		return ISaveablePart2.DEFAULT;
	}

	/**
	 * Save requests from the workbench go straight to the controller, as Apply does.
	 */
	public void doSave(IProgressMonitor monitor) {		
		controller.saveData();
	}

	public void doSaveAs() {
		// Unsupported operation.
	}

	/**
	 * Dirty exactly while the state is MODIFIED, which matches when setState enables Apply and
	 * Cancel.
	 */
	public boolean isDirty() {
		return getState().equals(EViewState.MODIFIED);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Always true, so the workbench consults promptToSaveOnClose, which decides whether a prompt
	 * is shown.
	 */
	public boolean isSaveOnCloseNeeded() {
		return true;
	}
}
