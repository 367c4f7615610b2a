/*
 * Builds a simulator structure in the shared BuilderData singleton, saves it to a zip with
 * SimulatorWrite, reads it back with SimulatorReader and checks that kernel, block, group,
 * phenomenon, task and state data survive the trip. Every test that writes under null/ calls
 * layInstallArea first, since the writers and readers use null/tmp and the install path.
 * buildStructure fills the singleton, and later setStructure calls replace its structure, so tests
 * that build call it again rather than relying on an earlier test's state. Other tests check how
 * AlgorithmDescriptionReader groups nested tasks, that a zip without a Simulator root is refused,
 * that a component without a form reads, and that a zip that cannot be written throws IOException.
 */
package br.upe.dsc.mphyscas.core.fileManagement;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.fileManagement.SimulatorWrite;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.algorithm.AlgorithmStates;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantityData;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.EDataStructType;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.coupling.NeedStateCoupling;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.state.StateSubType;
import br.upe.dsc.mphyscas.core.state.StateType;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A simulator structure saved by SimulatorWrite (with ComponentWrite) is read back by
 * SimulatorReader (with LocalDataRepositorySearch and ComponentRead). Outside the OSGi runtime the
 * installation path is "null", so the install area is target/test-run/null.
 */
public class StructureFileTest {

	/**
	 * One text component, id 0, whose default is "10". The round trip expects kernel component 0
	 * to read back "10". The algorithm reuses this form.
	 */
	private static final String KERNEL_GUI = "<GUI><Components><Component type=\"TEXT\" id=\"0\" name=\"Steps\">"
			+ "<DefaultValues><Value value=\"10\"/></DefaultValues></Component></Components></GUI>";

	/**
	 * Kernel task tag "1" on "Block 0", and system data index 0 with variable u and description
	 * field. The assertions expect these to read back as task tag "1" and system data "u (field)".
	 */
	private static final String KERNEL_DESCRIPTION = "<Kernel><KernelAlgorithm>"
			+ "<Task tag=\"1\" description=\"Solve\" block=\"Block 0\" help=\"\"/></KernelAlgorithm>"
			+ "<SystemData><Data index=\"0\" variable=\"u\" description=\"field\"/></SystemData></Kernel>";

	/**
	 * A single task of tag "1", which comes back as the algorithm's first task.
	 */
	private static final String ALGORITHM_DESCRIPTION = "<Algorithm><Task tag=\"1\" description=\"Step\"/></Algorithm>";

	/**
	 * One text parameter with default 2.5. layInstallArea also uses this text as a file path.
	 */
	public static final String PHENOMENON_GUI = "<GUI><Components><Component type=\"TEXT\" id=\"0\" name=\"k\">"
			+ "<DefaultValues><Value value=\"2.5\"/></DefaultValues></Component></Components></GUI>";

	/**
	 * Creates the install area. PhenomenonData opens the phenomenon's form at the install path +
	 * "/" + the text of its GUI bytes, or from a file under tmp/: the form is laid where both find it.
	 */
	public static void layInstallArea() throws Exception {
		// Paths are relative to the working directory. tmp/ is where the kernel description and
		// the component files are written.
		Files.createDirectories(Path.of("null/tmp"));
		// The XML text contains '/' characters, so this path runs through many nested folders
		// below null/.
		Path form = Path.of("null/" + PHENOMENON_GUI);
		// Those nested folders must exist before writeString, or it fails.
		Files.createDirectories(form.getParent());
		Files.writeString(form, PHENOMENON_GUI);
	}

	/**
	 * Returns a mutable HashMap, unlike Map.of, so callers can still put entries into it.
	 */
	private static <K, V> Map<K, V> map(K key, V value) {
		Map<K, V> map = new HashMap<K, V>();
		map.put(key, value);
		return map;
	}

	/**
	 * If both keys are equal, the second value replaces the first.
	 */
	private static <K, V> Map<K, V> map(K key, V value, K key2, V value2) {
		Map<K, V> map = map(key, value);
		map.put(key2, value2);
		return map;
	}

