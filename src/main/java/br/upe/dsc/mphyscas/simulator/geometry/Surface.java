package br.upe.dsc.mphyscas.simulator.geometry;

import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * The geometry of a plane domain.
 */
public class Surface extends AGeometricEntity
{

	private List<Curve> curves;

	private MethodConfiguration method;

	/**
	 * Initializes this surface.
	 * 
	 * @param id
	 *            this surface identification
	 */
	public Surface(int id)
	{
		super(id, EGeometryType.SURFACE);
		setName("Surface " + id);
		this.curves = new LinkedList<Curve>();
	}

	/**
	 * Returns curves contained in this surface.
	 * 
	 * @return curves contained in this surface
	 */
	public List<Curve> getCurves()
	{
		// Returns the live list; changes made through it alter this surface.
		return curves;
	}

	/**
	 * Sets curves contained in this surface.
	 * 
	 * @param curves
	 *            curves contained in this surface
	 */
	public void setCurves(List<Curve> curves)
	{
		this.curves = curves;
	}

	/**
	 * Adds a curve to this surface.
	 * 
	 * @param curve
	 *            the curve to be added
	 */
	public void addCurve(Curve curve)
	{
		curves.add(curve);
	}

	/**
	 * Removes a curve from this surface.
	 * 
	 * @param curve
	 *            the curve to be removed
	 */
	public void removeCurve(Curve curve)
	{
		// The break is required: continuing the for-each after remove can make the iterator throw
		// ConcurrentModificationException. Only the first curve with a matching id is removed.
		for (Curve c : curves)
		{
			if (c.getId() == curve.getId())
			{
				curves.remove(c);
				break;
			}
		}
	}

	/**
	 * Verifies if a curve is contained in this surface
	 * 
	 * @param curve
	 */
	public boolean isCurveInSurface(Curve curve)
	{
		for (Curve c : curves)
		{
			if (c.getId() == curve.getId())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Verifies if a curve with given id is contained in this surface
	 * 
	 * @param curveId
	 */
	public boolean isCurveInSurface(int curveId)
	{
		for (Curve c : curves)
		{
			if (c.getId() == curveId)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a reference to curve with given id in this surface.
	 * 
	 * @param id
	 *            Id of curve to be found
	 * @return Reference to curve with given id
	 */
	public Curve getCurve(int id)
	{
		for (Curve c : curves)
		{
			if (c.getId() == id)
			{
				return c;
			}
		}
		return null;
	}
	
	public MethodConfiguration getMethod()
	{
		return method;
	}

	public void setMethod(MethodConfiguration method)
	{
		this.method = method;
	}

	/**
	 * @see br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity#getChildren()
	 */
	@Override
	public List<IGeometricEntity> getChildren()
	{
		// A new list on each call, so callers may change it without touching this surface's
		// curves.
		List<IGeometricEntity> list = new LinkedList<IGeometricEntity>();
		for (Curve c : curves)
		{
			list.add(c);
		}
		return list;
	}

	/**
	 * Copies the surface to another geometry
	 * 
	 * @param geometry
	 *            the geometry to receive the copied data
	 */
	@Override
	public void copyTo(Geometry geometry)
	{
		// Skips all work when the target already holds an entity with this id.
		if (geometry.getElement(getId()) == null)
		{
			Surface s = new Surface(this.getId());
			s.setName(this.getName());
			s.setType(this.getType());
			for (Curve c : this.getCurves())
			{
				// Copies the curve first, then fetches it by id, so the new surface refers to the
				// target geometry's curve, including one already copied for another surface.
				c.copyTo(geometry);

				Curve cCopy = geometry.getCurve(c.getId());
				s.addCurve(cCopy);
			}
			geometry.addGeomEntity(s);
		}
	}

	/**
	 * Returns true is two Surface objects are semantically equal and false
	 * overwise. The Surface objects provided for this method must not have
	 * pointers for another elements other than included Curves (i.e. just the
	 * Surface attributes must be set and not the Volume object).
	 * 
	 * @param entity
	 *            The other Surface to compare to this one. This must be a
	 *            Surface object, even a superclass is provided to this method.
	 * 
	 * @return true is two Surface objects are semantically equal and false
	 *         overwise.
	 */
	@Override
	public boolean equals(IGeometricEntity entity)
	{
		AGeometricEntity aEntity = (AGeometricEntity) entity;

		if (aEntity.getType() != EGeometryType.SURFACE)
		{
			return false;
		}

		if (getId() != ((Surface) entity).getId())
		{
			return false;
		}
		if (!getName().equals(((Surface) entity).getName()))
		{
			return false;
		}
		if (curves.size() != ((Surface) entity).getCurves().size())
		{
			return false;
		}
		// Methods match when both are null or both are set and equal; one null and one set is
		// unequal.
		if ((method != null) && (((Surface) entity).getMethod() != null))
		{
			if (!method.equals(((Surface) entity).getMethod()))
			{
				return false;
			}
		}
		else
		{
			if (!((method == null) && (((Surface) entity).getMethod() == null)))
			{
				if (!((method != null) && (((Surface) entity).getMethod() != null)))
				{
					return false;
				}
			}

		}
		// Order-sensitive: the same curves in another order make the surfaces unequal.
		for (int i = 0; i < curves.size(); i++)
		{
			if ((!curves.get(i).equals(((Surface) entity).getCurves().get(i))))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public void update(Geometry originalGeometry, IGeometricEntity entity)
	{
		AGeometricEntity aEntity = (AGeometricEntity) entity;
		if (aEntity.getType() == EGeometryType.SURFACE)
		{
			Surface surface = (Surface) aEntity;
			this.setName(surface.getName());
			// Curves are looked up by id in originalGeometry, so this surface refers to that
			// geometry's curves, not those of the given surface; order is kept.
			curves = new LinkedList<Curve>();
			int index = 0;
			for(Curve curve : surface.getCurves())
			{
				curves.add(index, originalGeometry.getCurve(curve.getId()));
				index++;
			}
			// The MethodConfiguration object itself is shared, not duplicated.
			this.setMethod(surface.getMethod());
		}
	}

}
