/*
 * Shows an Eclipse workbench view part holding a tree of the builder's other views, and opens the
 * matching view when an enabled tree item is selected. The tree is built by createTree, which
 * needs the parent saved by createPartControl, and every tree item stays null until it runs. Each
 * item's enabled state is its foreground color: verifyViewPolicy asks the policy class of each
 * openable item, through its static canViewOpen, and paints the item in the active or inactive
 * color. The selection listener opens a view only when the item's foreground equals active.
 * modifyViewState sets an item's correctness icon and then re-runs verifyViewPolicy, so the icons
 * and the enabled states change together.
 */
package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.OutlineViewController;
import br.upe.dsc.mphyscas.builder.view.policy.AlgorithmConfigurationViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.BlocksViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.GlobalStatesViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.GroupTaskViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.GroupsViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.KernelViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.LocalStatesViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.MethodsViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.PhenomenaViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.PhenomenonStateViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.QuantityTaskViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.SimulatorPropertiesViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.VectorFieldViewPolicy;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * Presents a summary of the views of the builder
 * 
 */

public class OutlineView extends ViewPart {
	
	/**
	 * Workbench identifier of this view part; the selection listener opens the other views through
	 * literal identifiers that follow the same prefix.
	 */
	public static final String ID = "MPhyScas.builder.view.outline";
	
	/** Presents the several views and your state */
	private Tree viewsTree;
	
	/**
	 * Set in createPartControl; createTree and eraseParentComposite both read it, so neither may
	 * run before the workbench has called createPartControl.
	 */
	private Composite parent;
	
	//Items
	private TreeItem generalFolderItem;
	/**
	 * Each item field stays null until createTree builds it, so modifyViewState and
	 * verifyViewPolicy fail with a NullPointerException if called earlier. Only some items open a
	 * view: the Kernel, Global States and Algorithm Configuration folders and the leaf items below
	 * folders. The General, Blocks, Groups, Phenomena, Methods and Tasks folders only group their
	 * children.
	 */
	private TreeItem simulatorDescriptionItem;
	private TreeItem kernelFolderItem;
	private TreeItem globalStatesFolderItem;
	private TreeItem blocksFolderItem;
	private TreeItem editBlocksItem;
	private TreeItem algorithmConfigurationFolderItem;
	private TreeItem methodsFolderItem;
	private TreeItem configureMethodsItem;
	private TreeItem groupsFolderItem;
	private TreeItem createGroupsItem;
	private TreeItem createLocalStatesItem;
	private TreeItem phenomenaFolderItem;
	private TreeItem createPhenomenaItem;
	private TreeItem phenomenonStateRelationItem;
	private TreeItem vectorFieldItem;
	private TreeItem tasksFolderItem;
	private TreeItem createGroupTasksItem;	
	private TreeItem quantityTasksItem;
	
	/**
	 * Created and linked back to this view in the constructor; dispose calls its liberateResources
	 * before releasing this view's own colors.
	 */
	private OutlineViewController controller;	
	/**
	 * Gray (180,180,180) for items whose policy forbids opening, black for the others. The
	 * listener treats an item as openable only when its foreground equals active, so these two
	 * colors must stay distinct.
	 */
	private Color inactive;
	private Color active;
	
	/**
	 * Runs before createPartControl, so no widget exists yet. The colors are allocated on the
	 * display of the default shell, which must already exist, and this view owns them until
	 * dispose.
	 */
	public OutlineView() {
		this.setTitleImage(ImageFactory.getImage(ImageFactory.OUTLINEVIEW_IMG));
		this.controller = new OutlineViewController();
		this.controller.setView(this);
		this.inactive = new Color(Activator.getDefaultShell().getDisplay(), 180, 180, 180);
		this.active = new Color(Activator.getDefaultShell().getDisplay(), 0, 0, 0);
	}
	

