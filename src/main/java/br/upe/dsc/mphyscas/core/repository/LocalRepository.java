package br.upe.dsc.mphyscas.core.repository;

import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.exception.AssertException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements a local repository of components. It is possible to add and remove components
 * from this repository and to listen to these changes.
 * 
 */
public class LocalRepository
{

    /**
     * Comparisons use exact runtime class, so subclasses never match a type.
     */
    private List<Component> localRepository;
    private RepositoryListenerSupport listenerSupport;

    public LocalRepository()
    {
        localRepository = new LinkedList<Component>();
        listenerSupport = new RepositoryListenerSupport();
    }

    /**
     * Duplicates are detected by equals; only a newly added component fires an add event.
     */
    public void addComponent( Component component )
    {
        if (!this.containsComponent(component))
        {
            localRepository.add(component);
            listenerSupport.fireAddComponentToRepository(component);
        }
    }

    /**
     * Adds without firing events, unlike addComponent.
     */
    public void addComponentList(List<? extends Component> componentList)
    {
        for (Component component : componentList)
        {
            if (!this.containsComponent(component))
                localRepository.add(component);
        }
    }

    public void removeComponent( Component component )
    {
        if (this.containsComponent(component))
        {
            // Looks up the stored instance by code and exact class, so listeners get the
            // repository's own object.
            Component componentToRemove = this.getComponent(component.getCode(), component.getClass());
            localRepository.remove(componentToRemove);
            listenerSupport.fireRemoveComponentToRepository(componentToRemove);
        }
    }

    public void removeAllComponentsOfType( Class<? extends Component> type )
    {
        // Matches are collected first because removing while iterating would throw
        // ConcurrentModificationException. No events are fired.
        List<Component> listToRemove = new LinkedList<Component>();
        for (Component component : localRepository)
            if (component.getClass() == type)
                listToRemove.add(component);
        localRepository.removeAll(listToRemove);
    }

    public void removeListComponent( List<? extends Component> list )
    {
        // Removes by equals and fires no events.
        localRepository.removeAll(list);
    }

    public Component getComponent( int componentCode, Class<? extends Component> componentType )
    {
        for (Component component : localRepository)
            if (component.getCode() == componentCode && component.getClass() == componentType)
                return component;
        return null;
    }

    /**
     * Gets a component specifying the component code and the complete class name
     * 
     * @param componentCode
     *            the code of the component to be returned
     * @param classCanonicalName
     *            the complete type class name to look for the component
     * @return the component with the specified code or null if no compoent could be found
     * @throws AssertException
     *             if the class canonical name does not represent a Component or the class
     *             cannot be found
     */
    @SuppressWarnings("unchecked")
    public Component getComponent( int componentCode, String classCanonicalName )
            throws AssertException
    {
        try
        {
            Class<? extends Component> loadClass = (Class<? extends Component>) Class.forName( classCanonicalName );

            // Only direct subclasses of Component pass; deeper subclasses are rejected with
            // AssertException.
            Class<?> superclass = loadClass.getSuperclass();
            if (superclass == Component.class)
            {
                for (Component component : localRepository)
                    if (component.getCode() == componentCode && component.getClass() == loadClass)
                        return component;
                return null;
            }
            else
            {
                throw new AssertException( "Error when searching for a component.",
                        "The type searched is not a Component" );
            }
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertException(e);
        }
    }

    public List<Component> getComponents( Class<? extends Component> componentClass )
    {
        List<Component> list = new LinkedList<Component>();
        for (Component component : localRepository)
        {
            if (component.getClass() == componentClass)
                list.add(component);
        }
        return list;
    }

    /**
     * Gets a all components specifying the component type
     * 
     * @param classCanonicalName
     *            the complete type class name to look for the components
     * @return a list of the components with the specified type, empty if the type is not a
     *         Component
     * @throws AssertException
     *             if the class cannot be found
     */
    @SuppressWarnings("unchecked")
    public List<Component> getComponents( String classCanonicalName ) throws AssertException
    {
        try
        {
            List<Component> list = new LinkedList<Component>();
            // Uses this class's own loader, the same one Class.forName uses in
            // getComponent(int, String).
            ClassLoader classLoader = LocalRepository.class.getClassLoader();
            Class<Component> loadClass = (Class<Component>) classLoader.loadClass( classCanonicalName );

            Class<?> superclass = loadClass.getSuperclass();
            // As in getComponent, only direct subclasses of Component match; others yield an empty
            // list.
            if (superclass == Component.class)
            {
                for (Component component : localRepository)
                {
                    if (component.getClass() == loadClass)
                        list.add(component);
                }
                return list;
            }
            else
            {
                return list;
            }
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertException(e);
        }
    }

    /**
     * Linear scan using equals, so each add is proportional to repository size.
     */
    private boolean containsComponent( Component component )
    {
        for (Component c : localRepository)
            if (c.equals(component))
                return true;
        return false;
    }

    public void addListener( IRepositoryListener listener )
    {
        listenerSupport.addRepositoryListener(listener);
    }

    public void removeListener( IRepositoryListener listener )
    {
        listenerSupport.removeRepositoryListener(listener);
    }

    /**
     * Returns the live list; changes made through it skip duplicate checks and listener events.
     */
    public List<Component> getRepository()
    {
        return localRepository;
    }

}
