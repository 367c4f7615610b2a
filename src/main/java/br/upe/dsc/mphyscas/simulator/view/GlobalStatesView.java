/*
 * Shows the simulator's global states as a selectable list beside a panel of detail labels, with
 * an OK button that closes the view. The constructor creates a GlobalStatesViewController and
 * hands it this view, and createPartControl builds every widget before asking the controller to
 * fill the view. Selecting an entry reads the code back out of the displayed string and asks the
 * controller for that state's details. The public fill and erase methods write into the widgets,
 * so they may only run after createPartControl has built them. On dispose the controller frees its
 * resources and is removed from the main controller's list under ID.
 */
package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.GlobalStatesViewController;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Class that implements the View Global States.
 * 
 */
public class GlobalStatesView extends AbstractView {
	
	/** The ID view. */
	public static final String ID = "MPhyScaS.simulator.view.globalStates";
	
	/** The view title. */
	public static final String NAME = "View Global States";
	
	/**
	 * Lifecycle state of the view; it starts as RESETED in the constructor and changes only
	 * through setState, which also forwards it to AbstractView.
	 */
	private EViewState state;
	/** The view controller. */
	private GlobalStatesViewController controller;
	/** The tool kit. */
	private FormToolkit toolKit;
	
	/** The form. */
	private Form form;
	
	/** The form layout. */
	private GridLayout formLayout;
	
	/** The layout of the Global States list composite. */
	private GridLayout globalStatesLayout;
	
	/**
	 * Two unequal columns: the bold caption on the left and its value on the right.
	 */
	private GridLayout descriptionLayout;

	/** The layout of the buttons composite. */
	private GridLayout buttonsLayout;
	
	/** The layout used in the interface components. */
	private GridData gd;
	
	/** The Global States list section. */
	private Section globalStatesListSection;
	
	/**
	 * Holds the details of the selected global state and spans two of the form's three columns.
	 */
	private Section descriptionSection;
	
	private Composite globalStatesListComposite;
	
	/**
	 * Filled with caption/value label pairs, one pair per grid row.
	 */
	private Composite descriptionComposite;

	/**
	 * Spans all three form columns; an empty filler composite in its first column pushes the OK
	 * button to the right edge.
	 */
	private Composite buttonsComposite;

	/** The list that shows the Global States of the simulator. */
	private List globalStatesList;

	/** The OK button in Global Sates View. */
	private Button okButton;

	/**
	 * Caption labels such as this one are bold and never change; their value partners are filled
	 * by fillGlobalStateDetails.
	 */
	private Label codeLabel;
	
	private Label code;
	
	private Label nameLabel;
	
	private Label name;
	
	private Label descriptionLabel;
	
	private Label description;
	
	private Label typeLabel;
	
	private Label type;
	
	private Label contributingPhenomenaLabel;
	
	/**
	 * Holds one phenomenon per line, joined with newlines in fillGlobalStateDetails.
	 */
	private Label contributingPhenomena;
	
	private Label groupTasksLabel;

	/**
	 * Holds one group task per line, built the same way as contributingPhenomena.
	 */
	private Label groupTasks;

	private Label groupOwnerLabel;

	private Label groupOwner;

	private Label blockOwnerLabel;

	private Label blockOwner;
	
	/**
	 * Instantiates a new global states view and its controller.
	 */
	public GlobalStatesView() {
		super();
		// The controller is created here, not in createPartControl, so getController works before
		// any widgets exist, and setView lets the controller reach this view's fill methods.
		controller = new GlobalStatesViewController(Activator.mainController);
		controller.setView(this);
		state = EViewState.RESETED;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		
		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);
		
		// Three equal-width columns: the list section takes one, the description section two, and
		// the button row all three.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);
		
		toolKit.decorateFormHeading(form);
		
