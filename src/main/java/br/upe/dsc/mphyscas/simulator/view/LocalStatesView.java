package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.LocalStatesViewController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * 
 * <p>
 * View responsible to present the Local States Informations
 * </p>
 */
public class LocalStatesView extends AbstractView {

	/** The ID of the Local States View */
	public static final String ID = "MPhyScaS.simulator.view.localStates";

	/** The name of the Local States View */
	public static final String NAME = "View Local States";
	
	/** The state of the view */
	private EViewState state;
	
	/** The controller of the Local States View */
	private LocalStatesViewController controller = 
		new LocalStatesViewController(Activator.mainController);
	
	/** The form toolKit for creating Controls */
	private FormToolkit toolKit;
	
	/** The Local States View's main form */
	private Form form;
	
	/** The Local States View's main form layout */
	private GridLayout formLayout;
	
	/** The layout of the Local States List Composite */
	private GridLayout localStatesLayout;
	
	/** The layout of the description Composite */
	private GridLayout descriptionLayout;
	
	/** The layout of the buttons Composite */ 
	private GridLayout buttonsLayout;
	
	/** A GridData to set LayoutData in runtime */
	private GridData gd;
	
	/** The Local States List section */
	private Section localStatesListSection; 
	
	/** The Local States Description section */
	private Section descriptionSection;
	
	/** The Local States List Composite */
	private Composite localStatesListComposite;
	
	/** The Description Composite */
	private Composite descriptionComposite;
	
	/** The buttons Composite */
	private Composite buttonsComposite;
	
	/** The Local States List */
	private List localStatesList;
	
	/** The code label */
	private Label codeLabel;
	
	/** The label to shows the code */
	private Label code;
	
	/** The name label */
	private Label nameLabel;
	
	/** The label to shows the name */
	private Label name;
	
	/** The description label */
	private Label descriptionLabel;
	
	/** The label to shows the description */
	private Label description;

	/** The type label */
	private Label typeLabel;
	
	/** The label to shows the type */
	private Label type;
	
	/** The contribuing phenomena label */
	private Label contributingPhenomenaLabel;
	
	/** The label to shows the contributing phenomena */
	private Label contributingPhenomena;
	
	/** The groupTasks label */
	private Label groupTasksLabel;
	
	/** The label to shows the groupTasks */
	private Label groupTasks;
	
	/** The group owner label */
	private Label groupOwnerLabel;
	
	/** The label to shows the group owner */
	private Label groupOwner;
	
	/** The block owner label */
	private Label blockOwnerLabel;
	
	/** The label to shows the block owner */
	private Label blockOwner;
	
	/** The OK button */
	private Button okButton;
	
	/** The bold font shared by the caption labels */
	private Font boldFont;

	/**
	 * Creates the view, registers it in its controller and resets its state.
	 */
	public LocalStatesView() {
		super();
		// The controller field is initialised before this body runs, so the controller can be
		// given its view here. The state starts as RESETED and stays so until setState is called.
		this.controller.setView(this);
		this.state = EViewState.RESETED;
	}
	

