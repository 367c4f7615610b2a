package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.DataTreeViewController;
import br.upe.dsc.mphyscas.simulator.view.policy.AlgorithmConfigurationViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.BlocksViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.CouplingViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.GeometryViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.GlobalStatesViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.GroupTasksViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.GroupsViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.KernelViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.LocalStatesViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.MethodsViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.PhenomenaViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.PhenomenonGeometryViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.PhenomenonParametersViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.QuantitiesViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.QuantityParametersViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.QuantityTasksViewPolicy;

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
import org.eclipse.ui.forms.widgets.Form;

/**
 * DataTreeView presents to the user all the views of the application in
 * a tree.
 * 
 * DataTreeView organizes the views of the system in the
 * following groups:
 * Geometry
 * Phenomena
 * Groups
 */
public class DataTreeView extends AbstractView {

	/**
	 * Workbench view id of this part.
	 */
	public static final String ID = "MPhyScas.simulator.view.dataTree";
	private Tree dataTree;
	/**
	 * All tree items stay null until createTree runs. modifyViewState and verifyViewPolicy
	 * dereference them, so both need the tree built first.
	 */
	private TreeItem geomFolderItem;
	private TreeItem loadGeomItem;
	private TreeItem phenFolderItem;
	private TreeItem groupFolderItem;
	private TreeItem viewPhenItem;
	private TreeItem relatesPhenGeomItem;
	private TreeItem phenomenonParametersItem;
	private TreeItem quantityActivationItem;
	private TreeItem quantityParametersItem;
	private TreeItem couplingPhenItem;
	private TreeItem methodsPhenItem;
	private TreeItem viewBlocksItem;
	private TreeItem viewGroupsItem;
	private TreeItem viewGlobalStatesItem;
	private TreeItem viewLocalStatesItem;
	private TreeItem viewGroupTasksItem;
	private TreeItem viewQuantityTasksItem;
	private TreeItem viewKernelItem;
	private TreeItem viewAlgorithmConfigurationItem;
	private Composite parent;
	private DataTreeViewController controller;
	/**
	 * These two colors double as the enabled flag. The selection handler compares an item's
	 * foreground against active before opening its view.
	 */
	private Color inactive;
	private Color active;
	/**
	 * Last value given to setState. It is null until setState is called.
	 */
	private EViewState state;

	/**
	 * Creates a instance of DataTreeView
	 * Creates the DataTreeView icon
	 * Creates the DataTreeViewController e set the reference
	 * Configures colors "inactive" and "active"
	 */
	public DataTreeView(){
		super();
		
		// The constructor needs Activator's default shell to exist, because both colors are
		// created on its display.
		setTitleImage(ImageFactory.getImage(ImageFactory.DATATREEVIEW_IMG));
		// Creates the view controller
		this.controller = new DataTreeViewController();
		
		// Tells the controller about which this view
		this.controller.setView(this);
		
		// Creates and configures the inactive color 
		this.inactive = new Color(Activator.getDefaultShell().getDisplay(), 180, 180, 180);
		
		// Creates and configures the active color
		this.active = new Color(Activator.getDefaultShell().getDisplay(), 0, 0, 0);
	}
	
	/**
	 * Fill the Tree of Data View
	 */
	public void createPartControl(final Composite parent) {
		
		this.parent = parent;
		
		// The parent is stored before the controller fills the view, because createTree and
		// eraseParentComposite both work on this.parent.
		this.controller.fillView();
	}
	
	/**
	 * Erases the parent informing the modifications
	 */
	public void eraseParentComposite() {
		
		// Disposing the children lets createTree build a fresh Tree in the same parent. Without
		// this, each rebuild would stack another tree under the old one. createPartControl must
		// have run first.
		for(Control child : this.parent.getChildren())
			child.dispose();
		
	}
	