	@Override
	public void createPartControl(Composite parent) {	
		// Stores the parent before the controller fills the view, because the tree-building and
		// erasing methods here take it from this field.
		this.parent = parent;
		this.controller.fillView();
	}

	@Override
	public void setFocus() {
	}
	
	/**
	 * Disposes every child of the parent, including the tree and so all of its items. Until
	 * createTree builds the tree again, the item fields still point at disposed widgets, so
	 * modifyViewState and verifyViewPolicy must not be called in between.
	 */
	public void eraseParentComposite() {
		for (Control c : parent.getChildren()) {
			c.dispose();
		}
	}
	
	/**
	 * Creates the Tree object of the Outline View
	 *
	 */
	public void createTree() {
		
		//Loads the images used
		Image generalImage = ImageFactory.getImage(ImageFactory.GENERAL_IMG);
		// Only folder items get one of these icons. Leaf items get an icon later, from
		// modifyViewState, according to their correctness state.
		Image kernelImage = ImageFactory.getImage(ImageFactory.KERNEL_IMG);
		Image globalStatesImage = ImageFactory.getImage(ImageFactory.GLOBAL_STATES_IMG);
		Image blocksImage = ImageFactory.getImage(ImageFactory.BLOCKS_IMG);
		Image methodsImage = ImageFactory.getImage(ImageFactory.METHODS_IMG);
		Image groupsImage = ImageFactory.getImage(ImageFactory.GROUP_IMG);
		Image phenomenaImage = ImageFactory.getImage(ImageFactory.PHENOMENON_IMG);
		Image tasksImage = ImageFactory.getImage(ImageFactory.TASK_IMG);
		Image algorithmImage = ImageFactory.getImage(ImageFactory.ALGORITHM_IMG);
			
		//Creates and configures the Tree object
		this.viewsTree = new Tree(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// No SWT.MULTI style is set, so at most one item can be selected at a time. The listener
		// relies on this when it reads only the first selected item.
		this.viewsTree.setToolTipText("This tree shows the views that are possible to open"); 		
		
		//Adds the items
		this.generalFolderItem = new TreeItem(this.viewsTree, 0);
		// The 0 style means no extra bits. Top-level order in the tree is General, Kernel, Global
		// States, Blocks, Groups, Phenomena, Methods, Tasks, Algorithm Configuration.
		this.generalFolderItem.setText("General");
		this.generalFolderItem.setImage(generalImage);
		
		// Passing a folder item rather than the tree makes this a child of that folder.
		this.simulatorDescriptionItem = new TreeItem(this.generalFolderItem, 0);
		this.simulatorDescriptionItem.setText("Simulator Properties");
		
		this.kernelFolderItem = new TreeItem(this.viewsTree, 0);
		this.kernelFolderItem.setText("Kernel");
		this.kernelFolderItem.setImage(kernelImage);
		
		this.globalStatesFolderItem = new TreeItem(this.viewsTree, 0);
		this.globalStatesFolderItem.setText("Global States");
		this.globalStatesFolderItem.setImage(globalStatesImage);
		
		this.blocksFolderItem = new TreeItem(this.viewsTree, 0);
		this.blocksFolderItem.setText("Blocks");	
		this.blocksFolderItem.setImage(blocksImage);
		
		
		this.editBlocksItem = new TreeItem(this.blocksFolderItem, 0);
		this.editBlocksItem.setText("Edit Blocks");	
		
		this.groupsFolderItem = new TreeItem(this.viewsTree, 0);
		this.groupsFolderItem.setText("Groups");
		this.groupsFolderItem.setImage(groupsImage);
		
		this.createGroupsItem = new TreeItem(this.groupsFolderItem, 0);
		this.createGroupsItem.setText("Create Groups");
		
		this.createLocalStatesItem = new TreeItem(this.groupsFolderItem, 0);
		this.createLocalStatesItem.setText("Local States");	
		
		this.phenomenaFolderItem = new TreeItem(this.viewsTree, 0);
		this.phenomenaFolderItem.setText("Phenomena");
		this.phenomenaFolderItem.setImage(phenomenaImage);
		
		this.createPhenomenaItem = new TreeItem(this.phenomenaFolderItem, 0);
		this.createPhenomenaItem.setText("Create phenomenon");	
		
		this.phenomenonStateRelationItem = new TreeItem(this.phenomenaFolderItem, 0);
		this.phenomenonStateRelationItem.setText("Phenomenon-State Relation");	
		
		this.vectorFieldItem = new TreeItem(this.phenomenaFolderItem, 0);
		this.vectorFieldItem.setText("Vector Fields");	
		
		this.methodsFolderItem = new TreeItem(this.viewsTree, 0);
		this.methodsFolderItem.setText("Methods");		
		this.methodsFolderItem.setImage(methodsImage);
		
		this.configureMethodsItem = new TreeItem(this.methodsFolderItem, 0);
		this.configureMethodsItem.setText("Configure Methods");	
		
		this.tasksFolderItem = new TreeItem(this.viewsTree, 0);
		this.tasksFolderItem.setText("Tasks");
		this.tasksFolderItem.setImage(tasksImage);
		
		this.createGroupTasksItem = new TreeItem(this.tasksFolderItem, 0);
		this.createGroupTasksItem.setText("Group Tasks");	
		
		this.quantityTasksItem = new TreeItem(this.tasksFolderItem, 0);
		this.quantityTasksItem.setText("Quantity Tasks");
		
		this.algorithmConfigurationFolderItem = new TreeItem(this.viewsTree, 0);
		this.algorithmConfigurationFolderItem.setText("Algorithm Configuration");	
		this.algorithmConfigurationFolderItem.setImage(algorithmImage);
		
		//Creates the listener
		this.viewsTree.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				// With single selection, index 0 is the item the user just chose.
				TreeItem selectedItem = viewsTree.getSelection()[0];				
				// Items are matched by label, not by identity, so the labels must stay unique.
				// Renaming one also changes which view name modifyViewState accepts for it.
				String selectedStr = selectedItem.getText();				
				try {
					// Each branch needs both the label match and the active color. For example,
					// selecting "Edit Blocks" while BlocksViewPolicy refuses leaves it gray, so
					// that branch fails and nothing opens. A pure folder such as "Blocks" matches
					// no branch at all.
					if (selectedStr.equals(simulatorDescriptionItem.getText()) &&
							simulatorDescriptionItem.getForeground().equals(active)) {
						// showView brings the view with this identifier to the active page and
						// throws PartInitException if it cannot be created. That exception is
						// handled below.
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.simulatorProperties");					
					}
					else if (selectedStr.equals(kernelFolderItem.getText()) &&
							kernelFolderItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.kernel");					
					}	
					else if (selectedStr.equals(globalStatesFolderItem.getText()) &&
							globalStatesFolderItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.globalStates");					
					}	
					else if (selectedStr.equals(editBlocksItem.getText()) &&
							editBlocksItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.blocks");					
					}	
					else if (selectedStr.equals(configureMethodsItem.getText()) &&
							configureMethodsItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.methods");					
					}	
					else if (selectedStr.equals(createGroupsItem.getText()) &&
							createGroupsItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.groups");					
					}	
					else if (selectedStr.equals(createLocalStatesItem.getText()) &&
							createLocalStatesItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.localStates");					
					}	
					else if (selectedStr.equals(createPhenomenaItem.getText()) &&
							createPhenomenaItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.phenomena");					
					}
					else if (selectedStr.equals(phenomenonStateRelationItem.getText()) &&
							phenomenonStateRelationItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.phenomenonState");					
					}	
					else if (selectedStr.equals(vectorFieldItem.getText()) &&
							vectorFieldItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.vectorField");					
					}	
					else if (selectedStr.equals(createGroupTasksItem.getText()) &&
							createGroupTasksItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.groupTask");					
					}					
					else if (selectedStr.equals(quantityTasksItem.getText()) &&
							quantityTasksItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.quantityTask");
					}
					else if (selectedStr.equals(algorithmConfigurationFolderItem.getText()) &&
							algorithmConfigurationFolderItem.getForeground().equals(active)) {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								.showView("MPhyScas.builder.view.algorithmConfiguration");					
					}	
					
				}
				catch (PartInitException e) {
					// The failing label goes into the dialog text so that the user can tell which
					// view failed to open.
					Assert.showExceptionDlg(new AssertException("Error trying to handle the event in the Data Tree View.",
					"Error when try to open the view " + selectedStr));
				}
			}
		});
				
		//realoads the parent 
		parent.layout(true);
		// Relays out and repaints the parent so the newly created tree appears. This matters when
		// the tree replaces children removed by eraseParentComposite.
		parent.redraw();
		// Gives the new items their first active or inactive colors. Without this call the items
		// keep their default foreground, and the listener's check against active would decide
		// their enabled state from that default instead of from the policies.
		this.verifyViewPolicy();
	}
	
	@Override
	public void dispose() {
		// The controller is released first. The two colors were allocated in the constructor and
		// are operating-system resources that SWT does not free on its own, so they are disposed
		// explicitly before the part itself.
		controller.liberateResources();
		this.inactive.dispose();
		this.active.dispose();
		super.dispose();
	}	
	
	/**
	 * Gets the image in accordance with the state param
	 * @param state the state of a node in the tree
	 * @return Returns the Image that corresponds to the state param
	 */
	private Image getImage(EViewCorrectnessState state) {
		// Returns null for any other state, including a null state. Passing that null to setImage
		// clears the item's icon.
		Image image = null;
		if (state == EViewCorrectnessState.CORRECT) {
			return ImageFactory.getImage(ImageFactory.VIEW_CORRECT_IMG);
		}
		else if(state == EViewCorrectnessState.ERROR) {
			return ImageFactory.getImage(ImageFactory.VIEW_ERROR_IMG);
		}
		else if(state == EViewCorrectnessState.INCOMPLETE) {
			return ImageFactory.getImage(ImageFactory.VIEW_INCOMPLETE_IMG);
		}	
		return image;
	}
	
	/**
	 * This method is responsible for modify the state of a view
	 * @param viewName the viewName that changed the state
	 * @param state the state of a view
	 */
	public void modifyViewState(String viewName, EViewCorrectnessState state) {
		// viewName must equal an item label, for example "Kernel" or "Edit Blocks". A name that
		// matches no label changes no icon but still recomputes the policies below, and a null
		// viewName throws a NullPointerException.
		if (viewName.equals(this.simulatorDescriptionItem.getText())) {
			this.simulatorDescriptionItem.setImage(getImage(state));
		}
		else if (viewName.equals(this.kernelFolderItem.getText())) {
			this.kernelFolderItem.setImage(getImage(state));
		}
		else if(viewName.equals(this.globalStatesFolderItem.getText())) {
			this.globalStatesFolderItem.setImage(getImage(state));
		}
		else if(viewName.equals(this.editBlocksItem.getText())) {
			this.editBlocksItem.setImage(getImage(state));
		}	
		else if(viewName.equals(this.configureMethodsItem.getText())) {
			this.configureMethodsItem.setImage(getImage(state));
		}	
		else if(viewName.equals(this.createGroupsItem.getText())) {
			this.createGroupsItem.setImage(getImage(state));
		}
		else if(viewName.equals(this.createLocalStatesItem.getText())) {
			this.createLocalStatesItem.setImage(getImage(state));
		}	
		else if(viewName.equals(this.createPhenomenaItem.getText())) {
			this.createPhenomenaItem.setImage(getImage(state));
		}
		else if(viewName.equals(this.phenomenonStateRelationItem.getText())) {
			this.phenomenonStateRelationItem.setImage(getImage(state));
		}	
		else if(viewName.equals(this.vectorFieldItem.getText())) {
			this.vectorFieldItem.setImage(getImage(state));
		}	
		else if(viewName.equals(this.createGroupTasksItem.getText())) {
			this.createGroupTasksItem.setImage(getImage(state));
		}	
		else if(viewName.equals(this.quantityTasksItem.getText())) {
			this.quantityTasksItem.setImage(getImage(state));
		}
		else if(viewName.equals(this.algorithmConfigurationFolderItem.getText())) {
			this.algorithmConfigurationFolderItem.setImage(getImage(state));
		}
		// A change in one view's correctness can change which other views their policies allow to
		// open, so every item is recolored after each state change.
		this.verifyViewPolicy();
	}
	
	/**
	 * Verify the ViewPolicy of the View in relation
	 * to the other views that is possible to open
	 */
	public void verifyViewPolicy() {
		// Every policy is queried again on each call and no result is cached, so this method picks
		// up changes in the model. Only openable items are recolored; pure folders keep their
		// default foreground.
		if (SimulatorPropertiesViewPolicy.canViewOpen()) {
			this.simulatorDescriptionItem.setForeground(this.active);			
		}
		else {
			this.simulatorDescriptionItem.setForeground(this.inactive);			
		}
		if (KernelViewPolicy.canViewOpen()) {
			this.kernelFolderItem.setForeground(this.active);			
		}
		else {
			this.kernelFolderItem.setForeground(this.inactive);			
		}
		if (GlobalStatesViewPolicy.canViewOpen()) {
			this.globalStatesFolderItem.setForeground(this.active);			
		}
		else {
			this.globalStatesFolderItem.setForeground(this.inactive);			
		}
		if (BlocksViewPolicy.canViewOpen()) {
			this.editBlocksItem.setForeground(this.active);			
		}
		else {
			this.editBlocksItem.setForeground(this.inactive);			
		}
		if (MethodsViewPolicy.canViewOpen()) {
			this.configureMethodsItem.setForeground(this.active);			
		}
		else {
			this.configureMethodsItem.setForeground(this.inactive);			
		}
		if (GroupsViewPolicy.canViewOpen()) {
			this.createGroupsItem.setForeground(this.active);			
		}
		else {
			this.createGroupsItem.setForeground(this.inactive);			
		}
		if (LocalStatesViewPolicy.canViewOpen()) {
			this.createLocalStatesItem.setForeground(this.active);			
		}
		else {
			this.createLocalStatesItem.setForeground(this.inactive);			
		}
		if (PhenomenaViewPolicy.canViewOpen()) {
			this.createPhenomenaItem.setForeground(this.active);			
		}
		else {
			this.createPhenomenaItem.setForeground(this.inactive);			
		}
		if (PhenomenonStateViewPolicy.canViewOpen()) {
			this.phenomenonStateRelationItem.setForeground(this.active);			
		}
		else {
			this.phenomenonStateRelationItem.setForeground(this.inactive);			
		}
		if (VectorFieldViewPolicy.canViewOpen()) {
			this.vectorFieldItem.setForeground(this.active);			
		}
		else {
			this.vectorFieldItem.setForeground(this.inactive);			
		}		
		if (GroupTaskViewPolicy.canViewOpen()) {
			this.createGroupTasksItem.setForeground(this.active);			
		}
		else {
			this.createGroupTasksItem.setForeground(this.inactive);			
		}
		if (QuantityTaskViewPolicy.canViewOpen()) {
			this.quantityTasksItem.setForeground(this.active);
		}
		else {
			this.quantityTasksItem.setForeground(this.inactive);
		}
		
		// Algorithm Configuration is a top-level item that has no children, so it is both a folder
		// in the tree and directly openable, like Kernel and Global States.
		if (AlgorithmConfigurationViewPolicy.canViewOpen()) {
			this.algorithmConfigurationFolderItem.setForeground(this.active);			
		}
		else {
			this.algorithmConfigurationFolderItem.setForeground(this.inactive);			
		}
	}
}
