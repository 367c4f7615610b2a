package br.upe.dsc.mphyscas.builder.algorithm;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.AlgorithmDescriptionReader;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that represents an algorithm whose tasks are loaded from its
 * description file. This class wraps an Algorithm object.
 *
 */
public class AlgorithmData {

	/**
	 * The wrapped algorithm. Its name selects the description file and its GUI file, if any,
	 * supplies the component data. Both are read only in the constructor, so replacing the
	 * algorithm through setAlgorithm reloads neither.
	 */
	private Algorithm algorithm;

	// The ID for this specific algorithm data.
	private int id;

	// The kernel task of this algorithm.
	private KernelTask kernelTask;

	// A set of algorithm tasks that was loaded from the
	// algorithm description file.
	private List<AlgorithmTask> algorithmTasks;

	// A list of properties for the GUI file, if any.
	private Map<Integer, ComponentData> listComponentData;

	// A map containing 0..* group tasks elements, located by name.
	private Map<String, Map<Integer, IGroupTask>> groupTasks;

	// List of system data this algorithm exposes.
	private List<String> exposedSystemData;

	// List of system data this algorithm requires.
	private List<String> requiredSystemData;

	/**
	 * Default constructor.
	 * 
	 * @param algorithm
	 *            the Algorithm object that is wrapped by this class.
	 * @param id
	 *            the ID for this specific algorithm data.
	 */
	public AlgorithmData(Algorithm algorithm, int id) {

		this.algorithm = algorithm;
		this.id = id;

		// Tasks are read when the object is built, from the description written to the temporary
		// path. An algorithm named "heat" reads getTmpPath() + "heat_desc.xml". A read error only
		// shows a dialog, so construction still completes.
		if (algorithm.getAlgorithmDescription() != null) {
			Util.writeFile(Util.getTmpPath() + algorithm.getName() + "_desc.xml", algorithm.getAlgorithmDescription());
		}
		this.algorithmTasks = readAlgorithmDescription(Util
				.getStringFromXML(Util.getTmpPath() + algorithm.getName()
						+ "_desc." + "xml"));

		// groupTasks starts empty. kernelTask and the exposed and required system data lists stay
		// null until their setters are called.
		groupTasks = new HashMap<String, Map<Integer, IGroupTask>>(0);
		// Starts as an empty map, so it stays empty rather than null when there is no GUI file or
		// the builder throws.
		listComponentData = new HashMap<Integer, ComponentData>();

		// Without a GUI file, no parameters are loaded. The GUI file is written to the temporary
		// path and parsed from there.
		if (this.algorithm.getGuiFile() != null) {
			try {
				Builder b = new Builder(algorithm.writeGuiFile());
				listComponentData = b.getListComponentData();
			} catch (GUIGeneratorException e) {
				// The error is shown and not rethrown, and listComponentData keeps the empty map
				// assigned above.
				Assert.showExceptionDlg(new AssertException(
						"Error on loading the parameters of the algorithm.",
						e.getMessage()));
			}

		}

	}

	/**
	 * Helper method to read the algorithm description file and extract the
	 * algorithm tasks from the file.
	 * 
	 * @param algorithmDescription
	 *            a <code>String<code/> containing some XML data for the
	 *            algorithm descriptions file.
	 * @return a <code>List<code/> containing all AlgorithmTask elements that
	 *         could be found in the algorithm description file.
	 * 
	 */
	private List<AlgorithmTask> readAlgorithmDescription(
			String algorithmDescription) {

		// Use the helper class to read the algorithm description.
		AlgorithmDescriptionReader algorithmDescriptionReader = new AlgorithmDescriptionReader();
		// No exception from the reader leaves this method. Every one ends in a dialog, and the
		// caller still gets whatever task list the reader holds.
		try {

			algorithmDescriptionReader
					.readAlgorithmDescription(algorithmDescription);

		}

		// Show an error caught while reading from the XML file, if any.
		catch (final Exception xmlException) {
			// An AssertException is shown as it is. Any other exception is wrapped, and the whole
			// description string passed in becomes part of its message.
			if (xmlException instanceof AssertException) {
				Assert.showExceptionDlg((AssertException) xmlException);
			} else {
				Assert.showExceptionDlg(new AssertException(
						"an error occurred while trying to load algorithm from the file "
								+ algorithmDescription, xmlException
								.getMessage()));
			}

		}

		// Return the algorithm tasks that were read.
		return algorithmDescriptionReader.getAlgorithmTasks();

	}

	/**
	 * Gets the algorithm object that is being wrapped by this class.
	 * 
	 * @return the algorithm.
	 */
	public Algorithm getAlgorithm() {
		return algorithm;
	}

	/**
	 * Set the algorithm object that is being wrapped by this class.
	 * 
	 * @param algorithm
	 *            the algorithm object that is being wrapped by this class.
	 */
	public void setAlgorithm(Algorithm algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * @return the listComponentData
	 */
	public Map<Integer, ComponentData> getListComponentData() {
		return listComponentData;
	}

	/**
	 * @param listComponentData
	 *            the listComponentData to set
	 */
	public void setListComponentData(
			Map<Integer, ComponentData> listComponentData) {
		this.listComponentData = listComponentData;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the kernelTask
	 */
	public KernelTask getKernelTask() {
		return kernelTask;
	}

	/**
	 * @param kernelTask
	 *            the kernelTask to set
	 */
	public void setKernelTask(KernelTask kernelTask) {
		this.kernelTask = kernelTask;
	}

	/**
	 * @return the algorithmTasks
	 */
	public List<AlgorithmTask> getAlgorithmTasks() {
		return algorithmTasks;
	}

	/**
	 * @param algorithmTasks
	 *            the algorithmTasks to set
	 */
	public void setAlgorithmTasks(List<AlgorithmTask> algorithmTasks) {
		this.algorithmTasks = algorithmTasks;
	}

	/**
	 * @return the groupTasks
	 */
	public Map<String, Map<Integer, IGroupTask>> getGroupTasks() {
		return groupTasks;
	}

	/**
	 * @param groupTasks
	 *            the groupTasks to set
	 */
	public void setQuantityTasks(Map<String, Map<Integer, IGroupTask>> groupTasks) {
		// Despite its name, this is the only setter that replaces groupTasks.
		this.groupTasks = groupTasks;
	}

	/**
	 * Gets the list of system data this algorithm exposes.
	 * 
	 * @return the exposedSystemData.
	 */
	public List<String> getExposedSystemData() {
		return exposedSystemData;
	}

	/**
	 * Set the list of system data this algorithm exposes.
	 * 
	 * @param exposedSystemData
	 *            the new list of system data this algorithm exposes.
	 */
	public void setExposedSystemData(List<String> exposedSystemData) {
		this.exposedSystemData = exposedSystemData;
	}

	/**
	 * Gets the list of system data this algorithm requires.
	 * 
	 * @return the requiredSystemData.
	 */
	public List<String> getRequiredSystemData() {
		return requiredSystemData;
	}

	/**
	 * Set the list of system data this algorithm requires.
	 * 
	 * @param requiredSystemData
	 *            the new list of system data this algorithm requires.
	 */
	public void setRequiredSystemData(List<String> requiredSystemData) {
		this.requiredSystemData = requiredSystemData;
	}

}
