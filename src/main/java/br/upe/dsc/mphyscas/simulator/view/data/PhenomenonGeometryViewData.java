package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Layer for collecting data of Phenomenon-Geometry relations
 */
public class PhenomenonGeometryViewData {

    /**
     * attribute relations.
     */
    private HashMap<Integer, List<Integer>> relations;

    /**
     * Constructor.
     */
    @SuppressWarnings("unchecked")
    public PhenomenonGeometryViewData() {
        // Maps a phenomenon configuration id to its related geometry ids. Every phenomenon known
        // at construction starts with the ids of the entities it is related to.
        this.relations = new HashMap<Integer, List<Integer>>(0);
        for (PhenomenonData phenomenonData : SimulationData.getInstance()
                .getPhenomenonData().values()) {
            List<Integer> list = new LinkedList<Integer>();
            for (IGeometricEntity geomEntity : phenomenonData.getGeomEntities()) {
                list.add(((AGeometricEntity) geomEntity).getId());
            }
            this.relations.put(phenomenonData.getPhenomenonConfiguration()
                    .getId(), list);
        }
    }

    /**
     * Add relation between phenomenon and geometry
     * 
     * @param phenomenonId
     *            of phenomenon configuration.
     * @param geometryId
     *            of geometry component.
     */
    public void addRelationPhenomenonGeometry(int phenomenonId, int geometryId) {
        // This new list is used when phenomenonId is not a key yet. The loop swaps in the stored
        // list when it is.
        List<Integer> list = new LinkedList<Integer>();
        for (int key : this.relations.keySet()) {
            if (key == phenomenonId) {
                list = this.relations.get(key);
                // A list emptied by removeRelationPhenomenonGeometry is stored as null, so it is
                // recreated here.
                if (list == null) {
                    list = new LinkedList<Integer>();
                }
                break;
            }
        }
        list.add(geometryId);
        // This also adds a key for an unknown phenomenonId. Adding the same geometryId twice
        // stores it twice.
        this.relations.put(phenomenonId, list);

    }

    /**
     * Remove relation between phenomenon and geometry
     * 
     * @param phenomenonId
     *            of phenomenon configuration.
     * @param geometryId
     *            of geometry component.
     */
    public void removeRelationPhenomenonGeometry(int phenomenonId,
            int geometryId) {

        int qtdAllGeometry;

        for (int key : this.relations.keySet()) {
            if (key == phenomenonId) {
                List<Integer> augList = new LinkedList<Integer>();
                augList = this.relations.get(key);
                if (augList == null) {
                    break;
                }
                // Integer.valueOf makes this remove the value geometryId, not the element at that
                // index.
                augList.remove(Integer.valueOf(geometryId));
                qtdAllGeometry = augList.size();
                // An emptied list is stored as null, so readers of getRelations must expect null
                // values.
                if (qtdAllGeometry == 0) {
                    augList = null;
                }
                this.relations.put(phenomenonId, augList);
                break;
            }
        }

    }

    /**
     * Get relations.
     * 
     * @return the relations
     */
    public HashMap<Integer, List<Integer>> getRelations() {
        return this.relations;
    }

}
