/*
 * Shows one boolean option as an SWT checkbox beside its name label, and keeps the value in the
 * inherited ComponentData as a one-element list holding "true" or "false". The constructor stores
 * the default through setData before any widget exists; buildGUI then creates the checkbox and
 * copies the stored value into it via updateComponent. Each user click goes back through setData,
 * which replaces the list and fires the builder's listener event. restoreData swaps in saved data
 * only when its component code matches this component's code.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Widget with a simple checkbox
 */
public class CheckComponent extends AComponent {

	/** Button of the Component. */
	private Button checkButton;

	/**
	 * @see AComponent
	 */
	public CheckComponent(final Builder builder, final int code, final String name,
			final String description, final List<String> statesList, final DependenceData dependence,
			final boolean defaultValue)
					throws GUIGeneratorException {

		// The base constructor assigns the builder, so the fireEvent call inside setData below
		// already has a builder to notify.
		super(builder, code, EComponentType.CHECK, name, description, dependence,
				statesList);

		// A primitive boolean is autoboxed here, so the value is never null and passes the Boolean
		// check in setData.
		setData(defaultValue);
	}

	/**
	 * @see IComponent
	 */
	public void buildGUI(final Composite parent) throws GUIGeneratorException {

		// Layout
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;

		// Grid Data
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// The wrapper composite spans two cells of the parent grid, and its own two-column grid
		// holds the checkbox and the label side by side.
		gridData.horizontalSpan = 2;

		// Composite to put the check button and the label
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gridData);

		// Layout
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;

		// Check Button
		this.checkButton = new Button(composite, SWT.CHECK);
		this.checkButton.setToolTipText(getDescription());
		this.checkButton.setLayoutData(gridData);
		// Called right after checkButton is created, because updateComponent writes the stored
		// value into that button.
		updateComponent();

		// Layout
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;

		// Name of the Component
		Label buttonName = new Label(composite, SWT.NONE);
		buttonName.setText(getName());
		buttonName.setLayoutData(gridData);

		// Generate the event when change the button state
		this.checkButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {
				// Reads the checkbox's new selection from the event widget and stores it through
				// setData, which also fires the builder event.
				final boolean value = ((Button) event.widget).getSelection();
				try {
					setData(value);
				} catch (final GUIGeneratorException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Set the new data of the Component.
	 *
	 * @param value to set the Component.
	 */
	public void setData(final Object value) throws GUIGeneratorException {
		// A null value is ignored and leaves the current data unchanged; any non-null, non-Boolean
		// value throws.
		if (value != null) {
			// Check if the object is a Boolean
			if (value instanceof Boolean) {
				final boolean booleanValue = (Boolean) value;
				final List<String> dataList = new LinkedList<String>();
				// The boolean is stored as text, for example true becomes the list ["true"].
				dataList.add(Boolean.toString(booleanValue));
				this.data.setData(dataList);

				fireEvent();
			} else {
				throw new GUIGeneratorException(
						"Try to insert a wrong value in the component, id: " + getCode());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void restoreData(final ComponentData data) throws GUIGeneratorException {
		// Saved data belonging to another component code is rejected before it can replace this
		// component's data.
		if (data.getComponentCode() != getCode()) {
			throw new GUIGeneratorException("Error on restore data of Component: "
					+ getCode());
		}
		this.data = data;
		updateComponent();
	}

	/**
	 * {@inheritDoc}
	 */
	public ComponentData saveData() {
		return this.data;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean validateValue() throws GUIGeneratorException {
		return true;
	}

	/**
	 * @see IComponent
	 */
	public void updateComponent() throws GUIGeneratorException {
		final ComponentData data = this.data;
		if (data.getComponentCode() == getCode()) {
			final String valueStr = data.getData().get(0);
			// The Boolean(String) constructor returns true only for "true", ignoring case, so
			// "false" or any other text unchecks the box.
			final boolean value = new Boolean(valueStr);
			this.checkButton.setSelection(value);
		} else {
			throw new GUIGeneratorException("Error on restore data of Component: "
					+ getCode());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void enableComponent() {
		// setEnable can run before buildGUI has created the button, so the null check skips the
		// widget until it exists.
		if (this.checkButton != null) {
			this.checkButton.setEnabled(isEnable());
		}
	}
}
