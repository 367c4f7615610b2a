/*
 * Keeps the points, curves, surfaces, volumes and components of a simulation in five tables keyed
 * by id. Entities created by addGeomEntity(type) and addGeomComponent draw their ids from one
 * shared counter. Most mutators announce their change through a GeometryListenerSupport so
 * registered listeners can react. removeElement detaches an entity from its parents before
 * dropping it. getCopy and update move whole geometries across, generateGeomMesh builds a mesh
 * root from the highest-dimension non-empty table, and isGeometryCorrect records why a geometry is
 * incomplete in errorMessage.
 */
package br.upe.dsc.mphyscas.simulator.geometry;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the geometric entities (points, curves, surfaces, volumes and
 * components) of a simulation.
 */
public class Geometry {
	/**
	 * The points set.
	 */
	private Hashtable<Integer, Point> points;

	/**
	 * The edges set.
	 */
	private Hashtable<Integer, Curve> curves;

	/**
	 * The faces set.
	 */
	private Hashtable<Integer, Surface> surfaces;

	/**
	 * The volumes set.
	 */
	private Hashtable<Integer, Volume> volumes;

	/**
	 * The components set.
	 */
	private Hashtable<Integer, Component> components;

	/**
	 * mantain the next geometric id that will be used;
	 */
	private int id = 0;

	/**
	 * Event fan-out shared by the mutators below; getCopy hands the same listener objects on to
	 * the copy.
	 */
	private GeometryListenerSupport listenerSupport;

	/**
	 * Set through the setters, which fire "spacedim"/"structdim" events, or pulled silently from
	 * the shared simulation geometry by updateSpaceDim/updateStructDim.
	 */
	private int spaceDim, structDim;

	/**
	 * The container for the geometric entities in the mesh
	 */
	private GeometricMeshRoot geomMeshRoot;

	/**
	 * Reason for the last failed isGeometryCorrect call; empty after a passing check and null
	 * before any check.
	 */
	private String errorMessage;

	/**
	 * A new geometry starts empty.
	 */
	public Geometry() {
		// create points, edges, faces and volumes set as empty;
		this.points = new Hashtable<Integer, Point>();
		this.curves = new Hashtable<Integer, Curve>();
		this.surfaces = new Hashtable<Integer, Surface>();
		this.volumes = new Hashtable<Integer, Volume>();
		this.components = new Hashtable<Integer, Component>();
		// Starts with no listeners, so events fired before registration reach nobody.
		this.listenerSupport = new GeometryListenerSupport();
	}

	/**
	 * Restarts ids at 0 and empties all five tables, but leaves dimensions, listeners and
	 * geomMeshRoot untouched and fires no event.
	 */
	public void reset() {
		id = 0;
		this.points.clear();
		this.curves.clear();
		this.surfaces.clear();
		this.volumes.clear();
		this.components.clear();
	}

	public int getSpaceDim() {
		return spaceDim;
	}

	public void setSpaceDim(int spaceDim) {
		this.spaceDim = spaceDim;
		// Listeners receive the parameter name "spacedim" together with the new value.
		listenerSupport.fireGeometryChanged("spacedim", spaceDim);
	}

	public int getStructDim() {
		return structDim;
	}

	public void setStructDim(int structDim) {
		this.structDim = structDim;
		listenerSupport.fireGeometryChanged("structdim", structDim);
	}

	/**
	 * This method add an geometric entity to the geometry definition.
	 * 
	 * @param type -
	 *            the type of the geometric entity to be created.
	 */
	public int addGeomEntity(EGeometryType type) {
		// The counter is post-incremented, so on a fresh geometry the first call returns 0 and the
		// next returns 1. Only POINT, CURVE, SURFACE and VOLUME create an entity here; components
		// come from addGeomComponent.
		IGeometricEntity geomEntity = null;
		if (type == EGeometryType.POINT) {
			geomEntity = new Point(id++);
			points.put(((AGeometricEntity) geomEntity).getId(), (Point) geomEntity);
		} else if (type == EGeometryType.CURVE) {
			geomEntity = new Curve(id++);
			curves.put(((AGeometricEntity) geomEntity).getId(), (Curve) geomEntity);
		} else if (type == EGeometryType.SURFACE) {
			geomEntity = new Surface(id++);
			surfaces.put(((AGeometricEntity) geomEntity).getId(), (Surface) geomEntity);
		} else if (type == EGeometryType.VOLUME) {
			geomEntity = new Volume(id++);
			volumes.put(((AGeometricEntity) geomEntity).getId(), (Volume) geomEntity);
		}
		
		// A null old value with a non-null new value marks an addition; removeElement sends the
		// reverse pair.
		listenerSupport.fireEntityChanged(null, geomEntity);
		return ((AGeometricEntity) geomEntity).getId();
	}

