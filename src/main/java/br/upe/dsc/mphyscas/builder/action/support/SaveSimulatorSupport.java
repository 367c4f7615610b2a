/*
 * Static helpers that write the shared BuilderData structure through SimulatorWrite. They return
 * true once a write has been issued and false when the user backs out. save reuses the stored file
 * name and calls saveAs only when that name is null or empty. saveAs asks for a .zip path,
 * confirms before overwriting an existing file, and stores the chosen name in BuilderData before
 * writing to it.
 */
package br.upe.dsc.mphyscas.builder.action.support;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.fileManagement.SimulatorWrite;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.Util;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class SaveSimulatorSupport
{
	public static boolean saveAs()
	{

		FileDialog fileDialog = new FileDialog(Activator.getDefaultShell(), SWT.SAVE);
		fileDialog.setFilterExtensions(new String[] { "*.zip" });
		fileDialog.setFileName("SimulatorStructure");
		fileDialog.setFilterPath(Util.getInstallationPath());

		do
		{
			String choosenFileName = fileDialog.open();

			if (choosenFileName != null)
			{
				File f = new File(choosenFileName);

				if (f.exists())
				{
					if (Assert.showQuestionDlg("File exists.", "File already exists, do you want to overwrite?"))
					{
						BuilderData.getInstance().setFileName(choosenFileName);
					}
					else
					{
						// Declining the overwrite returns false without touching the stored file
						// name, so any earlier name stays in place.
						return false;
					}
				}
				else
				{
					BuilderData.getInstance().setFileName(choosenFileName);
				}
			}
			else
			{								
				return false;
			}
		}
		while (BuilderData.getInstance().getFileName() == null);

		SimulatorWrite sWriter = new SimulatorWrite();
		sWriter.writeSimulator(BuilderData.getInstance().getFileName());

		return true;
	}

	public static boolean save()
	{
		if (BuilderData.getInstance().getFileName() == null || BuilderData.getInstance().getFileName().equals(""))
		{
			return saveAs();
		}
		else
		{
			SimulatorWrite sWrite = new SimulatorWrite();
			sWrite.writeSimulator(BuilderData.getInstance().getFileName());

			return true;

		}
	}
}
