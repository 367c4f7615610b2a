package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.kernel.Kernel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @class KernelViewData.
 * 
 *        This class works as a view for all kernel´s information showed in
 *        Advanced Model Properties. It implements and has getter & setter of
 *        all kernel´s data.
 * 
 */
public class KernelViewData {
	/**
	 * Kernel´s data.
	 */
	private KernelData kernelData;

	/**
	 * Kernel´s tasks of execution.
	 */
	private List<KernelTask> kernelDescription;

	/**
	 * Kernel Resume.
	 */
	private HashMap<String, List<KernelTask>> kernelResume;

	/**
	 * System data from kernel.
	 */
	private HashMap<Integer, String> kernelSystemData;

	/**
	 * Blocks from kernel.
	 */
	private Map<Integer, Block> kernelBlocks;

	/**
	 * Kernel properties by component code.
	 */
	private Map<Integer, ComponentData> kernelProperties;

	/**
	 * List of exposed system data parameters.
	 */
	private List<String> exposedSystemDataParameters;

	/**
	 * List of required system data parameters.
	 */
	private List<String> requiredSystemDataParameters;

	/**
	 * Constructor.
	 */
	public KernelViewData() {
		// Defaults are set first so every getter returns an empty collection rather than null when
		// BuilderData has no kernel data.
		this.kernelData = BuilderData.getInstance().getKernelData();
		this.kernelProperties = new HashMap<Integer, ComponentData>();
		this.kernelBlocks = new HashMap<Integer, Block>();
		this.kernelDescription = new LinkedList<KernelTask>();
		this.kernelResume = new HashMap<String, List<KernelTask>>(0);
		this.kernelSystemData = new HashMap<Integer, String>(0);
		this.exposedSystemDataParameters = new LinkedList<String>();
		this.requiredSystemDataParameters = new LinkedList<String>();

		if (this.kernelData != null) {
			for (Block block : BuilderData.getInstance().getBlocks()) {
				this.kernelBlocks.put(block.getId(), block);
			}

			// With kernel data, these fields hold the collections returned by KernelData, stored
			// as returned with no copy made here. The system data lists are copies, so the add,
			// remove and set methods below reach KernelData only on save.
			this.kernelDescription = this.kernelData.getKernelTasks();
			this.kernelResume = this.kernelData.getKernelResume();
			this.kernelSystemData = this.kernelData.getKernelSystemData();

			this.kernelProperties = this.kernelData.getListComponentData();

			this.exposedSystemDataParameters = new LinkedList<String>(this.kernelData
					.getExposedSystemDataParameters());
			this.requiredSystemDataParameters = new LinkedList<String>(this.kernelData
					.getRequiredSystemDataParameters());
		}

		// Runs whether or not kernel data exists, so kernelBlocks always holds every builder block
		// keyed by its id; a put with the same id replaces the earlier entry.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			this.kernelBlocks.put(block.getId(), block);
		}
	}

	/**
	 * Add a system data´s name into the list of exposed system data
	 * (parameters).
	 * 
	 * @param systemDataName
	 *            name of the system data to add
	 */
	public void addExposedSystemData(String systemDataName) {
		this.exposedSystemDataParameters.add(systemDataName);
	}

	/**
	 * Remove a system data from the list of exposed system data (parameters).
	 * 
	 * @param index
	 *            index of the system data to remove in the list of exposed
	 *            system data.
	 */
	public void removeExposedSystemData(int index) {
		// The int argument selects removal by position; an index outside the list throws
		// IndexOutOfBoundsException. The set methods and the required list follow the same rule.
		this.exposedSystemDataParameters.remove(index);
	}

	/**
	 * Set the definition of a exposed systemData.
	 * 
	 * @param index
	 *            index of the system data to be modificated in the list of
	 *            exposed system data
	 * @param definition
	 *            definition of the exposed system data
	 */
	public void setExposedDataDefinition(int index, String definition) {
		this.exposedSystemDataParameters.set(index, definition);
	}

	/********** Required System Data ***********/

	/**
	 * Add a system data´s name into the list of required system data
	 * (parameters).
	 * 
	 * @param systemDataName
	 *            name of the system data to add
	 */
	public void addRequiredSystemData(String systemDataName) {
		this.requiredSystemDataParameters.add(systemDataName);
	}

	/**
	 * Remove a system data from the list of required system data (parameters).
	 * 
	 * @param index
	 *            index of the system data to remove in the list of required
	 *            system data.
	 */
	public void removeRequiredSystemData(int index) {
		this.requiredSystemDataParameters.remove(index);
	}

	/**
	 * Set the definition of a required systemData.
	 * 
	 * @param index
	 *            index of the system data to be modificated in the list of
	 *            required system data
	 * @param definition
	 *            definition of the required system data
	 */
	public void setRequiredDataDefinition(int index, String definition) {
		this.requiredSystemDataParameters.set(index, definition);
	}

	/**
	 * Get KernelData.
	 * 
	 * @return kernelData
	 */
	public KernelData getKernelData() {
		return kernelData;
	}

	/**
	 * Set the kernel and create one block for each of its blocks.
	 * 
	 * @param kernel
	 *            the kernel to set
	 */
	public void setKernel(Kernel kernel) {
		// Replaces the blocks with new placeholders numbered from 0: a kernel with 3 blocks gives
		// ids 0, 1 and 2 named "Block 0" to "Block 2". The properties are the new kernel's, which
		// setKernelProperty writes into. Description, resume, system data and parameter lists
		// keep their current values.
		this.kernelData = new KernelData(kernel);
		this.kernelProperties = this.kernelData.getListComponentData();
		this.kernelBlocks = new HashMap<Integer, Block>();
		for (int blockCode = 0; blockCode < kernel.getNumberOfBlocks(); blockCode++) {
			this.kernelBlocks.put(blockCode, new Block(blockCode, "Block "
					+ blockCode));
		}
	}

	/**
	 * Set a kernel property, keyed by its component code.
	 * 
	 * @param value
	 *            the property to set
	 */
	public void setKernelProperty(ComponentData value) {
		// Properties are keyed by component code, so a second value with the same code replaces
		// the first. A null value throws NullPointerException.
		this.kernelProperties.put(value.getComponentCode(), value);
	}

	/**
	 * Get the kernel´s blocks.
	 * 
	 * @return blocks
	 */
	public Map<Integer, Block> getBlocks() {
		return this.kernelBlocks;
	}

	/**
	 * Get the kernel properties.
	 * 
	 * @return kernelProperties
	 */
	public Map<Integer, ComponentData> getKernelProperties() {
		return this.kernelProperties;
	}

	/**
	 * Get Kernel Description List.
	 * 
	 * @return Kernel Description List
	 */
	public List<KernelTask> getKernelDescription() {
		return kernelDescription;
	}

	/**
	 * Set a new List of Kernel Tasks.
	 * 
	 * @param value
	 *            KernelTask List to set
	 */
	public void setKernelDescription(List<KernelTask> value) {
		// The given list is stored as is, so later changes to it by the caller show here. The
		// resume and system data setters work the same way.
		this.kernelDescription = value;
	}

	/**
	 * Get Kernel´s Resume.
	 * 
	 * @return Kernel´s Resume
	 */
	public HashMap<String, List<KernelTask>> getKernelResume() {
		return kernelResume;
	}

	/**
	 * Set a new List of Kernel Resume.
	 * 
	 * @param value
	 *            KernelResume List to set
	 */
	public void setKernelResume(HashMap<String, List<KernelTask>> value) {
		this.kernelResume = value;
	}

	/**
	 * Get Kernel´s System Data.
	 * 
	 * @return Kernel´s Kernel System Data
	 */
	public HashMap<Integer, String> getKernelSystemData() {
		return kernelSystemData;
	}

	/**
	 * Set a new List of Kernel System Data.
	 * 
	 * @param value
	 *            Kernel System Data List to set
	 */
	public void setKernelSystemData(HashMap<Integer, String> value) {
		this.kernelSystemData = value;
	}

	/**
	 * Kernel´s list of exposed system data parameters.
	 * 
	 * @return a list of string with system data´s names
	 */
	public List<String> getExposedSystemDataParameters() {
		return this.exposedSystemDataParameters;
	}

	/**
	 * Kernel´s list of required system data parameters.
	 * 
	 * @return a list of string with system data´s names
	 */
	public List<String> getRequiredSystemDataParameters() {
		return this.requiredSystemDataParameters;
	}
}
