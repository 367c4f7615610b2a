package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Layer for collecting data of Coupling View.
 */
public class CouplingViewData {

    /**
     * Attribute couplings.
     */
    private HashMap<PhenomenonData, HashMap<QuantityConfiguration, List<PhenomenonData>>> couplings = new HashMap<PhenomenonData, HashMap<QuantityConfiguration, List<PhenomenonData>>>(
            0);

    /**
     * Constructor.
     */
    @SuppressWarnings("unchecked")
    public CouplingViewData() {

        // Built once from SimulationData, from each phenomenon through each active quantity to a
        // list of coupled phenomena. Phenomena or quantities added later have no entry.
        for (PhenomenonData phenomenonData : SimulationData.getInstance()
                .getPhenomenonData().values()) {
            HashMap<QuantityConfiguration, List<PhenomenonData>> hash = new HashMap<QuantityConfiguration, List<PhenomenonData>>(
                    0);
            for (QuantityConfiguration quantConfig : phenomenonData
                    .getActiveQuantities()) {
                // This is a fresh list, so setting or clearing slots here never changes the
                // quantity's own coupling relation list. Positions match listTemp index for index.
                List<PhenomenonData> list = new LinkedList<PhenomenonData>();
                List<PhenomenonData> listTemp = quantConfig
                        .getCouplingRelation();
                for (int index = 0; index < listTemp.size(); index++) {
                    list.add(index, listTemp.get(index));
                }
                hash.put(quantConfig, list);
            }
            couplings.put(phenomenonData, hash);
        }
    }

    /**
     * Coupling a phenomenon.
     * 
     * @param phenConfig
     *            of the first Phenomenon Data
     * @param quantConfig
     *            of the first Quantity Configuration
     * @param index
     *            of the List
     * @param phenomenon
     *            of the second Phenomenon Data
     */
    public void couplingPhenomenon(PhenomenonData phenConfig,
            QuantityConfiguration quantConfig, int index,
            PhenomenonData phenomenon) {
        HashMap<QuantityConfiguration, List<PhenomenonData>> hash;
        List<PhenomenonData> list;
        // phenConfig and quantConfig must have been loaded at construction. Otherwise hash or list
        // is null and this throws NullPointerException.
        hash = couplings.get(phenConfig);
        list = hash.get(quantConfig);
        // set replaces an existing slot and never grows the list. index must be in 0..size-1, or
        // it throws IndexOutOfBoundsException.
        list.set(index, phenomenon);

    }

    /**
     * Remove the coupling a phenomenon.
     * 
     * @param phenConfig
     *            of the first Phenomenon Data
     * @param quantConfig
     *            of the first Quantity Configuration
     * @param index
     *            of the List
     */
    public void uncouplingPhenomenon(PhenomenonData phenConfig,
            QuantityConfiguration quantConfig, int index) {
        HashMap<QuantityConfiguration, List<PhenomenonData>> hash;
        List<PhenomenonData> list;
        hash = couplings.get(phenConfig);
        list = hash.get(quantConfig);
        // Writes null instead of removing, so the list length and the other positions stay
        // unchanged.
        list.set(index, null);
    }

    /**
     * Get couplings.
     * 
     * @return the couplings
     */
    public HashMap<PhenomenonData, HashMap<QuantityConfiguration, List<PhenomenonData>>> getCouplings() {
        // Returns the live map, so changes made through it act on this view data.
        return this.couplings;
    }

}
