/*
 * Builds the workbench window's actions, menus and edit toolbar, and keeps the undo, redo,
 * simulation-data and simulation actions enabled or disabled to match the controller's stacks, the
 * builder file name and the running jobs. The framework calls makeActions first, which creates and
 * registers each action; fillMenuBar and fillCoolBar then place those same instances, so one
 * enabled flag drives both a menu item and its toolbar button. updateMenuAndToolBar is static and
 * reads the static action fields, so code such as Activator can refresh enablement after a change.
 * It needs makeActions to have run and Activator.mainController to exist.
 */
package br.upe.dsc.mphyscas.core.rcp.intro;

import br.upe.dsc.mphyscas.builder.action.GenerateSimulatorAction;
import br.upe.dsc.mphyscas.builder.action.NewSimulatorAction;
import br.upe.dsc.mphyscas.builder.action.OpenSimulatorAction;
import br.upe.dsc.mphyscas.builder.action.SaveSimulatorAction;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.action.CopyAction;
import br.upe.dsc.mphyscas.core.action.PasteAction;
import br.upe.dsc.mphyscas.core.action.RedoAction;
import br.upe.dsc.mphyscas.core.action.UndoAction;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.action.CancelSimulationAction;
import br.upe.dsc.mphyscas.simulator.action.ExportSimulationDataAction;
import br.upe.dsc.mphyscas.simulator.action.NewSimulationDataAction;
import br.upe.dsc.mphyscas.simulator.action.OpenSimulationDataAction;
import br.upe.dsc.mphyscas.simulator.action.OpenSimulatorStructureAction;
import br.upe.dsc.mphyscas.simulator.action.PreferenceAction;
import br.upe.dsc.mphyscas.simulator.action.RunSimulationAction;
import br.upe.dsc.mphyscas.simulator.action.SaveSimulationDataAction;
import br.upe.dsc.mphyscas.simulator.action.SaveSimulationDataAsAction;
import br.upe.dsc.mphyscas.simulator.action.support.SimulatorJob;
import br.upe.dsc.mphyscas.simulator.policy.SimulatorPolicy;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	private MenuManager fileMenu;

	private MenuManager editMenu;

	private MenuManager windowMenu;

	private MenuManager simulationMenu;

	private MenuManager showViewMenu;

	private MenuManager helpMenu;

	/**
	 * Static so the static updateMenuAndToolBar can reach it; each call to makeActions replaces it
	 * with that window's new instance.
	 */
	private static Action undoAction;

	private static Action redoAction;

	private Action copyAction;

	private Action pasteAction;

	private ActionFactory.IWorkbenchAction exitAction;

	private ActionFactory.IWorkbenchAction introAction;

	private ActionFactory.IWorkbenchAction resetPerspectiveAction;

	/**
	 * A contribution item listing views rather than an action, so it is added to a menu but never
	 * registered.
	 */
	private IContributionItem viewList;

	/**
	 * Static like the undo action, so a later makeActions call overwrites these shared references.
	 */
	private static NewSimulatorAction newSimulatorAction;

	private static OpenSimulatorAction openSimulatorAction;

	private static SaveSimulatorAction saveSimulatorAction;

	private static SaveSimulationDataAction saveSimulationDataAction;

	private static SaveSimulationDataAsAction saveSimulationDataAsAction;

	private static NewSimulationDataAction newSimulationDataAction;

	private static OpenSimulationDataAction openSimulationDataAction;

	private static ExportSimulationDataAction exportSimulationDataAction;

	private OpenSimulatorStructureAction openSimulatorStructureAction;

	private static RunSimulationAction runSimulationAction;

	private static CancelSimulationAction cancelSimulationAction;

	private static GenerateSimulatorAction generateSimulatorAction;

	private PreferenceAction preferenceAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(final IWorkbenchWindow window) {
		undoAction = new UndoAction(window);
		// register hands each action to the advisor, which keeps it with the window's actions for
		// key bindings and disposal.
		register(undoAction);

		redoAction = new RedoAction(window);
		register(redoAction);

		copyAction = new CopyAction(window);
		register(copyAction);

		pasteAction = new PasteAction(window);
		register(pasteAction);

		openSimulatorStructureAction = new OpenSimulatorStructureAction(window);
		register(openSimulatorStructureAction);

		newSimulationDataAction = new NewSimulationDataAction(window);
		register(newSimulationDataAction);

		openSimulationDataAction = new OpenSimulationDataAction(window);
		register(openSimulationDataAction);

		newSimulatorAction = new NewSimulatorAction(window);
		register(newSimulatorAction);

		openSimulatorAction = new OpenSimulatorAction(window);
		register(openSimulatorAction);

		saveSimulatorAction = new SaveSimulatorAction(window);
		register(saveSimulatorAction);

		saveSimulationDataAction = new SaveSimulationDataAction(window);
		register(saveSimulationDataAction);

		saveSimulationDataAsAction = new SaveSimulationDataAsAction(window);
		register(saveSimulationDataAsAction);

		exportSimulationDataAction = new ExportSimulationDataAction(window);
		register(exportSimulationDataAction);

		generateSimulatorAction = new GenerateSimulatorAction(window);
		register(generateSimulatorAction);

		// Quit, reset perspective and intro come from the workbench's standard ActionFactory
		// rather than the application's own action classes.
		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);

		runSimulationAction = new RunSimulationAction(window);
		register(runSimulationAction);

		cancelSimulationAction = new CancelSimulationAction(window);
		register(cancelSimulationAction);

		preferenceAction = new PreferenceAction(window);
		register(preferenceAction);

		resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE
				.create(window);
		register(resetPerspectiveAction);

		// viewList is created here so that fillMenuBar can place it under the Window menu.
		viewList = ContributionItemFactory.VIEWS_SHORTLIST.create(window);

		introAction = ActionFactory.INTRO.create(window);
		register(introAction);
	}

	/**
	 * Runs after makeActions, so every action field used here is already set; menus appear on the
	 * bar in the order File, Edit, Window, Simulation, Help.
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		fileMenu = new MenuManager("&File");
		menuBar.add(fileMenu);
		fileMenu.add(newSimulatorAction);
		fileMenu.add(openSimulatorStructureAction);
		fileMenu.add(new Separator());
		fileMenu.add(openSimulatorAction);
		fileMenu.add(saveSimulatorAction);
		fileMenu.add(new Separator());
		fileMenu.add(generateSimulatorAction);
		fileMenu.add(new Separator());
		fileMenu.add(newSimulationDataAction);
		fileMenu.add(openSimulationDataAction);
		fileMenu.add(saveSimulationDataAction);
		fileMenu.add(saveSimulationDataAsAction);
		fileMenu.add(new Separator());
		fileMenu.add(exportSimulationDataAction);
		fileMenu.add(new Separator());
		fileMenu.add(exitAction);

		editMenu = new MenuManager("&Edit", "Edit");
		menuBar.add(editMenu);
		editMenu.add(undoAction);
		editMenu.add(redoAction);
		editMenu.add(new Separator());
		editMenu.add(copyAction);
		editMenu.add(pasteAction);

		showViewMenu = new MenuManager("&Show View (for Debugging)");
		windowMenu = new MenuManager("&Window");
		// The view shortlist sits in a submenu nested inside Window, added before reset
		// perspective and preferences.
		windowMenu.add(showViewMenu);
		menuBar.add(windowMenu);
		showViewMenu.add(viewList);
		windowMenu.add(resetPerspectiveAction);
		windowMenu.add(new Separator());
		windowMenu.add(preferenceAction);

		simulationMenu = new MenuManager("&Simulation", "Simulation");
		menuBar.add(simulationMenu);

		simulationMenu.add(runSimulationAction);
		simulationMenu.add(cancelSimulationAction);

		helpMenu = new MenuManager("&Help");
		menuBar.add(helpMenu);
		helpMenu.add(introAction);

		// Sets the starting enabled states as soon as the menus exist; for example, with an empty
		// undo stack, Undo starts disabled.
		ApplicationActionBarAdvisor.updateMenuAndToolBar();
	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		// SWT.RIGHT places action text to the right of icons, and the "edit" id names this toolbar
		// within the cool bar.
		IToolBarManager editToolBar = new ToolBarManager(SWT.RIGHT | SWT.FLAT);
		coolBar.add(new ToolBarContributionItem(editToolBar, "edit"));

		// These are the same action objects as in the Edit menu, so enablement set by
		// updateMenuAndToolBar shows in both places.
		editToolBar.add(copyAction);
		editToolBar.add(pasteAction);
		editToolBar.add(undoAction);
		editToolBar.add(redoAction);
	}

	/**
	 * Reads state from MainController, BuilderData, SimulatorPolicy and the job manager. Calling
	 * it before makeActions has set the static fields would dereference null actions.
	 */
	public static void updateMenuAndToolBar() {

		// A stack size of 3 enables Undo and 0 disables it; Redo follows the same rule using the
		// redo stack.
		if (Activator.mainController.getUndoStackSize() > 0) {
			undoAction.setEnabled(true);
		} else {
			undoAction.setEnabled(false);
		}

		if (Activator.mainController.getRedoStackSize() > 0) {
			redoAction.setEnabled(true);
		} else {
			redoAction.setEnabled(false);
		}

		// With a null or empty builder file name, all simulation-data and simulation actions are
		// disabled. Otherwise the data actions are enabled, run also needs SimulatorPolicy to
		// allow it, and cancel needs a running simulation.
		if ((BuilderData.getInstance().getFileName() == null)
				|| BuilderData.getInstance().getFileName().equals("")) {
			newSimulationDataAction.setEnabled(false);
			openSimulationDataAction.setEnabled(false);
			saveSimulationDataAction.setEnabled(false);
			saveSimulationDataAsAction.setEnabled(false);
			exportSimulationDataAction.setEnabled(false);
			runSimulationAction.setEnabled(false);
			cancelSimulationAction.setEnabled(false);
		} else {
			newSimulationDataAction.setEnabled(true);
			openSimulationDataAction.setEnabled(true);
			saveSimulationDataAction.setEnabled(true);
			saveSimulationDataAsAction.setEnabled(true);
			exportSimulationDataAction.setEnabled(true);
			// Only asked once a builder file is named, so a policy refusal leaves Run disabled
			// while the save and export actions stay enabled.
			if (SimulatorPolicy.canSimulationRun()) {
				runSimulationAction.setEnabled(true);
			} else {
				runSimulationAction.setEnabled(false);
			}
			// Cancel is enabled while a simulation job runs.
			cancelSimulationAction.setEnabled(Job.getJobManager().find(SimulatorJob.class).length > 0);

		}
	}
}
