/*
 * Builds a preferences window as a child shell of the given shell and keeps the parent disabled
 * while the window is in use. The window has read-only combos for the struct and space dimensions
 * and a Close button. One listener sends combo selections to PreferenceSupportController; when the
 * controller refuses because the user declined, the combo text is set back to the stored value.
 * Closing by button, by window close or by close() hides the window and re-enables the parent.
 * Call show() after construction; all controls already exist by then.
 */
package br.upe.dsc.mphyscas.simulator.action.support;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class PreferenceSupportScreen {

	private Shell window;

	private Shell parentShell;

	private PreferenceSupportController controller;

	private Combo spaceDimCombo;

	private Combo structDimCombo;

	private Button closeWindow;
	
	private boolean enableSimulationPreferences;



	public PreferenceSupportScreen(Shell shell) {
		this.parentShell = shell;
		this.window = new Shell(this.parentShell);
		// The parent is disabled before the window opens. It stays disabled until one of the three
		// close paths re-enables it.
		this.parentShell.setEnabled(false);
		this.window.setLayout(new GridLayout());
		this.window.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		this.window.setText("MPhyScas Simulator Preferences");
		this.window.setSize(485, 350);
		this.window.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				window.setVisible(false);
				parentShell.setEnabled(true);
				// Setting doit to false vetoes the close, so the shell is only hidden, not
				// disposed.
				event.doit = false;
			}
		});
		this.controller = new PreferenceSupportController();
		// This flag is read once here, so the combos' enabled state does not follow later changes
		// to the builder file name.
		this.enableSimulationPreferences = this.controller.isEnableSimulationPreferences();
		createControl();
	}

	public void show() {
		this.window.open();
	}

	public void close() {
		this.window.setVisible(false);
		this.parentShell.setEnabled(true);
	}

	private void createControl() {

		Composite composite = new Composite(this.window, SWT.NONE);
		composite.setBounds(0, 0, 485, 350);

		Label structDimLabel = new Label(composite, SWT.NONE);
		structDimLabel.setText("Struct Dimension");
		structDimLabel.setBounds(10, 12, 100, 25);

		this.structDimCombo = new Combo(composite, SWT.READ_ONLY);
		String items[] = new String[3];
		items[0] = "1D";
		items[1] = "2D";
		items[2] = "3D";
		this.structDimCombo.setItems(items);
		// The text is the value plus "D"; for example, 2 becomes "2D", which matches an item label
		// for values 1 to 3.
		this.structDimCombo.setText(Integer.toString(this.controller
				.getStructDim())
				+ "D");
		this.structDimCombo.setBounds(110, 10, 50, 25);
		this.structDimCombo.setEnabled(this.enableSimulationPreferences);

		Label spaceDimLabel = new Label(composite, SWT.NONE);
		spaceDimLabel.setText("Space Dimension");
		spaceDimLabel.setBounds(10, 47, 100, 25);

		this.spaceDimCombo = new Combo(composite, SWT.READ_ONLY);
		items = new String[3];
		items[0] = "1D";
		items[1] = "2D";
		items[2] = "3D";
		this.spaceDimCombo.setItems(items);
		this.spaceDimCombo.setText(Integer
				.toString(this.controller.getSpaceDim())
				+ "D");
		this.spaceDimCombo.setBounds(110, 45, 50, 25);
		this.spaceDimCombo.setEnabled(this.enableSimulationPreferences);

		this.closeWindow = new Button(composite, SWT.NONE);
		this.closeWindow.setText("Close");
		this.closeWindow.setBounds(330, 280, 100, 20);

		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				// The single listener tells the three widgets apart by event.widget.
				if (event.widget == structDimCombo) {
					// The first character of the label is the digit, so "3D" parses to 3.
					int dimension = Integer.parseInt(structDimCombo.getText()
							.substring(0, 1));
					// A false return means the user declined a decrease and nothing changed. For
					// example, picking "1D" while 3 is stored and declining restores "3D".
					if (!controller.setStructDim(dimension)) {
						structDimCombo.setText(Integer.toString(controller
								.getStructDim())
								+ "D");
					}
				} else if (event.widget == spaceDimCombo) {
					int dimension = Integer.parseInt(spaceDimCombo.getText()
							.substring(0, 1));
					if (!controller.setSpaceDim(dimension)) {
						spaceDimCombo.setText(Integer.toString(controller
								.getSpaceDim())
								+ "D");
					}
				} else if (event.widget == closeWindow) {
					// These are the same hide-and-re-enable steps as close() and the window close
					// listener.
					window.setVisible(false);
					parentShell.setEnabled(true);
				}
			}
		};
		this.structDimCombo.addListener(SWT.Selection, listener);
		this.spaceDimCombo.addListener(SWT.Selection, listener);
		this.closeWindow.addListener(SWT.Selection, listener);
	}
}
