package br.upe.dsc.mphyscas.simulator.phenomenon;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Represents an instance of a
 * {@link PhenomenonConfiguration} and
 * contains its associated geometric entities
 */
public class PhenomenonData
{
	private PhenomenonConfiguration	phenomenonConfiguration;
	private List<IGeometricEntity>	geomEntities;
	private List<IGeometricEntity>	sharingMeshes;
	private Map<Integer, MethodConfiguration> methodsConfigurations;
	private Map<Integer, QuantityConfiguration> activeQuantities;
	private Map<Integer, ComponentData> parametersList;

	/**
	 * Creates the PhenomenonData
	 * @param phenomenonConfiguration {@link PhenomenonConfiguration}
	 */
	public PhenomenonData(PhenomenonConfiguration phenomenonConfiguration)
	{
		this.phenomenonConfiguration = phenomenonConfiguration;
		this.activeQuantities = new HashMap<Integer, QuantityConfiguration>();
		this.geomEntities = new LinkedList<IGeometricEntity>();
		this.sharingMeshes = new LinkedList<IGeometricEntity>();

		// Unlike MethodConfiguration, there is no null check here, so the phenomenon must supply a
		// GUI file. It is written to the temporary path and parsed from there.
		String guiFile = this.phenomenonConfiguration.getPhenomenon().writeGuiFile();
		try
		{
			Builder builder = new Builder( guiFile );
			this.parametersList = builder.getListComponentData();
		}
		catch ( GUIGeneratorException gge )
		{
			// On failure, parametersList stays null after construction. In reset it keeps the list
			// it held before.
			Assert.showExceptionDlg( new AssertException( "An error occurred while trying to load the properties of a Phenomenon", gge.getMessage() ) );
		}

		// Each MethodConfiguration built here loads its own GUI file in its constructor.
		initMethodsConfigurations();
	}

	public void initMethodsConfigurations()
	{
		methodsConfigurations = new HashMap<Integer, MethodConfiguration>();
		for( Method method: phenomenonConfiguration.getMethods().values() )
		{
			// Entries are keyed by method code, so two methods sharing a code leave only the last
			// one.
			methodsConfigurations.put( method.getCode() , new MethodConfiguration( method ) );
		}
	}

	/**
	 * Resets the phenomena data, removing the active quantities and the geometrical
	 * entities associated
	 */
	public void reset()
	{
		this.geomEntities = new LinkedList<IGeometricEntity>();
		this.sharingMeshes = new LinkedList<IGeometricEntity>();
		this.activeQuantities = new HashMap<Integer, QuantityConfiguration>();
		this.methodsConfigurations = new HashMap<Integer, MethodConfiguration>();

		initMethodsConfigurations();

		String guiFile = this.phenomenonConfiguration.getPhenomenon().writeGuiFile();
		try
		{
			Builder builder = new Builder( guiFile );
			this.parametersList = builder.getListComponentData();
		}
		catch ( GUIGeneratorException gge )
		{
			Assert.showExceptionDlg( new AssertException( "An error occurred while trying to load the properties of a Phenomenon", gge.getMessage() ) );
		}
	}

	/**
	 * Returns the phenomenon configuration
	 * @return {@link PhenomenonConfiguration}
	 */
	public PhenomenonConfiguration getPhenomenonConfiguration()
	{
		return this.phenomenonConfiguration;
	}

	/**
	 * Activates a quantity
	 * @param qtyConfig {@link QuantityConfiguration}
	 */
	public void activateQuantity(QuantityConfiguration qtyConfig)
	{
		// Entries are keyed by configuration id, so activating a second configuration with the
		// same id replaces the first. Deactivation removes whatever entry holds that id.
		this.activeQuantities.put(qtyConfig.getId(), qtyConfig);
	}

	/**
	 * Deactivates a quantity
	 * @param qtyConfig {@link QuantityConfiguration}
	 */
	public void deactivateQuantity(QuantityConfiguration qtyConfig)
	{
		this.activeQuantities.remove(qtyConfig.getId());
	}

	/**
	 * Returns the list of active quantities
	 * @return Collection<QuantityConfiguration>
	 */
	public Collection<QuantityConfiguration> getActiveQuantities()
	{
		// This is the map's live values view, not a snapshot. Later activations show up in it, and
		// removing through it removes from the map.
		return this.activeQuantities.values();
	}
	
