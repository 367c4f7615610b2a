/*
 * Drives Builder end to end on an SWT Shell: a GUI description written to a file is read, built
 * for state 2, and checked through its widgets. The first test reads the default data before any
 * form exists. It then builds the form, changes the check and the fields as a user would, and
 * feeds the saved data into a second Builder before that one is built. The second test types
 * refused values into the constrained text and looks for a visible error label. Widgets are found
 * by walking the Shell's tree in creation order.
 */
package br.upe.dsc.fafr.guiGenerator.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.fafr.guiGenerator.builder.component.AComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.rcp.Activator;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * A GUI description file read by ImportGUIFile becomes a form under a Shell: its values come back
 * by component code, saved values show again, a dependent component follows its master and a
 * failed constraint is reported. The error icon the text fields load comes from the running
 * workbench; here a blank image stands in for it.
 */
class BuilderFormTest {

	/** A text with constraints, a selection, a check and a selection that depends on the check. */
	static final String GUI = "<GUI version=\"1\"><PossibleStates><State value=\"2\"/><State value=\"3\"/></PossibleStates><Components>"
			+ "<Component type=\"TEXT\" id=\"0\" name=\"Nu\"><DefaultValues><Value value=\"0.3\"/></DefaultValues>"
			+ "<States><State value=\"2\"/></States><Constraints><Constraint type=\"NOT_EMPTY\"/>"
			+ "<Constraint type=\"MAX_VALUE\"><Parameter value=\"1\"/></Constraint></Constraints></Component>"
			+ "<Component type=\"SELECTION\" id=\"1\" name=\"Solver\"><DefaultValues><Value value=\"CG\"/></DefaultValues>"
			+ "<States><State value=\"2\"/></States><Constraints><Constraint type=\"SELECTION\">"
			+ "<Parameter value=\"CG\"/><Parameter value=\"GMRES\"/></Constraint></Constraints></Component>"
			+ "<Component type=\"SEPARATOR\" id=\"2\"><States><State value=\"2\"/></States></Component>"
			+ "<Component type=\"CHECK\" id=\"3\" name=\"Estimate\"><DefaultValues><Value value=\"false\"/></DefaultValues>"
			+ "<States><State value=\"2\"/></States></Component>"
			+ "<Component type=\"SELECTION\" id=\"4\" name=\"Kind\"><DefaultValues><Value value=\"Spatial\"/></DefaultValues>"
			+ "<States><State value=\"2\"/></States><Dependence dependentComponentId=\"3\" value=\"true\"/>"
			+ "<Constraints><Constraint type=\"SELECTION\"><Parameter value=\"Spatial\"/><Parameter value=\"Temporal\"/>"
			+ "</Constraint></Constraints></Component>"
			+ "<Component type=\"TEXT\" id=\"5\" name=\"Depth\"><DefaultValues><Value value=\"1\"/></DefaultValues>"
			+ "<States><State value=\"3\"/></States></Component></Components></GUI>";

	/**
	 * Shared by both tests and disposed once after them.
	 */
	static Display display;
	static String file;
	static MockedStatic<Activator> activator;

	@BeforeAll
	static void setUp() throws Exception {
		display = Display.getDefault();
		// Written relative to the working directory; each test reads this same file through a new
		// Builder.
		file = Files.writeString(Path.of("builderFormTest_gui.xml"), GUI).toString();
		// The static mock stays active until tearDown closes it, so every image lookup in both
		// tests returns the missing-image descriptor.
		activator = Mockito.mockStatic(Activator.class);
		activator.when(() -> Activator.getImageDescriptor(Mockito.anyString())).thenReturn(ImageDescriptor.getMissingImageDescriptor());
	}

	@AfterAll
	static void tearDown() {
		// Closing the mock ends the stubbing of Activator's static calls on this thread.
		activator.close();
		display.dispose();
	}

