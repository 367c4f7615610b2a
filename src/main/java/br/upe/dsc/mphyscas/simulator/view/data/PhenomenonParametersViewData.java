package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;

/**
 * Layer for collecting data of Phenomenon Parameters User Interface (UI).
 * <p>
 * Data for the view should be saved here.
 * </p>
 */
public class PhenomenonParametersViewData {

    /**
     * Attribute data.
     */
    private HashMap<Integer, HashMap<Integer, ComponentData>> data;

    /**
     * Constructor.
     */
    public PhenomenonParametersViewData() {

        super();
        // The outer key is the phenomenon configuration id and the inner key is the parameter
        // component code. Each value is the copy() result of the phenomenon's parameter.
        this.data = new HashMap<Integer, HashMap<Integer, ComponentData>>();

        // Cria uma cópia dos dados especificados anteriormente

        for (PhenomenonData phenomenonData : SimulationData.getInstance()
                .getPhenomenonData().values()) {

            int id = phenomenonData.getPhenomenonConfiguration().getId();
            HashMap<Integer, ComponentData> hash = new HashMap<Integer, ComponentData>();
            for (Integer comp : phenomenonData.getParametersDataList().keySet()) {
                hash.put(comp, phenomenonData.getParameter(comp).copy());
            }
            data.put(id, hash);
        }

    }

    /**
     * Sets phenomenon property.
     * 
     * @param phenId
     *            of phenomenon configuration.
     * @param saveData
     *            save data information list.
     */
    public void setPhenConfigProperty(int phenId, ComponentData saveData) {

        HashMap<Integer, ComponentData> hashData;
        if (data.containsKey(phenId)) {
            hashData = data.get(phenId);
            // Stores saveData itself under its own component code. A phenId not loaded at
            // construction is ignored, so no new phenomenon is added here.
            hashData.put(saveData.getComponentCode(), saveData);
        }
    }

    /**
     * Gets phenomenon data configuration list.
     * 
     * @param phenId
     *            of phenomenon configuration.
     * @return phenomenon configuration data information list.
     */
    public PhenomenonData getPhenomenonData(int phenId) {
        PhenomenonData phenomenonDataConfig;
        // Returns the live PhenomenonData from SimulationData, not view data. It returns null for
        // a phenId this view data did not load.
        if (data.containsKey(phenId)) {
            phenomenonDataConfig = SimulationData.getInstance()
                    .getPhenomenonData(phenId);
            return phenomenonDataConfig;
        }
        return null;

    }

    /**
     * Gets phenomenon view data.
     * 
     * @return phenomenon view data.
     */
    public HashMap<Integer, HashMap<Integer, ComponentData>> getViewData() {
        // Live map, so edits through it change this view data.
        return this.data;
    }

    /**
     * Gets phenomenon parameters data information list.
     * 
     * @param phenId
     *            of phenomenon configuration data parameters view.
     * @return the list of parameter information.
     */
    public HashMap<Integer, ComponentData> getPhenomenonParametersList(int phenId) {
        // Returns null when phenId was not loaded.
        return this.data.get(phenId);
    }

}
