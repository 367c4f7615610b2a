package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.HashMap;

/**
 * Layer for collecting data of Quantity Parameters User Interface (UI).
 * <p>
 * Data for the view should be saved here.
 * <p>.
 */

public class QuantityParametersViewData {

    /**
     * Attribute data.
     */
    private HashMap<Integer, HashMap<Integer, ComponentData>> data;

    /**
     * Constructor.
     */
    public QuantityParametersViewData() {

        super();

        // Keyed by quantity configuration id across all phenomena, then by parameter component
        // code. Only active quantities are loaded.
        this.data = new HashMap<Integer, HashMap<Integer, ComponentData>>();

        // Cria uma cópia dos dados especificados anteriormente

        for (PhenomenonData phenomenonData : SimulationData.getInstance()
                .getPhenomenonData().values()) {

            for (QuantityConfiguration quantConfig : phenomenonData
                    .getActiveQuantities()) {

                int id = quantConfig.getId();
                HashMap<Integer, ComponentData> hash = new HashMap<Integer, ComponentData>();
                for (Integer comp : quantConfig.getParametersDataList()
                        .keySet()) {
                    hash.put(comp, quantConfig.getParameter(comp).copy());
                }
                // Quantities of different phenomena that share an id share one key. The one loaded
                // later replaces the earlier entry.
                data.put(id, hash);
            }
        }

    }

    /**
     * Sets quantity configuration property.
     * 
     * @param quantId
     *            of quantity configuration property.
     * @param saveData
     *            information list.
     */
    public void setQuantityConfigProperty(int quantId, ComponentData saveData) {
        HashMap<Integer, ComponentData> hashData;
        if (data.containsKey(quantId)) {
            hashData = data.get(quantId);
            // Stores saveData itself under its component code. A quantId not loaded at
            // construction is ignored.
            hashData.put(saveData.getComponentCode(), saveData);
        }
    }

    /**
     * Gets quantity data configuration list.
     * 
     * @param quantID
     *            of quantity configuration data information list.
     * @return the list of quantity configuration data information.
     */
    public QuantityConfiguration getQuantityConfiguration(int quantID) {

        // Looks the configuration up in SimulationData, not in view data, and returns the first
        // active quantity with that id. It returns null if the id was not loaded or is no longer
        // active.
        if (data.containsKey(quantID)) {
            for (PhenomenonData phenomenonData : SimulationData.getInstance()
                    .getPhenomenonData().values()) {
                for (QuantityConfiguration quantConfig : phenomenonData
                        .getActiveQuantities()) {
                    if (quantConfig.getId() == quantID) {
                        return quantConfig;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Gets quantity view data.
     * 
     * @return quantity view data.
     */
    public HashMap<Integer, HashMap<Integer, ComponentData>> getViewData() {

        // Live map, so edits through it change this view data.
        return data;
    }

    /**
     * Gets quantity parameters data information list.
     * 
     * @param quantId
     *            of quantity configuration data parameters view.
     * @return quantity the list of parameter information.
     */
    public HashMap<Integer, ComponentData> getQuantityParametersList(int quantId) {

        // Returns null when quantId was not loaded.
        return this.data.get(quantId);
    }

}
