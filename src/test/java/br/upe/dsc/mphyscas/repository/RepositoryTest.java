package br.upe.dsc.mphyscas.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.EDataStructType;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.repository.controller.AddComponentViewController;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.hibernate.HibernateRepositorySearch;
import br.upe.dsc.mphyscas.repository.view.AddComponentView;
import br.upe.dsc.mphyscas.repository.view.EComponentType;
import br.upe.dsc.mphyscas.simulator.SimulatorJobsTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The component repository on a fresh database in a temporary folder, seeded by repository.sql:
 * components saved as Add Component saves them are found by Search's filters.
 */
class RepositoryTest {

	@BeforeAll
	static void freshDatabase() throws Exception {
		// GenericDao takes its session at class load and HibernateUtil keeps its factory: set first
		System.setProperty("hibernate.connection.url", "jdbc:h2:" + Files.createTempDirectory("repository")
				+ "/mphyscas;INIT=RUNSCRIPT FROM 'classpath:/repository.sql'");
	}

	private static Filter filter(String type, String field, String keyWord) {
		Filter filter = new Filter(0);
		filter.setType(type);
		filter.setField(field);
		filter.setKeyWord(keyWord);
		return filter;
	}

	private static List<Object> search(String type, Filter... filters) throws AssertException {
		return new HibernateRepositorySearch().search(List.of(type), List.of(filters));
	}

	@Test
	void phenomenonWithWeakFormsIsFoundByName() throws Exception {
		// a name of its own, should another test class have opened the factory on another database
		String name = "Heat" + System.nanoTime();
		AddComponentViewController controller = new AddComponentViewController();
		controller.setGuiState("2D");
		controller.savePhenomenon(name, "1.0", "conduction", null, null, null, null, "", 2, "Integration Method", false);
		int code = ((Phenomenon) search("Phenomenon", filter("Phenomenon", "name", name)).get(0)).getCode();
		controller.saveQuantity("Temperature", "", "", "heat.xml", code, 0, 2, EDataStructType.SCALAR, "");
		controller.saveQuantity("Flux", "", "", "flux.xml", code, 1, 2, EDataStructType.VECTOR, "");

		List<Object> found = search("Phenomenon", filter("Phenomenon", "name", name));
		assertEquals(1, found.size());
		Phenomenon heat = (Phenomenon) found.get(0);
		// the quantities are keyed by their own code, as addQuantity keys them
		assertEquals("Temperature", heat.getQuantities().get(0).getName());
		// the parameters forms are built in the state given with the component
		assertEquals("2D", heat.getGuiState());
		assertEquals("2D", heat.getQuantities().get(0).getGuiState());
		assertEquals(EDataStructType.VECTOR, heat.getQuantities().get(1).getDataStruct());
		// a number field takes its key word as text
		assertEquals(1, search("Phenomenon", filter("Phenomenon", "code", Integer.toString(code))).size());
		assertTrue(search("Phenomenon", filter("Phenomenon", "name", "Wave")).isEmpty());
	}

	@Test
	void searchesGiveBackTheirConnections() throws Exception {
		// more searches than the connection pool holds, each loading a collection afterwards
		for (int i = 0; i < 25; i++) {
			for (Object phenomenon : search("Phenomenon"))
				((Phenomenon) phenomenon).getQuantities().size();
		}
	}

	@Test
	void failedSearchesGiveBackTheirConnections() throws Exception {
		// more failing searches than the connection pool holds: a code must be a number
		for (int i = 0; i < 25; i++)
			assertThrows(AssertException.class, () -> search("Phenomenon", filter("Phenomenon", "code", "Heat")));
		search("Phenomenon");
	}

	@Test
	void filterWithBadIdentifierIsRefused() {
		for (String[] bad : new String[][] { { "Phenomenon p", "name" }, { "", "name" }, { "Phenomenon", "name=1 or 1" },
				{ "Phenomenon", "a..b" }, { "Phenomenon", "name." }, { "Phenomenon", "1name" } })
			assertThrows(AssertException.class, () -> search("Phenomenon", filter(bad[0], bad[1], "Heat")), bad[0] + bad[1]);
	}

	@Test
	void globalStateTakesSeededTypeAndSubtype() {
		BuilderData.getInstance().setStructure(new SimulatorStructure());
		Map<Integer, String[]> states = new HashMap<Integer, String[]>();
		states.put(0, new String[] { "u", "", "1 : VECTOR", "2 : MATRIX" });
		BuilderData.getInstance().setGlobalStates(states);
		State state = BuilderData.getInstance().getGlobalState(0);
		assertEquals("VECTOR", state.getType().getType());
		assertEquals(1, state.getSubType().getTypeCode());
		assertEquals("MATRIX", state.getSubType().getSubType());
	}

	/** The control after the label with the given text. */
	private static Control field(Composite parent, String label) {
		List<Control> controls = List.of(parent.getChildren());
		for (int i = 0; i < controls.size(); i++) {
			if (controls.get(i) instanceof Label && label.equals(((Label) controls.get(i)).getText())) {
				return controls.get(i + 1);
			}
		}
		for (Control control : controls) {
			Control found = control instanceof Composite ? field((Composite) control, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void addComponentKeepsTheFilesItCanRead() throws Exception {
		SimulatorJobsTest.clearSimulation();
		Shell shell = new Shell(Display.getDefault());
		new AddComponentView().createPartControl(shell);
		Combo type = (Combo) field(shell, "Component:");
		type.select(EComponentType.METHOD.ordinal());
		type.notifyListeners(SWT.Selection, new Event());
		String name = "Solver" + System.nanoTime();
		((Text) field(shell, "Name:")).setText(name);
		// no documentation, a parameters form
		Path form = Files.createTempFile("method", "_gui.xml");
		Files.writeString(form, "<GUI/>");
		((Text) field(shell, "Parameters File:")).setText(form.toString());
		SimulatorJobsTest.find(shell, "    ADD    ").notifyListeners(SWT.Selection, new Event());

		Method method = (Method) search("Method", filter("Method", "name", name)).get(0);
		assertEquals("<GUI/>", new String(method.getGuiFile()));
		shell.dispose();
	}
}
