package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SaveGeometryDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryAttributes;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;
import br.upe.dsc.mphyscas.simulator.geometry.Volume;
import br.upe.dsc.mphyscas.simulator.view.GeometryView;
import br.upe.dsc.mphyscas.simulator.view.command.CreateGeometricEntityViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.RemoveGeometricEntityViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.SetCurveMethodViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.SetCurveStartEndPointViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.SetCurvesOfSurfaceViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.SetGeometricEntityNameViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.SetGeometryMethodPropertyViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.SetPointCoordParameterViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.SetSurfacesOfVolumeViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.GeometryViewPolicy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

/**
 * The controller for the geometry view. It fills the view, checks the
 * view data correctness, creates the view commands that solve the specific
 * needs of the Geometry view and asks the main controller to execute an
 * action in the subsystem data.
 */
public class GeometryViewController implements IController {

  /** The view that the controller controls. */
  private GeometryView view;

  /** The main controller of the system. */
  private MainController mainController;

  /** The geometry data that appears at the view. */
  private GeometryViewData geometryData;

  /**
   * Captured by saveData and resetView and restored by cancelData; RESETED until one of those runs.
   */
  private EViewState oldViewState = EViewState.RESETED;

  /**
   * Registered in the constructor and removed in liberateResources.
   */
  private ISimulationDataListener controllerListener;

  /**
   * This constructor receive a MainController with key for geometry view.
   * @param mainController the main controller.
   */
  public GeometryViewController(MainController mainController) {
    this.mainController = mainController;
    this.mainController.putController("MPhyScaS.simulator.view.geometry", this);
    // The view edits geometryData; only saveData sends it back to SimulationData, through a
    // command.
    this.geometryData = new GeometryViewData(SimulationData.getInstance ().getGeometry());
    this.controllerListener = new ISimulationDataListener() {

      @Override
      public void handleGeometryChanged(String parameter, Object value) {
        // Parameter must be non-null, and the view must already be set by setView, since every
        // branch below uses it. Parameters not listed here are ignored.
        if(parameter.equals("GEOMETRY_DATA")) {
          // The whole geometry is replaced
          GeometryViewController.this.geometryData = new GeometryViewData(
              (Geometry) value);
          // Refill the table first, then drop the property page, because it shows an entity from
          // the replaced geometry.
          GeometryViewController.this.fillView();
          GeometryViewController.this.view.disposePropertyPage();
        }else if(parameter.equals("spacedim")) {
          // The simulationData spacedim is changed
          GeometryViewController.this.geometryData.getGeometry()
              .updateSpaceDim();
          // The table is not refilled here; only the open property page is dropped.
          GeometryViewController.this.view.disposePropertyPage();
        }else if(parameter.equals("structdim")) {
          // The simulationData structdim is changed
          GeometryViewController.this.geometryData.getGeometry()
              .updateStructDim();
          // The property page stays open; the view is only told the new struct dim.
          GeometryViewController.this.view
              .updateStructDim(GeometryViewController.this.geometryData
                  .getGeometry().getStructDim());
        }else if(parameter.equals("CREATE")
            || parameter.equals("REMOVE")) {
          // Creation and removal change the table rows, so the table is rebuilt.
          GeometryViewController.this.fillView();
        }else if(parameter.startsWith("ERASE_")) {
          // Preferences erased entities of the simulation geometry, so the view takes a copy of
          // it again.
          GeometryViewController.this.geometryData = new GeometryViewData(
              SimulationData.getInstance().getGeometry());
          GeometryViewController.this.fillView();
          GeometryViewController.this.view.disposePropertyPage();
          GeometryViewController.this.verifyViewDataCorrectness();
        }
      }

      @Override
      public void handleSimulationDataChanged(String parameter, Object oldValue,
          Object newValue) {
      }

      @Override
      public void handlePhenomenonConfigurationChanged(int code, String parameter,
          Object oldValue, Object newValue) {
      }

      @Override
      public void handleViewStateChanged(
          String viewId, EViewCorrectnessState value) {
      }
    };
    SimulationData.getInstance ().getListenerSupport ().registerListener(this.controllerListener);
  }

  /**
   * {@inheritDoc}
   */
  public void liberateResources() {
    SimulationData.getInstance ().getListenerSupport ().removeListener(this.controllerListener);
  }

