package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.AConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.DependenceConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.IConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;
import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

import java.util.LinkedList;
import java.util.List;

/**
 * @see IComponent
 */
public abstract class AComponent implements
		IComponent {

	/** Code of the component */
	private int code;

	/** Type of the component, for example, radio, check, combo, etc. */
	private EComponentType type;

	/** String used to identify the component */
	private String name;

	/** String used to describe the component for user */
	private String description;

	/** Builder object responsible to create the GUI and catch data of the components */
	private Builder builder;

	/** Indicates whether the component is enabled or not. */
	private boolean enable;

	/** List with constraints of this component. */
	private List<IConstraint> constraints;

	/** Dependence of the data of this component */
	private DependenceData dependence;

	/** List with all possible states of this component */
	private List<String> statesList;

	/** Data that will be used by the component. */
	protected ComponentData data;

	/**
	 * Constructor of the Class. Will generate the parameters used by the component.
	 *
	 * @param builder
	 * @param code
	 * @param type
	 * @param name
	 * @param description
	 * @param dependence
	 * @param statesList
	 */
	public AComponent(final Builder builder, final int code, final EComponentType type,
			final String name, final String description,
			final DependenceData dependence, final List<String> statesList) {
		this.code = code;
		this.type = type;
		this.name = name;
		// A null description becomes an empty string, so tooltips and labels built from it never
		// receive null.
		this.description = (description == null) ? "" : description;
		this.statesList = statesList;
		this.dependence = dependence;
		this.constraints = new LinkedList<IConstraint>();
		// A DependenceConstraint is added only when dependence data is given; it is then the first
		// entry, ahead of any constraint a subclass adds later.
		if (dependence != null) {
			this.constraints.add(new DependenceConstraint(builder));
		}

		this.enable = true;
		// The data starts tagged with this component's code; updateComponent in the subclasses
		// throws if restored data carries a different code.
		this.data = new ComponentData(code);
		this.builder = builder;
	}

	/**
	 * Gets the {@link #code}
	 *
	 * @return the {@link #code}
	 */
	public int getCode() {
		return this.code;
	}

	/**
	 * Gets the {@link #name}.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the {@link #description}
	 *
	 * @return the {@link #description}
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Gets the {@link #builder}
	 *
	 * @return the {@link #builder}
	 */
	public Builder getBuilder() {
		return this.builder;
	}

	/**
	 * Gets the {@link #dependence}
	 *
	 * @return the {@link #dependence}
	 */
	public DependenceData getDependence() {
		return this.dependence;
	}


	/**
	 * Fires the listener of the builder. This method has to be called by the subclasses
	 * when modify the data of the component.
	 */
	public void fireEvent() {
		// Needs a non-null builder. Subclass constructors reach here through setData, after the
		// constructor above has set the builder.
		this.builder.getListenerSupport().fireEvent(this);
	}

	/**
	 * @see #enable
	 */
	public boolean isEnable() {
		return this.enable;
	}

	/**
	 * @see #enable
	 */
	public void setEnable(final boolean enable) {
		this.enable = enable;
		// Pushes the flag to the widgets at once. Subclasses check their widgets for null because
		// this can run before buildGUI.
		enableComponent();
	}

	/**
	 * @see #constraints
	 */
	public List<IConstraint> getConstraints() {
		return this.constraints;
	}

	/**
	 * @see #constraints
	 */
	public void setConstraints(final List<IConstraint> constraints) {
		this.constraints = constraints;
	}

	/**
	 * @see #constraints
	 */
	public void addConstraint(final IConstraint constraint) {
		// Duplicates are judged by equals; an equal constraint is silently not added again.
		if (!this.constraints.contains(constraint)) {
			this.constraints.add(constraint);
		}
	}

	/**
	 * @see #constraints
	 */
	public boolean containsConstraint(final EConstraintType type) {
		for (final IConstraint c : this.constraints) {
			// Every constraint in the list must be an AConstraint, or this cast throws
			// ClassCastException.
			final AConstraint aConstraint = (AConstraint) c;
			if (aConstraint.getType() == type) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @see #constraints
	 */
	public IConstraint getConstraint(final EConstraintType type) {
		// Returns the first constraint of the given type, or null when there is none.
		for (final IConstraint c : this.constraints) {
			final AConstraint aConstraint = (AConstraint) c;
			if (aConstraint.getType() == type) {
				return c;
			}
		}

		return null;
	}

	/**
	 * @see #type
	 */
	public EComponentType getType() {
		return this.type;
	}


	/**
	 * Check if the state is contained on the component state list.
	 *
	 * @param state to verify.
	 */
	public boolean validateState(final String state) {
		// Needs a non-null statesList; the match uses String equals.
		if (this.statesList.contains(state)) {
			return true;
		} else {
			return false;
		}
	}
}
