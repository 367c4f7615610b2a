/*
 * Checks the view policies that decide which Outline items may open and what correctness state
 * each view reports. Before each test the BuilderData singleton gets an empty SimulatorStructure.
 * The BuilderJobsTest helpers kernel(), groups(), phenomenon() and globalStates() then save the
 * earlier steps. Edits go through view commands applied to a view-data object, and a matching
 * Save…DataCommand then stores them. The policies are then read. Two tests drive a controller with
 * PlatformUI mocked statically and a mocked view, and check the messages it passes to
 * setErrorMessage.
 */
package br.upe.dsc.mphyscas.builder.view.policy;

import static br.upe.dsc.mphyscas.builder.BuilderJobsTest.groups;
import static br.upe.dsc.mphyscas.builder.BuilderJobsTest.kernel;
import static br.upe.dsc.mphyscas.builder.BuilderJobsTest.phenomenon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.mphyscas.builder.BuilderJobsTest;
import br.upe.dsc.mphyscas.builder.command.SaveGlobalStatesDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveGroupTasksDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveGroupsDataCommand;
import br.upe.dsc.mphyscas.builder.command.SavePhenomenaMethodsDataCommand;
import br.upe.dsc.mphyscas.builder.command.SavePhenomenonStateDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveQuantityTasksDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveSimulatorPropertiesDataCommand;
import br.upe.dsc.mphyscas.builder.controller.GroupsViewController;
import br.upe.dsc.mphyscas.builder.controller.MethodsViewController;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.GroupsView;
import br.upe.dsc.mphyscas.builder.view.MethodsView;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddMethodToGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddMethodToPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddPhenomenonStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddQuantityTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGlobalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditQuantityTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.ModifySimulatorPropertyViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenonStateViewData;
import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.builder.view.data.SimulatorPropertiesViewData;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.method.EMethodType;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

import java.util.List;

import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The rules behind the Outline: which steps may open (grey or black items) and which icon each
 * saved step shows (ok, error, question).
 */
class BuilderPoliciesTest {

	/**
	 * Every test edits this one shared instance, so the reset in newStructure is what keeps saved
	 * steps from one test out of the next.
	 */
	private final BuilderData data = BuilderData.getInstance();

	@BeforeAll
	static void installArea() throws Exception {
		// Sets up the installation area once for the whole class, through the same setup
		// BuilderJobsTest uses.
		BuilderJobsTest.installArea();
	}

	@BeforeEach
	void newStructure() {
		// Each test starts with no kernel, groups or phenomena in the structure, so the open and
		// correctness checks begin from nothing saved.
		data.setStructure(new SimulatorStructure());
	}

	/** The Outline items in tree order, black (true) or grey. */
	private static String open() {
		// The leading empty string makes the booleans join as text. Spaces split the items into
		// the tree's groups: properties and kernel, then three, three, three, then vector field,
		// then algorithm configuration. "truetrue falsefalsefalse …" means only the first two
		// items are black.
		return "" + SimulatorPropertiesViewPolicy.canViewOpen() + KernelViewPolicy.canViewOpen() + " " + GlobalStatesViewPolicy.canViewOpen()
				+ BlocksViewPolicy.canViewOpen() + GroupsViewPolicy.canViewOpen() + " " + LocalStatesViewPolicy.canViewOpen()
				+ PhenomenaViewPolicy.canViewOpen() + QuantityTaskViewPolicy.canViewOpen() + " " + MethodsViewPolicy.canViewOpen()
				+ PhenomenonStateViewPolicy.canViewOpen() + GroupTaskViewPolicy.canViewOpen() + " " + VectorFieldViewPolicy.canViewOpen()
				+ " " + AlgorithmConfigurationViewPolicy.canViewOpen();
	}

