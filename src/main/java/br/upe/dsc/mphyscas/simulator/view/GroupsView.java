package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.GroupsViewController;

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
 * The view of the Groups.
 */
public class GroupsView extends AbstractView {
	
	/** The View ID. */
	public static final String ID = "MPhyScaS.simulator.view.groups";
	
	/** The name of the View. */
	public static final String NAME = "View Groups";
	
	/** The Form's State. */
	private EViewState state;
	
	/** The Controller associated to this View. */
	private GroupsViewController controller;
	
	/** The tool kit to be used with the form of this View. */
	private FormToolkit toolKit;
	
	/** The form that holds the contents of this View. */
	private Form form;
	
	/** The layout of the form. */
	private GridLayout formLayout;
	
	/** The layout used in the first Section of this view. */
	private GridLayout groupLayout;
	
	/** The layout used in the second Section of this view. */
	private GridLayout descriptionLayout;
	
	/** The layout used for the composite that displays the 
	 * OK button.*/
	private GridLayout buttonsLayout;
	
	/** The Grid Data to be reused. */
	private GridData gd;

	/** The Section used to show the first Section of this view. */
	private Section groupListSection;
	
	/** The Section used to show the second Section of this view. */
	private Section descriptionSection;
	
	/** The Composite used to show the first Section of this view. */
	private Composite groupListComposite;
	
	/** The Composite used to show the second Section of this view. */
	private Composite descriptionComposite;

	/** The Composite used to show the the OK button. */
	private Composite buttonsComposite;

	/** This component is used to show the list of groups. */
	private List groupList;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the Code of the Group. */
	private Label codeLabel;
		
	/** This component shows the Code of the Group. */
	private Label code;

	/** This component is used to display the label that identifies the 
	 * component that shows the Name of the Group. */
	private Label nameLabel;
	
	/** This component shows the Name of the Group. */
	private Label name;

	/** This component is used to display the label that identifies the 
	 * component that shows the Description of the Group. */
	private Label descriptionLabel;

	/** This component shows the Description of the Group. */
	private Label description;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the VectorType of the Group. */
	private Label vectorTypeLabel;

	/** This component shows the VectorType of the Group.. */
	private Label vectorType;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the MatrixType of the Group. */
	private Label matrixTypeLabel;
	
	/** This component shows the MatrixType of the Group.. */
	private Label matrixType;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the Phenomenon that define a group. */
	private Label groupsPhenomenaLabel;

	/** This component shows the Phenomenon that define a group.. */
	private Label groupsPhenomena;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the Global States that define a group. */
	private Label groupsGlobalStatesLabel;

	/** This component shows the Global States that define a group.. */
	private Label groupsGlobalStates;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the Local States that define a group. */
	private Label groupsLocalStatesLabel;

	/** This component shows the Local States that define a group.. */
	private Label groupsLocalStates;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the Quantity of Tasks a group has. */
	private Label groupQuantityTasksLabel;

	/** This component shows the Quantity of Tasks a group has.. */
	private Label groupQuantityTasks;
	
	/** This component is used to display the label that identifies the 
	 * component that shows the Block that owns a certain Group. */
	private Label groupBlockLabel;

	/** This component shows the Block that owns a certain Group. */
	private Label groupBlock;
	
	/** This component is used to display the label that identifies the 
	 * component that show the Group's Methods. */
	private Label groupMethodsLabel;

	/** This component shows the Group's Methods. */
	private Label groupMethods;
	
	/** The button used to finish the viewing of the Group.*/
	private Button okButton;
	
	/** Default Constructor. */
	public GroupsView() {
		// The controller is created and bound to this view before any widget exists, so it must
		// not touch widgets until createPartControl calls fillView at its end.
		this.controller = new GroupsViewController(Activator.mainController);
		this.controller.setView(this);
		// RESETED is the starting state. Because setState ignores a call with the current state, a
		// later call with RESETED does nothing.
		this.state = EViewState.RESETED;
	}
	
