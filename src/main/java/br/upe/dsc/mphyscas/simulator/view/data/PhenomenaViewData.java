/*
 * Builds, at construction, a snapshot of the phenomena found in BuilderData: for each block, every
 * group maps to the list of its phenomena, and each phenomenon gets two lists of geometric
 * entities, those it is related to and those it shares meshes with. The relate and remove methods
 * then edit these two per-phenomenon lists, creating a list on first use and doing nothing when a
 * removal names an unknown phenomenon or entity. The getters hand out the live maps held here, so
 * edits made through them show up in this object, while the setters replace a whole map at once.
 */
package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Layer for collecting data of Phenom Stream Geometry User Interface (GUI).
 */
public class PhenomenaViewData {

    /**
     * Attribute verify in BlockData.
     */
    Map<Block, Map<Group, List<PhenomenonData>>> phenomenaGeneralMap = new HashMap<Block, Map<Group, List<PhenomenonData>>>(
            0);

    /**
     * Attribute relation between geometry and phenomenon.
     */
    Map<PhenomenonData, List<AGeometricEntity>> geometryRelations = new HashMap<PhenomenonData, List<AGeometricEntity>>(
            0);

    /**
     * Attribute relation between sharing mesh and phenomenon.
     */
    Map<PhenomenonData, List<AGeometricEntity>> sharingMesh = new HashMap<PhenomenonData, List<AGeometricEntity>>(
            0);

    /**
     * Constructor.
     */
    public PhenomenaViewData() {
        super();

        // Walks blocks, then groups, then phenomena in nesting order; a phenomenon listed under
        // several groups is added to each group's list, while its two relation lists are replaced
        // and refilled on every visit.
        for (Block block : BuilderData.getInstance().getBlocks()) {

            Map<Group, List<PhenomenonData>> groupsMap = new HashMap<Group, List<PhenomenonData>>(
                    0);

            for (Group group : block.getGroups()) {

                List<PhenomenonData> phenomenaList = new LinkedList<PhenomenonData>();

                for (PhenomenonData phenomenonData : group.getPhenomena()) {

                    phenomenaList.add(phenomenonData);

                    // Both lists are put in place before the loops below fill them, so every
                    // phenomenon seen here has an entry even when it has no entities, and the get
                    // calls below never return null.
                    geometryRelations.put(phenomenonData,
                            new LinkedList<AGeometricEntity>());
                    sharingMesh.put(phenomenonData,
                            new LinkedList<AGeometricEntity>());

                    for (IGeometricEntity iGeometricEntity : phenomenonData
                            .getGeomEntities()) {
                        // The cast requires every entity returned by getGeomEntities to be an
                        // AGeometricEntity; any other IGeometricEntity implementation throws
                        // ClassCastException here.
                        AGeometricEntity aGeometricEntity = (AGeometricEntity) iGeometricEntity;
                        geometryRelations.get(phenomenonData).add(
                                aGeometricEntity);
                    }

                    for (IGeometricEntity iGeometricEntity : phenomenonData
                            .getSharingMeshes()) {
                        // Same cast rule as above, applied to the entities from getSharingMeshes.
                        AGeometricEntity aGeometricEntity = (AGeometricEntity) iGeometricEntity;
                        sharingMesh.get(phenomenonData).add(aGeometricEntity);
                    }
                }
                groupsMap.put(group, phenomenaList);
            }
            phenomenaGeneralMap.put(block, groupsMap);
        }

    }

    /**
     * Relate Geometry to Phenomenon.
     * 
     * @param phenomenonData
     *            to relate.
     * @param aGeometricEntity
     *            to relate.
     */
    public void relateGeometryToPhenomenon(PhenomenonData phenomenonData,
            AGeometricEntity aGeometricEntity) {

        // Creating the list on demand lets phenomena that were not found at construction be
        // related later; duplicates are not checked, so relating the same entity twice stores it
        // twice.
        if (!this.geometryRelations.containsKey(phenomenonData)) {

            this.geometryRelations.put(phenomenonData,
                    new LinkedList<AGeometricEntity>());
        }
        this.geometryRelations.get(phenomenonData).add(aGeometricEntity);

    }

