package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.AComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.listener.IComponentListener;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.builder.controller.KernelViewController;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

import java.util.HashMap;
import java.util.List;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Class that represents the GUI of the kernel view.
 * 
 */
public class KernelView extends AbstractView implements ISaveablePart2 {

	/** The tag that identifies this view in the view registry */
	public static final String ID = "MPhyScas.builder.view.kernel";
	
	/** The name of this view */
	public static final String NAME = "Kernel";
	
	/** The state of this view */
	private EViewState state;

	/** The controller for this view */
	private KernelViewController controller;

	/** The main component of this view */
	private Form form;

	/** Used to build other components */
	private FormToolkit toolKit;
	private GridLayout formLayout, kernelSelectionLayout, kernelDescriptionLayout, systemDataLayout,
			kernelParametersLayout, systemDataParametersLayout, exposedDataLayout, requiredDataLayout,
			buttonsLayout;
	/**
	 * Scratch GridData, reassigned with a fresh instance before each setLayoutData. One instance
	 * must not be shared between two controls.
	 */
	private GridData gd;

	/** First Section, kernel selection */
	private Section kernelSelectionSection;
	private Composite kernelSelectionComposite;
	private Label kernelLabel;
	private Text kernelText;
	private Button browseKernelButton;

	/** Second Section, Kernel Description */
	private Section kernelDescriptionSection;
	private Composite kernelDescriptionComposite;
	private Tree kernelDescriptionTree;
	private Text kernelDescriptionHelpText;
	private Button kernelDescriptionCompleteButton, kernelDescriptionResumeButton;

	/** Third section, the system data description */
	private Section systemDataSection;
	private Composite systemDataComposite;
	private Tree systemDataTree;

	/** Fourth Section, the Kernel Parameters Section */
	private Section kernelParametersSection;
	private Composite kernelParametersComposite, parametersDialogComposite;
	private Button kernelParametersButton;

	/** Fifth Section, the System Data Parameters Section */
	private Section systemDataParametersSection;
	private Composite systemDataParametersComposite, systemDataDialogComposite;
	private Button systemDataParametersButton;

	/** Sixth Section, the Exposed Data Section */
	private Section exposedDataSection;
	private Composite exposedDataComposite;
	private ScrolledComposite exposedDataScrolledComposite;
	private Button addExposedDataButton;

	/** Seventh Section, the Required Data Section */
	private Section requiredDataSection;
	private Composite requiredDataComposite;
	private Button addRequiredDataButton;
	private ScrolledComposite requiredDataScrolledComposite;

	/** Navigation Buttons */
	private Composite buttonsComposite;
	private Button okButton, cancelButton, applyButton;
	
	/** Windows */
	private Shell dialog;

	/**
	 * Constructor
	 * 
	 * Sets the controller for this view and initiates the view state
	 */
	public KernelView() {
		super();
		// The controller is wired to the shared main controller and holds a back reference to this
		// view, which it uses to call the fill methods.
		controller = new KernelViewController(Activator.mainController);
		controller.setView(this);
		// Views start in RESETED; setState compares new states against this value.
		state = EViewState.RESETED;
	}

	// ------------------------------------------------
	// Creating Components
	// ------------------------------------------------

	/**
	 * Recovers the body of this view and fills it in with
	 * components
	 */
	public void createPartControl(Composite parent) {

		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);
		// Two equal columns. Kernel selection spans both. Kernel description takes the left column
		// over three rows, so system data, kernel parameters and system data parameters stack on
		// the right.
		formLayout = new GridLayout(2, true);
		form.getBody().setLayout(formLayout);

		toolKit.decorateFormHeading(form);

		/*** First Section (Kernel Selection) ***/

