/*
 * Writes the shared SimulationData to an XML file through SimulationDataOutput. saveAs asks for a
 * path and repeats until the user either cancels or picks a path that is new or confirmed for
 * overwrite. It then stores that path as the data's file name and writes to it. save reuses the
 * stored name and falls back to saveAs when none is set.
 */
package br.upe.dsc.mphyscas.simulator.action.support;

import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.fileManagement.SimulationDataOutput;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class SaveSimulationDataSupport {

	public static boolean saveAs() {

		/**
		 * create the dialog.
		 */
		FileDialog fileDialog = new FileDialog(Activator.getDefaultShell(),
				SWT.SAVE);
		fileDialog.setFilterExtensions(new String[] { "*.xml" });
		fileDialog.setFileName("Configuration");
		fileDialog.setFilterPath(Util.getInstallationPath());
		/**
		 * ask for the file name.
		 */
		while (true) {

			// open() returns null when the dialog is cancelled; that is the only case where saveAs
			// returns false.
			String choosenFileName = fileDialog.open();
			if (choosenFileName == null) {
				return false;
			}
			File f = new File(choosenFileName);
			if (f.exists()) {
				// Declining the overwrite reopens the dialog instead of returning, so the user can
				// choose another name.
				if (Assert.showQuestionDlg("File exists.",
						"File already exists, do you want to overwrite?")) {
					SimulationData.getInstance().setFileName(choosenFileName);
					// The name is read back from SimulationData after setting it; if it comes back
					// null, the dialog is shown again.
					if (SimulationData.getInstance().getFileName() != null) {
						SimulationDataOutput sDataOut = new SimulationDataOutput();
						sDataOut.saveSimulationData(SimulationData.getInstance().getFileName());
						return true;
					} else {
						continue;
					}
				} else {
					continue;
				}
			}
			SimulationData.getInstance().setFileName(choosenFileName);
			if (SimulationData.getInstance().getFileName() != null) {
				SimulationDataOutput sDataOut = new SimulationDataOutput();
				sDataOut.saveSimulationData(SimulationData.getInstance().getFileName());
				return true;
			}
		}
	}
	
	public static boolean save(){
		// A null or empty name both count as never saved, so the user is asked for a path.
		if((SimulationData.getInstance().getFileName() == null) || (SimulationData.getInstance().getFileName().equals(""))){
			return saveAs();
		}else{
			SimulationDataOutput sDataOut = new SimulationDataOutput();
			sDataOut.saveSimulationData(SimulationData.getInstance().getFileName());
			return true;
		}
	}
}
