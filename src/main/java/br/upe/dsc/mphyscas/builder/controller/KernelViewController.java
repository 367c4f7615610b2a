/*
 * Controller for the kernel editing view: it registers itself with the main controller, then
 * listens to BuilderData for kernel changes and to workbench perspective switches. User actions in
 * the view run small view commands on a KernelViewData model, redraw the affected part of the view
 * and mark it MODIFIED. Choosing a kernel through the search view loads its task tree, block tasks
 * and system data into that model. saveData hands the model to the main controller as a
 * SaveKernelDataCommand. setView must run before any method that touches the view, and
 * liberateResources undoes the two listener registrations made in the constructor.
 */
package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.command.SaveKernelDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.KernelView;
import br.upe.dsc.mphyscas.builder.view.command.AddKernelExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddKernelRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveKernelExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveKernelRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.SetKernelDescriptionViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.SetKernelResumeViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.SetKernelSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.SetKernelViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateKernelExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateKernelRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.builder.view.policy.KernelViewPolicy;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.KernelAlgorithmReader;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.util.ISearchListener;
import br.upe.dsc.mphyscas.repository.view.SearchView;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Controller da view de kernel.
 */
public class KernelViewController implements IController, IPerspectiveListener {

	/** Representa o controller principal. */	
	private MainController mainController;
	
	/** Representa a view relacionada ao estado desse controlador. */
	private KernelView view;
	
	/** Representa o estado da view anterior ao reset de estado. */
	private EViewState oldViewState = EViewState.RESETED;
	
	/** Representa o data view model da KernelView. */
	private KernelViewData viewData;
	
	/** Representa o listener registrado nos dados do builder. */
	private IBuilderDataListener controllerListener;
	
