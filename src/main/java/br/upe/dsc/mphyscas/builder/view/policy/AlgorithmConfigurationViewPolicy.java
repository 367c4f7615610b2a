/*
 * Decides whether the algorithm configuration view may open and grades its contents, reading
 * everything from the BuilderData singleton. Opening needs at least one block and at least one
 * group task. The view is ERROR if the number of algorithm data across all blocks differs from the
 * number of kernel tasks, or if any algorithm data holds an empty component data entry. Otherwise
 * it is CORRECT.
 */
package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

import java.util.List;

public class AlgorithmConfigurationViewPolicy {

	/**
	 * Can the view open?
	 * @return true if the view can open, false otherwise.
	 */
	public static boolean canViewOpen() {
		boolean result = true;
		if(BuilderData.getInstance().getBlocks().isEmpty())
			result = false;
		if(BuilderData.getInstance().getGroupTasks().isEmpty())
			result = false;
		return result;
	}
	
	/**
	 * Is the view correct?
	 * @return the state of the view
	 */
	public static EViewCorrectnessState isViewCorrect() {
		if(existKernelTasksWithoutAlgorithmData())
			return EViewCorrectnessState.ERROR;
		if(existAlgorithmsDataWithEmptyParameters())
			return EViewCorrectnessState.ERROR;
		return EViewCorrectnessState.CORRECT;
	}
	
	/*
	 * private methods
	 */
	
	/**
	 * exist some kernel task without algorithm data?
	 */
	private static boolean existKernelTasksWithoutAlgorithmData() {
		boolean result = false;
		int algorithmsDataSize = 0;
		for(Block block : BuilderData.getInstance().getBlocks())
			algorithmsDataSize += block.getAlgorithmsData().size();
		int kernelTasksSize = 0;
		// Adds up the task lists over every kernel resume value. For example, lists of 3 and 2
		// tasks give 5, which must equal the total algorithm data summed over all blocks. Only the
		// totals are compared, so which task each algorithm data belongs to is never checked.
		for(List<KernelTask> tasks : BuilderData.getInstance().getKernelData().getKernelResume().values())
			kernelTasksSize += tasks.size();
		if(kernelTasksSize != algorithmsDataSize)
			result = true;
		return result;
	}
	
	
	private static boolean existAlgorithmsDataWithEmptyParameters() {
		boolean result = false;
		for(Block block : BuilderData.getInstance().getBlocks()) {
			for(AlgorithmData algorithmData : block.getAlgorithmsData()) {
				for(ComponentData componentData : algorithmData.getListComponentData().values()) {
					if(componentData.isEmpty()) {
						result = true;
						// This break leaves only the component loop; the block and algorithm loops
						// keep running, but result stays true once set.
						break;
					}
				}
			}
		}
		return result;
	}
	
	
}
