package br.upe.dsc.mphyscas.simulator.query;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Class of queries that provides useful information to simulation methods.
 * 
 */
public class SimulatorQuery {

	/**
	 * Get the number of active quantities that have coupling relations.
	 * 
	 * @return the number of active quantities that have coupling relations.
	 */
	public static int totalCouping() {
		int total = 0;
		for (PhenomenonData phenomenonData : SimulationData.getInstance()
				.getPhenomenonData().values()) {
			for (QuantityConfiguration qtyConfig: phenomenonData.getActiveQuantities()) {
				// Coupling lists are pre-filled with one null per coupling phenomenon, so a
				// quantity is counted once it declares coupling phenomena, whether or not any slot
				// is set.
				if (qtyConfig.getCouplingRelation().size() > 0)
					total++;
			}
		}
		return total;
	}

	/**
	 * Get the number of groups that have group tasks.
	 * 
	 * @return the number of groups that have group tasks.
	 */
	public static int totalRelationshipGroupGroupTasks() {
		int total = 0;
		for (Group group : BuilderData.getInstance().getGroups()) {
			if (group.getGroupTasks().size() > 0)
				total++;
		}
		return total;
	}

	/**
	 * Gets phenomena that need to calculates its coupling relation.
	 * 
	 * @return phenomena that need to calculates its coupling relation.
	 */
	public static List<PhenomenonData> getPhenNeedsCoupling() {
		List<PhenomenonData> list = new LinkedList<PhenomenonData>();
		for (PhenomenonData phenomenonData : SimulationData.getInstance()
				.getPhenomenonData().values()) {
			for (QuantityConfiguration qtyConfig : phenomenonData.getActiveQuantities()) {
				if (qtyConfig.getQuantity().getNumCouplingPhenomena() > 0) {
					list.add(phenomenonData);
					// Stops after the first match, so each phenomenon is listed at most once even
					// when several of its quantities are coupled.
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Get the number of total group tasks.
	 * 
	 * @return the number of total group tasks.
	 */
	public static int getNumberOfGroupTasks() {
		int length = 0;
		for (Group group : BuilderData.getInstance().getGroups()) {
			// This adds up task counts. For example, groups holding 2, 0 and 3 tasks give 5, while
			// totalRelationshipGroupGroupTasks gives 2.
			length += group.getGroupTasks().size();
		}
		return length;
	}

	/**
	 * Get number of phenomena used by the assembler tasks.
	 * 
	 * @return The number of phenomena used by the assembler tasks.
	 */
	public static int getNumberOfPhenQtyData() {
		int number = 0;
		for (IGroupTask iTask : BuilderData.getInstance()
				.getGroupTasksListOfType(AssemblerTask.class)) {
			AssemblerTask assembler = (AssemblerTask) iTask;
			// A phenomenon used by several assemblers is counted once per assembler.
			number += assembler.getUsedPhenomena().size();
		}
		return number;
	}

	/**
	 * Get constant parameters of a collection of phenomena data.
	 * 
	 * @param phenomenaDataList The collection of phenomena data.
	 * @return the constant parameters of a phenomena data.
	 */
	public static List<ComponentData> getConstParameters(
			Collection<PhenomenonData> phenomenaDataList) {

		HashMap<Integer, ComponentData> constParamHash = new HashMap<Integer, ComponentData>();
		List<ComponentData> constParamList = new LinkedList<ComponentData>();

		for (PhenomenonData phenomenonData : phenomenaDataList) {
			for (ComponentData data : phenomenonData.getParametersDataList().values()) {
				// The first entry seen for a component code is kept. A later entry replaces it
				// only when it carries data, so among entries with data the last one in iteration
				// order wins.
				if (constParamHash.get(data.getComponentCode()) == null) {
					constParamHash.put(data.getComponentCode(), data);
				} else if (data.getData().size() > 0) {
					constParamHash.put(data.getComponentCode(), data);
				}
			}
		}
		for (Integer key : constParamHash.keySet()) {
			constParamList.add(constParamHash.get(key));
		}
		return constParamList;
	}

	/**
	 * Gets the number of parameters with data in the active quantities of a
	 * phenomenon data.
	 * 
	 * @param phenomenonData A phenomenon data whose active quantities are
	 *        inspected.
	 * @return the number of parameters with data in the active quantities.
	 */
	public static int getNumberOfWFParameter(PhenomenonData phenomenonData) {
		int numberOfWFParam = 0;
		for (QuantityConfiguration qtyConfig : phenomenonData.getActiveQuantities()) {
			for (ComponentData data : qtyConfig.getParametersDataList().values()) {
				// Entries are counted, not values: a parameter holding three data items adds one.
				if (data.getData().size() > 0)
					numberOfWFParam++;
			}
		}
		return numberOfWFParam;
	}

}