		// Settings
		kernelSelectionSection = toolKit.createSection(form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		kernelSelectionSection.setSeparatorControl(toolKit.createSeparator(kernelSelectionSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		kernelSelectionSection.setText("Kernel Selection");

		// Composite
		kernelSelectionComposite = toolKit.createComposite(kernelSelectionSection, Section.EXPANDED);
		// Three columns: label, text field and browse button.
		kernelSelectionLayout = new GridLayout(3, false); // creates a layout
															// for this composite
		kernelSelectionComposite.setLayout(kernelSelectionLayout); 
	
		// Kernel Label
		kernelLabel = toolKit.createLabel(kernelSelectionComposite, "Kernel:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		kernelLabel.setLayoutData(gd);
		// Kernel Text
		kernelText = toolKit.createText(kernelSelectionComposite, "", SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		kernelText.setLayoutData(gd);
		kernelText.setToolTipText("This is the selected Kernel");
		// Browse Kernel Button
		browseKernelButton = toolKit.createButton(kernelSelectionComposite, "Browse...", SWT.PUSH);
		browseKernelButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		browseKernelButton.setLayoutData(gd);
		browseKernelButton.setToolTipText("Browse a kernel in the repository");
		// Browse Kernel Button Listener
		browseKernelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				controller.browsekernel();
			}
		});
		// FormToolkit draws borders for its bordered children only when asked, so this call is
		// needed after those children are created.
		toolKit.paintBordersFor(kernelSelectionComposite);
		kernelSelectionSection.setClient(kernelSelectionComposite);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		kernelSelectionSection.setLayoutData(gd);
		
		/*** Second Section (Kernel Description) ***/
		
		// Settings
		kernelDescriptionSection = toolKit.createSection(form.getBody(), Section.TWISTIE| Section.TITLE_BAR | Section.EXPANDED);
		kernelDescriptionSection.setSeparatorControl(toolKit.createSeparator(kernelDescriptionSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		kernelDescriptionSection.setText("Kernel Description");
		
		// Composite
		kernelDescriptionComposite = toolKit.createComposite(kernelDescriptionSection, Section.EXPANDED);
		// The tree and help text span both columns; the two radio buttons share one row.
		kernelDescriptionLayout = new GridLayout(2, true);
		kernelDescriptionComposite.setLayout(kernelDescriptionLayout);
		
		// Tree & Help Text
		kernelDescriptionTree = toolKit.createTree(kernelDescriptionComposite, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		kernelDescriptionTree.setLayoutData(gd);
		kernelDescriptionTree.setToolTipText("Shows the description of the kernel.");
		kernelDescriptionTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Reads only the first selected item, so this handler expects at least one item to
				// be selected when the event arrives.
				String selectedTask = kernelDescriptionTree.getSelection()[0].getText();
				// Keeps the text before the first whitespace-colon-whitespace separator, matching
				// the "tag : description" labels built in showDescription. For example, "Init :
				// Sets up data" passes "Init". Block rows such as "Block 2" contain no separator,
				// so their whole label is passed on.
				String selectedTaskTag = selectedTask.split("[\\s]:[\\s]")[0];
				controller.fillDescriptionHelp(selectedTaskTag);
			}
		});

		kernelDescriptionHelpText = toolKit.createText(kernelDescriptionComposite, "", SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.minimumHeight = 50;
		// Keeps the help text a fixed 50 pixels tall instead of growing with its content.
		gd.heightHint = 50;
		kernelDescriptionHelpText.setLayoutData(gd);
		kernelDescriptionHelpText.setToolTipText("Shows a help for the selected task in kernel description.");
		
		// Radio Buttons
		kernelDescriptionCompleteButton = toolKit.createButton(kernelDescriptionComposite, "Full description", SWT.RADIO);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		kernelDescriptionCompleteButton.setLayoutData(gd);
		kernelDescriptionCompleteButton.setToolTipText("Shows the complete kernel description.");
		kernelDescriptionCompleteButton.setSelection(true);
		kernelDescriptionCompleteButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				controller.changeKernelDescription();
				// The tree is redrawn in the other format, so the help for the old selection is
				// cleared.
				kernelDescriptionHelpText.setText("");
			}
		});
		
