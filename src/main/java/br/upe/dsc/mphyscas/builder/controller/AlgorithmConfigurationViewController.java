/*
 * Controller for the algorithm configuration view of the builder. It holds a working copy of the
 * user's edits in viewData: which algorithm each kernel task of a block uses, the values of its
 * parameter form, how its algorithm tasks relate to groups and group tasks, and the system data it
 * exposes or requires. Each edit runs a view command directly on viewData, redraws what changed
 * and marks the view MODIFIED. saveData hands viewData to mainController inside a save command and
 * then starts an empty working copy. A BuilderData listener and a perspective listener reset the
 * view on block changes and toggle read-only mode, so setView must be called before any of these
 * run.
 */
package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.command.SaveAlgorithmConfigurationDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.AlgorithmConfigurationView;
import br.upe.dsc.mphyscas.builder.view.command.AddAlgorithmDataExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddAlgorithmDataRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddAlgorithmDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RelateTaskToGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RelateTaskToGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveAlgorithmDataExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveAlgorithmDataRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateAlgorithmDataExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateAlgorithmDataRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.builder.view.policy.AlgorithmConfigurationViewPolicy;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.AlgorithmDescriptionReader;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class AlgorithmConfigurationViewController implements IController,
		IPerspectiveListener
{

	/**
	 * Holds this controller under the view id and runs the save command; removeController also
	 * delegates to it.
	 */
	private MainController mainController;
	/**
	 * Set only through setView; nearly every method draws through it, so it must be set before the
	 * first call, including calls made by the block-change listener.
	 */
	private AlgorithmConfigurationView view;
	/**
	 * Unsaved edits for this view, keyed through AlgorithmData instances. It is replaced by a
	 * fresh instance on save, cancel and block change, which discards anything still in it.
	 */
	private AlgorithmConfigurationViewData viewData;
	/**
	 * State the view had before the last resetView, restored by cancelData. It starts as RESETED,
	 * so a cancel before any reset leaves the view reset.
	 */
	private EViewState oldViewState;

	/**
	 * Kept in a field so liberateResources can unregister this same instance.
	 */
	private IBuilderDataListener controllerListener;

	/**
	 * Constructor
	 */
	public AlgorithmConfigurationViewController(MainController mainController)
	{
		super();
		this.oldViewState = EViewState.RESETED;
		this.mainController = mainController;
		// Registered under this id so other code can reach the controller through mainController.
		this.mainController.putController(
				"MPhyScas.builder.view.algorithmConfiguration", this);
		this.viewData = new AlgorithmConfigurationViewData();

		// Of the BuilderData events this listener receives, only block changes do anything here:
		// they take the algorithm data again from BuilderData (a save, Undo, Redo) and rename
		// block items in the view. Group and quantity-task changes are ignored.
		this.controllerListener = new BuilderDataAdapter() {
			@Override
			public void handleGroupsChanged() {
			}

			@Override
			public void handleBlocksChanged() {
				// resetView must run before viewData is replaced, because it records the current
				// view state in oldViewState for a later cancel.
				resetView();
				// Discards unsaved edits, since they may refer to blocks whose data just changed.
				viewData = new AlgorithmConfigurationViewData();
				updateBlocks();
				verifyViewDataCorrectness();
			}

			@Override
			public void handleQuantityTasksChanged() {
			}
		};

		// Both registrations are undone in liberateResources; without that this controller would
		// keep receiving events after its view is gone.
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}

	/**
	 * Method called on begin by the item selected listener
	 * Fill the view combos with its values
	 * 
	 * @param blockCode
	 * @param taskTag
	 */
	public void fillSelectionAlgorithm(int blockCode, String taskTag)
	{

		Block block = BuilderData.getInstance().getBlock(blockCode);

		// the name of the algorithm
		String selectedAlg = "";

		// get the algorithm name selected by the user last time
		AlgorithmData selectedAlgData = getAlgorithmData(taskTag, blockCode);
		// The last choice comes from viewData, not BuilderData, and is null while no AlgorithmData
		// exists for this kernel task; the combo then opens with nothing selected.
		if (selectedAlgData != null)
		{
			// Combo text is built from code and name, and getCodeFromString reads the code back
			// out of that same text further down.
			selectedAlg = Util.createStringFromNameAndCode(selectedAlgData
					.getAlgorithm().getCode(), selectedAlgData.getAlgorithm()
					.getName());
		}

		// the list of alternatives of algorithms
		List<String> algorithms = new LinkedList<String>();
		for (Algorithm algorithm : block.getAlgorithms())
		{
			algorithms.add(Util.createStringFromNameAndCode(algorithm.getCode(),
					algorithm.getName()));
		}

		// fill the selection algorithm combo and show the description of the
		// last selected algorithm by the user (if present)
		view.fillSelectionAlgorithm(algorithms, selectedAlg);
		// An empty string means no algorithm was chosen yet, so there is no description to show.
		if (!selectedAlg.equals(""))
		{
			int algorithmCode = Util.getCodeFromString(selectedAlg);
			fillAlgorithmDescription(algorithmCode, blockCode);
		}
		else
		{
			view.disposeAlgorithmDescription();
		}
		// The parameter form is drawn in both cases; with no AlgorithmData it is drawn empty.
		drawAlgorithmParameters(blockCode, taskTag);

		// dispose relations
		view.disposeRelations();
	}

	/**
	 * Method called on begin by the item selected listener
	 * Fill the algorithm description text with its value
	 * 
	 * @param algorithmCode
	 */
	public void fillAlgorithmDescription(int algorithmCode, int blockCode)
	{

		Block block = BuilderData.getInstance().getBlock(blockCode);

		Algorithm algorithm = null;
		// Linear search by code; the first algorithm of the block with that code is used.
		for (Algorithm a : block.getAlgorithms())
		{
			if (a.getCode() == algorithmCode)
			{
				algorithm = a;
				break;
			}
		}

		// read the algorithm description
		List<AlgorithmTask> completedDescription = readAlgorithmDescription(Util
				.getStringFromXML(Util.getTmpPath() + algorithm.getName()
						+ "_desc.xml"));

		Map<String, List<AlgorithmTask>> resumedDescription;
		resumedDescription = readResumedAlgorithmDescription(Util
				.getStringFromXML(Util.getTmpPath() + algorithm.getName()
						+ "_desc.xml"));

		// show the description of the target algorithm
		view.showDescription(completedDescription, resumedDescription);

	}

	/**
	 * @param blockCode
	 * @param kernelTaskTagStr
	 * @param algorithmCode
	 */
	public void createAlgorithmData(int blockCode, String kernelTaskTagStr,
			int algorithmCode)
	{

		Block block = BuilderData.getInstance().getBlock(blockCode);
		// Falls back to an empty KernelTask if no tag matches; the loop has no break, so with
		// duplicate tags the last match wins.
		KernelTask kernelTask = new KernelTask();
		// The kernel resume is keyed by the block code as text, e.g. block 3 is looked up with
		// "3".
		for (KernelTask task : BuilderData.getInstance().getKernelData()
				.getKernelResume().get(Integer.toString(blockCode)))
		{
			if (task.getTag().equals(kernelTaskTagStr))
			{
				kernelTask = task;
			}
		}
		// Same fallback as for the kernel task: a new Algorithm when no code matches, the last
		// match otherwise.
		Algorithm algorithm = new Algorithm();
		for (Algorithm alg : block.getAlgorithms())
		{
			if (alg.getCode() == algorithmCode)
			{
				algorithm = alg;
			}
		}

		// The command runs right away on viewData rather than through mainController; only
		// saveData hands a command to mainController.
		AddAlgorithmDataViewCommand command = new AddAlgorithmDataViewCommand(
				viewData, block, kernelTask, algorithm);
		command.execute();
		// MODIFIED is what closeView and the perspective listeners check for unsaved work.
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Draws the parameters form of the algorithm chosen for the kernel task of the block, with the
	 * values of this view data. With no algorithm chosen the form is left empty.
	 */
	public void drawAlgorithmParameters(int blockCode, String taskTag)
	{
		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		if (algorithmData == null)
		{
			view.drawAlgorithmParameters(null, null, blockCode, taskTag);
		}
		else
		{
			// The stored form values belong to this AlgorithmData, so choosing another algorithm
			// for the task gives its own set of values.
			view.drawAlgorithmParameters(algorithmData.getAlgorithm(),
					viewData.getAlgorithmDataProperty(algorithmData), blockCode, taskTag);
		}
	}

	/**
	 * Keeps a value of the parameters form for the algorithm of the kernel task of the block.
	 */
	public void setAlgorithmDataProperty(ComponentData value, int blockCode, String taskTag)
	{
		viewData.setAlgorithmDataProperty(value, getAlgorithmData(taskTag, blockCode));
		// Marked MODIFIED on every value change, even when the value is the same as before.
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * 
	 * @param blockCode
	 * @param taskTag
	 * @param item
	 */
	public void fillDescriptionHelp(Integer blockCode, String taskTag,
			String item)
	{
	}

	/**
	 * 
	 * @param blockCode
	 * @param taskTag
	 * @param item
	 */
	public void fillGroupTaskRelation(Integer blockCode, String taskTag,
			String item)
	{
		// The algorithm task is searched through the whole task tree of the chosen algorithm,
		// children included.
		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		AlgorithmTask algorithmTask = getAlgorithmTask(item, algorithmData
				.getAlgorithmTasks());

		// A group key of -1 marks a task with no group relation. That case, or an unknown tag,
		// clears the relation area. Otherwise every group is offered, with the group and group
		// task already related to the task selected.
		if ((algorithmTask == null) || (algorithmTask.getGroupKey() == -1))
		{
			view.eraseRelationsComposite();

		}
		else
		{
			List<String> groupStr = new LinkedList<String>();
			for (Group group : BuilderData.getInstance().getGroups())
			{
				groupStr.add(Util.createStringFromNameAndCode(group.getId(),
						group.getName()));
			}
			String selectedGroup = "";
			String selectedGroupTask = "";
			List<String> groupTaskStr = new LinkedList<String>();
			// Maps group id to group task id for this algorithm task. It is null when this
			// AlgorithmData has no entry yet, or when the task was never related to a group.
			// Example: {2 -> 5} selects group 2 and group task 5 in the combos.
			Map<Integer, Integer> relations = viewData.getGroupTasksPerAlgorithmTask()
					.containsKey(algorithmData) ? viewData.getGroupTasksPerAlgorithmTask()
					.get(algorithmData).get(algorithmTask) : null;
			if (relations != null)
			{
				// Each pass overwrites the selected group and rebuilds the group task list, so if
				// the map held several groups the last one iterated would be the one shown.
				for (Integer groupId : relations.keySet())
				{
					Group group = BuilderData.getInstance().getGroup(groupId);
					selectedGroup = Util.createStringFromNameAndCode(group.getId(),
							group.getName());
					groupTaskStr = new LinkedList<String>();
					for (IGroupTask iGroupTask : group.getGroupTasks().values())
					{
						// Every group task is cast to GroupTask; any other IGroupTask
						// implementation would throw ClassCastException here.
						GroupTask groupTask = (GroupTask) iGroupTask;
						groupTaskStr.add(Util.createStringFromNameAndCode(groupTask.getId(),
								groupTask.getName()));
						// -1 while no group task is chosen, so none is selected then
						if (groupTask.getId() == relations.get(groupId))
						{
							// The entry just added is the last in the list, so that is the text to
							// select.
							selectedGroupTask = groupTaskStr.get(groupTaskStr.size() - 1);
						}
					}
				}
			}
			// The group combo is drawn before its group task combo, which is filled for the
			// selected group.
			view.drawGroupTaskRelation(groupStr, selectedGroup);
			view.fillGroupTaskCombo(groupTaskStr, selectedGroupTask);
		}
	}

	/**
	 * 
	 * @param blockCode
	 * @param kernelTaskTag
	 * @param algorithmTaskTag
	 * @param groupId
	 */
	public void relateTaskToGroup(int blockCode, String kernelTaskTag,
			String algorithmTaskTag, int groupId)
	{

		AlgorithmData algorithmData = getAlgorithmData(kernelTaskTag,
				blockCode);
		AlgorithmTask algorithmTask = getAlgorithmTask(algorithmTaskTag,
				algorithmData.getAlgorithmTasks());

		RelateTaskToGroupViewCommand command = new RelateTaskToGroupViewCommand(
				viewData, algorithmData, algorithmTask, groupId);
		// Relating to a group is stored first; the group task stays unchosen until
		// relateTaskToGroupTask runs.
		command.execute();

		Group group = BuilderData.getInstance().getGroup(groupId);

		// The group task combo is refilled with the new group's tasks and no selection, because a
		// task of the previous group no longer applies.
		List<String> groupTaskStr = new LinkedList<String>();
		for (IGroupTask iGroupTask : group.getGroupTasks().values())
		{
			GroupTask groupTask = (GroupTask) iGroupTask;
			groupTaskStr.add(Util.createStringFromNameAndCode(groupTask.getId(),
					groupTask.getName()));
		}
		view.fillGroupTaskCombo(groupTaskStr, "");
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * @param blockCode
	 * @param kernelTaskTag
	 * @param algorithmTaskTag
	 * @param groupId
	 * @param groupTaskId
	 */
	public void relateTaskToGroupTask(int blockCode, String kernelTaskTag,
			String algorithmTaskTag, int groupId, int groupTaskId)
	{

		AlgorithmData algorithmData = getAlgorithmData(kernelTaskTag,
				blockCode);
		AlgorithmTask algorithmTask = getAlgorithmTask(algorithmTaskTag,
				algorithmData.getAlgorithmTasks());

		// Stores both ids for the task; the combos are not redrawn here, as they already show the
		// user's pick.
		RelateTaskToGroupTaskViewCommand command = new RelateTaskToGroupTaskViewCommand(
				viewData, algorithmData, algorithmTask, groupId, groupTaskId);
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Searches the task with the given tag, descending into the children.
	 * 
	 * @param taskTag
	 * @param algorithmTasks
	 */
	private AlgorithmTask getAlgorithmTask(String taskTag,
			List<AlgorithmTask> algorithmTasks)
	{

		// Depth-first, pre-order search: a parent whose tag matches is returned before its
		// children are looked at, and the first match in list order wins.
		for (AlgorithmTask algorithmTask : algorithmTasks)
		{

			if (algorithmTask.getTag().equals(taskTag))
			{
				return algorithmTask;
			}
			if (!algorithmTask.getChildren().isEmpty())
			{
				// The children are cast to a List of AlgorithmTask to recurse with the same
				// method.
				AlgorithmTask a = getAlgorithmTask(taskTag, (List<AlgorithmTask>) algorithmTask
						.getChildren());
				if (a != null)
				{
					return a;
				}

			}
		}
		// Null when no task in this subtree has the tag; callers test for it before use.
		return null;
	}

	/**
	 * 
	 * @param algorithmCode
	 */
	public void changeAlgorithmDescription(int algorithmCode, int blockCode)
	{
		// Same as fillAlgorithmDescription: the description is read again from its file on every
		// change.
		fillAlgorithmDescription(algorithmCode, blockCode);
	}

	/**
	 * 
	 * @param algorithmDescription
	 * @return
	 */
	private List<AlgorithmTask> readAlgorithmDescription(
			String algorithmDescription)
	{

		// A new reader per call, so nothing read for an earlier algorithm carries over.
		AlgorithmDescriptionReader reader = new AlgorithmDescriptionReader();
		try
		{
			reader.readAlgorithmDescription(algorithmDescription);
		}
		catch (Exception e)
		{
			// An AssertException is shown as it is; any other failure is wrapped with a message
			// that embeds the whole text passed in.
			if (e instanceof AssertException)
			{
				Assert.showExceptionDlg((AssertException) e);
			}
			else
			{
				Assert
						.showExceptionDlg(new AssertException(
								"an error occurred while trying to load algorithm from the file "
										+ algorithmDescription, e.getMessage()));
			}
		}
		// Returned even after an error has been shown, so the caller still gets whatever the
		// reader holds rather than an exception.
		return reader.getAlgorithmTasks();
	}

	/**
	 * 
	 * @param algorithmDescription
	 * @return
	 */
	private Map<String, List<AlgorithmTask>> readResumedAlgorithmDescription(
			String algorithmDescription)
	{

		AlgorithmDescriptionReader reader = new AlgorithmDescriptionReader();
		try
		{
			reader.readAlgorithmDescription(algorithmDescription);
		}
		catch (Exception e)
		{
			if (e instanceof AssertException)
			{
				Assert.showExceptionDlg((AssertException) e);
			}
			else
			{
				Assert
						.showExceptionDlg(new AssertException(
								"an error occurred while trying to load algorithm from the file "
										+ algorithmDescription, e.getMessage()));
			}
		}
		// Same error handling as readAlgorithmDescription, but it returns the tasks grouped under
		// their string keys.
		return reader.getResumedAlgorithmTasks();
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 */
	public void drawSystemDataParameters(String taskTag, int blockCode)
	{

		// The system data area is drawn first, then the exposed list, then the required list.
		view.drawSystemDataParameters();

		drawExposedSystemData(taskTag, blockCode);

		drawRequiredSystemData(taskTag, blockCode);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 */
	public void drawExposedSystemData(String taskTag, int blockCode)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);

		// the system data that can be exposed
		List<String> canExposeSystemData = new LinkedList<String>();
		// Options are the system data not yet exposed in BuilderData, plus this algorithm's
		// current exposed entries, so current selections stay available. The contains check keeps
		// duplicates out. Example: system data 1 and 2, with 2 already exposed in BuilderData and
		// chosen here, gives both as options.
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData()
				.keySet())
		{
			if (!BuilderData.getInstance().getExposedSystemData().containsKey(
					systemDataKey))
			{
				canExposeSystemData.add(Util.createStringFromNameAndCode(
						systemDataKey, BuilderData.getInstance()
								.getSystemData().get(systemDataKey)));
			}
		}
		for (String exposedData : viewData
				.getExposedSystemDataParameters().get(algorithmData))
		{
			if (!canExposeSystemData.contains(exposedData))
			{
				canExposeSystemData.add(exposedData);
			}
		}
		// Sorted as plain strings on the combo text, not by numeric code.
		Collections.sort(canExposeSystemData);

		// draw combo with options and the selection list
		view.redrawExposedData(viewData
				.getExposedSystemDataParameters().get(algorithmData),
				canExposeSystemData);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 */
	public void drawRequiredSystemData(String taskTag, int blockCode)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);

		// the system data that can be required
		List<String> canRequireSystemData = new LinkedList<String>();
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData()
				.keySet())
		{
			// The inverse filter of the exposed list: only system data already exposed in
			// BuilderData can be required.
			if (BuilderData.getInstance().getExposedSystemData().containsKey(
					systemDataKey))
			{
				canRequireSystemData.add(Util.createStringFromNameAndCode(
						systemDataKey, BuilderData.getInstance()
								.getSystemData().get(systemDataKey)));
			}
		}
		for (String requiredData : viewData
				.getRequiredSystemDataParameters().get(algorithmData))
		{
			if (!canRequireSystemData.contains(requiredData))
			{
				canRequireSystemData.add(requiredData);
			}
		}
		Collections.sort(canRequireSystemData);
		// The raw List cast lets the required list be passed to the view unchanged.
		view.redrawRequiredData((List) viewData
				.getRequiredSystemDataParameters().get(algorithmData),
				canRequireSystemData);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 * @param selectedSystemDataName
	 */
	public void addExposedSystemData(String taskTag, int blockCode,
			String selectedSystemDataName)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		// The options are rebuilt inline after the command, using the same rules as
		// drawExposedSystemData, so the just-added entry is included.
		AddAlgorithmDataExposedSystemDataViewCommand command = new AddAlgorithmDataExposedSystemDataViewCommand(
				viewData, algorithmData, selectedSystemDataName);
		command.execute();

		// the system data that can be exposed
		List<String> canExposeSystemData = new LinkedList<String>();
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData()
				.keySet())
		{
			if (!BuilderData.getInstance().getExposedSystemData().containsKey(
					systemDataKey))
			{
				canExposeSystemData.add(Util.createStringFromNameAndCode(
						systemDataKey, BuilderData.getInstance()
								.getSystemData().get(systemDataKey)));
			}
		}
		for (String exposedData : viewData
				.getExposedSystemDataParameters().get(algorithmData))
		{
			if (!canExposeSystemData.contains(exposedData))
			{
				canExposeSystemData.add(exposedData);
			}
		}
		Collections.sort(canExposeSystemData);

		// draw combo with options and the selection list
		view.redrawExposedData(viewData
				.getExposedSystemDataParameters().get(algorithmData),
				canExposeSystemData);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 * @param index
	 */
	public void removeExposedSystemData(String taskTag, int blockCode,
			int index)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		// The index is a position in this algorithm's exposed list; after removal the whole list
		// and its options are drawn again.
		RemoveAlgorithmDataExposedSystemDataViewCommand command = new RemoveAlgorithmDataExposedSystemDataViewCommand(
				viewData, algorithmData, index);
		command.execute();

		drawExposedSystemData(taskTag, blockCode);

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 * @param index
	 * @param selectedSystemData
	 */
	public void updateExposedSystemData(String taskTag, int blockCode,
			int index, String selectedSystemData)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		UpdateAlgorithmDataExposedSystemDataViewCommand command = new UpdateAlgorithmDataExposedSystemDataViewCommand(
				viewData, algorithmData, index, selectedSystemData);
		// Replaces the entry at the index; no redraw follows, so the view keeps what the user
		// selected.
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 * @param selectedSystemDataName
	 */
	public void addRequiredSystemData(String taskTag, int blockCode,
			String selectedSystemDataName)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		// After adding, the options are rebuilt inline with the same rules as
		// drawRequiredSystemData.
		AddAlgorithmDataRequiredSystemDataViewCommand command = new AddAlgorithmDataRequiredSystemDataViewCommand(
				viewData, algorithmData, selectedSystemDataName);
		command.execute();

		// the system data that can be required
		List<String> canRequireSystemData = new LinkedList<String>();
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData()
				.keySet())
		{
			if (BuilderData.getInstance().getExposedSystemData().containsKey(
					systemDataKey))
			{
				canRequireSystemData.add(Util.createStringFromNameAndCode(
						systemDataKey, BuilderData.getInstance()
								.getSystemData().get(systemDataKey)));
			}
		}
		for (String requiredData : viewData
				.getRequiredSystemDataParameters().get(algorithmData))
		{
			if (!canRequireSystemData.contains(requiredData))
			{
				canRequireSystemData.add(requiredData);
			}
		}
		Collections.sort(canRequireSystemData);

		// draw combo with options and the selection list
		view.redrawRequiredData(viewData
				.getRequiredSystemDataParameters().get(algorithmData),
				canRequireSystemData);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 * @param index
	 */
	public void removeRequiredSystemData(String taskTag, int blockCode,
			int index)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		// Removes by position in this algorithm's required list, then redraws that list.
		RemoveAlgorithmDataRequiredSystemDataViewCommand command = new RemoveAlgorithmDataRequiredSystemDataViewCommand(
				viewData, algorithmData, index);
		command.execute();

		drawRequiredSystemData(taskTag, blockCode);

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 * @param index
	 * @param selectedSystemData
	 */
	public void updateRequiredSystemData(String taskTag, int blockCode,
			int index, String selectedSystemData)
	{

		AlgorithmData algorithmData = getAlgorithmData(taskTag, blockCode);
		UpdateAlgorithmDataRequiredSystemDataViewCommand command = new UpdateAlgorithmDataRequiredSystemDataViewCommand(
				viewData, algorithmData, index, selectedSystemData);
		// Replaces the entry at the index without a redraw, like updateExposedSystemData.
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * 
	 * @param taskTag
	 * @param blockCode
	 * @return
	 */
	public AlgorithmData getAlgorithmData(String taskTag, int blockCode)
	{
		// AlgorithmData is kept per block code; this returns the first entry whose kernel task tag
		// matches, or null when the task has no chosen algorithm yet.
		for (AlgorithmData algData : viewData
				.getAlgorithmsData().get(blockCode))
		{
			if (algData.getKernelTask().getTag().equals(taskTag))
			{
				return algData;
			}
		}
		return null;
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
	 */
	@Override
	public void cancelData()
	{
		// The old id is read before viewData is discarded, then set back as the next id, so ids
		// handed out during the cancelled edits are given out again.
		int oldAlgDataId = viewData.getOldAlgDataId();
		viewData = new AlgorithmConfigurationViewData();
		AlgorithmConfigurationViewData.setNextAlgDataId(oldAlgDataId);
		// Restores the state recorded by the last resetView.
		view.setState(oldViewState);
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	@Override
	public boolean closeView()
	{

		// the algorithm configuration was modified, prompt user to save changes
		if (view.getState().equals(EViewState.MODIFIED))
		{
			// YES saves and then closes. CANCEL aborts and returns false. Any other answer closes
			// without saving and leaves viewData as it is.
			int value = Assert
					.showMessageBox(
							"MPhyScas",
							"The data inserted in the Algorithm Configuration view is not "
									+ "saved. Do you want to save this data now?");
			switch (value)
			{
			case SWT.YES:
				// the user want to save; do it
				saveData();
				break;
			// the user want to cancel the operation of closing the view
			case SWT.CANCEL:
				return false;
			// the user don't want to save; close the view directly
			default:
				break;
			}
		}
		// Hiding the view is done here for every path that gets this far, saved or not.
		this.getView().getViewSite().getPage().hideView(this.getView());
		return true;
	}

	/**
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
	 */
	@Override
	public void fillView()
	{

		// Builds the tree of blocks and their kernel tasks. Each block key of the kernel resume is
		// parsed back to an int to fetch the block, and each task becomes "tag : description".
		// Example: key "3" for block 3 gives one tree node with one line per kernel task of that
		// block.
		Map<String, List<KernelTask>> kernelResume = BuilderData.getInstance()
				.getKernelData().getKernelResume();
		HashMap<String, List<String>> tags = new HashMap<String, List<String>>(0);
		for (String str : kernelResume.keySet())
		{
			Block block = BuilderData.getInstance().getBlock(
					Integer.parseInt(str));
			String blockStr = Util.createStringFromNameAndCode(block.getId(),
					block.getName());
			List<String> list = new LinkedList<String>();
			for (KernelTask task : kernelResume.get(str))
			{
				String tag = task.getTag() + " : " + task.getDescription();
				list.add(tag);
			}
			tags.put(blockStr, list);
		}
		view.fillBlockTagsTree(tags);
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#getView()
	 */
	@Override
	public ViewPart getView()
	{
		return this.view;
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
	 */
	@Override
	public void liberateResources()
	{
		// Undoes both registrations made in the constructor; it reaches the window through the
		// view's site, so the view must still be set.
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
	 */
	@Override
	public void resetView()
	{
		// The state is saved before being overwritten, so cancelData can bring it back.
		this.oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#saveData()
	 */
	@Override
	public void saveData()
	{

		SaveAlgorithmConfigurationDataCommand command;
		command = new SaveAlgorithmConfigurationDataCommand(this.viewData);
		// The save command goes through mainController; afterwards viewData is replaced, so later
		// edits start from an empty working copy.
		mainController.handleCommand(command);
		viewData = new AlgorithmConfigurationViewData();
		view.setState(EViewState.SAVED);
		// BuilderData is told, under this view's name, whether the policy now finds the
		// configuration correct.
		BuilderData.getInstance().modifyViewState("Algorithm Configuration",
				AlgorithmConfigurationViewPolicy.isViewCorrect());
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#setView
	 */
	@Override
	public void setView(ViewPart view)
	{
		// Any ViewPart other than AlgorithmConfigurationView throws ClassCastException here.
		this.view = (AlgorithmConfigurationView) view;
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController
	 */
	@Override
	public void verifyViewDataCorrectness()
	{
	}

	/**
	 * @param id
	 */
	public void removeController(String id)
	{
		this.mainController.removeController(id);
	}

	/**
	 * Renames each block item in the tree to the block's current name, matched by block id.
	 */
	private void updateBlocks()
	{
		for (Block block : BuilderData.getInstance().getBlocks())
		{
			this.view.updateNameOfItem(AlgorithmConfigurationView.BLOCK_LEVEL, 
					block.getId(), block.getName());
		}
		
	}


	/**
	 * @see org.eclipse.ui.IPerspectiveListener
	 */
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective)
	{

		// In the builder perspective, read-only is lifted to SAVED and any other state is kept. In
		// the simulator perspective, unsaved edits prompt a save on close and the view turns
		// read-only in every case. Other perspectives change nothing.
		if (BuilderPerspective.ID.equals(perspective.getId()))
		{

			if (view.getState().equals(EViewState.READ_ONLY))
			{
				view.setState(EViewState.SAVED);
			}

		}
		else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId()))
		{

			if (view.getState().equals(EViewState.MODIFIED))
			{
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		}
	}

	/**
	 * @see IPerspectiveListener
	 */
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId)
	{
		// Same rules as perspectiveActivated, so the view state also follows changes made within a
		// perspective.
		if (BuilderPerspective.ID.equals(perspective.getId()))
		{
			if (view.getState().equals(EViewState.READ_ONLY))
			{
				view.setState(EViewState.SAVED);
			}
		}
		else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId()))
		{

			if (view.getState().equals(EViewState.MODIFIED))
			{
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		}
	}

}
