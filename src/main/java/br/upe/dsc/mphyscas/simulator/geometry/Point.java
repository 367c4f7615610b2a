package br.upe.dsc.mphyscas.simulator.geometry;

import java.util.List;

/**
 * The maximal atomic geometric entity, used to define a domain.
 */
public class Point extends AGeometricEntity
{

	/**
	 * The position on the x axis.
	 */
	private float xCoord;

	/**
	 * The position on the y axis.
	 */
	private float yCoord;

	/**
	 * The position on the z axis.
	 */
	private float zCoord;

	/**
	 * Initializes this atomic geometric point.
	 * 
	 * @param id
	 *            the point identification
	 */
	public Point(int id)
	{
		super(id, EGeometryType.POINT);
		setName("Point " + id);
	}

	/**
	 * Returns a geometric point position on the x axis.
	 * 
	 * @return geometric point position on the x axis
	 */
	public float getXCoord()
	{
		return xCoord;
	}

	/**
	 * Sets a geometric point position on the x axis.
	 * 
	 * @param coord
	 *            geometric point position on the x axis
	 */
	public void setXCoord(float coord)
	{
		this.xCoord = coord;
	}

	/**
	 * Returns a geometric point position on the y axis.
	 * 
	 * @return geometric point position on the y axis
	 */
	public float getYCoord()
	{
		return yCoord;
	}

	/**
	 * Sets a geometric point position on the y axis.
	 * 
	 * @param coord
	 *            geometric point position on the y axis
	 */
	public void setYCoord(float coord)
	{
		this.yCoord = coord;
	}

	/**
	 * Returns a geometric point position on the z axis.
	 * 
	 * @return geometric point position on the z axis
	 */
	public float getZCoord()
	{
		return zCoord;
	}

	/**
	 * Sets a geometric point position on the z axis.
	 * 
	 * @param coord
	 *            geometric point position on the z axis
	 */
	public void setZCoord(float coord)
	{
		this.zCoord = coord;
	}

	/**
	 * @see br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity#getChildren()
	 */
	@Override
	public List<IGeometricEntity> getChildren()
	{
		// Points have no children; this returns null, not an empty list, so tree walks must check
		// for null.
		return null;
	}

	/**
	 * Copies points located inside this geometric group to another geometric
	 * group
	 * 
	 * @param geometry
	 *            the geometry to receive the copied data
	 */
	@Override
	public void copyTo(Geometry geometry)
	{
		// An entity already stored under this id is kept, so copying the same point again adds
		// nothing.
		if (geometry.getElement(getId()) == null)
		{
			Point p = new Point(this.getId());
			p.setName(getName());
			p.setType(getType());
			p.setXCoord(getXCoord());
			p.setYCoord(getYCoord());
			p.setZCoord(getZCoord());
			geometry.addGeomEntity(p);
		}
	}

	/**
	 * Returns true is two Point objects are semantically equal and false
	 * overwise. The Point objects provided for this method must not have
	 * pointers for another elements (i.e. just the Point attributes must be set
	 * and not the Surface object).
	 * 
	 * @param entity
	 *            The other Point to compare to this one. This must be a Point
	 *            object, even a superclass is provided to this method.
	 * 
	 * @return true is two Point objects are semantically equal and false
	 *         overwise.
	 */
	@Override
	public boolean equals(IGeometricEntity entity)
	{
		// Throws ClassCastException for entities outside AGeometricEntity, and
		// NullPointerException for null.
		AGeometricEntity aEntity = (AGeometricEntity) entity;

		// Checked before the Point casts so other entity kinds return false instead of throwing.
		if (aEntity.getType() != EGeometryType.POINT)
		{
			return false;
		}

		if (getId() != ((Point) entity).getId())
		{
			return false;
		}
		if (!getName().equals(((Point) entity).getName()))
		{
			return false;
		}
		// Exact float comparison: 0.0f and -0.0f match, and a NaN coordinate never matches, not
		// even itself.
		if (getXCoord() != ((Point) entity).getXCoord())
		{
			return false;
		}
		if (getYCoord() != ((Point) entity).getYCoord())
		{
			return false;
		}
		if (getZCoord() != ((Point) entity).getZCoord())
		{
			return false;
		}

		return true;
	}

	@Override
	public void update(Geometry originalGeometry, IGeometricEntity entity)
	{
		// Only name and coordinates are taken over; id and type stay, and a non-point entity
		// changes nothing.
		AGeometricEntity aEntity = (AGeometricEntity) entity;
		if (aEntity.getType() == EGeometryType.POINT)
		{
			Point newPoint = (Point) aEntity;
			this.setName(newPoint.getName());
			this.setXCoord(newPoint.getXCoord());
			this.setYCoord(newPoint.getYCoord());
			this.setZCoord(newPoint.getZCoord());
		}

	}

}
