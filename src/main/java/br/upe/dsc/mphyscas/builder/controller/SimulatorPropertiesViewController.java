package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveSimulatorPropertiesDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.SimulatorPropertiesView;
import br.upe.dsc.mphyscas.builder.view.command.ModifySimulatorPropertyViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.SimulatorPropertiesViewData;
import br.upe.dsc.mphyscas.builder.view.policy.SimulatorPropertiesViewPolicy;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The Class SimulatorPropertiesViewController.
 */
public class SimulatorPropertiesViewController implements IController, IPerspectiveListener {

	/** The main controller. */
	private MainController mainController;

	/** The simulator properties view data. */
	private SimulatorPropertiesViewData viewData;

	/** The simulator properties view. */
	private SimulatorPropertiesView view;

	/** The old view state. */
	private EViewState oldViewState;

	/** The controller listener. */
	private IBuilderDataListener controllerListener;

	/**
	 * Instantiates a new simulator properties controller.
	 * 
	 * @param mainController
	 *            the main controller
	 */
	public SimulatorPropertiesViewController(MainController mainController) {
		super();
		this.mainController = mainController;
		this.mainController.putController("MPhyScas.builder.view.simulatorProperties", this);
		viewData = new SimulatorPropertiesViewData();
		// Starts as RESETED, so cancelData() before any resetView() restores RESETED.
		oldViewState = EViewState.RESETED;

		// New properties ("DETAILS") or a new structure ("CLOSE") in BuilderData are shown again.
		controllerListener = new BuilderDataAdapter() {
			@Override
			public void handleBuilderPorpertiesChanged(String property, Object oldValue, Object newValue) {
				viewData = new SimulatorPropertiesViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		};
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	@Override
	public boolean closeView() {

		// On NO the view is hidden without saving; on CANCEL it stays open and false is returned.
		if (view.getState().equals(EViewState.MODIFIED)) {
			int result = Assert.showMessageBox("MPhyScaS",
					"The data inserted in the Simulator Properties view is" + " not saved. "
							+ "Do you want to save this data now?");

			switch (result) {
			case SWT.CANCEL:
				return false;

			case SWT.YES:
				saveData();
				break;
			}
		}

		getView().getViewSite().getPage().hideView(getView());

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# fillView()
	 */
	@Override
	public void fillView() {
		view.fillProperties(viewData.getSimulatorDescription(), viewData.getSimulatorDocumentation(),
				viewData.getSimulatorName(), viewData.getSimulatorResponsible(),
				viewData.getSimulatorResponsibleEmail());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# getView()
	 */
	@Override
	public ViewPart getView() {
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# liberateResources()
	 */
	@Override
	public void liberateResources() {
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# resetView()
	 */
	@Override
	public void resetView() {
		// Kept so that cancelData() can put the view back into the state it had before the reset.
		oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# setView()
	 */
	@Override
	public void setView(ViewPart view) {
		this.view = (SimulatorPropertiesView) view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# verifyViewDataCorrectness()
	 */
	@Override
	public void verifyViewDataCorrectness() {

		// Only the first failing check is reported. Name, responsible and documentation are
		// required (ERROR); description and email only make the view INCOMPLETE. A value of only
		// spaces passes these checks.
		if (viewData.getSimulatorName().equals("")) {
			view.setErrorMessage("The simulator name can not be empty.", EViewCorrectnessState.ERROR);

		} else if (viewData.getSimulatorResponsible().equals("")) {
			view.setErrorMessage("The simulator responsible can not be empty.", EViewCorrectnessState.ERROR);

		} else if (viewData.getSimulatorDocumentation().equals("")) {
			view.setErrorMessage("The simulator documentation can not be empty.", EViewCorrectnessState.ERROR);

		} else if (viewData.getSimulatorDescription().equals("")) {
			view.setErrorMessage("The simulator description is empty.", EViewCorrectnessState.INCOMPLETE);

		} else if (viewData.getSimulatorResponsibleEmail().equals("")) {
			view.setErrorMessage("The simulator resposible email is empty.", EViewCorrectnessState.INCOMPLETE);

		} else {
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}

	}

	/**
	 * Gets the simulator name.
	 * 
	 * @return the simulator name
	 */
	public String getSimulatorName() {
		return viewData.getSimulatorName();
	}

	/**
	 * Sets the simulator name.
	 * 
	 * @param text
	 *            the new simulator name
	 */
	public void setSimulatorName(String text) {
		// The property is chosen by the key string. Every call marks the view modified, even if
		// the text is unchanged.
		ModifySimulatorPropertyViewCommand command = new ModifySimulatorPropertyViewCommand(viewData, text, "NAME");

		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Gets the simulator description.
	 * 
	 * @return the simulator description
	 */
	public String getSimulatorDescription() {
		return viewData.getSimulatorDescription();
	}

	/**
	 * Sets the simulator description.
	 * 
	 * @param text
	 *            the new simulator description
	 */
	public void setSimulatorDescription(String text) {
		ModifySimulatorPropertyViewCommand command;

		command = new ModifySimulatorPropertyViewCommand(viewData, text, "DESCRIPTION");

		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Browses the documentation.
	 */
	public void browseDocumentation() {

		// The dialog opens at the installation path and shows all files.
		FileDialog searchFile = new FileDialog(Activator.getDefaultShell(), SWT.OPEN);
		searchFile.setFilterNames(new String[] { "All" });
		searchFile.setFilterExtensions(new String[] { "*.*" });
		searchFile.setFilterPath(Util.getInstallationPath());

		String documentationPath = searchFile.open();

		// open() returns null when the dialog is cancelled; in that case nothing changes.
		if (documentationPath != null) {
			ModifySimulatorPropertyViewCommand command;
			command = new ModifySimulatorPropertyViewCommand(viewData, documentationPath, "DOCUMENTATION");

			command.execute();
			// The path comes from the dialog rather than from the view's field, so the field is
			// updated here explicitly.
			view.modifyProperty("DOCUMENTATION", viewData.getSimulatorDocumentation());

			view.setState(EViewState.MODIFIED);
		}
	}

	/**
	 * Gets the simulator reponsible.
	 * 
	 * @return the simulator reponsible
	 */
	public String getSimulatorReponsible() {
		return viewData.getSimulatorResponsible();
	}

	/**
	 * Sets the simulator reponsible.
	 * 
	 * @param text
	 *            the new simulator reponsible
	 */
	public void setSimulatorReponsible(String text) {
		ModifySimulatorPropertyViewCommand command;

		command = new ModifySimulatorPropertyViewCommand(viewData, text, "RESPONSIBLE");
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Gets the simulator email.
	 * 
	 * @return the simulator email
	 */
	public String getSimulatorEmail() {
		return viewData.getSimulatorResponsibleEmail();
	}

	/**
	 * Sets the simulator email.
	 * 
	 * @param text
	 *            the new simulator email
	 */
	public void setSimulatorEmail(String text) {
		ModifySimulatorPropertyViewCommand command;

		command = new ModifySimulatorPropertyViewCommand(viewData, text, "EMAIL");
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Gets the simulator documentation.
	 * 
	 * @return the simulator documentation
	 */
	public String getSimulatorDocumentation() {

		return viewData.getSimulatorDocumentation();
	}

	/**
	 * Sets the simulator documentation.
	 * 
	 * @param text
	 *            the new simulator documentation
	 */
	public void setSimulatorDocumentation(String text) {
		ModifySimulatorPropertyViewCommand command;

		command = new ModifySimulatorPropertyViewCommand(viewData, text, "DOCUMENTATION");
		command.execute();
		view.setState(EViewState.MODIFIED);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController#saveData()
	 */
	@Override
	public void saveData() {

		// The "DETAILS" event of the save hands this controller a fresh viewData, so the command
		// keeps the saved values.
		SaveSimulatorPropertiesDataCommand command = new SaveSimulatorPropertiesDataCommand(viewData);
		mainController.handleCommand(command);
		view.setState(EViewState.SAVED);
		BuilderData.getInstance().modifyViewState("Simulator Properties",
				SimulatorPropertiesViewPolicy.isViewCorrect());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
	 */
	@Override
	public void cancelData() {
		// Unsaved edits are discarded by replacing viewData, and fillView() then shows the fresh
		// values.
		viewData = new SimulatorPropertiesViewData();

		fillView();

		// Restores the state captured by resetView().
		view.setState(oldViewState);

	}

	/**
	 * Removes the controller.
	 * 
	 * @param id
	 *            the id
	 */
	public void removeController(String id) {

		mainController.removeController(id);
	}

	/**
	 * Gets the targets platform.
	 * 
	 * @return the targets platform
	 */
	public String[] getTargetsPlatform() {
		// A new array is built on each call, so a caller that changes it does not affect other
		// callers.
		String[] platforms = new String[4];

		platforms[0] = "Win32";
		platforms[1] = "Win64";
		platforms[2] = "Linux";
		platforms[3] = "Mac OS";

		return platforms;
	}

	/**
	 * Gets the selected platform.
	 * 
	 * @return the selected platform
	 */
	public String getSelectedPlatform() {
		return viewData.getTargetPlatform();
	}

	/**
	 * Sets the target platform.
	 * 
	 * @param platform
	 *            the new target platform
	 */
	public void setTargetPlatform(String platform) {
		ModifySimulatorPropertyViewCommand command;

		command = new ModifySimulatorPropertyViewCommand(viewData, platform, "PLATFORM");
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IPerspectiveListener#perspectiveActivated(org.eclipse.ui.IWorkbenchPage,
	 * org.eclipse.ui.IPerspectiveDescriptor)
	 */
	@Override
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {

		// Entering the builder perspective unlocks only a READ_ONLY view, and it becomes SAVED.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {

			// Entering the simulator perspective offers to save pending edits, then locks the view
			// as READ_ONLY whatever the answer.
			if (view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}

			view.setState(EViewState.READ_ONLY);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IPerspectiveListener#perspectiveChanged(org.eclipse.ui.IWorkbenchPage,
	 * org.eclipse.ui.IPerspectiveDescriptor, java.lang.String)
	 */
	@Override
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {

		// Same rules as perspectiveActivated, applied when the active perspective changes.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {

			if (view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}

			view.setState(EViewState.READ_ONLY);
		}

	}
}
