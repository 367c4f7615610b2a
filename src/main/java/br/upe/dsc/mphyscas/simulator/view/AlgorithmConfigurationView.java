/*
 * An Eclipse workbench view built with SWT Forms that browses algorithm configuration without
 * editing it. It shows a tree of blocks with their kernel tasks, the code and name of an
 * algorithm, a tree of algorithm tasks, and group and quantity-task pairs. The constructor creates
 * the controller and gives it this view. createPartControl builds every widget and then asks the
 * controller to fill the view. Selecting a kernel task passes its tag to the controller and then
 * requests algorithm tasks using the number shown in the code label. Selecting an algorithm task
 * passes both selected tags to the controller. Tags are read back by splitting item text at " : ",
 * the separator the fill methods write.
 */
package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.AlgorithmConfigurationViewController;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class AlgorithmConfigurationView extends AbstractView {

	/**
	 * Besides naming the view, this id is the key used in dispose to remove the controller from
	 * the main controller's list.
	 */
	public static final String ID = "MPhyScaS.simulator.view.algorithmConfiguration";

	public static final String NAME = "View Algorithm Configuration";

	/**
	 * Starts as RESETED; setState keeps this copy and also forwards the value to
	 * AbstractView.modifyState.
	 */
	private EViewState state;

	private AlgorithmConfigurationViewController controller;

	private FormToolkit toolKit;

	private Form form;

	private GridLayout formLayout, kernelTasksLayout, algorithmLayout, algorithmTasksLayout, quantityTasksLayout,
			buttonsLayout;

	/**
	 * A scratch reference that is reassigned before each use. Every control gets its own new
	 * GridData, because SWT layout data must not be shared between controls.
	 */
	private GridData gd;

	private Section kernelTasksSection, algorithmSection, algorithmTasksSection, quantityTasksSection;

	private Composite kernelTasksComposite, algorithmComposite, algorithmTasksComposite, quantityTasksComposite,
			buttonsComposite;

	private Tree kernelTasksTree, algorithmTasksTree;

	private Label codeLabel, code, nameLabel, name;

	private Button okButton;

	private Font boldFont;

	public AlgorithmConfigurationView() {
		super();
		// The controller is created and linked to the view before any widget exists. Widgets are
		// only built later in createPartControl.
		this.controller = new AlgorithmConfigurationViewController(Activator.mainController);
		this.controller.setView(this);
		this.state = EViewState.RESETED;
	}

	@Override
	public void createPartControl(Composite parent) {

		// Create form tool kit and form
		this.toolKit = new FormToolkit(parent.getDisplay());
		this.form = this.toolKit.createForm(parent);
		this.form.setText(NAME);
		// There are three equal columns. Kernel tasks sit in column 1 and span two rows. Algorithm
		// spans columns 2 and 3 of row 1. Algorithm tasks and quantity tasks take columns 2 and 3
		// of row 2. The buttons span all three columns in row 3.
		this.formLayout = new GridLayout(3, true);
		this.form.getBody().setLayout(this.formLayout);
		this.toolKit.decorateFormHeading(this.form);

		/* Section with Kernel Tasks */
		// Initialize kernel tasks section
		this.kernelTasksSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE
				| Section.TITLE_BAR);
		this.kernelTasksSection.setText("Kernel Tasks");

		// Initialize kernel tasks composite
		this.kernelTasksComposite = this.toolKit.createComposite(this.kernelTasksSection, SWT.WRAP);
		this.kernelTasksLayout = new GridLayout(1, false);
		this.kernelTasksComposite.setLayout(this.kernelTasksLayout);

		// Initialize kernel tasks tree
		this.kernelTasksTree = this.toolKit.createTree(this.kernelTasksComposite, SWT.BORDER);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.kernelTasksTree.setLayoutData(this.gd);
		this.kernelTasksTree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Takes the first selected item. The tree has no SWT.MULTI style, so it holds at
				// most one selection.
				TreeItem selectedItem = AlgorithmConfigurationView.this.kernelTasksTree.getSelection()[0];
				// Top-level items are blocks. Only their child items, the kernel tasks, trigger
				// loading.
				if (selectedItem.getParentItem() != null) {
					// The text before the first whitespace-colon-whitespace is the tag. For
					// example, "solve : Linear solver" gives "solve".
					AlgorithmConfigurationView.this.controller.fillAlgorithm(selectedItem.getText().split(
							"[\\s]:[\\s]")[0]);
					// The code label is read right after the controller call. If it is empty, no
					// algorithm tasks are requested; otherwise its text is parsed as an int
					// algorithm code.
					if (!AlgorithmConfigurationView.this.code.getText().equals("")) {
						int algorithmCode = Integer.parseInt(AlgorithmConfigurationView.this.code.getText());
						AlgorithmConfigurationView.this.controller.fillAlgorithmTasks(algorithmCode);
					}
				}
			}
		});

		this.toolKit.paintBordersFor(this.kernelTasksComposite);
		this.kernelTasksSection.setClient(this.kernelTasksComposite);
		this.kernelTasksSection.setExpanded(true);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 2;
		this.kernelTasksSection.setLayoutData(this.gd);

		/* Section with Algorithm */
		// Create algorithm section
		this.algorithmSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		this.algorithmSection.setText("Algorithm");

		// Create algorithm composite
		this.algorithmComposite = this.toolKit.createComposite(this.algorithmSection, SWT.WRAP);
		this.algorithmLayout = new GridLayout(2, false);
		this.algorithmComposite.setLayout(this.algorithmLayout);

		// The bold variant is derived from the first FontData of the system font. This view owns
		// the font: it is shared by the Code, Name, Group and Quantity Task labels and released in
		// dispose.
		FontData boldFontData = this.form.getDisplay().getSystemFont().getFontData()[0];
		boldFontData.setStyle(SWT.BOLD);
		this.boldFont = new Font(this.form.getDisplay(), boldFontData);

		// Create code label
		this.codeLabel = this.toolKit.createLabel(this.algorithmComposite, "Code:", SWT.NONE);
		this.codeLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.codeLabel.setLayoutData(this.gd);

		// Create code
		this.code = this.toolKit.createLabel(this.algorithmComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(this.gd);
		this.code.setToolTipText("Shows the code of the Algorithm");

		// Create name label
		this.nameLabel = this.toolKit.createLabel(this.algorithmComposite, "Name:", SWT.NONE);
		this.nameLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.nameLabel.setLayoutData(this.gd);

		// Create name
		this.name = this.toolKit.createLabel(this.algorithmComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(this.gd);
		this.name.setToolTipText("Shows the name of the Algorithm");

		this.toolKit.paintBordersFor(this.algorithmComposite);
		this.algorithmSection.setClient(this.algorithmComposite);
		this.algorithmSection.setExpanded(true);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 2;
		this.algorithmSection.setLayoutData(this.gd);

		/* Section with Algorithm Tasks */
		// Initialize algorithm tasks section
		this.algorithmTasksSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE
				| Section.TITLE_BAR);
		this.algorithmTasksSection.setText("Algorithm Tasks");

		// Initialize algorithm tasks composite
		this.algorithmTasksComposite = this.toolKit.createComposite(this.algorithmTasksSection, SWT.WRAP);
		this.algorithmTasksLayout = new GridLayout(1, false);
		this.algorithmTasksComposite.setLayout(this.algorithmTasksLayout);

		// Initialize algorithm tasks tree
		this.algorithmTasksTree = this.toolKit.createTree(this.algorithmTasksComposite, SWT.BORDER);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.algorithmTasksTree.setLayoutData(this.gd);
		this.algorithmTasksTree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TreeItem selectedItem = AlgorithmConfigurationView.this.algorithmTasksTree.getSelection()[0];
				// Reads the current selection of the kernel tree as well, so the quantity-task
				// request carries the kernel tag and the algorithm task tag. The algorithm task's
				// text is split the same way at any tree depth.
				TreeItem kernelItem = AlgorithmConfigurationView.this.kernelTasksTree.getSelection()[0];
				AlgorithmConfigurationView.this.controller.fillQuantityTasks(kernelItem.getText().split("[\\s]:[\\s]")[0], selectedItem.getText().split("[\\s]:[\\s]")[0]);
			}
		});

		this.toolKit.paintBordersFor(this.algorithmTasksComposite);
		this.algorithmTasksSection.setClient(this.algorithmTasksComposite);
		this.algorithmTasksSection.setExpanded(true);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.algorithmTasksSection.setLayoutData(this.gd);
		
		/* Section with Quantity Tasks */
		// Initialize quantity tasks section
		this.quantityTasksSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE
				| Section.TITLE_BAR);
		this.quantityTasksSection.setText("Quantity Tasks");

		// Initialize quantity tasks composite
		this.quantityTasksComposite = this.toolKit.createComposite(this.quantityTasksSection, SWT.WRAP);
		// Two columns, so each group and quantity task appears as a bold caption followed by its
		// value. The separators span both columns.
		this.quantityTasksLayout = new GridLayout(2, false);
		this.quantityTasksComposite.setLayout(this.quantityTasksLayout);
		
		this.toolKit.paintBordersFor(this.quantityTasksComposite);
		this.quantityTasksSection.setClient(this.quantityTasksComposite);
		this.quantityTasksSection.setExpanded(true);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.quantityTasksSection.setLayoutData(this.gd);

		/* Buttons composite */
		this.buttonsComposite = this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
		this.buttonsLayout = new GridLayout(2, false);
		this.buttonsComposite.setLayout(this.buttonsLayout);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);

		// An empty filler that grabs the spare horizontal space, pushing the OK button to the
		// right edge.
		Composite c = this.toolKit.createComposite(this.buttonsComposite, SWT.NONE);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(this.gd);

		// Creates OK Button
		this.okButton = new Button(this.buttonsComposite, SWT.PUSH);
		this.okButton.setText("     OK     ");
		this.okButton.setToolTipText("Close the view");
		this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		this.okButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Closing only hides the view from the workbench page; dispose then releases its
				// resources.
				AlgorithmConfigurationView.this.getViewSite().getPage().hideView(AlgorithmConfigurationView.this);
			}
		});
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(this.gd);

		// Paint borders for the buttons composite
		this.toolKit.paintBordersFor(this.buttonsComposite);

		// Called last, so every tree and label already exists when filling begins.
		this.controller.fillView();
	}

	/**
	 * Map keys are block ids written as decimal strings. Each key becomes a top-level item, and
	 * each KernelTask becomes a child with text "tag : description". The tree is not cleared
	 * first, so repeated calls append items. A non-numeric key raises NumberFormatException during
	 * sorting or parsing.
	 */
	public void fillKernelTasks(Map<String, List<KernelTask>> kernelTasks) {
		List<String> blocksList = new LinkedList<String>(kernelTasks.keySet());
		// Sorting compares the keys as numbers, not text. So "2" comes before "10", which a plain
		// string sort would reverse.
		Collections.sort(blocksList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				Integer blockId1 = Integer.parseInt(o1);
				Integer blockId2 = Integer.parseInt(o2);
				return blockId1.compareTo(blockId2);
			}
		});
		for (String blockStr : blocksList) {
			int blockId = Integer.parseInt(blockStr);
			Block block = BuilderData.getInstance().getBlock(blockId);
			// The block's display text comes from Util using the parsed id and the name of the
			// block that BuilderData holds for that id.
			TreeItem blockItem = new TreeItem(this.kernelTasksTree, 0);
			blockItem.setText(Util.createStringFromNameAndCode(blockId, block.getName()));
			for (KernelTask kernelTask : kernelTasks.get(blockStr)) {
				TreeItem taskItem = new TreeItem(blockItem, 0);
				taskItem.setText(kernelTask.getTag() + " : " + kernelTask.getDescription());
			}
		}
	}

	/**
	 * The code and name labels were sized when their text was empty. Each label therefore gets
	 * fresh layout data and is packed, and the composite is laid out again so the new text width
	 * is shown.
	 */
	public void fillAlgorithm(String code, String name) {
		this.code.setText(code);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(this.gd);
		this.code.pack(true);
		this.name.setText(name);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(this.gd);
		this.name.pack(true);
		this.algorithmComposite.layout(true);
		this.algorithmComposite.redraw();
	}
	
	/**
	 * Only clears the text. The labels keep their last packed size until fillAlgorithm lays them
	 * out again.
	 */
	public void eraseAlgorithm() {
		this.code.setText("");
		this.name.setText("");
	}
	
	/**
	 * Fills recursively. A null treeItem puts items at the root of the algorithm tasks tree;
	 * otherwise they go under treeItem. Each task's non-empty children are added one level deeper,
	 * so task A with child B gives root A with B beneath it. Existing items stay, so callers clear
	 * with eraseAlgorithmTasks first.
	 */
	public void fillAlgorithmTasks(List<AlgorithmTask> algorithmTasks, TreeItem treeItem) {
		if(treeItem != null) {
			for(AlgorithmTask algorithmTask : algorithmTasks) {
				TreeItem item = new TreeItem(treeItem, SWT.NONE);
				String itemStr = algorithmTask.getTag() + " : " + algorithmTask.getDescription();
				item.setText(itemStr);
				// The children list is passed through a raw List cast, so its elements are treated
				// as AlgorithmTask objects in the recursive call.
				if(!algorithmTask.getChildren().isEmpty())
					fillAlgorithmTasks((List) algorithmTask.getChildren(), item);
			}
		} else {
			for(AlgorithmTask algorithmTask : algorithmTasks) {
				TreeItem item = new TreeItem(this.algorithmTasksTree, SWT.NONE);
				String itemStr = algorithmTask.getTag() + " : " + algorithmTask.getDescription();
				item.setText(itemStr);
				if(!algorithmTask.getChildren().isEmpty())
					fillAlgorithmTasks((List) algorithmTask.getChildren(), item);
			}
		}
	}

	/**
	 * Removes every item at every level, since disposing a root item also removes its children.
	 */
	public void eraseAlgorithmTasks() {
		this.algorithmTasksTree.removeAll();
	}
	
	/**
	 * Starts by disposing all previous rows. Each map entry then adds four labels: two captions
	 * and two values. Rows appear in the map's iteration order.
	 */
	public void fillQuantityTasks(Map<String, String> quantityTasks) {
		this.eraseQuantityTasks();
		int count = quantityTasks.keySet().size();
		for(String groupStr : quantityTasks.keySet()) {
			// Create group label
			Label groupLabel = this.toolKit.createLabel(this.quantityTasksComposite, "Group:", SWT.NONE);
			groupLabel.setFont(boldFont);
			this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
			groupLabel.setLayoutData(this.gd);

			// Create group
			Label group = this.toolKit.createLabel(this.quantityTasksComposite, groupStr, SWT.WRAP);
			this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
			this.gd.grabExcessHorizontalSpace = true;
			group.setLayoutData(this.gd);

			// Create quantity task label
			Label quantityTaskLabel = this.toolKit.createLabel(this.quantityTasksComposite, "Quantity Task:", SWT.NONE);
			quantityTaskLabel.setFont(boldFont);
			this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
			quantityTaskLabel.setLayoutData(this.gd);

			// Create quantity task
			Label quantityTask = this.toolKit.createLabel(this.quantityTasksComposite, quantityTasks.get(groupStr), SWT.WRAP);
			this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
			this.gd.grabExcessHorizontalSpace = true;
			quantityTask.setLayoutData(this.gd);
			
			// Pre-decrementing the remaining count adds a separator after every group except the
			// last. For example, three groups give counts 2, 1 and 0, so two separators are drawn.
			if(--count != 0) {
				// Create line
				Label separator = this.toolKit.createSeparator(this.quantityTasksComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
				this.gd = new GridData(GridData.FILL_HORIZONTAL);
				this.gd.horizontalSpan = 2;
				separator.setLayoutData(this.gd);
			}
			
			// Lays out and redraws after each group rather than once at the end; the final pass
			// covers all the rows.
			this.quantityTasksComposite.layout(true);
			this.quantityTasksComposite.redraw();
		}
	}
	
	/**
	 * Disposes every child control, including the separators, leaving the composite empty but
	 * still in use.
	 */
	public void eraseQuantityTasks() {
		for(Control c : this.quantityTasksComposite.getChildren())
			c.dispose();
	}
	
	@Override
	public void setFocus() {
		this.form.setFocus();
	}

	/**
	 * The controller is released and removed from the main controller's list before the toolkit
	 * and the bold font are disposed. Then the superclass finishes disposing the view.
	 */
	@Override
	public void dispose() {
		this.controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		this.boldFont.dispose();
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
	 * The OK button is the only control affected. The trees and labels respond to selection
	 * whatever this flag is.
	 */
	public void setEditable(boolean enabled) {
		this.okButton.setEnabled(enabled);
	}

	@Override
	public IController getController() {
		return null;
	}

	@Override
	public Form getForm() {
		return this.form;
	}
}
