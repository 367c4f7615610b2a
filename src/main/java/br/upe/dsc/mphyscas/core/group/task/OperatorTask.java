package br.upe.dsc.mphyscas.core.group.task;

import br.upe.dsc.mphyscas.core.operation.BlasOperation;
import br.upe.dsc.mphyscas.core.state.State;

import java.util.HashMap;
import java.util.Map;

/**
 * A group task that holds a BLAS operation, plus the states and custom values per element code
 * that the operation uses. It only stores this configuration; execute does nothing.
 */
public class OperatorTask extends GroupTask
{

	/** The blas operation represented by this task. */
	private BlasOperation blasOperation;

	/** Represents the states of phenomena that are used within the operation. */
	private Map<String, State> operationElementsStates;

	/**
	 * Represents custom values that may be used within the operation and can be set by the user.
	 */
	private Map<String, Double> operationElementsCustomValues;

	public OperatorTask(int taskID, String tag, int executionCode)
	{
		super(taskID, tag, executionCode);
		// Both maps start empty and non-null. blasOperation stays null until setBlasOperation is
		// called.
		this.operationElementsStates = new HashMap<>(0);
		this.operationElementsCustomValues = new HashMap<>(0);
	}

	@Override
	public void execute()
	{
	}

	/**
	 * This method returns the blas operation configured on this task.
	 * 
	 * @return the blas operation configured on this task.
	 */
	public BlasOperation getBlasOperation()
	{
		return blasOperation;
	}

	/**
	 * This method sets the blas operation to be executed on this task.
	 * 
	 * @param blasOperation
	 *            the blas operation to be executed on this task.
	 */
	public void setBlasOperation(BlasOperation blasOperation)
	{
		this.blasOperation = blasOperation;
	}

	/**
	 * This method returns the operation elements states configured by the user on this task. The
	 * map's key is the element code and the map's values are the {@link State}s associated to the
	 * elements.
	 * 
	 * @return the operation elements states configured by the user on this task.
	 */
	public Map<String, State> getOperationElementsStates()
	{
		// Returns the live map, so callers can add or replace element states directly.
		return operationElementsStates;
	}

	/**
	 * This method sets the operation elements states configured by the user on this task. The map's
	 * key is the element code and the map's values are the {@link State}s associated to the
	 * elements.
	 * 
	 * @param operationElementsStates
	 *            the operations elements states configured by the user on this task.
	 */
	public void setOperationElementsStates(Map<String, State> operationElementsStates)
	{
		// Keeps the caller's map by reference. Passing null makes the getter return null.
		this.operationElementsStates = operationElementsStates;
	}

	/**
	 * This method returns the custom values set by the user for the operation elements. The map's
	 * key is the element code and the map's values are the custom values associated to the
	 * elements.
	 * 
	 * @return the custom values set by the user for the operation elements.
	 */
	public Map<String, Double> getOperationElementsCustomValues()
	{
		// Returns the live map, not a copy.
		return operationElementsCustomValues;
	}

	/**
	 * This method sets the custom values set by the user for the operation elements. The map's key
	 * is the element code and the map's values are the custom values associated to the elements.
	 * 
	 * @param operationElementsCustomValues
	 *            the custom values set by the user for the operation elements.
	 */
	public void setOperationElementsCustomValues(Map<String, Double> operationElementsCustomValues)
	{
		// Keeps the caller's map by reference. Passing null makes the getter return null.
		this.operationElementsCustomValues = operationElementsCustomValues;
	}
}
