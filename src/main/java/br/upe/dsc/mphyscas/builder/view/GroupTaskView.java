package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.GroupTaskViewController;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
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
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class is the one responsible for showing the group task view in the GUI.
 */
public class GroupTaskView extends AbstractView implements ISaveablePart2{
	/** This group tasks view ID. */
	public static final String ID = "MPhyScas.builder.view.groupTask";
	
	public static final String NAME = "Group Tasks";
	
	/**
	 * Depth indexes used by addItem, removeItem and updateNameOfItem to choose how far down the
	 * tree to search.
	 */
	public int BLOCK_LEVEL = 0;
	public int GROUP_LEVEL = 1;
	public int QUANTITY_TASK_LEVEL = 2;
	public int GROUP_TASK_LEVEL = 3;
	
	/** This view state. */
	private EViewState state;
	
	/** The group task view controller. */
	private GroupTaskViewController controller;

	/** The view toolkit. */
	private FormToolkit toolKit;
	
	/** The group tasks view form. */
	private Form form;
	
	/** The main form layout. */
	private GridLayout formLayout;
	
	/** The layout for the group tasks composite. */
	private GridLayout groupTasksLayout;
	
	/** The layout of the manage components composite. */
	private GridLayout manageLayout;
	
	/** The layout of the edit component composite. */
	private GridLayout editLayout;
	
	/** The layout of the edit quantity properties composite. */
	private GridLayout quantityParametersLayout;
	
	/** The layout of the adding new data composite. */
	private GridLayout quantityDataLayout;
	
	/** The layout of the OK, Cancel and Apply buttons composite. */
	private GridLayout buttonsLayout;
	
	/** The grid data of ajustables components. */
	private GridData gd;
	
	/** The group tasks section. */
	private Section groupTasksSection;
	
	/** The group task edit section. */
	private Section editSection;
	
	/** The group tasks composite. */
	private Composite groupTasksComposite;
	
	/** The group task management composite (contains the add and remove buttons). */
	private Composite manageComposite;
	
	/** The component edit composite. */
	private Composite editComposite;
	
	/**
	 * Rebuilt inside a new dialog each time a Properties button is pressed.
	 */
	private Composite quantityParametersComposite;
	
	/** The quantity data composite. */
	private Composite quantityDataComposite;
	
	/** The scrolled composite that holds the quantity data composite. */
	private ScrolledComposite quantityDataScrolledComposite;
	
	/** The OK, Cancel and Apply buttons composite. */
	private Composite buttonsComposite;
	
	/** The group tasks tree. */
	private Tree groupTasksTree;
	
	/** The phenomena tree. */
	private Tree phenomenaTree;
	
	/** Button that adds a group task. */
	private Button addGroupTaskButton;

	/** Button that removes the group task. */
	private Button removeGroupTaskButton;
	
	/** Button that marks the quantity as ready. */
	private Button isReadyButton;
	
	/** Button that adds new data. */
	private Button addDataButton;

	/** The OK button. */
	private Button okButton;
	
	/** The cancel button. */
	private Button cancelButton;

	/** The apply button. */
	private Button applyButton;

	/** The codeLabel label. */
	private Label codeLabel;

	/** The name label. */
	private Label nameLabel;
	
	/** The description label. */
	private Label descriptionLabel;
	
	/** The quantities label. */
	private Label quantitiesLabel;

	/** The execution code label. */
	private Label executionCodeLabel;

	/** The definition label. */
	private Label executionCodeDefinitionLabel;

	/** The is ready label. */
	private Label isReadyLabel;

	/** The data label. */
	private Label dataLabel;

	/** The code text box. */
	private Text codeText;
	
	/** The name text box. */
	private Text nameText;
	
	/** The description text box. */
	private Text descriptionText;
	
	/** The execution code text box. */
	private Text executionCodeText;
	
	/** The definition text box. */
	private Text executionCodeDefinitionText;

	/** The editors map. */
	private Map<TreeEditor, Button> editors;
	
	/**
	 * Definition text of a data row as it was when that row's definition box gained focus.
	 */
	private String oldDefinition;
	
	/**
	 * The controller is bound to the view before any widgets exist, so it must not touch them
	 * until createPartControl runs.
	 */
	public GroupTaskView(){
		controller = new GroupTaskViewController(Activator.mainController);
		controller.setView(this);
		state = EViewState.RESETED;
		editors = new HashMap<TreeEditor, Button>(0);
	}
	
