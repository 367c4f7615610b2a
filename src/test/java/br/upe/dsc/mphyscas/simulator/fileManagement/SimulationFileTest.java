/*
 * Round-trips a simulation through SimulationDataOutput and SimulationDataInput. The first test
 * sets up a structure with one phenomenon and two curve methods, builds geometry in a
 * GeometryViewData applied by SaveGeometryDataCommand, relates the phenomenon to a curve, and sets
 * parameters and an activated quantity. It saves all of it to a file and loads it back. Assertions
 * read the shared SimulationData: coordinates, the curve's name, end point, type and method, the
 * relation, the phenomenon's name and parameters, and the active quantity. Both tests first lay
 * out the install area and install a new MainController, and the second checks that an empty
 * geometry keeps its space dimension.
 */
package br.upe.dsc.mphyscas.simulator.fileManagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.fileManagement.StructureFileTest;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.simulator.command.SaveGeometryDataCommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryAttributes;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * Simulation data saved by SimulationDataOutput, with its geometry file, is read back by
 * SimulationDataInput into SimulationData.
 */
class SimulationFileTest {

	/**
	 * A one-entry parameter map under key 0 whose component holds the single value; the assertions
	 * read it back through get(0).getData().get(0).
	 */
	private static HashMap<Integer, ComponentData> parameters(String value) {
		ComponentData data = new ComponentData(0);
		data.getData().add(value);
		HashMap<Integer, ComponentData> map = new HashMap<Integer, ComponentData>();
		map.put(0, data);
		return map;
	}