	@Test
	void outlineItemsOpenOnceTheStepsBeforeThemAreSaved() {
		// With an empty structure, only Simulator Properties and Kernel may open.
		assertEquals("truetrue falsefalsefalse falsefalsefalse falsefalsefalse false false", open());
		// Saving a kernel opens global states, blocks and groups.
		kernel();
		assertEquals("truetrue truetruetrue falsefalsefalse falsefalsefalse false false", open());
		// The returned group ids are indexed by block, so groups.get(1) is the group in block 1.
		// Saving them opens local states, phenomena and quantity tasks.
		List<Integer> groups = groups();
		assertEquals("truetrue truetruetrue truetruetrue falsefalsefalse false false", open());
		// A phenomenon in block 0's group opens methods, phenomenon-state relation and group
		// tasks.
		int phenomenon = phenomenon(0, groups.get(0));
		assertEquals("truetrue truetruetrue truetruetrue truetruetrue false false", open());
		// Relating the phenomenon to a global state opens the vector field item.
		relate(0, groups.get(0), phenomenon);
		assertEquals("truetrue truetruetrue truetruetrue truetruetrue true false", open());
		GroupTaskViewData tasks = new GroupTaskViewData();
		// One saved group task is enough to open the last item, algorithm configuration.
		new AddGroupTaskViewCommand(tasks, 0, groups.get(0)).execute();
		new SaveGroupTasksDataCommand(tasks).execute();
		assertEquals("truetrue truetruetrue truetruetrue truetruetrue true true", open());
	}

	/** Phenomenon-State Relation view: the phenomenon contributes to its group's global state. */
	private void relate(int block, int group, int phenomenon) {
		PhenomenonStateViewData view = new PhenomenonStateViewData();
		// Uses the first global state key of the group, so the group must already have at least
		// one global state, or next() throws NoSuchElementException.
		new AddPhenomenonStateViewCommand(view, block, group, phenomenon, data.getGroup(group).getGlobalStates().keySet().iterator().next(), true).execute();
		new SavePhenomenonStateDataCommand(view).execute();
	}

	@Test
	void simulatorPropertiesNeedNameResponsibleAndDocumentationAndAskForTheRest() {
		SimulatorPropertiesViewData view = new SimulatorPropertiesViewData();
		String[][] steps = { { "NAME", "Heat" }, { "RESPONSIBLE", "Ana" }, { "DOCUMENTATION", "doc.pdf" }, { "DESCRIPTION", "d" }, { "EMAIL", "a@b" } };
		String states = "";
		for (String[] step : steps) {
			// The state is read before each step's save, giving five readings, plus one after the
			// loop. Saves 0–2 give ERROR, saves 3 and 4 give INCOMPLETE, and all five give
			// CORRECT.
			states += SimulatorPropertiesViewPolicy.isViewCorrect() + " ";
			// The command takes the value before the property key, hence step[1] then step[0].
			new ModifySimulatorPropertyViewCommand(view, step[1], step[0]).execute();
			new SaveSimulatorPropertiesDataCommand(view).execute();
		}
		assertEquals("ERROR ERROR ERROR INCOMPLETE INCOMPLETE CORRECT", states + SimulatorPropertiesViewPolicy.isViewCorrect());
	}

	@Test
	void globalStatesAndGroupsNeedNamesTypesAndStates() {
		kernel();
		// A kernel alone leaves the global states view in ERROR until globalStates() adds states.
		assertEquals(EViewCorrectnessState.ERROR, GlobalStatesViewPolicy.isViewCorrect());
		List<Integer> states = BuilderJobsTest.globalStates();
		assertEquals(EViewCorrectnessState.CORRECT, GlobalStatesViewPolicy.isViewCorrect());
		renameState(states.get(1), " U ");
		// A duplicate or empty state name gives INCOMPLETE, not ERROR.
		assertEquals(EViewCorrectnessState.INCOMPLETE, GlobalStatesViewPolicy.isViewCorrect(), "same name");
		renameState(states.get(1), "");
		assertEquals(EViewCorrectnessState.INCOMPLETE, GlobalStatesViewPolicy.isViewCorrect(), "empty name");

		List<Integer> groups = groups();
		// Groups without a vector type are an ERROR.
		assertEquals(EViewCorrectnessState.ERROR, GroupsViewPolicy.isViewCorrect(), "no vector type");
		GroupsViewData view = new GroupsViewData();
		for (int block = 0; block < 2; block++) {
			new EditGroupViewCommand(view, block, groups.get(block), "vectorType", "Vector from TNT Library").execute();
			new EditGroupViewCommand(view, block, groups.get(block), "matrixType", "Compressed Row Matrix").execute();
		}
		new SaveGroupsDataCommand(view).execute();
		// With vector and matrix types set in both blocks, the groups are still INCOMPLETE because
		// they have no methods.
		assertEquals(EViewCorrectnessState.INCOMPLETE, GroupsViewPolicy.isViewCorrect(), "no methods");
		view = new GroupsViewData();
		for (int block = 0; block < 2; block++) {
			new AddMethodToGroupViewCommand(view, block, groups.get(block), new Method(9, "CG", "Solver")).execute();
		}
		new SaveGroupsDataCommand(view).execute();
		assertEquals(EViewCorrectnessState.CORRECT, GroupsViewPolicy.isViewCorrect());
		view = new GroupsViewData();
		new RemoveGroupViewCommand(view, 1, groups.get(1)).execute();
		new SaveGroupsDataCommand(view).execute();
		// Removing block 1's only group makes the view an ERROR again: every block needs a group.
		assertEquals(EViewCorrectnessState.ERROR, GroupsViewPolicy.isViewCorrect(), "block without groups");
	}

