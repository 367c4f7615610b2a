package br.upe.dsc.mphyscas.core.group.task;

import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.state.State;

import java.util.HashMap;
import java.util.Map;

/**
 * A group task that solves a system with a solver method over three states.
 */
public class SolverTask extends GroupTask {

	/** The solver method. */
	private Method solver;

	/** The states the solver works on. */
	private State state1;

	private State state2;

	private State state3;

	/** The solver parameters by index. */
	private Map<Integer, String> parameters;

	public SolverTask(int id, String name, int operation) {
		super(id, name, operation);
		this.parameters = new HashMap<Integer, String>();
	}

	public Method getSolver() {
		return solver;
	}

	public void setSolver(Method solver) {
		this.solver = solver;
	}

	public State getState1() {
		return state1;
	}

	public State getState2() {
		return state2;
	}

	public State getState3() {
		return state3;
	}

	public void addParameter(int index, String value) {
		this.parameters.put(index, value);
	}

}
