/*
 * Runs each builder job the way its view would: view commands change a view-data object, a save
 * command copies it into the shared BuilderData singleton, and saveUndoRedo checks the state after
 * the save, its undo and its redo. Every test starts from a new SimulatorStructure and records
 * listener notifications in events, so the number and order of notifications per save can be
 * asserted. The public static steps build on one another: kernel gives two blocks, groups calls
 * globalStates and puts one group in each block, and phenomenon needs a group. installArea writes
 * the files under null/ that the builder reads.
 */
package br.upe.dsc.mphyscas.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.command.SaveAlgorithmConfigurationDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveBlocksDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveGlobalStatesDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveGroupTasksDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveGroupsDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveKernelDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveLocalStatesDataCommand;
import br.upe.dsc.mphyscas.builder.command.SavePhenomenaDataCommand;
import br.upe.dsc.mphyscas.builder.command.SavePhenomenaMethodsDataCommand;
import br.upe.dsc.mphyscas.builder.command.SavePhenomenonStateDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveQuantityTasksDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveSimulatorPropertiesDataCommand;
import br.upe.dsc.mphyscas.builder.command.SaveVectorFieldDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.command.AddAlgorithmDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddAlgorithmToBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGlobalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddKernelExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddKernelRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddLocalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddMethodToPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddPhenomenonStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddQuantityTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddStateToBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddStateToGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.ConfigurePhenMeshViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditBlockViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGlobalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditLocalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditQuantityTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditVectorFieldViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.ModifySimulatorPropertyViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RelateTaskToGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveKernelExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.SetKernelViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateKernelRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.builder.view.data.LocalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenonStateViewData;
import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.builder.view.data.SimulatorPropertiesViewData;
import br.upe.dsc.mphyscas.builder.view.data.VectorFieldsViewData;
import br.upe.dsc.mphyscas.builder.view.policy.QuantityTaskViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.SimulatorPropertiesViewPolicy;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.repository.fileManagement.CodeGenerator;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each builder job as its view runs it: view commands on the view data, the save command that
 * OK/Apply hands to MainController, BuilderData, and Edit > Undo / Redo on that command. The steps
 * that later jobs need are public for the policy tests.
 */
public class BuilderJobsTest {

	/**
	 * One instance for the whole JVM, so tests would see each other's data if newStructure did not
	 * replace the structure first.
	 */
	private static final BuilderData data = BuilderData.getInstance();

	/**
	 * JUnit creates a new instance for each test method, so this list starts empty every time.
	 * Tests clear it to count only the notifications of the save they check.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Overrides only the handlers the tests assert on; all other notifications are ignored.
	 */
	private final IBuilderDataListener listener = new BuilderDataAdapter() {
		@Override
		public void handleBuilderPorpertiesChanged(String property, Object oldValue, Object newValue) {
			// Records only the property name, so three saves of simulator details show up as three
			// DETAILS entries.
			events.add(property);
		}

		@Override
		public void handleQuantityTasksChanged() {
			events.add("QUANTITY_TASKS");
		}

		// The builder views take their data again from BuilderData on these events (Undo, Redo).
		@Override
		public void handleKernelChanged() {
			// Reads the saved exposed list when the notification arrives, so each entry shows what
			// a reloading view would see after save, undo or redo.
			events.add("KERNEL " + data.getKernelData().getExposedSystemDataParameters());
		}

		@Override
		public void handleGroupsChanged() {
			events.add("GROUPS");
		}

		@Override
		public void handlePhenomenaChanged() {
			events.add("PHENOMENA");
		}
	};

	@BeforeAll
	public static void installArea() throws Exception {
		// Outside the OSGi runtime the install path is "null": the repository is an in-memory
		// database and null/tmp/ holds the files the builder reads.
		System.setProperty("hibernate.connection.url", "jdbc:h2:mem:builder7;DB_CLOSE_DELAY=-1");
		// Each repository search keeps its session open (HibernateRepositorySearch), so the pool must
		// outlast the searches of these tests.
		System.setProperty("hibernate.connection.pool_size", "500");
		// createDirectories does nothing when the directory already exists, so repeated runs keep
		// working.
		Files.createDirectories(Path.of("null/tmp"));
		// A phenomenon's GUI bytes name its GUI file under the install path; this name is also an
		// empty GUI description, so either reading of the bytes finds one.
		Path gui = Path.of("null/" + EMPTY_GUI);
		// The file name contains slashes, so its parent directories must exist before the write.
		Files.createDirectories(gui.getParent());
		Files.writeString(gui, EMPTY_GUI);
		// Holds one algorithm task with tag 1.
		// algorithmTasksRelatedToGroupTasksStayAcrossSavesAndUndo adds an algorithm named Solver
		// and reads the first of its tasks.
		Files.writeString(Path.of("null/tmp/Solver_desc.xml"),
				"<Algorithm><Task tag=\"1\" description=\"solve\" help=\"\" groupKey=\"0\" groupTaskKey=\"0\" systemDataKey=\"\"/></Algorithm>");
	}

