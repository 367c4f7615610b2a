/*
 * Builds an editable snapshot of the blocks in BuilderData as three maps keyed by block id: a
 * [name, description] array, a list of states and a list of algorithms. addBlock and removeBlock
 * update all three maps together. addStateToBlock and addAlgorithmToBlock, however, can create
 * state or algorithm entries for ids that have no name entry. Block codes come from a static
 * counter shared by every instance, and the constructor records that counter as oldBlockCode.
 */
package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.state.State;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BlocksViewData {
	
	/**
	 * Index 0 holds the name and index 1 the description; the setters write into these arrays in
	 * place.
	 */
	private Map<Integer, String[]> blocks = new HashMap<Integer, String[]>(0);
	
	private Map<Integer, List<State>> blockStates;
	
	private Map<Integer, List<Algorithm>> blockAlgorithms;
	
	/**
	 * One counter for all instances; getNextBlockCode post-increments it and setNextBlockCode
	 * overwrites it.
	 */
	private static int nextBlockCode;
	
	private int oldBlockCode;
	
	
	public BlocksViewData() {
		for (Block block : BuilderData.getInstance().getBlocks()) {
			String[] blockData = {block.getName(), block.getDescription()};
			blocks.put(block.getId(), blockData);
		}
		
		blockStates = new HashMap<Integer, List<State>>(0);
		for (Block block : BuilderData.getInstance().getBlocks()) {
			// A new list per block, so adding states here leaves the Block's own list untouched
			// while sharing the State objects.
			List<State> list = new LinkedList<>();
			for (State state : block.getStates()) {
				list.add(state);
			}
			blockStates.put(block.getId(), list);
		}
		
		blockAlgorithms = new HashMap<Integer, List<Algorithm>>(0);
		for (Block block : BuilderData.getInstance().getBlocks()) {
			List<Algorithm> list = new LinkedList<>();
			for (Algorithm algorithm : block.getAlgorithms()) {
				list.add(algorithm);
			}
			blockAlgorithms.put(block.getId(), list);
		}
		
		oldBlockCode = nextBlockCode;
	}
	
	
	public int addBlock () {
		// The code is consumed before the containment check, so if the counter points at an id
		// already loaded, for example after setNextBlockCode(3) with block 3 present, the code is
		// still returned and block 3 is left unchanged.
		int blockCode = getNextBlockCode();
		Block block = new Block(blockCode, "Block " + blockCode);
		if (!blocks.containsKey(block.getId())) {
			String[] blockData = {block.getName(), block.getDescription()};
			blocks.put(block.getId(), blockData);
			blockStates.put(block.getId(), new LinkedList<State>());
			blockAlgorithms.put(block.getId(), new LinkedList<Algorithm>());
		}
		
		return blockCode;
	}
	
	
	public void removeBlock (final int code) {
		if (blocks.containsKey(code)) {
			blocks.remove(code);
			blockStates.remove(code);
			blockAlgorithms.remove(code);
		}
	}
	
	
	/**
	 * An unknown block code gets a new one-element list, so blockStates can hold codes that blocks
	 * does not.
	 */
	public void addStateToBlock (final int blockCode, final State state) {
		if (blockStates.containsKey(blockCode)) {
			blockStates.get(blockCode).add(state);
		}
		else {
			List<State> list = new LinkedList<>();
			list.add(state);
			blockStates.put(blockCode, list);
		}
	}
	
	
	/**
	 * As with states, an unknown code creates a list holding just this algorithm.
	 */
	public void addAlgorithmToBlock (final int blockCode, final Algorithm algorithm) {
		if (blockAlgorithms.containsKey(blockCode)) {
			blockAlgorithms.get(blockCode).add(algorithm);
		}
		else {
			List<Algorithm> list = new LinkedList<>();
			list.add(algorithm);
			blockAlgorithms.put(blockCode, list);
		}
	}

	
	/**
	 * Unknown codes are ignored, and the name is written into the stored array rather than into a
	 * new one.
	 */
	public void setBlockName(final int blockCode, final String blockName) {
		if (blocks.containsKey(blockCode)) {
			String[] blockData = blocks.get(blockCode);
			blockData[0] = blockName;
		}
	}
	
	
	public void setBlockDescription(final int blockCode, final String blockDescription) {
		if (blocks.containsKey(blockCode)) {
			String[] blockData = blocks.get(blockCode);
			blockData[1] = blockDescription;
		}
	}


	/**
	 * Returns the current value and then advances it; a counter at 2 returns 2 and leaves 3.
	 */
	public int getNextBlockCode() {
		return nextBlockCode++;
	}


	public int getOldBlockCode() {
		return oldBlockCode;
	}


	public static void setNextBlockCode(int nextBlockCode) {
		BlocksViewData.nextBlockCode = nextBlockCode;
	}


	/**
	 * The live map and its arrays are returned, so callers' edits change this view data directly.
	 */
	public Map<Integer, String[]> getBlocks() {
		return blocks;
	}


	public Map<Integer, List<State>> getBlockStates() {
		return blockStates;
	}


	public Map<Integer, List<Algorithm>> getBlockAlgorithms() {
		return blockAlgorithms;
	}

}