	/**
	 * This method add an geometric entity to the geometry definition, an
	 * opposite to the addGeomEntity(type int) it get the id from the atribute
	 * of the geom class
	 * 
	 * @param geom
	 *            the geometric entity to be added
	 */
	public void addGeomEntity(IGeometricEntity geom) {
		// Uses the entity's own id and does not move the counter past it; updateGeomEntityID
		// recomputes the counter from the tables. An entry with the same id in the chosen table is
		// replaced.
		AGeometricEntity aGeomEntity = (AGeometricEntity) geom;
		if (aGeomEntity.getType() == EGeometryType.POINT) {

			points.put(aGeomEntity.getId(), (Point) aGeomEntity);
		} else if ((aGeomEntity.getType() == EGeometryType.CURVE)
				|| (aGeomEntity.getType() == EGeometryType.ARC)) {
			curves.put(aGeomEntity.getId(), (Curve) aGeomEntity);
		} else if (aGeomEntity.getType() == EGeometryType.SURFACE) {
			surfaces.put(aGeomEntity.getId(), (Surface) aGeomEntity);
		} else if (aGeomEntity.getType() == EGeometryType.VOLUME) {
			volumes.put(aGeomEntity.getId(), (Volume) aGeomEntity);
		} else if (aGeomEntity.getType() == EGeometryType.COMPONENT) {
			components.put(aGeomEntity.getId(), (Component) aGeomEntity);
		}
		listenerSupport.fireEntityChanged(null, aGeomEntity);
	}

	/**
	 * This method add an geometric component
	 */
	public Component addGeomComponent() {
		// Components draw from the same counter as the other entities, so their ids never repeat
		// those handed out by addGeomEntity(type).
		Component component = new Component(id++);
		components.put(component.getId(), component);

		listenerSupport.fireEntityChanged(null, component);

		return component;
	}

	/**
	 * Tables are searched in the order points, curves, surfaces, volumes, components, and the
	 * first hit wins; an unknown id gives null.
	 */
	public String getName(int id) {
		if (this.points.containsKey(id))
			return this.points.get(id).getName();
		else if (this.curves.containsKey(id))
			return this.curves.get(id).getName();
		else if (this.surfaces.containsKey(id))
			return this.surfaces.get(id).getName();
		else if (this.volumes.containsKey(id))
			return this.volumes.get(id).getName();
		else if (this.components.containsKey(id))
			return this.components.get(id).getName();
		else
			return null;
	}

	public int getPointSize() {
		return points.size();
	}

	public int getCurveSize() {
		return curves.size();
	}

	public int getSurfaceSize() {
		return surfaces.size();
	}

	public int getVolumeSize() {
		return volumes.size();
	}

	public int getComponentSize() {
		return components.size();
	}

	/**
	 * Same lookup order as getName; returns null for an unknown id, which callers such as
	 * setGeomEntityName do not check.
	 */
	public IGeometricEntity getElement(int id) {
		if (this.points.containsKey(id))
			return this.points.get(id);
		else if (this.curves.containsKey(id))
			return this.curves.get(id);
		else if (this.surfaces.containsKey(id))
			return this.surfaces.get(id);
		else if (this.volumes.containsKey(id))
			return this.volumes.get(id);
		else if (this.components.containsKey(id))
			return this.components.get(id);
		else
			return null;
	}