  /**
   * Gets the geometry point string.
   * @return the list of points.
   */
  public List<String[]> getPointString() {
    List<String[]> list = new LinkedList<String[]>();
    for (Point p : this.geometryData.getGeometry().getPoints()) {
      String[] pointStr = {Integer.toString(p.getId()), p.getType().toString(),
          p.getName()};
      list.add(pointStr);
    }
    return list;
  }

  /**
   * Index 0 is always "Select". For example, points with ids 1, 2, 3 and notContainPointId 2 give
   * {"Select", entry for 1, entry for 3}. An id that no point has leaves every point in the list.
   */
  public String[] getPointString(int notContainPointId) {
    List<String> list = new LinkedList<String>();
    list.add("Select");
    for (Point p : this.geometryData.getGeometry().getPoints()) {
      if (p.getId() != notContainPointId) {
        list.add(Util.createStringFromNameAndCode(p.getId(), p.getName()));
      }
    }
    String[] strArray = new String[list.size()];
    list.toArray(strArray);
    return strArray;
  }

  /**
   * Gets the geometry curve string.
   * @return the list of curves.
   */
  public List<String[]> getCurveString() {
    List<String[]> list = new LinkedList<String[]>();
    for (Curve c : this.geometryData.getGeometry().getCurves()) {
      String[] curveStr = {Integer.toString(c.getId()), c.getType().toString(),
          c.getName()};
      list.add(curveStr);
    }
    return list;
  }

  /**
   * Gets the geometry curve methods.
   * @return the names of the curve methods.
   */
  public String[] getCurveMethods() {
    List<String> listMethod = new LinkedList<String>();
    // Names come in the order BuilderData returns them; the result is empty when there are no
    // "Curve" methods.
    for(Method method : BuilderData.getInstance().getMethodListOfType("Curve")) {
      listMethod.add(method.getName());
    }
    String[] strArray = new String[listMethod.size()];
    listMethod.toArray(strArray);
    return strArray;
  }

  /**
   * Gets the geometry surface string.
   * @return the list of surfaces.
   */
  public List<String[]> getSurfaceString() {
    List<String[]> list = new LinkedList<String[]>();
    for (Surface s : this.geometryData.getGeometry().getSurfaces()) {
      String[] surfaceStr = {Integer.toString(s.getId()),
          s.getType().toString(), s.getName()};
      list.add(surfaceStr);
    }
    return list;
  }

  /**
   * Gets the geometry volume string.
   * @return the list of volumes.
   */
  public List<String[]> getVolumeString() {
    List<String[]> list = new LinkedList<String[]>();
    for (Volume v : this.geometryData.getGeometry().getVolumes()) {
      String[] volumeStr = {Integer.toString(v.getId()), v.getType().toString(),
          v.getName()};
      list.add(volumeStr);
    }
    return list;
  }

  /**
   * {@inheritDoc}
   */
  public void fillView() {
    List<String[]> list = new LinkedList<String[]>();
    // Rows are added as points, curves, surfaces, then volumes. A filter other than "All" or one
    // of the four type names leaves the table empty.
    String filter = this.view.getFilter();

    if (filter.equals("All") || filter.equals("Point")) {
      list.addAll(this.getPointString());
    }
    if (filter.equals("All") || filter.equals("Curve")) {
      list.addAll(this.getCurveString());
    }
    if (filter.equals("All") || filter.equals("Surface")) {
      list.addAll(this.getSurfaceString());
    }
    if (filter.equals("All") || filter.equals("Volume")) {
      list.addAll(this.getVolumeString());
    }
    this.view.fillGeometryTable(list);
  }

