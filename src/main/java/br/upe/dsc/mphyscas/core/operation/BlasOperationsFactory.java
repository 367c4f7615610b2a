package br.upe.dsc.mphyscas.core.operation;

import br.upe.dsc.mphyscas.core.state.EStructureType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is intended to create all the blas operations
 * supported by the platform.
 */
public class BlasOperationsFactory {

	/** The list of blas operations supported by the platform */
	private static List<BlasOperation> blasOperations = new LinkedList<BlasOperation>();

	/**
	 * Creates all BLAS operations.
	 */
	public static void createBlasOperations() {
		createBlas1Operations();
		createBlas2Operations();
		createBlas3Operations();
	}

	/**
	 * Creates the BLAS1 operations.
	 */
	public static void createBlas1Operations() {
		createBlasOperation0();
		createBlasOperation1();
		createBlasOperation2();
		createBlasOperation3();
		createBlasOperation4();
		createBlasOperation5();
		createBlasOperation6();
		createBlasOperation7();
		createBlasOperation8();
		createBlasOperation9();
		createBlasOperation10();
		createBlasOperation11();
		createBlasOperation12();
		createBlasOperation13();
		createBlasOperation14();
	}

	/**
	 * Creates the BLAS2 operations.
	 */
	public static void createBlas2Operations() {
		createBlasOperation15();
		createBlasOperation16();
		createBlasOperation17();
		createBlasOperation18();
		createBlasOperation19();
		createBlasOperation20();
		createBlasOperation21();
		createBlasOperation22();
		createBlasOperation23();
		createBlasOperation24();
		createBlasOperation25();
		createBlasOperation26();
		createBlasOperation27();
		createBlasOperation28();
		createBlasOperation29();
		createBlasOperation30();
		createBlasOperation31();
		createBlasOperation32();
		createBlasOperation33();
		createBlasOperation34();
		createBlasOperation35();
		createBlasOperation36();
		createBlasOperation37();
		createBlasOperation38();
		createBlasOperation39();
	}

	/**
	 * Creates the BLAS3 operations.
	 */
	public static void createBlas3Operations() {
		createBlasOperation40();
		createBlasOperation41();
		createBlasOperation42();
		createBlasOperation43();
		createBlasOperation44();
		createBlasOperation45();
		createBlasOperation46();
		createBlasOperation47();
		createBlasOperation48();
	}

	/*****************
	 * BLAS LEVEL 1 *
	 *****************/

	/**
	 * rot: no operation is created.
	 */
	public static void createBlasOperation0() {
	}

	/**
	 * rotm: no operation is created.
	 */
	public static void createBlasOperation1() {
	}

	/**
	 * rotg: no operation is created.
	 */
	public static void createBlasOperation2() {
	}

	/**
	 * rotmg: no operation is created.
	 */
	public static void createBlasOperation3() {
	}

