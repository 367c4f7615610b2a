package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Layer for collecting data of method parameters view.
 */
public class MethodsViewData {

    /**
     * Attribute data.
     */
    private Hashtable<Integer, List<MethodConfiguration>> data;

    /**
     * Constructor.
     */
    public MethodsViewData() {
        // Keyed by phenomenon configuration id. Each list holds the copy() results of that
        // phenomenon's method configurations, in the order the phenomenon returns them.
        this.data = new Hashtable<Integer, List<MethodConfiguration>>();

        for (PhenomenonData phenomenonData : SimulationData.getInstance()
                .getPhenomenonData().values()) {

            int id = phenomenonData.getPhenomenonConfiguration().getId();
            List<MethodConfiguration> methodList = new LinkedList<MethodConfiguration>();

            for (MethodConfiguration method : phenomenonData
                    .getMethodConfigurations()) {
                methodList.add(method.copy());
            }

            data.put(id, methodList);
        }
    }

    /**
     * Get phenomenon name.
     * 
     * @param phenId
     *            of phenomenon
     * @return phenomenon name
     */
    public String getPhenName(int phenId) {
        // Reads from SimulationData, not from this view data, so it works for any phenId
        // SimulationData knows. The name is built from the configuration id and its complete name.
        PhenomenonData phenData = SimulationData.getInstance()
                .getPhenomenonData(phenId);
        return Util.createStringFromNameAndCode(phenData
                .getPhenomenonConfiguration().getId(), phenData
                .getPhenomenonConfiguration().getCompleteName());
    }

    /**
     * Get data.
     * 
     * @return the data
     */
    public Hashtable<Integer, List<MethodConfiguration>> getData() {
        return this.data;
    }

    /**
     * Gets Method Configuration.
     * 
     * @param phenId
     *            of phenomenon configuration.
     * @param methId
     *            of method.
     * @return method Configuration.
     */
    public MethodConfiguration getMethod(int phenId, int methId) {
        if (this.data.containsKey(phenId)) {
            for (MethodConfiguration method : this.data.get(phenId)) {
                // Returns the first method whose code equals methId. It returns null when phenId
                // was not loaded or no method matches.
                if (method.getMethod().getCode() == methId) {
                    return method;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Sets the Method property.
     * 
     * @param phenId
     *            of phenomenon configuration.
     * @param methId
     *            of method.
     * @param saveData
     *            save data information list.
     */
    public void setMethodProperty(int phenId, int methId, ComponentData saveData) {
        if (this.data.containsKey(phenId)) {
            // Unlike getMethod, this does not stop at the first match, so every method with code
            // methId receives saveData. An unknown phenId is ignored.
            for (MethodConfiguration method : this.data.get(phenId)) {
                if (method.getMethod().getCode() == methId) {
                    method.putData(saveData);
                }
            }
        }
    }

}