	/** Builds the structure through BuilderData's setters, as the builder views save it. */
	private static void buildStructure() throws Exception {
		SimulatorStructure structure = new SimulatorStructure();
		structure.setVersion("1.0");
		// "null" matches the install path outside the OSGi runtime, so files resolve under null/.
		structure.setLocalRepositoryPath("null");
		// State id 5 is looked up after the round trip as block 0's first state and as
		// read.getGlobalState(5).
		State state = new State(5, "u", true);
		// as the Global States view sets them, with the type and sub-type the repository gives
		state.setDescription("the field");
		state.setType(new StateType(2, "Vector"));
		// The assertions read the sub-type code back as 6, printed as "6 : Nodal".
		state.setSubType(new StateSubType(4, 6, 2, "Nodal"));
		structure.addGlobalState(state);
		// A method without documentation nor form, like the built-in curve methods.
		Method line = new Method(10, "Line", "Curve");
		line.setVersion("0.0.1");
		structure.addMethod(line);
		BuilderData data = BuilderData.getInstance();
		data.setStructure(structure);
		// The assertions expect the third argument back as the name and the fifth as the
		// responsible email.
		data.setSimulatorProperties("a heat simulator", "", "Heat simulator", "Ana", "ana@upe.br", "Linux");

		// Methods of the group and of its phenomenon, and a block algorithm, as the repository gives them.
		Method solver = method(11, "CG", "Solver");
		// Codes 12, 13 and 14 are the keys that setPhenomenaMethods and the Configure Methods view
		// use below.
		Method geometryMesher = method(12, "Delaunay", "Geometry Mesh Generator");
		Method phenomenonMesher = method(13, "Lagrange", "Phenomenon Mesh Generator");
		Method integration = method(14, "Gauss", "Integration Method");
		Algorithm algorithm = new Algorithm(40, "Stepper");
		algorithm.setVersion("1.0");
		algorithm.setAlgorithmDescription(ALGORITHM_DESCRIPTION.getBytes());
		algorithm.setGuiFile(KERNEL_GUI.getBytes());
		// An empty list, so the algorithm asks for no state types.
		algorithm.setStateTypes(new LinkedList<AlgorithmStates>());

		Kernel kernel = new Kernel(1);
		kernel.setName("Solver kernel");
		kernel.setVersion("1.0");
		kernel.setDescription("a kernel");
		// These bytes are compared byte for byte after the round trip.
		kernel.setDocumentation(new byte[] { 37, 80, 68, 70 });
		kernel.setGuiFile(KERNEL_GUI.getBytes());
		kernel.setKernelDescription(KERNEL_DESCRIPTION.getBytes());
		// One block, matching the single Block 0 in the list below and in the kernel description.
		kernel.setNumberOfBlocks(1);
		kernel.setHowInstantiate("kernel_new");
		List<Block> blocks = new LinkedList<Block>();
		blocks.add(new Block(0, "Block 0"));
		data.setKernel(new KernelData(kernel), blocks);
		// Appended after setKernel because they go into the KernelData that setKernel stored. They
		// come back as [["u (field)"], ["dt"]].
		data.getKernelData().getExposedSystemDataParameters().add("u (field)");
		data.getKernelData().getRequiredSystemDataParameters().add("dt");
		// Block 0's row is name then description. "first block" is checked after reading.
		data.setBlocks(map(0, new String[] { "Block 0", "first block" }), map(0, List.of(state)),
				map(0, new LinkedList<>(List.of(algorithm))));
		// system data items as the views list them, "code : name" of the kernel's system data;
		// group 2 exposes nothing the algorithm requires
		data.setGroups(map(0, map(1, new String[] { "Group 1", "first group", "Vector from TNT Library", "Compressed Row Matrix" },
				2, new String[] { "Group 2", "second group", "", "" })),
				map(0, map(1, List.of(state), 2, List.<State>of())), map(0, map(1, new LinkedList<Method>(List.of(solver)), 2, new LinkedList<Method>())),
				map(1, new LinkedList<String>(List.of("0 : u (field)")), 2, new LinkedList<String>()),
				map(1, new LinkedList<String>(), 2, new LinkedList<String>()));
		// Local state 8 of group 1 is given as name, description, type name and type code. After
		// reading it has type code 1, type "VECTOR", and group 1 as its owner. Group 2 gets an
		// empty map.
		data.setLocalStates(map(1, map(8, new String[] { "w", "a local state", "VECTOR", "1" }), 2, new HashMap<Integer, String[]>()));

		Phenomenon phenomenon = new Phenomenon(7, "Heat");
		phenomenon.setVersion("1.0");
		phenomenon.setDocumentation(new byte[] { 1, 2 });
		phenomenon.setGuiFile(PHENOMENON_GUI.getBytes());
		// Marks Heat as the group phenomenon. This is checked with isGroupPhenomenon after
		// reading.
		phenomenon.setGroupPhenomenon(true);
		phenomenon.setRequiredMethods("");
		phenomenon.setHowInstantiate("heat_new");
		Quantity quantity = new Quantity(3, "Temperature");
		quantity.setDataStruct(EDataStructType.SCALAR);
		quantity.setGuiFile("/temperature.xml");
		// Couples quantity 3 to state u, so after reading the quantity reports one coupling
		// phenomenon.
		NeedStateCoupling coupling = new NeedStateCoupling(3, 0, 0, "u");
		quantity.addStateCoupling(coupling);
		phenomenon.addQuantity(quantity);
		// a phenomenon of the group besides its group phenomenon, with a weak form of its own
		Phenomenon conduction = new Phenomenon(8, "Conduction");
		conduction.setVersion("1.0");
		conduction.setDocumentation(new byte[] { 3 });
		conduction.setGuiFile(PHENOMENON_GUI.getBytes());
		conduction.setRequiredMethods("");
		Quantity capacity = new Quantity(4, "Heat capacity");
		capacity.setDataStruct(EDataStructType.SCALAR);
		conduction.addQuantity(capacity);
		// Instance 10 is Heat and instance 11 is Conduction, both in block 0, group 1. Going by
		// the assertions, suffix "a" makes the complete name "Heat_a", and the third row entry
		// becomes the number of phenomenon meshes: 1 for instance 10 and 2 for instance 11.
		// Instance 10's mesh 0 gets {0, 1, 2}. The last map becomes instance 10's required system
		// data.
		data.setPhenomena(map(0, map(1, map(10, new String[] { "a", "heat instance", "1", "1" }, 11, new String[] { "b", "conduction", "2", "0" }))),
				map(10, phenomenon, 11, conduction), map(10, map(0, new int[] { 0, 1, 2 }), 11, new HashMap<Integer, int[]>()),
				map(10, new LinkedList<String>(), 11, new LinkedList<String>()),
				map(10, new LinkedList<String>(List.of("0 : u (field)")), 11, new LinkedList<String>()));
		// Geometry mesher 12 gets configuration {3, 4} and integration method 14 gets 5. The
		// MethodsViewData built after reading expects exactly these values.
		data.setPhenomenaMethods(map(0, map(1, map(10, List.of(geometryMesher, phenomenonMesher, integration)))),
				map(12, new int[] { 3, 4 }), map(14, 5));
		// Value "4.0" replaces the form's 2.5 default and is what parameter 0 reads back.
		ComponentData parameter = new ComponentData(0);
		parameter.getData().add("4.0");
		// Runs after setPhenomena, which made the data of instance 10 that this call reads.
		data.getPhenomenonData(10).setParametersList(map(0, parameter));
		// After reading, global state 5 lists instance 10's data as a contributing phenomenon with
		// value 0.
		data.setPhenomenonStates(map(0, map(1, map(10, List.of(state)))));
		data.setVectorFields(map(0, map(1, map(10, map(5, new String[] { "1", "2", "0" })))));

		// Phenomenon instance 10 and quantity code 3, the two values checked on the first task
		// quantity after reading.
		GroupTaskQuantity taskQuantity = new GroupTaskQuantity(10, 3);
		taskQuantity.setExecutionCode(1);
		taskQuantity.setExecutionCodeDefinition("Stiffness");
		taskQuantity.setReady(true);
		GroupTaskQuantityData taskData = new GroupTaskQuantityData();
		taskData.setDefinition("k");
		taskData.setValue(1.5);
		taskData.setPower(3);
		taskQuantity.addData(taskData);
		// the same task, with the same execution, uses the weak form of the other phenomenon
		GroupTaskQuantity capacityQuantity = new GroupTaskQuantity(11, 4);
		capacityQuantity.setExecutionCode(1);
		capacityQuantity.setExecutionCodeDefinition("Stiffness");
		// Task 20 belongs to group 1 and task 21 to group 2. Task 20 lists Heat's quantity first
		// and Conduction's second.
		data.setGroupTasks(map(0, map(1, map(20, new String[] { "Assemble", "assembles K" }), 2, map(21, new String[] { "Solve", "" }))),
				map(20, new LinkedList<GroupTaskQuantity>(List.of(taskQuantity, capacityQuantity)), 21, new LinkedList<GroupTaskQuantity>()));
		// a task of a type the simulator side makes, read back as that type
		AssemblerTask assembler = new AssemblerTask(22, "Assemble M", 0);
		data.getGroup(2).addGroupTask(assembler);
		structure.addGroupTask(assembler);
		// Quantity task 30 under group 1. QuantityTaskViewData later shows it under block 0, group
		// 1.
		data.setQuantityTasks(map(1, map(30, new String[] { "Flux", "heat flux" })));

		// The algorithm runs kernel task 1, exposes t and requires dt, which the group exposes.
		AlgorithmData algorithmData = new AlgorithmData(algorithm, 1);
		// Tag "1" matches the kernel description's task, and it is read back as the algorithm's
		// kernel task tag.
		KernelTask kernelTask = new KernelTask();
		kernelTask.setTag("1");
		algorithmData.setKernelTask(kernelTask);
		// Component 0 with value "7". This is checked as the algorithm's first component data
		// after reading.
		ComponentData step = new ComponentData(0);
		step.getData().add("7");
		// Algorithm Configuration > Relations: its task relates to a task of each group
		data.setAlgorithmDataBlock(map(0, new LinkedList<>(List.of(algorithmData))), map(algorithmData, map(0, step)),
				map(algorithmData, new LinkedList<>(List.of("0 : t"))), map(algorithmData, new LinkedList<>(List.of("0 : u (field)"))),
				map(algorithmData, map(algorithmData.getAlgorithmTasks().get(0), map(1, 20, 2, 21))));
	}

