/*
 * Checks that each component's parameter values come from its GUI bytes. Every test builds a
 * component whose GUI comes from gui(), which holds one TEXT component with id 7, then reads
 * component 7's values back through the object that parses them. The kernel test also checks that
 * the kernel's description and GUI bytes are written under the tmp path. It then checks that a
 * value handed to the view data reaches the BuilderData singleton once SaveKernelDataCommand runs.
 * The quantity and curve tests first put a GUI file or a structure where the parsing code reads
 * it.
 */
package br.upe.dsc.mphyscas.builder.kernel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.command.SaveKernelDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.command.SetKernelViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The parameters of kernels, algorithms, phenomena, methods and quantities come from their GUI
 * files: the component's GUI bytes are written under tmp/ and read there, its description is
 * written where the views read it, and a kernel property set in the form reaches BuilderData on OK.
 */
class ParameterDataTest {

	/** A GUI file whose one text has the given default. */
	static byte[] gui(String value) {
		// The single component has id 7, the key param reads, so the parsed list holds just the
		// default: gui("1") yields ["1"].
		return ("<GUI><PossibleStates><State value=\"Diffusion\"/></PossibleStates><Components>"
				+ "<Component type=\"TEXT\" id=\"7\" name=\"P\"><DefaultValues><Value value=\"" + value
				+ "\"/></DefaultValues><States><State value=\"Diffusion\"/></States></Component></Components></GUI>").getBytes();
	}

	/**
	 * If no component 7 was parsed, get returns null and getData throws NullPointerException,
	 * which fails the test rather than giving a wrong value.
	 */
	static List<String> param(Map<Integer, ComponentData> data) {
		return data.get(7).getData();
	}

	@Test
	void kernelChosenWritesItsFilesAndTypedPropertyReachesBuilderDataOnOk() throws Exception {
		Kernel kernel = new Kernel(3);
		kernel.setName("K");
		kernel.setGuiFile(gui("1"));
		kernel.setKernelDescription("<Kernel><KernelAlgorithm/></Kernel>".getBytes());
		KernelViewData viewData = new KernelViewData();
		new SetKernelViewCommand(viewData, kernel).execute();
		// The file names carry 0, not the kernel's id 3, so they do not come from the kernel's id.
		assertArrayEquals(kernel.getKernelDescription(), Files.readAllBytes(Path.of(Util.getTmpPath() + "kernel0_desc.xml")));
		assertArrayEquals(kernel.getGuiFile(), Files.readAllBytes(Path.of(Util.getTmpPath() + "kernel0_gui.xml")));
		// Before any edit, the view data holds the GUI default.
		assertEquals(List.of("1"), param(viewData.getKernelProperties()));

		// what the form's listener hands on when the value 2 is typed, then OK
		ComponentData typed = new ComponentData(7);
		typed.getData().add("2");
		// A component with the same id 7 takes the place of the default: after the save
		// BuilderData holds ["2"], not ["1", "2"].
		viewData.setKernelProperty(typed);
		new SaveKernelDataCommand(viewData).execute();
		// BuilderData is a process-wide singleton, so this saved kernel stays there for later
		// tests in the same run.
		assertEquals(List.of("2"), param(BuilderData.getInstance().getKernelData().getListComponentData()));
	}

	@Test
	void algorithmReadsItsDescriptionAndParameters() {
		Algorithm algorithm = new Algorithm(4, "Heat");
		algorithm.setGuiFile(gui("3"));
		algorithm.setAlgorithmDescription(
				"<Algorithm><Task tag=\"1\" description=\"Solve\" help=\"\" groupKey=\"\" groupTaskKey=\"\" systemDataKey=\"\"/></Algorithm>".getBytes());
		AlgorithmData data = new AlgorithmData(algorithm, 0);
		// The Task element's description attribute becomes the first task's description.
		assertEquals("Solve", data.getAlgorithmTasks().get(0).getDescription());
		assertEquals(List.of("3"), param(data.getListComponentData()));
	}

	@Test
	void phenomenonItsMethodsAndQuantitiesTakeTheirParameters() throws Exception {
		Phenomenon phenomenon = new Phenomenon(5, "Diffusion");
		phenomenon.setGuiFile(gui("4"));
		Method method = new Method(6, "Mesher", "Integration Method");
		method.setGuiFile(gui("5"));
		PhenomenonConfiguration configuration = new PhenomenonConfiguration(0, phenomenon);
		configuration.addMethod(method);
		PhenomenonData data = new PhenomenonData(configuration);
		assertEquals(List.of("4"), param(data.getParametersDataList()));
		// The method's parameters are looked up by the method's id 6 and come from the method's
		// own GUI, not the phenomenon's.
		assertEquals(List.of("5"), param(data.getMethodConfiguration(6).getDataList()));

		// a quantity's GUI file is a path under the installation area
		Path quantityGui = Path.of(Util.getInstallationPath() + "/quantity_gui.xml");
		// The quantity names its GUI by a relative file name resolved against the installation
		// path, so the file and its folder must exist before the configuration is built.
		Files.createDirectories(quantityGui.getParent());
		Files.write(quantityGui, gui("6"));
		Quantity quantity = new Quantity(8, "Temperature");
		quantity.setGuiFile("quantity_gui.xml");
		Geometry geometry = new Geometry();
		// The configuration is bound to a point entity of a fresh geometry, using the id that
		// addGeomEntity returns.
		QuantityConfiguration quantityConfiguration = new QuantityConfiguration(0, quantity,
				geometry.getElement(geometry.addGeomEntity(EGeometryType.POINT)));
		assertEquals(List.of("6"), param(quantityConfiguration.getParametersDataList()));
	}

	@Test
	void curveSetToArcTakesTheArcParameters() {
		SimulatorStructure structure = new SimulatorStructure();
		// The Line method has no GUI file, so finding value 0.5 shows that the arc's parameters
		// were taken, not the first curve method's.
		structure.addMethod(new Method(10, "Line", "Curve"));
		Method arc = new Method(11, "Circunference Arc", "Curve");
		arc.setGuiFile(gui("0.5"));
		structure.addMethod(arc);
		// The structure is placed in BuilderData before the curve's method is chosen by name.
		BuilderData.getInstance().setStructure(structure);
		Geometry geometry = new Geometry();
		int curveId = geometry.addGeomEntity(EGeometryType.CURVE);
		// The name must match the arc method's name exactly as spelled there.
		geometry.setCurveMethod(curveId, "Circunference Arc");
		assertEquals(List.of("0.5"), param(geometry.getCurve(curveId).getMethodConfiguration().getDataList()));
	}
}
