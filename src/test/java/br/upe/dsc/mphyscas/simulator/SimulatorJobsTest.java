/*
 * Drives the simulator's views, controllers and undoable commands against the shared
 * SimulationData and BuilderData singletons, then asserts on the model, the widgets and the view
 * states reported to a listener. clearSimulation builds the shared shell, the menu actions and a
 * recording listener once, and on every call resets the structure, phenomena, geometry, quantity
 * id counter and recorded states, so each test starts from it. The helpers phenomenon, quantity
 * and point put model objects straight into SimulationData. find locates widgets by tool tip or
 * button text, so tests can fire SWT events without a running workbench. Other test classes reuse
 * these static helpers, the shell and the action map.
 */
package br.upe.dsc.mphyscas.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.EDataStructType;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.action.UndoAction;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.repository.controller.AddComponentViewController;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.hibernate.HibernateRepositorySearch;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.action.support.PreferenceSupportController;
import br.upe.dsc.mphyscas.simulator.command.SavePhenGeomRelationDataCommand;
import br.upe.dsc.mphyscas.simulator.command.SaveQuantityActivationDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.controller.CouplingViewController;
import br.upe.dsc.mphyscas.simulator.controller.PhenomenaViewController;
import br.upe.dsc.mphyscas.simulator.controller.GeometryViewController;
import br.upe.dsc.mphyscas.simulator.controller.PhenomenonGeometryViewController;
import br.upe.dsc.mphyscas.simulator.controller.QuantitiesViewController;
import br.upe.dsc.mphyscas.simulator.controller.QuantityTasksViewController;
import br.upe.dsc.mphyscas.simulator.view.CouplingView;
import br.upe.dsc.mphyscas.simulator.view.GeometryView;
import br.upe.dsc.mphyscas.simulator.view.PhenomenaView;
import br.upe.dsc.mphyscas.simulator.view.PhenomenonGeometryView;
import br.upe.dsc.mphyscas.simulator.view.QuantitiesView;
import br.upe.dsc.mphyscas.simulator.view.QuantityTasksView;
import br.upe.dsc.mphyscas.simulator.view.command.ActivateQuantityViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonGeometryViewData;
import br.upe.dsc.mphyscas.simulator.view.data.QuantitiesViewData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The simulator jobs through their views' controllers, the commands and SimulationData.
 */
public class SimulatorJobsTest {

	/**
	 * The one shell behind every view composite and every dialog, created on the first
	 * clearSimulation call and then reused by all tests and by the other test classes; it is null
	 * until that first call.
	 */
	public static Shell shell;

	/** The menu actions, by id. */
	public static Map<String, Action> actions = new HashMap<String, Action>();

	/** View states reported to the Data Tree, as "name=state". */
	static List<String> viewStates = new LinkedList<String>();