	/**
	 * Gives the version "1.0" to each method the repository would supply.
	 */
	private static Method method(int code, String name, String type) {
		Method method = new Method(code, name, type);
		method.setVersion("1.0");
		return method;
	}

	@Test
	void savedStructureReadsBack() throws Exception {
		// Creates the folders before anything below writes under null/tmp.
		layInstallArea();
		// Without deleting these, a reader could pass by finding files left from an earlier run
		// rather than from this save.
		for (String file : new String[] { "Heat_doc.pdf", "Heat_gui.xml", "Conduction_doc.pdf", "Conduction_gui.xml", "Solver kernel_doc.pdf", "Solver kernel_gui.xml",
				"Solver kernel_desc.xml", "Stepper_desc.xml", "Stepper_gui.xml" }) {
			// the files ComponentWrite writes and ComponentRead reads, left by an earlier run
			Files.deleteIfExists(Path.of("null/tmp", file));
		}
		// What choosing the kernel leaves in tmp/: its description, which the reader reads again.
		Files.writeString(Path.of("null/tmp/kernel0_desc.xml"), KERNEL_DESCRIPTION);
		buildStructure();
		new SimulatorWrite().writeSimulator("null/Structure.zip");
		// opened and saved again, as File > Open Simulator and File > Save Simulator do
		BuilderData.getInstance().setStructure(new SimulatorReader().readSimulatorFile("null/Structure.zip"));
		new SimulatorWrite().writeSimulator("null/Structure.zip");

		// The structure checked below is read from the twice-saved zip.
		SimulatorStructure read = new SimulatorReader().readSimulatorFile("null/Structure.zip");

		assertEquals("Heat simulator", read.getName());
		assertEquals("ana@upe.br", read.getResponsibleEmail());
		KernelData kernelData = read.getKernelData();
		assertEquals("Solver kernel", kernelData.getKernel().getName());
		assertEquals("a kernel", kernelData.getKernel().getDescription());
		assertArrayEquals(new byte[] { 37, 80, 68, 70 }, kernelData.getKernel().getDocumentation());
		assertArrayEquals(KERNEL_DESCRIPTION.getBytes(), kernelData.getKernel().getKernelDescription());
		assertEquals("1", kernelData.getKernelTasks().get(0).getTag());
		assertEquals("u (field)", kernelData.getKernelSystemData().get(0));
		assertEquals(List.of(List.of("u (field)"), List.of("dt")),
				List.of(kernelData.getExposedSystemDataParameters(), kernelData.getRequiredSystemDataParameters()));
		assertEquals("10", kernelData.getListComponentData().get(0).getData().get(0));
		assertEquals("Line", read.getMethod(10).getName());

		Block block = read.getBlock(0);
		assertEquals("first block", block.getDescription());
		assertEquals(5, block.getStates().get(0).getId());
		Group group = block.getGroups().get(0);
		assertEquals("Group 1", group.getName());
		assertEquals("first group", group.getDescription());
		assertEquals(10, group.getPhenomena().get(0).getPhenomenonConfiguration().getId());
		assertEquals("CG", group.getMethods().get(0).getName());
		AlgorithmData algorithmData = block.getAlgorithmsData().get(0);
		assertEquals("Stepper", block.getAlgorithms().get(0).getName());
		assertEquals("1", algorithmData.getKernelTask().getTag());
		assertEquals("1", algorithmData.getAlgorithmTasks().get(0).getTag());
		assertEquals("7", algorithmData.getListComponentData().get(0).getData().get(0));
		assertEquals(List.of("0 : t"), algorithmData.getExposedSystemData());
		assertEquals(List.of("0 : u (field)"), algorithmData.getRequiredSystemData());
		// This is the relation set in buildStructure: the algorithm's first task maps group 1 to
		// task 20 and group 2 to task 21.
		assertEquals(Map.of(1, 20, 2, 21), read.getGroupTasksPerAlgorithmTask().get(algorithmData).get(algorithmData.getAlgorithmTasks().get(0)));
		assertEquals(List.of("0 : u (field)"), group.getExposedSystemData());
		assertEquals("Vector from TNT Library", group.getVectorType());
		assertEquals("Compressed Row Matrix", group.getMatrixType());
		State localState = group.getLocalStates().get(8);
		// The owner is compared as the very group object read, not as a name.
		assertEquals(List.of("w", "a local state", group, 1, "VECTOR"), List.of(localState.getName(), localState.getDescription(), localState.getOwner(),
				localState.getType().getCode(), localState.getType().getType()));
		State globalState = read.getGlobalState(5);
		assertEquals(List.of("the field", "2 : Vector", "6 : Nodal"), List.of(globalState.getDescription(),
				globalState.getType().getCode() + " : " + globalState.getType(), globalState.getSubType().getSubTypeCode() + " : " + globalState.getSubType()));

		PhenomenonData phenomenonData = read.getPhenomenonData(10);
		assertEquals("Heat_a", phenomenonData.getPhenomenonConfiguration().getCompleteName());
		assertEquals("heat instance", phenomenonData.getPhenomenonConfiguration().getDescription());
		Phenomenon phenomenon = phenomenonData.getPhenomenonConfiguration().getPhenomenon();
		assertArrayEquals(PHENOMENON_GUI.getBytes(), phenomenon.getGuiFile());
		assertTrue(phenomenon.isGroupPhenomenon());
		assertEquals("Temperature", phenomenon.getQuantity(3).getName());
		assertEquals(1, phenomenon.getQuantity(3).getNumCouplingPhenomena());
		assertEquals("/temperature.xml", phenomenon.getQuantity(3).getGuiFile());
		assertEquals("4.0", phenomenonData.getParametersDataList().get(0).getData().get(0));
		// the suffix travels as parameter -1 and is not one of the phenomenon's parameters
		assertEquals(Set.of(0), phenomenonData.getParametersDataList().keySet());
		assertEquals(2, phenomenonData.getPhenomenonConfiguration().getVectorField(5).getVectorFieldDimension());
		PhenomenonConfiguration configuration = phenomenonData.getPhenomenonConfiguration();
		assertEquals(List.of("Delaunay", "Lagrange", "Gauss"), List.of(configuration.getMethod(12).getName(),
				configuration.getMethod(13).getName(), configuration.getMethod(14).getName()));
		// the simulator's Phenomena Methods view lists the methods' configurations
		assertEquals(3, phenomenonData.getMethodConfigurations().size());
		assertEquals(List.of("0 : u (field)"), configuration.getRequiredSystemData());
		// the Configure Methods view starts from the configuration read
		BuilderData.getInstance().setStructure(read);
		MethodsViewData methodsViewData = new MethodsViewData();
		assertArrayEquals(new int[] { 3, 4 }, methodsViewData.getGeomMeshGenerationConfiguration().get(12));
		assertEquals(Map.of(14, 5), methodsViewData.getIntegrationMethodConfiguration());
		assertEquals(1, configuration.getNumberOfGeometryMeshes());
		assertEquals(1, configuration.getNumberOfPhenomenonMeshes());
		// Instance 11's row gave "2" as its third entry, so it has two phenomenon meshes.
		assertEquals(2, read.getPhenomenonData(11).getPhenomenonConfiguration().getNumberOfPhenomenonMeshes());
		assertEquals("heat_new", phenomenon.getHowInstantiate());
		assertArrayEquals(new int[] { 0, 1, 2 }, configuration.getPhenMeshConfiguration().get(0));
		assertEquals(0, read.getGlobalState(5).getContributingPhenomena().get(phenomenonData));

		GroupTask task = (GroupTask) group.getGroupTask(20);
		assertEquals(List.of("Assemble", "assembles K"), List.of(task.getName(), task.getDescription()));
		// one quantity of each phenomenon, the group phenomenon's first
		assertEquals(List.of(10, 11), task.getGroupTaskQuantities().stream().map(GroupTaskQuantity::getPhenomenonId).toList());
		assertEquals(4, task.getGroupTaskQuantities().get(1).getQuantityCode());
		GroupTaskQuantity taskQuantity = task.getGroupTaskQuantities().get(0);
		// Task 20 is a plain GroupTask, while task 22 in group 2 must keep its AssemblerTask type.
		assertEquals(List.of(GroupTask.class, AssemblerTask.class), List.of(task.getClass(), read.getGroup(2).getGroupTask(22).getClass()));
		assertEquals(10, taskQuantity.getPhenomenonId());
		assertEquals(3, taskQuantity.getQuantityCode());
		assertEquals("Stiffness", taskQuantity.getExecutionCodeDefinition());
		assertTrue(taskQuantity.isReady());
		assertEquals(1.5, taskQuantity.getData().get(0).getValue());
		assertEquals(3, taskQuantity.getData().get(0).getPower());
		assertEquals("Flux", read.getQuantityTask(30).getName());
		assertEquals("heat flux", read.getQuantityTask(30).getDescription());
		// the Quantity Tasks view shows the task under the group it was added under
		assertArrayEquals(new String[] { "Flux", "heat flux" }, new QuantityTaskViewData().getBlockQuantityTasks().get(0).get(1).get(30));
	}

