/*
 * Groups other geometric entities in an ordered child list and supports deep copying, structural
 * comparison and updating from a copy. copyTo first copies each child into the target geometry
 * recursively, then looks the copy up there by id and links it, so the new component points at the
 * target's own instances. update works the other way: it rebuilds the child list from entities
 * looked up by id in the original geometry.
 */
package br.upe.dsc.mphyscas.simulator.geometry;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Component extends AGeometricEntity {

	private List<IGeometricEntity> children;

	public Component(int id) {
		super(id, EGeometryType.COMPONENT);
		children = new LinkedList<IGeometricEntity>();
		setName("Component " + id);
	}

	/**
	 * The given list itself is stored, so later addChild and removeChild calls also change the
	 * caller's list.
	 */
	public void setChildren(List<IGeometricEntity> children) {
		this.children = children;
	}

	public void addChild(IGeometricEntity child){
		children.add(child);
	}
	
	public void removeChild(IGeometricEntity child) {
		if(children.contains(child)) {
			children.remove(child);
		}
	}
	
	public boolean contains(IGeometricEntity child){
		return children.contains(child);
	}

	/**
	 * Unlike contains, this compares with the entity's own equals(IGeometricEntity), a structural
	 * check on id, name and children.
	 */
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
	public List<IGeometricEntity> getChildren() {
		return children;
	}

	@Override
	public void copyTo(Geometry geometry) {
		Component c;
		// An existing component with this id in the target is left as is, so copying twice adds
		// nothing.
		if (geometry.getComponent(this.getId()) == null) {
			c = new Component(this.getId());

			// Binds name
			c.setName(this.getName());

			//Binds Type
			c.setType(this.getType());

			// Copies the children from the complex to it's current
			// container
			for (IGeometricEntity entity : this.getChildren()) {
				entity.copyTo(geometry);
				// Every child must extend AGeometricEntity, or this cast fails.
				IGeometricEntity entityCopy = geometry.getElement(((AGeometricEntity) entity).getId());

				c.addChild(entityCopy);

			}
			geometry.addGeomEntity(c);
		}
	}

	@Override
	public boolean equals(IGeometricEntity entity) {
		AGeometricEntity aEntity = (AGeometricEntity) entity;
		if(aEntity.getType() != EGeometryType.COMPONENT) {
			return false;
		}
		if(this.getId() != ((Component) entity).getId()) {
			return false;
		}
		if(!this.getName().equals(((Component) entity).getName())) {
			return false;
		}
		// Order is ignored: after the sizes match, each child here only has to structurally equal
		// some child of the other component.
		if(this.children.size() != ((Component) entity).getChildren().size()) {
			return false;
		}
		Iterator<IGeometricEntity> iterator = children.iterator();
		IGeometricEntity geomEntity;
		while(iterator.hasNext()) {
			geomEntity = iterator.next();
			if(!((Component) entity).containsChild(geomEntity)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void update(Geometry originalGeometry, IGeometricEntity entity) {
		AGeometricEntity aEntity = (AGeometricEntity) entity;
		// Entities of any other type are ignored without an error.
		if(aEntity.getType() != EGeometryType.COMPONENT) {
			return;
		}
		Component component = (Component) aEntity;
		this.setName(component.getName());
		// A fresh list is used, so a list handed to setChildren is never changed here; index order
		// is kept.
		this.children = new LinkedList<IGeometricEntity>();
		for(int index = 0; index < component.getChildren().size(); index++) {
			IGeometricEntity child =  component.getChildren().get(index);
			this.children.add(index, originalGeometry.getElement(((AGeometricEntity) child).getId()));
		}
	}
}