	/**
	 * Fetches the entity first so the component cleanup and the removal event can still use it
	 * after it leaves its table. For an unknown id no table changes, each component gets
	 * removeChild(null), and listeners receive (null, null).
	 */
	public void removeElement(int id) {
		IGeometricEntity geomEntity = getElement(id);
		
		if (this.points.containsKey(id)) {
			for (Curve c : curves.values()) {
				// Compares by identity, so only curves holding this exact Point object lose their
				// start or end.
				if (c.getStartPoint() == points.get(id))
					c.setStartPoint(null);
				if (c.getEndPoint() == points.get(id))
					c.setEndPoint(null);
			}

			this.points.remove(id);
		}else if (this.curves.containsKey(id)) {
			// A removed curve is taken out of every surface containing it; volumes are not touched
			// at this level.
			for (Surface s : surfaces.values()) {
				Curve c = this.curves.get(id);
				
				if (s.isCurveInSurface(c))
					s.removeCurve(c);
			}
			
			this.curves.remove(id);
		} else if (this.surfaces.containsKey(id)) {
			// A removed surface is taken out of every volume containing it.
			for (Volume v : volumes.values()) {
				Surface s = this.surfaces.get(id);
				
				if (v.isSurfaceInVolume(s))
					v.removeSurface(s);
			}
			
			this.surfaces.remove(id);
		} else if (this.volumes.containsKey(id))
			this.volumes.remove(id);
		else if (this.components.containsKey(id))
			this.components.remove(id);

		// Runs for every kind of entity, so a removed component is also detached from any other
		// component listing it as a child.
		for (Component c : components.values()) {
			c.removeChild(geomEntity);
		}
		
		listenerSupport.fireEntityChanged(geomEntity, null);
	}

	/**
	 * Returns null for an unknown code, as do getCurve, getSurface and getVolume.
	 */
	public Point getPoint(int code) {
		if (this.points.containsKey(code))
			return this.points.get(code);
		return null;
	}

	public Curve getCurve(int code) {
		if (this.curves.containsKey(code))
			return this.curves.get(code);
		return null;
	}

	public Surface getSurface(int code) {
		if (this.surfaces.containsKey(code))
			return this.surfaces.get(code);
		return null;
	}

	public Volume getVolume(int code) {
		if (this.volumes.containsKey(code))
			return this.volumes.get(code);
		return null;
	}

	/**
	 * Builds a new list, inserting each entry at the front, so the order is the reverse of the
	 * Hashtable key iteration, which has no defined order. Changing the list does not change the
	 * table.
	 */
	public List<Point> getPoints() {
		List<Point> list = new LinkedList<Point>();
		for (Iterator i_it = this.points.keySet().iterator(); i_it.hasNext();) {
			int id = ((Integer) i_it.next()).intValue();
			list.add(0, this.points.get(id));
		}
		return list;
	}

	public List<Curve> getCurves() {
		List<Curve> list = new LinkedList<Curve>();
		for (Iterator i_it = this.curves.keySet().iterator(); i_it.hasNext();) {
			int id = ((Integer) i_it.next()).intValue();
			list.add(0, this.curves.get(id));
		}
		return list;
	}

	public List<Surface> getSurfaces() {
		List<Surface> list = new LinkedList<Surface>();
		for (Iterator i_it = this.surfaces.keySet().iterator(); i_it.hasNext();) {
			int id = ((Integer) i_it.next()).intValue();
			list.add(0, this.surfaces.get(id));
		}
		return list;
	}

	public List<Volume> getVolumes() {
		List<Volume> list = new LinkedList<Volume>();
		for (Iterator i_it = this.volumes.keySet().iterator(); i_it.hasNext();) {
			int id = ((Integer) i_it.next()).intValue();
			list.add(0, this.volumes.get(id));
		}
		return list;
	}

	/**
	 * Unlike the list getters, returns the table's live values view: removing through it removes
	 * from the geometry, and later additions show up in it.
	 */
	public Collection<Component> getComponents() {
		return components.values();
	}
	
	public Component getComponent(int id) {
		if (components.containsKey(id)) {
			return components.get(id);
		} else {
			return null;
		}
	}