	@Test
	void rowsAddedAfterOpenGetCodesTheStructureDoesNotHold() throws Exception {
		layInstallArea();
		Files.writeString(Path.of("null/tmp/kernel0_desc.xml"), KERNEL_DESCRIPTION);
		buildStructure();
		new SimulatorWrite().writeSimulator("null/Codes.zip");
		// a restart: the counters begin again, then File > Open Simulator
		GlobalStatesViewData.setNextStateCode(0);
		GroupTaskViewData.setNextGroupTaskCode(0);
		BuilderData.getInstance().setStructure(new SimulatorReader().readSimulatorFile("null/Codes.zip"));
		assertEquals(List.of(6, 23), List.of(new GlobalStatesViewData().addState(), new GroupTaskViewData().getNextGroupTaskCode()));
	}

	@Test
	void phenomenaKeepEveryStateAfterOpenAndSave() throws Exception {
		layInstallArea();
		Files.writeString(Path.of("null/tmp/kernel0_desc.xml"), KERNEL_DESCRIPTION);
		buildStructure();
		BuilderData data = BuilderData.getInstance();
		// state 5 feeds both phenomena, and phenomenon 11 has the global state 5 and the local state 8
		State global = data.getGroup(1).getGlobalStates().get(5);
		// Instance 11 gets global state 5 and local state 8. Instance 10 keeps only state 5.
		data.setPhenomenonStates(map(0, map(1, map(10, List.of(global), 11, List.of(global, data.getGroup(1).getLocalStates().get(8))))));
		// Two save-and-open rounds, so states lost on the second pass would also fail the check.
		new SimulatorWrite().writeSimulator("null/States.zip");
		data.setStructure(new SimulatorReader().readSimulatorFile("null/States.zip"));
		new SimulatorWrite().writeSimulator("null/States.zip");
		data.setStructure(new SimulatorReader().readSimulatorFile("null/States.zip"));

		// Expected result: instance 10 has [5] and instance 11 has [5, 8], in that order.
		assertEquals(List.of(List.of(5), List.of(5, 8)), List.of(10, 11).stream().map(phenomenon -> Query.getPhenomenonContributingStates(
				data.getPhenomenonData(phenomenon)).stream().map(State::getId).toList()).toList());
	}