	/**
	 * Create the form elements. 
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		/* Creates a tool kit which is necessary
		 * to create the form */
		this.toolKit = new FormToolkit(parent.getDisplay());
		this.form = this.toolKit.createForm(parent);
		this.form.setText(NAME);
		// Three equal-width columns. The list Section spans one, the description Section spans two
		// and the button row spans all three. Change these spans together with the column count.
		this.formLayout = new GridLayout(3, true);
		/* Add the form layout to the body of the form */
		this.form.getBody().setLayout(this.formLayout);
		
		// TODO decorate the form heading with some image
		this.toolKit.decorateFormHeading(this.form);

		// Section title
		this.groupListSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		this.groupListSection.setSeparatorControl(this.toolKit.createSeparator(this.groupListSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		this.groupListSection.setText("Group List");
		
		///////////////////////////// INSIDE OF THE GROUPLIST SECTION //////////////////////////////
		// Composite inside of the first Section
		this.groupListComposite = this.toolKit.createComposite(this.groupListSection, SWT.WRAP);
		this.groupLayout = new GridLayout();
		this.groupListComposite.setLayout(this.groupLayout);
		// Shows the list of Groups of the simulator
		this.groupList = new List (this.groupListComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.groupList.setLayoutData(this.gd);
		this.groupList.setToolTipText("This list shows the Groups of the simulator");
		// Add selection listener to the list
		this.groupList.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The selection can be empty, for example after removeAll, so the guard skips the
				// controller call. Only the first selected entry is used; the list was created
				// without SWT.MULTI, so at most one entry is selected.
				String [] selectedGroupStr = groupList.getSelection();
				if (selectedGroupStr.length > 0) {
					// gets the group code from the string of the selected element
					int selectedGroupCode = Util.getCodeFromString (selectedGroupStr[0]);
					
					// sends the code of the selected group to the Controller
					// So it can fetch the group details of the group
					controller.fillGroupDetails(selectedGroupCode);
				}
			}
		});
		// The toolkit draws flat borders only for children created before this call. Widgets added
		// to this composite later get no border.
		this.toolKit.paintBordersFor(this.groupListComposite);
		// Add the Composite to the Section
		this.groupListSection.setClient(groupListComposite);
		
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		// The list takes one of the three form columns.
		this.groupListSection.setLayoutData(this.gd);
		
