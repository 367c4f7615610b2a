/*
 * Geometry tree entities; implementations copy themselves into a Geometry once per id and resolve
 * children there.
 */
package br.upe.dsc.mphyscas.simulator.geometry;

import java.util.List;

public interface IGeometricEntity
{

	public List<IGeometricEntity> getChildren();

	public void copyTo(Geometry geometry);
	
	public boolean equals(IGeometricEntity other);
	
	public void update(Geometry geometry, IGeometricEntity other);
	
}