	/**
	 * Depth-first walk in child order, so matches come back in the order the components created
	 * them. Nested Composites are searched too, so a control inside a wrapper is still found.
	 */
	static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				found.add(type.cast(control));
			}
			if (control instanceof Composite) {
				found.addAll(find((Composite) control, type));
			}
		}
		return found;
	}

	/**
	 * Throws NullPointerException for a code with no data, such as the separator, because get then
	 * returns null.
	 */
	static List<String> value(Builder builder, int code) {
		return builder.getListComponentData().get(code).getData();
	}

	/**
	 * The first Button with the CHECK style bit set; in this description that is only the Estimate
	 * component. Returns null when there is none.
	 */
	static Button check(Shell shell) {
		for (Button button : find(shell, Button.class)) {
			if ((button.getStyle() & SWT.CHECK) != 0) {
				return button;
			}
		}
		return null;
	}

	@Test
	void formGivesValuesRestoresThemAndEnablesDependents() throws Exception {
		Builder builder = new Builder(file);
		// the defaults are the data before any form exists; the separator has none
		assertEquals(List.of("0.3"), value(builder, 0));
		assertEquals(List.of("CG"), value(builder, 1));
		assertFalse(builder.getListComponentData().containsKey(2));

		Shell shell = new Shell(display);
		builder.buildGUI(shell, "2");
		List<Text> texts = find(shell, Text.class);
		List<Combo> combos = find(shell, Combo.class);
		Button check = check(shell);
		// Component 5 belongs to state 3 only, so the state-2 form holds just the Nu text.
		assertEquals(1, texts.size(), "only the components of state 2");
		assertEquals("0.3", texts.get(0).getText());
		assertEquals("CG", combos.get(0).getText());
		// Kind (component 4) depends on component 3 holding "true". Its master defaults to false,
		// so the dependence pass at the end of buildGUI leaves Kind disabled.
		assertFalse(combos.get(1).isEnabled(), "dependent while its master is false");

		List<Integer> events = new ArrayList<Integer>();
		builder.registerListener(component -> events.add(((AComponent) component).getCode()));
		// setSelection alone fires no SWT event, so notifyListeners stands in for the user's click
		// that makes the check report its change.
		check.setSelection(true);
		check.notifyListeners(SWT.Selection, new Event());
		assertTrue(combos.get(1).isEnabled(), "dependent follows its master");
		// The listener registered after the build has seen one change so far, from component 3.
		assertEquals(List.of(3), events);
		combos.get(1).setText("Temporal");
		texts.get(0).setText("0.5");
		// The text field reacts to the FocusOut event by checking the typed 0.5 against its
		// constraints and storing it.
		texts.get(0).notifyListeners(SWT.FocusOut, new Event());
		assertEquals(List.of("0.5"), value(builder, 0));
		assertEquals(List.of("true"), value(builder, 3));
		assertEquals(List.of("Temporal"), value(builder, 4));

		// the saved values, given to a new form before it is built, show again
		HashMap<Integer, ComponentData> saved = builder.getListComponentData();
		Builder again = new Builder(file);
		// Set before buildGUI, while the Builder's state is still null, so the map is only kept
		// here and applied during the build.
		again.setListComponentData(saved);
		Shell shell2 = new Shell(display);
		again.buildGUI(shell2, "2");
		assertEquals("0.5", find(shell2, Text.class).get(0).getText());
		assertTrue(check(shell2).getSelection());
		assertEquals("Temporal", find(shell2, Combo.class).get(1).getText());
		// The restored check is true, so the dependence pass after restoring enables Kind again.
		assertTrue(find(shell2, Combo.class).get(1).isEnabled());
	}

	@Test
	void failedConstraintIsReportedAndValueKept() throws Exception {
		Builder builder = new Builder(file);
		Shell shell = new Shell(display);
		builder.buildGUI(shell, "2");
		Text nu = find(shell, Text.class).get(0);
		// Each pair holds the typed value and the expected message: an empty value breaks
		// NOT_EMPTY, and 7 breaks MAX_VALUE with its parameter 1.
		for (String[] typed : new String[][] { { "", "This parameter do not acept an empty value." },
				{ "7", "The value needs to be less than 1" } }) {
			nu.setText(typed[0]);
			nu.notifyListeners(SWT.FocusOut, new Event());
			// A refused value leaves the stored data at the default 0.3.
			assertEquals(List.of("0.3"), value(builder, 0), "a refused value is not stored");
			// Any visible Label with exactly that message counts, wherever it sits in the tree.
			assertTrue(find(shell, Label.class).stream().anyMatch(l -> l.getText().equals(typed[1]) && l.getVisible()), typed[1]);
		}
	}
}