	@Test
	void algorithmDescriptionResumesNestedTasks() {
		AlgorithmDescriptionReader reader = new AlgorithmDescriptionReader();
		// Tags 1 and 2 are top level, and 1.1 and 1.2 are nested under 1. The resumed map puts
		// tasks with a groupTaskKey (1.1 and then 2, in document order) under "Group Task
		// Execution", and tasks with a systemDataKey (1.2) under "System Data".
		reader.readAlgorithmDescription("<Algorithm><Task tag=\"1\" description=\"Step\">"
				+ "<Task tag=\"1.1\" groupKey=\"1\" groupTaskKey=\"20\"/><Task tag=\"1.2\" systemDataKey=\"0\"/></Task>"
				+ "<Task tag=\"2\" groupTaskKey=\"21\"/></Algorithm>");

		assertEquals(2, reader.getAlgorithmTasks().size());
		assertEquals("1.2", reader.getAlgorithmTasks().get(0).getChildren().get(1).getTag());
		Map<String, List<AlgorithmTask>> resumed = reader.getResumedAlgorithmTasks();
		assertEquals(List.of("1.1", "2"), resumed.get("Group Task Execution").stream().map(AlgorithmTask::getTag).toList());
		assertEquals(20, resumed.get("Group Task Execution").get(0).getGroupTaskKey());
		assertEquals("1.2", resumed.get("System Data").get(0).getTag());
	}

