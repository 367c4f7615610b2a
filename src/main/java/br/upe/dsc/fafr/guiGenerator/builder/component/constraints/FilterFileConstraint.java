/*
 * Accepts file names that end with one of the configured extension patterns. The names array is
 * kept only for callers through its getter.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class FilterFileConstraint extends AConstraint {

	private String[] filterExtensions;
	private String[] filterNames;

	public FilterFileConstraint(String[] filterExtensions, String[] filterNames) {
		super(EConstraintType.FILTER_FILE);
		this.filterExtensions = filterExtensions;
		this.filterNames = filterNames;
	}

	@Override
	public boolean validate(Object value) {
		String file = (String) value;
		// An empty extensions array rejects every file.
		for (String filter : filterExtensions) {
			// The match-all pattern accepts any file
			if (filter.equals("*.*")) {
				return true;
			}
			// Drops the leading wildcard character of the filter pattern
			String filterExtension = filter.substring(1);
			if (file.endsWith(filterExtension)) {
				return true;
			}
		}
		return false;
	}

	public String[] getFilterExtensions() {
		return this.filterExtensions;
	}

	public String[] getFilterNames() {
		return this.filterNames;
	}

	@Override
	public String getErrorMessage() {
		return "File format is not supported.";
	}

}