	@Test
	void createGroupsReportsTwoGroupsWithTheSameName() {
		kernel();
		List<Integer> groups = groups();
		GroupsViewData view = new GroupsViewData();
		for (int block = 0; block < 2; block++) {
			new EditGroupViewCommand(view, block, groups.get(block), "name", "Heat").execute();
			new EditGroupViewCommand(view, block, groups.get(block), "vectorType", "Vector from TNT Library").execute();
			new EditGroupViewCommand(view, block, groups.get(block), "matrixType", "Compressed Row Matrix").execute();
			new AddMethodToGroupViewCommand(view, block, groups.get(block), new Method(9, "CG", "Solver")).execute();
		}
		// Both groups are complete apart from sharing the name "Heat", so the duplicate name is
		// the only thing left to report.
		new SaveGroupsDataCommand(view).execute();
		// Deep stubs make every PlatformUI call the controller makes return a mock. The static
		// mock lasts only inside this try block.
		try (MockedStatic<PlatformUI> ui = Mockito.mockStatic(PlatformUI.class, Mockito.RETURNS_DEEP_STUBS)) {
			GroupsViewController controller = new GroupsViewController(new MainController());
			GroupsView groupsView = Mockito.mock(GroupsView.class, Mockito.RETURNS_DEEP_STUBS);
			controller.setView(groupsView);
			controller.verifyViewDataCorrectness();
			controller.liberateResources();
			// Same-named groups in different blocks count as a duplicate and give INCOMPLETE, not
			// ERROR.
			Mockito.verify(groupsView).setErrorMessage("Exist more than one group with the same name.", EViewCorrectnessState.INCOMPLETE);
		}
	}

	private static void renameState(int state, String name) {
		GlobalStatesViewData view = new GlobalStatesViewData();
		new EditGlobalStateViewCommand(view, state, "name", name).execute();
		new SaveGlobalStatesDataCommand(view).execute();
	}

	@Test
	void quantityTasksNeedGroupsInEveryBlockAndDistinctNames() {
		kernel();
		// Blocks without groups make the quantity task view an ERROR; saving groups alone makes it
		// CORRECT.
		assertEquals(EViewCorrectnessState.ERROR, QuantityTaskViewPolicy.isViewCorrect(), "blocks without groups");
		List<Integer> groups = groups();
		assertEquals(EViewCorrectnessState.CORRECT, QuantityTaskViewPolicy.isViewCorrect());
		QuantityTaskViewData view = new QuantityTaskViewData();
		int[] ids = new int[2];
		// "Flux" and " flux " count as the same name, so the comparison ignores letter case and
		// surrounding spaces.
		String[] names = { "Flux", " flux " };
		for (int block = 0; block < 2; block++) {
			AddQuantityTaskViewCommand add = new AddQuantityTaskViewCommand(view, block, groups.get(block));
			add.execute();
			ids[block] = add.getQuantityTaskId();
			new EditQuantityTaskViewCommand(view, block, groups.get(block), ids[block], "name", names[block]).execute();
		}
		new SaveQuantityTasksDataCommand(view).execute();
		assertEquals(EViewCorrectnessState.INCOMPLETE, QuantityTaskViewPolicy.isViewCorrect(), "same name");
		// A quantity task may be removed while it has no group tasks. Adding one straight to the
		// stored task in BuilderData turns the answer to false.
		assertTrue(QuantityTaskViewPolicy.safeToRemoveQuantityTask(ids[0]));
		data.getQuantityTask(ids[0]).addGroupTask(new GroupTask(1, "assemble", 0));
		assertFalse(QuantityTaskViewPolicy.safeToRemoveQuantityTask(ids[0]), "a task with group tasks");
	}

