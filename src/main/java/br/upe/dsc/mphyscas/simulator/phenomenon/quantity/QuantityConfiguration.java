package br.upe.dsc.mphyscas.simulator.phenomenon.quantity;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents the Quantity Configuration.
 * 
 */
public class QuantityConfiguration {

  /**
   * An integer that uniquely identify the quantity configuration.
   */
  private int id;
  /**
   * The quantity associated to this configuration.
   */
  private Quantity quantity;
  /**
   * The geometric entity on which the simulation uses this quantity.
   */
  private IGeometricEntity geomEntity;
  /**
   * A list of coupling relationships of this quantity.
   */
  private List<PhenomenonData> couplingRelation;
  /**
   * The list of parameters values related to this quantity.
   */
  private HashMap<Integer, ComponentData> parametersList;

  /**
   * Constructor
   * 
   * @param id
   *          The quantity configuration id.
   * @param quantity
   *          Reference to the quantity for which this is a configuration.
   * @param geomEntity
   *          The geometric entity on which the simulation uses the quantity.
   */
  public QuantityConfiguration(int id, Quantity quantity,
      IGeometricEntity geomEntity) {
    // A missing entity is only reported through a dialog; construction then continues and stores
    // the entity as given.
    this.id = id;
    this.quantity = quantity;
    if (geomEntity == null) {
      Assert.showExceptionDlg(new AssertException(
          "Error when try to activate the quantity " + quantity.getCode(),
          "The geometric entity does not exist."));
    }
    this.geomEntity = geomEntity;
    // One null slot is added per coupling phenomenon of the quantity, because setCouplingRelation
    // uses List.set, which throws IndexOutOfBoundsException on an index the list does not already
    // hold.
    couplingRelation = new LinkedList<PhenomenonData>();
    for (int i = 0; i < quantity.getNumCouplingPhenomena(); i++) {
      couplingRelation.add(null);
    }
    // The map starts empty so that it is never null when there is no GUI file or when the Builder
    // fails; after a GUIGeneratorException the empty map is kept.
    parametersList = new HashMap<Integer, ComponentData>();
    if (getQuantity().getGuiFile() != null) {
      Builder b;
      try {
        // The GUI file path is relative to the installation path.
        b = new Builder(
            Util.getInstallationPath() + "/" + getQuantity().getGuiFile());
        parametersList = b.getListComponentData();
      } catch (GUIGeneratorException e) {
        Assert
            .showExceptionDlg(new AssertException(
                "An error occurred while trying to open the Properties of a Quantity",
                e.getMessage()));
      }
    }
  }

  /**
   * Returns the quantity configuration id.
   * 
   * @return the quantity configuration id.
   */
  public int getId() {
    return id;
  }

  /**
   * Returns a reference to a quantity for which this is a configuration.
   * 
   * @return a reference to a quantity for which this is a configuration.
   */
  public Quantity getQuantity() {
    return quantity;
  }

  /**
   * Get entity on which the simulation uses a quantity.
   * 
   * @return the entity on which the simulation uses a quantity.
   */
  public IGeometricEntity getGeomEntity() {
    return geomEntity;
  }

  /**
   * Set geometric entity on which the simulation uses a quantity.
   * 
   * @param geomEntity
   *          the geometric entity, on which the simulation uses a quantity, to
   *          set.
   */
  public void setGeomEntity(IGeometricEntity geomEntity) {
    this.geomEntity = geomEntity;
  }

  /**
   * Get a coupling relation from a index.
   * 
   * @param index
   *          index used to get coupling relation.
   * @return The coupling relation
   */
  public PhenomenonData getCouplingRelation(int index) {
    // The index must lie inside the current list, which holds 0 to getNumCouplingPhenomena() - 1
    // unless setCouplingRelations replaced it; a null result means the slot is not set yet.
    return couplingRelation.get(index);
  }

  /**
   * This is the live list, not a copy, so changes made through it also change this configuration
   * and its equals result.
   */
  public List<PhenomenonData> getCouplingRelation() {
    return couplingRelation;
  }

  /**
   * Set a list of phenomena data as coupling relation to quantity.
   * 
   * @param couplingRelation
   *          The coupling relation, containing a list of phenomena data, to
   *          set.
   */
  public void setCouplingRelations(List<PhenomenonData> couplingRelation) {
    // The list is stored as given; later setCouplingRelation calls depend on its size.
    this.couplingRelation = couplingRelation;
  }

