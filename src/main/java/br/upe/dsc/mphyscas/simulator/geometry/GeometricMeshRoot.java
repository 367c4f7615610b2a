/*
 * Wraps a caller-supplied list of entities as a root of the given type that always has id 0.
 * Copying and updating move no children; both only ask the target geometry to regenerate its mesh.
 * Equality needs a matching type and child count, and then each child must structurally equal some
 * child of the other root, in any order.
 */
package br.upe.dsc.mphyscas.simulator.geometry;

import java.util.Iterator;
import java.util.List;

public class GeometricMeshRoot extends AGeometricEntity {

	private List<IGeometricEntity> children;

	public GeometricMeshRoot(List<IGeometricEntity> children, EGeometryType type) {
		super(0, type);
		this.children = children;
	}

	public boolean containsChild(IGeometricEntity geomEntity) {
		Iterator<IGeometricEntity> iterator = children.iterator();
		IGeometricEntity entity;
		while(iterator.hasNext()) {
			entity = iterator.next();
			if(geomEntity.equals(entity)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void copyTo(Geometry geometry) {
		geometry.generateGeomMesh();
	}

	@Override
	public List<IGeometricEntity> getChildren() {
		return this.children;
	}

	@Override
	public boolean equals(IGeometricEntity entity) {
		// Any entity with the same type is then cast to GeometricMeshRoot, so that type must
		// belong only to this class.
		if(this.getType() != ((AGeometricEntity) entity).getType()) {
			return false;
		}
		if(this.children.size() != ((GeometricMeshRoot) entity).getChildren().size()) {
			return false;
		}
		Iterator<IGeometricEntity> iterator = children.iterator();
		IGeometricEntity geomEntity;
		while(iterator.hasNext()) {
			geomEntity = iterator.next();
			if(!((GeometricMeshRoot) entity).containsChild(geomEntity)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void update(Geometry originalGeometry, IGeometricEntity entity) {
		originalGeometry.generateGeomMesh();
	}
}