	/**
	 * Return a quantity from a physical phenomenon that is active on the simulation
	 * @return the active quantity configuration, or null if there is none
	 */
	public QuantityConfiguration getActiveQuantity( Quantity quantity, IGeometricEntity geomEntity )
	{
		for( QuantityConfiguration qtyConfig : this.getActiveQuantities() )
		{
			// Quantity and entity are matched with equals() here. isActiveQuantityInGeomEntity
			// uses identity (==) instead.
			if( qtyConfig.getQuantity().equals( quantity ) && qtyConfig.getGeomEntity().equals( geomEntity ) )
			{
				return qtyConfig;
			}
		}
		return null;
	}
	
	/**
	 * This linear scan gives the same result as a lookup by id in activeQuantities.
	 */
	public QuantityConfiguration getActiveQuantity( int quantityConfigId )
	{
		for( QuantityConfiguration quantityConfig : this.getActiveQuantities() )
		{
			if( quantityConfig.getId() == quantityConfigId )
			{
				return quantityConfig;
			}
		}
		return null;
	}

	/**
	 * Returns the geometric entities associated to a phenomenon
	 * @return List<IGeometricEnity>
	 */
	public List<IGeometricEntity> getGeomEntities()
	{
		return this.geomEntities;
	}

	/**
	 * Sets the geometric entities associated to a phenomenon
	 * @param geomEntities List<IGeometricEnity>
	 */
	public void setGeomEntities(List<IGeometricEntity> geomEntities)
	{
		this.geomEntities = geomEntities;
	}

	/**
	 * Insere uma entidade geomtrica associada  fsica
	 * @param geomEntity Entidade geomtrica a ser inserida
	 */
	public void addGeomEntity(IGeometricEntity geomEntity)
	{
		this.geomEntities.add(geomEntity);
	}

	public void removeGeomEntity(IGeometricEntity geomEntity)
	{
		// addGeomEntity does not prevent duplicates, and List.remove(Object) drops only the first
		// occurrence.
		if(this.geomEntities.contains(geomEntity))
		{
			this.geomEntities.remove(geomEntity);
		}
	}

	/**
	 * Verifica se uma entidade geomtrica est relacionada  fsica
	 * @param geomEntity Entidade geomtrica a ser verificada
	 * @return True se a entidade est relacionada  fsica; False caso contrrio
	 */
	public boolean containsGeomEntity(IGeometricEntity geomEntity)
	{
		return this.geomEntities.contains(geomEntity);
	}

	/**
	 * Verifica se a fsica tem entidades geomtricas relacionadas
	 * @return True se a fsica tem entidades geomtricas relacionadas; False caso contrrio
	 */
	public boolean hasGeomEntity()
	{
		if(this.geomEntities.size() > 0)
		{
			return true;
		} return false;
	}

	public List<IGeometricEntity> getSharingMeshes()
	{
		return this.sharingMeshes;
	}

	public void setSharingMeshes(List<IGeometricEntity> sharingMeshes)
	{
		this.sharingMeshes = sharingMeshes;
	}

	public void addSharingMesh(IGeometricEntity sharingMesh)
	{
		this.sharingMeshes.add(sharingMesh);
	}

	public void removeSharingMesh(IGeometricEntity sharingMesh)
	{
		if(this.sharingMeshes.contains(sharingMesh))
		{
			this.sharingMeshes.remove(sharingMesh);
		}
	}

	public boolean containsSharingMesh(IGeometricEntity sharingMesh)
	{
		return this.sharingMeshes.contains(sharingMesh);
	}

	public boolean hasSharingMesh()
	{
		if(this.sharingMeshes.size() > 0)
		{
			return true;
		} return false;
	}
	
