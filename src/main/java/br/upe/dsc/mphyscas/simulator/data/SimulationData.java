/*
 * Holds the state of one simulation in a single, lazily created instance: the geometry, phenomenon
 * data keyed by configuration id, a quantity id counter, the file name and an open/close status.
 * Most mutators change the state first and then notify every registered listener through
 * SimulationDataListenerSupport, using a string tag that names the change. The constructor
 * subscribes to the geometry's own events and re-fires them as geometry changes. Curve, point,
 * surface and volume edits become "MODIFY". Entity changes become "CREATE" or "REMOVE".
 * setGeometry updates the held Geometry in place rather than replacing it, so that subscription
 * stays attached for the instance's whole life.
 */
package br.upe.dsc.mphyscas.simulator.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometryListener;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;
import br.upe.dsc.mphyscas.simulator.geometry.Volume;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SimulationData {

	/**
	 * The geometry of the simulation.
	 */
	private Geometry geometry;
	/**
	 * Handed out by getNextQuantityId, set directly by setNextQuantityId, and set back to 0 by
	 * reset.
	 */
	private int nextQuantityId = 0;

	/**
	 * The phenomena data, by phenomenon id.
	 */
	private Hashtable<Integer, PhenomenonData> phenomenaData;

	/**
	 * The simulation data listener support.
	 */
	private SimulationDataListenerSupport listenerSupport;

	/**
	 * The file name.
	 */
	private String fileName;

	/**
	 * The data status.
	 */
	private EDataStatus status = EDataStatus.CLOSE;

	/**
	 * The singleton instance.
	 */
	private static SimulationData instance;

	/**
	 * Constructor.
	 */
	private SimulationData() {
		// The anonymous geometry listener reads listenerSupport when each event arrives, so it
		// must exist before the registration below.
		this.listenerSupport = new SimulationDataListenerSupport();
		this.phenomenaData = new Hashtable<Integer, PhenomenonData>();
		this.geometry = new Geometry();
		this.geometry.getListenerSupport().registerListener(
				new IGeometryListener() {

					@Override
					public void handleCurveChanged(Curve c) {
						SimulationData.this.listenerSupport
								.fireGeometryChanged(
										"MODIFY",
										c);
					}

					@Override
					public void handleEntityChanged(Object oldValue,
							Object newValue) {
						// A null old value means an entity was added, and the new entity is sent
						// with "CREATE". Otherwise the old entity is sent with "REMOVE", and
						// newValue is dropped.
						if (oldValue == null) {
							SimulationData.this.listenerSupport
									.fireGeometryChanged("CREATE",
											newValue);
						} else {
							SimulationData.this.listenerSupport
									.fireGeometryChanged("REMOVE",
											oldValue);
						}
					}

					@Override
					public void handleGeometryChanged(String parameter,
							Object value) {
						SimulationData.this.listenerSupport.fireGeometryChanged(
								parameter, value);
					}

					@Override
					public void handlePointChanged(Point p) {
						SimulationData.this.listenerSupport
								.fireGeometryChanged(
										"MODIFY",
										p);
					}

					@Override
					public void handleSurfaceChanged(Surface s) {
						SimulationData.this.listenerSupport
								.fireGeometryChanged(
										"MODIFY",
										s);
					}

					@Override
					public void handleVolumeChanged(Volume v) {
						SimulationData.this.listenerSupport
								.fireGeometryChanged(
										"MODIFY",
										v);
					}

				});
	}

	/**
	 * 
	 * @return the singleton simulation data instance
	 */
	public static SimulationData getInstance() {
		// The first call builds the instance; later calls return that same object.
		if (instance == null) {
			instance = new SimulationData();
		}

		return instance;
	}

	/**
	 * Get the geometry data.
	 * 
	 * @return the geometry
	 */
	public Geometry getGeometry() {
		return this.geometry;
	}

	/**
	 * Set the geometry data.
	 * 
	 * @param geometry
	 *            the geometry
	 */
	public void setGeometry(Geometry geometry) {
		// A null argument clears the existing geometry; otherwise its contents are copied in by
		// update. The event then carries the argument itself, which may be null.
		if (geometry == null) {
			this.geometry.reset();
		} else {
			this.geometry.update(geometry);
		}
		this.listenerSupport.fireGeometryChanged(
				"GEOMETRY_DATA", geometry);
	}

	/**
	 * Reset the simulation data.
	 */
	public void reset() {
		// Phenomena are reset but stay in the map. The counter restarts at 0, the main controller
		// is reset, and only then does "RESET" reach listeners.
		this.geometry.reset();
		for (PhenomenonData phenomenonData : this.phenomenaData.values()) {
			phenomenonData.reset();
		}

		this.nextQuantityId = 0;
		Activator.mainController.reset();
		this.listenerSupport.fireSimulationDataChanged("RESET",
				null, null);
	}

	/**
	 * Close the structure.
	 */
	public void closeSructure() {
		// Changes no state; it only tells listeners to close.
		this.listenerSupport.fireSimulationDataChanged("CLOSE",
				null, null);
	}

	/**
	 * @return the phenomena data
	 */
	public Hashtable<Integer, PhenomenonData> getPhenomenonData() {
		return this.phenomenaData;
	}

	/**
	 * Set the phenomena configuration of the simulator.
	 * 
	 * @param phenomenaConfigurationList
	 *            the list of phenomena
	 */
	public void setPhenomenonData(
			List<PhenomenonConfiguration> phenomenaConfigurationList) {
		// Entries are keyed by configuration id. An id already present is replaced by a fresh
		// PhenomenonData, and ids not in the list are kept. No event is fired.
		for (PhenomenonConfiguration phenomenonConfiguration : phenomenaConfigurationList) {
			PhenomenonData phenomenonData = new PhenomenonData(
					phenomenonConfiguration);
			this.phenomenaData.put(phenomenonConfiguration.getId(),
					phenomenonData);
		}
	}
	
	public void setPhenomenaDataList(
			List<PhenomenonData> phenomenaDataList) {
		for (PhenomenonData phenomenonData : phenomenaDataList) {
			// Same keying as setPhenomenonData, but the given PhenomenonData objects are stored as
			// they are instead of being built from configurations.
			this.phenomenaData.put(phenomenonData.getPhenomenonConfiguration().getId(),
					phenomenonData);
		}
	}

	/**
	 * @param id
	 *            the phenomenon id
	 * @return the <code>PhenomenonData</code>
	 */
	public PhenomenonData getPhenomenonData(int id) {
		// Returns null for an unknown id; the callers below dereference the result without
		// checking.
		return this.phenomenaData.get(id);
	}

	/**
	 * Set the phenomena configuration.
	 * 
	 * @param geometryRelations
	 *            the geometry relations
	 * @param sharingMeshesRelation
	 *            sharingMeshes relation
	 */
	public void setPhenomena(
			Map<PhenomenonData, List<AGeometricEntity>> geometryRelations,
			Map<PhenomenonData, List<AGeometricEntity>> sharingMeshesRelation) {
		for (PhenomenonData phenomenonData : geometryRelations.keySet()) {
			// Only phenomena that are keys get a new entity list; all others keep theirs. The
			// sharing-mesh map below is applied independently in the same way.
			phenomenonData.setGeomEntities(new LinkedList<IGeometricEntity>());
			for (AGeometricEntity aGeometricEntity : geometryRelations
					.get(phenomenonData)) {
				phenomenonData.addGeomEntity(aGeometricEntity);
			}
		}

		for (PhenomenonData phenomenonData : sharingMeshesRelation.keySet()) {
			phenomenonData.setSharingMeshes(new LinkedList<IGeometricEntity>());
			for (AGeometricEntity aGeometricEntity : sharingMeshesRelation
					.get(phenomenonData)) {
				phenomenonData.addSharingMesh(aGeometricEntity);
			}
		}
	}

	/**
	 * Organize the geometric components of the data.
	 */
	public void organizeGeometricComponents() {
		// Two events fire with null values: a geometry one, then a phenomenon one whose code -1
		// names no single phenomenon.
		this.listenerSupport.fireGeometryChanged(
				"GEOMETRIC_COMPONENTS", null);
		this.listenerSupport.firePhenomenomConfigurationChanged(-1,
				"GEOMETRIC_COMPONENTS",
				null, null);
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the listenerSupport
	 */
	public SimulationDataListenerSupport getListenerSupport() {
		return this.listenerSupport;
	}

	/**
	 * Activate a quantity in a phenomenon.
	 * 
	 * @param phenomenonData
	 *            the phenomenon
	 * @param quantity
	 *            the quantity
	 */
	public void activateQuantity(PhenomenonData phenomenonData,
			QuantityConfiguration quantity) {
		phenomenonData.activateQuantity(quantity);
		// The quantity goes in newValue with a null old value; deactivateQuantity uses the reverse
		// order.
		this.listenerSupport.firePhenomenomConfigurationChanged(
				phenomenonData.getPhenomenonConfiguration().getId(),
				"ACTIVATE_QUANTITY", null,
				quantity);
	}

	/**
	 * Deactivate a quantity in a phenomenon.
	 * 
	 * @param phenomenonData
	 *            the phenomenon
	 * @param quantity
	 *            the quantity
	 */
	public void deactivateQuantity(PhenomenonData phenomenonData,
			QuantityConfiguration quantity) {
		phenomenonData.deactivateQuantity(quantity);
		this.listenerSupport.firePhenomenomConfigurationChanged(
				phenomenonData.getPhenomenonConfiguration().getId(),
				"DEACTIVATE_QUANTITY",
				quantity, null);
	}

	/**
	 * @return the nextQuantityId
	 */
	public int getNextQuantityId() {
		// Post-increment returns the current value and then advances it: after reset the first
		// call gives 0, the next gives 1.
		return nextQuantityId++;
	}

	/**
	 * @param nextQuantityId
	 *            the nextQuantityId to set
	 */
	public void setNextQuantityId(int nextQuantityId) {
		this.nextQuantityId = nextQuantityId;
	}

	/**
	 * 
	 * @param phenId
	 * @param methodsList
	 */
	public void setPhenomenonMethodList(int phenId, List<MethodConfiguration> methodsList) {
		// An unknown phenId yields null, and the next line then throws NullPointerException.
		PhenomenonData phenomenonData = this.getPhenomenonData(phenId);
		phenomenonData.setMethodConfigurationsList(methodsList);
		this.listenerSupport.firePhenomenomConfigurationChanged(phenId,
				"METHOD", null, methodsList);
	}

	/**
	 * 
	 * @param phenId
	 * @param dataList
	 */
	public void setPhenomenonParameters(Integer phenId, HashMap<Integer, ComponentData> dataList) {
		PhenomenonData phenomenonData = this.getPhenomenonData(phenId);
		phenomenonData.setParametersList(dataList);
		this.listenerSupport.firePhenomenomConfigurationChanged(phenId,
				"PARAMETER", null, dataList);
	}

	/**
	 * 
	 * @param quantId
	 * @param dataList
	 */
	public void setQuantityParameters(Integer quantId, HashMap<Integer, ComponentData> dataList) {
		QuantityConfiguration quantConfig = null;
		// Every active quantity of every phenomenon whose id matches receives the same dataList
		// object; the loop does not stop at the first match.
		for (PhenomenonData phenomenonData : this.getPhenomenonData().values()) {
			Iterator<QuantityConfiguration> it = phenomenonData
					.getActiveQuantities().iterator();
			while (it.hasNext()) {
				quantConfig = it.next();
				if (quantConfig.getId() == quantId) {
					quantConfig.setParametersList(dataList);
				}
			}
		}
		// Fires even when no quantity matched. It uses the quantity id as the code under the same
		// "PARAMETER" tag that setPhenomenonParameters uses with a phenomenon id.
		this.listenerSupport.firePhenomenomConfigurationChanged(quantId,
				"PARAMETER", null, dataList);
	}

	/**
	 * Only forwards the state to listeners; nothing is stored here.
	 */
	public void modifyViewState(String viewName, EViewCorrectnessState state) {
		this.listenerSupport.fireViewStateChanged(viewName, state);
	}

	public EDataStatus getStatus() {
		return status;
	}

	/**
	 * Starts as CLOSE; changing it fires no event.
	 */
	public void setStatus(EDataStatus status) {
		this.status = status;
	}
}