	/**
	 * Components are not counted, so a geometry holding only components reports false.
	 */
	public boolean hasElement() {
		if (this.points.size() > 0 || this.curves.size() > 0
				|| this.surfaces.size() > 0 || this.volumes.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Overrides the counter used by addGeomEntity(type) and addGeomComponent; getCopy and update
	 * use it to carry the counter across.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public GeometryListenerSupport getListenerSupport() {
		return listenerSupport;
	}

	/**
	 * The id must exist, since getElement's null is cast and used directly. Components and
	 * ARC-typed curves are renamed, but fire no event, because only the four plain types are
	 * matched.
	 */
	public void setGeomEntityName(int geomId, String name) {
		AGeometricEntity geomEntity = (AGeometricEntity) getElement(geomId);

		geomEntity.setName(name);

		if (geomEntity.getType() == EGeometryType.POINT)
			listenerSupport.firePointChanged((Point) geomEntity);
		else if (geomEntity.getType() == EGeometryType.CURVE)
			listenerSupport.fireCurveChanged((Curve) geomEntity);
		else if (geomEntity.getType() == EGeometryType.SURFACE)
			listenerSupport.fireSurfaceChanged((Surface) geomEntity);
		else if (geomEntity.getType() == EGeometryType.VOLUME)
			listenerSupport.fireVolumeChanged((Volume) geomEntity);
	}

	/**
	 * The point must exist. An attribute other than COORD_X, COORD_Y or COORD_Z changes nothing,
	 * but the point-changed event still fires.
	 */
	public void setPointCoord(int pointId, EGeometryAttributes attId,
			float value) {
		Point p = getPoint(pointId);

		if (attId == EGeometryAttributes.COORD_X)
			p.setXCoord(value);
		else if (attId == EGeometryAttributes.COORD_Y)
			p.setYCoord(value);
		else if (attId == EGeometryAttributes.COORD_Z)
			p.setZCoord(value);

		listenerSupport.firePointChanged(p);
	}

	/**
	 * The curve must exist; an attribute other than START_POINT or END_POINT only fires the event.
	 */
	public void setCurveStartEndPoints(int curveId, EGeometryAttributes attId,
			Point p) {
		Curve c = getCurve(curveId);

		if (attId == EGeometryAttributes.START_POINT)
			c.setStartPoint(p);
		else if (attId == EGeometryAttributes.END_POINT)
			c.setEndPoint(p);

		listenerSupport.fireCurveChanged(c);
	}

	/**
	 * The surface must exist; an attribute other than ADD_CURVE or REMOVE_CURVE only fires the
	 * event.
	 */
	public void setCurvesOfSurface(int surfaceId, EGeometryAttributes attId,
			Curve p) {
		Surface s = getSurface(surfaceId);

		if (attId == EGeometryAttributes.ADD_CURVE)
			s.addCurve(p);
		else if (attId == EGeometryAttributes.REMOVE_CURVE)
			s.removeCurve(p);

		listenerSupport.fireSurfaceChanged(s);
	}

	/**
	 * The volume must exist; an attribute other than ADD_SURFACE or REMOVE_SURFACE only fires the
	 * event.
	 */
	public void setSurfacesOfVolume(int volumeId, EGeometryAttributes attId,
			Surface p) {
		Volume v = getVolume(volumeId);

		if (attId == EGeometryAttributes.ADD_SURFACE)
			v.addSurface(p);
		else if (attId == EGeometryAttributes.REMOVE_SURFACE)
			v.removeSurface(p);

		listenerSupport.fireVolumeChanged(v);
	}

	/**
	 * For curves, methodConfig must be non-null, because its method name decides between ARC and
	 * CURVE by exact match with "Circunference Arc". Points, components and unknown ids are
	 * ignored without an event.
	 */
	public void setMethod(int code, MethodConfiguration methodConfig) {
		AGeometricEntity aGeomEntity = (AGeometricEntity) getElement(code);

		if (aGeomEntity instanceof Curve) {
			((Curve) aGeomEntity).setMethod(methodConfig);

			// change the type of curve if the "Circunference Arc" is selected.
			if (methodConfig.getMethod().getName().equals("Circunference Arc"))
				((Curve) aGeomEntity).setType(EGeometryType.ARC);
			else
				((Curve) aGeomEntity).setType(EGeometryType.CURVE);

			listenerSupport.fireCurveChanged((Curve) aGeomEntity);
		} else if (aGeomEntity instanceof Surface) {
			((Surface) aGeomEntity).setMethod(methodConfig);
			listenerSupport.fireSurfaceChanged((Surface) aGeomEntity);
		} else if (aGeomEntity instanceof Volume) {
			((Volume) aGeomEntity).setMethod(methodConfig);
			listenerSupport.fireVolumeChanged((Volume) aGeomEntity);
		}
	}

	/**
	 * Builds a new Geometry and lets each entity copy itself in through copyTo, in the order
	 * volumes, surfaces, curves, points, components.
	 */
	public Geometry getCopy() {
		Geometry geometry = new Geometry();

		geometry.setId(this.getId());
		// These setters fire on the copy's listener support, which is still empty here, so no
		// listener hears them.
		geometry.setSpaceDim(this.getSpaceDim());
		geometry.setStructDim(this.getStructDim());

		for (Volume v : getVolumes())
			v.copyTo(geometry);

		for (Surface s : getSurfaces())
			s.copyTo(geometry);

		for (Curve c : getCurves())
			c.copyTo(geometry);

		for (Point p : getPoints())
			p.copyTo(geometry);

		for (Component c : getComponents())
			c.copyTo(geometry);

		// Listeners are attached last, so nothing fired while the copy is filled reaches them. The
		// same listener objects end up shared by both geometries.
		for (IGeometryListener listener : listenerSupport.getListeners())
			geometry.getListenerSupport().registerListener(listener);

		return geometry;
	}

	/**
	 * Only the highest-dimension non-empty table is used: two volumes and ten surfaces give a root
	 * of the two volumes with type VOLUME. Components are never included. An empty geometry yields
	 * an empty list with type POINT. Each call replaces the previous root.
	 */
	public void generateGeomMesh() {
		// find the list with higher structural dimension and put in inside the
		// GeometricMeshRoot building the GeometricMesh
		List<IGeometricEntity> highDimensionEntities = new LinkedList<IGeometricEntity>();
		EGeometryType type;

		if (volumes.size() > 0) {
			for (Volume v : volumes.values())
				highDimensionEntities.add((IGeometricEntity) v);
			type = EGeometryType.VOLUME;
		} else if (surfaces.size() > 0) {
			for (Surface s : surfaces.values())
				highDimensionEntities.add((IGeometricEntity) s);
			type = EGeometryType.SURFACE;
		} else if (curves.size() > 0) {
			for (Curve c : curves.values())
				highDimensionEntities.add((IGeometricEntity) c);
			type = EGeometryType.CURVE;
		} else {
			for (Point p : points.values())
				highDimensionEntities.add((IGeometricEntity) p);
			type = EGeometryType.POINT;
		}

		this.geomMeshRoot = new GeometricMeshRoot(highDimensionEntities, type);
	}

	/**
	 * Null until generateGeomMesh has run.
	 */
	public GeometricMeshRoot getGeomMeshRoot() {
		return this.geomMeshRoot;
	}

	public void setCurveMethod(int curveId, String methodName) {
		// Resolves the name through the builder's shared data; an unknown name shows an error
		// dialog and returns with the curve unchanged.
		Method method = BuilderData.getInstance().getMethodFromName(methodName);

		if (method == null) {
			Assert.showExceptionDlg(new AssertException(
					"Error when try to set the method '" + methodName
							+ "'in the curve " + curveId,
					"The method does not exist."));
			return;
		}

		// A fresh configuration replaces any previous one on the curve, together with whatever
		// data it held.
		MethodConfiguration methodConfig = new MethodConfiguration(method);

		// The curve must exist, since the Hashtable's null for a missing id is used directly.
		Curve curve = curves.get(curveId);
		curve.setMethod(methodConfig);
		if (method.getName().equals("Circunference Arc"))
			curve.setType(EGeometryType.ARC);
		else
			curve.setType(EGeometryType.CURVE);
		
		listenerSupport.fireCurveChanged(curve);
	}
	
	/**
	 * Set the data in the method property in the given curve
	 * @param curveId
	 * 		It is the id in the curve in which the data will be set in the method
	 * @param saveData
	 * 		It is the data that will be set as method property 
	 */
	public void setCurveMethodPropertyData(int curveId, ComponentData saveData) {
		// Requires an existing curve that already has a method configuration from setMethod or
		// setCurveMethod.
		Curve curve = curves.get(curveId);
		curve.getMethodConfiguration().putData(saveData);
		
		listenerSupport.fireCurveChanged(curve);
	}

	/**
	 * Sets the counter one past the largest id in any table: ids {0, 3, 7} give 8. An empty
	 * geometry gives 1, not 0, because highID starts at 0.
	 */
	public void updateGeomEntityID() {
		int highID = 0;
		
		for (Integer id : points.keySet()) {
			if (id.intValue() > highID)
				highID = id.intValue();
		}

		for (Integer id : curves.keySet()) {
			if (id.intValue() > highID)
				highID = id.intValue();
		}

		for (Integer id : surfaces.keySet()) {
			if (id.intValue() > highID)
				highID = id.intValue();
		}

		for (Integer id : volumes.keySet()) {
			if (id.intValue() > highID)
				highID = id.intValue();
		}

		for (Integer id : components.keySet()) {
			if (id.intValue() > highID)
				highID = id.intValue();
		}

		this.id = highID + 1;
	}

	/**
	 * Unlike removeElement, no surface or component is detached. Listeners get one ERASE_CURVES
	 * event with a null value instead of per-entity events.
	 */
	public void eraseCurves() {
		curves.clear();
		
		listenerSupport.fireGeometryChanged("ERASE_CURVES", null);
	}

	public void eraseSurfaces() {
		surfaces.clear();
		
		listenerSupport.fireGeometryChanged("ERASE_SURFACES", null);
	}

	public void eraseVolumes() {
		volumes.clear();
		
		listenerSupport.fireGeometryChanged("ERASE_VOLUMES", null);
	}

	public void updateStructDim() {
		// Reads the value from the geometry held by SimulationData and fires no event, unlike
		// setStructDim.
		structDim = SimulationData.getInstance().getGeometry().getStructDim();
	}

	public void updateSpaceDim() {
		// Reads the value from the geometry held by SimulationData and fires no event, unlike
		// setSpaceDim.
		spaceDim = SimulationData.getInstance().getGeometry().getSpaceDim();
	}
	
	/**
	 * Verifies if the geometry created is valid
	 * 
	 * @return
	 * 		return true if this is a valid geometry. Otherwise (if it is not a valid geometry), it returns false
	 */
	public boolean isGeometryCorrect() {
		//verify if there is some point
		if(getPointSize() == 0) {
			// Checks stop at the first failure, in the order points, curves (ends, then method),
			// surfaces, volumes. Which curve is reported first depends on getCurves order.
			// Components and coordinates are not checked.
			errorMessage = "The geometry does not contains points.";
			return false;
		}
		
		//verify the information related to a curve
		for(Curve c: getCurves()) {
			if(c.getStartPoint() == null || c.getEndPoint() == null) {
				errorMessage = "The curve " + c.getId() + " is missing the start or end point."; 
				
				return false;
			}
			
			MethodConfiguration method = c.getMethodConfiguration();
			if(method == null) {
				errorMessage = "The method of the curve " + c.getId() + " is missing."; 
				
				return false;
			}
		}
		
		//verify if there is curve in the surface 
		for(Surface s: getSurfaces()) {
			if(s.getChildren().size() == 0) {
				errorMessage = "The surface " + s.getId() + " does not have curves."; 
				
				return false;
			}
		}
		
		//verify if there is surface in the volume
		for(Volume v: getVolumes()) {
			if(v.getChildren().size() == 0) {
				errorMessage = "The volume " + v.getId() + " does not have surfaces."; 
				
				return false;
			}
		}
		
		// Cleared so that getErrorMessage reflects only this call.
		errorMessage = "";
		
		return true;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * Kinds are appended in the order points, curves, surfaces, volumes, components; within each
	 * kind the getters' order holds.
	 */
	public List<AGeometricEntity> getGeometricEntities() {
		List<AGeometricEntity> geometricEntities = new LinkedList<AGeometricEntity>();
		
		geometricEntities.addAll(getPoints());
		geometricEntities.addAll(getCurves());
		geometricEntities.addAll(getSurfaces());
		geometricEntities.addAll(getVolumes());
		geometricEntities.addAll(getComponents());
		
		return geometricEntities;
	}
	
	/**
	 * Brings this geometry in line with newGeometry while keeping existing objects. Ids present in
	 * both are updated in place through each entity's update(this, copy). Ids found only in
	 * newGeometry are added as newGeometry's own objects, not copies, with an entity event each.
	 * Ids found only here are queued and removed at the end. Dimensions and listeners are left
	 * unchanged.
	 */
	public void update(Geometry newGeometry) {
		// The counter is taken from newGeometry, since addGeomEntity(geom) below does not advance
		// it.
		setId(newGeometry.getId());
		
		List<Integer> removeCode = new LinkedList<Integer>();
		
		// check the points
		for (Point p : getPoints()) {
			Point copyPoint = newGeometry.getPoint(p.getId());
			
			if (copyPoint == null) {
				removeCode.add(p.getId());
			} else {
				p.update(this, copyPoint);
			}
		}
		
		for (Point p : newGeometry.getPoints()) {
			Point originalPoint = getPoint(p.getId());
			
			if (originalPoint == null) {
				addGeomEntity(p);
			}
		}
		
		// check the geom entities		
		for (Curve c : getCurves()) {
			Curve copyCurve = newGeometry.getCurve(c.getId());
			
			if (copyCurve == null) {
				removeCode.add(c.getId());
			} else {
				c.update(this, copyCurve);
			}
		}
		
		for (Curve c : newGeometry.getCurves()) {
			Curve originalCurve = getCurve(c.getId());
			
			if (originalCurve == null) {
				addGeomEntity(c);
			}
		}
		
		for (Surface s : getSurfaces()) {
			Surface copySurface = newGeometry.getSurface(s.getId());
			
			if (copySurface == null) {
				removeCode.add(s.getId());
			} else {
				s.update(this, copySurface);
			}
		}
		
		for (Surface s : newGeometry.getSurfaces()) {
			Surface originalSurface = getSurface(s.getId());
			
			if (originalSurface == null) {
				addGeomEntity(s);
			}
		}
		
		for (Volume v : getVolumes()) {
			Volume copyVolume = newGeometry.getVolume(v.getId());
			
			if (copyVolume == null) {
				removeCode.add(v.getId());
			} else {
				v.update(this, copyVolume);
			}
		}
		
		for (Volume v : newGeometry.getVolumes()) {
			Volume originalVolume = getVolume(v.getId());
			
			if (originalVolume == null) {
				addGeomEntity(v);
			}
		}
		
		for (Component c : getComponents()) {
			Component copyComponent = newGeometry.getComponent(c.getId());
			
			if (copyComponent == null) {
				removeCode.add(c.getId());
			} else {
				c.update(this, copyComponent);
			}
		}
		
		for(Component c : newGeometry.getComponents()) {
			Component originalComponent = getComponent(c.getId());
			
			if(originalComponent == null)
				addGeomEntity(c);
		}
		
		// remove the unused code, dimension should be the lowest to highest
		for(Integer geomEntityId : removeCode)
			removeElement(geomEntityId);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares only entity tables, by size and then entity by entity through the entities' own
		// equals. Dimensions, the id counter and listeners are ignored.
		if(! (obj instanceof Geometry) )
			return false;
		
		Geometry geom = (Geometry)obj;
		
		//if the number of points is equal, begin to compare each point
		if(points.size() == geom.getPoints().size()) {
			for(Point point: points.values()) {
				// Entities are matched by id, so equal entities filed under different ids make the
				// geometries unequal.
				if(geom.getPoint(point.getId()) == null)
					return false;
				
				//compare an individual point with the point in the geometry
				if(!geom.getPoint(point.getId()).equals(point))
					return false;
			}
		} else {
			return false;
		}
		
		//if the number of curves is equal, begin to compare each curve
		if(curves.size() == geom.getCurves().size()) {
			for(Curve curve: curves.values()) {
				if(geom.getCurve(curve.getId()) == null)
					return false;
				
				//compare an individual curve with the curve in the geometry
				if(! geom.getCurve(curve.getId()).equals(curve))
					return false;
			}
		} else {
			return false;
		}
		
		if(surfaces.size() == geom.getSurfaces().size()) {
			for(Surface surface: surfaces.values()) {
				if(geom.getSurface(surface.getId()) == null)
					return false;
				
				//compare an individual surface with the surface in the geometry
				if(!geom.getSurface(surface.getId()).equals(surface))
					return false;
			}
		} else {
			return false;
		}
		
		if(volumes.size() == geom.getVolumes().size()) {
			for(Volume volume: volumes.values()) {
				if(geom.getVolume(volume.getId()) == null)
					return false;
				
				//compare an individual volume with the volume in the geometry
				if(!geom.getVolume(volume.getId()).equals(volume))
					return false;
			}
		} else {
			return false;
		}
		
		if(components.size() == geom.getComponents().size()) {
			for(Component component: components.values()) {
				if(geom.getComponent(component.getId()) == null)
					return false;
				
				//compare an individual component with the component in the geometry
				if(! geom.getComponent(component.getId()).equals(component))
					return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
}
