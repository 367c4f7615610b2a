package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.Iterator;

/**
 * Rules for the blocks view, plus the checks run before removing a block's relation to a state or
 * an algorithm. Each message lives in a static field and is read back through its getter.
 */
public class BlocksViewPolicy {
	
	/**
	 * A message notifying the user about the unsafe removal of a block state relation
	 */
	private static StringBuffer unsafeBlockStateRelationRemoveMsg;
	
	/**
	 * A message notifying the user about the unsafe removal of a block algorithm relation
	 */
	private static StringBuffer unsafeBlockAlgorithmRelationRemoveMsg;
	
	/**
	 * Can the view open?
	 * @return true if the view can open, false otherwise.
	 */
	public static boolean canViewOpen() {
		if(BuilderData.getInstance().getKernelData() != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Is the view correct?
	 * @return the state of the view
	 */
	public static EViewCorrectnessState isViewCorrect() {
		
		//Is the model without blocks?
		if(BuilderData.getInstance().getBlocks().isEmpty())
			return EViewCorrectnessState.ERROR;
		
		// Blocks are checked in list order and the first failing check decides the result. A block
		// found INCOMPLETE therefore returns before later blocks are checked for ERROR.
		for(Block block : BuilderData.getInstance().getBlocks()) {
			
			//Is the model block without local states?
			if(block.getStates().isEmpty())
				return EViewCorrectnessState.ERROR;
			
			//Is the model block without local algorithms?
			if(block.getAlgorithms().isEmpty())
				return EViewCorrectnessState.ERROR;
			
			//Exist some global state that is unrelated to any block?
			if(!Query.getStatesNotRelatedToBlocks().isEmpty())
				return EViewCorrectnessState.ERROR;
			
			//Is the model block without name?
			if(block.getName().equals(""))
				return EViewCorrectnessState.INCOMPLETE;
			
			//Exist other model block with same name?
			if(existBlocksWithSameName(block))
				return EViewCorrectnessState.INCOMPLETE;
		}
		return EViewCorrectnessState.CORRECT;
	}
	
	/*
	 * private methods
	 */
	
	
	
	/**
	 * exist other block with the same local block name? 
	 * @param block
	 * @return
	 */
	private static boolean existBlocksWithSameName(Block block) {
		boolean result = false;
		Iterator<Block> iterator = BuilderData.getInstance().getBlocks().iterator();
		while(iterator.hasNext()) {
			Block blockToCompare = iterator.next();
			if(!blockToCompare.equals(block)) {
				// Names match after trimming and ignoring case, so " Heat" and "heat" clash.
				// equals() keeps the block from matching itself.
				if(block.getName().trim().equalsIgnoreCase(blockToCompare.getName().trim())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	
	
	
	
	/**
	 * Returns true when no block has blockId. state must not be null, because its name goes into
	 * the header first.
	 */
	public static boolean safeToRemoveBlockStateRelation(int blockId, State state) {
		Block block = BuilderData.getInstance().getBlock(blockId);
		unsafeBlockStateRelationRemoveMsg = new StringBuffer("The state " + state.getName() + " is used by: \n");
		boolean result = true;
		if(block != null) {
			if(hasStateGroupDependence(block, state))
				result = false;
		}
		// A safe result leaves the message empty, so the getter returns text only after an unsafe
		// result.
		if(result)
			unsafeBlockStateRelationRemoveMsg.delete(0, unsafeBlockStateRelationRemoveMsg.length());
		return result;
	}
	
	public static boolean safeToRemoveBlockAlgorithmRelation(int blockId, Algorithm algorithm) {
		Block block = BuilderData.getInstance().getBlock(blockId);
		unsafeBlockAlgorithmRelationRemoveMsg = new StringBuffer("The algorithm " + algorithm.getName() + " is used by: \n");
		boolean result = true;
		if(block != null) {
			if(hasAlgorithmAlgorithmDataDependence(block, algorithm))
				result = false;
		}
		if(result)
			unsafeBlockAlgorithmRelationRemoveMsg.delete(0, unsafeBlockAlgorithmRelationRemoveMsg.length());
		return result;
	}
	
	private static boolean hasStateGroupDependence(Block block, State state) {
		boolean result = false;
		for(Group group : block.getGroups()) {
			// Each group holding the state adds its name, then the phenomena the state contributes
			// to, one "\t- " line each.
			if(group.getGlobalStates().values().contains(state)) {
				unsafeBlockStateRelationRemoveMsg.append("\t- " + group.getName() + "\n");
				appendStatePhenomenonDependenceMsg(group, state);
				appendStateGroupTaskDependenceMsg(group, state);
				result = true;
			}
		}
		return result;
	}
	
	private static boolean hasAlgorithmAlgorithmDataDependence(Block block, Algorithm algorithm) {
		boolean result = false;
		for(AlgorithmData algorithmData : block.getAlgorithmsData()) {
			if(algorithmData.getAlgorithm().equals(algorithm)) {
				// Adds one line per algorithm data entry that uses the algorithm, written as "tag
				// : description" of its kernel task.
				unsafeBlockAlgorithmRelationRemoveMsg.append("\t- " + algorithmData.getKernelTask().getTag() + " : " + algorithmData.getKernelTask().getDescription() + "\n");
				result = true;
			}
		}
		return result;
	}
	
	
	
	private static void appendStatePhenomenonDependenceMsg(Group group, State state) {
		for(PhenomenonData phenomenonData : group.getPhenomena())
			if(state.isContributingPhen(phenomenonData))
				unsafeBlockStateRelationRemoveMsg.append("\t- " + phenomenonData.getPhenomenonConfiguration().getCompleteName() + "\n");
	}
	
	private static void appendStateGroupTaskDependenceMsg(Group group, State state) {
	}

	/*
	 * getters
	 */
	public static StringBuffer getUnsafeBlockStateRelationRemoveMsg() {
		// Holds the outcome of the latest call only; null before the first call.
		return unsafeBlockStateRelationRemoveMsg;
	}

	public static StringBuffer getUnsafeBlockAlgorithmRelationRemoveMsg() {
		return unsafeBlockAlgorithmRelationRemoveMsg;
	}
	

}
