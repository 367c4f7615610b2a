package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;

import org.eclipse.swt.widgets.Composite;

/**
 * A component is part of a {@link Builder} GUI. It is used to somehow interact
 * with the user by presenting pieces of information and getting some other from
 * the user.
 *
 */
public interface IComponent {

	/**
	 * Adds the data to the component.
	 *
	 * @param value
	 *						  O valor a ser adicionado.
	 */
	public void setData(Object value) throws GUIGeneratorException;

	/**
	 * Update the component, changing the data in the GUI.
	 *
	 */
	public void updateComponent() throws GUIGeneratorException;

	/**
	 * Get the data in the component.
	 *
	 * @return the data of the component
	 */
	public ComponentData saveData();

	/**
	 * Adds the data to the component.
	 *
	 * @param data
	 * 						  The value to be restored.
	 */
	public void restoreData(ComponentData data) throws GUIGeneratorException;

	/**
	 * Build the GUI of the component.
	 *
	 * @param parent the parent Composite of the component
	 */
	public void buildGUI(Composite parent) throws GUIGeneratorException;


	/**
	 * Validate the value of the component.
	 */
	public boolean validateValue() throws GUIGeneratorException;

	/**
	 * Enable or disable the widgets of the component according to its state.
	 */
	public void enableComponent();
}
