package br.upe.dsc.fafr.guiGenerator.builder.component;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.FileConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.FilterFileConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.IConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;
import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;
import br.upe.dsc.mphyscas.core.rcp.Activator;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Component with a text field and a browse button to choose a file.
 */
public class FileComponent extends AComponent {

	/** Browse Button of the component. */
	private Button searchButton;

	/** Text with path of the file. */
	private Text fileText;

	/** Label with the Image of an warning. */
	private Label warningImage;

	/** Label with the warning message. */
	private Label warningMessage;

	/**
	 * Constructor of the Class. Will generate the parameters used by the component.
	 *
	 * @param builder
	 * @param code
	 * @param name
	 * @param description
	 * @param statesList
	 * @param dependence
	 * @param defaultValue
	 */
	public FileComponent(final Builder builder, final int code, final String name,
			final String description, final List<String> statesList,
			final DependenceData dependence, final String defaultValue)
					throws GUIGeneratorException {

		super(builder, code, EComponentType.FILE, name, description, dependence,
				statesList);
		// Added after any DependenceConstraint, so validateValue checks the dependence first.
		addConstraint(new FileConstraint());
		// The default must be a String; null throws here. An empty string leaves the data empty.
		setData(defaultValue);
	}

	/**
	 * @see IComponent
	 */
	public void buildGUI(final Composite parent) throws GUIGeneratorException {

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;

		// Label to the name component
		final Label fileName = new Label(parent, SWT.NONE);
		fileName.setText(getName());
		fileName.setLayoutData(gridData);

		final Composite composite = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.BEGINNING;

		this.fileText = new Text(composite, SWT.BORDER);
		this.fileText.setToolTipText(getDescription());
		this.fileText.setLayoutData(gridData);
		this.fileText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(final Event event) {
				try {
					// Typed text is committed when focus leaves. Empty text leaves the stored path
					// unchanged.
					setData(FileComponent.this.fileText.getText());
				} catch (final GUIGeneratorException e) {
					e.printStackTrace();
				}
			}
		});

		// The filter constraint is looked up once, at build time; the dialog uses whatever was
		// present then.
		final FilterFileConstraint constraint = (FilterFileConstraint)
				getConstraint(EConstraintType.FILTER_FILE);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;

		// Generate the Search button
		this.searchButton = new Button(composite, SWT.NONE);
		this.searchButton.setLayoutData(gridData);
		this.searchButton.setText("...");
		this.searchButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {
				final FileDialog fileDialog = new FileDialog(parent.getShell(), SWT.OPEN);

				// With no filter constraint, the dialog keeps its default filter.
				if (constraint != null) {
					fileDialog.setFilterNames(constraint.getFilterNames());
					fileDialog.setFilterExtensions(constraint.getFilterExtensions());
				}

				fileDialog.setFilterPath("c:/");
				final String selectedPath = fileDialog.open();
				if (selectedPath != null) {
					try {
						// The text is set before setData because validateValue checks the text
						// field, not the value passed in.
						FileComponent.this.fileText.setText(selectedPath);
						setData(selectedPath);
					} catch (final GUIGeneratorException e) {
						e.printStackTrace();
					}
				}
			}
		});

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.END;

		// Path to the error imagem path
		final String pathOne = "./image/error_icon.png";
		final Image errorImage = Activator.getImageDescriptor(pathOne).createImage();

		// The warning labels go in the parent, not the inner composite, so they take the parent
		// grid's next two cells.
		this.warningImage = new Label(parent, SWT.NONE);

		// Add the gridData to the label
		this.warningImage.setLayoutData(gridData);
		this.warningImage.setImage(errorImage);
		this.warningImage.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(final Event event) {
				errorImage.dispose();
			}
		});

		// Add the visible property to the label
		this.warningImage.setVisible(false);

		// Layout with grid
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.BEGINNING;

		// Warning of the label
		this.warningMessage = new Label(parent, SWT.NONE);

		// Add the gridData to the label
		this.warningMessage.setLayoutData(gridData);

		// Show the current data in the text field
		updateComponent();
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
	 * {@inheritDoc}
	 */
	public void setData(final Object value) throws GUIGeneratorException {
		if (value instanceof String) {
			final String fileName = (String) value;
			final List<String> dataList = new LinkedList<String>();

			// Only change the value if it is not empty
			if (!fileName.equals("")) {
				// The path is stored whether or not it passes. Validation only drives the warning
				// labels.
				validateValue();
				dataList.add(fileName);
				this.data.setData(dataList);
			}

			// The refresh and the event happen even for an empty string.
			updateComponent();
			fireEvent();
		} else {
			throw new GUIGeneratorException(
					"Try to insert a wrong value in the component, id: " + getCode());
		}
	}

	/**
	 * @see IComponent
	 */
	public void updateComponent() throws GUIGeneratorException {

		if (this.data.getComponentCode() == getCode()) {
			// Before buildGUI there is nothing to show; the data is kept as it is.
			if (this.fileText == null) {
				return;
			}

			// Empty data leaves the text field as it is.
			if (this.data.getData().size() > 0) {
				final String valueStr = this.data.getData().get(0);
				this.fileText.setText(valueStr);
			}
		} else {
			throw new GUIGeneratorException("Error on restore data of Component: "
					+ getCode());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean validateValue() throws GUIGeneratorException {

		String errorMessage;

		// Only validate if the file text has been previously initialized
		if (this.fileText != null) {
			for (final IConstraint c : getConstraints()) {
				if (!c.validate(this.fileText.getText())) {
					errorMessage = c.getErrorMessage();

					if (this.warningImage != null && this.warningMessage != null) {
						this.warningImage.setVisible(true);
						this.warningMessage.setVisible(true);
						this.warningMessage.setText(errorMessage);
						// pack resizes the label so the whole message is visible.
						this.warningMessage.pack(true);
					}

					// Stops at the first failing constraint; only its message is shown.
					return false;
				}
			}

			// Hide the warning if everything is alright
			if (this.warningImage != null && this.warningMessage != null) {
				this.warningImage.setVisible(false);
				this.warningMessage.setVisible(false);
			}

			return true;
		}

		return false;
	}

	/**
	 * @see IComponent
	 */
	public void enableComponent() {
		if (this.fileText != null) {
			this.fileText.setEnabled(isEnable());
		}

		if (this.searchButton != null) {
			this.searchButton.setEnabled(isEnable());
		}
	}
}