		// create the Global States list section with a composite
		globalStatesListSection = toolKit.createSection(form.getBody(), ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
		globalStatesListSection.setText("Global States List");
			
		globalStatesListComposite = toolKit.createComposite(globalStatesListSection, SWT.WRAP);
		globalStatesLayout = new GridLayout();
		
		globalStatesListComposite.setLayout(globalStatesLayout);
			
		// Entries are the strings passed to fillGlobalStatesList; a state's code is parsed back
		// out of the entry text when it is selected.
		globalStatesList = new List(globalStatesListComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		
		gd = new GridData(GridData.FILL_BOTH);
		
		globalStatesList.setLayoutData(gd);
		globalStatesList.setToolTipText("This list shows the Global States of the simulator");
		globalStatesList.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Only the first selected entry is used; an empty selection, such as after the
				// list is cleared, does nothing.
				String[] selection = globalStatesList.getSelection();
				if (selection.length>0) {
					int globalStateId = Util.getCodeFromString(selection[0]);
					controller.fillGlobalStateDetails(globalStateId);
				}
			}
		});
		
		// FormToolkit forms are flat, so borders for the list must be painted explicitly on its
		// parent composite.
		toolKit.paintBordersFor(globalStatesListComposite);
		
		globalStatesListSection.setClient(globalStatesListComposite);
		globalStatesListSection.setExpanded(true);
	
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		globalStatesListSection.setLayoutData(gd);
		
		// create the description section with a composite
		descriptionSection = toolKit.createSection(form.getBody(), ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
		descriptionSection.setText("Description");
			
		descriptionComposite = toolKit.createComposite(descriptionSection, SWT.WRAP);
		descriptionLayout = new GridLayout(2, false);
		
		descriptionComposite.setLayout(descriptionLayout);		
		
		// A bold version of the system font for the captions, taken from its first FontData.
		FontData data = form.getDisplay().getSystemFont().getFontData()[0];
		data.setStyle(SWT.BOLD);
		final Font font = new Font(form.getDisplay(), data);
		// A font created with new must be disposed by hand; tying it to the composite's Dispose
		// event frees it exactly when the labels that use it go away.
		descriptionComposite.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				font.dispose();
			}
		});
		
		codeLabel = toolKit.createLabel(descriptionComposite, "Code:", SWT.NONE);
		codeLabel.setFont(font);
		// Captions align right and to the top, so they stay level with the first line of a value
		// that wraps or spans several lines.
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gd);
		
		code = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		// Lets the value column take all width left over after the widest caption.
		gd.grabExcessHorizontalSpace = true;
		code.setLayoutData(gd);
		code.setToolTipText("Shows the code of the selected Global State");
		
		nameLabel = toolKit.createLabel(descriptionComposite, "Name:", SWT.NONE);
		nameLabel.setFont(font);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gd);
		
		name = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		name.setLayoutData(gd);
		name.setToolTipText("Shows the name of the selected Global State");
		
		descriptionLabel = toolKit.createLabel(descriptionComposite, "Description:", SWT.NONE);
		descriptionLabel.setFont(font);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		descriptionLabel.setLayoutData(gd);
		
		description = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		description.setLayoutData(gd);
		description.setToolTipText("Shows the description of the selected Global State");
		
		typeLabel = toolKit.createLabel(descriptionComposite, "Type:", SWT.NONE);
		typeLabel.setFont(font);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		typeLabel.setLayoutData(gd);
		
		type = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		type.setLayoutData(gd);
		type.setToolTipText("Shows the type of the selected Global State");
		
		contributingPhenomenaLabel = toolKit.createLabel(descriptionComposite, "Contributing Phenomena:", SWT.NONE);
		contributingPhenomenaLabel.setFont(font);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		contributingPhenomenaLabel.setLayoutData(gd);
		
		contributingPhenomena = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		contributingPhenomena.setLayoutData(gd);
		contributingPhenomena.setToolTipText("Shows the contributing Phenomena of the selected Global State");
		
		groupTasksLabel = toolKit.createLabel(descriptionComposite, "GroupTasks:", SWT.NONE);
		groupTasksLabel.setFont(font);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		groupTasksLabel.setLayoutData(gd);
		
		groupTasks = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		groupTasks.setLayoutData(gd);
		groupTasks.setToolTipText("Shows the Group Tasks that uses the Global State");
		
		groupOwnerLabel = toolKit.createLabel(descriptionComposite, "Group Owner:", SWT.NONE);
		groupOwnerLabel.setFont(font);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		groupOwnerLabel.setLayoutData(gd);
		groupOwner = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		groupOwner.setLayoutData(gd);
		groupOwner.setToolTipText("Shows the Group owner of the Global State");
		
		blockOwnerLabel = toolKit.createLabel(descriptionComposite, "Block Owner:", SWT.NONE);
		blockOwnerLabel.setFont(font);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		blockOwnerLabel.setLayoutData(gd);
		blockOwner = toolKit.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		blockOwner.setLayoutData(gd);
		blockOwner.setToolTipText("Shows the Block owner of the Global State");
		
		toolKit.paintBordersFor(descriptionComposite);
		
		descriptionSection.setClient(descriptionComposite);
		descriptionSection.setExpanded(true);
	
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		descriptionSection.setLayoutData(gd);
		
		//creating the composite of the buttons
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.WRAP | SWT.BORDER );
		buttonsLayout = new GridLayout(2, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);
		// Empty composite that grabs the spare horizontal space so the OK button ends up flush
		// right.
		Composite fillParent = toolKit.createComposite(buttonsComposite, SWT.NONE );
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fillParent.setLayoutData(gd);
		
		okButton = new Button(buttonsComposite, SWT.PUSH);
		// The surrounding spaces make the button wider than its text alone would.
		okButton.setText("     OK     ");
		okButton.setToolTipText("Close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Hiding the view closes the part, and the workbench then calls dispose below.
				getViewSite().getPage().hideView(GlobalStatesView.this);
			}
		});
		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);	
		okButton.setLayoutData(gd);
		
		toolKit.paintBordersFor(buttonsComposite);
		
		// Runs last because the controller may write into the list and labels, which must all
		// exist by now.
		controller.fillView();
	}
	
	/**
	 * Fills the Global States list.
	 * 
	 * @param globalStatesList the Global States list
	 */
	public void fillGlobalStatesList(java.util.List<String> globalStatesList){
		// Clearing first makes each call replace the entries rather than append; the parameter
		// shadows the field, hence the explicit this.
		this.globalStatesList.removeAll();
		
		for(String globalState:globalStatesList){
			this.globalStatesList.add(globalState);
		}
	}

	/**
	 * Fills the details of the selected Global State on the list.
	 * 
	 */
	public void fillGlobalStateDetails(String code, String name, String description, String type, java.util.List<String> contributingPhenomena,
			String groupOwner, String blockOwner, java.util.List<String> groupTasks) {
		
		this.code.setText(code);
		// A fresh GridData is made for each label because SWT layout data objects must not be
		// shared between controls.
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(gd);
		// Resizes the label to fit its new text before the composite is laid out again.
		this.code.pack(true);
		
		this.name.setText(name);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.pack(true);
		
		this.description.setText(description);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(gd);
		this.description.pack(true);
		
		this.type.setText(type);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.type.setLayoutData(gd);
		this.type.pack(true);
		
		// The label is cleared, then each item is appended with a newline after every item but the
		// last; for ["A", "B", "C"] the text becomes "A\nB\nC", and an empty list leaves it empty.
		this.contributingPhenomena.setText("");
		for (int i = 0; i < contributingPhenomena.size(); i++) {
			this.contributingPhenomena.setText(this.contributingPhenomena.getText() + contributingPhenomena.get(i)+(i!=contributingPhenomena.size()-1 ? "\n":""));
		}
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.contributingPhenomena.setLayoutData(gd);
		this.contributingPhenomena.pack(true);
		
		this.groupOwner.setText(groupOwner);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.groupOwner.setLayoutData(gd);
		this.groupOwner.pack(true);
		
		this.blockOwner.setText(blockOwner);
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.blockOwner.setLayoutData(gd);
		this.blockOwner.pack(true);
		
		this.groupTasks.setText("");
		for (int i = 0; i < groupTasks.size(); i++) {
			this.groupTasks.setText(this.groupTasks.getText() + groupTasks.get(i)+(i!=groupTasks.size()-1 ? "\n":""));
		}
		gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		this.groupTasks.setLayoutData(gd);
		this.groupTasks.pack(true);
		
		// Recomputes the grid after the labels changed size, then repaints so the new text shows
		// at once.
		descriptionComposite.layout(true);
		descriptionComposite.redraw();
		
	}
	
	/**
	 * Erase the description of the selected Global States on the list.
	 * 
	 */
	public void eraseGlobalStateDetails() {
		
		// Only the text is cleared; no layout pass runs, so the labels keep their last packed
		// sizes until the next fill.
		this.code.setText("");
		this.name.setText("");
		this.description.setText("");
		this.type.setText("");
		this.contributingPhenomena.setText("");
		this.groupOwner.setText("");
		this.blockOwner.setText("");
		this.groupTasks.setText("");
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		// Focus goes to the form as a whole rather than to any single widget.
		form.setFocus();
	}
 
	/**
	 * Dispose the full form and its components. 
	 */
	public void dispose(){
		// The controller is released and removed from the main controller's list under ID first,
		// so it is no longer reachable once the widgets are gone; the toolkit is disposed before
		// the superclass.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	public EViewState getState() {
		return state;
	}
	
	/**
	 * Stores the state locally for getState and passes it to AbstractView.modifyState.
	 */
	public void setState(EViewState state) {
		this.state = state;
		super.modifyState(state);
	}

	/**
	 * Editability only enables or disables the OK button; the list and labels are unaffected.
	 */
	public void setEditable(boolean editable) {
		okButton.setEnabled(editable);
	}

	@Override
	public IController getController() {
		// Returns the controller built in the constructor, so it is never null even before
		// createPartControl runs.
		return controller;
	}
	
	/**
	 * Null until createPartControl has run.
	 */
	public Form getForm(){
		return form;
	}
}