	/**
	 * swap x ↔ y
	 */
	public static void createBlasOperation4() {
		BlasOperation swap = new BlasOperation(4, "x ↔ y", EBlasType.BLAS);
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(0);

		// creating dependencies for structure y. It may depend on scalar,
		// vector, matrix or tensorial structures
		// particularly scalar dependencies
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.SCALAR });
		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly vector dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly matrix dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));
		
		// particularly tensorial dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.TENSORIAL });
		stateTypes.put(EStructureType.TENSORIAL, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// y may depend on all combinations of states
		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// reseting for creating dependencies for structure x. It may depend
		// on scalar, vector, matrix or tensorial structures
		stateTypes.clear();
		dependentStatesTypes.clear();
		// particularly scalar dependencies
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.SCALAR });
		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly vector dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly matrix dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));
		
		// particularly tensorial dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.TENSORIAL });
		stateTypes.put(EStructureType.TENSORIAL, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// x may depend on all combinations of states
		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		swap.setDependencies(dependencies);
		blasOperations.add(swap);
	}

	/**
	 * scal y ← αx
	 */
	public static void createBlasOperation5() {
		BlasOperation scal = new BlasOperation(5, "y ← α x", EBlasType.BLAS);
		List<String> requiredParameters = new LinkedList<String>();
		requiredParameters.add("α");
		scal.setRequiredParameters(requiredParameters);
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// creating dependencies for structure y. It may depend on scalar,
		// vector, matrix or tensorial structures
		// particularly scalar dependencies
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.SCALAR });
		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly vector dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly matrix dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));
		
		// particularly tensorial dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.TENSORIAL });
		stateTypes.put(EStructureType.TENSORIAL, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// y may depend on all combinations of states
		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// reseting for creating dependencies for structure x. It may depend
		// on scalar, vector, matrix or tensorial structures
		stateTypes.clear();
		dependentStatesTypes.clear();
		// particularly scalar dependencies
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.SCALAR });
		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly vector dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly matrix dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));
		
		// particularly tensorial dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.TENSORIAL });
		stateTypes.put(EStructureType.TENSORIAL, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// x may depend on all combinations of states
		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		scal.setDependencies(dependencies);
		blasOperations.add(scal);
	}

	/**
	 * copy y ← x
	 */
	public static void createBlasOperation6() {
		BlasOperation copy = new BlasOperation(6, "y ← x", EBlasType.BLAS);
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// creating dependencies for structure y. It may depend on scalar,
		// vector, matrix or tensorial structures
		// particularly scalar dependencies
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.SCALAR });
		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly vector dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly matrix dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));
		
		// particularly tensorial dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.TENSORIAL });
		stateTypes.put(EStructureType.TENSORIAL, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// y may depend on all combinations of states
		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// reseting for creating dependencies for structure x. It may depend
		// on scalar, vector, matrix or tensorial structures
		stateTypes.clear();
		dependentStatesTypes.clear();
		// particularly scalar dependencies
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.SCALAR });
		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly vector dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly matrix dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// particularly tensorial dependencies
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.TENSORIAL });
		stateTypes.put(EStructureType.TENSORIAL, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));
		
		// x may depend on all combinations of states
		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		copy.setDependencies(dependencies);
		blasOperations.add(copy);
	}

	/**
	 * axpy
	 */
	public static void createBlasOperation7() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// axpy operation says z ← αx + y (x, y and z are vector objects)
		// or z ← αx + y (x, y and z are matrix objects)
		BlasOperation axpy = new BlasOperation(7, "z ← α x + y", EBlasType.BLAS);

		// creating dependencies for x
		dependentStatesTypes.clear();

		// x is a vector state and y and z are vector states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// or x, y and z are matrix states
		dependentStatesTypes.clear();
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is a vector state and x and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// or x, y and z are matrix states
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is a vector state and depend of vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		// or z is a matrix state and depend of matrix states
		dependentStatesTypes.clear();
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.MATRIX });
		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		axpy.setDependencies(dependencies);
		blasOperations.add(axpy);
	}

	/**
	 * dot dot ← xᵀ y
	 */
	public static void createBlasOperation8() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// dot says dot ← xᵀ y
		BlasOperation dot = new BlasOperation(8, "dot ← xᵀ y", EBlasType.BLASI);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and dot is a scalar
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for dot
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("dot",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		dot.setDependencies(dependencies);
		blasOperations.add(dot);
	}

	/**
	 * dotu
	 */
	public static void createBlasOperation9() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// dotu says dot ← xᵀ y
		BlasOperation dotu = new BlasOperation(9, "dot ← xᵀ y", EBlasType.BLASI);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and dot is a scalar
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for dot
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("dot",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		dotu.setDependencies(dependencies);
		blasOperations.add(dotu);

	}

	/**
	 * dotc
	 */
	public static void createBlasOperation10() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// dotc says dot ← xᴴ y
		BlasOperation dotc = new BlasOperation(10, "dot ← xᴴ y", EBlasType.BLASI);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and dot is a scalar
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for dot
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("dot",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		dotc.setDependencies(dependencies);
		blasOperations.add(dotc);
	}

	/**
	 * xdot
	 */
	public static void createBlasOperation11() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// xdot says dot ← α + xᵀ y
		BlasOperation xdot = new BlasOperation(11, "dot ← α + xᵀ y", EBlasType.BLASI);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and dot is a scalar
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("dot", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for dot
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("dot",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		xdot.setDependencies(dependencies);
		blasOperations.add(xdot);
	}

	/**
	 * nrm2 ← ǁxǁ₂
	 */
	public static void createBlasOperation12() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// nrm2 ← ǁxǁ₂
		// norm of x
		BlasOperation nrm2 = new BlasOperation(12, "nrm2 ← ǁ x ǁ ₂", EBlasType.BLASI);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x is a vector state and nrm2 is a scalar
		dependentStatesTypes.put("nrm2", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for nrm2
		stateTypes.clear();
		dependentStatesTypes.clear();
		// nrm2 is a scalar state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("nrm2",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		nrm2.setDependencies(dependencies);
		blasOperations.add(nrm2);
	}

	/**
	 * asum ← ǁ reₓ ǁ₁ + ǁ imₓ ǁ₁
	 */
	public static void createBlasOperation13() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// asum ← ǁ reₓ ǁ₁ + ǁ imₓ ǁ₁
		// sum of the absolute values of x
		BlasOperation asum = new BlasOperation(13, "asum ← ǁ re(x) ǁ ₁ + ǁ im(x) ǁ ₁",
				EBlasType.BLASI);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x is a vector state and asum is a scalar
		dependentStatesTypes.put("asum", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for asum
		stateTypes.clear();
		dependentStatesTypes.clear();
		// asum is a scalar state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("asum",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		asum.setDependencies(dependencies);
		blasOperations.add(asum);
	}

	/**
	 * amax
	 */
	public static void createBlasOperation14() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// index k of the largest absolute value of x
		BlasOperation amax = new BlasOperation(14,
				"amax ← 1st k ∋ ǀ re(x ??k subscrito??) ǀ + ǀ im(x ??ksubscrito??) ǀ",
				EBlasType.BLASI);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x is a vector state and amax is a scalar
		dependentStatesTypes.put("amax", new EStructureType[] { EStructureType.SCALAR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for amax
		stateTypes.clear();
		dependentStatesTypes.clear();
		// amax is a scalar state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.SCALAR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("amax",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		amax.setDependencies(dependencies);
		blasOperations.add(amax);
	}

	/*****************
	 * BLAS LEVEL 2 *
	 *****************/

	/**
	 * gemv represents matrix-vector multiplication
	 */
	public static void createBlasOperation15() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// gemv represents matrix-vector multiplication
		BlasOperation gemv = new BlasOperation(15,
				"z ← α A x + β y, z ← α Aᵀ x + β y, z ← α Aᴴ x + β y, A - m . n",
				EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		gemv.setDependencies(dependencies);
		blasOperations.add(gemv);
	}

	/**
	 * gbmv represents band matrix-vector multiplication
	 */
	public static void createBlasOperation16() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// gbmv represents band matrix-vector multiplication
		BlasOperation gbmv = new BlasOperation(16,
				"z ← α A x + β y, z ← α Aᵀ x + β y, z ← α Aᴴ x + β y, A - m . n",
				EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		gbmv.setDependencies(dependencies);
		blasOperations.add(gbmv);
	}

	/**
	 * hemv
	 */
	public static void createBlasOperation17() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation hemv = new BlasOperation(17, "z ← α A x + β y", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		hemv.setDependencies(dependencies);
		blasOperations.add(hemv);
	}

	/**
	 * hbmv
	 */
	public static void createBlasOperation18() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation hbmv = new BlasOperation(18, "z ← α A x + β y", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		hbmv.setDependencies(dependencies);
		blasOperations.add(hbmv);
	}

	/**
	 * hpmv
	 */
	public static void createBlasOperation19() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation hpmv = new BlasOperation(19, "z ← α A x + β y", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		hpmv.setDependencies(dependencies);
		blasOperations.add(hpmv);
	}

	/**
	 * symv
	 */
	public static void createBlasOperation20() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation symv = new BlasOperation(20, "z ← α A x + β y", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		symv.setDependencies(dependencies);
		blasOperations.add(symv);

	}

	/**
	 * sbmv
	 */
	public static void createBlasOperation21() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation sbmv = new BlasOperation(21, "z ← α A x + β y", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		sbmv.setDependencies(dependencies);
		blasOperations.add(sbmv);
	}

	/**
	 * spmv
	 */
	public static void createBlasOperation22() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation spmv = new BlasOperation(22, "z ← α A x + β y", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x, y and z are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("z", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		// creating dependencies for z
		stateTypes.clear();
		dependentStatesTypes.clear();
		// z is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("z",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		spmv.setDependencies(dependencies);
		blasOperations.add(spmv);
	}

	/**
	 * trmv
	 */
	public static void createBlasOperation23() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// trmv represents triangular matrix-vector multiplication
		BlasOperation trmv = new BlasOperation(23,
				"y ← A x, y ← Aᵀ x, y ← Aᴴ x", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x and y are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		trmv.setDependencies(dependencies);
		blasOperations.add(trmv);

	}

	/**
	 * tbmv
	 */
	public static void createBlasOperation24() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation tbmv = new BlasOperation(24, "y ← A x, y ← Aᵀ x, y ← Aᴴ x",
				EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x and y are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		tbmv.setDependencies(dependencies);
		blasOperations.add(tbmv);
	}

	/**
	 * tpmv
	 */
	public static void createBlasOperation25() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation tpmv = new BlasOperation(25, "y ← A x, y ← Aᵀ x, y ← Aᴴ x",
				EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x and y are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		tpmv.setDependencies(dependencies);
		blasOperations.add(tpmv);

	}

	/**
	 * trsv
	 */
	public static void createBlasOperation26() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation trsv = new BlasOperation(26,
				"y ← A⁻ⁱ x, y ← A⁻ᵀ x, y ← A⁻ᴴ x", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x and y are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		trsv.setDependencies(dependencies);
		blasOperations.add(trsv);
	}

	/**
	 * tbsv
	 */
	public static void createBlasOperation27() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation tbsv = new BlasOperation(27,
				"y ← A⁻ⁱ x, y ← A⁻ᵀ x, y ← A⁻ᴴ x", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x and y are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		tbsv.setDependencies(dependencies);
		blasOperations.add(tbsv);
	}

	/**
	 * tpsv
	 */
	public static void createBlasOperation28() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		BlasOperation tpsv = new BlasOperation(28,
				"y ← A⁻ⁱ x, y ← A⁻ᵀ x, y ← A⁻ᴴ x", EBlasType.BLASII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A is a matrix state and x and y are vector states
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for x
		stateTypes.clear();
		dependentStatesTypes.clear();
		// x is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		tpsv.setDependencies(dependencies);
		blasOperations.add(tpsv);
	}

	/**
	 * ger
	 */
	public static void createBlasOperation29() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// ger says B ← α x yᵀ + A, A - m . n
		BlasOperation ger = new BlasOperation(29, "B ← α x yᵀ + A, A - m . n",
				EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and A and B are matrix states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for A
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		ger.setDependencies(dependencies);
		blasOperations.add(ger);

	}

	/**
	 * geru
	 */
	public static void createBlasOperation30() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// geru says B ← α x yᵀ + A, A - m . n
		BlasOperation geru = new BlasOperation(30, "B ← α x yᵀ + A, A - m . n",
				EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and A and B are matrix states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for A
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		geru.setDependencies(dependencies);
		blasOperations.add(geru);

	}

	/**
	 * gerc
	 */
	public static void createBlasOperation31() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// gerc says B ← α x yᴴ + A, A - m . n
		BlasOperation gerc = new BlasOperation(31, "B ← α x yᴴ + A, A - m . n",
				EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and A and B are matrix states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for A
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		gerc.setDependencies(dependencies);
		blasOperations.add(gerc);

	}

	/**
	 * her
	 */
	public static void createBlasOperation32() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// her says B ← α x xᴴ + A
		BlasOperation her = new BlasOperation(32, "B ← α x xᴴ + A", EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x is a vector state and A and B are matrix states
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for A
		stateTypes.clear();
		dependentStatesTypes.clear();
		// A is matrix state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		her.setDependencies(dependencies);
		blasOperations.add(her);

	}

	/**
	 * hpr
	 */
	public static void createBlasOperation33() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// hpr says B ← α x xᴴ + A
		BlasOperation hpr = new BlasOperation(33, "B ← α x xᴴ + A", EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x is a vector state and A and B are matrix states
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for A
		stateTypes.clear();
		dependentStatesTypes.clear();
		// A is matrix state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		hpr.setDependencies(dependencies);
		blasOperations.add(hpr);
	}

	/**
	 * her2
	 */
	public static void createBlasOperation34() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// her2 B ← α x yᴴ + y(α x)ᴴ + A
		BlasOperation her2 = new BlasOperation(34, "B ← α x yᴴ + y(α x)ᴴ + A",
				EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and A and B are matrix states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for A
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		her2.setDependencies(dependencies);
		blasOperations.add(her2);
	}

	/**
	 * hpr2 B ← α x yᴴ + y(α x)ᴴ + A
	 */
	public static void createBlasOperation35() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// hpr2 says B ← α x yᴴ + y(α x)ᴴ + A
		BlasOperation hpr2 = new BlasOperation(35, "B ← α x yᴴ + y(α x)ᴴ + A",
				EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and A and B are matrix states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for A
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		hpr2.setDependencies(dependencies);
		blasOperations.add(hpr2);
	}

	/**
	 * syr B ← α x xᵀ + A
	 */
	public static void createBlasOperation36() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// syr says B ← α x xᵀ + A
		BlasOperation syr = new BlasOperation(36, "B ← α x xᵀ + A", EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x is a vector state and A and B are matrix states
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for A
		stateTypes.clear();
		dependentStatesTypes.clear();
		// A is matrix state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		syr.setDependencies(dependencies);
		blasOperations.add(syr);
	}

	/**
	 * spr
	 */
	public static void createBlasOperation37() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// spr says B ← α x xᵀ + A
		BlasOperation spr = new BlasOperation(37, "B ← α x xᵀ + A", EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x is a vector state and A and B are matrix states
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for A
		stateTypes.clear();
		dependentStatesTypes.clear();
		// A is matrix state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		spr.setDependencies(dependencies);
		blasOperations.add(spr);
	}

	/**
	 * syr2
	 */
	public static void createBlasOperation38() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// syr2 says B ← α x yᵀ + α y xᵀ + A
		BlasOperation syr2 = new BlasOperation(38, "B ← α x yᵀ + α y xᵀ + A",
				EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and A and B are matrix states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for A
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		syr2.setDependencies(dependencies);
		blasOperations.add(syr2);
	}

	/**
	 * spr2
	 */
	public static void createBlasOperation39() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// spr2 says B ← α x yᵀ + α y xᵀ + A
		BlasOperation spr2 = new BlasOperation(39, "B ← α x yᵀ + α y xᵀ + A",
				EBlasType.BLASII);

		// creating dependencies for x
		dependentStatesTypes.clear();
		// x and y are vector states and A and B are matrix states
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("x", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for y
		stateTypes.clear();
		dependentStatesTypes.clear();
		// y is vector state
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.VECTOR, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("y", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for A
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for B
		dependentStatesTypes.put("x", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("y", new EStructureType[] { EStructureType.VECTOR });
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		spr2.setDependencies(dependencies);
		blasOperations.add(spr2);
	}

	/*****************
	 * BLAS LEVEL 3 *
	 *****************/

	/**
	 * gemm
	 */
	public static void createBlasOperation40() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// gemm says D ← αop(A)op(B) + βC, op(X) = X, Xᵀ, Xᴴ, C - m . n
		BlasOperation gemm = new BlasOperation(40,
				"D ← α op(A) op(B) + β C, op(X) = X, Xᵀ, Xᴴ, C - m . n", EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, B, C and D are matrix states
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for B
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for C
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		// creating dependencies for D
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("D",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		gemm.setDependencies(dependencies);
		blasOperations.add(gemm);

	}

	/**
	 * symm
	 */
	public static void createBlasOperation41() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// symm says D ← αAB + βC, D ← αBA + βC, C - m . n with A = Aᵀ
		BlasOperation symm = new BlasOperation(41,
				"D ← α AB + β C, D ← α BA + β C, C - m . n, A = Aᵀ", EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, B, C and D are matrix states
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for B
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for C
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		// creating dependencies for D
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("D",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		symm.setDependencies(dependencies);
		blasOperations.add(symm);
	}

	/**
	 * hemm
	 */
	public static void createBlasOperation42() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// hemm says D ← αAB + βC, D ← αBA + βC, C - m . n with A = Aᴴ
		BlasOperation hemm = new BlasOperation(42,
				"D ← α AB + β C, D ← α BA + β C, C - m . n, A = Aᴴ", EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, B, C and D are matrix states
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for B
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for C
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		// creating dependencies for D
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("D",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		hemm.setDependencies(dependencies);
		blasOperations.add(hemm);
	}

	/**
	 * syrk
	 */
	public static void createBlasOperation43() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// syrk says D ← αAAᵀ + βC, D ← αAᵀA + βC, C - n . n
		BlasOperation syrk = new BlasOperation(43,
				"D ← α AAᵀ + β C, D ← α Aᵀ A + β C, C - n . n", EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, C and D are matrix states
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for C
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for D
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("D",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		syrk.setDependencies(dependencies);
		blasOperations.add(syrk);

	}

	/**
	 * herk
	 */
	public static void createBlasOperation44() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// herk says D ← αAAᴴ + βC, D ← αAᴴA + βC, C - n . n
		BlasOperation herk = new BlasOperation(44,
				"D ← α AAᴴ + β C, D ← α Aᴴ A + β C, C - n . n", EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, C and D are matrix states
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for C
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for D
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("D",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		herk.setDependencies(dependencies);
		blasOperations.add(herk);
	}

	/**
	 * syr2k
	 */
	public static void createBlasOperation45() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// syr2k says D ← αABᵀ + αBAᵀ + βC, D ← αAᵀB + αBᵀA + βC, C - n . n
		BlasOperation syr2k = new BlasOperation(45,
				"D ← α ABᵀ + α BAᵀ + β C, D ← α Aᵀ B + α Bᵀ A + β C, C - n . n",
				EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, B, C and D are matrix states
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for B
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for C
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for D
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("D",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		syr2k.setDependencies(dependencies);
		blasOperations.add(syr2k);
	}

	/**
	 * her2k
	 */
	public static void createBlasOperation46() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// her2k says D ← αABᴴ + αBAᴴ + βC, D ← αAᴴB + αBᴴA + βC, C - n . n
		BlasOperation her2k = new BlasOperation(46,
				"D ← α ABᴴ + α BAᴴ + β C, D ← α Aᴴ B + α Bᴴ A + β C, C - n . n",
				EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, B, C and D are matrix states
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for B
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for C
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("D", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for D
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("D",
				new HashMap<EStructureType, Map<String, EStructureType[]>>(stateTypes));

		her2k.setDependencies(dependencies);
		blasOperations.add(her2k);
	}

	/**
	 * trmm
	 */
	public static void createBlasOperation47() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// trmm says C ← αop(A)B, C ← αBop(A), op(A) = A, Aᵀ, Aᴴ, B - m . n
		BlasOperation trmm = new BlasOperation(47,
				"C ← α op(A) B, C ← α B op(A), op(A) = A, Aᵀ, Aᴴ, B - m . n",
				EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, B and C are matrix states
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for B
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for C
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		trmm.setDependencies(dependencies);
		blasOperations.add(trmm);
	}

	/**
	 * trsm
	 */
	public static void createBlasOperation48() {
		Map<String, Map<EStructureType, Map<String, EStructureType[]>>> dependencies = new HashMap<String, Map<EStructureType, Map<String, EStructureType[]>>>(
				0);
		Map<EStructureType, Map<String, EStructureType[]>> stateTypes = new HashMap<EStructureType, Map<String, EStructureType[]>>(
				0);
		Map<String, EStructureType[]> dependentStatesTypes = new HashMap<String, EStructureType[]>(
				0);

		// trsm says C ← αop(A⁻¹)B, C ← αBop(A⁻¹), op(A) = A, Aᵀ, Aᴴ, B - m . n
		BlasOperation trsm = new BlasOperation(48,
				"C ← α op(A⁻¹) B, C ← α B op(A⁻¹), op(A) = A, Aᵀ, Aᴴ, B - m . n",
				EBlasType.BLASIII);

		// creating dependencies for A
		dependentStatesTypes.clear();
		// A, B and C are matrix states
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("A", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		// creating dependencies for B
		stateTypes.clear();
		dependentStatesTypes.clear();
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("C", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("B", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		stateTypes.clear();
		dependentStatesTypes.clear();
		// creating dependencies for C
		dependentStatesTypes.put("A", new EStructureType[] { EStructureType.MATRIX });
		dependentStatesTypes.put("B", new EStructureType[] { EStructureType.MATRIX });

		stateTypes.put(EStructureType.MATRIX, new HashMap<String, EStructureType[]>(
				dependentStatesTypes));

		dependencies.put("C", new HashMap<EStructureType, Map<String, EStructureType[]>>(
				stateTypes));

		trsm.setDependencies(dependencies);
		blasOperations.add(trsm);
	}

	/**
	 * Remove all BLAS operations.
	 */
	public static void clearBLASOperations() {
		blasOperations.clear();
	}

	/**
	 * @param blasOperationCode
	 *            The code identifying a blas operation
	 * @return the blas operation with the given code, or null if there is none
	 */
	public static BlasOperation getBlasOperation(int blasOperationCode) {
		Iterator<BlasOperation> blasOpIter = blasOperations.iterator();
		while (blasOpIter.hasNext()) {
			BlasOperation blasOp = blasOpIter.next();
			if (blasOp.getCode() == blasOperationCode) {
				return blasOp;
			}
		}
		return null;
	}

	/**
	 * @return Gets all blas operations
	 */
	public static List<BlasOperation> getBlasOperations() {
		return blasOperations;
	}

}