	/**
	 * A compile-time constant, so installArea can use it even though it is declared below.
	 */
	private static final String EMPTY_GUI = "<GUI><Components/></GUI>";

	@BeforeEach
	void newStructure() {
		// The listener is registered after the reset, so any event the reset raises is not
		// recorded.
		data.setStructure(new SimulatorStructure());
		data.getListenerSupport().registerListener(listener);
	}

	@AfterEach
	void removeListener() {
		// BuilderData outlives the test instance; a listener left registered would go on receiving
		// the notifications of later tests.
		data.getListenerSupport().removeListener(listener);
	}

	/** Runs a save as MainController does, then Undo and Redo, checking the state after each. */
	private static <T> void saveUndoRedo(ICommand save, Supplier<T> state, T before, T after) {
		// State is compared with equals, so each supplier builds a string or number from
		// BuilderData rather than returning a live object.
		save.execute();
		assertEquals(after, state.get(), "save");
		save.undo();
		assertEquals(before, state.get(), "undo");
		save.redo();
		assertEquals(after, state.get(), "redo");
	}

	/** Kernel view: a kernel of two blocks chosen and saved. */
	public static void kernel() {
		Kernel kernel = new Kernel(1);
		kernel.setName("K");
		// Two blocks: groups and quantityTasksReachBuilderDataUnderTheirGroups loop over blocks 0
		// and 1, and kernelSystemDataReachBuilderDataOnSaveOnly asserts the count.
		kernel.setNumberOfBlocks(2);
		KernelViewData kernelView = new KernelViewData();
		// The view command changes only the view data; the kernel reaches BuilderData through the
		// save on the next line.
		new SetKernelViewCommand(kernelView, kernel).execute();
		new SaveKernelDataCommand(kernelView).execute();
	}

	/** Global States view: two states saved; their ids. */
	public static List<Integer> globalStates() {
		// A new view reads the current global states; both states are added to it and saved
		// together by one save.
		GlobalStatesViewData view = new GlobalStatesViewData();
		List<Integer> ids = new ArrayList<Integer>();
		for (String name : new String[] { "u", "v" }) {
			AddGlobalStateViewCommand add = new AddGlobalStateViewCommand(view);
			add.execute();
			// The edit uses the code the add has just handed out, so each name goes to its own
			// state: u, then v.
			new EditGlobalStateViewCommand(view, add.getStateCode(), "name", name).execute();
			ids.add(add.getStateCode());
		}
		new SaveGlobalStatesDataCommand(view).execute();
		return ids;
	}

	/** Create Groups view: one group in each block holding the first global state; the group ids. */
	public static List<Integer> groups() {
		// Calls globalStates itself, so both global states exist before the first one is put into
		// every group.
		State state = data.getGlobalState(globalStates().get(0));
		GroupsViewData view = new GroupsViewData();
		List<Integer> ids = new ArrayList<Integer>();
		// Needs the two blocks that kernel() creates; one group goes into each block.
		for (int block = 0; block < 2; block++) {
			AddGroupViewCommand add = new AddGroupViewCommand(view, block);
			add.execute();
			new AddStateToGroupViewCommand(view, block, add.getGroupId(), state).execute();
			ids.add(add.getGroupId());
		}
		new SaveGroupsDataCommand(view).execute();
		return ids;
	}

	/** Create phenomenon view: one phenomenon added to a group of a block; its configuration id. */
	public static int phenomenon(int block, int group) {
		Phenomenon phenomenon = new Phenomenon(3, "Heat");
		// These bytes are the name of the file installArea writes under null/.
		phenomenon.setGuiFile(EMPTY_GUI.getBytes());
		PhenomenaViewData view = new PhenomenaViewData();
		AddPhenomenonViewCommand add = new AddPhenomenonViewCommand(view, block, group, phenomenon);
		add.execute();
		new SavePhenomenaDataCommand(view).execute();
		// The configuration id, not the phenomenon's own id 3, is the key for the phenomenon in
		// BuilderData and in later view commands.
		return add.getPhenomenonConfigurationId();
	}

