package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.GlobalStatesViewController;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Eclipse view for editing global states: a tree of states on the left, an edit section on the
 * right, and OK, Cancel and Apply below. The view counts as dirty exactly when its state is
 * EViewState.MODIFIED.
 */
public class GlobalStatesView extends AbstractView implements ISaveablePart2 {

	public static final String ID = "MPhyScas.builder.view.globalStates"; //$NON-NLS-1$
	public static final String NAME = "Global States";
	 
	private GlobalStatesViewController controller;	
	private FormToolkit toolKit;
	private Form form;
	
	private GridLayout formLayout;
	private GridLayout statesLayout;
	private GridLayout manageLayout;
	private GridLayout editLayout;
	private GridLayout buttonsLayout;
	private GridData gd;
	private EViewState state;
	
	private Section statesSection;
	private Section editSection;
	
	private Composite statesComposite;
	private Composite manageComposite;
	private Composite editComposite;
	private Composite buttonsComposite;
	
	private Tree statesTree;
	
	private Button addStateButton;
	private Button removeStateButton;
	private Button okButton;
	private Button cancelButton;
	private Button applyButton;
	
	private Label codeLabel;
	private Label nameLabel;
	private Label descriptionLabel;
	private Label typeLabel;
	private Label subTypeLabel;
	
	private Text codeText;
	private Text nameText;
	private Text descriptionText;
	
	private Combo typeCombo;
	private Combo subTypeCombo;
	
	
	
