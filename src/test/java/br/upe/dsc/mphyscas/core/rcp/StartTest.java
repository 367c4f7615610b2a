/*
 * Checks the Builder and Simulator perspectives against plugin.xml. Both perspective ids must
 * appear there. Each declared view class's static ID field must equal its declared id. Each view
 * or placeholder the factories lay out must be a declared id, or a '*' prefix matching more than
 * one declared id.
 */
package br.upe.dsc.mphyscas.core.rcp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.rcp.perspective.SimulatorPerspective;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.junit.jupiter.api.Test;

/**
 * The perspectives lay out views that plugin.xml declares with the classes that carry their ids,
 * and plugin.xml names the perspectives by the ids the code uses.
 */
class StartTest {

	/**
	 * plugin.xml is read from two folders above the working directory.
	 */
	private static final Path ROOT = Path.of("../..");

	/** Records the view ids and placeholders a perspective factory lays out. */
	private static List<String> layOut(IPerspectiveFactory factory) {
		List<String> ids = new ArrayList<String>();
		// The proxy records the first argument of each addView and addPlaceholder call.
		// createFolder returns the proxy itself, so calls on folders are recorded too.
		// getEditorArea returns "editor", and every other call returns null.
		Object layout = Proxy.newProxyInstance(StartTest.class.getClassLoader(), new Class<?>[] { IPageLayout.class, IFolderLayout.class },
				(proxy, method, args) -> {
					if (method.getName().equals("addView") || method.getName().equals("addPlaceholder")) {
						ids.add((String) args[0]);
					}
					return method.getName().equals("createFolder") ? proxy : method.getName().equals("getEditorArea") ? "editor" : null;
				});
		factory.createInitialLayout((IPageLayout) layout);
		return ids;
	}

	@Test
	void perspectivesLayOutDeclaredViews() throws Exception {
		String plugin = Files.readString(ROOT.resolve("plugin.xml"));
		assertTrue(plugin.contains("id=\"" + BuilderPerspective.ID + "\""));
		assertTrue(plugin.contains("id=\"" + SimulatorPerspective.ID + "\""));
		List<String> ids = layOut(new BuilderPerspective());
		ids.addAll(layOut(new SimulatorPerspective()));
		// Matches only view tags in which id comes before class.
		Matcher view = Pattern.compile("<view id=\"([^\"]+)\"[^>]*\\s+class=\"([^\"]+)\"").matcher(plugin);
		List<String> declared = new ArrayList<String>();
		while (view.find()) {
			// the class that plugin.xml names carries the same id
			Class<?> viewClass = Class.forName(view.group(2), false, getClass().getClassLoader());
			{
				assertTrue(view.group(1).equals(viewClass.getField("ID").get(null)), view.group(1));
			}
			declared.add(view.group(1));
		}
		for (String id : ids) {
			// An id ending in '*' is a wildcard. For example, "a.b.*" passes when at least two
			// declared ids start with "a.b.".
			String prefix = id.endsWith("*") ? id.substring(0, id.length() - 1) : null;
			assertTrue(prefix != null ? declared.stream().filter(d -> d.startsWith(prefix)).count() > 1 : declared.contains(id), id);
		}
	}
}