	@Test
	void simulatorPropertiesSaveUndoAndRedo() {
		SimulatorPropertiesViewData view = new SimulatorPropertiesViewData();
		new ModifySimulatorPropertyViewCommand(view, "Heat simulator", "NAME").execute();
		new ModifySimulatorPropertyViewCommand(view, "Linux", "PLATFORM").execute();
		// Before the save both properties are empty, which gives "/". The responsible is never
		// set, and the policy check below reports that.
		saveUndoRedo(new SaveSimulatorPropertiesDataCommand(view), () -> data.getSimulatorName() + "/" + data.getTargetPlatform(), "/", "Heat simulator/Linux");
		// The responsible was left empty: the Outline shows the error icon.
		assertEquals(EViewCorrectnessState.ERROR, SimulatorPropertiesViewPolicy.isViewCorrect());
		// One notification each for the save, the undo and the redo.
		assertEquals(List.of("DETAILS", "DETAILS", "DETAILS"), events);
	}

	@Test
	void generateSimulatorWritesTheComponentFactoryOfTheRepository() throws Exception {
		// File > Generate Simulator hands the chosen file to the generator.
		Path file = Path.of("null/fabrica.cpp");
		// The static field chooses the output file; main gets no arguments from the test.
		CodeGenerator.arquivo = file.toFile();
		CodeGenerator.main(null);
		// Checks a single expected line, the start of the factory's kernel-algorithm builder.
		assertTrue(Files.readString(file).contains("kernelAlgth *componentFactory::buildKernelAlgorithm(int cd){"));
	}

	@Test
	void newSimulatorAnnouncesTheNewStructure() {
		// Gives the structure a name first, so the reset below replaces a non-empty structure.
		new SaveSimulatorPropertiesDataCommand(viewNamed("Old")).execute();
		// Drops the DETAILS event of that save, so only the reset's events remain.
		events.clear();
		// File > New Simulator
		data.setStructure(new SimulatorStructure());
		// Exactly one CLOSE announces the new structure.
		assertEquals(List.of("CLOSE"), events);
		// A new view reads its name from the new, empty structure.
		assertEquals("", new SimulatorPropertiesViewData().getSimulatorName());
	}

	/**
	 * Returns a properties view whose NAME was set through the view command and not saved.
	 */
	private static SimulatorPropertiesViewData viewNamed(String name) {
		SimulatorPropertiesViewData view = new SimulatorPropertiesViewData();
		new ModifySimulatorPropertyViewCommand(view, name, "NAME").execute();
		return view;
	}

	@Test
	void kernelSystemDataReachBuilderDataOnSaveOnly() {
		kernel();
		// kernel() sets two blocks, and its save creates that many in BuilderData.
		assertEquals(2, data.getBlocks().size());
		KernelViewData view = new KernelViewData();
		new AddKernelExposedSystemDataViewCommand(view, "dt").execute();
		new AddKernelExposedSystemDataViewCommand(view, "t").execute();
		// Index 1 is t, the second entry added, so [dt] remains.
		new RemoveKernelExposedSystemDataViewCommand(view, 1).execute();
		new AddKernelRequiredSystemDataViewCommand(view, "").execute();
		// The required entry added empty at index 0 becomes x, giving [x].
		new UpdateKernelRequiredSystemDataViewCommand(view, 0, "x").execute();
		// View commands change only the view data; the kernel data in BuilderData is still empty
		// before the save.
		assertTrue(data.getKernelData().getExposedSystemDataParameters().isEmpty(), "not saved yet");
		events.clear();
		saveUndoRedo(new SaveKernelDataCommand(view),
				() -> data.getKernelData().getExposedSystemDataParameters() + "" + data.getKernelData().getRequiredSystemDataParameters(), "[][]", "[dt][x]");
		// The listener reads [dt] after the save, [] after the undo and [dt] after the redo.
		assertEquals(List.of("KERNEL [dt]", "KERNEL []", "KERNEL [dt]"), events);
	}