	/**
	 * Verifies if this {@link PhenomenonData} has any
	 * active quantity in the specified dimension 
	 * @param dimension The dimension to search for active quantities in
	 * @return true if the phenomenon has any active quantity in the specified
	 * dimension; otherwise returns false
	 */
	public boolean hasActiveQuantityInDimension(int dimension)
	{
		for(QuantityConfiguration qtyConfig : this.activeQuantities.values())
		{
			if(qtyConfig.getQuantity().getDimension() == dimension)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Verifies is this phenomenon has any quantity configurated in
	 * the specified geometric entity
	 * @param geomEntity The geometric entity to verify
	 * @return True if has any configurated quantity, False otherwise 
	 */
	public boolean isActiveQuantityInGeomEntity(IGeometricEntity geomEntity)
	{
		for(QuantityConfiguration qtyConfig : this.activeQuantities.values())
		{
			// This compares by reference, so an equal but distinct entity object does not match.
			if(qtyConfig.getGeomEntity() == geomEntity)
			{
				return true;
			}
		}
		return false;
	}

	public Collection<MethodConfiguration> getMethodConfigurations()
	{
		return methodsConfigurations.values();
	}

	public MethodConfiguration getMethodConfiguration( int methodId )
	{
		return methodsConfigurations.get( methodId );
	}

	public Map<Integer, ComponentData> getParametersDataList()
	{
		return this.parametersList;
	}

	public void setParametersList( Map<Integer, ComponentData> parametersDataList )
	{
		this.parametersList = parametersDataList;
	}

	public void putParameterData( ComponentData data )
	{
		// When the parameter list is null, the put is silently ignored.
		// MethodConfiguration.putData creates its map instead.
		if( this.parametersList != null )
		{
			this.parametersList.put( data.getComponentCode(), data );
		}
	}

	public ComponentData getParameter(int componentId)
	{
		if( this.parametersList != null )
		{
			return parametersList.get( componentId );
		}
		return null;
	}

	public int getParametersSize()
	{
		if( this.parametersList != null )
		{
			return this.parametersList.size();
		}
		return 0;
	}

	/**
	 * The whole map is replaced. A later configuration with the same method code overwrites an
	 * earlier one.
	 */
	public void setMethodConfigurationsList( List<MethodConfiguration> methodsList )
	{
		HashMap<Integer, MethodConfiguration> newMethods = new HashMap<Integer, MethodConfiguration>();

		for( MethodConfiguration method : methodsList )
		{
			newMethods.put( method.getMethod().getCode(), method );
		}

		this.methodsConfigurations = newMethods;
	}

	public void putMethodConfigurations( MethodConfiguration methodConfig )
	{
		methodsConfigurations.put( methodConfig.getMethod().getCode(), methodConfig );
	}

	/**
	 * Compares two PhenomenonData
	 * @return true if both are equal; otherwise false
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( !(obj instanceof PhenomenonData ) )
		{
			return false;
		}
		PhenomenonData phenomenonDataToCompare = (PhenomenonData) obj;

		// Ids are map keys, so equal sizes plus a successful lookup for every id mean both sides
		// hold the same id set.
		if( this.activeQuantities.size() != phenomenonDataToCompare.getActiveQuantities().size() )
		{
			return false;
		}

		for( QuantityConfiguration thisQuantityConfiguration : this.activeQuantities.values() )
		{
			QuantityConfiguration quantityToCompare = phenomenonDataToCompare.getActiveQuantity( thisQuantityConfiguration.getId() );

			if( quantityToCompare == null )
			{
				return false;
			}

			if( !thisQuantityConfiguration.equals( quantityToCompare ) )
			{
				return false;
			}
		}

		// The same size-plus-lookup rule applies, here keyed by method code.
		if( this.methodsConfigurations.size() != phenomenonDataToCompare.getMethodConfigurations().size() )
		{
			return false;
		}

		for( MethodConfiguration thisMethod : this.methodsConfigurations.values() )
		{
			MethodConfiguration methodToCompare = phenomenonDataToCompare.getMethodConfiguration( thisMethod.getMethod().getCode() );

			if( methodToCompare == null )
			{
				return false;
			}

			if( !thisMethod.equals( methodToCompare ) )
			{
				return false;
			}
		}

		// Both lists null counts as equal. A null list here against a non-null one is unequal.
		if ( !( this.parametersList == null && phenomenonDataToCompare.getParametersDataList() == null ) )
		{
			if( this.parametersList == null || this.parametersList.size() != phenomenonDataToCompare.getParametersSize() )
			{
				return false;
			}

			for( ComponentData thisParameter : this.parametersList.values() )
			{
				ComponentData parameterToCompare = phenomenonDataToCompare.getParameter( thisParameter.getComponentCode() );

				if( parameterToCompare == null )
				{
					return false;
				}

				if( !thisParameter.equals(parameterToCompare))
				{
					return false;
				}
			}
		}

		// geomEntities and sharingMeshes take no part in equality.
		if( !this.phenomenonConfiguration.equals(phenomenonDataToCompare.getPhenomenonConfiguration()) )
		{
			return false;
		}

		return true;
	}

}
