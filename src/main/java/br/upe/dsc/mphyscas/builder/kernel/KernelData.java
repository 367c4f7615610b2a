/*
 * Wraps a Kernel with the builder-side data gathered about it: its task list, system data, a task
 * resume keyed by string, the GUI component data, and the exposed and required System Data
 * parameter names. Only the constructor has behavior. Every other member stores or returns a
 * field, and the getters hand back the stored collections themselves, so callers that change them
 * change this object.
 */
package br.upe.dsc.mphyscas.builder.kernel;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.util.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KernelData {
	
	private Kernel kernel;
	/**
	 * These three fields stay null until their setters are called, because the constructor never
	 * assigns them.
	 */
	private List<KernelTask> kernelTasks;
	private HashMap<Integer, String> kernelSystemData;
	private HashMap<String, List<KernelTask>> kernelResume;
	
	/**
	 * Contains the component data of the Kernel GUI
	 */
	private Map<Integer, ComponentData> listComponentData = new HashMap<Integer, ComponentData>();
	
	/**
	 * Contains the exposed parameters of the System Data
	 */
	private List<String> exposedSystemDataParameters;
	
	/**
	 * Contains the required parameters of the System Data
	 */
	private List<String> requiredSystemDataParameters;

	/**
	 * The kernel description is written to tmp/kernel0_desc.xml, which the kernel views read. If
	 * the kernel has a GUI file, it is written to a temporary file and parsed into component
	 * data. Otherwise the component map stays empty.
	 */
	public KernelData(Kernel kern){
		this.kernel = kern;
		// When the description is null nothing is written, so any earlier kernel0_desc.xml is left
		// as it was.
		if (this.kernel.getKernelDescription() != null) {
			Util.writeFile(Util.getTmpPath() + "kernel0_desc.xml", kern.getKernelDescription());
		}
		if (this.kernel.getGuiFile() != null) {
			try {
				// Every instance uses this same fixed path, so each kernel with a GUI file
				// overwrites the previous file before it is parsed.
				String filePath = Util.getTmpPath() + "kernel0_gui.xml";
				Util.writeFile(filePath, kern.getGuiFile());

				Builder b = new Builder(filePath);
				// Replaces the empty map from the field initializer with the map the Builder
				// parsed from the file just written.
				listComponentData = b.getListComponentData();
			} catch (GUIGeneratorException e) {
				// If parsing fails, the error is shown in a dialog and construction continues with
				// the empty component map.
				Assert.showExceptionDlg(new AssertException(
						"Error on loading the parameters of the kernel.", e
								.getMessage()));
			}
		}
		
		// These lists are created after the GUI step, so both are empty and non-null even when
		// parsing failed.
		exposedSystemDataParameters = new LinkedList<String>();
		requiredSystemDataParameters = new LinkedList<String>();
	}
	
	public Kernel getKernel() {
		return kernel;
	}

	public void setKernel(Kernel kernel) {
		this.kernel = kernel;
	}
	
	public Map<Integer, ComponentData> getListComponentData() {
		return listComponentData;
	}

	public void setListComponentData(Map<Integer, ComponentData> listComponentData) {
		this.listComponentData = listComponentData;
	}
	
	public List<KernelTask> getKernelTasks() {
		return kernelTasks;
	}

	public void setKernelTasks(List<KernelTask> kernelTask) {
		this.kernelTasks = kernelTask;
	}

	public HashMap<Integer, String> getKernelSystemData() {
		return kernelSystemData;
	}

	public void setKernelSystemData(HashMap<Integer, String> kernelSystemData) {
		this.kernelSystemData = kernelSystemData;
	}
	
	public HashMap<String, List<KernelTask>> getKernelResume() {
		return kernelResume;
	}

	public void setKernelResume(HashMap<String, List<KernelTask>> kernelResume) {
		this.kernelResume = kernelResume;
	}

	public List<String> getExposedSystemDataParameters() {
		return exposedSystemDataParameters;
	}

	public void setExposedSystemDataParameters(
			List<String> exposedSystemDataParameters) {
		this.exposedSystemDataParameters = exposedSystemDataParameters;
	}

	public List<String> getRequiredSystemDataParameters() {
		return requiredSystemDataParameters;
	}

	public void setRequiredSystemDataParameters(
			List<String> requiredSystemDataParameters) {
		this.requiredSystemDataParameters = requiredSystemDataParameters;
	}
	
}