	/**
	 * Creates this Group Task View.
	 * 
	 * @param	parent	Parent composite.
	 */
	public void createPartControl(Composite parent){
		// Creates form and its main layout
		toolKit = new FormToolkit(parent.getDisplay());
		form = toolKit.createForm(parent);
		form.setText(NAME);
		formLayout = new GridLayout(2, true);
		form.getBody().setLayout(formLayout);
		toolKit.decorateFormHeading(form);
		
		// Creates group tasks section
		groupTasksSection = toolKit.createSection(form.getBody(), Section.EXPANDED | 
		    	Section.TITLE_BAR | Section.TWISTIE);
		groupTasksSection.setSeparatorControl(toolKit.createSeparator(groupTasksSection, 
			SWT.HORIZONTAL | SWT.SEPARATOR));
		groupTasksSection.setText("Group Tasks");
		
		// Creates group tasks composite
		groupTasksComposite = toolKit.createComposite(groupTasksSection, SWT.WRAP);
		groupTasksLayout = new GridLayout();
		groupTasksComposite.setLayout(groupTasksLayout);
		
		// Creates groupTasks tree
		groupTasksTree = toolKit.createTree(groupTasksComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		groupTasksTree.setLayoutData(gd);
		groupTasksTree.setToolTipText("This tree shows the created group tasks");
		
		// Adds selection listener that will check the selected tree item and get it data in order to populate 
		// edit components composite
		groupTasksTree.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				// The tree has three depths: a root item is a block, its child a group, its
				// grandchild a group task. Adding needs a group selected and removing needs a
				// group task. Assumes a selection exists; an empty selection would throw
				// ArrayIndexOutOfBoundsException.
				if(groupTasksTree.getSelection()[0].getParentItem() == null){
					addGroupTaskButton.setEnabled(false);
					removeGroupTaskButton.setEnabled(false);
				}
				else if(groupTasksTree.getSelection()[0].getParentItem().getParentItem() == null){
					// Clears the edit area, because no group task is selected any more.
					eraseEditComposite();
					addGroupTaskButton.setEnabled(true);
					removeGroupTaskButton.setEnabled(false);
				}
				else if(groupTasksTree.getSelection()[0].getParentItem().getParentItem() != null){
					addGroupTaskButton.setEnabled(false);
					removeGroupTaskButton.setEnabled(true);
					
					TreeItem treeItem = groupTasksTree.getSelection()[0];
					int blockId = Util.getCodeFromString(treeItem.getParentItem().getParentItem().getText());
					int groupId = Util.getCodeFromString(treeItem.getParentItem().getText());
					int groupTaskId = Util.getCodeFromString(treeItem.getText());
					
					controller.fillEditGroupTask(blockId, groupId, groupTaskId);
				}
			}
		});
		
		// Creates add / remove buttons composite
		manageComposite = toolKit.createComposite(groupTasksComposite, SWT.WRAP);
		manageLayout = new GridLayout(3, false);
		manageComposite.setLayout(manageLayout);
		manageComposite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		manageComposite.setLayoutData(gd);
		
		// Creates button that allow the user to add group tasks
		addGroupTaskButton = toolKit.createButton(manageComposite, "Add", SWT.NONE);
		addGroupTaskButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		addGroupTaskButton.setLayoutData(gd);
		// Stays disabled until a group row is selected.
		addGroupTaskButton.setEnabled(false);
		
		// Adds the selection listener to the "add" button
		addGroupTaskButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				// Add is enabled only while a group is selected, so the selection is a group and
				// its parent a block.
				int groupCode = Util.getCodeFromString(groupTasksTree.getSelection()[0].getText());
				int blockCode = Util.getCodeFromString(groupTasksTree.getSelection()[0].getParentItem().getText());
			
				controller.addGroupTask(blockCode, groupCode);
				// The new group task becomes the selection, so it can be removed at once.
				removeGroupTaskButton.setEnabled(true);
			}
		});
		
		// Creates button that allow the user to remove group tasks
		removeGroupTaskButton = toolKit.createButton(manageComposite, "Remove", SWT.NONE);
		removeGroupTaskButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		removeGroupTaskButton.setLayoutData(gd);
		removeGroupTaskButton.setEnabled(false);

		// Adds the selection listener to the "remove" button
		removeGroupTaskButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				// Remove is enabled only while a group task is selected, so the item has a parent
				// and a grandparent.
				TreeItem treeItem = groupTasksTree.getSelection()[0];
				int blockId = Util.getCodeFromString(treeItem.getParentItem().getParentItem().getText());
				int groupId = Util.getCodeFromString(treeItem.getParentItem().getText());
				int groupTaskId = Util.getCodeFromString(treeItem.getText());
				controller.removeGroupTask(blockId, groupId, groupTaskId);
			}
		});
		
		toolKit.paintBordersFor(groupTasksComposite);
		groupTasksSection.setClient(groupTasksComposite);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 2;
		groupTasksSection.setLayoutData(gd);
		
		// Creates component edit section
		editSection = toolKit.createSection(form.getBody(), Section.EXPANDED | 
		    	Section.TITLE_BAR | Section.TWISTIE);
		editSection.setSeparatorControl(toolKit.createSeparator(editSection, 
			SWT.HORIZONTAL | SWT.SEPARATOR));
		editSection.setText("GroupTask: ");
		
		// Creates component edit composite
		editComposite = toolKit.createComposite(editSection, SWT.WRAP);
		editLayout = new GridLayout(2, false);
		editComposite.setLayout(editLayout);
		toolKit.paintBordersFor(editComposite);
		editSection.setClient(editComposite);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 1;
		editSection.setLayoutData(gd);

		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
		buttonsLayout = new GridLayout(4, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);
		
		Composite emptyComposite = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		emptyComposite.setLayoutData(gd);		
		
		// Creates OK button that is responsible for saving data and hiding the view
		okButton = toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
		okButton.setToolTipText("Save all data inserted and close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		
		// Adds the selection listener to the OK button
		okButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				controller.saveData();
				// Data is saved before the view is hidden, so hiding does not run into the
				// unsaved-changes prompt.
				getViewSite().getPage().hideView(GroupTaskView.this);
			}
		});
		
		// Creates Cancel button that is responsible for canceling and erasing data inserted 
		// and then hiding the view
		cancelButton = toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
		cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
		cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
			
		// Adds the selection listener to the Cancel button
		cancelButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				controller.cancelData();
				getViewSite().getPage().hideView(GroupTaskView.this);
			}
		});
		
		// Creates Apply button that is responsible for saving data inserted
		applyButton = toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
		applyButton.setToolTipText("Save all data inserted");
		applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
		
		// Adds the selection listener to the Apply button
		applyButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				controller.saveData();
			}
		});
		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		applyButton.setLayoutData(gd);		
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));		
		okButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));		
		
		toolKit.paintBordersFor(buttonsComposite);		
		
		// The view is filled first, then checked, so the check sees the loaded data.
		controller.fillView();
		controller.verifyViewDataCorrectness();
	}
	
	/**
	 * Rebuilds the group tasks tree from block text, to group text, to group task texts. Blocks
	 * are sorted by the code read from their text.
	 */
	public void fillGroupTasksTree(Map<String, Map<String, List<String>>> blockGroupTasks){
		groupTasksTree.removeAll();
		
		// Copies the key set into a list so it can be sorted; groups and group tasks keep their
		// map iteration order.
		List<String> blockStrList = new LinkedList<String>(blockGroupTasks.keySet());
		
		// Sorts the blocks list according to its ids
		Collections.sort(blockStrList, new Comparator<String>(){
			public int compare(String o1, String o2) {
				Integer id1 = Util.getCodeFromString(o1);
				Integer id2 = Util.getCodeFromString(o2);
				// compareTo avoids the overflow that subtracting two large codes could cause.
				return id1.compareTo(id2);
			}
		});
		
		
		for(String blockStr : blockStrList){
			TreeItem blockItem = new TreeItem(groupTasksTree, SWT.NONE);
			blockItem.setText(blockStr);
			
			for(String groupStr : blockGroupTasks.get(blockStr).keySet()){
				TreeItem groupItem = new TreeItem(blockItem, SWT.NONE);
				groupItem.setText(groupStr);
				
				for(String groupTaskStr : blockGroupTasks.get(blockStr).get(groupStr)){
					TreeItem groupTaskItem  = new TreeItem(groupItem, SWT.NONE);
					groupTaskItem.setText(groupTaskStr);
				}
			}	
		}
		// The previously selected item no longer exists, so the edit area would show stale values.
		eraseEditComposite();
	}

	/**
	 * Rebuilds the edit area. The map goes from phenomenon text, to quantity text, to whether that
	 * quantity is checked for this group task.
	 */
	public void drawEditSection(Map<String, Map<String, Boolean>> phenomena){
		eraseEditComposite();
		editors.clear();
		// The row being edited. On GTK the focus-out of a field arrives after the tree selection
		// has moved, so the fields commit to this row, not to the row selected then.
		final TreeItem editedItem = groupTasksTree.getSelection()[0];
		
		// Creates the code label
		codeLabel = toolKit.createLabel(editComposite, "Code:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		codeLabel.setLayoutData(gd);
		
		// Creates the code text box
		codeText = toolKit.createText(editComposite, "", SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		codeText.setLayoutData(gd);
		codeText.setEditable(false);
		
		// Creates the name label
		nameLabel = toolKit.createLabel(editComposite, "Name:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		nameLabel.setLayoutData(gd);
		
		// Creates the name text box
		nameText = toolKit.createText(editComposite, "", SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		nameText.setLayoutData(gd);

		// Adds a listener to the name text box that sends the new name to the controller
		nameText.addListener(SWT.FocusOut, new Listener(){
			public void handleEvent(Event event) {
				TreeItem item = editedItem;
				int blockCode = Util.getCodeFromString(item.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(item.getParentItem().getText());
				int groupTaskCode = Util.getCodeFromString(item.getText());
					
				controller.editGroupTask(blockCode, groupCode, groupTaskCode, "name", nameText.getText());
			}
			
		});
		
		// Creates the description label
		descriptionLabel = toolKit.createLabel(editComposite, "Description:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		descriptionLabel.setLayoutData(gd);

		// Creates the description text box
		descriptionText = toolKit.createText(editComposite, "", SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		descriptionText.setLayoutData(gd);
		
		// Adds the listener to the description text box that sends the new description to the controller
		descriptionText.addListener(SWT.FocusOut, new Listener(){
			public void handleEvent(Event event) {
				TreeItem item = editedItem;
				int blockCode = Util.getCodeFromString(item.getParentItem().getParentItem().getText());
				int groupCode = Util.getCodeFromString(item.getParentItem().getText());
				int groupTaskCode = Util.getCodeFromString(item.getText());
				
				controller.editGroupTask(blockCode, groupCode, groupTaskCode, "description", descriptionText.getText());
			}
		});

		quantitiesLabel = toolKit.createLabel(editComposite, "Quantities:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		quantitiesLabel.setLayoutData(gd);
		
		phenomenaTree = toolKit.createTree(editComposite, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		phenomenaTree.setLayoutData(gd);
		phenomenaTree.setToolTipText("Choose quantities that will be executed by the groupTask.");
		
		// Column 0 shows the phenomenon or quantity text; column 1 holds the Properties button
		// placed by a TreeEditor.
		for(int i = 0; i < 2; i++){
			new TreeColumn(phenomenaTree, SWT.NONE);
		}
		
		for(String phenomenonStr : phenomena.keySet()){
			TreeItem phenomenonItem = new TreeItem(phenomenaTree, 0);
			phenomenonItem.setText(phenomenonStr);
			
			for(String quantityStr : phenomena.get(phenomenonStr).keySet()){
				// Index 0 inserts each quantity before its siblings, so quantities appear in the
				// reverse of the map's iteration order.
				TreeItem quantityItem = new TreeItem(phenomenonItem, 0, 0);
				quantityItem.setText(quantityStr);
				quantityItem.setGrayed(false);
				quantityItem.setChecked(phenomena.get(phenomenonStr).get(quantityStr));
				
				// Creates parameters button
				Button quantityParametersButton = new Button(phenomenaTree, SWT.PUSH);
				quantityParametersButton.setText("Properties...");
				// Properties is usable only while its quantity is checked; the checkbox listener
				// keeps this in step.
				quantityParametersButton.setEnabled(quantityItem.getChecked());
				gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
				gd.grabExcessHorizontalSpace=false;
				quantityParametersButton.setLayoutData(gd);
						
				// Set cascade button editor
				TreeEditor editor = new TreeEditor(phenomenaTree);
				editor.grabHorizontal = true;	
				editor.horizontalAlignment = SWT.LEFT;
		
				editor.setEditor(quantityParametersButton, quantityItem, 1);		
				
				// Lets the checkbox listener find the Properties button that belongs to a quantity
				// item, since TreeEditor gives no reverse lookup.
				editors.put(editor, quantityParametersButton);
						
				// Adds listener do properties buttons
				quantityParametersButton.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						Shell parent = Activator.getDefaultShell();
						Shell dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
						dialog.setSize(500, 500);
						dialog.setText("Quantity Properties");
						
						dialog.setLayout(new GridLayout());
									
						quantityParametersComposite = new Composite(dialog, SWT.NONE);
						quantityParametersLayout = new GridLayout(2, false);
						quantityParametersComposite.setLayout(quantityParametersLayout);
						gd = new GridData(GridData.FILL_BOTH);
						quantityParametersComposite.setLayoutData(gd);
						
						// The controller calls back into drawQuantityParameters, which fills
						// quantityParametersComposite, so the composite must be assigned above
						// before this call. codeText must already hold the numeric group task code
						// set by fillEditSection, or parseInt throws.
						controller.drawQuantityParameters(Integer.parseInt(codeText.getText()), 
								Util.getCodeFromString(quantityItem.getParentItem().getText()), 
								Util.getCodeFromString(quantityItem.getText()));
						
						
						dialog.open();
							
						Display display = parent.getDisplay();
						// Nested event loop: the listener does not return until the modal dialog
						// is closed and disposed, so this handler blocks while the properties are
						// edited.
						while(!dialog.isDisposed()){
							if(!display.readAndDispatch()) display.sleep();			  
						}

					}
				});
			}	
	 	}
		
		phenomenaTree.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event event) {
				// Only checkbox toggles matter here; a plain row selection has a detail other than
				// SWT.CHECK and is ignored.
				if(event.detail == SWT.CHECK){
					TreeItem selectedItem = (TreeItem) event.item;
					
					// Check if the selected item is a phenomenon or not
					if(selectedItem.getParentItem() == null){
						for(TreeItem childItem : selectedItem.getItems()){
							// Disable grayed state of the node
							childItem.setGrayed(false);
							
							// Set node status as equal to parent's status
							boolean wasChecked = childItem.getChecked();
							childItem.setChecked(selectedItem.getChecked());
							
							if(wasChecked != childItem.getChecked()){
								int childQuantityCode = Util.getCodeFromString(childItem.getText());
								int childPhenomenonId = Util.getCodeFromString(selectedItem.getText());
								int childGroupTaskId = Integer.parseInt(codeText.getText());
								if(childItem.getChecked()){
									controller.addGroupTaskQuantity(childGroupTaskId, childPhenomenonId, childQuantityCode);
								}
								else{
									controller.removeGroupTaskQuantity(childGroupTaskId, childPhenomenonId, childQuantityCode);
								}
							}
							
							// Iterates throug quantity buttons for enabling them if the quantity is checked 
							for(TreeEditor editor : editors.keySet()){
								if(editor.getItem().equals(childItem)){
									if(childItem.getChecked()){
										editors.get(editor).setEnabled(true);
									}
									else{
										editors.get(editor).setEnabled(false);
									}
								}
							}
						}
					}
					else{
						for(TreeEditor editor : editors.keySet()){
							if(editor.getItem().equals(selectedItem)){
								int quantityCode = Util.getCodeFromString(selectedItem.getText());
								int phenomenonId = Util.getCodeFromString(selectedItem.getParentItem().getText());
								int groupTaskId = Integer.parseInt(codeText.getText());
								
								if(selectedItem.getChecked()){
									controller.addGroupTaskQuantity(groupTaskId, phenomenonId, quantityCode);		
									editors.get(editor).setEnabled(true);
								}
								else{
									controller.removeGroupTaskQuantity(groupTaskId, phenomenonId, quantityCode);
									editors.get(editor).setEnabled(false);
								}
							}
						}
						
						TreeItem parentItem = selectedItem.getParentItem();

						// Check if any sibling was checked / unchecked
						boolean allChildrenSelected = true, anyChildrenSelected = false;
						for(TreeItem childItem : parentItem.getItems()){
							if(childItem.getChecked()){
								anyChildrenSelected = true;
							}
							else{
								allChildrenSelected = false;
							}
						}
						
						// Three-state parent: all children checked gives checked, some gives
						// checked and grayed, none gives unchecked.
						if(allChildrenSelected){
							parentItem.setGrayed(false);
							parentItem.setChecked(true);
						}
						else if(anyChildrenSelected){
							parentItem.setGrayed(true);
							parentItem.setChecked(true);
						}
						else{
							parentItem.setChecked(false);
							parentItem.setGrayed(false);
						}
					}
				}
			}
	 	});

		// Sizes the columns to their content, so the Properties buttons in column 1 get room.
		phenomenaTree.getColumn(0).pack();
		phenomenaTree.getColumn(0).pack();
		phenomenaTree.getColumn(1).pack();
		
		// Children were recreated, so layout(true) drops cached sizes.
		editComposite.layout(true);
		editComposite.redraw();
	}	
	
	/**
	 * Fill the group task edit section.
	 * 
	 * @param	groupTaskId				The group task code to render in the edit section.
	 * @param	groupTaskName 			The group task name to render in the edit section.
	 * @param	groupTaskDescription	The group task description to render in the edit section.
	 */
	public void fillEditSection(int groupTaskId, String groupTaskName, String groupTaskDescription){	
		// Later handlers parse this text back as the group task code.
		codeText.setText(Integer.toString(groupTaskId));
		nameText.setText(groupTaskName);
		descriptionText.setText(groupTaskDescription);
	}
	
	/**
	 * Erases components of the edit composite.
	 */
	public void eraseEditComposite(){
		// Disposes every child widget; the field references to them are stale until
		// drawEditSection rebuilds them.
		for(Control c : editComposite.getChildren()){
			c.dispose();
		}
	}
	
	/**
	 * Fills the quantity properties dialog; data maps each definition to its "<value>e<power>"
	 * text.
	 */
	public void drawQuantityParameters(int groupTaskId, int phenomenonId, int quantityCode, int executionCode, 
			String definition, boolean isReady, Map<String, String> data){
		eraseQuantityParametersComposite();
		
		// Creates the execution code label
		executionCodeLabel = toolKit.createLabel(quantityParametersComposite, "Execution Code: ", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		executionCodeLabel.setLayoutData(gd);
		
		// Creates the execution code text box
		executionCodeText = toolKit.createText(quantityParametersComposite, "", SWT.BORDER | SWT.WRAP);
		// -1 means no execution code is set; the box then stays empty.
		if(executionCode != -1){
			executionCodeText.setText(Integer.toString(executionCode));
		}
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		executionCodeText.setLayoutData(gd);
		executionCodeText.addListener(SWT.FocusOut, new Listener(){

			@Override
			public void handleEvent(Event event) {
				// An empty box means no execution code is set, so empty or non-numeric text is
				// not sent.
				int executionCode;
				try{
					executionCode = Integer.parseInt(executionCodeText.getText());
				}catch(NumberFormatException e){
					return;
				}
				controller.setExecutionCode(groupTaskId, phenomenonId, quantityCode, executionCode);				
			}
			
		});

		// Creates the definition label
		executionCodeDefinitionLabel = toolKit.createLabel(quantityParametersComposite, "Definition: ", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		executionCodeDefinitionLabel.setLayoutData(gd);

		// Creates the definition text box
		executionCodeDefinitionText = toolKit.createText(quantityParametersComposite, "", SWT.BORDER | SWT.WRAP);
		executionCodeDefinitionText.setText(definition);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		executionCodeDefinitionText.setLayoutData(gd);
		executionCodeDefinitionText.addListener(SWT.FocusOut, new Listener(){

			@Override
			public void handleEvent(Event event) {
				controller.setDefinition(groupTaskId, phenomenonId, quantityCode, executionCodeDefinitionText.getText());				
			}
			
		});
		
		// Creates is ready label
		isReadyLabel = toolKit.createLabel(quantityParametersComposite, "Is quantity ready?", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		isReadyLabel.setLayoutData(gd);
		
		// Creates is ready button
		isReadyButton = toolKit.createButton(quantityParametersComposite, "", SWT.CHECK);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		isReadyButton.setLayoutData(gd);
		isReadyButton.setSelection(isReady);
		
		// Creates data label
		dataLabel = toolKit.createLabel(quantityParametersComposite, "Data:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		dataLabel.setLayoutData(gd);
		
		// Creates a scrolledcomposite to place data composite
		quantityDataScrolledComposite = new ScrolledComposite(quantityParametersComposite, SWT.V_SCROLL);
		quantityDataScrolledComposite.setLayout(new GridLayout(1, true));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		quantityDataScrolledComposite.setLayoutData(gd);
		
		// Creates quantity data composite
		quantityDataComposite = new Composite(quantityDataScrolledComposite, SWT.BORDER);
		// Seven columns make one data row: definition label and text, value label and text, the
		// "e" label, power text and the remove button.
		quantityDataLayout = new GridLayout(7, false);
		quantityDataComposite.setLayout(quantityDataLayout);
		gd = new GridData(GridData.FILL_BOTH);
		quantityDataComposite.setLayoutData(gd);
		
		// Sets quantity data composite as eh content of the scroll composite
		quantityDataScrolledComposite.setContent(quantityDataComposite);

		// Creates the add data button
		addDataButton = new Button(quantityParametersComposite, SWT.PUSH);
		addDataButton.setText("Add Data");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.horizontalSpan = 2;
		addDataButton.setLayoutData(gd);
		addDataButton.setEnabled(isReady);
			
		// Adds the selection listener to the add button. The listener is responsible for calling
		// controller for adding new data
		addDataButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				controller.createData(groupTaskId, phenomenonId, quantityCode);
			}
		});
		
		for(String def : data.keySet()){
			// Each data value is stored as "<value>e<power>" and split on the letter e, so "1.5e3"
			// gives value "1.5" and power "3", and "2e-4" gives "2" and "-4". A value with no e
			// leaves str[1] out of range and throws ArrayIndexOutOfBoundsException.
			String[] str = data.get(def).split("e");
			
			createData(groupTaskId, phenomenonId, quantityCode, def, str[0], str[1]);
		}
		
		// Adds the listener to the is ready button
		isReadyButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				controller.setReady(groupTaskId, phenomenonId, quantityCode, isReadyButton.getSelection());		
				
				if(isReadyButton.getSelection()){
					addDataButton.setEnabled(true);
				}
				else{
					addDataButton.setEnabled(false);
					// Unchecking "ready" drops all data in the controller and clears the rows, so
					// data exists only for ready quantities.
					controller.removeAllData(groupTaskId, phenomenonId, quantityCode);
					eraseData();
				}
			}
		});
		
		quantityParametersComposite.layout(true);
		quantityParametersComposite.redraw();
	}

	public void eraseQuantityParametersComposite(){
		// Clears the properties dialog content before it is redrawn.
		for(Control c : quantityParametersComposite.getChildren()){
			c.dispose();
		}
	}
	
	/**
	 * Adds one data row of seven widgets. Changes are sent to the controller when a text box loses
	 * focus.
	 */
	public void createData(final int groupTaskId, final int phenomenonId, final int quantityCode, String definition,
				String value, String power){
		// Creates the definition label
		Label definitionLabel = toolKit.createLabel(quantityDataComposite, "Definition:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		definitionLabel.setLayoutData(gd);
		
		// Creates the definition text
		final Text definitionText = toolKit.createText(quantityDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		definitionText.setLayoutData(gd);
		definitionText.setText(definition);
		
		// Remembers the definition as it was when focus arrived, so FocusOut can tell the
		// controller which entry to rename. One shared field is enough because only one text box
		// has focus at a time.
		definitionText.addListener(SWT.FocusIn, new Listener() {
			public void handleEvent(Event event) {
				oldDefinition = definitionText.getText();
			}
		});
		
		definitionText.addListener(SWT.FocusOut, new Listener(){
			public void handleEvent(Event event) {
				controller.updateData(groupTaskId, phenomenonId, quantityCode, "definition", oldDefinition, definitionText.getText());
			}	
		});
		
		// Creates the value label and text
		Label valueLabel = toolKit.createLabel(quantityDataComposite, "Value:", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		valueLabel.setLayoutData(gd);
		final Text valueText = toolKit.createText(quantityDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		valueText.setLayoutData(gd);
		valueText.setText(value);
		valueText.addListener(SWT.FocusOut, new Listener(){
			public void handleEvent(Event event) {
				// The row is identified by the definition currently shown, so value and power
				// edits follow a definition that was renamed earlier in this row.
				controller.updateData(groupTaskId, phenomenonId, quantityCode, "value", definitionText.getText(), valueText.getText());
			}
		});

		// Creates the power label and text
		Label powerLabel = toolKit.createLabel(quantityDataComposite, "e", SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		powerLabel.setLayoutData(gd);
		final Text powerText = toolKit.createText(quantityDataComposite, "", SWT.BORDER | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		powerText.setLayoutData(gd);
		powerText.setText(power);
		powerText.addListener(SWT.FocusOut, new Listener(){
			public void handleEvent(Event event) {
				controller.updateData(groupTaskId, phenomenonId, quantityCode, "power", definitionText.getText(), powerText.getText());
			}
		});

		Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);
		
		// Creates the remove data button
		Button removeDataButton = new Button(quantityDataComposite, SWT.PUSH);
		removeDataButton.setImage(image);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		removeDataButton.setLayoutData(gd);
		removeDataButton.setToolTipText("This button removes the data");
		
		// Adds listener to remove data button in order to remove the data in the quantity parameters view
		removeDataButton.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				// The row's widgets are not disposed here; they stay on screen until the data rows
				// are redrawn.
				controller.removeData(groupTaskId, phenomenonId, quantityCode, definitionText.getText());
			}
		});
		
		// A ScrolledComposite does not size its content, so pack sets the data composite to its
		// preferred size before layout.
		quantityDataComposite.pack(true);
		quantityDataComposite.layout(true);
		quantityDataComposite.redraw();
	}
	
	/**
	 * Replaces all data rows with the entries of data.
	 */
	public void redrawData(int groupTaskId, int phenomenonId, int quantityCode, Map<String, String> data){
		eraseData();
		
		for(String definition : data.keySet()){
			// Same "<value>e<power>" split as drawQuantityParameters; every stored value must
			// contain an e, or str[1] throws.
			String[] str = data.get(definition).split("e");
			
			createData(groupTaskId, phenomenonId, quantityCode, definition, str[0], str[1]);
		}
	}
	
	public void eraseData(){
		// Clears every data row; the add button and the other fields are outside this composite
		// and stay.
		for(Control c : quantityDataComposite.getChildren()){
			c.dispose();
		}
		
	}
	
	/**
	 * Adds a new item to the group tasks tree
	 * 
	 * @param	itemLevel	The level of the item that will be added
	 * @param 	itemId		The id of the item that will be added
	 * @param	itemName	The item name
	 * @param	parentItemId The id of the item's parent.
	 */
	public void addItem(int itemLevel, int itemId, String itemName, int parentItemId){
		if(!groupTasksTree.isDisposed()){
			for(TreeItem blockTreeItem : groupTasksTree.getItems()){
				// A group goes under the block whose code equals parentItemId. A group task goes
				// under the first group, in any block, whose code matches. Other levels add
				// nothing.
				if(itemLevel == GROUP_LEVEL){
					if(Util.getCodeFromString(blockTreeItem.getText()) == parentItemId){
						TreeItem item = new TreeItem(blockTreeItem, SWT.NONE);
						item.setText(Util.createStringFromNameAndCode(itemId, itemName));
						
						// Update view components state
						addGroupTaskButton.setEnabled(true);
						removeGroupTaskButton.setEnabled(false);

						return;
					}
				}
				else if(itemLevel == GROUP_TASK_LEVEL){
					for(TreeItem groupTreeItem : blockTreeItem.getItems()){
						if(Util.getCodeFromString(groupTreeItem.getText()) == parentItemId){
							TreeItem item = new TreeItem(groupTreeItem, SWT.NONE);
							item.setText(Util.createStringFromNameAndCode(itemId, itemName));
							// Selecting from code does not fire SWT.Selection in SWT, so the add
							// and remove button states are set by hand just below.
							groupTasksTree.setSelection(item);
							
							// Update view components state
							addGroupTaskButton.setEnabled(false);
							removeGroupTaskButton.setEnabled(true);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Removes an item from the group tasks tree
	 * 
	 * @param	itemLevel	The level of the item that will be deleted
	 * @param 	itemId		The id of the item that will be deleted
	 * @return	true if the item was found and removed.
	 */
	public boolean removeItem(int itemLevel, int itemId){
		if(!groupTasksTree.isDisposed()){
			for(TreeItem blockTreeItem : groupTasksTree.getItems()){
				// Walks down to the depth given by itemLevel (group tasks sit right under their
				// group, as addItem puts them) and matches only items at that depth by code. The
				// first match is disposed, and later duplicates are left.
				if(itemLevel >= GROUP_LEVEL){
					for(TreeItem groupTreeItem : blockTreeItem.getItems()){
						if(itemLevel >= QUANTITY_TASK_LEVEL){
							for(TreeItem quantityTaskTreeItem : groupTreeItem.getItems()){
								if(itemLevel > GROUP_TASK_LEVEL){
									for(TreeItem groupTaskTreeItem : quantityTaskTreeItem.getItems()){
										if(Util.getCodeFromString(groupTaskTreeItem.getText()) == itemId){
											groupTaskTreeItem.dispose();
											removeGroupTaskButton.setEnabled(false);
											return true;
										}
									}
								}
								else{
									if(Util.getCodeFromString(quantityTaskTreeItem.getText()) == itemId){
										quantityTaskTreeItem.dispose();
										eraseEditComposite();
										removeGroupTaskButton.setEnabled(false);
										return true;
									}
								}
							}
						}
						// Otherwise just checks if the component is a group
						else{
							if(Util.getCodeFromString(groupTreeItem.getText()) == itemId){
								groupTreeItem.dispose();
								removeGroupTaskButton.setEnabled(false);
								return true;
							}
						}
					}				
				}
				else{
					if(Util.getCodeFromString(blockTreeItem.getText()) == itemId){
						blockTreeItem.dispose();
						removeGroupTaskButton.setEnabled(false);
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Updates the name of an item of the group tasks tree
	 * 
	 * @param	itemLevel	The level of the item that will be renamed
	 * @param 	itemId		The id of the item that will be renamed
	 * @param 	newName		The new name that will be used to update the name string
	 */
	public void updateNameOfItem(int itemLevel, int itemId, String newName){
		if(!groupTasksTree.isDisposed()){
			for(TreeItem blockTreeItem : groupTasksTree.getItems()){
				// Same depth walk as removeItem; only the first item whose code matches is
				// renamed.
				if(itemLevel >= GROUP_LEVEL){
					for(TreeItem groupTreeItem : blockTreeItem.getItems()){
						if(itemLevel >= QUANTITY_TASK_LEVEL){
							for(TreeItem quantityTaskTaskTreeItem : groupTreeItem.getItems()){
								if(itemLevel > GROUP_TASK_LEVEL){
									for(TreeItem groupTaskTreeItem : quantityTaskTaskTreeItem.getItems()){
										if(Util.getCodeFromString(groupTaskTreeItem.getText()) == itemId){
											groupTaskTreeItem.setText(Util.createStringFromNameAndCode(itemId, newName));
											return;
										}
									}
								}
								else{
									if(Util.getCodeFromString(quantityTaskTaskTreeItem.getText()) == itemId){
										quantityTaskTaskTreeItem.setText(Util.createStringFromNameAndCode(itemId, newName));
										return;
									}
								}
							}
						}
						else{
							if(Util.getCodeFromString(groupTreeItem.getText()) == itemId){
								groupTreeItem.setText(Util.createStringFromNameAndCode(itemId, newName));
								return;
							}
						}
					}				
				}
				else{
					if(Util.getCodeFromString(blockTreeItem.getText()) == itemId){
						blockTreeItem.setText(Util.createStringFromNameAndCode(itemId, newName));
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the selected item of the group tasks tree.
	 * 
	 * @return	The selected tree item, or null if there is none.
	 */
	public TreeItem getSelectedTreeItem(){
		// Returns null when the tree is disposed or nothing is selected.
		if(!groupTasksTree.isDisposed() && groupTasksTree.getSelection().length > 0){
			return groupTasksTree.getSelection()[0];
		}
		else{
			return null;
		}
	}
	
	/**
	 * Get this view state, i.e, resetted, saved or modified.
	 * 
	 * @return	The view state.
	 */
	public EViewState getState() { return state; }

	/**
	 * Set this view state, i.e, resetted, saved or modified.
	 * 
	 * @param 	state	The new view state.
	 */
	public void setState(EViewState state) {
		this.state = state;
		// The controller may set the state after the view's widgets are disposed; the state is
		// still stored, but the buttons are left alone.
		if(!applyButton.isDisposed() && !cancelButton.isDisposed()){
			super.modifyState(state);
		
			if(state == EViewState.MODIFIED){
				applyButton.setEnabled(true);
				cancelButton.setEnabled(true);
			}
			else{
				applyButton.setEnabled(false);
				cancelButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Passing the focus request to the form.
	 */
	public void setFocus() {
		form.setFocus();
	}
	
	/**
	 * Returns the controller
	 * 
	 * @return	The view controller.
	 */
	public IController getController(){
		return controller;
	}
	
	/**
	 * Returns this view form
	 * 
	 * @return	The view form.
	 */
	public Form getForm(){
		return form;
	}
	
	/**
	 * Frees all resources allocated by this view.
	 */
	public void dispose(){
		// Controller resources are released first, then the toolkit's, then the part's.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	/**
	 * Handles the closing of the view by the user.
	 * 
	 * @return	YES to save the data, NO to close without saving, CANCEL to keep the view open, 
	 * 			or DEFAULT otherwise.
	 */
	@Override
	public int promptToSaveOnClose() {
		// Asks only when there are unsaved changes. YES lets the platform call doSave. NO discards
		// the changes and removes this controller. CANCEL keeps the view open.
		if(getState().equals(EViewState.MODIFIED)){
			int result = Assert.showMessageBox("MPhyScaS", "The data inserted in the Group Tasks view is not saved. Do you want to save this data now?");

			switch(result){
				case SWT.YES:
					return ISaveablePart2.YES;
				case SWT.NO:
					controller.cancelData();
					controller.removeController(ID);
					return ISaveablePart2.NO;
				case SWT.CANCEL:
					return ISaveablePart2.CANCEL;
				default:
					return ISaveablePart2.DEFAULT;
			}
		}
		
		// Nothing is modified, so the view closes without saving.
		return ISaveablePart2.NO;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		controller.saveData();
	}

	@Override
	public void doSaveAs() {
		// Implementation of this method is not desired
	}

	@Override
	public boolean isDirty() {
		// Dirty exactly while the state is MODIFIED.
		return getState().equals(EViewState.MODIFIED);
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isSaveOnCloseNeeded() {
		// Always true, so the platform consults promptToSaveOnClose when the view closes.
		return true;
	}
}