    /**
     * Removes Geometry from Phenomenon
     * 
     * @param phenomenonData
     *            to remove.
     * @param aGeometricEntity
     *            to remove.
     */
    public void removeGeometryFromPhenomenon(PhenomenonData phenomenonData,
            AGeometricEntity aGeometricEntity) {

        // The containsKey check keeps an unknown phenomenon from causing a NullPointerException;
        // List.remove(Object) drops only the first match, so an entity added twice needs two
        // removals.
        if (this.geometryRelations.containsKey(phenomenonData)
                && this.geometryRelations.get(phenomenonData).contains(
                        aGeometricEntity)) {

            this.geometryRelations.get(phenomenonData).remove(aGeometricEntity);

        }
    }

    /**
     * Relate Sharing Mesh.
     * 
     * @param phenomenonData
     *            to relate.
     * @param aGeometricEntity
     *            to relate.
     */
    public void relateSharingMeshToPhenomenon(PhenomenonData phenomenonData,
            AGeometricEntity aGeometricEntity) {

        // Mirrors relateGeometryToPhenomenon: the list is created on first use and duplicate
        // entities are kept.
        if (!this.sharingMesh.containsKey(phenomenonData)) {

            this.sharingMesh.put(phenomenonData,
                    new LinkedList<AGeometricEntity>());

        }
        this.sharingMesh.get(phenomenonData).add(aGeometricEntity);

    }

    /**
     * Removes Sharing Mesh from Phenomenon.
     * 
     * @param phenomenonData
     *            to remove.
     * @param aGeometricEntity
     *            to remove.
     */
    public void removeSharingMeshFromPhenomenon(PhenomenonData phenomenonData,
            AGeometricEntity aGeometricEntity) {

        // Same guard as removeGeometryFromPhenomenon; only the first matching entry is removed.
        if (this.sharingMesh.containsKey(phenomenonData)
                && this.sharingMesh.get(phenomenonData).contains(
                        aGeometricEntity)) {

            this.sharingMesh.get(phenomenonData).remove(aGeometricEntity);
        }
    }

    /**
     * Get phenomenaGeneralMap.
     * 
     * @return the phenomenaGeneralMap
     */
    public Map<Block, Map<Group, List<PhenomenonData>>> getPhenomenaGeneralMap() {
        // Returns the map itself, so callers that change it change this object's state.
        return this.phenomenaGeneralMap;
    }

    /**
     * Get geometryRelations.
     * 
     * @return the geometryRelations
     */
    public Map<PhenomenonData, List<AGeometricEntity>> getGeometryRelations() {
        return this.geometryRelations;
    }

    /**
     * Set geometryRelations.
     * 
     * @param geometryRelations
     *            the geometryRelations to set
     */
    public void setGeometryRelations(
            Map<PhenomenonData, List<AGeometricEntity>> geometryRelations) {
        // Later relate and remove calls act on the given map; passing null makes their containsKey
        // calls throw NullPointerException.
        this.geometryRelations = geometryRelations;
    }

    /**
     * Get sharingMesh.
     * 
     * @return the sharingMesh
     */
    public Map<PhenomenonData, List<AGeometricEntity>> getSharingMesh() {
        return this.sharingMesh;
    }

    /**
     * Set sharingMesh.
     * 
     * @param sharingMesh
     *            the sharingMesh to set
     */
    public void setSharingMesh(
            Map<PhenomenonData, List<AGeometricEntity>> sharingMesh) {
        // Replaces the sharing-mesh map under the same rule as setGeometryRelations.
        this.sharingMesh = sharingMesh;
    }

}