		///////////////////////////// INSIDE OF THE DESCRIPTION SECTION //////////////////////////////
		// Section title
		this.descriptionSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		this.descriptionSection.setSeparatorControl(this.toolKit.createSeparator(this.descriptionSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		this.descriptionSection.setText("Description");
		
		// Composite for the Description Section 
		this.descriptionComposite = this.toolKit.createComposite(this.descriptionSection, SWT.V_SCROLL);
		// Two columns: a bold caption on the left and its value on the right. Labels must be
		// created in caption/value pairs, or every following row shifts by one cell.
		this.descriptionLayout = new GridLayout(2, false);
		this.descriptionComposite.setLayout(this.descriptionLayout);

		// getting the system font data so I can set bold to some labels
		FontData fontData = this.form.getDisplay().getSystemFont().getFontData()[0];
		// set BOLD
		fontData.setStyle(SWT.BOLD);
		// A single bold font instance is shared by every caption label in this view.
		final Font boldFont = new Font(this.form.getDisplay(), fontData);
		this.form.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				boldFont.dispose();
			}
		});
		// Label that identifies the Code of the Group
		this.codeLabel = this.toolKit.createLabel(this.descriptionComposite, "Code:", SWT.NONE);
		this.codeLabel.setFont(boldFont);
		// Every caption label uses this same style value so all captions align alike. Change them
		// together.
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.codeLabel.setLayoutData(gd);
		// Shows the Code of the Group
		this.code = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		// Value labels grab leftover width in the second column, and SWT.WRAP lets long text break
		// over lines instead of widening the form.
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(this.gd);
		this.code.setToolTipText("Shows the code of the selected Group");
		// Label that identifies the Name of the Group
		this.nameLabel = this.toolKit.createLabel(this.descriptionComposite, "Name:", SWT.NONE);
		this.nameLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.nameLabel.setLayoutData(gd);
		// Shows the Name of the Group
		this.name = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.setToolTipText("Shows the name of the selected Group");
		// Label that identifies the Description of the Group
		this.descriptionLabel = this.toolKit.createLabel(this.descriptionComposite, "Description:", SWT.NONE);
		this.descriptionLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.descriptionLabel.setLayoutData(gd);
		// Shows the Description of the Group
		this.description = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(gd);
		this.description.setToolTipText("Shows the description of the selected Group");
		// Label that identifies the VectorType of the Group
		this.vectorTypeLabel = this.toolKit.createLabel(this.descriptionComposite, "Vector Type:", SWT.NONE);
		this.vectorTypeLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.vectorTypeLabel.setLayoutData(gd);
		// Shows the VectorType of the Group
		this.vectorType = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.vectorType.setLayoutData(gd);
		this.vectorType.setToolTipText("Shows the vector type of the selected Group");
		// Label that identifies the MatrixType of the Group
		this.matrixTypeLabel = this.toolKit.createLabel(this.descriptionComposite, "Matrix Type:", SWT.NONE);
		this.matrixTypeLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.matrixTypeLabel.setLayoutData(gd);
		// Shows the MatrixType of the Group
		this.matrixType = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.matrixType.setLayoutData(gd);
		this.matrixType.setToolTipText("Shows the matrix type of the selected Group");
		// Label that identifies the Phenomena that define the Group
		this.groupsPhenomenaLabel = this.toolKit.createLabel(this.descriptionComposite, "Group's Phenomena:", SWT.NONE);
		this.groupsPhenomenaLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupsPhenomenaLabel.setLayoutData(gd);
		// Shows the Phenomena which define the Group
		this.groupsPhenomena = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupsPhenomena.setLayoutData(gd);
		this.groupsPhenomena.setToolTipText("Shows the Phenomena of the selected Group");
		// Label that identifies the Global States that define the Group
		this.groupsGlobalStatesLabel = this.toolKit.createLabel(this.descriptionComposite, "Group's Global States:", SWT.NONE);
		this.groupsGlobalStatesLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupsGlobalStatesLabel.setLayoutData(gd);
		// Shows the Global States which define the Group 
		this.groupsGlobalStates = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupsGlobalStates.setLayoutData(gd);
		this.groupsGlobalStates.setToolTipText("Shows the Global States of the selected Group");
		// Label that identifies the Local States that define the Group
		this.groupsLocalStatesLabel = this.toolKit.createLabel(this.descriptionComposite, "Group's Local States:", SWT.NONE);
		this.groupsLocalStatesLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupsLocalStatesLabel.setLayoutData(gd);
		// Shows the Local States which define the Group 
		this.groupsLocalStates = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupsLocalStates.setLayoutData(gd);
		this.groupsLocalStates.setToolTipText("Shows the Local States of the selected Group");
		// Label that identifies the quantity of Task the Group has
		this.groupQuantityTasksLabel = this.toolKit.createLabel(this.descriptionComposite, "Group's Quantity Tasks:", SWT.NONE);
		this.groupQuantityTasksLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupQuantityTasksLabel.setLayoutData(gd);
		// Shows the Quantity of Task which define the Group 
		this.groupQuantityTasks = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupQuantityTasks.setLayoutData(gd);
		this.groupQuantityTasks.setToolTipText("Shows the Quantity Tasks of the selected Group");
		// Label that identifies the Block that owns the Group
		this.groupBlockLabel = this.toolKit.createLabel(this.descriptionComposite, "Owner Block:", SWT.NONE);
		this.groupBlockLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupBlockLabel.setLayoutData(gd);
		// Shows the Block which owns a certain group
		this.groupBlock = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupBlock.setLayoutData(gd);
		this.groupBlock.setToolTipText("Shows the owner Block of the selected Group");
		
		// Label that identifies the group's Methods
		this.groupMethodsLabel = this.toolKit.createLabel(this.descriptionComposite, "Group's Methods:", SWT.NONE);
		this.groupMethodsLabel.setFont(boldFont);
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.groupMethodsLabel.setLayoutData(gd);
		// Shows the Group's Methods
		this.groupMethods = this.toolKit.createLabel(this.descriptionComposite, "", SWT.WRAP);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupMethods.setLayoutData(gd);
		this.groupMethods.setToolTipText("Shows the Methods of the selected Group");
		
		// Must run after all labels are created, since borders are painted only for children that
		// already exist.
		this.toolKit.paintBordersFor(this.descriptionComposite);
		// Add the composite to the section
		this.descriptionSection.setClient(this.descriptionComposite);
		this.descriptionSection.setExpanded(true);
		
		this.gd = new GridData(GridData.FILL_BOTH);
		// The description takes the remaining two of the three form columns.
		this.gd.horizontalSpan = 2;
		this.descriptionSection.setLayoutData(this.gd);
		
		
		//////////////////////////////////////// BUTTONS ///////////////////////////////////////
		this.buttonsComposite = this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
		this.buttonsLayout = new GridLayout(2, false);
		this.buttonsComposite.setLayout(this.buttonsLayout);
		
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		// The button row spans all three form columns.
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);
		
		// An empty filler composite fills the first of the row's two columns and pushes the OK
		// button to the right edge.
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
				// Closes the view through the workbench page instead of disposing widgets
				// directly, so the page's normal close path runs.
				getViewSite().getPage().hideView(GroupsView.this);
			}
		});
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.okButton.setLayoutData(this.gd);
		
		// The controller fills the list and labels only after this point, because they all exist
		// by now.
		this.toolKit.paintBordersFor(this.buttonsComposite);

		// fill the Groups List with the groups names
		this.controller.fillView();
	}

	/**
	 * Fill the list of Groups with the given groups.
	 * @param groupsList the list of groups that will fill the fields.
	 */
	public void fillGroupsList (java.util.List<String> groupsList) {
		// Clears first, so repeated calls replace the entries instead of appending. An empty list
		// leaves the control empty.
		this.groupList.removeAll();
		for (String str : groupsList) {
			this.groupList.add(str);
		}
	}

	/**
	 * Fill the groups detais with the content of the paramneters of this method.
	 * @param code the Group code.
	 * @param name the Group name.
	 * @param description the Group description.
	 * @param vectorType the Group vector type.
	 * @param matrixType the Group matrix type.
	 * @param groupsPhenomena the Group phenomena.
	 * @param groupsGlobalStates the Group global states.
	 * @param groupsLocalStates the Group local states. 
	 * @param groupQuantityTasks the Group quantity tasks.
	 * @param groupBlock the Group owner block.
	 * @param groupMethods the Group methods.
	 */
	public void fillGroupDetails (String code, String name,
								  String description,
								  String vectorType, String matrixType, 
								  java.util.List<String> groupsPhenomena, 
								  java.util.List<String> groupsGlobalStates,
								  java.util.List<String> groupsLocalStates, 
								  java.util.List<String> groupQuantityTasks,
								  String groupBlock,
								  java.util.List<String> groupMethods) {

		// set code
		this.code.setText(code);
		// Every String argument must be non-null, because SWT Label.setText rejects null. Every
		// list must be non-null too, because its size() is read. Each label gets its own new
		// GridData, since SWT layout data must not be shared between controls. That is why gd is
		// replaced rather than reused.
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(gd);
		// pack(true) resizes the label to fit its new text. The layout call at the end of this
		// method then positions it.
		this.code.pack(true);

		// set name
		this.name.setText(name);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.pack(true);

		// set description
		this.description.setText(description);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(gd);
		this.description.pack(true);

		// set vectorType
		this.vectorType.setText(vectorType);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.vectorType.setLayoutData(gd);
		this.vectorType.pack(true);

		// set matrixType
		this.matrixType.setText(matrixType);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.matrixType.setLayoutData(gd);
		this.matrixType.pack(true);

		// add the group's phenomena
		this.groupsPhenomena.setText("");
		// Items are joined with a newline between them and none after the last. For example, ["A",
		// "B", "C"] gives "A\nB\nC". An empty list leaves the label empty.
		for (int i = 0; i < groupsPhenomena.size(); i++) {
			this.groupsPhenomena.setText(this.groupsPhenomena.getText() + groupsPhenomena.get(i) + (i != groupsPhenomena.size() - 1 ? "\n" : ""));
		}
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupsPhenomena.setLayoutData(gd);
		this.groupsPhenomena.pack(true);
		
		// add the group's global states
		this.groupsGlobalStates.setText("");
		// Same joining as for phenomena: a newline goes only between items.
		for (int i = 0; i < groupsGlobalStates.size(); i++) {
			this.groupsGlobalStates.setText(this.groupsGlobalStates.getText() + groupsGlobalStates.get(i) + (i != groupsGlobalStates.size() - 1 ? "\n" : ""));
		}
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupsGlobalStates.setLayoutData(gd);
		this.groupsGlobalStates.pack(true);

		// add the group's local states
		this.groupsLocalStates.setText("");
		for (int i = 0; i < groupsLocalStates.size(); i++) {
			this.groupsLocalStates.setText(this.groupsLocalStates.getText() + groupsLocalStates.get(i) + (i != groupsLocalStates.size() - 1 ? "\n" : ""));
		}
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupsLocalStates.setLayoutData(gd);
		this.groupsLocalStates.pack(true);

		// add the group's quantity tasks
		this.groupQuantityTasks.setText("");
		for (int i = 0; i < groupQuantityTasks.size(); i++) {
			this.groupQuantityTasks.setText(this.groupQuantityTasks.getText() + groupQuantityTasks.get(i) + (i != groupQuantityTasks.size() - 1 ? "\n" : ""));
		}
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupQuantityTasks.setLayoutData(gd);
		this.groupQuantityTasks.pack(true);
		
		// add the group's owner block
		this.groupBlock.setText(groupBlock);
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupBlock.setLayoutData(gd);
		this.groupBlock.pack(true);

		// add the group's methods
		this.groupMethods.setText("");
		// Same joining: one method per line, with no trailing newline.
		for (int i = 0; i < groupMethods.size(); i++) {
			this.groupMethods.setText(this.groupMethods.getText() + groupMethods.get(i) + (i != groupMethods.size() - 1 ? "\n" : ""));
		}
		this.gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		this.gd.grabExcessHorizontalSpace = true;
		this.groupMethods.setLayoutData(gd);
		this.groupMethods.pack(true);
		
		// set the layout of the composite containing the group's details again
		// and re-paints it.
		this.descriptionComposite.layout(true);
		this.descriptionComposite.redraw();
	}
	
	/**
	 * Erase the contents of the group details labels.
	 */
	public void eraseGroupDetails () {
		// adds empty string to all labels used to display the group's details
		this.code.setText("");
		// This method also clears groupQuantityTasks. Unlike fillGroupDetails, it does not re-pack
		// or re-layout, so labels keep their previous sizes until the next layout.
		this.name.setText("");
		this.description.setText("");
		this.vectorType.setText("");
		this.matrixType.setText("");
		this.groupsPhenomena.setText("");
		this.groupsGlobalStates.setText("");
		this.groupsLocalStates.setText("");
		this.groupQuantityTasks.setText("");
		this.groupBlock.setText("");
		this.groupMethods.setText("");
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
		// The controller is released first, then the toolkit's resources are disposed, and only
		// then does the part itself go.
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
		// A call with the current state returns early. modifyState is not called and the button is
		// not touched.
		EViewState oldState = this.state;
		if (oldState.equals(state)) {
			return;
		}
		this.state = state;
		// The superclass is told of the new state before the button is updated.
		super.modifyState(state);
		
		// Only READ_ONLY disables the OK button. MODIFIED, NEW and every other state enable it.
		if (state == EViewState.READ_ONLY) {
			this.setEditable(false);
			
		} else if (state == EViewState.MODIFIED || EViewState.NEW == state) {
			this.setEditable(true);
		} else {
			this.setEditable(true);
		}
	}

	/**
	 * Use this method to enable the OK button
	 * @param enabled if true, then the button will be enabled for use
	 */
	public void setEditable (boolean enabled) {
		// Only the OK button is affected. The list and detail labels stay usable in every state.
		this.okButton.setEnabled(enabled);
	}

	/**
	 * {@inheritDoc}
	 * @see br.upe.dsc.mphyscas.core.view.AbstractView#getController()
	 */
	@Override
	public IController getController() {
		return this.controller;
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
