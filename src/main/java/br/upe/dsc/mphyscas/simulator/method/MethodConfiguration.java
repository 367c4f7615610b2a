package br.upe.dsc.mphyscas.simulator.method;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;

import java.util.HashMap;

/**
 * Represents the configuration data from a method, i.e.,
 * its parameters values, etc
 */
public class MethodConfiguration
{
	private Method method;
	private HashMap<Integer, ComponentData> dataList;

	/**
	 * Creates a {@link MethodConfiguration}
	 * @param method The method to be configured
	 */
	public MethodConfiguration(Method method)
	{
		this.method = method;
		// Only methods with a GUI file get a parameter list. Otherwise dataList stays null, and
		// getData and getParametersSize treat null as empty.
		if( this.method.getGuiFile()!= null )
		{
			try
			{
				Builder builder = new Builder( this.method.writeGuiFile() );
				this.dataList = builder.getListComponentData();
			}
			catch ( GUIGeneratorException gge )
			{
				// The error is shown in a dialog and construction still completes, leaving
				// dataList null.
				Assert.showExceptionDlg( new AssertException( "An error occurred while trying to open the Properties of a method", gge.getMessage()) );
			}
		}
	}

	/**
	 * Returns the method
	 * @return Method
	 */
	public Method getMethod()
	{
		return method;
	}

	/**
	 * Sets the method
	 * @param method Method
	 */
	public void setMethod( Method method )
	{
		this.method = method;
	}

	/**
	 * Returns the parameter list
	 * @return Lista com os dados dos parmetros
	 */
	public HashMap<Integer, ComponentData> getDataList()
	{
		return dataList;
	}

	/**
	 * Sets the parameters list
	 * @param dataList HashMap<Integer, ComponentData>
	 */
	public void setDataList( HashMap<Integer, ComponentData> dataList )
	{
		this.dataList = dataList;
	}

	/**
	 * Puts a new parameter in the parameters list
	 * @param data Parameter
	 */
	public void putData( ComponentData data )
	{
		// The map is created on first use, so putData also works for methods without a GUI file.
		// Entries are keyed by component code, so a second put with the same code replaces the
		// first.
		if( dataList == null )
		{
			dataList = new HashMap<Integer, ComponentData>();
		}
		dataList.put( data.getComponentCode(), data );
	}

	/**
	 * Returns a parameter from the parameters list
	 * @param componentId The component ID
	 * @return ComponentData
	 */
	public ComponentData getData( int componentId )
	{
		if( dataList != null )
		{
			return dataList.get( componentId );
		}
		return null;
	}

	/**
	 * Returns the size of the parameters list
	 * @return int
	 */
	public int getParametersSize()
	{
		if( dataList != null )
		{
			return dataList.size();
		}
		return 0;
	}

	/**
	 * Returns a copy of this {@link MethodConfiguration}
	 * @return {@link MethodConfiguration}
	 */
	public MethodConfiguration copy()
	{
		// The new instance loads its own list from the GUI file in its constructor. If this list
		// is null, the copy keeps that loaded list; otherwise the loaded list is replaced below.
		MethodConfiguration methodConfiguration = new MethodConfiguration( getMethod() );

		HashMap<Integer, ComponentData> copyDataList = getDataList();
		if( copyDataList != null )
		{
			HashMap<Integer, ComponentData> dataList = new HashMap<Integer, ComponentData>();
			for( Integer code : getDataList().keySet() )
			{
				ComponentData componentData = getData( code );
				// Each entry goes through ComponentData.copy() instead of being shared with this
				// configuration.
				dataList.put( code, componentData.copy() );
			}
			methodConfiguration.setDataList( dataList );
		}

		return methodConfiguration;
	}

	/**
	 * Compares two MethodConfiguration
	 * @param obj Obj para comparao
	 * @return  true if both are equal; otherwise false
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( !(obj instanceof MethodConfiguration) )
		{
			return false;
		}
		MethodConfiguration methodConfig = (MethodConfiguration) obj;

		if( !method.equals( methodConfig.getMethod() ) )
		{
			return false;
		}

		// Both directions are checked: every key on each side must exist on the other side with
		// equal data. A null list matches a null or empty list on the other side.
		if( dataList != null )
		{
			for( Integer key : dataList.keySet() )
			{
				if( methodConfig.getDataList() != null && methodConfig.getDataList().containsKey( key ) )
				{
					if( !methodConfig.getDataList().get( key ).equals( dataList.get( key ) ) )
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		}

		if( methodConfig.getDataList() != null )
		{
			for( Integer key : methodConfig.getDataList().keySet() )
			{
				if( dataList != null && dataList.containsKey( key ) )
				{
					if( !methodConfig.getDataList().get( key ).equals( dataList.get( key ) ) )
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		}

		return true;

	}

}
