/*
 * Accepts a string only when it names a path that exists on the file system, whether file or
 * directory.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

import java.io.File;

public class FileConstraint extends AConstraint {

	public FileConstraint() {
		super(EConstraintType.FILE);
	}

	@Override
	public String getErrorMessage() {
		return "File does not exist.";
	}

	@Override
	public boolean validate(Object value) {
		if (value instanceof String) {
			String valueStr = (String) value;
			// A relative path resolves against the process's working directory.
			File f = new File(valueStr);
			if (f.exists()) {
				return true;
			}
		}
		return false;
	}

}