	/**
	 * Creates the data tree view
	 * Creates the icons for the tree items
	 * Creates the category of nodes "Geometry", "Phenomena" e "Groups"	
	 */
	public void createTree() {
		Image geometryImage = ImageFactory.getImage(ImageFactory.GEOMETRY_IMG);
		Image phenomImage = ImageFactory.getImage(ImageFactory.PHENOMENON_IMG);
		Image groupsImage = ImageFactory.getImage(ImageFactory.GROUP_IMG);
		
		// A new Tree is made on every call, so the old one must already have been erased from the
		// parent.
		this.dataTree = new Tree(this.parent, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		
		// Hover text for the whole tree, not for single items.
		this.dataTree.setToolTipText("This tree shows the views that are possible to open");
		
		// Category of nodes "Geometry"
		this.geomFolderItem = new TreeItem(this.dataTree, SWT.NULL);
		this.geomFolderItem.setText("Geometry");
		this.geomFolderItem.setImage(geometryImage);
		
		// Item "Load Geometry"
		this.loadGeomItem = new TreeItem(this.geomFolderItem, SWT.NULL);
		this.loadGeomItem.setText("Load Geometry");
		// Only some items get a correctness icon when the tree is built. The others get one only
		// when modifyViewState is called with their label.
		this.loadGeomItem.setImage(getImage(GeometryViewPolicy.isViewCorrect()));
		
		// Category of nodes "Phenomena"
		this.phenFolderItem = new TreeItem(this.dataTree, SWT.NULL);
		this.phenFolderItem.setText("Phenomena");
		this.phenFolderItem.setImage(phenomImage);
		
		// Item "Phenomena"
		this.viewPhenItem = new TreeItem(this.phenFolderItem, SWT.NULL);
		// This item's label equals its folder's label, "Phenomena", and selection is matched by
		// label text.
		this.viewPhenItem.setText("Phenomena");
		
		// Item "Relates the Phenomena with Geometry"
		this.relatesPhenGeomItem = new TreeItem(this.phenFolderItem, SWT.NULL);
		this.relatesPhenGeomItem.setText("Relates the Phenomena with Geometry");
		this.relatesPhenGeomItem.setImage(getImage(PhenomenonGeometryViewPolicy.isViewCorrect()));
		
		// Item "Phenomenon Parameters"
		this.phenomenonParametersItem = new TreeItem(this.phenFolderItem, SWT.NULL);
		this.phenomenonParametersItem.setText("Phenomenon Parameters");
		this.phenomenonParametersItem.setImage(getImage(PhenomenonParametersViewPolicy.isViewCorrect()));
		
		// Item "Quantities"
		this.quantityActivationItem = new TreeItem(this.phenFolderItem, SWT.NULL);
		this.quantityActivationItem.setText("Quantities");
		this.quantityActivationItem.setImage(getImage(QuantitiesViewPolicy.isViewCorrect()));
		
		// Item "Quantity Parameters"
		this.quantityParametersItem = new TreeItem(this.phenFolderItem, SWT.NULL);
		this.quantityParametersItem.setText("Quantity Parameters");
		this.quantityParametersItem.setImage(getImage(QuantityParametersViewPolicy.isViewCorrect()));
		
		// Item "Coupling Phenomena"
		this.couplingPhenItem = new TreeItem(this.phenFolderItem, SWT.NULL);
		this.couplingPhenItem.setText("Coupling Phenomena");
		this.couplingPhenItem.setImage(getImage(CouplingViewPolicy.isViewCorrect()));

		// Item "Phenomena Methods"
		this.methodsPhenItem = new TreeItem(this.phenFolderItem, SWT.NULL);
		this.methodsPhenItem.setText("Phenomena Methods");
		this.methodsPhenItem.setImage(getImage(MethodsViewPolicy.isViewCorrect()));
	
		// Category of nodes "Groups"
		this.groupFolderItem = new TreeItem(dataTree, SWT.NULL);
		// Third top-level folder. Its children have no correctness icon when the tree is built.
		this.groupFolderItem.setText("Groups");
		this.groupFolderItem.setImage(groupsImage);
		
		// Item "View Blocks"
		this.viewBlocksItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewBlocksItem.setText("View Blocks");
		
		// Item "View Groups"
		this.viewGroupsItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewGroupsItem.setText("View Groups");
		
		// Item "View Global States"
		this.viewGlobalStatesItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewGlobalStatesItem.setText("View Global States");
		
		// Item "View Local States"
		this.viewLocalStatesItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewLocalStatesItem.setText("View Local States");
		
		// Item "View Group Tasks"
		this.viewGroupTasksItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewGroupTasksItem.setText("View Group Tasks");

		// Item "View Quantity Tasks"
		this.viewQuantityTasksItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewQuantityTasksItem.setText("View Quantity Tasks");

		// Item "View Kernel"
		this.viewKernelItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewKernelItem.setText("View Kernel");

		// Item "View Algorithm Configuration"
		this.viewAlgorithmConfigurationItem = new TreeItem(this.groupFolderItem, SWT.NULL);
		this.viewAlgorithmConfigurationItem.setText("View Algorithm Configuration");

		// Handles tree item selection event
		this.dataTree.addListener(SWT.Selection, new Listener() {
			// Runs on the UI thread for each selection change in the tree.
			public void handleEvent(Event event) {
				TreeItem[] selected = dataTree.getSelection();
				// The selection can be empty. Only the first selected item is used; the tree is
				// built without SWT.MULTI, so there is at most one.
				if(selected.length > 0) {
					// Views are matched by label text, and the first branch whose label equals it
					// wins. Changing a label here changes which branch it reaches.
					String selectedStr = selected[0].getText();
					// The selected view will be open, if the user selects
					// a view disabled nothing is done by this method
					
					try {
						// An item opens its view only while its foreground equals the active
						// color, so the color set by verifyViewPolicy is the enabled flag. A grey
						// item is selectable but does nothing.
						if(selectedStr.equals(loadGeomItem.getText())) {
							// Selected the "Geometry" view
							if(loadGeomItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.geometry");
						}else if(selectedStr.equals(viewPhenItem.getText())) {
							// Selected the "Phenomena" view
							if(viewPhenItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.phenomena");
						}else if(selectedStr.equals(relatesPhenGeomItem.getText())) {
							// Selected the "Relates the Phenomena with Geometry" view
							if(relatesPhenGeomItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.phenomenonGeometry");
						}else if(selectedStr.equals(phenomenonParametersItem.getText())) {
							// Selected the "Parameters of the Phenomena" view
							if(phenomenonParametersItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.phenomenonParameters");
						}else if(selectedStr.equals(quantityActivationItem.getText())) {
							// Selected the "Activation of the Quantity" view
							if(quantityActivationItem.getForeground().equals(active))
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.quantities");
						}else if(selectedStr.equals(quantityParametersItem.getText())) {
							// Selected the "Parameters of the Quantities" view
							if(quantityParametersItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.quantityParameters");
						}else if(selectedStr.equals(couplingPhenItem.getText())) {
							// Selected the "Coupling Phenomena" view
							if(couplingPhenItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.coupling");
						}else if(selectedStr.equals(methodsPhenItem.getText())) {
							// Selected the "Phenomena Methods" view
							if(methodsPhenItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.methods");
						}else if(selectedStr.equals(viewBlocksItem.getText())) {
							// Selected the "View Blocks" view
							if(viewBlocksItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.blocks");
						}else if(selectedStr.equals(viewGroupsItem.getText())) {
							// Selected the "View Groups" view
							if(viewGroupsItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.groups");
						}else if(selectedStr.equals(viewGlobalStatesItem.getText())) {
							// Selected the "View Global States" view
							if(viewGlobalStatesItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.globalStates");
						}else if(selectedStr.equals(viewLocalStatesItem.getText())) {
							// Selected the "View Local States" view
							if(viewLocalStatesItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.localStates");
						}else if(selectedStr.equals(viewGroupTasksItem.getText())) {
							// Selected the "View Group Tasks" view
							if(viewGroupTasksItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.groupTasks");
						}else if(selectedStr.equals(viewQuantityTasksItem.getText())) {
							// Selected the "View Quantity Tasks" view
							if(viewQuantityTasksItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.quantityTasks");
						}else if(selectedStr.equals(viewKernelItem.getText())) {
							// Selected the "View Kernels" view
							if(viewKernelItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.kernel");
						}else if(selectedStr.equals(viewAlgorithmConfigurationItem.getText())) {
							// Selected the "View Algorithm Configuration" view
							if(viewAlgorithmConfigurationItem.getForeground().equals(active))
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("MPhyScaS.simulator.view.algorithmConfiguration");
						}
					} catch (PartInitException e) {
						// showView throws PartInitException when the part cannot be created. It is
						// reported in a dialog and the tree stays as it is.
						Assert.showExceptionDlg(new AssertException("Error trying to handle the event in the Data Tree View.", 
								"Error when try to open the view " + selectedStr));
					}
				}
			}
		});
		// Redraws the component of the view
		parent.layout(true);
		// The layout comes first, so the new tree is sized before the parent is repainted.
		parent.redraw();
		
		// Updates the enabled state of the views
		verifyViewPolicy();
	}
	
	@Override
	public void setFocus() {}
	
	@Override
	public void dispose(){
		// The controller releases its resources before the part itself is disposed.
		this.controller.liberateResources();
		super.dispose();
		this.inactive.dispose();
		this.active.dispose();
	}

	/**
	 * Gets an image to the DataTreeView 
	 * @param state The state of the view: correct, error or incomplete
	 */
	private Image getImage(EViewCorrectnessState state) {
		// Any state other than the three below, including null, leaves the result null. Passing
		// that to setImage removes the item's icon.
		Image image = null;
		
		// View correct
		if(state == EViewCorrectnessState.CORRECT)
			image = ImageFactory.getImage(ImageFactory.VIEW_CORRECT_IMG);
		// View error
		else if(state == EViewCorrectnessState.ERROR)
			image = ImageFactory.getImage(ImageFactory.VIEW_ERROR_IMG);
		// View incomplete (with warnings)
		else if(state == EViewCorrectnessState.INCOMPLETE)
			image = ImageFactory.getImage(ImageFactory.VIEW_INCOMPLETE_IMG);
		
		return image;
	}
	
	/**
	 * Modify the view state
	 * @param viewName - a view name
	 * @param state - a new state
	 */
	public void modifyViewState(String viewName, EViewCorrectnessState state) {
		// viewName must equal an item's label exactly. An unmatched name changes no icon, but the
		// policies are still rechecked. A null name throws NullPointerException.
		if(viewName.equals(this.loadGeomItem.getText()))
			this.loadGeomItem.setImage(getImage(state));
		else if(viewName.equals(this.viewPhenItem.getText()))
			this.viewPhenItem.setImage(getImage(state));
		else if(viewName.equals(this.relatesPhenGeomItem.getText()))
			this.relatesPhenGeomItem.setImage(getImage(state));
		else if(viewName.equals(this.phenomenonParametersItem.getText()))
			this.phenomenonParametersItem.setImage(getImage(state));
		else if(viewName.equals(this.quantityActivationItem.getText()))
			this.quantityActivationItem.setImage(getImage(state));
		else if(viewName.equals(this.quantityParametersItem.getText()))
			this.quantityParametersItem.setImage(getImage(state));
		else if(viewName.equals(this.couplingPhenItem.getText()))
			this.couplingPhenItem.setImage(getImage(state));
		else if(viewName.equals(this.methodsPhenItem.getText()))
			this.methodsPhenItem.setImage(getImage(state));
		else if(viewName.equals(this.viewBlocksItem.getText()))
			this.viewBlocksItem.setImage(getImage(state));
		else if(viewName.equals(this.viewGroupsItem.getText()))
			this.viewGroupsItem.setImage(getImage(state));
		else if(viewName.equals(this.viewGlobalStatesItem.getText()))
			this.viewGlobalStatesItem.setImage(getImage(state));
		else if(viewName.equals(this.viewLocalStatesItem.getText()))
			this.viewLocalStatesItem.setImage(getImage(state));
		else if(viewName.equals(this.viewGroupTasksItem.getText()))
			this.viewGroupTasksItem.setImage(getImage(state));
		else if(viewName.equals(this.viewQuantityTasksItem.getText()))
			this.viewQuantityTasksItem.setImage(getImage(state));
		else if(viewName.equals(this.viewKernelItem.getText()))
			this.viewKernelItem.setImage(getImage(state));
		else if(viewName.equals(this.viewAlgorithmConfigurationItem.getText()))
			this.viewAlgorithmConfigurationItem.setImage(getImage(state));
		
		// Verifies view policies
		verifyViewPolicy();
	}
	
	/**
	 * Verifies if all views are in the rules for its enable/disable state
	 * Changes the enable/disable state based on these rules
	 */
	public void verifyViewPolicy() {
		
		
		// Geometry feature
		/////////////////////////////////////////////////////////////
	
		// View Geometry (Load Geometry)
		if(GeometryViewPolicy.canViewOpen())
			this.loadGeomItem.setForeground(this.active);
		else this.loadGeomItem.setForeground(this.inactive);
		
		
		// Phenomena feature
		/////////////////////////////////////////////////////////////

		// View Phenomena
		if(PhenomenaViewPolicy.canViewOpen())
			this.viewPhenItem.setForeground(this.active);
		else this.viewPhenItem.setForeground(this.inactive);

		// View Phenomenon Geometry (Relates Phenomena with Geometry)
		if(PhenomenonGeometryViewPolicy.canViewOpen())
			this.relatesPhenGeomItem.setForeground(this.active);
		else this.relatesPhenGeomItem.setForeground(this.inactive);

		// View Phenomenon Parameters
		if(PhenomenonParametersViewPolicy.canViewOpen())
			this.phenomenonParametersItem.setForeground(this.active);
		else this.phenomenonParametersItem.setForeground(this.inactive);
		
		// View Quantities
		if(QuantitiesViewPolicy.canViewOpen())
			this.quantityActivationItem.setForeground(this.active);
		else this.quantityActivationItem.setForeground(this.inactive);

		// View Quantity Parameters
		if(QuantityParametersViewPolicy.canViewOpen())
			this.quantityParametersItem.setForeground(this.active);
		else this.quantityParametersItem.setForeground(this.inactive);

		// View Coupling Phenomena
		if(CouplingViewPolicy.canViewOpen())
			this.couplingPhenItem.setForeground(this.active);
		else this.couplingPhenItem.setForeground(this.inactive);

		// View Methods
		if(MethodsViewPolicy.canViewOpen())
			this.methodsPhenItem.setForeground(this.active);
		else this.methodsPhenItem.setForeground(this.inactive);


		// Groups feature
		/////////////////////////////////////////////////////////////

		// View Blocks
		if(BlocksViewPolicy.canViewOpen())
			this.viewBlocksItem.setForeground(this.active);
		else this.viewBlocksItem.setForeground(this.inactive);

		// View Groups
		if(GroupsViewPolicy.canViewOpen())
			this.viewGroupsItem.setForeground(this.active);
		else this.viewGroupsItem.setForeground(this.inactive);
		
		// View Global States
		if(GlobalStatesViewPolicy.canViewOpen())
			this.viewGlobalStatesItem.setForeground(this.active);
		else this.viewGlobalStatesItem.setForeground(this.inactive);
		
		// View Local States
		if(LocalStatesViewPolicy.canViewOpen())
			this.viewLocalStatesItem.setForeground(this.active);
		else this.viewLocalStatesItem.setForeground(this.inactive);

		// View Group Tasks
		if(GroupTasksViewPolicy.canViewOpen())
			this.viewGroupTasksItem.setForeground(this.active);
		else this.viewGroupTasksItem.setForeground(this.inactive);

		// View Quantity Tasks
		if(QuantityTasksViewPolicy.canViewOpen())
			this.viewQuantityTasksItem.setForeground(this.active);
		else this.viewQuantityTasksItem.setForeground(this.inactive);

		// View Kernels
		if(KernelViewPolicy.canViewOpen())
			this.viewKernelItem.setForeground(this.active);
		else this.viewKernelItem.setForeground(this.inactive);

		// View Algorithm Configuration
		if(AlgorithmConfigurationViewPolicy.canViewOpen())
			this.viewAlgorithmConfigurationItem.setForeground(this.active);
		else this.viewAlgorithmConfigurationItem.setForeground(this.inactive);

	}

	public EViewState getState() {
		return this.state;
	}

	public void setState(EViewState state) {
		this.state = state;
		// The field keeps the value for getState, and AbstractView is told of the change as well.
		super.modifyState(state);
	}
	
	@Override
	public Form getForm(){

	    // This view builds no Form, so callers always get null here.
	    return null;

	}


	@Override
	public IController getController() {
		// Created in the constructor, so this is never null.
		return this.controller;
	}

}
