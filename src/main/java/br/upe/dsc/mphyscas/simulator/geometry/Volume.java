package br.upe.dsc.mphyscas.simulator.geometry;

import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * Object place holder of the physical domain.
 */
public class Volume extends AGeometricEntity {
	/**
	 * Surfaces that compose this volume.
	 */
	private List<Surface> surfaces;

	/**
	 * Method configuration associated to this volume.
	 */
	private MethodConfiguration method;

	/**
	 * Initializes this volume.
	 * 
	 * @param id
	 *            this volume identification
	 */
	public Volume(int id) {
		super(id, EGeometryType.VOLUME);
		setName("Volume " + id);
		this.surfaces = new LinkedList<Surface>();
	}

	/**
	 * Returns surfaces contained in this volume.
	 * 
	 * @return surfaces contained in this volume
	 */
	public List<Surface> getSurfaces() {
		// Returns the live list; changes made through it alter this volume.
		return surfaces;
	}

	/**
	 * Sets surfaces contained in this volume.
	 * 
	 * @param surfaces
	 *            surfaces contained in this volume
	 */
	public void setSurfaces(List<Surface> surfaces) {
		this.surfaces = surfaces;
	}

	/**
	 * Adds a surface to this volume.
	 * 
	 * @param surface
	 *            the surface to be added
	 */
	public void addSurface(Surface surface) {
		surfaces.add(surface);
	}

	/**
	 * Removes a surface from this volume.
	 * 
	 * @param surface
	 *            the surface to be removed
	 */
	public void removeSurface(Surface surface) {
		// The break is required: continuing the for-each after remove can make the iterator throw
		// ConcurrentModificationException. Only the first match is removed.
		for (Surface s : surfaces) {
			if (s.getId() == surface.getId()) {
				surfaces.remove(s);
				break;
			}
		}
	}

	/**
	 * Verifies if a given surface is contained in this volume
	 * 
	 * @param surface
	 */
	public boolean isSurfaceInVolume(Surface surface) {
		for (Surface s : surfaces) {
			if (s.getId() == surface.getId()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Verifies if a surface with given id is contained in this volume
	 * 
	 * @param surfaceId
	 */
	public boolean isSurfaceInVolume(int surfaceId) {
		for (Surface s : surfaces) {
			if (s.getId() == surfaceId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a reference to surface with given id in this volume.
	 * 
	 * @param id
	 *            Id of surface to be found
	 * @return Reference to surface with given id
	 */
	public Surface getSurface(int id) {
		for (Surface s : surfaces) {
			if (s.getId() == id) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Returns the volume's method configuration.
	 * 
	 * @return a method configuration
	 */
	public MethodConfiguration getMethod() {
		return this.method;
	}

	/**
	 * Sets a new value to the volume's method configuration.
	 * 
	 * @param newMethod
	 *            a method configuration
	 */
	public void setMethod(MethodConfiguration newMethod) {
		this.method = newMethod;
	}

	/**
	 * @see br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity#getChildren()
	 */
	@Override
	public List<IGeometricEntity> getChildren() {
		// A new list on each call; changing it leaves this volume's surfaces as they are.
		List<IGeometricEntity> children = new LinkedList<IGeometricEntity>();
		for (Surface s : this.surfaces) {
			children.add(s);
		}
		return children;
	}

	/**
	 * Copies volume located inside this geometric group to another geometric
	 * group
	 * 
	 * @param geometry
	 *            the geometry to receive the copied data
	 */
	@Override
	public void copyTo(Geometry geometry) {
		if (geometry.getElement(getId()) == null) {
			Volume v = new Volume(this.getId());
			v.setName(this.getName());
			v.setType(this.getType());
			for (Surface s : this.getSurfaces()) {
				// Copies the surface first, then fetches it by id, so the new volume refers to the
				// target geometry's surface, including one already copied for another volume.
				s.copyTo(geometry);
				
				Surface sCopy = geometry.getSurface(s.getId());
				v.addSurface(sCopy);
			}
			geometry.addGeomEntity(v);
		}
	}

	@Override
	public void update(Geometry originalGeometry, IGeometricEntity entity) {
		AGeometricEntity aEntity = (AGeometricEntity) entity;
		if (aEntity.getType() == EGeometryType.VOLUME) {
			Volume volume = (Volume) aEntity;
			this.setName(volume.getName());
			// Surfaces are looked up by id in originalGeometry, so this volume refers to that
			// geometry's surfaces, not those of the given volume.
			surfaces = new LinkedList<Surface>();
			int index = 0;
			for(Surface surface : volume.getSurfaces())
			{
				surfaces.add(index, originalGeometry.getSurface(surface.getId()));
				index++;
			}
			// The MethodConfiguration object itself is shared, not duplicated.
			this.setMethod(volume.getMethod());
		}

	}

	/**
	 * Returns true is two Volume objects are semantically equal and false
	 * overwise. The Volume objects provided for this method must not have
	 * pointers for another elements other than included Surfaces Volumes (i.e.
	 * just the Volume attributes must be set and not the Volume object).
	 * 
	 * @param entity
	 *            The other Volume to compare to this one. This must be a Volume
	 *            object, even a superclass is provided to this method.
	 * 
	 * @return true is two Volume objects are semantically equal and false
	 *         overwise.
	 */
	@Override
	public boolean equals(IGeometricEntity entity) {
		// Throws ClassCastException for entities outside AGeometricEntity, and
		// NullPointerException for null.
		AGeometricEntity aEntity = (AGeometricEntity) entity;

		if (aEntity.getType() != EGeometryType.VOLUME) {
			return false;
		}

		if (getId() != ((Volume) entity).getId()) {
			return false;
		}
		if (!getName().equals(((Volume) entity).getName())) {
			return false;
		}
		// Null-safe: methods match when both are null or method.equals accepts the other.
		if (method == null ? ((Volume) entity).getMethod() != null
				: !method.equals(((Volume) entity).getMethod())) {
			return false;
		}
		if (surfaces.size() != ((Volume) entity).getSurfaces().size()) {
			return false;
		}

		// Order-sensitive: the same surfaces in another order make the volumes unequal.
		for (int i = 0; i < surfaces.size(); i++) {
			if ((!surfaces.get(i)
					.equals(((Volume) entity).getSurfaces().get(i)))) {
				return false;
			}
		}

		return true;
	}

}