	@Test
	void editBlocksSaveUndoAndRedo() {
		kernel();
		State state = data.getGlobalState(globalStates().get(0));
		BlocksViewData view = new BlocksViewData();
		new EditBlockViewCommand(view, 0, "name", "Solid").execute();
		// Block 1 is renamed to an empty string, so the expected after-value ends right after the
		// first block's states.
		new EditBlockViewCommand(view, 1, "name", "").execute();
		new AddStateToBlockViewCommand(view, 0, state).execute();
		// Before the save: the default names Block 0 and Block 1 with no states. After it: Solid
		// holding the state, then an empty second name.
		saveUndoRedo(new SaveBlocksDataCommand(view), () -> data.getBlock(0).getName() + data.getBlock(0).getStates() + data.getBlock(1).getName(),
				"Block 0[]Block 1", "Solid[" + state + "]");
	}

	@Test
	void globalStatesSaveUndoAndRedo() {
		kernel();
		List<Integer> ids = globalStates();
		GlobalStatesViewData view = new GlobalStatesViewData();
		// Renames v to an empty string; the save keeps the empty name and the undo brings back v.
		new EditGlobalStateViewCommand(view, ids.get(1), "name", "").execute();
		saveUndoRedo(new SaveGlobalStatesDataCommand(view), () -> data.getGlobalState(ids.get(1)).getName(), "v", "");
	}

	@Test
	void createGroupsSaveUndoAndRedo() {
		kernel();
		// groups() adds two groups, one per block, which is the 2 in the before-value.
		List<Integer> ids = groups();
		GroupsViewData view = new GroupsViewData();
		AddGroupViewCommand add = new AddGroupViewCommand(view, 0);
		add.execute();
		// The new, still unsaved group is renamed in the view through block 0 and its id.
		new EditGroupViewCommand(view, 0, add.getGroupId(), "name", "Fluid").execute();
		// The exposed data goes to the first saved group, but only in the view data until the
		// save.
		new AddGroupExposedSystemDataViewCommand(view, ids.get(0), "p").execute();
		assertTrue(data.getGroup(ids.get(0)).getExposedSystemData().isEmpty(), "not saved yet");
		// Three groups with [p] after the save, back to two with [] after the undo.
		saveUndoRedo(new SaveGroupsDataCommand(view), () -> data.getGroups().size() + "" + data.getGroup(ids.get(0)).getExposedSystemData(), "2[]", "3[p]");
		// After the redo the added group is back, with the name given in the view.
		assertEquals("Fluid", data.getGroup(add.getGroupId()).getName());
	}

	@Test
	void localStatesSaveUndoAndRedo() {
		kernel();
		int group = groups().get(0);
		LocalStatesViewData view = new LocalStatesViewData();
		// Two local states in block 0's group, the second with an empty name; both are saved, so
		// the count goes from 0 to 2.
		for (String name : new String[] { "w", "" }) {
			AddLocalStateViewCommand add = new AddLocalStateViewCommand(view, 0, group);
			add.execute();
			new EditLocalStateViewCommand(view, 0, group, add.getStateId(), "name", name).execute();
		}
		saveUndoRedo(new SaveLocalStatesDataCommand(view), () -> data.getGroup(group).getLocalStates().size(), 0, 2);
	}

	@Test
	void createPhenomenonKeepsItsMeshesAcrossSavesAndUndo() {
		kernel();
		int group = groups().get(0);
		int phenomenon = phenomenon(0, group);
		PhenomenaViewData view = new PhenomenaViewData();
		// Suffix a makes the complete name Heat_a.
		new EditPhenomenonViewCommand(view, 0, group, phenomenon, "suffix", "a").execute();
		// Mesh setting 2 is stored at index 0 and read back as the first element of the first
		// array.
		new ConfigurePhenMeshViewCommand(view, phenomenon, 0, "geomMesh", 2).execute();
		Supplier<String> state = () -> data.getPhenomenonData(phenomenon).getPhenomenonConfiguration().getCompleteName() + " "
				+ data.getPhenomenonData(phenomenon).getPhenomenonConfiguration().getPhenMeshConfiguration().get(0)[0];
		new SavePhenomenaDataCommand(view).execute();
		assertEquals("Heat_a 2", state.get());
		// The view opened again and saved after another change keeps the meshes; Undo brings the
		// first save back.
		view = new PhenomenaViewData();
		// A new view of the saved phenomena changes only the suffix, to b. The mesh value 2 must
		// survive this save and its undo.
		new EditPhenomenonViewCommand(view, 0, group, phenomenon, "suffix", "b").execute();
		saveUndoRedo(new SavePhenomenaDataCommand(view), state, "Heat_a 2", "Heat_b 2");
	}

