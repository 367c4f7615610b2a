package br.upe.dsc.fafr.guiGenerator.builder;

import br.upe.dsc.fafr.guiGenerator.builder.component.AComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.DependenceConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.listener.ComponentListenerSupport;
import br.upe.dsc.fafr.guiGenerator.builder.component.listener.IComponentListener;
import br.upe.dsc.fafr.guiGenerator.builder.fileManagement.ImportGUIFile;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Reads a GUI description file, builds the form of its components for a state and gives back
 * the data of the components by code.
 */
public class Builder {

	/** Components read from the file, in file order. */
	private List<IComponent> components;

	/** Listeners told of every change in a component. */
	private ComponentListenerSupport listenerSupport;

	/** Data restored into the components, by component code. */
	private Map<Integer, ComponentData> listComponentData;

	/** State the GUI was built for; null until buildGUI. */
	private String state;

	/** Listener that updates the dependences; null until buildGUI. */
	private IComponentListener dependenceListener;

	/**
	 * Constructor of the Class. Reads the components of the file.
	 *
	 * @param fileName path of the GUI description file
	 */
	public Builder(final String fileName) throws GUIGeneratorException {
		// Created first: the component constructors fire events through it while the file is read.
		this.listenerSupport = new ComponentListenerSupport();
		this.listComponentData = new HashMap<Integer, ComponentData>();
		this.components = new ImportGUIFile().read(fileName, this);
	}

	/**
	 * Builds in the parent, in file order, the components of the given state.
	 *
	 * @param parent the Composite that receives the components
	 * @param state the state whose components are built
	 */
	public void buildGUI(final Composite parent, final String state) throws GUIGeneratorException {
		// The components lay themselves out in two columns.
		parent.setLayout(new GridLayout(2, false));
		this.state = state;
		for (final IComponent component : this.components) {
			if (((AComponent) component).validateState(state)) {
				component.buildGUI(parent);
			}
		}
		restoreData();

		// The enabled state of the dependent components follows every change.
		if (this.dependenceListener == null) {
			this.dependenceListener = new IComponentListener() {
				public void handle(final IComponent component) {
					updateDependences();
				}
			};
			this.listenerSupport.add(this.dependenceListener);
		}
		parent.layout(true);
	}

	/**
	 * Gets the data of the components, by component code. Components without data are left out.
	 *
	 * @return the data of the components
	 */
	public HashMap<Integer, ComponentData> getListComponentData() {
		final HashMap<Integer, ComponentData> list = new HashMap<Integer, ComponentData>();
		for (final IComponent component : this.components) {
			final ComponentData data = component.saveData();
			if (data != null) {
				list.put(((AComponent) component).getCode(), data);
			}
		}

		return list;
	}

	/**
	 * Sets the data restored into the components. It is applied when the GUI is built, or at once
	 * if it already is.
	 *
	 * @param listComponentData the data, by component code
	 */
	public void setListComponentData(final Map<Integer, ComponentData> listComponentData)
			throws GUIGeneratorException {
		this.listComponentData = listComponentData;
		if (this.state != null) {
			restoreData();
		}
	}

	/**
	 * Registers a listener of the changes in the components.
	 */
	public void registerListener(final IComponentListener listener) {
		this.listenerSupport.add(listener);
	}

	/**
	 * @see #listenerSupport
	 */
	public ComponentListenerSupport getListenerSupport() {
		return this.listenerSupport;
	}

	/**
	 * Gets the component with the given code.
	 *
	 * @return the component, or null if there is none
	 */
	public IComponent getComponent(final int code) {
		for (final IComponent component : this.components) {
			if (((AComponent) component).getCode() == code) {
				return component;
			}
		}

		return null;
	}

	/**
	 * Restores the stored data into the built components, then updates the dependences.
	 */
	private void restoreData() throws GUIGeneratorException {
		for (final IComponent component : this.components) {
			final AComponent aComponent = (AComponent) component;
			final ComponentData data = this.listComponentData.get(aComponent.getCode());
			if (data != null && aComponent.validateState(this.state)) {
				component.restoreData(data);
			}
		}
		updateDependences();
	}

	/**
	 * Enables each dependent component when the component it depends on holds the expected value.
	 */
	private void updateDependences() {
		final DependenceConstraint constraint = new DependenceConstraint(this);
		for (final IComponent component : this.components) {
			final AComponent aComponent = (AComponent) component;
			if (aComponent.getDependence() != null) {
				aComponent.setEnable(constraint.validate(aComponent.getDependence()));
			}
		}
	}
}
