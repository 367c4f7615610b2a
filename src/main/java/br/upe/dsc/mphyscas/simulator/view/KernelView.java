package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.KernelViewController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The view used to display the Simulator's Kernel details.
 */
public class KernelView extends AbstractView {

	/** The View ID. */
	public static final String ID = "MPhyScaS.simulator.view.kernel";
	
	/** The name of the View. */
	public static final String NAME = "View Kernel";
	
	/** The Form's State. */
	private EViewState state;
	
	/** The Controller associated to this View. */
	private KernelViewController controller;
	
	/** The tool kit to be used with the form of this View. */
	private FormToolkit toolKit;
	
	/** The form that holds the contents of this View. */
	private Form form;
	
	/** The layout of the form. */
	private GridLayout formLayout;
	
	/** The layout used in the first Section of this view. */
	private GridLayout kernelLayout;
	
	/** The layout used in the second Section of this view. */
	private GridLayout kernelDescriptionLayout;
	
	/** The layout used for the composite that displays the 
	 * OK button.*/
	private GridLayout buttonsLayout;
	
	/** The Grid Data to be reused. */
	private GridData gd;

	/** The Section used to show the first Section of this view. */
	private Section kernelSection;
	
	/** The Section used to show the second Section of this view. */
	private Section kernelDescriptionSection;
	
	/** The Composite used to show the first Section of this view. */
	private Composite kernelComposite;
	
	/** The Composite used to show the second Section of this view. */
	private Composite kernelDescriptionComposite;

	/** The Composite used to show the the OK button. */
	private Composite buttonsComposite;

	/** This component is used to display the label that identifies the 
	 * component that shows the Code of the Kernel. */
	private Label codeLabel;
		
	/** This component shows the Code of the Kernel. */
	private Label code;

	/** This component is used to display the label that identifies the 
	 * component that shows the Name of the Kernel. */
	private Label nameLabel;
	
	/** This component shows the Name of the Kernel. */
	private Label name;
	
	/** Shows the Kernel Algorithm in a visual representation. */
	private Tree kernelDescriptionTree;

	/** The button used to finish the viewing of the Kernel.*/
	private Button okButton;
	
	/** Default Constructor. */
	public KernelView() {
		// The controller is created and bound before any widget exists. It reaches the widgets
		// only once createPartControl calls fillView at its end.
		this.controller = new KernelViewController(Activator.mainController);
		this.controller.setView(this);
		this.state = EViewState.RESETED;
	}
	
	/**
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		/* Creates a tool kit which is necessary
		 * to create the form */
		this.toolKit = new FormToolkit(parent.getDisplay());
		this.form = this.toolKit.createForm(parent);
		this.form.setText(NAME);
		// A single column, so the sections and the button row stack vertically.
		this.formLayout = new GridLayout(1, true);
		/* Add the form layout to the body of the form */
		this.form.getBody().setLayout(this.formLayout);
		
		// TODO decorate the form heading with some image
		this.toolKit.decorateFormHeading(this.form);

		// Section title
		this.kernelSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		// This style lacks Section.EXPANDED, so the section starts collapsed until
		// setExpanded(true) below.
		this.kernelSection.setText("Kernel");
		
		///////////////////////////// INSIDE OF THE KERNEL SECTION //////////////////////////////
		// Composite inside of the first Section
		this.kernelComposite = this.toolKit.createComposite(this.kernelSection, SWT.WRAP);
		// Two columns: a bold caption on the left and its value on the right. Create labels in
		// caption/value pairs.
		this.kernelLayout = new GridLayout(2, false);
		this.kernelComposite.setLayout(this.kernelLayout);