	@Test
	void configureMethodsSaveUndoAndRedo() {
		kernel();
		int group = groups().get(0);
		int phenomenon = phenomenon(0, group);
		MethodsViewData view = new MethodsViewData();
		// Method id 5 becomes the only key of the configuration's methods, so the key set is [5]
		// after the save.
		new AddMethodToPhenomenonViewCommand(view, 0, group, phenomenon, new Method(5, "Gauss", "Integration Method")).execute();
		// Clears the events of the earlier steps, so only the three from save, undo and redo are
		// counted.
		events.clear();
		saveUndoRedo(new SavePhenomenaMethodsDataCommand(view),
				() -> data.getPhenomenonData(phenomenon).getPhenomenonConfiguration().getMethods().keySet().toString(), "[]", "[5]");
		assertEquals(List.of("PHENOMENA", "PHENOMENA", "PHENOMENA"), events);
	}

	@Test
	void phenomenonStateRelationAndVectorFields() {
		kernel();
		int group = groups().get(0);
		int phenomenon = phenomenon(0, group);
		// The group's only global state, the one groups() put into it.
		int state = data.getGroup(group).getGlobalStates().keySet().iterator().next();
		PhenomenonStateViewData relation = new PhenomenonStateViewData();
		// The true flag makes the phenomenon contribute to the state: false before the save, true
		// after.
		new AddPhenomenonStateViewCommand(relation, 0, group, phenomenon, state, true).execute();
		// Fetched once, so undo and redo of both saves are checked on the same PhenomenonData
		// object.
		PhenomenonData phenomenonData = data.getPhenomenonData(phenomenon);
		saveUndoRedo(new SavePhenomenonStateDataCommand(relation), () -> data.getGlobalState(state).isContributingPhen(phenomenonData), false, true);

		VectorFieldsViewData fields = new VectorFieldsViewData();
		// The view takes the text "3"; the saved vector field reports it as the number 3, and as 0
		// before the save.
		new EditVectorFieldViewCommand(fields, 0, group, phenomenon, state, "nodalDimension", "3").execute();
		saveUndoRedo(new SaveVectorFieldDataCommand(fields),
				() -> phenomenonData.getPhenomenonConfiguration().getVectorField(state).getNodalDimension(), 0, 3);
	}

	@Test
	void vectorFieldsLeaveOutTheLocalStatesOfAPhenomenon() {
		kernel();
		int group = groups().get(0);
		int phenomenon = phenomenon(0, group);
		LocalStatesViewData locals = new LocalStatesViewData();
		// A local state in block 0's group, saved without a name edit.
		AddLocalStateViewCommand local = new AddLocalStateViewCommand(locals, 0, group);
		local.execute();
		new SaveLocalStatesDataCommand(locals).execute();
		PhenomenonStateViewData relation = new PhenomenonStateViewData();
		new AddPhenomenonStateViewCommand(relation, 0, group, phenomenon, local.getStateId(), false).execute();
		new SavePhenomenonStateDataCommand(relation).execute();
		// The phenomenon's vector field map under block 0 and its group stays empty: relating it
		// to a local state adds no field.
		assertEquals("{}", new VectorFieldsViewData().getBlockVectorFields().get(0).get(group).get(phenomenon).toString());
	}

	@Test
	void groupTasksSaveUndoAndRedo() {
		kernel();
		int group = groups().get(0);
		GroupTaskViewData view = new GroupTaskViewData();
		// Two group tasks are added and named in the view before one save.
		for (String name : new String[] { "assemble", "solve" }) {
			AddGroupTaskViewCommand add = new AddGroupTaskViewCommand(view, 0, group);
			add.execute();
			new EditGroupTaskViewCommand(view, 0, group, add.getGroupTaskId(), "name", name).execute();
		}
		events.clear();
		// names sorts its result, so the check does not depend on the iteration order of the
		// group's task map.
		saveUndoRedo(new SaveGroupTasksDataCommand(view), () -> names(data.getGroup(group).getGroupTasks().values()), "[]", "[assemble, solve]");
		assertEquals(List.of("GROUPS", "GROUPS", "GROUPS"), events);
	}

	/**
	 * Casts each task to GroupTask to read its name, then sorts the names in natural string order.
	 */
	private static String names(Iterable<IGroupTask> tasks) {
		List<String> names = new ArrayList<String>();
		for (IGroupTask task : tasks) {
			names.add(((GroupTask) task).getName());
		}
		names.sort(null);
		return names.toString();
	}

