package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.action.ClearLogAction;
import br.upe.dsc.mphyscas.simulator.controller.LogViewController;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Class LogView
 * 
 * <p>
 * A view used to shows the information of the simulation.
 * </p>
 * 
 * @see AbstractView
 * 
 */
public class LogView extends AbstractView {

	/** Defines the ID of the view. */
	public static final String ID = "MPhyScas.simulator.view.log";

	/** The view controller. */
	private LogViewController controller = new LogViewController(
			Activator.mainController);

	/** Used to create GUI controls. */
	private FormToolkit toolKit;

	/** The Log View's main form. */
	private Form form;

	/** The Log View's main form layout. */
	private GridLayout formLayout;

	/** The Log Composite's layout. */
	private GridLayout logLayout;

	/** A GridData to set LayoutData in runtime. */
	private GridData gd;

	/** The composite where the log will be shown. */
	private Composite logComposite;

	/** The text area where the simulation log will be printed. */
	private StyledText logText;
	
	/** The length of the text. */
	private int logLength;

	/** Defines the view state. */
	private EViewState state;

	/**
	 * Class LogView
	 * 
	 * <p>
	 * Default constructor of the class. Instantiate the LogViewController with
	 * the main controller of the application and sets this view for the
	 * controller.
	 * </p>
	 * 
	 * @pre The Activator.mainController field are setted
	 * @post A instance of the LogView is created
	 */
	public LogView() {
		super();
		this.controller.setView(this);
		// The state stays null until setState is first called.
		this.logLength = 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public void createPartControl(Composite parent) {
		// Creating all the widgets
		this.toolKit = new FormToolkit(parent.getDisplay());
		this.form = this.toolKit.createForm(parent);
		this.form.setText("Log");
		// A single column, so the log composite can take the whole body.
		this.formLayout = new GridLayout(1, true);
		this.form.getBody().setLayout(this.formLayout);
		toolKit.decorateFormHeading(this.form);
		
		this.logComposite = this.toolKit.createComposite(this.form.getBody(), SWT.NONE);
		this.logLayout = new GridLayout();
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.grabExcessHorizontalSpace = true;
		this.gd.grabExcessVerticalSpace = true;
		this.logComposite.setLayout(this.logLayout);
		this.logComposite.setLayoutData(this.gd);
		
		this.logText = new StyledText(this.logComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		this.gd = new GridData(GridData.FILL_BOTH);
		this.gd.grabExcessHorizontalSpace = true;
		this.logText.setLayoutData(this.gd);
		this.logText.setToolTipText("This text shows the log of the simulation");
		
		this.toolKit.paintBordersFor(this.logComposite);
	}

	/**
	 * 
	 * <p>
	 * Prints a successful message in the log area.
	 * </p>
	 * @param message The message that will be printed
	 * @pre None
	 * @post The message will be printed in black
	 */
	public void print(String message) {
		// Style ranges take absolute offsets, so logLength must always equal the text length. Any
		// edit to logText outside print, printError and clear shifts every later range.
		StyleRange blackStyle = new StyleRange();
		blackStyle.foreground = Activator.getDefaultShell().getDisplay().getSystemColor(SWT.COLOR_BLACK);
		this.logText.append(message + "\n");
		// Example: print("abc") styles offsets 0 to 2 and sets logLength to 4. A following
		// printError("de") then styles 4 to 5 and leaves 7. The newline is never styled.
		blackStyle.start = this.logLength;
		blackStyle.length = message.length();
		this.logText.setStyleRange(blackStyle);
		// One extra for the newline appended above.
		this.logLength += message.length() + 1; 
	}
	
	/**
	 * 
	 * <p>
	 * Prints an erroneous message in the log area.
	 * </p>
	 * @param error The message that will be printed
	 * @pre None
	 * @post The message will be printed in red
	 */
	public void printError(String error) {
		StyleRange redStyle = new StyleRange();
		redStyle.foreground = Activator.getDefaultShell().getDisplay().getSystemColor(SWT.COLOR_RED);
		this.logText.append(error + "\n");
		redStyle.start = this.logLength;
		redStyle.length = error.length();
		this.logText.setStyleRange(redStyle);
		this.logLength += error.length() + 1;
	}

	/**
	 * 
	 * <p>
	 * Clears the log area
	 * </p>
	 * 
	 * @pre None
	 * @post The log area will be empty
	 */
	public void clear() {
		// The offset is reset together with the text, so the next message is styled from 0.
		this.logText.setText("");
		this.logLength = 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setFocus() {
		this.form.setFocus();
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// Unregisters this view's controller.
		Activator.mainController.getControllerList().remove(ID, this.controller);
		this.toolKit.dispose();
		super.dispose();
	}
	

	/**
	 * @return the controller
	 */
	public LogViewController getController() {
		return controller;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void init(IViewSite site) throws PartInitException {
		// super.init must run first, since getViewSite only returns the site after the base class
		// has stored it.
		super.init(site);
		// Adds a clear action to this view's toolbar, bound to this view's controller.
		ClearLogAction action = new ClearLogAction(this.controller);
		IToolBarManager toolbar = this.getViewSite().getActionBars().getToolBarManager();
		toolbar.add(action);
	}

	/**
	 * {@inheritDoc}
	 */
	public Form getForm() {
		return this.form;
	}

	/**
	 * {@inheritDoc}
	 */
	public EViewState getState() {
		return this.state;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setState(EViewState state) {
		this.state = state;
		super.modifyState(state);
	}

}
