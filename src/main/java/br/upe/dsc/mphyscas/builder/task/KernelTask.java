/*
 * A task node that carries a block string and a list of KernelTask children, both null until their
 * setters are called.
 */
package br.upe.dsc.mphyscas.builder.task;

import java.util.List;

public class KernelTask extends AbstractTask {

	private String block;
	private List<KernelTask> children;
	
	@Override
	public List<? extends AbstractTask> getChildren() {
		return children;
	}

	@Override
	public void setChildren(List<? extends AbstractTask> children) {
		this.children = (List<KernelTask>) children;
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

}
