package br.upe.dsc.mphyscas.builder.task;

import java.util.List;

/**
 * A task of a kernel or block algorithm description, with its tag, description, help and sub tasks.
 */
public abstract class AbstractTask {

	private String tag;

	private String description;

	private String help;

	public abstract List<? extends AbstractTask> getChildren();

	public abstract void setChildren(List<? extends AbstractTask> children);

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

}
