package br.upe.dsc.mphyscas.simulator.geometry;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;

import java.util.LinkedList;
import java.util.List;

public class Curve extends AGeometricEntity {

	private Point startPoint;
	private Point endPoint;
	private MethodConfiguration methodConfig;

	public Curve(int id) {
		super(id, EGeometryType.CURVE);
		setName("Curve " + id);
		// Uses the first "Curve" method as the default; the null check covers only a null first
		// entry.
		Method methodDefault = BuilderData.getInstance().getMethodListOfType("Curve").get(0);
		if(methodDefault != null) {
			setMethod(new MethodConfiguration(methodDefault));
		}
	}

	public Point getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(Point endPoint) {
		this.endPoint = endPoint;
	}

	public Point getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Point startPoint) {
		this.startPoint = startPoint;
	}

	public MethodConfiguration getMethodConfiguration() {
		return methodConfig;
	}

	public void setMethod(MethodConfiguration methodConfig) {
		this.methodConfig = methodConfig;
	}

	@Override
	public List<IGeometricEntity> getChildren() {
		// Built anew on each call, so edits to it do not reach the curve; missing points appear as
		// null entries.
		List<IGeometricEntity> list = new LinkedList<IGeometricEntity>();
		list.add(startPoint);
		list.add(endPoint);
		return list;
	}

	@Override
	public void copyTo(Geometry geometry) {
		Curve c;
		// Copies nothing if any element with this id already exists in the target.
		if (geometry.getElement(this.getId()) == null) {
			c = new Curve(this.getId());

			// Binds name
			c.setName(this.getName());

			//Binds Type
			c.setType(this.getType());

			// Sets the current method configuration
			c.setMethod(this.getMethodConfiguration().copy());

			// Adjusts children in the container geometry
			Point p = this.getStartPoint();
			if (p != null) {

				// The geometry of the current complex is used as a container
				Point pCopy = geometry.getPoint(p.getId());

				// If the geometry was not found, copies the element
				// To the current geometry
				if (pCopy == null) {
					p.copyTo(geometry);
					pCopy = geometry.getPoint(p.getId());
				}

				c.setStartPoint(pCopy);
			}
			p = this.getEndPoint();
			if (p != null) {
				// The geometry of the current complex is used as a container
				Point pCopy = geometry.getPoint(p.getId());

				// If the geometry was not found, copies the element
				// To the current geometry
				if (pCopy == null) {
					p.copyTo(geometry);
					pCopy = geometry.getPoint(p.getId());
				}

				c.setEndPoint(pCopy);
			}

			// Added only after both end points exist in the target.
			geometry.addGeomEntity(c);
		}
	}

	@Override
	public boolean equals(IGeometricEntity entity) {
		AGeometricEntity aEntity = (AGeometricEntity) entity;
		// ARC-typed entities pass this check and are cast to Curve; the method configuration must be
		// non-null here. An unset end point equals only an unset one.
		if(aEntity.getType() != EGeometryType.CURVE && aEntity.getType() != EGeometryType.ARC) {
			return false;
		}
		if(this.getId() != ((Curve) entity).getId()) {
			return false;
		}
		if(!this.getName().equals(((Curve) entity).getName())) {
			return false;
		}
		Point start = ((Curve) entity).getStartPoint(), end = ((Curve) entity).getEndPoint();
		if((startPoint == null ? start != null : start == null || !startPoint.equals(start))
				|| (endPoint == null ? end != null : end == null || !endPoint.equals(end))) {
			return false;
		}
		if(!this.methodConfig.equals(((Curve) entity).getMethodConfiguration())) {
			return false;
		}
		return true;
	}

	@Override
	public void update(Geometry originalGeometry, IGeometricEntity entity) {
		AGeometricEntity aEntity = (AGeometricEntity) entity;
		if(aEntity.getType() != EGeometryType.CURVE && aEntity.getType() != EGeometryType.ARC) {
			return;
		}
		Curve curve = (Curve) aEntity;
		this.setType(curve.getType());
		this.setName(curve.getName());
		Point startPointCopy = curve.getStartPoint();
		// A missing point leaves the current one in place.
		if(startPointCopy != null) {
			this.setStartPoint(originalGeometry.getPoint(startPointCopy.getId()));
		}
		Point endPointCopy = curve.getEndPoint();
		if(endPointCopy != null) {
			this.setEndPoint(originalGeometry.getPoint(endPointCopy.getId()));
		}
		// Copied, so each curve keeps its own configuration.
		MethodConfiguration config = curve.getMethodConfiguration();
		this.setMethod(config != null ? config.copy() : null);
	}
}