	@Test
	void groupTasksNeedDistinctNamesAlsoAfterARemoval() {
		kernel();
		List<Integer> groups = groups();
		GroupTaskViewData view = new GroupTaskViewData();
		int[] tasks = new int[3];
		for (int i = 0; i < 3; i++) {
			AddGroupTaskViewCommand add = new AddGroupTaskViewCommand(view, 0, groups.get(0));
			add.execute();
			tasks[i] = add.getGroupTaskId();
		}
		// The first of the three tasks is removed before the save, so only the second and third
		// are stored.
		new RemoveGroupTaskViewCommand(view, 0, groups.get(0), tasks[0]).execute();
		new SaveGroupTasksDataCommand(view).execute();
		assertEquals(EViewCorrectnessState.CORRECT, GroupTaskViewPolicy.isViewCorrect());
		// The third task is renamed to the second task's name wrapped in spaces. The INCOMPLETE
		// result shows that the second task's name is "grouptask" followed by its id once spaces
		// are ignored.
		new EditGroupTaskViewCommand(view, 0, groups.get(0), tasks[2], "name", " grouptask " + tasks[1]).execute();
		new SaveGroupTasksDataCommand(view).execute();
		assertEquals(EViewCorrectnessState.INCOMPLETE, GroupTaskViewPolicy.isViewCorrect(), "same name");
	}

	@Test
	void methodsAreCorrectWhenThePhenomenaRequireNoMethod() {
		kernel();
		List<Integer> groups = groups();
		for (int block = 0; block < 2; block++) {
			// When neither phenomenon requires any method, the methods view is CORRECT without any
			// method being added.
			data.getPhenomenonData(phenomenon(block, groups.get(block))).getPhenomenonConfiguration().getPhenomenon().setRequiredMethods("");
		}
		assertEquals(EViewCorrectnessState.CORRECT, MethodsViewPolicy.isViewCorrect());
	}

	@Test
	void configureMethodsReportsAGeometryMeshGeneratorUntilItIsConfigured() {
		kernel();
		List<Integer> groups = groups();
		int first = phenomenon(0, groups.get(0));
		for (int phenomenon : new int[] { first, phenomenon(1, groups.get(1)) }) {
			data.getPhenomenonData(phenomenon).getPhenomenonConfiguration().getPhenomenon().setRequiredMethods("");
		}
		MethodsViewData methods = new MethodsViewData();
		// Method id 12 is the one that configureGeomMeshGenerator configures below.
		new AddMethodToPhenomenonViewCommand(methods, 0, groups.get(0), first, new Method(12, "Mesher", EMethodType.GEOMETRY_MESH_GENERATOR.toString())).execute();
		new SavePhenomenaMethodsDataCommand(methods).execute();
		try (MockedStatic<PlatformUI> ui = Mockito.mockStatic(PlatformUI.class, Mockito.RETURNS_DEEP_STUBS)) {
			MethodsViewController controller = new MethodsViewController(new MainController());
			MethodsView view = Mockito.mock(MethodsView.class, Mockito.RETURNS_DEEP_STUBS);
			controller.setView(view);
			controller.verifyViewDataCorrectness();
			// Setting maximumGeomOrder to 1 on method 12 is enough to clear the
			// missing-configuration error.
			controller.configureGeomMeshGenerator(12, "maximumGeomOrder", 1);
			controller.verifyViewDataCorrectness();
			controller.liberateResources();
			// InOrder requires the ERROR message before the cleared CORRECT message, matching the
			// two verifyViewDataCorrectness calls around the configuration.
			InOrder order = Mockito.inOrder(view);
			order.verify(view).setErrorMessage("Exist one or more methods without configuration value.", EViewCorrectnessState.ERROR);
			order.verify(view).setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}

	@Test
	void vectorFieldsAreCorrectOnceEveryPhenomenonContributesToAGlobalState() {
		kernel();
		List<Integer> groups = groups();
		int first = phenomenon(0, groups.get(0));
		int second = phenomenon(1, groups.get(1));
		relate(0, groups.get(0), first);
		// With only the first phenomenon related, the view stays in ERROR. Every phenomenon must
		// contribute to a global state.
		assertEquals(EViewCorrectnessState.ERROR, VectorFieldViewPolicy.isViewCorrect(), "a phenomenon without state");
		relate(1, groups.get(1), second);
		assertEquals(EViewCorrectnessState.CORRECT, VectorFieldViewPolicy.isViewCorrect());
	}
}
