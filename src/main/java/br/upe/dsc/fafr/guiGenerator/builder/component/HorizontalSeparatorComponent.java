/*
 * Draws a horizontal separator line across two grid cells and holds no user data. setData,
 * updateComponent, restoreData and enableComponent do nothing, saveData returns null and
 * validateValue always returns true.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * @see IComponent
 */
public class HorizontalSeparatorComponent extends AComponent {

	/** Constructor of the Class */
	public HorizontalSeparatorComponent(final Builder builder, final int code,
			final List<String> statesList) {
		// Empty name and description, and a null dependence, so the base constructor adds no
		// DependenceConstraint.
		super(builder, code, EComponentType.SEPARATOR, "", "", null,
				statesList);
	}

	/**
	 * @see IComponent
	 */
	public void buildGUI(final Composite parent) {
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// A span of 2 stretches the line across two cells of the parent's grid, the same span
		// CheckComponent uses for its full-width row.
		gridData.horizontalSpan = 2;
		final Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);

		separator.setLayoutData(gridData);
	}

	/**
	 * @see IComponent
	 */
	public void setData(final Object value) throws GUIGeneratorException { }

	/**
	 * @see IComponent
	 */
	public void updateComponent() throws GUIGeneratorException { }

	/**
	 * @see IComponent
	 */
	public ComponentData saveData() {
		// Not used in this Component
		return null;
	}

	/**
	 * @see IComponent
	 */
	public void restoreData(final ComponentData data) throws GUIGeneratorException {
		// Not used in the Component
	}

	/**
	 * @see IComponent
	 */
	public boolean validateValue() throws GUIGeneratorException {
		// Always true, so the separator never fails validation.
		return true;
	}

	/**
	 * @see IComponent
	 */
	public void enableComponent() { }	
}