	/**
	 * Construtor da KernelViewController. 
	 *  
	 * @param mainController Referencia ao controlador principal.
	 */
	public KernelViewController(MainController mainController) {
		this.mainController = mainController;
		// The id registered here is how the main controller finds this controller;
		// removeController takes the same kind of id.
		this.mainController.putController("MPhyScas.builder.view.kernel", this);
		viewData = new KernelViewData();
		// Kernel changes (a save, Undo, Redo) take the kernel data again from BuilderData.
		controllerListener = new BuilderDataAdapter() {
			public void handleKernelChanged() {
				resetView();
				viewData = new KernelViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		};
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
		// Requires an active workbench window when the controller is built, or this line throws.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}

	/**
	 * Abre uma search view para fazer a busca dos kernels.
	 */
	public void browsekernel() {
		try {
			// Opens the repository search view filtered to kernels; its listener below does all
			// the loading once the user picks a result.
			final SearchView searchView = (SearchView) view.getViewSite().getPage().showView("MPhyScaS.repository.view.search");
			searchView.setSearchParameters("Kernel", null, new ISearchListener() {

				@Override
				public void handleCancelEvent() {
					// Cancelling only closes the search view and leaves the model and the view
					// unchanged.
					searchView.getController().closeView();

				}

				@Override
				public void handleAddEvent(Object searchResult) {
					if (searchResult instanceof Kernel) {
						Kernel kernel = (Kernel) searchResult;

						// The chosen kernel goes into the model first; everything below reads it
						// back through viewData.
						SetKernelViewCommand command = new SetKernelViewCommand(viewData,kernel);
						command.execute();
						view.setKernelName(kernel.getName());
						
						//Read the kernel description file
						KernelAlgorithmReader reader = new KernelAlgorithmReader();
						try {
							// The kernel algorithm is read from the description file under the
							// temporary path; the three getters below return what this one read
							// produced.
							reader.readKernelAlgorithm(Util.getStringFromXML(Util.getTmpPath()+"kernel0_desc.xml"));
						} catch (Exception e) {
							// On failure the structure is closed, the error is shown (wrapped when
							// it is not already an AssertException), and the method returns before
							// any description, system data or state change is applied.
							SimulationData.getInstance().closeSructure();
							if(e instanceof AssertException)
								Assert.showExceptionDlg((AssertException)e);
							else
								Assert.showExceptionDlg(new AssertException("an error occurred while trying to load kernel algorithm from the file "+kernel.getKernelDescription(),e.getMessage()));
							searchView.getController().closeView();
							return;
						}
						List<KernelTask> kernelTasks = reader.getKernelTasks();
						HashMap<String, List<KernelTask>> blockTasks = reader.getBlockTasks();
						HashMap<Integer, String> systemData = reader.getSystemData();
						
						SetKernelDescriptionViewCommand descriptionCommand = new SetKernelDescriptionViewCommand(viewData, kernelTasks);
						descriptionCommand.execute();
						
						SetKernelResumeViewCommand resumeCommand = new SetKernelResumeViewCommand(viewData, blockTasks);
						resumeCommand.execute();
						
						SetKernelSystemDataViewCommand systemDataCommand = new SetKernelSystemDataViewCommand(viewData, systemData);
						systemDataCommand.execute();
						
						// The view is filled from the model, not from the reader, so it shows what
						// the commands stored.
						view.showDescription(viewData.getKernelDescription(), viewData.getKernelResume());
						view.showSystemData(viewData.getKernelSystemData());
						
						if(viewData.getKernelData().getKernel().getGuiFile() != null){
							view.setKernelParametersEnable();
						}
						
						view.setSystemDataParametersEnable();	
						
						// The choice is unsaved until saveData runs, so closing now prompts.
						view.setState(EViewState.MODIFIED);
					} else {
						Assert.showExceptionDlg(new AssertException("Error on the result of the browse.", "The result object in the search was not a kernel."));

					}
					// The search view closes after both a kernel and a non-kernel result.
					searchView.getController().closeView();
				}
			});
		} catch (PartInitException e) {
			Assert.showExceptionDlg(new AssertException("Error on open the search view.", e.getMessage()));
		}
	}
	
	/**
	 * Redraws the description and resume from the model without reloading anything.
	 */
	public void changeKernelDescription(){
		view.showDescription(viewData.getKernelDescription(), viewData.getKernelResume());
	}

	/**
	 * Looks up the help of the selected tag in the top-level task list; an unknown tag shows an
	 * empty help text.
	 */
	public void fillDescriptionHelp(String selectedTaskTag){

		String help = getHelpKernelTask(viewData.getKernelDescription(), selectedTaskTag);
		view.fillDescriptionHelp(help);

	}

	/**
	 * Exposed data is drawn before required data because the required choices are computed from
	 * the exposed list.
	 */
	public void drawSystemDataParameters(){
		view.drawSystemDataParameters();
		drawExposedSystemData();
		drawRequiredSystemData();
	}

	/**
	 * Adds a name to the exposed list and redraws only that list.
	 */
	public void addExposedSystemData(String systemDataName) {

		AddKernelExposedSystemDataViewCommand command = new AddKernelExposedSystemDataViewCommand(viewData, systemDataName);
		command.execute();

		view.redrawExposedData(viewData.getExposedSystemDataParameters());

		//marca como modificado
		view.setState(EViewState.MODIFIED);

	}

	/**
	 * The index refers to the current position in the exposed list as drawn.
	 */
	public void removeExposedSystemData(int index) {

		RemoveKernelExposedSystemDataViewCommand command
		= new RemoveKernelExposedSystemDataViewCommand(viewData, index);
		command.execute();

		drawExposedSystemData();

		//marca como modificado
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Replaces the entry at index in place; no redraw is needed because the view already shows the
	 * selected value.
	 */
	public void updateExposedSystemData(int index, String selectedSystemData) {

		UpdateKernelExposedSystemDataViewCommand command
		= new UpdateKernelExposedSystemDataViewCommand(viewData, index, selectedSystemData);
		command.execute();

		//marca como modificado
		view.setState(EViewState.MODIFIED);
	}

	public void drawExposedSystemData(){
		view.redrawExposedData(viewData.getExposedSystemDataParameters());
	}

	/**
	 * After adding, the required choices are rebuilt as exposed minus required. With exposed [A,
	 * B, C] and required [B], the choices are [A, C].
	 */
	public void addRequiredSystemData(String selectedSystemDataName) {

		AddKernelRequiredSystemDataViewCommand command = new AddKernelRequiredSystemDataViewCommand(viewData, selectedSystemDataName);
		command.execute();

		List<String> canRequireSystemData = new LinkedList<String>();
		for(String exposed:viewData.getExposedSystemDataParameters())
			canRequireSystemData.add(exposed);

		// List.remove(Object) drops only the first match, so a name exposed twice stays offered
		// once after being required.
		for(String required:viewData.getRequiredSystemDataParameters())
			if(canRequireSystemData.contains(required))
				canRequireSystemData.remove(required);


		view.redrawRequiredData(viewData.getRequiredSystemDataParameters(), canRequireSystemData);

		//marca como modificado
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * The index refers to the current position in the required list as drawn.
	 */
	public void removeRequiredSystemData(int index) {

		RemoveKernelRequiredSystemDataViewCommand command
		= new RemoveKernelRequiredSystemDataViewCommand(viewData, index);
		command.execute();

		drawRequiredSystemData();

		//marca como modificado
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Replaces the required entry at index in place, without redrawing.
	 */
	public void updateRequiredSystemData(int index, String selectedSystemData) {

		UpdateKernelRequiredSystemDataViewCommand command
		= new UpdateKernelRequiredSystemDataViewCommand(viewData, index, selectedSystemData);
		command.execute();

		//marca como modificado
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Same candidate computation as in addRequiredSystemData: every exposed name not already
	 * required.
	 */
	public void drawRequiredSystemData(){
		List<String> canRequireSystemData = new LinkedList<String>();
		for(String exposed:viewData.getExposedSystemDataParameters())
			canRequireSystemData.add(exposed);

		for(String required:viewData.getRequiredSystemDataParameters())
			if(canRequireSystemData.contains(required))
				canRequireSystemData.remove(required);

		view.redrawRequiredData(viewData.getRequiredSystemDataParameters(), canRequireSystemData);
	}

	public void drawKernelParameters(){
		// The kernel's GUI file, written by KernelData, shows the properties set so far.
		view.drawKernelParameters("/tmp/kernel0_gui.xml", viewData.getKernelProperties());
	}

	/**
	 * Stores one edited parameter component in the model; it reaches BuilderData only on save.
	 */
	public void setKernelProperty(ComponentData value){
		viewData.setKernelProperty(value);

		//marca como modificado
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Builds "tag : description", adding the block only when it is non-empty. Tag "1.2",
	 * description "Solve" and block "B" give "1.2 : Solve (Block B)".
	 */
	public String getKernelTaskLabel(KernelTask kernelTask){
		String label = kernelTask.getTag();
		label = label + " : ";
		label = label + kernelTask.getDescription();
		if(!kernelTask.getBlock().equals(""))
			label  =label + " (Block " + kernelTask.getBlock() + ")";

		return label;
	}

	/**
	 * Searches the task tree for the help of taskTag. An exact tag match returns that task's help;
	 * otherwise the first task whose tag followed by a dot is a prefix of taskTag is searched through its children.
	 * With tags "1" and "2", the tag "2.3" is looked up among the children of "2". Returns "" when
	 * nothing matches or the list is empty.
	 */
	public String getHelpKernelTask(List<KernelTask> tasks, String taskTag){
		String help = "";

		for(KernelTask task: tasks){
			if(task.getTag().equals(taskTag)){
				help = task.getHelp();
				break;
			}
			// The dot keeps tag "1" from matching "10.2", which starts with "1" but not with "1.".
			if(taskTag.startsWith(task.getTag() + ".")){
				help = getHelpKernelTask((List) task.getChildren(), taskTag);
				break;
			}
		}

		return help;
	}

	/**
	 * Checks BuilderData, not the view model, so it is true only once kernel data has been saved
	 * there.
	 */
	public boolean hasKernel() {
		if(BuilderData.getInstance().getKernelData()!=null) {
			return true;
		}
		return false;
	}

	@Override
	public void cancelData() {
		// Discards unsaved edits by replacing the model, then restores the state recorded by
		// resetView; before any reset that state is RESETED.
		viewData = new KernelViewData();
		view.setState(oldViewState);
	}

	@Override
	public boolean closeView() {
		if(view.getState().equals(EViewState.MODIFIED)) {
			// YES saves and then hides, CANCEL keeps the view open and returns false, and any
			// other answer hides the view without saving.
			switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Kernel view is not saved. Do you want to save this data now?")) {
			case SWT.YES:
				saveData();
				break;
			case SWT.CANCEL:
				return false;
			default:
				break;
			}
		} 
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}

	@Override
	public void fillView() {
		// Reads only from viewData, so a caller that wants fresh data replaces viewData first, as
		// the BuilderData listener does.
		KernelData kernelData = viewData.getKernelData();
		// With no kernel chosen (or none left after Undo) the name, description and system data
		// are shown empty.
		view.setKernelName(kernelData!=null ? kernelData.getKernel().getName() : "");
		view.showDescription(viewData.getKernelDescription(), viewData.getKernelResume());
		view.showSystemData(viewData.getKernelSystemData());
		if(kernelData!=null) {
			// As when the kernel is chosen, its parameters can be edited if it has a GUI file.
			if(kernelData.getKernel().getGuiFile() != null){
				view.setKernelParametersEnable();
			}
		} 	
	}

	@Override
	public ViewPart getView() {
		return view;
	}

	@Override
	public void liberateResources() {
		// Removes both listeners added in the constructor, so this controller stops reacting once
		// its view is gone.
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	@Override
	public void resetView() {
		// Records the current state so cancelData can return to it; a second reset without a
		// cancel in between records RESETED itself.
		oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	@Override
	public void saveData() {
		// The save goes through the main controller's command handling rather than writing
		// BuilderData directly.
		SaveKernelDataCommand command = new SaveKernelDataCommand(viewData);
		mainController.handleCommand(command);
		view.setState(EViewState.SAVED);
		// Reports the view's correctness to BuilderData under "Kernel", as judged by
		// KernelViewPolicy.
		BuilderData.getInstance().modifyViewState("Kernel", KernelViewPolicy.isViewCorrect());
	}

	@Override
	public void setView(ViewPart view) {
		// Any ViewPart that is not a KernelView makes this cast throw ClassCastException.
		this.view = (KernelView) view;	

	}

	@Override
	public void verifyViewDataCorrectness() {
		// The only rule checked is that a kernel is chosen; a correct view gets an empty message.
		if(viewData.getKernelData() == null) {
			view.setErrorMessage("Kernel not selected.", EViewCorrectnessState.ERROR);
		}
		else 
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
	}

	/**
	 * Remove um controller
	 * @param id O id do controller a ser removido.
	 */
	public void removeController(String id) {
		// Delegates to the main controller, which owns the registry filled in the constructor.
		mainController.removeController(id);
	}

	@Override
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {

		// Returning to the builder lifts read-only back to SAVED; other states are left as they
		// are.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if(this.view.getState().equals(EViewState.READ_ONLY))
				this.view.setState(EViewState.SAVED);

		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {

			// Entering the simulator first offers to save pending edits, then locks the view as
			// read-only. Any other perspective changes nothing.
			if(view.getState().equals(EViewState.MODIFIED))
				this.view.promptToSaveOnClose();

			this.view.setState(EViewState.READ_ONLY);

		}
	}

	@Override
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {

		// Same rules as perspectiveActivated, applied when the current perspective reports a
		// change.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if(this.view.getState().equals(EViewState.READ_ONLY))
				this.view.setState(EViewState.SAVED);

		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {

			if(this.view.getState().equals(EViewState.MODIFIED))
				this.view.promptToSaveOnClose();

			this.view.setState(EViewState.READ_ONLY);

		}
	}

}
