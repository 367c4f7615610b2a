/*
 * Applies the quantity activations chosen in the view. For every phenomenon it makes each
 * requested quantity active on each requested geometric entity, then deactivates any active
 * configuration the request no longer covers. The constructor records the quantity id counter and
 * a per-phenomenon list of the configuration objects active at that moment. Undo puts those lists
 * back and resets the counter, and redo reruns execute.
 */
package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.data.QuantitiesViewData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Command pattern class responsible for saving the data of the Quantity activation view
 */
public class SaveQuantityActivationDataCommand implements ICommand {
    
    
    private QuantitiesViewData viewData;
    private int oldQtyId;
    /**
     * Separate lists holding the same configuration objects, so clearing a phenomenon's active
     * list in undo does not empty its snapshot.
     */
    private HashMap<PhenomenonData, List<QuantityConfiguration>> previousQuantities;
    
    /**
     * Constructor from the activation data view
     * @param viewData
     */
    public SaveQuantityActivationDataCommand(QuantitiesViewData viewData) {
        this.oldQtyId = SimulationData.getInstance().getNextQuantityId();
        this.viewData = viewData;
        this.previousQuantities = new HashMap<PhenomenonData, List<QuantityConfiguration>>(0);
        for ( PhenomenonData phenomenonData : SimulationData.getInstance().getPhenomenonData().values() ) {
            List<QuantityConfiguration> list = new LinkedList<QuantityConfiguration>();
            for ( QuantityConfiguration quantity : phenomenonData.getActiveQuantities() ) {
                list.add(quantity);
            }
            this.previousQuantities.put(phenomenonData, list);
        }
    }
    
    /**
     * Activates each quantity of the view data on its geometric entities, keeping the
     * configurations already active there, and deactivates the quantities the view data no longer
     * holds.
     */
    public void execute() {
        // Collects ids across all phenomena of this run and is never reset between them, so an id
        // kept for an earlier phenomenon also counts as kept for later ones.
        List<Integer> activeIds = new LinkedList<Integer>();
        SimulationData simulationData = SimulationData.getInstance();
        for ( PhenomenonData phenomenonData : simulationData.getPhenomenonData().values() ) {
            // A phenomenon absent from the view gets an empty map, so all of its active quantities
            // are then deactivated below.
            Map<Integer, List<Integer>> quantities = viewData.getActivations().getOrDefault(phenomenonData.getPhenomenonConfiguration().getId(), new HashMap<Integer, List<Integer>>());
            for ( Integer quantityCode : quantities.keySet() ) {
                Quantity quantity = phenomenonData.getPhenomenonConfiguration().getPhenomenon().getQuantity(quantityCode);
                for ( Integer geomEntityId : quantities.get(quantityCode) ) {
                    IGeometricEntity geomEntity = simulationData.getGeometry().getElement(geomEntityId);
                    // An existing configuration for this quantity and entity is reused with its
                    // id; only a missing one gets a new id and is activated. For example, quantity
                    // 5 requested on entities 3 and 7, with only 3 already active, creates one
                    // configuration, for entity 7.
                    QuantityConfiguration quantityConfig = phenomenonData.getActiveQuantity(quantity, geomEntity);
                    if ( quantityConfig == null ) {
                        quantityConfig = new QuantityConfiguration(simulationData.getNextQuantityId(), quantity, geomEntity);
                        simulationData.activateQuantity(phenomenonData, quantityConfig);
                    }
                    activeIds.add(quantityConfig.getId());
                }
            }
            // Iterates a copy because deactivateQuantity may change the live list during the loop.
            for ( QuantityConfiguration quantityConfig : new LinkedList<QuantityConfiguration>(phenomenonData.getActiveQuantities()) ) {
                if ( !activeIds.contains(quantityConfig.getId()) ) {
                    simulationData.deactivateQuantity(phenomenonData, quantityConfig);
                }
            }
        }
    }
    
    /**
     * Redoes the Command
     */
    public void redo() {
        this.execute();
    }
    
    /**
     * Removes the last Command execution
     */
    public void undo() {
        // The quantities active at construction replace the active ones, and the id counter is
        // restored afterwards.
        for(PhenomenonData phenomenonData : this.previousQuantities.keySet()) {
            // Cleared directly and refilled through PhenomenonData.activateQuantity, not through
            // the SimulationData activate and deactivate calls used by execute.
            phenomenonData.getActiveQuantities().clear();
            for(QuantityConfiguration quantity : this.previousQuantities.get(phenomenonData)) {
                phenomenonData.activateQuantity(quantity);
            }
        }
        SimulationData.getInstance().setNextQuantityId(this.oldQtyId);
    }
}