	/** Empty simulation data, a main controller whose dialogs go to a test shell. */
	public static void clearSimulation() {
		// Each call installs a new main controller. Its getShell reads the field when called, so
		// it returns the shell even on the first call, where the shell is only created after this
		// assignment.
		Activator.mainController = new MainController() {
			public Shell getShell() {
				return shell;
			}
		};
		// The null check runs this setup once per JVM; registering the listener a second time
		// would record every view state twice.
		if (shell == null) {
			// Stops JFace error dialogs from opening and blocking the test thread.
			ErrorDialog.AUTOMATED_MODE = true;
			shell = new Shell(Display.getDefault());
			// The menu actions updateMenuAndToolBar enables, made against a window that does nothing.
			IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(SimulatorJobsTest.class.getClassLoader(),
					new Class<?>[] { IWorkbenchWindow.class }, (proxy, method, args) -> null);
			try {
				// Every static field of ApplicationActionBarAdvisor must hold an Action type with
				// a public constructor taking an IWorkbenchWindow; any other static field makes
				// the reflection or the cast fail, which surfaces as the IllegalStateException
				// below.
				for (Field field : ApplicationActionBarAdvisor.class.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						// A field declared as plain Action gets an UndoAction, since the declared
						// type is used for every other field.
						Class<?> type = field.getType() == Action.class ? UndoAction.class : field.getType();
						Action action = (Action) type.getConstructor(IWorkbenchWindow.class).newInstance(window);
						field.set(null, action);
						// Actions are keyed by their own id, for example "RunSimulationAction",
						// which is how the tests look them up; two actions sharing an id would
						// leave only the later one in the map.
						actions.put(action.getId(), action);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// Only view state changes are recorded, as "viewId=STATE". Tests read the newest
			// entry, so the save they check must be the last one made.
			SimulationData.getInstance().getListenerSupport().registerListener(new ISimulationDataListener() {
				public void handleViewStateChanged(String viewId, EViewCorrectnessState value) {
					viewStates.add(viewId + "=" + value);
				}
				public void handleSimulationDataChanged(String parameter, Object oldValue, Object newValue) { }
				public void handlePhenomenonConfigurationChanged(int code, String parameter, Object oldValue, Object newValue) { }
				public void handleGeometryChanged(String parameter, Object value) { }
			});
		}
		// an empty structure with the built-in curve method Open Simulator Structure adds
		SimulatorStructure structure = new SimulatorStructure();
		// Tests that need blocks, groups or more methods set a structure of their own after this
		// one.
		structure.addMethod(new Method(10, "Line", "Curve"));
		BuilderData.getInstance().setStructure(structure);
		// Phenomena, geometry, id counter and recorded states are cleared in place on the shared
		// instances rather than replaced.
		SimulationData.getInstance().getPhenomenonData().clear();
		SimulationData.getInstance().getGeometry().reset();
		SimulationData.getInstance().setNextQuantityId(0);
		viewStates.clear();
	}

	/** A phenomenon of the simulation; its GUI file is empty, so it starts without parameters. */
	public static PhenomenonData phenomenon(int id, int dimension, Quantity... quantities) {
		// The phenomenon code is the id plus 10, so id 0 gives code 10 named "Phen0". The id is
		// also the configuration id and the map key, and put replaces any phenomenon already
		// stored under that id.
		Phenomenon phenomenon = new Phenomenon(10 + id, "Phen" + id);
		phenomenon.setGuiFile(new byte[0]);
		phenomenon.setPermitedDimension(dimension);
		for (Quantity quantity : quantities) {
			phenomenon.addQuantity(quantity);
		}
		PhenomenonData data = new PhenomenonData(new PhenomenonConfiguration(id, phenomenon));
		data.setParametersList(new HashMap<>());
		SimulationData.getInstance().getPhenomenonData().put(id, data);
		return data;
	}

	/** A quantity of the given dimension. */
	public static Quantity quantity(int code, int dimension) {
		Quantity quantity = new Quantity(code, "Qty" + code);
		quantity.setDimension(dimension);
		return quantity;
	}

	/** A point of the simulation geometry. */
	public static int point(float x) {
		Geometry geometry = SimulationData.getInstance().getGeometry();
		// addGeomEntity returns the new point's id, which is used to fetch the point; only x is
		// set, so the points of a test differ along x alone.
		int id = geometry.addGeomEntity(EGeometryType.POINT);
		geometry.getPoint(id).setXCoord(x);
		return id;
	}

	/** The first control under parent whose text or tool tip is the given one. */
	public static Control find(Composite parent, String text) {
		// Depth first: a matching control wins before its own children, and an earlier sibling's
		// whole subtree is searched before any later sibling.
		for (Control control : parent.getChildren()) {
			// Any control can match by tool tip, but only a Button matches by text, so labels and
			// tables are found through their tool tips; && binds before ||, so the cast runs only
			// after instanceof succeeds.
			if (text.equals(control.getToolTipText()) || control instanceof Button && ((Button) control).getText().equals(text)) {
				return control;
			}
			Control found = control instanceof Composite ? find((Composite) control, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses "Yes" on the question dialog the next step opens. */
	static void answerYes() {
		// A question dialog's open runs its own event loop until it closes, which blocks the
		// calling test. The click is therefore queued on the display 300 ms ahead and runs from
		// inside that loop, pressing Yes on every open shell that has one; a dialog opened later
		// than that is not answered.
		Display.getDefault().timerExec(300, () -> {
			for (Shell dialog : Display.getDefault().getShells()) {
				Control yes = find(dialog, "&Yes");
				if (yes != null) {
					// Sending Selection runs the button's listeners as a real click would, without
					// focus or mouse input.
					yes.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
	}

	@BeforeEach
	void setUp() {
		clearSimulation();
	}

	@Test
	void relatePhenomenaWithGeometry() {
		PhenomenonData phen = phenomenon(0, 0);
		int pointId = point(1);
		// the Phenomena view reports its state to the Data Tree
		PhenomenaView phenomena = new PhenomenaView();
		phenomena.createPartControl(new Composite(shell, SWT.NONE));
		((PhenomenaViewController) phenomena.getController()).saveData();
		// Only the latest recorded state is checked, so this assertion must come straight after
		// this save.
		assertEquals("Phenomena=CORRECT", viewStates.get(viewStates.size() - 1));
		PhenomenonGeometryView view = new PhenomenonGeometryView();
		view.createPartControl(new Composite(shell, SWT.NONE));
		PhenomenonGeometryViewController controller = (PhenomenonGeometryViewController) view.getController();

		// Relates phenomenon configuration 0 to the point by its geometry id.
		controller.addRelationPhenomenonGeometry(0, pointId);
		controller.saveData();

		assertEquals(SimulationData.getInstance().getGeometry().getPoint(pointId), phen.getGeomEntities().get(0));
		assertEquals("Relates the Phenomena with Geometry=CORRECT", viewStates.get(viewStates.size() - 1));
		// a second session keeps the saved relation
		new PhenomenonGeometryView().createPartControl(new Composite(shell, SWT.NONE));
		((PhenomenonGeometryViewController) Activator.mainController.getController(PhenomenonGeometryView.ID)).saveData();
		// Saving from a second view over the already saved relation must leave exactly one entity,
		// not a duplicate.
		assertEquals(1, phen.getGeomEntities().size());
		// Two undos revert the two most recent saved commands, after which the phenomenon has no
		// geometric entity.
		Activator.mainController.undoCommand();
		Activator.mainController.undoCommand();
		assertTrue(phen.getGeomEntities().isEmpty());
	}

	@Test
	void activateAndDeactivateQuantity() {
		PhenomenonData phen = phenomenon(0, 0, quantity(5, 0));
		int pointId = point(1);
		QuantitiesView view = new QuantitiesView();
		Composite parent = new Composite(shell, SWT.NONE);
		view.createPartControl(parent);
		QuantitiesViewController controller = (QuantitiesViewController) view.getController();
		// the workbench asks to save on close only after the view tells it that it is dirty
		List<Integer> properties = new LinkedList<Integer>();
		view.addPropertyListener((source, property) -> properties.add(property));

		// Draws the check buttons for phenomenon 0's quantity code 5, each labelled "id : name" as
		// the lookup below builds it.
		controller.drawQuantityData(0, 5);
		Button check = (Button) find(shell, pointId + " : " + SimulationData.getInstance().getGeometry().getPoint(pointId).getName());
		// setSelection fires no event in SWT, so the Selection notification is sent by hand for
		// the view to react.
		check.setSelection(true);
		check.notifyListeners(SWT.Selection, new Event());
		// Both are required: the workbench only rereads isDirty when PROP_DIRTY is fired, so
		// without the event it would not ask to save on close.
		assertTrue(view.isDirty() && properties.contains(IWorkbenchPartConstants.PROP_DIRTY));
		controller.saveData();

		assertEquals(SimulationData.getInstance().getGeometry().getPoint(pointId), phen.getActiveQuantities().iterator().next().getGeomEntity());
		assertEquals("Quantities=CORRECT", viewStates.get(viewStates.size() - 1));
		// Undo removes the activation and redo restores it once, as the size check shows.
		Activator.mainController.undoCommand();
		assertTrue(phen.getActiveQuantities().isEmpty());
		Activator.mainController.redoCommand();
		assertEquals(1, phen.getActiveQuantities().size());
		// Deactivating and saving is a separate command that empties the active set again.
		controller.setQuantityActivation(0, 5, pointId, false);
		controller.saveData();
		assertTrue(phen.getActiveQuantities().isEmpty());

		// closing the view unregisters its controller, which no longer hears the simulation data
		view.dispose();
		parent.dispose();
		// The disposed view's controller is no longer registered under the view id.
		assertNull(Activator.mainController.getController(QuantitiesView.ID));
		// Changing the geometry after disposal must not reach the disposed widgets; the test
		// passes only if this call throws nothing.
		point(2);
	}

	@Test
	void quantityTaskShowsItsOwnGroupAndBlock() {
		// Two blocks, each owning one group with the block's own id, 0 and 1. The task sits in
		// group 1, so the details must show "Block 1 / Group 1" rather than the first block or
		// group.
		SimulatorStructure structure = new SimulatorStructure();
		for (int id = 0; id < 2; id++) {
			Block block = new Block(id, "Block " + id);
			block.getGroups().add(new Group(id));
			structure.addBlock(block);
			structure.addGroup(block.getGroups().get(0));
		}
		QuantityTask task = new QuantityTask(7);
		task.setGroupId(1);
		structure.addQuantityTask(task);
		BuilderData.getInstance().setStructure(structure);
		QuantityTasksView view = new QuantityTasksView();
		Composite parent = new Composite(shell, SWT.NONE);
		view.createPartControl(parent);

		((QuantityTasksViewController) view.getController()).fillQuantityTaskDetails(7);

		// Both labels are found by tool tip and joined, so one assertion checks owner block and
		// group together.
		assertEquals("Block 1 / Group 1", ((Label) find(parent, "Shows the owner Block of the selected Quantity Task")).getText() + " / "
				+ ((Label) find(parent, "Shows the owner Group of the selected Quantity Task")).getText());
	}

	@Test
	void preferencesEraseEntitiesShownInLoadGeometry() {
		Geometry geometry = SimulationData.getInstance().getGeometry();
		// A 3-D space with a 2-D structure: the surface button is shown and the volume button is
		// hidden.
		geometry.setSpaceDim(3);
		geometry.setStructDim(2);
		point(1);
		// One point and one surface give the two table rows asserted below.
		geometry.addGeomEntity(EGeometryType.SURFACE);
		GeometryView view = new GeometryView();
		view.createPartControl(new Composite(shell, SWT.NONE));
		Table table = (Table) find(shell, "This table shows the created geometric entities");
		assertEquals(2, table.getItemCount());
		// the entity buttons follow the structure dimension
		assertTrue(find(shell, "Creates a surface").getVisible());
		assertFalse(find(shell, "Creates a volume").getVisible());

		// Queued before the call, because setStructDim opens a question that blocks until it is
		// answered.
		answerYes();
		// Once Yes is pressed, lowering the structure to 1-D returns true and removes the surface:
		// the table drops to one row and the surface button hides.
		assertTrue(new PreferenceSupportController().setStructDim(1));

		assertEquals(1, table.getItemCount());
		assertFalse(find(shell, "Creates a surface").getVisible());
		view.dispose();
	}

	@Test
	void cancelOnFreshLoadGeometryDropsEdits() {
		GeometryView view = new GeometryView();
		Composite parent = new Composite(shell, SWT.NONE);
		view.createPartControl(parent);
		GeometryViewController controller = (GeometryViewController) view.getController();
		// Creating a point through the controller marks the view dirty.
		controller.createGeomEntity(EGeometryType.POINT);
		assertTrue(view.isDirty());

		// Cancel on a freshly opened view, with nothing saved, falls back to an empty geometry: no
		// rows and no dirty flag.
		controller.cancelData();

		assertFalse(view.isDirty());
		assertEquals(0, ((Table) find(parent, "This table shows the created geometric entities")).getItemCount());
		view.dispose();
		parent.dispose();
	}

	@Test
	void loadGeometryEditsARowAfterAFilter() {
		// Two points at x = 1 and x = 2; the second id is the one the code label must show.
		point(1);
		int pointId = point(2);
		GeometryView view = new GeometryView();
		Composite parent = new Composite(shell, SWT.NONE);
		view.createPartControl(parent);
		Table table = (Table) find(parent, "This table shows the created geometric entities");
		Combo filter = (Combo) find(parent, "Choose a geometric entity type to filter");
		// A row is selected, then the filter changes to index 1, then row 1 is selected. After
		// filtering, row 1 must still resolve to the second point.
		table.setSelection(0);
		table.notifyListeners(SWT.Selection, new Event());
		filter.select(1);
		filter.notifyListeners(SWT.Selection, new Event());
		table.setSelection(1);
		table.notifyListeners(SWT.Selection, new Event());

		assertEquals(Integer.toString(pointId), ((Label) find(parent, "Shows the code of selected point")).getText());
		view.dispose();
		parent.dispose();
	}

	@Test
	void couplingSlotsScrollAndClear() {
		// A separate shell that is sized and opened, since scroll bars only appear after a real
		// layout of a visible window.
		Shell window = new Shell(Display.getDefault());
		window.setLayout(new FillLayout());
		window.setSize(600, 400);
		CouplingView view = new CouplingView();
		view.createPartControl(window);
		window.open();
		ScrolledComposite slots = (ScrolledComposite) find(window, "Couple the phenomena").getParent();
		// 40 slots with empty names and no existing couplings overflow the 600 by 400 window, so
		// the scrolled composite must show its vertical bar.
		view.fillCouplingComposite(40, Collections.nCopies(40, ""), List.of());
		// Layout, then drain pending events, so sizes and scroll bars are current before the
		// check.
		window.layout(true, true);
		while (Display.getDefault().readAndDispatch()) {
		}
		assertTrue(slots.getVerticalBar().getVisible());
		// a cleared coupling lays out again without the disposed combos
		view.eraseCouplingComposite();
		// Laying out again after erasing must not touch the disposed combos; the test fails if it
		// throws.
		window.layout(true, true);
		view.dispose();
		window.dispose();
	}

	@Test
	void preparedSimulationEnablesRun() throws Exception {
		// A structure file name is set, which the run action's enablement depends on here.
		BuilderData.getInstance().setFileName("structure.zip");
		// a weak form with one coupling, added as Add Component adds it and found in the repository
		String name = "Coupled" + System.nanoTime();
		// The name carries nanoTime, so every run saves a new phenomenon in the repository and the
		// name filter finds this one.
		new AddComponentViewController().savePhenomenon(name, "1.0", "", null, null, null, null, "", 0, "", false);
		Filter byName = new Filter(0);
		byName.setType("Phenomenon");
		byName.setField("name");
		byName.setKeyWord(name);
		// The first search hit gives the repository code that the quantity is attached to.
		int code = ((Phenomenon) new HibernateRepositorySearch().search(List.of("Phenomenon"), List.of(byName)).get(0)).getCode();
		// Quantity code 5 is saved, then the phenomenon is searched again so the quantity is read
		// back from the repository with it.
		new AddComponentViewController().saveQuantity("Qty5", "", "", null, code, 5, 0, EDataStructType.SCALAR, "state");
		Quantity coupled = ((Phenomenon) new HibernateRepositorySearch().search(List.of("Phenomenon"), List.of(byName)).get(0)).getQuantities().get(5);
		PhenomenonData phen = phenomenon(0, 0, coupled);
		PhenomenonData other = phenomenon(1, 0);
		int pointId = point(1);
		PhenomenonGeometryViewData relations = new PhenomenonGeometryViewData();
		relations.addRelationPhenomenonGeometry(0, pointId);
		relations.addRelationPhenomenonGeometry(1, pointId);
		// Both phenomena are related to the one point and the quantity is activated on it, each
		// applied through handleCommand as a view's save would.
		Activator.mainController.handleCommand(new SavePhenGeomRelationDataCommand(relations));
		QuantitiesViewData activations = new QuantitiesViewData();
		// The activation command fills the view data first; the save command then applies it.
		new ActivateQuantityViewCommand(activations, 0, 5, pointId).execute();
		Activator.mainController.handleCommand(new SaveQuantityActivationDataCommand(activations));
		// Relations and activations alone leave Run disabled; the coupling is still missing.
		assertFalse(actions.get("RunSimulationAction").isEnabled());

		// Coupling Phenomena: phenomenon, dimension, then the entities its quantities are active on
		CouplingView view = new CouplingView();
		view.createPartControl(new Composite(shell, SWT.NONE));
		Tree path = (Tree) find(shell, "This tree shows the active quantities to coupling");
		assertEquals(pointId + " : Point " + pointId, path.getItem(0).getItem(0).getItem(0).getText());
		CouplingViewController controller = (CouplingViewController) view.getController();
		// The quantity id comes from the active set, which holds the single activation made above.
		controller.setCoupling(0, phen.getActiveQuantities().iterator().next().getId(), 0, 1);
		controller.saveData();

		assertEquals(other, phen.getActiveQuantities().iterator().next().getCouplingRelation(0));
		assertEquals("Coupling Phenomena=CORRECT", viewStates.get(viewStates.size() - 1));
		// With the coupling saved Run becomes enabled, while Cancel stays disabled because no
		// simulation job is running.
		assertTrue(actions.get("RunSimulationAction").isEnabled());
		assertFalse(actions.get("CancelSimulationAction").isEnabled());
	}
}
