package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This is a reorderabled list. The elements may be reordered in any
 * ways. Notice that this list is not ordered by size or any order
 * text relation.
 *
 */
public class PriorityListComponent extends AComponent {
	/** Table to manipule the order. */
	private Table priorityTable;

	/** Button to increase the priority of the variable. */
	private Button increasePriority;

	/** Button to decrease the priority of the variable. */
	private Button decreasePriority;

	/**
	 * Constructor of the Class. Will generate the parameters used by the component.
	 */
	public PriorityListComponent(final Builder builder, final int code,
			final String name, final String description, final List<String> statesList,
			final DependenceData dependence, final List<String> defaultValue)
					throws GUIGeneratorException {

		// setData then stores the default list; a null default keeps the initial data.
		super(builder, code, EComponentType.PRIORITY_LIST, name, description, dependence,
				statesList);

		// Set the default value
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
		gridData.horizontalSpan = 2;
		// The composite spans two columns and four rows: the title row plus three rows for the
		// table.
		gridData.verticalSpan = 4;

		// Composite to put the list and the label
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gridData);

		// ------------------- Just to put a title to the table -----------------------

		// Layout
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		gridData.horizontalSpan = 2;

		// Name of the Component
		Label tableName = new Label(composite, SWT.NONE);
		tableName.setText(getName());
		tableName.setLayoutData(gridData);

		// Layout
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		// The table spans three rows so the up arrow, the spacer label and the down arrow stack in
		// the second column beside it.
		gridData.verticalSpan = 3;

		// Priority list
		this.priorityTable = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		this.priorityTable.setHeaderVisible(false);
		this.priorityTable.setLayoutData(gridData);
		this.priorityTable.setToolTipText(getDescription());

		// The unique column
		final TableColumn valueColumn = new TableColumn(this.priorityTable, SWT.LEFT);
		valueColumn.setText("Value");
		valueColumn.setWidth(120);

		// ------------------------- Increase Priority Button -------------------------

		// Layout
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;

		// Button to increase the priority
		this.increasePriority = new Button(composite, SWT.ARROW | SWT.UP);
		this.increasePriority.setLayoutData(gridData);
		this.increasePriority.setToolTipText("Increase the priority.");
		this.increasePriority.addListener(SWT.Selection, new Listener() {
			/**
			 * {@inheritDoc}
			 */
			public void handleEvent(final Event event) {
				// Nothing happens without a selection.
				if (PriorityListComponent.this.priorityTable.getSelection().length > 0) {
					int index = PriorityListComponent.this.priorityTable.getSelectionIndex();
					final String text = PriorityListComponent.this.priorityTable.getSelection()[0].getText();
					// The top item cannot move up; the table is still rebuilt and the same row
					// reselected.
					if (index > 0) {
						index--;
						// Example: with [a, b, c] and b selected (index 1), index becomes 0,
						// removing index 1 gives [a, c], and adding b at 0 gives [b, a, c].
						PriorityListComponent.this.data.getData().remove(index + 1);
						PriorityListComponent.this.data.getData().add(index, text);
					}
					try {
						// Rebuilding the table clears its selection, so it is set again below.
						updateComponent();
					} catch (final GUIGeneratorException e) {
						e.printStackTrace();
					}
					// The selection follows the moved item.
					PriorityListComponent.this.priorityTable.setSelection(index);
				}
			}
		});

		// ----------------------- Separator ---------------------------------------

		// Layout
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;

		// Separator Label. It is used just to put a space
		final Label label = new Label(composite, SWT.NONE);
		// The empty label fills the middle row, keeping the two arrows apart.
		label.setText("");
		label.setLayoutData(gridData);

		// ------------------------- Decrease Priority Button -------------------------

		// Layout
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.verticalAlignment = GridData.END;

		// Button to decrease the priority
		this.decreasePriority = new Button(composite, SWT.ARROW | SWT.DOWN);
		this.decreasePriority.setLayoutData(gridData);
		this.decreasePriority.setToolTipText("Decrease the priority.");
		this.decreasePriority.addListener(SWT.Selection, new Listener() {
			/**
			 * {@inheritDoc}
			 */
			public void handleEvent(final Event event) {
				if (PriorityListComponent.this.priorityTable.getSelection().length > 0) {
					int index = PriorityListComponent.this.priorityTable.getSelectionIndex();
					final String text = PriorityListComponent.this.priorityTable.getSelection()[0].getText();
					// The last item cannot move down.
					if (index < PriorityListComponent.this.priorityTable.getItemCount() - 1) {
						index++;
						// Example: with [a, b, c] and b selected (index 1), index becomes 2,
						// removing index 1 gives [a, c], and adding b at 2 gives [a, c, b].
						PriorityListComponent.this.data.getData().remove(index - 1);
						PriorityListComponent.this.data.getData().add(index, text);
					}
					try {
						updateComponent();
					} catch (final GUIGeneratorException e) {
						e.printStackTrace();
					}
					PriorityListComponent.this.priorityTable.setSelection(index);
				}
			}
		});

		// Reset the table
		updateComponent();
	}

	/**
	 * @see IComponent
	 */
	public void enableComponent() {
		if (this.priorityTable != null) {
			this.priorityTable.setEnabled(isEnable());
		}

		if (this.increasePriority != null) {
			this.increasePriority.setEnabled(isEnable());
		}

		if (this.decreasePriority != null) {
			this.decreasePriority.setEnabled(isEnable());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void restoreData(final ComponentData data) throws GUIGeneratorException {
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
	 * @see IComponent
	 */
	public void setData(final Object value) throws GUIGeneratorException {
		// A null value is ignored and the current list is kept.
		if (value != null) {
			// Check if the object is a List
			if (value instanceof List<?>) {
				// The element type is not checked here; a non-String element fails with
				// ClassCastException when updateComponent iterates the list.
				@SuppressWarnings("unchecked")
				final List<String> valueList = (List<String>) value;
				try {
					// Any exception from storing is turned into a GUIGeneratorException naming
					// this component.
					this.data.setData(valueList);
				} catch (final Exception e) {
					throw new GUIGeneratorException(
							"Try to insert a wrong value in the component, id: " + getCode());
				}
				updateComponent();
			} else {
				throw new GUIGeneratorException(
						"Try to insert a wrong value in the component, id: " + getCode());
			}
		}
	}

	/**
	 * @see IComponent
	 */
	public void updateComponent() throws GUIGeneratorException {
		if (this.data.getComponentCode() == getCode()) {
			// Before buildGUI there is no table; the data is kept.
			if (this.priorityTable == null) {
				return;
			}

			// The whole table is rebuilt from the data, in list order, on every update.
			this.priorityTable.removeAll();
			if (this.data.getData().size() > 0) {
				for (final String text : this.data.getData()) {
					final TableItem item = new TableItem(this.priorityTable, SWT.NONE);
					item.setText(text);
				}
			}
		} else {
			throw new GUIGeneratorException("Error on restore data of Component: "
					+ getCode());
		}
	}

	/**
	 * @see IComponent
	 */
	public boolean validateValue() throws GUIGeneratorException {
		return true;
	}
}
