/*
 * Declares five group task kinds as constants, with no fields or methods.
 */
package br.upe.dsc.mphyscas.core.group.task;

public enum EGroupTaskType_copy {
	ASSEMBLER,
	SOLVER,
	SOLVER_PETSC,
	OPERATOR,
	CUSTOM;
}