	/**
	 * Constructor. Instantiates the controller for this view. 
	 */
	public GlobalStatesView()
	{
		this.controller = new GlobalStatesViewController(Activator.mainController); 
		// The view is registered with the controller before any widget exists. Controller
		// callbacks into this view are only valid after createPartControl.
		this.controller.setView(this);
		// The view starts as RESETED, so the first setState call with any other value goes
		// through.
		this.state = EViewState.RESETED;
	}
	
	
	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 * 
	 * @param parent the parent composite
	 */
	public void createPartControl(final Composite parent)
	{
		this.toolKit = new FormToolkit(parent.getDisplay());
		this.form = this.toolKit.createForm(parent);
		this.form.setText(NAME); 
		
		
		// Two equal-width columns: the states section and the edit section take one each.
		this.formLayout = new GridLayout(2,true);
		this.form.getBody().setLayout(this.formLayout);
		toolKit.decorateFormHeading(this.form);
		
		//State Section
		this.statesSection = this.toolKit.createSection(this.form.getBody(), 
				ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);	
		this.statesSection.setSeparatorControl(this.toolKit.createSeparator(
				this.statesSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		this.statesSection.setText("States"); 
		
		//Sub state section
		this.statesComposite = this.toolKit.createComposite(this.statesSection, SWT.WRAP);
		this.statesLayout = new GridLayout();
		this.statesComposite.setLayout(statesLayout);
		this.statesTree = this.toolKit.createTree(this.statesComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.statesTree.setLayoutData(this.gd);
		this.statesTree.setToolTipText("This tree shows the created states");
		this.statesTree.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event) {
				if(GlobalStatesView.this.statesTree.getSelection()[0] != null)
					GlobalStatesView.this.removeStateButton.setEnabled(true);
				TreeItem selectedItem = statesTree.getSelection()[0];
				int stateCode =  Util.getCodeFromString(selectedItem.getText());
				GlobalStatesView.this.controller.fillEditState(stateCode);
				
			}
		});

		//Manage state section
		this.manageComposite = this.toolKit.createComposite(this.statesComposite, SWT.WRAP);
		this.manageLayout = new GridLayout(3,false);
		this.manageComposite.setLayout(this.manageLayout);
		this.manageComposite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.manageComposite.setLayoutData(this.gd);
		
		//Add state Button
		this.addStateButton = this.toolKit.createButton(this.manageComposite, "Add", SWT.NONE);
		addStateButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		this.addStateButton.setLayoutData(gd);
		this.addStateButton.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event) {
				// Remove is enabled right after a state is added.
				GlobalStatesView.this.controller.addState();
				GlobalStatesView.this.removeStateButton.setEnabled(true);
			}
		});
		
		//Remove state Button
		this.removeStateButton = this.toolKit.createButton(this.manageComposite, "Remove", SWT.NONE);
		this.removeStateButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		this.removeStateButton.setLayoutData(gd);
		// Remove starts disabled until a state is selected or added.
		this.removeStateButton.setEnabled(false);
		this.removeStateButton.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event) {
				if (statesTree.getSelectionCount() == 0)
					return;
				TreeItem selectedItem = statesTree.getSelection()[0];
				int stateId =  Util.getCodeFromString(selectedItem.getText());
				GlobalStatesView.this.controller.removeState(stateId);
				
			}
		});

		this.toolKit.paintBordersFor(this.statesComposite);
		this.statesSection.setClient(this.statesComposite);
		
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		statesSection.setLayoutData(gd);
		
		//Edit state section
		this.editSection = this.toolKit.createSection(this.form.getBody(), 
				ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);	
		this.editSection.setSeparatorControl(this.toolKit.createSeparator(
				this.editSection, SWT.HORIZONTAL | SWT.SEPARATOR));
		this.editSection.setText("State: "); 
		
		//Sub edit section
		this.editComposite = this.toolKit.createComposite(this.editSection, SWT.WRAP);
		this.editLayout = new GridLayout(3,false);
		this.editComposite.setLayout(editLayout);
		this.toolKit.paintBordersFor(this.editComposite);
		this.editSection.setClient(this.editComposite);
		
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 1;
		editSection.setLayoutData(gd);
		
		
		//Buttons section
		this.buttonsComposite = this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
		this.buttonsLayout = new GridLayout(4,false);
		this.buttonsComposite.setLayout(this.buttonsLayout);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 3;
		this.buttonsComposite.setLayoutData(this.gd);
		// The empty composite takes the spare width of the 4-column row, pushing OK, Cancel and
		// Apply to the right end.
		final Composite emptyComposite = this.toolKit.createComposite(this.buttonsComposite, SWT.NONE);
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		emptyComposite.setLayoutData(this.gd);
		
		//Ok, Cancel and Apply buttons
		this.okButton = this.toolKit.createButton(this.buttonsComposite, "     OK     ", SWT.NONE); //$NON-NLS-1$
		this.okButton.setToolTipText("Save all data inserted and close the view"); //$NON-NLS-1$ 
		this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		this.okButton.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(final Event event) {
				// OK saves only when there are unsaved changes, then closes the view either way.
				if (GlobalStatesView.this.state == EViewState.MODIFIED)
					GlobalStatesView.this.controller.saveData();
				GlobalStatesView.this.getViewSite().getPage().hideView(GlobalStatesView.this);
			}
		});
		
		this.cancelButton = this.toolKit.createButton(this.buttonsComposite, " Cancel ", SWT.NONE); //$NON-NLS-1$
		this.cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");  
		this.cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
		this.cancelButton.setEnabled(false);
		this.cancelButton.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(final Event event) {
				// Cancel discards the changes through the controller, then closes the view.
				GlobalStatesView.this.controller.cancelData();
				GlobalStatesView.this.getViewSite().getPage().hideView(GlobalStatesView.this);
			}
		});
		
		this.applyButton = this.toolKit.createButton(this.buttonsComposite, "  Apply  ", SWT.NONE); //$NON-NLS-1$
		this.applyButton.setToolTipText("Save all data inserted"); //$NON-NLS-1$ 
		this.applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		this.applyButton.setEnabled(false);
		this.applyButton.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(final Event event) {
				GlobalStatesView.this.controller.saveData();
			}
		});
		
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.applyButton.setLayoutData(this.gd);
		this.cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		this.okButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		this.toolKit.paintBordersFor(this.buttonsComposite);
		
		//FILL THE VIEW
		controller.fillView();
		controller.verifyViewDataCorrectness();
		

	}
	
	
	
	/**
	 * This method is used to draw the table with the GlobalState Ids 
	 * and names 
	 * 
	 * @param statesList
	 */
	public void fillStatesTree(List<String[]> statesList)
	{
		// The tree is cleared before it is rebuilt, so repeated calls do not duplicate items. An
		// empty list leaves nothing to remove. The state shown in the edit form is selected and
		// drawn again from the data, so after an Undo or Redo the form shows the restored values;
		// when that state is no longer listed, no form stays.
		int shownState = this.statesTree.getSelectionCount() > 0 ? Util.getCodeFromString(this.statesTree.getSelection()[0].getText()) : -1;
		this.eraseEditState();
		this.statesTree.removeAll();
		
		if (statesList.isEmpty())
		{
			this.removeStateButton.setEnabled(false);
		}
		
		for (String[] stateData : statesList)
		{
			TreeItem item = new TreeItem(this.statesTree, SWT.NONE);
	        // The tree has one column: the row shows "code : name", as a state added to it does.
	        item.setText(Util.createStringFromNameAndCode(Integer.parseInt(stateData[0]), stateData[1]));
	        if (Integer.parseInt(stateData[0]) == shownState)
	        {
	        	this.statesTree.setSelection(item);
	        	this.controller.fillEditState(shownState);
	        }
		}

	}

	
	
	/**
	 * This method add a new item in the table with GlobalState Ids and names
	 * 
	 * @param stateId
	 * @param name
	 */
	public void addStatesTableItem(int stateId, String name)
	{
		final TreeItem item = new TreeItem(this.statesTree, SWT.NONE);
        // The new item is selected so that the edit listeners, which read getSelection()[0], act
        // on it.
        item.setText(Util.createStringFromNameAndCode(stateId, name));
        this.statesTree.setSelection(item);

	}

	
	
	/**
	 * This method removes an item in the table with GlobalState Ids and names
	 * 
	 * @param stateId
	 */
	public void removeStatesTableItem(int stateId)
	{
		// Items are matched by the code parsed from their text. Only the first match is removed.
		// The edit section is cleared and Remove is disabled because nothing stays selected.
		for (TreeItem item : this.statesTree.getItems())
		{
			if (Util.getCodeFromString(item.getText()) == stateId)
			{
				item.dispose();
				this.eraseEditState();
				this.removeStateButton.setEnabled(false);
				break;
			}
		}

	}
	
	
	
	/**
	 * This method edit an item in the table with GlobalState Ids and names,	if 
	 * necessary
	 * 
	 * @param stateId
	 * @param parameter
	 * @param value
	 */
	public void editStatesTreeItem(int stateId,String parameter,String value)
	{
		// Only a "name" change (any case) alters the visible text, rebuilt from code and new name.
		// Other parameters leave the tree untouched. Every item with the code is updated.
		for (TreeItem item : this.statesTree.getItems())
		{
			if (Util.getCodeFromString(item.getText()) == stateId)
			{
				if (parameter.equalsIgnoreCase("name"))
					item.setText(Util.createStringFromNameAndCode(stateId, value)); 
			}
		}
	}
	
	
	/**
	 * This method is used to draw the global states info of a specific
	 * selected global state below the table
	 * 
	 * 
	 * @param typesList
	 * @param subTypesList
	 */
	public void drawEditState(List<String> typesList, List<String> subTypesList)
	{
		// The edit widgets are rebuilt from scratch on every call. The old ones are disposed first
		// so repeated selections do not stack widgets.
		this.eraseEditState();
		// The row being edited. On GTK the focus-out of a field arrives after the tree selection
		// has moved, so the fields commit to this row, not to the row selected then.
		final TreeItem editedItem = statesTree.getSelection()[0];
		
		this.codeLabel = this.toolKit.createLabel(this.editComposite, "Code:", SWT.NONE); 
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.codeLabel.setLayoutData(this.gd);
		this.codeText = this.toolKit.createText(this.editComposite, "", SWT.BORDER | 
				SWT.READ_ONLY); 
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 2;
		this.codeText.setLayoutData(this.gd);
		this.codeText.setEditable(false);
		
		this.nameLabel = this.toolKit.createLabel(this.editComposite, "Name:", SWT.NONE); 
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.nameLabel.setLayoutData(this.gd);
		this.nameText = this.toolKit.createText(this.editComposite, "", 
				SWT.BORDER); 
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 2;
		this.nameText.setLayoutData(this.gd);
		// A name change is committed when focus leaves the field. It is keyed by the code parsed
		// from the tree item being edited.
		this.nameText.addListener(SWT.FocusOut, new Listener()
		{
			public void handleEvent(Event event) {				
				TreeItem selectedItem = editedItem;
				int stateCode =  Util.getCodeFromString(selectedItem.getText());
				GlobalStatesView.this.controller.editState(stateCode, "name", 
						nameText.getText());				
			}
		});

		this.descriptionLabel = this.toolKit.createLabel(this.editComposite, "Description:", SWT.NONE); 
		this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		this.descriptionLabel.setLayoutData(this.gd);
		this.descriptionText = this.toolKit.createText(this.editComposite, "", 
				SWT.BORDER | SWT.MULTI); 
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.horizontalSpan = 2;
		this.descriptionText.setLayoutData(this.gd);
		this.descriptionText.addListener(SWT.FocusOut, new Listener()
		{
			public void handleEvent(Event event) {				
				TreeItem selectedItem = editedItem;
				int stateCode =  Util.getCodeFromString(selectedItem.getText());
				GlobalStatesView.this.controller.editState(stateCode, "description",
						descriptionText.getText());				
			}
		});
		
		

		this.typeLabel = this.toolKit.createLabel(this.editComposite, "Type:", SWT.NONE); 
		this.typeLabel.setLayoutData(
				new GridData(GridData.HORIZONTAL_ALIGN_END));
		this.typeCombo = new Combo(this.editComposite, SWT.READ_ONLY);
		for (String string : typesList)
		{
			this.typeCombo.add(string);
		}
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 2;
		this.typeCombo.setLayoutData(this.gd);

		this.subTypeLabel = this.toolKit.createLabel(this.editComposite, "Subtype:", SWT.NONE); 
		this.subTypeLabel.setLayoutData(
				new GridData(GridData.HORIZONTAL_ALIGN_END));
		this.subTypeCombo = new Combo(this.editComposite, SWT.READ_ONLY);
		for (String string : subTypesList)
		{
			this.subTypeCombo.add(string);
		}
	
		this.gd = new GridData(GridData.FILL_HORIZONTAL);
		this.gd.horizontalSpan = 2;
		this.subTypeCombo.setLayoutData(this.gd);
	
		// After a type change the subtype list is reloaded for the new type, after the type edit
		// has been sent.
		this.typeCombo.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event) {
				TreeItem selectedItem = statesTree.getSelection()[0];
				int stateCode =  Util.getCodeFromString(selectedItem.getText());
				GlobalStatesView.this.controller.editState(stateCode, "type", 
						typeCombo.getText());
				GlobalStatesView.this.controller.fillSubType(typeCombo.getText());
			}
		});
		
		this.subTypeCombo.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event) {	
				TreeItem selectedItem = statesTree.getSelection()[0];
				int stateCode =  Util.getCodeFromString(selectedItem.getText());
				GlobalStatesView.this.controller.editState(stateCode, "subtype",
						subTypeCombo.getText());
			}
		});		

		// The children were just recreated, so the layout must be recomputed for them to get
		// sizes.
		this.editComposite.layout(true);
		this.editComposite.redraw();
		
	}
	

	
	/**
	 * This method is used to fill the global state sub type combo selection
	 * box
	 *  
	 * @param subtypes
	 */
	public void fillSubTypeCombo(List<String> subtypes)
	{
		// The old entries are cleared first, so the list holds only the subtypes passed in.
		this.subTypeCombo.removeAll();
    	for (String string : subtypes)
    		this.subTypeCombo.add(string);
	}
	
	 
	/**
	 * This method erases the widgets on section "Edit"
	 * 
	 */
	public void eraseEditState()
	{
		// This disposes every child, but the widget fields still refer to the disposed widgets
		// until drawEditState builds new ones.
		for (Control control : this.editComposite.getChildren())
			control.dispose();
	}

	
	
	/**
	 * This method is used to fill the global states info of a specific
	 * selected global state below the table
	 * 
	 * 
	 * @param stateCode
	 * @param name
	 * @param description
	 * @param type
	 * @param subType
	 */
	public void fillEditState(int stateCode, String name, String description,
			String type, String subType)
	{		
		// This relies on drawEditState having created the edit widgets. The combos are read-only,
		// so SWT's setText only selects an entry that already exists in the list.
		this.codeText.setText(Integer.toString(stateCode));
		this.nameText.setText(name);
		this.descriptionText.setText(description);
		this.typeCombo.setText(type);
		this.subTypeCombo.setText(subType);
	}
	
	
	/**
	 * This method is used to mark (with an icon) all the
	 * global states related with the triggered event
	 * 
	 * @param relatedStatesIds
	 */
	public void markRelatedStates(List<Integer> relatedStatesIds)
	{
		for(final TreeItem item : this.statesTree.getItems())
		{
			if(relatedStatesIds.contains(Util.getCodeFromString(item.getText(0))))
			{
				item.setImage(ImageFactory.getImage(ImageFactory.VIEW_CORRECT_IMG));
			}
			else
				item.setImage(ImageFactory.getImage(ImageFactory.EMPTY));
		}
		
	}
	
	
	/**
	 * This methos is used to alert the user an unsafe state was found
	 * when trying to change a relevant data in Global States
	 * 
	 * @param msg
	 */
	public void openUnsafeDialog(String msg)
	{
		// The instruction to resolve the listed dependences is appended to the caller's text.
		msg = msg + "\n In order to do this action, you need to resolve the dependences listed above."; //$NON-NLS-1$
		Assert.showMessageDlg("It is not safe to do this action", msg); //$NON-NLS-1$
	}	

	
	
	
	/*************************************************************************
	 *  ABSTRACTVIEW COMPLIANCE
     ************************************************************************/


	public void setFocus() {
		this.form.setFocus();
		
	}

	
	
	@Override
	public void dispose()
	{
		// Controller resources are released first, then the toolkit that created the form widgets,
		// then the part itself.
		this.controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		super.dispose();
	}


	public EViewState getState() {
		return this.state;
	}

	
	
	public void setState(EViewState state)
	{
		// An unchanged state returns early, so super.modifyState and the button toggling run only
		// on a real transition.
		EViewState oldState = this.state;
		if (oldState.equals(state))
			return;
		
		super.modifyState(state);
		
		this.state = state;
		// READ_ONLY hides the add, remove, cancel and apply buttons and locks the edit fields.
		if (state == EViewState.READ_ONLY )
		{
			this.setEditable(false);
		}
		else
		{
			this.setEditable(true);
			// Apply and Cancel can already be disposed while the view is closing, so they are
			// checked before their enabled flag is touched.
			if (!this.applyButton.isDisposed() && !this.cancelButton.isDisposed())
			{
				// Apply and Cancel are enabled only while there are unsaved changes; every other
				// editable state disables them.
				if (state == EViewState.MODIFIED ) 
				{
					this.applyButton.setEnabled(true);
					this.cancelButton.setEnabled(true);
				}
				else
				{
					this.applyButton.setEnabled(false);
					this.cancelButton.setEnabled(false);
				}
			}
		}
		
	}

	
	private void setEditable(boolean editable) 
	{
		if (!this.addStateButton.isDisposed() && !this.removeStateButton.isDisposed()
				&& !this.cancelButton.isDisposed() && !this.applyButton.isDisposed())
		{
			this.addStateButton.setVisible(editable);
			this.removeStateButton.setVisible(editable);
			this.cancelButton.setVisible(editable);
			this.applyButton.setVisible(editable);
		}
		// the edit fields are touched only while the form is drawn
		if (this.nameText != null && !this.nameText.isDisposed())
		{
			this.nameText.setEditable(editable);
			this.descriptionText.setEditable(editable);
			this.typeCombo.setEnabled(editable);
			this.subTypeCombo.setEnabled(editable);
		}
	}


	@Override
	public IController getController()
	{
		return this.controller;
	}
	
	
	@Override
	public Form getForm() {
		return this.form;
	}



	/*************************************************************************
	 * ISAVABLE PART 2 COMPLIANCE
     ************************************************************************/


	public int promptToSaveOnClose() {
		//prompt to save data if needed
		if (this.getState().equals(EViewState.MODIFIED))
		{
			// This prompt is shown only when there are unsaved changes; otherwise the method
			// returns NO and nothing is saved.
			final int response = Assert.showMessageBox("MPhyScaS", 
					"The data inserted in the Global States view " +
					"is not saved. Do you want to save this data now?"); //$NON-NLS-1$
			// YES hands saving to the workbench, which then calls doSave. NO discards the data and
			// removes the controller registered under this view's ID. Any other answer maps to
			// DEFAULT.
			switch (response)
			{
			case SWT.YES :
				return ISaveablePart2.YES;
			case SWT.NO :
				GlobalStatesView.this.controller.cancelData();
				GlobalStatesView.this.controller.removeController(GlobalStatesView.ID);
				return ISaveablePart2.NO;
			case SWT.CANCEL :
				return ISaveablePart2.CANCEL;
			default:
				return ISaveablePart2.DEFAULT;
			}
		}
		else
			return ISaveablePart2.NO;
	}

	
	

	/**
	 * The progress monitor is not used; saving is fully delegated to the controller.
	 */
	public void doSave(IProgressMonitor monitor) {
		this.controller.saveData();
		
	}

	
	
	/**
	 * Save As is refused by isSaveAsAllowed, so this body stays empty.
	 */
	public void doSaveAs() {
		//this option is not allowed
	}

	
	
	/**
	 * The workbench uses this to show the dirty marker and to decide on saving.
	 */
	public boolean isDirty() {
		return this.getState().equals(EViewState.MODIFIED);
	}

	
	
	public boolean isSaveAsAllowed() {
		return false;
	}


	/**
	 * Always true, so the workbench always consults promptToSaveOnClose, which decides by itself
	 * whether to ask.
	 */
	public boolean isSaveOnCloseNeeded() {
		return true;
	}

}
