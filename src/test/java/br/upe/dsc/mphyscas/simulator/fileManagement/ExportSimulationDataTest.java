package br.upe.dsc.mphyscas.simulator.fileManagement;

import static br.upe.dsc.mphyscas.simulator.SimulatorJobsTest.phenomenon;
import static br.upe.dsc.mphyscas.simulator.SimulatorJobsTest.point;
import static br.upe.dsc.mphyscas.simulator.SimulatorJobsTest.quantity;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.simulator.SimulatorJobsTest;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

import org.junit.jupiter.api.Test;

/**
 * The engine input files written from a small geometry and phenomenon.
 */
class ExportSimulationDataTest {

	/** Writes the files in the order Export Simulation Data and Run Simulation write them. */
	static void exportAll(String dir) throws Exception {
		SimulationData data = SimulationData.getInstance();
		Collection<PhenomenonData> phenomena = data.getPhenomenonData().values();
		ExportSimulationData.exportGeometryFile(data.getGeometry(), dir);
		ExportSimulationData.exportGeomMeshFile(data.getGeometry(), dir);
		ExportSimulationData.printPhenGeomRelationFile(phenomena, dir);
		ExportSimulationData.printQuantityFile(phenomena, dir);
		ExportSimulationData.printBoundCondFIle(phenomena, dir);
		ExportSimulationData.printCouplingFile(phenomena, dir);
		ExportSimulationData.printPhenQuantityDataFile(BuilderData.getInstance().getGroupTasksListOfType(AssemblerTask.class), dir);
		ExportSimulationData.printGroupTaskFile(BuilderData.getInstance().getGroups(), dir);
		ExportSimulationData.printConstParameterFile(phenomena, dir);
		ExportSimulationData.printPhenConstParameterFile(phenomena, dir);
		ExportSimulationData.printWeakFormParametersFile(phenomena, dir);
	}

	/** Two points joined by a curve and an arc; a 1-D phenomenon on them, one quantity on each curve, a boundary condition on a point. */
	static void smallSimulation() throws Exception {
		SimulatorJobsTest.clearSimulation();
		// the built-in curve methods Open Simulator Structure adds
		SimulatorStructure structure = new SimulatorStructure();
		structure.addMethod(new Method(10, "Line", "Curve"));
		Method arc = new Method(11, "Circunference Arc", "Curve");
		arc.setGuiFile(Files.readAllBytes(Path.of("../../PhenGUI/CircunferenceArc.xml")));
		structure.addMethod(arc);
		BuilderData.getInstance().setStructure(structure);
		Geometry geometry = SimulationData.getInstance().getGeometry();
		geometry.setSpaceDim(2);
		int p0 = point(0);
		int p1 = point(2);
		PhenomenonData phen = phenomenon(0, 1, quantity(7, 1), quantity(8, 0));
		for (int i = 0; i < 2; i++) {
			Curve curve = geometry.getCurve(geometry.addGeomEntity(EGeometryType.CURVE));
			curve.setStartPoint(geometry.getPoint(p0));
			curve.setEndPoint(geometry.getPoint(p1));
			if (i == 1) {
				// as Load Geometry sets it
				geometry.setCurveMethod(curve.getId(), "Circunference Arc");
			}
			phen.addGeomEntity(curve);
			phen.activateQuantity(new QuantityConfiguration(i, phen.getPhenomenonConfiguration().getPhenomenon().getQuantity(7), curve));
		}
		phen.activateQuantity(new QuantityConfiguration(2, phen.getPhenomenonConfiguration().getPhenomenon().getQuantity(8), geometry.getPoint(p1)));
	}

	@Test
	void writesTheEngineInputFiles() throws Exception {
		smallSimulation();
		File dir = new File("export");
		dir.mkdirs();

		exportAll(dir.getPath());

		assertEquals(11, dir.list().length);
		// points, curves (the arc with its radius and centre), surfaces, the points of each curve,
		// the surfaces' curves, the mesh root and its meshable entities: the two curves
		assertEquals("0\n\n\n2\n\n0\n0\n0.0 0.0\n\n0\n1\n2.0 0.0\n\n2\n\n1\n2\n\n2\n3\n1.0 0.0 0.0\n\n0\n\n"
				+ "2\n\n2\n2\n0 1 \n\n3\n2\n0 1 \n\n0\n\n1\n0\n\n1\n0\n3 2 ", Files.readString(Path.of("export/GeometricIn.txt")));
		assertEquals("0\n1\n\n10\n2\n7 2\n7 3\n\n", Files.readString(Path.of("export/ActiveQtyIn.txt")));
		assertEquals("0\n\n1\n\n10\n1\n8 1 0\n\n", Files.readString(Path.of("export/BoundCondIn.txt")));
		assertEquals("1\n\n0 10\n\n", Files.readString(Path.of("export/PhenGeomIn.txt")));
	}
}
