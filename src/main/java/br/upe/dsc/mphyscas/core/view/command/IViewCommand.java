/*
 * A view-level action with no arguments and no result, run through execute().
 */
package br.upe.dsc.mphyscas.core.view.command;

public interface IViewCommand {

	void execute();
}