	@Test
	void savedSimulationDataReadsBack() throws Exception {
		StructureFileTest.layInstallArea();
		Activator.mainController = new MainController();
		// The structure as Open Simulator Structure leaves it: a phenomenon and the Line method.
		SimulatorStructure structure = new SimulatorStructure();
		structure.setVersion("1.0");
		structure.addMethod(new Method(10, "Line", "Curve"));
		structure.addMethod(new Method(11, "Circunference Arc", "Curve"));
		Phenomenon phenomenon = new Phenomenon(7, "Heat");
		phenomenon.setGuiFile(StructureFileTest.PHENOMENON_GUI.getBytes());
		Quantity quantity = new Quantity(3, "Temperature");
		phenomenon.addQuantity(quantity);
		structure.addPhenomenon(phenomenon);
		PhenomenonConfiguration configuration = new PhenomenonConfiguration(20, phenomenon);
		configuration.setSuffix("plate");
		// Configuration id 20 is the key the phenomenon data is fetched by from SimulationData
		// below.
		structure.addPhenomenonData(new PhenomenonData(configuration));
		BuilderData.getInstance().setStructure(structure);
		SimulationData simulation = SimulationData.getInstance();
		simulation.getPhenomenonData().clear();
		simulation.getGeometry().reset();
		// SimulationData takes the structure's phenomena list, which makes id 20 reachable through
		// getPhenomenonData.
		simulation.setPhenomenaDataList(structure.getPhenomenaData());

		// Preferences, then Load Geometry: two points and the arc between them.
		simulation.getGeometry().setSpaceDim(2);
		GeometryViewData viewData = new GeometryViewData(simulation.getGeometry());
		Geometry geometry = viewData.getGeometry();
		// The start point is (1.5, -2); for the end point only x = 4 is set.
		int start = geometry.addGeomEntity(EGeometryType.POINT);
		geometry.setPointCoord(start, EGeometryAttributes.COORD_X, 1.5f);
		geometry.setPointCoord(start, EGeometryAttributes.COORD_Y, -2f);
		int end = geometry.addGeomEntity(EGeometryType.POINT);
		geometry.setPointCoord(end, EGeometryAttributes.COORD_X, 4f);
		int line = geometry.addGeomEntity(EGeometryType.CURVE);
		geometry.setGeomEntityName(line, "edge");
		geometry.setCurveStartEndPoints(line, EGeometryAttributes.START_POINT, geometry.getPoint(start));
		geometry.setCurveStartEndPoints(line, EGeometryAttributes.END_POINT, geometry.getPoint(end));
		geometry.setCurveMethod(line, "Line");
		// Applies the edited geometry as Load Geometry's Apply would.
		new SaveGeometryDataCommand(viewData).execute();
		// Apply, then the line made an arc and applied again
		viewData = new GeometryViewData(simulation.getGeometry());
		// A new view data over the saved geometry changes only the curve's method; after this
		// second apply the curve must read back as an ARC.
		viewData.getGeometry().setCurveMethod(line, "Circunference Arc");
		new SaveGeometryDataCommand(viewData).execute();

		PhenomenonData phenomenonData = simulation.getPhenomenonData(20);
		// Phenomena: the phenomenon related to the arc.
		phenomenonData.addGeomEntity(simulation.getGeometry().getCurve(line));
		phenomenonData.setParametersList(parameters("4.0"));
		QuantityConfiguration temperature = new QuantityConfiguration(0, quantity, simulation.getGeometry().getPoint(start));
		temperature.setParametersList(parameters("300"));
		// Activation goes through SimulationData with the phenomenon data and the quantity
		// configuration on the start point.
		simulation.activateQuantity(phenomenonData, temperature);

		new SimulationDataOutput().saveSimulationData("null/Case.xml");
		// the program started again: no dimensions set in Preferences
		simulation.getGeometry().setSpaceDim(0);
		// Opening resets the simulation data first, then reads the file.
		new SimulationDataInput().loadSimulationData("null/Case.xml");

		Geometry read = simulation.getGeometry();
		// Two points, and space dimension 2 restored from the file even though it was set to 0
		// before loading.
		assertEquals(2, read.getPointSize());
		assertEquals(2, read.getSpaceDim());
		assertEquals(1.5f, read.getPoint(start).getXCoord());
		assertEquals(-2f, read.getPoint(start).getYCoord());
		Curve curve = read.getCurve(line);
		assertEquals("edge", curve.getName());
		assertEquals(end, curve.getEndPoint().getId());
		// The curve's type follows its method: "Circunference Arc" gives ARC.
		assertEquals(EGeometryType.ARC, curve.getType());
		assertEquals("Circunference Arc", curve.getMethodConfiguration().getMethod().getName());
		// phenomenonData was fetched before saving, so this passes only if loading fills that same
		// object in place.
		assertEquals(curve, phenomenonData.getGeomEntities().get(0));
		// the structure's phenomenon is kept
		assertEquals("Heat_plate", phenomenonData.getPhenomenonConfiguration().getCompleteName());
		assertEquals("4.0", phenomenonData.getParametersDataList().get(0).getData().get(0));
		QuantityConfiguration active = phenomenonData.getActiveQuantities().iterator().next();
		assertEquals(3, active.getQuantity().getCode());
		// The active quantity refers to the start point by its original id.
		assertEquals(start, ((Point) active.getGeomEntity()).getId());
		assertEquals("300", active.getParametersDataList().get(0).getData().get(0));
	}

	@Test
	void dataWithAnEmptyGeometryReadsBack() throws Exception {
		StructureFileTest.layInstallArea();
		Activator.mainController = new MainController();
		SimulatorStructure structure = new SimulatorStructure();
		structure.setVersion("1.0");
		BuilderData.getInstance().setStructure(structure);
		SimulationData simulation = SimulationData.getInstance();
		simulation.getPhenomenonData().clear();
		simulation.getGeometry().reset();
		simulation.getGeometry().setSpaceDim(2);

		new SimulationDataOutput().saveSimulationData("null/Empty.xml");
		new SimulationDataInput().loadSimulationData("null/Empty.xml");

		// No entities after loading, yet the space dimension 2 is still read back from the file.
		assertFalse(simulation.getGeometry().hasElement());
		assertEquals(2, simulation.getGeometry().getSpaceDim());
	}
}
