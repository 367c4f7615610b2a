package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.kernel.Kernel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for controlling which Block and KernelTask elements should be
 * displayed on the screen
 */
public class KernelViewData_copy {

	private KernelData kernelData;
	
	private Map<Integer, Block> blocks;
	
	private Map<Integer, ComponentData> kernelProperties;

	/**
	 * Simple constructor
	 */
	public KernelViewData_copy() {
		kernelData = BuilderData.getInstance().getKernelData(); 
		
		kernelProperties = new HashMap<Integer, ComponentData>();
		
		blocks = new HashMap<Integer, Block>();
		// Blocks are keyed by id, and a repeated id keeps the last block.
		for (Block b : BuilderData.getInstance().getBlocks()) {
			blocks.put(b.getId(), b);
                }
	}
	
	/**
	 * Returns the KernelData builder model object 
	 * @return kernelData
	 */
	public KernelData getKernelData() {
		return kernelData;
	}
	
	/**
	 * Configures the kernel object
	 * @param kernel
	 */
	public void setKernel(Kernel kernel) {
		// Replaces the kernel data and rebuilds every block from scratch, so blocks loaded in the
		// constructor are discarded. Kernel properties are kept.
		kernelData = new KernelData(kernel);
		
		// Creates one default block per kernel block
		blocks = new HashMap<Integer, Block>();
		
		// Block codes run from 0 to getNumberOfBlocks() - 1. For example, 3 blocks give keys 0, 1,
		// 2 named "Block 0" to "Block 2". A kernel with no blocks leaves the map empty.
		for (int blockCode = 0; blockCode < kernel.getNumberOfBlocks(); blockCode++) {
			blocks.put(blockCode, new Block(blockCode, "Block " + blockCode));
		}
	}

	/**
	 * Adds a component property to the map
	 * @param componentData
	 */
	public void setKernelProperty(ComponentData componentData) {
		// Properties are keyed by component code, so a second property with the same code replaces
		// the first.
		kernelProperties.put(componentData.getComponentCode(), componentData);
	}
	
	/**
	 * Returns the list of blocks
	 * @return list of blocks
	 */
	public Map<Integer, Block> getBlocks() {
		return blocks;
	}
	
	/**
	 * Returns the kernel properties mapped by component code
	 * @return kernel properties
	 */
	public Map<Integer, ComponentData> getKernelProperties() {
		return kernelProperties;
	}

	/**
	 * Sets the kernel aggregation results
	 * @param kernelResume
	 */
	public void setKernelResume(HashMap<String, List<KernelTask>> kernelResume) {
		// Writes into whichever KernelData is current, which is the new one after setKernel.
		this.kernelData.setKernelResume(kernelResume);
	}
	
}