		// getting the system font data so I can set bold to some labels
		FontData fontData = this.form.getDisplay().getSystemFont().getFontData()[0];
		// set BOLD
		fontData.setStyle(SWT.BOLD);
		final Font boldFont = new Font(this.form.getDisplay(), fontData);
		this.form.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				boldFont.dispose();
			}
		});
		// Label that identifies the Code of the Kernel
		this.codeLabel = this.toolKit.createLabel(this.kernelComposite, "Code:", SWT.NONE);
		this.codeLabel.setFont(boldFont);
		// Both caption labels use this same style value so they align alike.
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.codeLabel.setLayoutData(gd);
		// Shows the Code of the Kernel
		this.code = this.toolKit.createLabel(this.kernelComposite, "", SWT.WRAP);
		// The value label grabs leftover width, and SWT.WRAP lets long text break over lines.
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(this.gd);
		this.code.setToolTipText("Shows the code of the Kernel");
		// Label that identifies the Name of the Kernel
		this.nameLabel = this.toolKit.createLabel(this.kernelComposite, "Name:", SWT.NONE);
		this.nameLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.nameLabel.setLayoutData(gd);
		// Shows the Name of the Kernel
		this.name = this.toolKit.createLabel(this.kernelComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.setToolTipText("Shows the name of the Kernel");

		this.toolKit.paintBordersFor(this.kernelComposite);
		// Add the Composite to the Section
		this.kernelSection.setClient(kernelComposite);
		this.kernelSection.setExpanded(true);
		
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 1;
		this.kernelSection.setLayoutData(this.gd);
		
		///////////////////////////// INSIDE OF THE DESCRIPTION SECTION //////////////////////////////
		// Section title
		this.kernelDescriptionSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		this.kernelDescriptionSection.setText("Kernel Description");
		
		// Composite for the Description Section 
		this.kernelDescriptionComposite = this.toolKit.createComposite(this.kernelDescriptionSection, SWT.WRAP);
		this.kernelDescriptionLayout = new GridLayout(2, false);
		this.kernelDescriptionComposite.setLayout(this.kernelDescriptionLayout);
		
		// Shows the Description of the Kernel
		this.kernelDescriptionTree = this.toolKit.createTree(this.kernelDescriptionComposite, SWT.BORDER);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.kernelDescriptionTree.setLayoutData(this.gd);
		this.kernelDescriptionTree.setToolTipText("Shows the description of the Kernel");
		
		this.toolKit.paintBordersFor(this.kernelDescriptionComposite);
		// Add the composite to the section
		this.kernelDescriptionSection.setClient(this.kernelDescriptionComposite);
		// Opens the section at start, since its style lacks Section.EXPANDED.
		this.kernelDescriptionSection.setExpanded(true);
		
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 2;
		this.kernelDescriptionSection.setLayoutData(this.gd);
		
		
		//////////////////////////////////////// BUTTONS ///////////////////////////////////////
		this.buttonsComposite = this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
		this.buttonsLayout = new GridLayout(2, false);
		this.buttonsComposite.setLayout(this.buttonsLayout);
		
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);
		
		// An empty filler composite takes the first of the row's two columns and pushes the OK
		// button to the right.
		Composite c = toolKit.createComposite(this.buttonsComposite, SWT.NONE);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(this.gd);
		
		this.okButton = new Button (this.buttonsComposite, SWT.PUSH);
		this.okButton.setText("     OK     ");
		this.okButton.setToolTipText("Close the view");
		this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		this.okButton.addListener(SWT.Selection, new Listener() {
			
			/**
			 * This method is fired when the OK button is pressed.
			 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
			 */
			@Override
			public void handleEvent(Event event) {
				// Closes the view through the workbench page rather than disposing widgets
				// directly.
				getViewSite().getPage().hideView(KernelView.this);
			}
		});
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(this.gd);
		
		// Borders are painted before the controller fills the view, and the controller runs last
		// because it writes into the labels and the tree.
		this.toolKit.paintBordersFor(this.buttonsComposite);
		
		// fill the view with kernel information
		this.controller.fillView();
	}
	
	/**
	 * Sets the kernel code and name. Both must be non-null, because SWT Label.setText rejects
	 * null. Each label gets a new GridData, since layout data must not be shared between controls.
	 */
	public void fillKernelDetails(String code, String name) {
		// set code
		this.code.setText(code);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(gd);
		this.code.pack(true);

		// set name
		this.name.setText(name);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.pack(true);
		
		// set the layout of the composite containing the kernel's details again
		// and re-paints it.
		this.kernelComposite.layout(true);
		this.kernelComposite.redraw();
	}
	
	/**
	 * Fills the tree with the given kernel tasks, recursing into their children.
	 * A null tree item clears the tree and adds the tasks at its root.
	 */
	public void fillKernelAlgorithmTree (java.util.List<KernelTask> kernelTasks, TreeItem treeItem) {
		// A null item marks the top-level call. Only that call clears the tree, so recursive calls
		// append beneath their parent item.
		if (treeItem == null) {
			this.kernelDescriptionTree.removeAll();
		}

		TreeItem item = treeItem;
		for (KernelTask task : kernelTasks) {
			String label = controller.getKernelTaskLabel(task);
			
			// The parent comes from the treeItem argument, not the loop variable, so every task in
			// one list becomes a sibling under the same parent.
			if (treeItem != null) {
				item = new TreeItem(treeItem, SWT.NONE);
			}
			else {
				item = new TreeItem (this.kernelDescriptionTree, SWT.NONE);
			}
			
			item.setText (label);
			
			if (task.getChildren().size() > 0) {
				// The raw cast lets the children be passed as a list of KernelTask. Every child
				// must actually be a KernelTask, or the for loop fails when it reads one. The
				// recursion adds children depth-first under the item just created.
				fillKernelAlgorithmTree ((java.util.List) task.getChildren(), item);
			}
		}
	}
	
	/** 
	 * {@inheritDoc}
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		this.form.setFocus();
	}
	
	/** 
	 * {@inheritDoc}
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		// The controller is released first, then the toolkit's resources, then the part itself.
		this.controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		super.dispose();
	}

	/** 
	 * {@inheritDoc}
	 * @see br.upe.dsc.mphyscas.core.view.AbstractView#getState()
	 */
	@Override
	public EViewState getState() {
		return this.state;
	}

	/** 
	 * {@inheritDoc}
	 * @see br.upe.dsc.mphyscas.core.view.AbstractView#setState(br.upe.dsc.mphyscas.core.view.EViewState)
	 */
	@Override
	public void setState(EViewState state) {
		// Unlike GroupsView, there is no early return for an unchanged state and no button update.
		// modifyState runs on every call.
		this.state = state;
		super.modifyState(state);
	}

	/**
	 * Use this method to enable the OK button
	 * @param enabled if true, then the button will be enabled for use
	 */
	public void setEditable (boolean enabled) {
		// Only the OK button is affected. setState in this class does not call this method.
		this.okButton.setEnabled(enabled);
	}
	
	/**
	 * {@inheritDoc}
	 * @see br.upe.dsc.mphyscas.core.view.AbstractView#getController()
	 */
	@Override
	public IController getController() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * @see br.upe.dsc.mphyscas.core.view.AbstractView#getForm()
	 */
	@Override
	public Form getForm() {
		return this.form;
	}

}