		kernelDescriptionResumeButton = toolKit.createButton(kernelDescriptionComposite, "Compact description", SWT.RADIO);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		kernelDescriptionResumeButton.setLayoutData(gd);
		kernelDescriptionResumeButton.setToolTipText("Shows a compact kernel description.");
		kernelDescriptionResumeButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				controller.changeKernelDescription();
				kernelDescriptionHelpText.setText("");
			}
		});
		
		toolKit.paintBordersFor(kernelDescriptionComposite);
		kernelDescriptionSection.setClient(kernelDescriptionComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		// Three rows tall, so the three right-hand sections sit beside this one.
		gd.verticalSpan = 3;
		kernelDescriptionSection.setLayoutData(gd);
		
		/*** Third Section (System Data Description) ***/
		
		// Settings
		systemDataSection = toolKit.createSection(form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		systemDataSection.setSeparatorControl(toolKit.createSeparator(systemDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		systemDataSection.setText("System Data");
		
		// Composite
		systemDataComposite = toolKit.createComposite(systemDataSection, Section.EXPANDED);
		systemDataLayout = new GridLayout(1, true);
		systemDataComposite.setLayout(systemDataLayout);
		
		// Tree
		systemDataTree = toolKit.createTree(systemDataComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		systemDataTree.setLayoutData(gd);
		systemDataTree.setToolTipText("Shows how the selected kernel creates the system data.");
		toolKit.paintBordersFor(systemDataComposite);
		systemDataSection.setClient(systemDataComposite);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		systemDataSection.setLayoutData(gd);
		
		/*** Fourth Section (Kernel Parameters) ***/
		
		// Settings
		kernelParametersSection = toolKit.createSection(form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		kernelParametersSection.setSeparatorControl(toolKit.createSeparator(kernelParametersSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		kernelParametersSection.setText("Kernel Parameters");
		
		// Composite
		kernelParametersComposite = toolKit.createComposite(kernelParametersSection, Section.EXPANDED);
		kernelParametersLayout = new GridLayout(1, true);
		kernelParametersComposite.setLayout(kernelParametersLayout);
		
		// Button
		kernelParametersButton = toolKit.createButton(kernelParametersComposite, "Set Parameters", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		kernelParametersButton.setLayoutData(gd);
		kernelParametersButton.setToolTipText("Set kernel parameters.");
		// Starts disabled; setKernelParametersEnable turns it on.
		kernelParametersButton.setEnabled(false);
		kernelParametersButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				Shell parent = Activator.getDefaultShell();
				// The same dialog field is reused by both parameter dialogs. The system data
				// dialog's OK button closes whichever shell this field holds.
				dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				dialog.setSize(500, 500);
				dialog.setText("States selection");
				dialog.setLayout(new GridLayout());
				
				// This composite must exist before the controller draws into it;
				// drawKernelParameters builds the generated GUI inside it.
				parametersDialogComposite = new Composite(dialog, SWT.NONE);
				GridLayout listLayout = new GridLayout(1, false);
				parametersDialogComposite.setLayout(listLayout);
				gd = new GridData(GridData.FILL_BOTH);
				parametersDialogComposite.setLayoutData(gd);
				
				controller.drawKernelParameters();
				
				dialog.open();
				Display display = parent.getDisplay();
				// Nested event loop: this handler does not return until the modal dialog is
				// disposed, for example by closing it.
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		});
		toolKit.paintBordersFor(kernelParametersComposite);
		kernelParametersSection.setClient(kernelParametersComposite);
		
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		kernelParametersSection.setLayoutData(gd);
		
		/*** Fifth Section (System Data Parameters) ***/
		
		// Settings
		systemDataParametersSection = toolKit.createSection(form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		systemDataParametersSection.setSeparatorControl(toolKit.createSeparator(systemDataParametersSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		systemDataParametersSection.setText("System Data Parameters");
		
		// Composite
		systemDataParametersComposite = toolKit.createComposite(systemDataParametersSection, Section.EXPANDED);
		systemDataParametersLayout = new GridLayout(1, true);
		systemDataParametersComposite.setLayout(systemDataParametersLayout);
		
		// Button
		systemDataParametersButton = toolKit.createButton(systemDataParametersComposite, "Set System Data Parameters", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		systemDataParametersButton.setLayoutData(gd);
		systemDataParametersButton.setToolTipText("Set System Data Parameters");
		// Starts enabled only if the controller already has a kernel;
		// setSystemDataParametersEnable turns it on later.
		systemDataParametersButton.setEnabled(controller.hasKernel());
		systemDataParametersButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				Shell parent = Activator.getDefaultShell();
				dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				dialog.setSize(800, 500);
				dialog.setText("System Data Parameters");
				dialog.setLayout(new GridLayout());
				
				// Must be created before drawSystemDataParameters runs, because every section of
				// that dialog is parented to it.
				systemDataDialogComposite = new Composite(dialog, SWT.NONE);
				GridLayout dialogLayout = new GridLayout(2, true);
				systemDataDialogComposite.setLayout(dialogLayout);
				gd = new GridData(GridData.FILL_BOTH);
				systemDataDialogComposite.setLayoutData(gd);
				
				controller.drawSystemDataParameters();
				
				// Dialog render
				dialog.open();
				Display display = parent.getDisplay();
				// Blocks here until the dialog is disposed. The OK button built in
				// drawSystemDataParameters closes it.
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()) {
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
		
		/* Navigation Buttons */
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.WRAP | SWT.BORDER);
		// Four columns: a spacer that takes the free width, then the OK, Cancel and Apply buttons.
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);

		// The first composite fills the free space, pushing the buttons to the right
		Composite c = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(gd);

		// OK button
		okButton = toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Saves only when there are changes, then hides the view either way.
				if (state == EViewState.MODIFIED) {
					controller.saveData();
				}
				getViewSite().getPage().hideView(KernelView.this);
			}
		});

		// CANCEL button
		cancelButton = toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		cancelButton.setEnabled(false);
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Discards the edits before hiding, so the view closes with nothing to save.
				controller.cancelData();
				getViewSite().getPage().hideView(KernelView.this);
			}
		});

		// Apply Button
		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		applyButton.setEnabled(false);
		applyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				controller.saveData();
				// Only Apply is disabled here; Cancel keeps whatever state setState last gave it.
				applyButton.setEnabled(false);
			}
		});

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		cancelButton.setLayoutData(gd);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);

		toolKit.paintBordersFor(buttonsComposite);

		// Runs only after every widget exists, because filling calls back into setters that touch
		// these widgets.
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}

	// ------------------------------------------------
	// Filling Data
	// ------------------------------------------------

	/**
	 * Sets the kernelName
	 * 
	 * @param kernelName
	 *            the name of the kernel to be set
	 */
	public void setKernelName(String kernelName) {
		kernelText.setText(kernelName);
	}
	
	/**
	 * Fills in the description tree with the description of the kernel algorithm.
	 * @param completedDescription the list of tasks which represents the complete description of the kernel
	 * @param resumedDescription the map which represents the resumed description of the kernel
	 */
	public void showDescription(List<KernelTask> completedDescription, HashMap<String, List<KernelTask>> resumedDescription) {
		
		kernelDescriptionTree.removeAll();
		
		// The radio buttons decide which description is drawn. If neither is selected, the tree
		// stays empty after removeAll.
		if(kernelDescriptionCompleteButton.getSelection()){
			fillKernelAlgorithmTree(completedDescription, null);
		}else if(kernelDescriptionResumeButton.getSelection()){
			for (String blockStr : resumedDescription.keySet()) {
				// Index 0 puts each block at the top of the tree, so blocks appear in the reverse
				// of the map's key iteration order. Tasks inside a block are appended and keep
				// their list order.
				TreeItem blockItem = new TreeItem(kernelDescriptionTree, SWT.NONE, 0);
				blockItem.setText("Block " + blockStr);

				for (KernelTask kernelTask : resumedDescription.get(blockStr)) {
					TreeItem taskItem = new TreeItem(blockItem, SWT.NONE);
					taskItem.setText(kernelTask.getTag() + " : " + kernelTask.getDescription());
				}
			}
		}
	}
	
	/**
	 * Fills in the system data tree with the description of the system data.
	 * @param systemData the map from the index of each system data to its name
	 */
	public void showSystemData(Map<Integer, String> systemData) {
		
		systemDataTree.removeAll();
		
		for (Integer index : systemData.keySet()) {
			TreeItem item = new TreeItem(systemDataTree, SWT.NONE);
			// One top-level item per map entry, in the map's iteration order.
			item.setText(Util.createStringFromNameAndCode(index, systemData.get(index)));
		}
	}
	
	/**
	 * Fills in the algorithm of the kernel tree with the tasks in kernelTasks.
	 * @param kernelTasks the list with the tasks in the kernel.
	 * @param treeItem the treeItem with the children for this task.
	 */
	public void fillKernelAlgorithmTree(List<KernelTask> kernelTasks, TreeItem treeItem) {
		// With a null treeItem, tasks become top-level items of the description tree. Otherwise
		// they become children of treeItem.
		TreeItem item = treeItem;
		for (KernelTask task : kernelTasks) {
			String label = controller.getKernelTaskLabel(task);
			if (treeItem != null) {
				item = new TreeItem(treeItem, SWT.NONE);
			} else {
				item = new TreeItem(kernelDescriptionTree, SWT.NONE);
			}
			item.setText(label);

			if (task.getChildren().size() > 0) {
				// Recurses one level for each level of child tasks, and only for tasks that have
				// children.
				fillKernelAlgorithmTree((List<KernelTask>) task.getChildren(), item);
			}
		}
	}

	/**
	 * Fills the help text with the description.
	 * @param help the text to be set in the help text.
	 */
	public void fillDescriptionHelp(String help){
		kernelDescriptionHelpText.setText(help);
	}
	
	/** 
	 * Fills the dialog with the XML parameters.
	 * @param guiFile the name of the XML file.
	 * @param kernelProperties the properties shown in the form.
	 */
	public void drawKernelParameters(String guiFile, Map<Integer, ComponentData> kernelProperties){
		// A null file name draws nothing, so the dialog opens empty.
		if (guiFile != null) {
			try {
				// guiFile is resolved relative to the installation path by plain string
				// concatenation.
				Builder b = new Builder(Util.getInstallationPath() + guiFile);
				b.setListComponentData(kernelProperties);
				b.buildGUI(parametersDialogComposite, "Diffusion");

				b.registerListener(new IComponentListener() {
					public void handle(IComponent component) {
						AComponent component2 = (AComponent) component;
						controller.setKernelProperty(component2.saveData());
					}
				});
			} catch (GUIGeneratorException e) {
				// A build failure is reported in an error dialog and not rethrown, so the kernel
				// parameters dialog still opens.
				Assert.showExceptionDlg(new AssertException("An error occurred while trying to open the Properties of Quantity", e.getMessage()));
			}
		}
	}
	
	/**
	 * Fills the dialog with the components of the system data parameters dialogs.
	 */
	public void drawSystemDataParameters(){
		
		/***	First Section (Exposed Data)***/
		
		// Settings
		exposedDataSection = toolKit.createSection(systemDataDialogComposite, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		exposedDataSection.setSeparatorControl(toolKit.createSeparator(exposedDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		exposedDataSection.setText("Kernel Exposed Data");
		
		// Composite
		Composite expDataComposite = toolKit.createComposite(exposedDataSection, Section.EXPANDED);
		GridLayout expDataLayout = new GridLayout(1, true);
		expDataComposite.setLayout(expDataLayout);
		
		// Scrolled Composite for the system data.
		exposedDataScrolledComposite = new ScrolledComposite(expDataComposite, SWT.V_SCROLL);
		exposedDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataScrolledComposite.setLayoutData(gd);
		
		exposedDataComposite = toolKit.createComposite(exposedDataScrolledComposite, 0);
		// Five columns make one row per entry: index label, index text, definition label,
		// definition field and remove button. addExposedData must create exactly five controls per
		// call, or the rows shift.
		exposedDataLayout = new GridLayout(5, false);
		exposedDataComposite.setLayout(exposedDataLayout);
		gd = new GridData(GridData.FILL_BOTH);
		exposedDataComposite.setLayoutData(gd);
		
		// The scrolled area shows only this composite; rows are later added to it.
		exposedDataScrolledComposite.setContent(exposedDataComposite);
		
		// Button
		addExposedDataButton = toolKit.createButton(expDataComposite, "Add Exposed Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addExposedDataButton.setLayoutData(gd);
		addExposedDataButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// A new entry starts with an empty definition.
				controller.addExposedSystemData("");
			}
		});
		
		// Lays out the rows before the composite becomes the section's client.
		expDataComposite.layout(true);
		expDataComposite.redraw();
		toolKit.paintBordersFor(expDataComposite);
		exposedDataSection.setClient(expDataComposite);
	
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataSection.setLayoutData(gd);
	
		/***	Second Section (Required Data)***/
		
		// Settings
		requiredDataSection = toolKit.createSection(systemDataDialogComposite, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		requiredDataSection.setSeparatorControl(toolKit.createSeparator(requiredDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		requiredDataSection.setText("Kernel Required Data");
		
		// Composite
		Composite reqDataComposite = toolKit.createComposite(requiredDataSection, Section.EXPANDED);
		GridLayout reqDataLayout = new GridLayout(1, true);
		reqDataComposite.setLayout(reqDataLayout);
		
		// Scrolled Composite for the system data.
		requiredDataScrolledComposite = new ScrolledComposite(reqDataComposite, SWT.V_SCROLL);
		requiredDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataScrolledComposite.setLayoutData(gd);
		
		// Composite
		requiredDataComposite = toolKit.createComposite(requiredDataScrolledComposite, 0);
		// Five columns give one row per entry, matching the five controls created in
		// addRequiredData.
		requiredDataLayout = new GridLayout(5, false);
		requiredDataComposite.setLayout(requiredDataLayout);
		gd = new GridData(GridData.FILL_BOTH);
		requiredDataComposite.setLayoutData(gd);
		
		requiredDataScrolledComposite.setContent(requiredDataComposite);
		
		// Button
		addRequiredDataButton = toolKit.createButton(reqDataComposite, "Add Required Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addRequiredDataButton.setLayoutData(gd);
		addRequiredDataButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				controller.addRequiredSystemData("");
			}
		});
		
		reqDataComposite.layout(true);
		reqDataComposite.redraw();
		toolKit.paintBordersFor(reqDataComposite);
		requiredDataSection.setClient(reqDataComposite);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataSection.setLayoutData(gd);
		
		/* Ok button */
		Composite okComposite = toolKit.createComposite(systemDataDialogComposite, Section.EXPANDED);
		GridLayout okLayout = new GridLayout(1, true);
		okComposite.setLayout(okLayout);
		
		// This local shadows the okButton field, so the field keeps referring to the view's own OK
		// button.
		Button okButton = toolKit.createButton(okComposite, "OK", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);
		okButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// Closing the shell disposes it, which ends the event loop in the handler that
				// opened it.
				dialog.close();
			}
		});
	
	}
	
	/**
	 * Adds the exposed data at the given index with selected data selectedSystemData.
	 * @param index the index of this exposed data.
	 * @param selectedSystemData the system data selected for this exposed data.
	 */
	public void addExposedData(int index, String selectedSystemData){

		Label indexLabel = toolKit.createLabel(exposedDataComposite, "Index:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		indexLabel.setLayoutData(gd);
		
		final Text indexText = toolKit.createText(exposedDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		indexText.setLayoutData(gd);
		indexText.setEditable(false);
		indexText.setText(Integer.toString(index));
		
		Label definitionLabel = toolKit.createLabel(exposedDataComposite, "Definition:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		definitionLabel.setLayoutData(gd);
		
		final Text definitionText = toolKit.createText(exposedDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionText.setLayoutData(gd);
		definitionText.setText(selectedSystemData);
		// The definition is pushed to the controller only when focus leaves the field, not on each
		// keystroke.
		definitionText.addListener(SWT.FocusOut, new Listener(){
			public void handleEvent(Event event) {
				// The index is parsed back from the read-only text, which only ever holds what
				// Integer.toString wrote. It is the entry's position at the last redraw, not a
				// value the user can edit.
				int index = Integer.parseInt(indexText.getText());
				controller.updateExposedSystemData(index, definitionText.getText());
			}
		});
		
		Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		final Button removeDataButton = new Button(exposedDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {				
				// Removes by the entry's position at the last redraw.
				int index = Integer.parseInt(indexText.getText());
				controller.removeExposedSystemData(index);
			}
		});
		// A ScrolledComposite does not resize its content by itself. Packing the content to fit
		// the new row keeps the scroll range in step with the number of entries.
		exposedDataComposite.pack(true);
		exposedDataComposite.layout(true);
		exposedDataComposite.redraw();
	}
	
	/**
	 * Redraws the exposed data.
	 * @param exposedData the new list with the exposed system data.
	 */
	public void redrawExposedData(List<String> exposedData){
		eraseExposedData();
		// Entries are renumbered 0..size-1 on every redraw, so the indexes shown always match list
		// positions.
		for (int i = 0; i < exposedData.size(); i++) {
			addExposedData(i, exposedData.get(i));
		}
	}
	
	/**
	 * Removes all the exposed data.
	 */
	public void eraseExposedData(){
		// Disposes every row control but keeps the composite itself, so addExposedData can fill it
		// again.
		Control[] children = exposedDataComposite.getChildren();
		for (Control c : children) {
			c.dispose();
		}
	}
	
	/**
	 * Adds the required data at the given index with selected data selectedSystemData.
	 * @param index the index of this required data.
	 * @param selectedSystemData the system data selected for this required data.
	 * @param systemData the list with the system data that can be selected.
	 */
	public void addRequiredData(int index, String selectedSystemData, List<String> systemData){
		
		Label indexLabel = toolKit.createLabel(requiredDataComposite, "Index:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		indexLabel.setLayoutData(gd);
		
		final Text indexText = toolKit.createText(requiredDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		indexText.setLayoutData(gd);
		indexText.setEditable(false);
		indexText.setText(Integer.toString(index));
		
		Label definitionLabel = toolKit.createLabel(requiredDataComposite, "Definition:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		definitionLabel.setLayoutData(gd);
		
		// READ_ONLY limits the definition to the system data names added below.
		final Combo definitionCombo = new Combo(requiredDataComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionCombo.setLayoutData(gd);
		for (String str : systemData) {
			definitionCombo.add(str);
		}
		// The options leave out the data already required, so the entry's own is added to them.
		if (!selectedSystemData.equals(""))
			definitionCombo.add(selectedSystemData);
		// On a READ_ONLY combo, SWT applies setText only when the text matches one of the added
		// items. An entry created with an empty definition therefore shows no selection until the
		// user picks one.
		definitionCombo.setText(selectedSystemData);
		// Fires when the user picks an item from the combo.
		definitionCombo.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				int index = Integer.parseInt(indexText.getText());
				controller.updateRequiredSystemData(index, definitionCombo.getText());
			}
		});
		
		Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		final Button removeDataButton = new Button(requiredDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {				
				// Removes by the entry's position at the last redraw.
				int index = Integer.parseInt(indexText.getText());
				controller.removeRequiredSystemData(index);
			}
		});
		// Packs the content so the ScrolledComposite scroll range covers the new row.
		requiredDataComposite.pack(true);
		requiredDataComposite.layout(true);
		requiredDataComposite.redraw();
	}
	
	/**
	 * Redraws the required data.
	 * @param requiredData the new list with required system data.
	 * @param systemData the list with the system data obtained in the diagram.
	 */
	public void redrawRequiredData(List<String> requiredData, List<String> systemData){
		eraseRequiredData();
		for (int i = 0; i < requiredData.size(); i++) {
			addRequiredData(i, requiredData.get(i), systemData);
		}
	}
	
	/**
	 * Removes all the required data.
	 */
	public void eraseRequiredData(){
		// Disposes every row control but keeps the composite for the next addRequiredData calls.
		Control[] children = requiredDataComposite.getChildren();
		for (Control c : children) {
			c.dispose();
		}
	}
	
	/**
	 * Enables the button to set kernel parameters.
	 */
	public void setKernelParametersEnable(){
		kernelParametersButton.setEnabled(true);
	}
	
	/**
	 * Enables the button to set system data parameters.
	 */
	public void setSystemDataParametersEnable(){
		systemDataParametersButton.setEnabled(true);
	}
	
	// ------------------------------------------------
	// GETTERS AND SETTERS
	// ------------------------------------------------

	/**
	 * Returns the state
	 * 
	 * @return The state of this view
	 */
	public EViewState getState() {
		return state;
	}

	/**
	 * Sets the state of this view
	 * 
	 * @param state
	 *            The state of this view (EViewState)
	 */
	public void setState(EViewState state) {

		// The state is never null here, since the constructor sets it to RESETED. Returning early
		// when the state is unchanged avoids calling modifyState again for a repeat value.
		EViewState oldState = this.state;
		if (oldState.equals(state)) {
			return;
		}

		this.state = state;

		super.modifyState(state);

		if (state == EViewState.READ_ONLY) {
			setEditable(false);
		} else {
			setEditable(true);
			// setState can run after the widgets are gone, so the buttons are touched only while
			// both are still alive.
			if (!(applyButton.isDisposed()) && !(cancelButton.isDisposed())) {
				// Apply and Cancel are enabled only in the MODIFIED state and disabled in every
				// other editable state.
				if (state == EViewState.MODIFIED){
					applyButton.setEnabled(true);
					cancelButton.setEnabled(true);
				}else {
					applyButton.setEnabled(false);
					cancelButton.setEnabled(false);

				}
			}
		}
	}

	/**
	 * Sets the view to the editable or not editable state
	 * 
	 * @param enable
	 *            If true, sets the view to the editable state, if false sets
	 *            the view to the not editable state
	 */
	private void setEditable(final boolean enable) {
		
	}

	/**
	 * Destroys this component properly
	 */
	@Override
	public void dispose() {
		// The controller releases its resources first. The toolkit then frees what it allocated
		// for the form, before the part itself is disposed.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	// ------------------------------------------------
	// IPART PART
	// ------------------------------------------------

	/**
	 * Sets the current focus on this view
	 */
	public void setFocus() {
		form.setFocus();
	}

	// ----------------------------------------------------
	// ISaveablePart2 PART
	// ----------------------------------------------------

	public int promptToSaveOnClose() {

		// The user is asked only when there are unsaved changes. Otherwise NO lets the view close
		// without saving.
		if (getState().equals(EViewState.MODIFIED)) {
			int optionSelected = Assert.showMessageBox("MPhyScaS", "The data inserted in the Kernel view is not saved. Do you want to save this data now?");

			switch (optionSelected) {
			case SWT.YES:
				// Returning YES makes the workbench call doSave before closing.
				return ISaveablePart2.YES;
			case SWT.NO:
				// Declining discards the edits and unregisters this view's controller before the
				// view closes.
				controller.cancelData();
				controller.removeController(ID);
				return ISaveablePart2.NO;
			case SWT.CANCEL:
				// CANCEL keeps the view open.
				return ISaveablePart2.CANCEL;
			default:
				return ISaveablePart2.DEFAULT;
			}
		}
		return ISaveablePart2.NO;
	}

	/**
	 * Saves the data of this view.
	 */
	public void doSave(IProgressMonitor monitor) {
		controller.saveData();
	}

	/**
	 * Does nothing!
	 */
	public void doSaveAs() {

	}

	public boolean isDirty() {
		// The view counts as dirty exactly when its state is MODIFIED.
		return getState().equals(EViewState.MODIFIED);
	}

	/**
	 * Save as is not supported.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		// Always true, so closing goes through isDirty and promptToSaveOnClose.
		return true;
	}

	// --------------------------------------
	// CONTROLLABLE PART
	// --------------------------------------

	/**
	 * Returns the controller responsible for this view
	 * 
	 * @return The view controller
	 */
	@Override
	public IController getController() {
		return controller;
	}

	/**
	 * Returns the main form of view
	 * 
	 * @return The main form of view
	 */
	@Override
	public Form getForm() {
		return form;
	}

}
