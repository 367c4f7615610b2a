package br.upe.dsc.mphyscas.core.view.widget;

import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.repository.IRepositoryListener;
import br.upe.dsc.mphyscas.core.repository.LocalRepository;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * Wraps an SWT Combo and keeps a list of the repository components whose class is exactly
 * componentType.
 */
public class ComponentComboBox {

	private Combo combo;

	private LocalRepository localRepository;

	private Class<? extends Component> componentType;

	private List<Component> components;

	/**
	 * Creates a Combo and keeps the list of components of the given
	 * componentType from the localRepository, following the components
	 * added to and removed from the repository.
	 * 
	 * @param parent
	 *            the parent Composite that will contain the combo.
	 * @param style
	 *            the style of the combo.
	 * @param componentType
	 *            the component type.
	 * @param localRepository
	 *            the localRepository that contains the components.
	 */
	public ComponentComboBox(Composite parent, int style,
			Class<? extends Component> componentType,
			final LocalRepository localRepository) {
		this.combo = new Combo(parent, style);

		this.componentType = componentType;
		this.localRepository = localRepository;
		// The listener compares classes with ==, so subclasses of componentType are neither added
		// nor removed.
		localRepository.addListener(new IRepositoryListener() {

			public void handleAddComponentToRepository(Component component) {
				if (ComponentComboBox.this.componentType == component
						.getClass())
					addComponent(component);
			}

			public void handleRemoveComponentToRepository(Component component) {
				if (ComponentComboBox.this.componentType == component
						.getClass())
					removeComponent(component);
			}

		});

		// The repository's current components of this type then replace this empty list through
		// setComponents.
		components = new LinkedList<Component>();
		setComponents(localRepository.getComponents(componentType));
	}

	private void addComponent(Component component) {
		components.add(component);
	}

	protected void removeComponent(Component component) {
		components.remove(component);
	}

	/**
	 * Replaces the list reference itself, so later add and remove events change the list passed in
	 * here.
	 */
	public void setComponents(List<Component> components) {
		this.components = components;
	}

	public Combo getCombo() {
		return combo;
	}

	public Class<? extends Component> getComponentType() {
		return componentType;
	}

	public void setLayoutData(Object layoutData) {
		combo.setLayoutData(layoutData);
	}

	public String getText() {
		return combo.getText();
	}

	public void addListener(int eventType, Listener listener) {
		combo.addListener(eventType, listener);
	}
	
	public void removeListener(int eventType, Listener listener) {
		combo.removeListener(eventType, listener);
	}

	/**
	 * Two boxes are equal only when their component types are the same Class object and their
	 * combos are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ComponentComboBox))
			return false;
		
		if (getComponentType() != ((ComponentComboBox)obj).getComponentType())
			return false;
		if (!combo.equals(((ComponentComboBox)obj).getCombo()))
			return false;
		
		return true;
	}

	@Override
	public String toString() {
		return combo.toString();
	}
}
