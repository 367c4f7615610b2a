/*
 * Shows a labelled SWT combo box whose choices come from an attached selection constraint, and
 * keeps the component's stored data, a one-element list holding the chosen text, in step with it.
 * Values arrive through the constructor, addConstraint (the default), restoreData, or the combo's
 * Modify listener, and setData and updateComponent move them between data and widget. The combo
 * exists only after buildGUI; until then updateComponent and enableComponent do nothing and
 * validateValue returns false. A value is stored only when the selection constraint accepts it.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.IConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.SelectionConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;
import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class SelectionComponent extends AComponent {

	/**
	 * Created by buildGUI and null until then; the other methods test it to skip widget work.
	 */
	private Combo valueCombo;
	/**
	 * Kept so that addConstraint can store it once a constraint that accepts it is added.
	 */
	private String defaultValue;

	public SelectionComponent(Builder builder, int code, String name, String description, List<String> statesList,
			DependenceData dependence, String defaultValue) throws GUIGeneratorException {
		super(builder, code, EComponentType.SELECTION, name, description, dependence, statesList);
		this.defaultValue = defaultValue;
		// Stores something only when a selection constraint is already attached; otherwise the
		// default is stored later by addConstraint.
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
		valueCombo = new Combo(composite, SWT.BORDER);
		valueCombo.setToolTipText(getDescription());
		valueCombo.setLayoutData(gridData);

		// Without a selection constraint the combo gets no items but still takes typed text.
		SelectionConstraint selectionConstraint = (SelectionConstraint) getConstraint(EConstraintType.SELECTION);
		if (selectionConstraint != null) {
			valueCombo.setItems(selectionConstraint.getItems());
		}

		// The listener is detached while storing the value so the text update does not re-trigger it
		valueCombo.addListener(SWT.Modify, new Listener() {

			@Override
			public void handleEvent(Event event) {
				try {
					valueCombo.removeListener(SWT.Modify, this);
					setData(valueCombo.getText());
					valueCombo.addListener(SWT.Modify, this);
				} catch (GUIGeneratorException e) {
					e.printStackTrace();
				}
			}
		});
		// Shows any value already stored, such as the default set by addConstraint.
		updateComponent();

	}

	@Override
	public void enableComponent() {
		// Before buildGUI there is no widget, so the call is ignored.
		if (valueCombo != null) {
			valueCombo.setEnabled(isEnable());
		}
	}

	/**
	 * Accepts only data whose component code matches this component, then shows it. saveData hands
	 * back this same object, not a copy.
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
		String valueStr = (String) value;
		List<String> dataList = new LinkedList<String>();
		// Both the check and the store depend on this constraint. With none attached, the value is
		// dropped and no event fires.
		SelectionConstraint constraint = (SelectionConstraint) getConstraint(EConstraintType.SELECTION);
		if (constraint != null) {
			// A value outside the item list, such as typed text "C" when the items are A and B,
			// leaves the previous data in place. The combo is still refreshed and listeners are
			// still notified.
			if (constraint.validate(valueStr)) {
				dataList.add(valueStr);
				data.setData(dataList);
			}
			// Resets the combo to the stored value, so rejected text typed into it is overwritten
			// at once.
			updateComponent();
			fireEvent();
		}
	}

	/**
	 * Copies the first stored string into the combo. A code mismatch between data and component
	 * throws, while a missing widget or an empty data list leaves the combo unchanged.
	 */
	public void updateComponent() throws GUIGeneratorException {
		if (data.getComponentCode() == getCode()) {
			if (valueCombo == null) {
				return;
			}
			if (data.getData().size() > 0) {
				String valueStr = data.getData().get(0);
				valueCombo.setText(valueStr);
			}
		} else {
			throw new GUIGeneratorException("Error on restore data of Component: " + getCode());
		}
	}

	@Override
	public boolean validateValue() throws GUIGeneratorException {
		// Every attached constraint, of any type, must accept the combo's current text. With no
		// constraints the result is true.
		if (valueCombo != null) {
			for (IConstraint c : getConstraints()) {
				if (!c.validate(valueCombo.getText())) {
					return false;
				}
			}
			return true;
		}
		// Returns false before buildGUI, since there is no text to check.
		return false;
	}

	@Override
	public void addConstraint(IConstraint constraint) {
		super.addConstraint(constraint);
		// Any added constraint that accepts the default replaces the current data with it, so
		// adding one after a choice resets the choice. Example: default "A" with items A and B
		// stores ["A"].
		if (constraint.validate(defaultValue)) {
			List<String> dataList = new LinkedList<String>();
			dataList.add(defaultValue);
			data.setData(dataList);
			try {
				updateComponent();
			} catch (GUIGeneratorException e) {
				e.printStackTrace();
			}
		}
	}

}