	/**
	 * {@inheritDoc}
	 */
	public void createPartControl(Composite parent) {
		// Creating all the widgets
		this.toolKit = new FormToolkit(parent.getDisplay());
		this.form = this.toolKit.createForm(parent);
		this.form.setText(NAME);
		// Three equal columns: the list section takes one, the description section two and the
		// buttons bar all three, so the spans set below must add up to three per row.
		this.formLayout = new GridLayout(3, true);
		this.form.getBody().setLayout(this.formLayout);
		toolKit.decorateFormHeading(this.form);
		
		//Local States List Section
		this.localStatesListSection = 
			this.toolKit.createSection(this.form.getBody(), Section.TITLE_BAR | Section.TWISTIE);
		this.localStatesListSection.setText("Local States List");
		this.localStatesListComposite =
			this.toolKit.createComposite(this.localStatesListSection, SWT.WRAP);
		this.localStatesLayout = new GridLayout();
		this.localStatesListComposite.setLayout(this.localStatesLayout);
		this.localStatesList = new List(this.localStatesListComposite,
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// SWT layout data must not be shared between controls, so a fresh GridData is created
		// before every setLayoutData call. Reusing gd would also change the settings of the
		// control that got it earlier.
		this.gd = new GridData(GridData.FILL_BOTH);
		this.localStatesList.setLayoutData(this.gd);
		this.localStatesList.setToolTipText("This list shows the Local States of the simulator");
		this.localStatesList.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				// Only the first selected entry is used. An empty selection is ignored, and the
				// details keep their previous text.
				String[] selection = LocalStatesView.this.localStatesList.getSelection();
				if (selection.length > 0) {
					// The entry text is turned back into the Local State code here, so the entries
					// given to fillLocalStatesList must be in the form Util.getCodeFromString
					// reads.
					int localStateId = Util.getCodeFromString(selection[0]);
					LocalStatesView.this.controller.fillLocalStateDetails(localStateId);
				}
			}
			
		});
		this.toolKit.paintBordersFor(this.localStatesListComposite);
		this.localStatesListSection.setClient(this.localStatesListComposite);
		this.localStatesListSection.setExpanded(true);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		this.localStatesListSection.setLayoutData(this.gd);
		
		//Description Section
		this.descriptionSection = this.toolKit.createSection(this.form.getBody(), 
				Section.TITLE_BAR | Section.TWISTIE);
		this.descriptionSection.setText("Description");
		this.descriptionComposite = this.toolKit.createComposite(this.descriptionSection, 
				SWT.WRAP);
		// Two columns hold caption and value pairs. Each caption must be created right before its
		// value, because GridLayout places children in creation order, and a missing or swapped
		// widget shifts every later row.
		this.descriptionLayout = new GridLayout(2, false);
		this.descriptionComposite.setLayout(this.descriptionLayout);
		// A bold copy of the system font's first FontData. The single Font built from it is shared
		// by all caption labels below.
		FontData boldFontData = this.form.getDisplay().getSystemFont().getFontData()[0];
		boldFontData.setStyle(SWT.BOLD);
		this.boldFont = new Font(this.form.getDisplay(), boldFontData);
		
		this.codeLabel = this.toolKit.createLabel(this.descriptionComposite, "Code:", SWT.NONE);
		this.codeLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.codeLabel.setLayoutData(this.gd);
		
		this.code = this.toolKit.createLabel(this.descriptionComposite, "",
				SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(this.gd);
		this.code.setToolTipText("Shows the code of the selected Local State");


		this.nameLabel = this.toolKit.createLabel(this.descriptionComposite, "Name:", SWT.NONE);
		this.nameLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.nameLabel.setLayoutData(this.gd);
		
		this.name = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(this.gd);
		this.name.setToolTipText("Shows the name of the selected Local State");

		this.descriptionLabel = this.toolKit.createLabel(this.descriptionComposite, "Description:",
				SWT.NONE);
		this.descriptionLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.descriptionLabel.setLayoutData(this.gd);
		
		this.description = this.toolKit.createLabel(this.descriptionComposite, "", 
				SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(this.gd);
		this.description.setToolTipText("Shows the description of the selected Local State");

		this.typeLabel = this.toolKit.createLabel(this.descriptionComposite, "Type:", SWT.NONE);
		this.typeLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.typeLabel.setLayoutData(this.gd);
		
		this.type = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.type.setLayoutData(this.gd);
		this.type.setToolTipText("Shows the type of the selected Local State");
		
		this.contributingPhenomenaLabel = this.toolKit.createLabel(this.descriptionComposite, 
				"Contributing Phenomena:", SWT.NONE);
		this.contributingPhenomenaLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.contributingPhenomenaLabel.setLayoutData(this.gd);
		
		this.contributingPhenomena = this.toolKit.createLabel(this.descriptionComposite,
				"", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.contributingPhenomena.setLayoutData(this.gd);
		this.contributingPhenomena.setToolTipText("Shows the contributing Phenomena of" +
				" the selected Local State");
		
		this.groupTasksLabel = this.toolKit.createLabel(this.descriptionComposite, 
				"GroupTasks:", SWT.NONE);
		this.groupTasksLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupTasksLabel.setLayoutData(this.gd);
		
		this.groupTasks = this.toolKit.createLabel(this.descriptionComposite,
				"", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupTasks.setLayoutData(this.gd);
		this.groupTasks.setToolTipText("Shows the Group Tasks that uses the Local State");
		
		this.groupOwnerLabel = this.toolKit.createLabel(this.descriptionComposite, 
				"Group Owner:", SWT.NONE);
		this.groupOwnerLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupOwnerLabel.setLayoutData(this.gd);
		
		this.groupOwner = this.toolKit.createLabel(this.descriptionComposite,
				"", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupOwner.setLayoutData(this.gd);
		this.groupOwner.setToolTipText("Shows the Group owner of the Local State");
		
		this.blockOwnerLabel = this.toolKit.createLabel(this.descriptionComposite, 
				"Block Owner:", SWT.NONE);
		this.blockOwnerLabel.setFont(boldFont);
		this.blockOwnerLabel.setText("Block Owner:");
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.blockOwnerLabel.setLayoutData(this.gd);
		
		this.blockOwner = this.toolKit.createLabel(this.descriptionComposite,
				"", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.blockOwner.setLayoutData(this.gd);
		this.blockOwner.setToolTipText("Shows the Block owner of the Local State");
		
		this.toolKit.paintBordersFor(this.descriptionComposite);
		this.descriptionSection.setClient(this.descriptionComposite);
		this.descriptionSection.setExpanded(true);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 2;
		this.descriptionSection.setLayoutData(this.gd);
		
		// Buttons
		this.buttonsComposite = this.toolKit.createComposite(this.form.getBody(),
				SWT.BORDER | SWT.WRAP);
		this.buttonsLayout = new GridLayout(2, false);
		this.buttonsComposite.setLayout(this.buttonsLayout);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);
		
		// The spacer takes the spare width of the first column, so the OK button in the second
		// column sits at the right edge.
		Composite spacer = this.toolKit.createComposite(this.buttonsComposite, SWT.NONE);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		spacer.setLayoutData(this.gd);
		
		this.okButton = new Button(this.buttonsComposite, SWT.PUSH);
		this.okButton.setText("     OK     ");
		this.okButton.setToolTipText("Close the view");
		this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		this.okButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// Hiding the view closes it, which leads to dispose and so to the release of the
				// controller's resources.
				LocalStatesView.this.getViewSite().getPage().hideView(LocalStatesView.this);
			}
			
		});
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(this.gd);
		this.toolKit.paintBordersFor(this.buttonsComposite);
				
		
		// Called last because the controller fills the list and the details through this view, and
		// every widget must exist by then.
		this.controller.fillView();

	}

	/**
	 * Adds the given entries to the Local States List.
	 * 
	 * @param localStatesList the entries to add
	 */
	public void fillLocalStatesList(java.util.List<String> localStatesList) {
		// Entries are appended and never replaced. Calling this twice shows every entry twice, and
		// a null list throws NullPointerException.
		for (String localState : localStatesList) {
			this.localStatesList.add(localState);
		}
	}

	/**
	 * Shows the details of the selected Local State.
	 * 
	 * @param code
	 * @param name
	 * @param description
	 * @param type
	 * @param contributingPhenomena 
	 * @param groupOwner
	 * @param blockOwner 
	 * @param groupTasks 
	 */
	public void fillLocalStateDetails(String code, String name, String description, String type, 
			java.util.List<String> contributingPhenomena, String groupOwner, String blockOwner, 
			java.util.List<String> groupTasks) {
		// SWT labels reject null text, so every String argument must be non-null. Both lists must
		// be non-null too, but may be empty.
		this.code.setText(code);
		// Each value label gets fresh layout data and is packed, so its size follows the new text
		// before the composite is laid out again.
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(this.gd);
		this.code.pack(true);
		
		this.name.setText(name);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(this.gd);
		this.name.pack(true);
		
		this.description.setText(description);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(this.gd);
		this.description.pack(true);
		
		this.type.setText(type);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.type.setLayoutData(this.gd);
		this.type.pack(true);
		
		// Items are joined with a newline between them and none after the last, e.g. ["A", "B"]
		// becomes "A\nB". An empty list leaves the label blank.
		this.contributingPhenomena.setText("");
		for (int i = 0; i < contributingPhenomena.size(); i++) {
			this.contributingPhenomena.setText(this.contributingPhenomena.getText() + 
					contributingPhenomena.get(i) +
					(i != (contributingPhenomena.size() - 1) ? "\n" : ""));
		}
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.contributingPhenomena.setLayoutData(this.gd);
		this.contributingPhenomena.pack(true);
		
		this.groupOwner.setText(groupOwner);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupOwner.setLayoutData(this.gd);
		this.groupOwner.pack(true);
		
		this.blockOwner.setText(blockOwner);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.blockOwner.setLayoutData(this.gd);
		this.blockOwner.pack(true);
		
		// Same joining as for the contributing phenomena: newline between items, blank for an
		// empty list.
		this.groupTasks.setText("");
		for (int i = 0; i < groupTasks.size(); i++) {
			this.groupTasks.setText(this.groupTasks.getText() + 
					groupTasks.get(i) +
					(i != (groupTasks.size() - 1) ? "\n" : ""));
		}
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupTasks.setLayoutData(this.gd);
		this.groupTasks.pack(true);
		
		// layout(true) drops cached sizes so the grid adapts to the repacked labels, and redraw
		// then repaints the section.
		this.descriptionComposite.layout(true);
		this.descriptionComposite.redraw();
	}

	/**
	 * Clears the details of the Local State.
	 */
	public void eraseLocalStateDetails() {
		// Only the texts are cleared. Sizes and layout stay as the last fill left them, and the
		// list keeps its entries.
		this.code.setText("");
		this.name.setText("");
		this.description.setText("");
		this.type.setText("");
		this.contributingPhenomena.setText("");
		this.groupOwner.setText("");
		this.blockOwner.setText("");
		this.groupTasks.setText("");
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setFocus() {
		this.form.setFocus();		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// The controller is released first, then the toolkit's resources and the bold font, then
		// the part itself.
		this.controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		this.boldFont.dispose();
		super.dispose();
	}

	/**
	 * Gets the field value.
	 * 
	 * @return the state
	 */
	public EViewState getState() {
		return this.state;
	}

	/**
	 * Sets the field value.
	 * 
	 * @param state The state to set.
	 */
	public void setState(EViewState state) {
		this.state = state;
		// The state is kept here for getState and is also handed to the base class.
		super.modifyState(state);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setEditable(boolean enabled) {
		// Only the OK button follows the editable flag; the list stays selectable.
		this.okButton.setEnabled(enabled);
	}

	/**
	 * @return the controller
	 */
	public IController getController() {
		return controller;
	}

	/**
	 * {@inheritDoc}
	 */
	public Form getForm() {
		return form;
	}
	
	

}
