package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.AComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.listener.IComponentListener;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.builder.controller.AlgorithmConfigurationViewController;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Responsible for configuring the algorithms of the blocks. It shows the block
 * tags, the algorithm selection and description, the relations among tasks and
 * groups, and the system data parameters of the kernel.
 */
public class AlgorithmConfigurationView extends AbstractView implements
		ISaveablePart2 {
	public static final String ID = "MPhyScas.builder.view.algorithmConfiguration";
	public static final String NAME = "Algorithm Configuration";

	// Block levels, according to the Block Tags Tree (AlgorithmConfigurationView)
	public static final int BLOCK_LEVEL = 0;	

	private EViewState state;
	/**
	 * The controller is created at field initialization, before the constructor body binds it to
	 * this view.
	 */
	private AlgorithmConfigurationViewController controller = new AlgorithmConfigurationViewController(Activator.mainController);
	// Visual components
	private FormToolkit toolKit;
	private Form form;
	private GridLayout formLayout, blockTagsLayout, selectAlgorithmLayout,
			algorithmDescriptionLayout, relationsLayout, parametersLayout,
			systemDataParametersLayout, exposedDataLayout, 
			requiredDataLayout,	buttonsLayout;
	private GridData gd;
	private Section blockTagsSection, selectAlgorithmSection,
			algorithmDescriptionSection, relationsSection, parametersSection,
			systemDataParametersSection, exposedDataSection, requiredDataSection;
	private Composite blockTagsComposite, selectAlgorithmComposite,
			algorithmDescriptionComposite, relationsComposite,
			parametersComposite, systemDataParametersComposite, 
			systemDataDialogComposite, exposedDataComposite, requiredDataComposite,
			buttonsComposite;
	private ScrolledComposite exposedDataScrolledComposite, requiredDataScrolledComposite;
	private Shell dialog;
	private Text algorithmDescriptionHelpText;	
	private Tree blockTagsTree, algorithmDescriptionTree;
	private Label groupLabel, groupTaskLabel;
	private Combo algorithmCombo, groupCombo, groupTaskCombo;
	private Button algorithmDescriptionCompleteButton, algorithmDescriptionResumeButton,
			systemDataParametersButton, addExposedDataButton, addRequiredDataButton,
			okButton, cancelButton, applyButton;

	/**
	 * Binds the controller to this view and sets the initial state.
	 */
	public AlgorithmConfigurationView() {
		controller.setView(this);
		// Starts as RESETED, so the first setState to RESETED does nothing.
		state = EViewState.RESETED;
	}
	
	/*
	 * Override the method {@link ViewPart#createPartControl(Composite)} of {@link ViewPart}, 
	 * to create and initialize all view components.
	 */
	@Override
	public void createPartControl(Composite parent) {
		toolKit = new FormToolkit(parent.getDisplay());
		// Creates a form
		form = toolKit.createForm(parent);
		// The returned instance is discarded; the call is made only for its effect of obtaining
		// the shared builder data.
		BuilderData.getInstance();
		form.setText(NAME);
		// Three equal columns. The block tags section takes column 1 for four rows, and Select
		// Algorithm spans columns 2 and 3. Below it, Algorithm Description takes column 2 for
		// three rows while Relations, Parameters and System Data stack in column 3. The buttons
		// span all three columns at the bottom.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);

		// Creates the block tags section and draws it on the form
		blockTagsSection = toolKit.createSection(form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		blockTagsSection.setSeparatorControl(toolKit.createSeparator(
				blockTagsSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		blockTagsSection.setText("Block Tags");

		blockTagsComposite = toolKit.createComposite(blockTagsSection,
				SWT.WRAP);
		blockTagsLayout = new GridLayout(1, true);
		blockTagsComposite.setLayout(blockTagsLayout);
		
		blockTagsTree = toolKit.createTree(blockTagsComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		blockTagsTree.setToolTipText("This tree shows the block tags");
		blockTagsTree.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.FILL_BOTH));

		// Handles the selection of an item in the blockTagsTree
		blockTagsTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem selectedItem = (TreeItem) event.item;
				// Only tag items, which have a parent block item, are acted on. Selecting a
				// top-level block item does nothing, and the block code is read from the parent's
				// text.
				if (selectedItem.getParentItem() != null) {
					int blockCode = Util.getCodeFromString(selectedItem
							.getParentItem().getText());
					// A tag item's text has the form "tag : description", and only the part before
					// the first whitespace-colon-whitespace separator is kept. For example, "T1 :
					// Solve system" yields "T1". Item texts built in showDescription and
					// fillAlgorithmTree use the same " : " form.
					String tag = selectedItem.getText().split("[\\s]:[\\s]")[0];
					controller.fillSelectionAlgorithm(blockCode, tag);
				}
			}
		});

		toolKit.paintBordersFor(blockTagsComposite);
		blockTagsSection.setClient(blockTagsComposite);

		// Set the proportion of each section of the view
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		// Four rows match the Select Algorithm row plus the three sections stacked in column 3.
		gd.verticalSpan = 4;
		blockTagsSection.setLayoutData(gd);

		// Creates the section for selecting an algorithm
		selectAlgorithmSection = toolKit.createSection(form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		selectAlgorithmSection.setSeparatorControl(toolKit.createSeparator(
				selectAlgorithmSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		selectAlgorithmSection.setText("Select Algorithm");

		selectAlgorithmComposite = toolKit.createComposite(
				selectAlgorithmSection, SWT.WRAP);
		selectAlgorithmLayout = new GridLayout(1, true);
		selectAlgorithmComposite.setLayout(selectAlgorithmLayout);

		toolKit.paintBordersFor(selectAlgorithmComposite);
		selectAlgorithmSection.setClient(selectAlgorithmComposite);
		// set the proportion of each section of the view
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		selectAlgorithmSection.setLayoutData(gd);

		// Creates the Algorithm Description section
		algorithmDescriptionSection = toolKit.createSection(form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		algorithmDescriptionSection.setSeparatorControl(toolKit.createSeparator(
				algorithmDescriptionSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		algorithmDescriptionSection.setText("Algorithm Description");
		algorithmDescriptionComposite = toolKit.createComposite(
				algorithmDescriptionSection, SWT.WRAP);
		algorithmDescriptionLayout = new GridLayout(2, true);
		algorithmDescriptionComposite.setLayout(algorithmDescriptionLayout);

		// Creates the tree used to show the algorithm description
		algorithmDescriptionTree = toolKit.createTree(algorithmDescriptionComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		algorithmDescriptionTree.setLayoutData(gd);
		algorithmDescriptionTree.setToolTipText("Shows the description of the kernel.");

		// Handles the selection of an item in the algorithmDescriptionTree
		algorithmDescriptionTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (!isTagItemSelected()) {
					return;
				}
				String selectedTask = algorithmDescriptionTree.getSelection()[0].getText();
				String selectedTaskTag = selectedTask.split("[\\s]:[\\s]")[0];
				// Acts only while a tag item, not a block item, is selected in the block tags tree.
				// The block code comes from that item's parent, and the kernel task tag comes from
				// its own text.
				Integer blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String blockTask = blockTagsTree.getSelection()[0].getText();
				String blockTaskTag = blockTask.split("[\\s]:[\\s]")[0];
				controller.fillDescriptionHelp(blockId, blockTaskTag, selectedTaskTag);
				controller.fillGroupTaskRelation(blockId, blockTaskTag, selectedTaskTag);	
			}
		});

		// Creates the text field used to display a brief explanation of an selected item in the algorithmDescriptionTree
		algorithmDescriptionHelpText = toolKit.createText(algorithmDescriptionComposite, "", 
				SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_HORIZONTAL); 
		gd.horizontalSpan = 2; 
		gd.minimumHeight = 50;
		gd.heightHint = 50;
		algorithmDescriptionHelpText.setLayoutData(gd);
		algorithmDescriptionHelpText.setToolTipText("Shows a help for the selected task in algorithm description.");

		// Creates the button used to chose between a completed kernel description 
		algorithmDescriptionCompleteButton = toolKit.createButton(
				algorithmDescriptionComposite, "Completed", SWT.RADIO);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		algorithmDescriptionCompleteButton.setLayoutData(gd);
		algorithmDescriptionCompleteButton.setToolTipText("Shows a completed kernel description.");
		// Completed is the default form read by showDescription.
		algorithmDescriptionCompleteButton.setSelection(true);

		// Handles the selection of the completeButton
		algorithmDescriptionCompleteButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (!isTagItemSelected()) {
					return;
				}
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				int algorithmCode = Util.getCodeFromString(algorithmCombo.getText());
				controller.changeAlgorithmDescription(algorithmCode, blockId);
				// SWT sends a Selection event to both radio buttons when the choice changes, so
				// this handler also runs for the button losing its selection.
				algorithmDescriptionHelpText.setText("");
			}
		});

		// Creates the button used to chose between a resumed kernel description
		algorithmDescriptionResumeButton = toolKit.createButton(
				algorithmDescriptionComposite, "Resumed", SWT.RADIO);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		algorithmDescriptionResumeButton.setLayoutData(gd);
		algorithmDescriptionResumeButton.setToolTipText("Shows a resumed kernel description.");

		// Handles the selection of the resumeButton
		algorithmDescriptionResumeButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (!isTagItemSelected()) {
					return;
				}
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				int algorithmCode = Util.getCodeFromString(algorithmCombo.getText());
				controller.changeAlgorithmDescription(algorithmCode, blockId);
				// SWT sends a Selection event to both radio buttons when the choice changes, so
				// this handler also runs for the button losing its selection.
				algorithmDescriptionHelpText.setText("");
			}
		});

		toolKit.paintBordersFor(algorithmDescriptionComposite);
		algorithmDescriptionSection.setClient(algorithmDescriptionComposite);
		// set the proportion of each section of the view
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		// Three rows match the Relations, Algorithm Parameters and System Data Parameters sections
		// beside it.
		gd.verticalSpan = 3;
		algorithmDescriptionSection.setLayoutData(gd);

		// Creates the section that shows the relations among the tasks in group
		relationsSection = toolKit.createSection(form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		relationsSection.setSeparatorControl(toolKit.createSeparator(
				relationsSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		relationsSection.setText("Relations");
		relationsComposite = toolKit.createComposite(relationsSection, SWT.WRAP);
		relationsLayout = new GridLayout(2, false);
		relationsComposite.setLayout(relationsLayout);

		toolKit.paintBordersFor(relationsComposite);
		relationsSection.setClient(relationsComposite);
		// set the proportion of each section of the view
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		relationsSection.setLayoutData(gd);

		// Creates the section that shows the specific parameters of an algorithm
		parametersSection = toolKit.createSection(form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		parametersSection.setSeparatorControl(toolKit.createSeparator(
				parametersSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		parametersSection.setText("Algorithm Parameters");
		
		parametersComposite = toolKit.createComposite(parametersSection, SWT.WRAP);
		parametersLayout = new GridLayout(1, true);
		parametersComposite.setLayout(parametersLayout);

		toolKit.paintBordersFor(parametersComposite);
		parametersSection.setClient(parametersComposite);
		// set the proportion of each section of the view
		gd = new GridData(GridData.FILL_HORIZONTAL);
		parametersSection.setLayoutData(gd);

		// Creates the section containing the button to add system 
		// data and show it to the user
		systemDataParametersSection = toolKit.createSection(form.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		systemDataParametersSection.setSeparatorControl(toolKit.createSeparator(
				systemDataParametersSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		systemDataParametersSection.setText("System Data Parameters");

		systemDataParametersComposite = toolKit.createComposite(systemDataParametersSection, SWT.WRAP);
		systemDataParametersLayout = new GridLayout(1, true);
		systemDataParametersComposite.setLayout(systemDataParametersLayout);
		systemDataParametersButton = toolKit.createButton(systemDataParametersComposite, "Set System Data Parameters", SWT.PUSH);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		systemDataParametersButton.setLayoutData(gd);
		systemDataParametersButton.setToolTipText("Set System Data Parameters");
		// Stays disabled until an algorithm is chosen, either in fillSelectionAlgorithm or in the
		// algorithm combo listener.
		systemDataParametersButton.setEnabled(false);

		// Handles the clicking of the systemDataParametersButton
		systemDataParametersButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (!isTagItemSelected()) {
					return;
				}
				// The dialog is application-modal and parented to the default shell, so other
				// windows take no input while it is open.
				Shell parent = Activator.getDefaultShell();
				dialog = new Shell(parent, SWT.DIALOG_TRIM
						| SWT.APPLICATION_MODAL);
				dialog.setSize(800, 500);
				dialog.setText("System Data Parameters");

				dialog.setLayout(new GridLayout());
				systemDataDialogComposite = new Composite(dialog, SWT.NONE);

				GridLayout dialogLayout = new GridLayout(2, true);
				systemDataDialogComposite.setLayout(dialogLayout);

				gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
				systemDataDialogComposite.setLayoutData(gd);

				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				// The controller calls back into drawSystemDataParameters, which builds its
				// sections inside systemDataDialogComposite. That composite must therefore exist
				// before this call, and the dialog is opened only after its contents are drawn.
				controller.drawSystemDataParameters(kernelTaskTag, blockId);

				dialog.open();
				Display display = parent.getDisplay();
				// This nested event loop keeps the listener from returning until the modal dialog
				// is disposed, so the view is blocked while the dialog is open. The OK button
				// drawn in drawSystemDataParameters closes the shell, and that ends the loop.
				while (!dialog.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		});
		toolKit.paintBordersFor(systemDataParametersComposite);
		systemDataParametersSection.setClient(systemDataParametersComposite);

		// Set the proportion of each section of the view
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		systemDataParametersSection.setLayoutData(gd);

		// Creates the composite that shows the OK, CANCEL and APPLY buttons
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.WRAP | SWT.BORDER);
		// Four columns hold the filler composite and the three buttons. The filler grabs the spare
		// width, which pushes the buttons to the right.
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);
		Composite c = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(gd);

		// Creates the OK button
		okButton = toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));

		// Handles the clicking of the OK button
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// OK saves only pending modifications, while Apply always saves. Either way, OK
				// then closes the view.
				if (state == EViewState.MODIFIED) {
					controller.saveData();
				}
				getViewSite().getPage().hideView(AlgorithmConfigurationView.this);
			}
		});

		// Creates the CANCEL button
		cancelButton = toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		// Enabled only while the state is MODIFIED; see setState.
		cancelButton.setEnabled(false);

		// Handles the clicking of the CANCEL button
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				 controller.cancelData();
				 getViewSite().getPage().hideView(AlgorithmConfigurationView.this);
			}
		});

		// Creates the APPLY button
		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		// Enabled only while the state is MODIFIED; see setState.
		applyButton.setEnabled(false);

		// Handles the clicking of the APPLY button
		applyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				controller.saveData();
			}
		});

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		okButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		toolKit.paintBordersFor(buttonsComposite);
	
		// Fills the view (set of requests)
		controller.fillView();

		// Verifies data correctness
		controller.verifyViewDataCorrectness();
	}

	/**
	 * Draws the components related to the tasks groups relations. 
	 * 
	 * @param groupStr Group names
	 * @param selectedGroup Group name selected
	 */
	public void drawGroupTaskRelation(List<String> groupStr, String selectedGroup) {
		// Old labels and combos are disposed first so that repeated task selections do not stack a
		// new set of controls under the previous one.
		eraseRelationsComposite();
		groupLabel = toolKit.createLabel(relationsComposite, "Group: ", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		groupLabel.setLayoutData(gd);
		groupCombo = new Combo(relationsComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		groupCombo.setLayoutData(gd);
		for (String string : groupStr) {
			groupCombo.add(string);
		}
		groupCombo.setText(selectedGroup);

		// Handles the selection of an item in the groupCombo
		groupCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (!isTagItemSelected()) {
					return;
				}
				String selectedTask = algorithmDescriptionTree.getSelection()[0].getText(); 
				String selectedTaskTag = selectedTask.split("[\\s]:[\\s]")[0];
				Integer blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String blockTask = blockTagsTree.getSelection()[0].getText();
				String blockTaskTag = blockTask.split("[\\s]:[\\s]")[0];
				// The group code is parsed from the group combo's current text, so a group must be
				// chosen before a group task.
				Integer groupId = Util.getCodeFromString(groupCombo.getText());
				controller.relateTaskToGroup(blockId, blockTaskTag, selectedTaskTag, groupId);
			}
		});
		groupTaskLabel = toolKit.createLabel(relationsComposite, "GroupTask:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		groupTaskLabel.setLayoutData(gd);
		groupTaskCombo = new Combo(relationsComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		groupTaskCombo.setLayoutData(gd);	

		// Handles the selection of an item in the groupTaskCombo
		groupTaskCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (!isTagItemSelected()) {
					return;
				}
				String selectedTask = algorithmDescriptionTree.getSelection()[0].getText(); 
				String selectedTaskTag = selectedTask.split("[\\s]:[\\s]")[0];
				Integer blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String blockTask = blockTagsTree.getSelection()[0].getText();
				String blockTaskTag = blockTask.split("[\\s]:[\\s]")[0];
				Integer groupId = Util.getCodeFromString(groupCombo.getText());
				Integer groupTaskId = Util.getCodeFromString(groupTaskCombo.getText());
				controller.relateTaskToGroupTask(blockId, blockTaskTag, selectedTaskTag, groupId, groupTaskId);
			}
		});

		relationsComposite.layout(true);
		relationsComposite.redraw();
	}
	
	/**
	 * Fills the groupTaskCombo with the groupTasks names.
	 * 
	 * @param groupTaskStr GroupTasks names
	 * @param selectedGroupTask GroupTask name selected
	 */
	public void fillGroupTaskCombo(List<String> groupTaskStr, String selectedGroupTask) {
		// The tasks of the group chosen before are replaced by those of the group given.
		groupTaskCombo.removeAll();
		for (String string : groupTaskStr) {
			groupTaskCombo.add(string);
		}
		groupTaskCombo.setText(selectedGroupTask);
		relationsComposite.layout(true);
		relationsComposite.redraw();
	}

	/** Erases all components in the relation composite*/ 
	public void eraseRelationsComposite() {
		for (Control c : relationsComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Draws the systemDataParameters in a dialog. Draws the exposedData 
	 * and requiredData components and shows all data (system data) related 
	 * to the kernel that will be created
	 */
	public void drawSystemDataParameters() {
		// Draws the exposedSystem data section
		exposedDataSection = toolKit.createSection(systemDataDialogComposite, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		exposedDataSection.setSeparatorControl(toolKit.createSeparator(exposedDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		exposedDataSection.setText("Kernel Exposed Data");

		Composite expDataComposite = toolKit.createComposite(exposedDataSection, SWT.WRAP);
		GridLayout expDataLayout = new GridLayout(1, true);
		expDataComposite.setLayout(expDataLayout);

		exposedDataScrolledComposite = new ScrolledComposite(expDataComposite, SWT.V_SCROLL);
		exposedDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataScrolledComposite.setLayoutData(gd);

		exposedDataComposite = toolKit.createComposite(exposedDataScrolledComposite, SWT.NONE);
		exposedDataLayout = new GridLayout(5, false);
		exposedDataComposite.setLayout(exposedDataLayout);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		exposedDataComposite.setLayoutData(gd);

		exposedDataScrolledComposite.setContent(exposedDataComposite);

		addExposedDataButton = toolKit.createButton(expDataComposite, "Add Exposed Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addExposedDataButton.setLayoutData(gd);

		// Handles the clicking of the addExposedDataButton
		addExposedDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				// A new exposed entry starts with an empty definition.
				controller.addExposedSystemData(kernelTaskTag, blockId, "");
			}
		});
		
		expDataComposite.layout(true);
		expDataComposite.redraw();

		toolKit.paintBordersFor(expDataComposite);
		exposedDataSection.setClient(expDataComposite);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		exposedDataSection.setLayoutData(gd);

		// Draws the requiredSystem data section
		requiredDataSection = toolKit.createSection(systemDataDialogComposite, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		requiredDataSection.setSeparatorControl(toolKit.createSeparator(requiredDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		requiredDataSection.setText("Kernel Required Data");

		Composite reqDataComposite = toolKit.createComposite(requiredDataSection, SWT.WRAP);
		GridLayout reqDataLayout = new GridLayout(1, true);
		reqDataComposite.setLayout(reqDataLayout);

		requiredDataScrolledComposite = new ScrolledComposite(reqDataComposite, SWT.V_SCROLL);
		requiredDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataScrolledComposite.setLayoutData(gd);

		requiredDataComposite = toolKit.createComposite(requiredDataScrolledComposite, SWT.NONE);
		requiredDataLayout = new GridLayout(5, false);
		requiredDataComposite.setLayout(requiredDataLayout);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		requiredDataComposite.setLayoutData(gd);

		requiredDataScrolledComposite.setContent(requiredDataComposite);

		addRequiredDataButton = toolKit.createButton(reqDataComposite, "Add Required Data", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		addRequiredDataButton.setLayoutData(gd);

		addRequiredDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				// A new required entry starts with an empty definition.
				controller.addRequiredSystemData(kernelTaskTag, blockId, "");
			}
		});
		
		reqDataComposite.layout(true);
		reqDataComposite.redraw();

		toolKit.paintBordersFor(reqDataComposite);
		requiredDataSection.setClient(reqDataComposite);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		requiredDataSection.setLayoutData(gd);

		// Draws the OK button.
		Composite okComposite = toolKit.createComposite(systemDataDialogComposite, SWT.WRAP);
		GridLayout okLayout = new GridLayout(1, true);
		okComposite.setLayout(okLayout);
		
		Button okButton2 = toolKit.createButton(okComposite, "OK", SWT.PUSH);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton2.setLayoutData(gd);

		// Handles the clicking of the OK2 button
		okButton2.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Closing the shell disposes it, which ends the event loop in the System Data
				// Parameters listener.
				dialog.close();
			}
		});
	}

	/**
	 * Adds an exposedSystemData fields to the exposedSystemData
	 * 
	 * @param index      Indicates the location of the item that will be added
	 * @param selectedSystemData item selected
	 * @param systemData data defined in systemData
	 */
	public void addExposedData(int index, String selectedSystemData, List<String> systemData) {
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
		final Combo definitionCombo = new Combo(exposedDataComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionCombo.setLayoutData(gd);
		for (String str : systemData) {
			definitionCombo.add(str);
		}
		// For a read-only combo, the shown text should be one of the items in systemData.
		definitionCombo.setText(selectedSystemData);

		// Handles the selection of an item in the definitionCombo
		definitionCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The row's position is read back from its own non-editable index field, so the
				// parse always sees the number written at creation. Indexes match list positions
				// only as drawn by the last redrawExposedData.
				int index = Integer.parseInt(indexText.getText());
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				controller.updateExposedSystemData(kernelTaskTag, blockId, index, definitionCombo.getText());
			}
		});

		Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		Button removeDataButton = new Button(exposedDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");

		// Handles the clicking of the removeData button
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int index = Integer.parseInt(indexText.getText());
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				controller.removeExposedSystemData(kernelTaskTag, blockId, index);
			}
		});

		// Content of a ScrolledComposite is not sized by its parent's layout, so packing is what
		// gives the rows their size. Without it, added rows would not be visible.
		exposedDataComposite.pack(true);
		exposedDataComposite.layout(true);
		exposedDataComposite.redraw();
	}
	
	/**
	 * Draws exposedSystemData fields of the exposedSystemData
	 * 
	 * @param exposedData data exposed
	 * @param systemData data defined in systemData
	 */
	public void redrawExposedData(List<String> exposedData, List<String> systemData) {
		// Rows are appended to the composite, so the old ones must be disposed first. Otherwise
		// every redraw would duplicate the list.
		eraseExposedData();
		// Row i shows element i, so the index stored in each row is its position in exposedData.
		// An empty list leaves the section with no rows.
		for (int i = 0; i < exposedData.size(); i++) {
			addExposedData(i, exposedData.get(i), systemData);
		}
	}

	/** Gives a dispose in on all components of the exposedComposite */
	public void eraseExposedData() {
		for (Control c : exposedDataComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Adds a requiredSystemData fields to the requiredSystemData
	 * 
	 * @param index  Indicates the location of the item that will be added
	 * @param selectedSystemData item selected
	 * @param systemData data defined in systemData
	 */
	public void addRequiredData(int index, String selectedSystemData, List<String> systemData) {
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
		final Combo definitionCombo = new Combo(requiredDataComposite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionCombo.setLayoutData(gd);
		for (String str : systemData) {
			definitionCombo.add(str);
		}
		definitionCombo.setText(selectedSystemData);

		// Handles the selection of an item in the definitionCombo
		definitionCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The row's position is read back from its own non-editable index field, so the
				// parse always sees the number written at creation. Indexes match list positions
				// only as drawn by the last redrawRequiredData.
				int index = Integer.parseInt(indexText.getText());
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				controller.updateRequiredSystemData(kernelTaskTag, blockId, index, definitionCombo.getText());
			}
		});

		Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		Button removeDataButton = new Button(requiredDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");

		// Handles the clicking of the removeData button
		removeDataButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int index = Integer.parseInt(indexText.getText());
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				controller.removeRequiredSystemData(kernelTaskTag, blockId, index);
			}
		});

		// Content of a ScrolledComposite is not sized by its parent's layout, so packing is what
		// gives the rows their size. Without it, added rows would not be visible.
		requiredDataComposite.pack(true);
		requiredDataComposite.layout(true);
		requiredDataComposite.redraw();
	}

	/**
	 * Draws requiredSystemData fields of the requiredSystemData
	 * 
	 * @param requiredData defined in requiredData
	 * @param systemData data defined in systemData
	 */
	public void redrawRequiredData(List<String> requiredData, List<String> systemData) {
		// Rows are appended to the composite, so the old ones must be disposed first. Otherwise
		// every redraw would duplicate the list.
		eraseRequiredData();
		// Row i shows element i, so the index stored in each row is its position in requiredData.
		// An empty list leaves the section with no rows.
		for (int i = 0; i < requiredData.size(); i++) {
			addRequiredData(i, requiredData.get(i), systemData);
		}
	}

	/** Gives a dispose in on all components of the requiredComposite */
	public void eraseRequiredData() {
		for (Control c : requiredDataComposite.getChildren()) {
			c.dispose();
		}
	}

	/**
	 * Fills the block tags tree with the tags obtained by the controller.
	 * The blocks are sorted by their codes in descending order and each one
	 * is inserted at the top of the tree.
	 * 
	 * @param tags Information of the block tags tree to be created 
	 */
	public void fillBlockTagsTree(HashMap<String, List<String>> tags) {
		List<String> blocksList = new LinkedList<String>(tags.keySet());
		Collections.sort(blocksList, new Comparator<String>() {
			public int compare(String o1, String o2) {
				Integer blockId1 = Util.getCodeFromString(o1);
				Integer blockId2 = Util.getCodeFromString(o2);
				// Negating the comparison sorts in descending code order. Combined with the top
				// insertion below, the final display is ascending.
				return -blockId1.compareTo(blockId2);
			}
		});
		for (String block : blocksList) {
			// Each block is inserted at index 0, so the descending sort ends up in ascending order
			// on screen. Codes 3, 1, 2 sort to 3, 2, 1, and inserting each at the top gives 1, 2,
			// 3.
			TreeItem blockItem = new TreeItem(blockTagsTree, SWT.NONE, 0);
			blockItem.setText(block);

			for (String tag : tags.get(block)) {
				TreeItem tagItem = new TreeItem(blockItem, SWT.NONE);
				tagItem.setText(tag);
			}
		}
	}

	/**
	 * Fills the algorithmCombo with all the names of an algorithms 
	 * available from a block selected by the user on the BlockTagsTree. 
	 * It is called after the kernel be selected
	 * 
	 * @param algorithms List of names of algorithms available from a block selected by the user
	 * @param select     Algorithm name selected
	 */
	public void fillSelectionAlgorithm(List<String> algorithms, String select) {
		eraseAlgorithmComposite();
		// Create the combo
		algorithmCombo = new Combo(selectAlgorithmComposite, SWT.READ_ONLY);
		algorithmCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		String[] algs = new String[algorithms.size()];
		algorithms.toArray(algs);
		algorithmCombo.setItems(algs);
		// For a read-only combo, the shown text should be one of the items set above.
		algorithmCombo.setText(select);
		// The System Data Parameters button is enabled once an algorithm is already chosen. An
		// empty select leaves it as it was; nothing here disables it again.
		if (!select.equals("")) {
			systemDataParametersButton.setEnabled(true);
		}

		// Handles the selection of an item in the algorithm Combo
		algorithmCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (!isTagItemSelected()) {
					return;
				}
				int blockId = Util.getCodeFromString(blockTagsTree.getSelection()[0].getParentItem().getText());
				String kernelTaskTag = blockTagsTree.getSelection()[0].getText().split("[\\s]:[\\s]")[0];
				int algorithmCode = Util.getCodeFromString(algorithmCombo.getText());
				 
				// The algorithm data is created before its description is requested for the same
				// block and code.
				controller.createAlgorithmData(blockId, kernelTaskTag, algorithmCode);
				controller.fillAlgorithmDescription(algorithmCode, blockId);
				controller.drawAlgorithmParameters(blockId, kernelTaskTag);
				systemDataParametersButton.setEnabled(true);
			}
		});
		
		selectAlgorithmSection.setExpanded(true);
		selectAlgorithmComposite.layout(true);
		selectAlgorithmComposite.redraw();
	}

	/**
	 *  Handles the click on the algorithm description, showing the tasks list
	 * display to the user.
	 * 
	 * @param completedDescription Tasks tree description
	 * @param resumedDescription Tasks list description
	 */
	public void showDescription(List<AlgorithmTask> completedDescription, Map<String,List<AlgorithmTask>> resumedDescription) {
		algorithmDescriptionTree.removeAll();

		// The radio buttons decide which form is shown. If neither is selected, the tree is left
		// empty.
		if (algorithmDescriptionCompleteButton.getSelection()) {
			fillAlgorithmTree(completedDescription, null);

		} else if (algorithmDescriptionResumeButton.getSelection()) {
			for (String str : resumedDescription.keySet()) {
				// Each group is inserted at the top, so groups appear in the reverse of the map's
				// iteration order. Tasks inside a group keep list order.
				TreeItem strItem = new TreeItem(algorithmDescriptionTree, SWT.NONE, 0);
				strItem.setText(str);
				for (AlgorithmTask algorithmTask : resumedDescription.get(str)) {
					TreeItem taskItem = new TreeItem(strItem, SWT.NONE);
					taskItem.setText(algorithmTask.getTag() + " : " + algorithmTask.getDescription());
				}
			}
		}
	}

	/**
	 * Adds all the tasks of the algorithm to the tree and calls itself to 
	 * add the children of the task to the tree
	 * 
	 * @param algorithmTasks tasks which algorithm will be created.
	 * @param treeItem item to which the task will be added
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void fillAlgorithmTree(List<AlgorithmTask> algorithmTasks, TreeItem treeItem) {
		TreeItem item = treeItem;
		for (AlgorithmTask task : algorithmTasks) {
			String str = task.getTag();
			str += " : ";
			str += task.getDescription();
			if (treeItem != null) {
				item = new TreeItem(treeItem, SWT.NONE);
			} else {
				item = new TreeItem(algorithmDescriptionTree, SWT.NONE);
			}
			item.setText(str);
			// Recurses once per nesting level, so the tree depth mirrors the task hierarchy.
			if (task.getChildren().size() > 0) {
				// Raw cast passes the children as a List<AlgorithmTask>; the suppressed warnings
				// cover it.
				fillAlgorithmTree((List) task.getChildren(), item);
			}
		}
	}

	/** Gives a dispose to all components of the algorithmComposite. */
	public void eraseAlgorithmComposite() {
		for (Control c : selectAlgorithmComposite.getChildren()) {
			c.dispose();
		}
	}

	/** Removes all items of the algorithmDescriptionTree. */
	public void disposeAlgorithmDescription() {
		algorithmDescriptionTree.removeAll();
	}

	/** Gives a dispose to all components of the relationsComposite. */
	public void disposeRelations() {
		for (Control c : relationsComposite.getChildren()) {
			c.dispose();			
		}
	}

	/**
	 * Builds the parameters form of the algorithm, from its parameters file in its Parameters
	 * State, into parametersComposite. Each change goes to the controller under the block and the
	 * kernel task tag. A null algorithm, or one without parameters file, leaves the area empty.
	 */
	public void drawAlgorithmParameters(Algorithm algorithm, Map<Integer, ComponentData> algorithmProperties,
			final int blockCode, final String taskTag) {
		for (Control c : parametersComposite.getChildren()) {
			c.dispose();
		}
		if (algorithm != null && algorithm.getGuiFile() != null) {
			try {
				Builder b = new Builder(algorithm.writeGuiFile());
				b.setListComponentData(algorithmProperties);
				b.buildGUI(parametersComposite, algorithm.getGuiState());

				b.registerListener(new IComponentListener() {
					public void handle(IComponent component) {
						controller.setAlgorithmDataProperty(((AComponent) component).saveData(), blockCode, taskTag);
					}
				});
			} catch (GUIGeneratorException e) {
				Assert.showExceptionDlg(new AssertException("An error occurred while trying to open the Parameters of the Algorithm", e.getMessage()));
			}
		}
		form.getBody().layout(true, true);
	}

	/** 
	 * Updates the name of a block in the BlockTagsTree.
	 *
	 * @param itemLevel If block (0) 
	 * @param itemId   Component id
	 * @param itemNewName  Component name
	 */
	public void updateNameOfItem(int itemLevel, int itemId, String itemNewName) {
		// May be called after the view is closed, so the disposed tree is left alone.
		if (!blockTagsTree.isDisposed()) {
			for (TreeItem blockTreeItem : blockTagsTree.getItems()) {
				// Only top-level block items at BLOCK_LEVEL are searched; tag items are never
				// renamed here. The loop stops at the first matching code.
				if (itemLevel == BLOCK_LEVEL && Util.getCodeFromString(blockTreeItem.getText()) == itemId) {
					// The new text is rebuilt from code and name so that later code lookups on
					// this item still work.
					blockTreeItem.setText(Util.createStringFromNameAndCode(itemId, itemNewName));
					return;
				}
			}
		}
	}

	public EViewState getState() {
		return state;
	}
	
	/** 
	 * Sets the state of the view. This method verifies if the state 
	 * have changed and saves the new state. If the new state is READ_ONLY, 
	 * it calls the super class, the abstract class ({@link br.upe.dsc.mphyscas.core.view.AbstractView})
	 * to change the state and all editable items. If the new state is RESETED, 
	 * or MODIFIED it also calls the super class to make the editable items 
	 * editable. So, editable items are those shown in the colored header, 
	 * there is no editable item in this view
	 * 
	 * @param state new state
	 */
	public void setState(EViewState state) {
		EViewState oldState = this.state;
		// Setting the same state again is a no-op, so modifyState and the button toggling run only
		// on a real change.
		if (oldState.equals(state)) {
			return;
		} else {
			this.state = state;
		}
		super.modifyState(state);
		if (state == EViewState.READ_ONLY) {
			setEditable(false);
		} else {
			setEditable(true);
			// The state can change after the view's controls are gone, so buttons are touched only
			// while both still exist.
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

	/** 
	 * This class does not have editable items, but if it has it would be 
	 * necessary to modify this method
	 * 
	 * @param enable whether the items are editable
	 */
	private void setEditable(boolean enable) {
	}

	/**
	 * Asks the user whether the unsaved data should be saved before the view closes.
	 * @return A code indicating that the user has been asked and the choice
	 * 		for which view he/she wants
	 */
	public int promptToSaveOnClose() {
		// The user is asked only when there are unsaved modifications. Otherwise NO is returned,
		// so nothing is saved.
		if (getState().equals(EViewState.MODIFIED)) {
			int promptResult = Assert
					.showMessageBox(
							"MPhyScaS",
							"The data inserted in the Algorithm Configuration view is not saved. Do you want to save this data now?");
			switch (promptResult) {
				case SWT.YES:
					// YES lets the workbench go on and call doSave.
					return YES;
				case SWT.NO:
					// NO discards the pending data and unregisters this view's controller under ID
					// before closing.
					controller.cancelData();
					controller.removeController(ID);
					return NO;
				case SWT.CANCEL:
					return CANCEL;
				default:
					return DEFAULT;
			}
		}
		// No unsaved changes, so closing needs no save.
		return NO;
	}

	public void doSave(IProgressMonitor monitor) {
		controller.saveData();
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		// Dirty exactly while the state is MODIFIED, which is also when Apply and Cancel are
		// enabled.
		return getState().equals(EViewState.MODIFIED);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		// Always true, so the workbench consults promptToSaveOnClose on every close.
		return true;
	}
	
	@Override
	public IController getController() {
		return controller;
	}

	@Override
	public Form getForm() {
		return form;
	}

	public void setFocus() {
		form.setFocus();
	}

	@Override
	public void dispose() {
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	/**
	 * Whether a tag item, not a block item, is selected in the block tags tree.
	 */
	private boolean isTagItemSelected() {
		return blockTagsTree.getSelectionCount() > 0 && blockTagsTree.getSelection()[0].getParentItem() != null;
	}

}
