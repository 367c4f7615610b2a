package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Always opens. The view is correct once kernel data exists, which the blocks and global states
 * views also need before they can open.
 */
public class KernelViewPolicy {

	/**
	 * Can the view open?
	 * @return true if the view can open, false otherwise.
	 */
	public static boolean canViewOpen() {
		return true;
	}
	
	/**
	 * Is the view correct?
	 * @return the state of the view
	 */
	public static EViewCorrectnessState isViewCorrect() {
		if(BuilderData.getInstance().getKernelData() == null)
			return EViewCorrectnessState.ERROR;
		else
			return EViewCorrectnessState.CORRECT;
	}
}
