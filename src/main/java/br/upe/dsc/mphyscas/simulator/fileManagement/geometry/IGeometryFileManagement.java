/*
 * Contract for writing a Geometry to a path and reading one back; either direction may throw
 * AssertException.
 */
package br.upe.dsc.mphyscas.simulator.fileManagement.geometry;

import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;

public interface IGeometryFileManagement {

	void exportGeometryData(String pathname, Geometry model) throws AssertException;
	
	Geometry importGeometryData(String pathname) throws AssertException;
}
