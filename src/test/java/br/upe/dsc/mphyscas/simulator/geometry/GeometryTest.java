package br.upe.dsc.mphyscas.simulator.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;

import org.junit.jupiter.api.Test;

/**
 * Geometric entities are kept by id and type, copied with their names, and removing a point
 * detaches it from its curves.
 */
class GeometryTest {

	@Test
	void entitiesAreFoundByIdAndSurviveCopyAndRemoval() {
		// a curve takes the structure's first curve method, as an opened structure has it
		SimulatorStructure structure = new SimulatorStructure();
		structure.addMethod(new Method(10, "Line", "Curve"));
		BuilderData.getInstance().setStructure(structure);
		Geometry geometry = new Geometry();
		int pointId = geometry.addGeomEntity(EGeometryType.POINT);
		int curveId = geometry.addGeomEntity(EGeometryType.CURVE);
		Curve curve = geometry.getCurve(curveId);
		curve.setStartPoint(geometry.getPoint(pointId));
		geometry.setGeomEntityName(pointId, "Origin");
		Component component = geometry.addGeomComponent();
		component.addChild(geometry.getPoint(pointId));

		assertEquals(EGeometryType.POINT, ((AGeometricEntity) geometry.getElement(pointId)).getType());
		assertSame(curve, geometry.getElement(curveId));
		assertEquals("Origin", geometry.getName(pointId));

		Geometry copy = geometry.getCopy();
		assertNotSame(geometry.getPoint(pointId), copy.getPoint(pointId));
		assertEquals("Origin", copy.getName(pointId));
		assertEquals("Curve " + curveId, copy.getName(curveId));
		assertEquals("Line", copy.getCurve(curveId).getMethodConfiguration().getMethod().getName());
		// a component is copied with its children; a curve with an unset end point compares
		assertSame(copy.getPoint(pointId), copy.getComponent(component.getId()).getChildren().get(0));
		assertTrue(curve.equals(copy.getCurve(curveId)));
		copy.getCurve(curveId).setEndPoint(copy.getPoint(pointId));
		assertFalse(curve.equals(copy.getCurve(curveId)));

		geometry.removeElement(pointId);
		assertNull(geometry.getElement(pointId));
		assertNull(curve.getStartPoint());
	}
}
