/*
 * Shows a labelled SWT text field with an error icon and message beside it, and keeps the
 * component's stored data, a one-element list holding the text, in step with the field. Text is
 * committed when the field loses focus. setData puts it in the field, validateValue checks it
 * against every constraint and shows or hides the warning, and only accepted text is stored and
 * announced through fireEvent. Before buildGUI there are no widgets, so values are stored
 * unchecked and validateValue returns false.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.IConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;
import br.upe.dsc.mphyscas.core.rcp.Activator;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextComponent extends AComponent {

	/**
	 * Null until buildGUI; setData and validateValue branch on it.
	 */
	private Text valueText;
	/**
	 * Warning widgets, hidden while the text passes every constraint; validateValue toggles them.
	 */
	private Label warningMessage;
	private Label warningImage;

	public TextComponent(Builder builder, int code, String name, String description, List<String> statesList,
			DependenceData dependence, String defaultValue) throws GUIGeneratorException {
		super(builder, code, EComponentType.TEXT, name, description, dependence, statesList);
		// A null default stores nothing, leaving data as the superclass set it.
		setData(defaultValue);
	}

	@Override
	public void buildGUI(Composite parent) throws GUIGeneratorException {
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		Label buttonName = new Label(parent, SWT.NONE);
		buttonName.setText(getName());
		buttonName.setLayoutData(gridData);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.BEGINNING;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(gridData);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.BEGINNING;
		valueText = new Text(composite, SWT.BORDER);
		valueText.setToolTipText(getDescription());
		valueText.setLayoutData(gridData);
		// Commits on focus loss, not on each keystroke, so the stored data lags the field until
		// the user leaves it.
		valueText.addListener(SWT.FocusOut, new Listener() {

			@Override
			public void handleEvent(Event event) {
				try {
					setData(valueText.getText());
				} catch (GUIGeneratorException e) {
					e.printStackTrace();
				}
			}
		});
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.END;
		// An SWT image is an OS resource that the label does not free, so it is disposed together
		// with the warning label.
		final Image errorImage = Activator.getImageDescriptor("./image/error_icon.png").createImage();
		warningImage = new Label(parent, SWT.NONE);
		warningImage.addListener(SWT.Dispose, new Listener() {

			@Override
			public void handleEvent(Event event) {
				errorImage.dispose();
			}
		});
		warningImage.setLayoutData(gridData);
		warningImage.setImage(errorImage);
		// Stays hidden until a constraint fails.
		warningImage.setVisible(false);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.BEGINNING;
		warningMessage = new Label(parent, SWT.NONE);
		warningMessage.setLayoutData(gridData);

		// Shows the stored value, such as the default kept by the constructor.
		updateComponent();

	}

	@Override
	public void enableComponent() {
		if (valueText != null) {
			valueText.setEnabled(isEnable());
		}
	}

	/**
	 * Accepts only data whose component code matches this component, then shows it. saveData
	 * returns this same object.
	 */
	public void restoreData(ComponentData data) throws GUIGeneratorException {
		if (data.getComponentCode() != getCode()) {
			throw new GUIGeneratorException("Error on restore data of Component: " + getCode());
		}
		this.data = data;
		updateComponent();
	}

	public ComponentData saveData() {
		return data;
	}

	@Override
	public void setData(Object value) throws GUIGeneratorException {
		if (value == null) {
			return;
		}
		if (!(value instanceof String)) {
			throw new GUIGeneratorException("Try to insert a wrong value in the component, id: " + getCode());
		}
		// Validation checks the field's text, so the value is put in the field first. Before buildGUI
		// there is no text field, and the value (the default) is stored unchecked.
		if (valueText != null) {
			valueText.setText((String) value);
		}
		// Rejected text stays in the field with the warning shown, while data keeps the last
		// accepted value. Example: "abc" under an integer constraint shows the integer error and
		// stores nothing.
		if (valueText == null || validateValue()) {
			String valueStr = (String) value;
			List<String> dataList = new LinkedList<String>();
			dataList.add(valueStr);
			data.setData(dataList);
			// Writes the same text back into the field, then notifies listeners.
			updateComponent();
			fireEvent();
		}
	}

	/**
	 * Copies the first stored string into the field. A code mismatch throws, while a missing
	 * widget or an empty data list changes nothing.
	 */
	public void updateComponent() throws GUIGeneratorException {
		if (data.getComponentCode() == getCode()) {
			if (valueText == null) {
				return;
			}
			if (data.getData().size() > 0) {
				String valueStr = data.getData().get(0);
				valueText.setText(valueStr);
			}
		} else {
			throw new GUIGeneratorException("Error on restore data of Component: " + getCode());
		}
	}

	@Override
	public boolean validateValue() throws GUIGeneratorException {
		if (valueText != null) {
			// Stops at the first failing constraint, so only its message is shown; the label is
			// re-packed to fit the new text.
			for (IConstraint c : getConstraints()) {
				if (!c.validate(valueText.getText())) {
					if (warningImage != null && warningMessage != null) {
						warningImage.setVisible(true);
						warningMessage.setVisible(true);
						warningMessage.setText(c.getErrorMessage());
						warningMessage.pack(true);
					}
					return false;
				}
			}
			// All constraints passed, so any warning left from an earlier failure is cleared.
			if (warningImage != null && warningMessage != null) {
				warningImage.setVisible(false);
				warningMessage.setVisible(false);
			}

			return true;
		}
		// Returns false before buildGUI, since there is no field to check.
		return false;
	}
}