	@Test
	void fileWithoutSimulatorRootIsRefused() throws Exception {
		layInstallArea();
		// The zip's one entry has a <Simulation> root rather than <Simulator>.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("null/Other.zip"))) {
			zip.putNextEntry(new ZipEntry("SimulatorStructureB.xml"));
			zip.write("<Simulation version=\"1.0\"/>".getBytes());
		}

		AssertException refused = assertThrows(AssertException.class,
				() -> new SimulatorReader().readSimulatorFile("null/Other.zip"));
		assertEquals("The tag <Simulator> does not exist.", refused.getMessage());
	}

	@Test
	void componentWithoutParametersFileReadsWithoutForm() throws Exception {
		layInstallArea();
		// The component file has Details but names no parameters file, so the read method has no
		// GUI file.
		Files.writeString(Path.of("null/method.CG.1.xml"), "<Component class=\"" + Method.class.getCanonicalName()
				+ "\" name=\"CG\" code=\"11\" version=\"1\"><Details type=\"Solver\"/></Component>");

		Method read = (Method) new ComponentRead().readComponent("null/method.CG.1.xml");
		assertEquals("Solver", read.getType());
		assertNull(read.getGuiFile());
	}

	@Test
	void zipThatCannotBeWrittenIsReported() throws Exception {
		layInstallArea();
		// The part file exists, so the failure can only come from the target path.
		Files.writeString(Path.of("null/tmp/part.xml"), "<Simulator/>");

		// the target is a folder, so the zip can't be written
		assertThrows(IOException.class, () -> new SimulatorWrite().createSimulatorZip("null/tmp", List.of("null/tmp/part.xml")));
	}
}