	@Test
	void quantityTasksReachBuilderDataUnderTheirGroups() {
		kernel();
		List<Integer> groups = groups();
		QuantityTaskViewData view = new QuantityTaskViewData();
		List<Integer> ids = new ArrayList<Integer>();
		for (int block = 0; block < 2; block++) {
			// One quantity task per block, each under that block's group.
			AddQuantityTaskViewCommand add = new AddQuantityTaskViewCommand(view, block, groups.get(block));
			add.execute();
			ids.add(add.getQuantityTaskId());
		}
		new EditQuantityTaskViewCommand(view, 0, groups.get(0), ids.get(0), "name", "Flux").execute();
		// An empty name is still saved, and it leaves the view incomplete.
		new EditQuantityTaskViewCommand(view, 1, groups.get(1), ids.get(1), "name", "").execute();
		events.clear();
		// Both tasks reach BuilderData: 0 before the save, 2 after.
		saveUndoRedo(new SaveQuantityTasksDataCommand(view), () -> data.getQuantityTasks().size(), 0, 2);
		assertEquals(List.of("QUANTITY_TASKS", "QUANTITY_TASKS", "QUANTITY_TASKS"), events);
		// The empty name gives the Outline the question icon.
		assertEquals(EViewCorrectnessState.INCOMPLETE, QuantityTaskViewPolicy.isViewCorrect());

		// The view opened again shows each task under its group.
		view = new QuantityTaskViewData();
		// In the view's arrays the name is at index 0.
		assertEquals("Flux", view.getBlockQuantityTasks().get(0).get(groups.get(0)).get(ids.get(0))[0]);
		new EditQuantityTaskViewCommand(view, 1, groups.get(1), ids.get(1), "name", "Source").execute();
		// Renaming the empty task completes the view; the undo brings back the empty name.
		saveUndoRedo(new SaveQuantityTasksDataCommand(view), () -> data.getQuantityTask(ids.get(1)).getName(), "", "Source");
		assertEquals(EViewCorrectnessState.CORRECT, QuantityTaskViewPolicy.isViewCorrect());
	}

	@Test
	void algorithmTasksRelatedToGroupTasksStayAcrossSavesAndUndo() {
		kernel();
		int group = groups().get(0);
		GroupTaskViewData tasks = new GroupTaskViewData();
		AddGroupTaskViewCommand addTask = new AddGroupTaskViewCommand(tasks, 0, group);
		addTask.execute();
		// The group task is saved first so the relation below can refer to it.
		new SaveGroupTasksDataCommand(tasks).execute();
		Algorithm algorithm = new Algorithm(7, "Solver");
		BlocksViewData blocks = new BlocksViewData();
		// Algorithm 7, named Solver, is placed in block 0 and saved, so the configuration view
		// finds it there.
		new AddAlgorithmToBlockViewCommand(blocks, 0, algorithm).execute();
		new SaveBlocksDataCommand(blocks).execute();

		// Algorithm Configuration: the algorithm chosen for a kernel task, its task related to the
		// group task.
		AlgorithmConfigurationViewData view = new AlgorithmConfigurationViewData();
		KernelTask kernelTask = new KernelTask();
		// Tag 1, the same tag as the single task in the Solver description that installArea
		// writes.
		kernelTask.setTag("1");
		AddAlgorithmDataViewCommand add = new AddAlgorithmDataViewCommand(view, data.getBlock(0), kernelTask, algorithm);
		add.execute();
		// First block, first algorithm data: the one the add has just created.
		AlgorithmData algorithmData = view.getAlgorithmsData().get(0).get(0);
		// The algorithm's first task, which is related below to the saved group task.
		AlgorithmTask algorithmTask = algorithmData.getAlgorithmTasks().get(0);
		new RelateTaskToGroupTaskViewCommand(view, algorithmData, algorithmTask, group, addTask.getGroupTaskId()).execute();
		new SaveAlgorithmConfigurationDataCommand(view).execute();
		// Looks up the algorithm data, then the algorithm task, then the group id, giving the id
		// of the related group task.
		Supplier<Object> relation = () -> data.getGroupTasksPerAlgorithmTask().get(algorithmData).get(algorithmTask).get(group);
		assertEquals(addTask.getGroupTaskId(), relation.get());

		// Saved again from the view opened anew, the relation stays; Undo of that save too.
		SaveAlgorithmConfigurationDataCommand again = new SaveAlgorithmConfigurationDataCommand(new AlgorithmConfigurationViewData());
		// The new view is read from BuilderData, so save, undo and redo all leave the same
		// relation; before and after are equal.
		saveUndoRedo(again, relation, addTask.getGroupTaskId(), addTask.getGroupTaskId());
	}
}