  /**
   * Set a phenomenon data as coupling relation of quantity.
   * 
   * @param index
   *          The index of phenomenon data.
   * @param phenomenonData
   *          A phenomenon data to set as a coupling relation.
   */
  public void setCouplingRelation(int index, PhenomenonData phenomenonData) {
    couplingRelation.set(index, phenomenonData);
  }

  /**
   * Get a list of parameters data.
   * 
   * @return The list of parameters data.
   */
  public HashMap<Integer, ComponentData> getParametersDataList() {
    return parametersList;
  }

  /**
   * Set a list of parameters data.
   * 
   * @param parametersDataList
   *          The list of parameters data, do set.
   */
  public void setParametersList(
      HashMap<Integer, ComponentData> parametersDataList) {
    this.parametersList = parametersDataList;
  }

  /**
   * Put a data of parameter.
   * 
   * @param data
   *          The data of parameter, to put in list of parameters data.
   */
  public void putParameterData(ComponentData data) {
    // setParametersList may store null, and then the put is skipped without notice. Entries are
    // keyed by component code, so a second entry with the same code replaces the first.
    if (parametersList != null)
      parametersList.put(data.getComponentCode(), data);
  }

  /**
   * Get a data of parameter, from its component code.
   * 
   * @param componentId
   *          component code used to obtain a data of parameter.
   * @return The data of parameter.
   */
  public ComponentData getParameter(int componentId) {
    // Null is returned both when there is no map and when the code is absent.
    if (parametersList != null)
      return parametersList.get(componentId);
    return null;
  }

  /**
   * Get size of parameters data.
   * 
   * @return The size of parameters data.
   */
  public int getParametersSize() {
    if (parametersList != null)
      return parametersList.size();
    return 0;
  }

  /**
   * Checks if a object is equals to a QuantityConfiguration.
   * 
   * @param obj
   *          The object that will be compared with of QuantityConfiguration.
   * @return true if the object is equals to a QuantityConfiguration or false,
   *         otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    // instanceof is false for null, so equals(null) returns false.
    if (!(obj instanceof QuantityConfiguration))
      return false;

    QuantityConfiguration qtyConfigToCompare = (QuantityConfiguration) obj;
    if (couplingRelation.size() != qtyConfigToCompare.getCouplingRelation()
        .size())
      return false;
    for (int index = 0; index < couplingRelation.size(); index++) {
      PhenomenonData thisPhenConfig = couplingRelation.get(index);
      PhenomenonData phenomenonDataToCompare = qtyConfigToCompare
          .getCouplingRelation(index);
      // Coupling slots are compared by position. Two empty slots match, and one empty slot against
      // a set one does not.
      if ((thisPhenConfig == null && phenomenonDataToCompare != null)
          || (thisPhenConfig != null && phenomenonDataToCompare == null))
        return false;
      // Two set slots are compared only by the id of their phenomenon configuration, not by
      // PhenomenonData equality.
      if (thisPhenConfig != null && phenomenonDataToCompare != null
          && thisPhenConfig.getPhenomenonConfiguration().getId() != phenomenonDataToCompare
              .getPhenomenonConfiguration().getId())
        return false;
    }
    if (geomEntity == null ? qtyConfigToCompare.getGeomEntity() != null
        : !geomEntity.equals(qtyConfigToCompare.getGeomEntity()))
      return false;
    if (id != qtyConfigToCompare.getId())
      return false;
    // Equal sizes plus a matching entry for every local component code means both parameter maps
    // hold the same entries.
    if (getParametersSize() != qtyConfigToCompare.getParametersSize())
      return false;
    if (parametersList != null)
    for (ComponentData e : parametersList.values()) {
      ComponentData parameterToCompare = qtyConfigToCompare.getParameter(e
          .getComponentCode());
      if (parameterToCompare == null)
        return false;
      if (!e.equals(parameterToCompare))
        return false;
    }
    if (!quantity.equals(qtyConfigToCompare.getQuantity()))
      return false;

    return true;
  }

  /**
   * Returns a hash code consistent with equals, based on the configuration id.
   * 
   * @return the hash code of this configuration.
   */
  @Override
  public int hashCode() {
    return id;
  }
}
