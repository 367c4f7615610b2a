/*
 * Checks how the simulator view policies rate the phenomena data as it is filled in step by step,
 * reading each correctness state after each change. The policies are static and read the shared
 * simulation singleton, so every test starts from a cleared simulation and builds its phenomena,
 * points and quantities with the SimulatorJobsTest helpers. Each test then changes the data and
 * checks the states (DISABLED, ERROR, INCOMPLETE, CORRECT) that the policies report.
 */
package br.upe.dsc.mphyscas.simulator.view.policy;

import static br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.CORRECT;
import static br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.DISABLED;
import static br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.ERROR;
import static br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.INCOMPLETE;
import static br.upe.dsc.mphyscas.simulator.SimulatorJobsTest.phenomenon;
import static br.upe.dsc.mphyscas.simulator.SimulatorJobsTest.point;
import static br.upe.dsc.mphyscas.simulator.SimulatorJobsTest.quantity;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.coupling.NeedStateCoupling;
import br.upe.dsc.mphyscas.simulator.SimulatorJobsTest;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.policy.SimulatorPolicy;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The branches of the simulator view policies that rest on the phenomena data.
 */
class SimulatorPoliciesTest {

	@BeforeEach
	void setUp() {
		// The policies read singleton state, so data left over from another test would change
		// every expected state.
		SimulatorJobsTest.clearSimulation();
	}

	@Test
	void phenomenonGeometryCountsRelatedPhenomena() {
		PhenomenonData first = phenomenon(0, 0);
		PhenomenonData second = phenomenon(1, 0);
		// Two phenomena but no geometry entity yet leave the view disabled.
		assertEquals(DISABLED, PhenomenonGeometryViewPolicy.isViewCorrect());
		IGeometricEntity entity = SimulationData.getInstance().getGeometry().getElement(point(1));
		// Once point(1) has been called, the view reports ERROR because neither phenomenon is
		// related to an entity.
		assertEquals(ERROR, PhenomenonGeometryViewPolicy.isViewCorrect());
		first.addGeomEntity(entity);
		// One of the two phenomena related gives INCOMPLETE, and both give CORRECT.
		assertEquals(INCOMPLETE, PhenomenonGeometryViewPolicy.isViewCorrect());
		second.addGeomEntity(entity);
		assertEquals(CORRECT, PhenomenonGeometryViewPolicy.isViewCorrect());
	}

	@Test
	void quantitiesCouplingAndRun() {
		Quantity coupled = quantity(5, 0);
		// The coupling is stored under key 1 in the quantity's couplings info.
		coupled.getCouplingsInfo().put(1, new NeedStateCoupling(5, 0, 0, "state"));
		PhenomenonData phen = phenomenon(0, 0, coupled);
		PhenomenonData other = phenomenon(1, 0);
		IGeometricEntity entity = SimulationData.getInstance().getGeometry().getElement(point(1));
		phen.addGeomEntity(entity);
		// Relating an entity without activating a quantity leaves quantities incomplete, and
		// coupling stays disabled.
		assertEquals(INCOMPLETE, QuantitiesViewPolicy.isViewCorrect());
		assertEquals(DISABLED, CouplingViewPolicy.isViewCorrect());

		QuantityConfiguration qtyConfig = new QuantityConfiguration(0, coupled, entity);
		phen.activateQuantity(qtyConfig);
		assertEquals(INCOMPLETE, QuantitiesViewPolicy.isViewCorrect());
		// The active coupled quantity has no phenomenon set for its coupling yet, so coupling is
		// incomplete and the simulation cannot run.
		assertEquals(INCOMPLETE, CouplingViewPolicy.isViewCorrect());
		assertFalse(SimulatorPolicy.canSimulationRun());

		// Setting the relation to the other phenomenon and giving that phenomenon an active
		// quantity completes both views.
		qtyConfig.setCouplingRelation(0, other);
		other.activateQuantity(new QuantityConfiguration(1, quantity(6, 0), entity));
		assertEquals(CORRECT, QuantitiesViewPolicy.isViewCorrect());
		assertEquals(CORRECT, CouplingViewPolicy.isViewCorrect());
		// the other phenomenon is related to no entity: the relation is incomplete, which runs
		assertEquals(INCOMPLETE, PhenomenonGeometryViewPolicy.isViewCorrect());
		assertTrue(SimulatorPolicy.canSimulationRun());
	}

	@Test
	void methodsAndParametersOpenWithTheirData() {
		PhenomenonData phen = phenomenon(0, 0);
		// With no method configurations or parameter data, both views are disabled.
		assertEquals(DISABLED, MethodsViewPolicy.isViewCorrect());
		assertEquals(DISABLED, PhenomenonParametersViewPolicy.isViewCorrect());

		phen.putMethodConfigurations(new MethodConfiguration(new Method(3, "Mesh", "Phenomenon Mesh Generator")));
		phen.putParameterData(new ComponentData(1));

		// Adding data enables each view, but only as INCOMPLETE.
		assertEquals(INCOMPLETE, MethodsViewPolicy.isViewCorrect());
		assertEquals(INCOMPLETE, PhenomenonParametersViewPolicy.isViewCorrect());
	}
}