  /**
   * Verify view final data correctness.
   */
  public void verifyViewDataCorrectness() {
    // The same error message is passed in both cases; only the correctness state differs.
    if (this.geometryData.getGeometry().isGeometryCorrect()) {
      this.view.setErrorMessage(this.geometryData.getGeometry().getErrorMessage(),
          EViewCorrectnessState.CORRECT);
    }else {
      this.view.setErrorMessage(this.geometryData.getGeometry().getErrorMessage(),
          EViewCorrectnessState.ERROR);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setView(ViewPart view) {
    // Throws ClassCastException unless the view is a GeometryView.
    this.view = (GeometryView) view;
  }

  /**
   * Creates geometric entity (Create the command).
   * @param type The type of the geometric entity that is to create.
   */
  public void createGeomEntity(EGeometryType type) {
    CreateGeometricEntityViewCommand command = new CreateGeometricEntityViewCommand(
        this.geometryData, type);
    command.execute();
    int geomId = command.getCreatedGeomEntityId();
    // Select the new entity, and if the current filter hides its type, switch to "All" and refill
    // so the row can be seen.
    this.view.setGeomEntitySelectedInGeomTable(geomId);
    if (!this.view.getFilter().equalsIgnoreCase(type.toString())) {
      this.view.setFilter("All");
      this.fillView();
    }
    // The id must belong to an entity in geometryData for the property page to be built.
    this.updateProperty(geomId);
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  /**
   * Removes the geometric entity (Create the command).
   * @param id The id of the geometric entity that is to remove.
   */
  public void removeGeometricEntity(int id) {
    RemoveGeometricEntityViewCommand command = new RemoveGeometricEntityViewCommand(
        this.geometryData, id);
    command.execute();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  /**
   * Sets the name of the geometric entity (Create the command).
   * @param id The id of the geometric entity.
   * @param value The value to set.
   */
  public void setGeometricEntityName(int id, String value) {
    SetGeometricEntityNameViewCommand command = new SetGeometricEntityNameViewCommand(
        this.geometryData, id, value);
    command.execute();
    // The name appears in the table, so the table is refilled. Coordinate, point, curve and
    // surface changes do not touch the shown columns and skip this.
    this.fillView();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  /**
   * Sets the point coord parameter (Create the command).
   * @param id The id of the point whose coordinate is changed.
   * @param attId The attribute whose value is changed.
   * @param value The value to set.
   */
  public void setPointCoordParameter(int id, EGeometryAttributes attId,
      float value) {
    SetPointCoordParameterViewCommand command = new SetPointCoordParameterViewCommand(
        this.geometryData, id, attId, value);
    command.execute();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  /**
   * Sets the start or end curve point (Create the command).
   * @param idCurve The id of the curve whose start or end point is changed.
   * @param attId The attribute whose value is changed.
   * @param idPoint The id of the start or end point of the curve.
   */
  public void setCurveEndStart(int idCurve, EGeometryAttributes attId, int idPoint) {
    SetCurveStartEndPointViewCommand command = new SetCurveStartEndPointViewCommand(
        this.geometryData, idCurve, attId, idPoint);
    command.execute();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  /**
   * Sets the curves of a surface (Create the command).
   * @param idSurface The id of surface whose curve is chenged.
   * @param attId The attribute whose value is changed.
   * @param idCurve The id of curve in the surface.
   */
  public void setCurvesOfSurface(int idSurface, EGeometryAttributes attId,
      int idCurve) {
    SetCurvesOfSurfaceViewCommand command = new SetCurvesOfSurfaceViewCommand(
        this.geometryData, idSurface, attId, idCurve);
    command.execute();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  /**
   * Sets the surfaces of a volume (Create the command).
   * @param idVolume The id of the volume whose surface is changed.
   * @param attId The attribute whose value is changed.
   * @param idSurface The id of the surface in the volume.
   */
  public void setSurfacesOfVolumeParameter(int idVolume,
      EGeometryAttributes attId, int idSurface) {
    SetSurfacesOfVolumeViewCommand command = new SetSurfacesOfVolumeViewCommand(
        this.geometryData, idVolume, attId, idSurface);
    command.execute();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  /**
   * Saves the data from the view to the subsystem (Calls the SaveGeometryDataCommand).
   */
  public void saveData() {
    SaveGeometryDataCommand command = new SaveGeometryDataCommand(
        this.geometryData);
    // The save goes through the main controller rather than being executed here.
    this.mainController.handleCommand(command);

    // Start later edits from the geometry now held by SimulationData.
    this.geometryData = new GeometryViewData(SimulationData.getInstance ().getGeometry());
    // Record the state before SAVED so cancelData can restore it.
    this.oldViewState = this.view.getState();
    this.view.setState(EViewState.SAVED);
    SimulationData.getInstance ().modifyViewState("Load Geometry", GeometryViewPolicy.isViewCorrect());
  }

  /**
   * {@inheritDoc}
   */
  public void cancelData() {
    // Drops unsaved edits by wrapping the stored geometry again.
    this.geometryData = new GeometryViewData(SimulationData.getInstance ().getGeometry());
    this.fillView();
    this.view.setState(this.oldViewState);
  }

  /**
   * Update the view property page (creates a new).
   * @param id The id of the geometric entity whose properties are shown.
   */
  public void updateProperty(int id) {
    // The id must exist in geometryData. Types not listed below leave the property page unchanged.
    AGeometricEntity entity = (AGeometricEntity) this.geometryData.getGeometry()
        .getElement(id);
    if (entity.getType() == EGeometryType.POINT) {
      this.view.createPointPropertyPage((Point) entity);
    }else if (entity.getType() == EGeometryType.CURVE
        || entity.getType() == EGeometryType.ARC) {
      this.view.createCurvePropertyPage((Curve) entity);
    }else if (entity.getType() == EGeometryType.SURFACE) {
      this.view.createSurfacePropertyPage((Surface) entity);
    }else if (entity.getType() == EGeometryType.VOLUME) {
      this.view.createVolumePropertyPage((Volume) entity);
    }
  }

  /**
   * Gets the space dim of geometry.
   * @return The space dim.
   */
  public int getSpaceDim() {
    return this.geometryData.getGeometry().getSpaceDim();
  }

  /**
   * Gets the struct dim of geometry.
   * @return The struct dim.
   */
  public int getStructDim() {
    return this.geometryData.getGeometry().getStructDim();
  }

  /**
   * Gets the curves of surface. The key are the curve array string and the
   * value is a Boolean that indicates if the curve is in the surface.
   * @param surface The surface whose components are returned.
   * @return The map of curves.
   */
  public Map<String[], Boolean> getCurvesFromSurface(Surface surface) {
    // Arrays use identity equals and hashCode, so lookups only match the same String[] instances
    // put here. HashMap order need not follow curve order. str[0] is the id written by
    // getCurveString.
    Map<String[], Boolean> map = new HashMap<String[], Boolean>();
    for (String[] str : this.getCurveString()) {
      map.put(str, surface.isCurveInSurface(Integer.parseInt(str[0])));
    }
    return map;
  }

  /**
   * Gets the surfaces of volume. The key are the surface array string and the
   * value is a Boolean that indicates if the surface is in the volume.
   * @param volume The volume whose components are returned.
   * @return The map of surfaces.
   */
  public Map<String[], Boolean> getSurfacesFromVolume(Volume volume) {
    // Same rules as getCurvesFromSurface: identity keys, str[0] is the surface id.
    Map<String[], Boolean> map = new HashMap<String[], Boolean>();
    for (String[] str : this.getSurfaceString()) {
      map.put(str, volume.isSurfaceInVolume(Integer.parseInt(str[0])));
    }
    return map;
  }

  /**
   * {@inheritDoc}
   */
  public void resetView() {
    this.oldViewState = this.view.getState();
    this.view.setState(EViewState.RESETED);
  }

  /**
   * Set the curve method (Create the command)
   * @param curve The curve that has a method.
   * @param methodName The method to be set.
   */
  public void setCurveMethod(Curve curve, String methodName) {
    SetCurveMethodViewCommand viewCommand = new SetCurveMethodViewCommand(
        this.geometryData, curve.getId(), methodName);
    viewCommand.execute();
    fillView();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  public void setMethodProperty(int curveCode, ComponentData saveData) {
    SetGeometryMethodPropertyViewCommand viewCommand = new SetGeometryMethodPropertyViewCommand(
        this.geometryData, curveCode, saveData);
    viewCommand.execute();
    this.view.setState(EViewState.MODIFIED);
    this.verifyViewDataCorrectness();
  }

  public ViewPart getView() {
    return this.view;
  }

  public boolean closeView() {
    // Only a MODIFIED view prompts. YES saves then hides, CANCEL keeps the view open and returns
    // false, and any other answer hides it without saving.
    if (this.view.getState().equals(EViewState.MODIFIED)) {
      switch (Assert.showMessageBox("MPhyScaS",
          "The data inserted in the Load Geometry view is not saved. Do you want to save this data now?")) {
      case SWT.YES:
        this.saveData();
        break;
      case SWT.CANCEL:
        return false;
      }
    }

    this.getView().getViewSite().getPage().hideView(this.getView());
    return true;
  }
}
