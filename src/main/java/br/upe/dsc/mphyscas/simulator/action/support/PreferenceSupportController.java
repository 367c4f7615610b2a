/*
 * Reads and changes the structural and spatial dimensions held by the geometry of the shared
 * SimulationData singleton. Any decrease first asks the user to confirm, while raising or keeping
 * a value applies it without a prompt. Lowering the structural dimension also erases geometric
 * entities of higher dimension. Preferences count as enabled only once the builder data has a file
 * name.
 */
package br.upe.dsc.mphyscas.simulator.action.support;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

public class PreferenceSupportController {

	private SimulationData simulationData = SimulationData.getInstance();

	public int getStructDim() {
		return simulationData.getGeometry().getStructDim();
	}

	public int getSpaceDim() {
		return simulationData.getGeometry().getSpaceDim();
	}

	public boolean setStructDim(int dimension) {
		// An equal value is not a decrease, so it falls through to the else branch and is stored
		// without a prompt.
		if (dimension < simulationData.getGeometry().getStructDim()) {
			if (!Assert
					.showQuestionDlg(
							"Confirm the changes....",
							"The Struct dimension that you select were less than the previous value. If you confirm the change all geometric entities of high dimension will be erased. Do you confirm?")) {
				return false;
			}
			// The three checks are independent and cascade. For example, going from 3 to 1 erases
			// volumes (1 < 3) and surfaces (1 < 2) but keeps curves (1 is not < 1).
			if (dimension < 3) {
				simulationData.getGeometry().eraseVolumes();
			}
			if (dimension < 2) {
				simulationData.getGeometry().eraseSurfaces();
			}
			if (dimension < 1) {
				simulationData.getGeometry().eraseCurves();
			}
			simulationData.getGeometry().setStructDim(dimension);
		} else {
			simulationData.getGeometry().setStructDim(dimension);
		}
		return true;
	}

	/**
	 * Lowering the value needs confirmation. Returns false only when the user declines; the old
	 * value is then kept.
	 */
	public boolean setSpaceDim(int dimension) {
		// Unlike setStructDim, a confirmed decrease here erases no geometry; only the stored value
		// changes.
		if (dimension < simulationData.getGeometry().getSpaceDim()) {
			if (Assert
					.showQuestionDlg(
							"Confirm the changes....",
							"The Space dimension that you select were less than the previous value. If you confirm the change all values of of high dimension will be erased. Do you confirm?")) {
				simulationData.getGeometry().setSpaceDim(dimension);
			} else {
				return false;
			}
		} else {
			simulationData.getGeometry().setSpaceDim(dimension);
		}
		return true;
	}
	
	public boolean isEnableSimulationPreferences(){
		// A null name and an empty name both mean no builder file, so preferences are disabled.
		String structure = BuilderData.getInstance().getFileName();
		if((structure == null) || (structure.equals(""))){
			return false;
		}else{
			return true;
		}
	}
}
