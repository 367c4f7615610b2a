/*
 * Rebuilds the shared SimulationData from an XML simulation file. It resets the singleton, checks
 * the root tag and the version, and imports the geometry from the separate file the Geometry node
 * names. It then reads each PhenomenonData's quantities, methods and parameters, and finally the
 * relations that attach geometric entities, create quantity configurations and couple phenomena.
 * The Objects pass only caches quantities and their parameters in two maps keyed by phenomenon id
 * and then quantity configuration id, and the Relations pass looks them up, so it depends on the
 * Objects pass having run first. Every exception raised inside the load, including the method's
 * own AssertExceptions, is caught and shown in a dialog rather than propagated.
 */
package br.upe.dsc.mphyscas.simulator.fileManagement;

import br.upe.dsc.calo.simplex.SimplexReader2;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.fileManagement.geometry.GeometryXMLRepresentation;
import br.upe.dsc.mphyscas.simulator.fileManagement.geometry.IGeometryFileManagement;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Input routines of the simulation data.
 */
public class SimulationDataInput {
  /** Temp map of the quantities used. */
  private Map<Integer, Map<Integer, Quantity>> quantities;
  /** Temp map of parameter list for quantities. */
  private Map<Integer, Map<Integer, HashMap<Integer, ComponentData>>> quantitiesParameters;

  // ============================================================
  /**
   * Load simulation data.
   * 
   * @param file
   *            File to be opened.
   * @throws AssertException
   */
  public void loadSimulationData(String file) throws AssertException {
    // Both caches are recreated on each call so entries from an earlier load cannot leak into the
    // Relations pass of this one.
    quantities = new HashMap<Integer, Map<Integer, Quantity>>();
    quantitiesParameters = new HashMap<Integer, Map<Integer, HashMap<Integer, ComponentData>>>();

    Geometry geometry = null;
    SimulationData simulation = SimulationData.getInstance();
    // The reset happens before the file is opened, so if opening or parsing fails the singleton is
    // left reset or partly filled, never holding the previous simulation intact.
    simulation.reset();

    try {
      FileInputStream input = new FileInputStream(file);
      SimplexReader2 sxReader = new SimplexReader2(input);
      sxReader.load();

      // -----------------------------------------------------------------------
      // testa se a tag Simulation foi encontrada
      //
      if (!sxReader.getCurrentTagName().equalsIgnoreCase("Simulation")) {
        throw new AssertException("Configuration not found.",
                "The <Configuration> tag had not been found.");
      }

      // -----------------------------------------------------------------------
      // lê a versão do simulador usada no arquivo.
      //
      String fileVersion = sxReader.getNodeAttribute("version");
      String simulatorVersion = BuilderData.getInstance().getSimulatorVersion();

      // The comparison is exact and case-sensitive; for example a file marked "1.0" is refused by
      // a simulator reporting "1.0.0".
      if (!simulatorVersion.equals(fileVersion)) {
        throw new AssertException("Wrong version of the simulator.",
                "The version of the file that you are trying to open is different from the version of the simulator.");
      }

      // ----------------------------------------------------------
      // Carrega a geometria
      //
      if (sxReader.enter("Geometry")) {
        // The path is used exactly as stored; the output side writes it as the save file name
        // minus its last four characters plus "_Geometry.xml".
        String geometryFilePath = sxReader.getNodeAttribute("file");
        IGeometryFileManagement geometryFileManagement = new GeometryXMLRepresentation();
        // The local geometry reference is kept because the Relations pass resolves entity ids
        // against it; it stays null when there is no Geometry node, which makes any geometric
        // relation fail below.
        geometry = geometryFileManagement.importGeometryData(geometryFilePath);
        simulation.setGeometry(geometry);
        // Geometry.update copies the entities only: the dimensions read are set here.
        simulation.getGeometry().setSpaceDim(geometry.getSpaceDim());
        simulation.getGeometry().setStructDim(geometry.getStructDim());
        // Each successful enter is paired with an exit that returns the reader to the parent node;
        // an unbalanced pair would make later enter and countNodes calls look in the wrong node.
        sxReader.exit();
      }

      // ---------------------------------------------------------------------
      //
      // Carrega as informações sobre PhenomenonData, Quantity, MethodConfiguration
      // e a parametrização dos mesmos.
      //
      if (sxReader.enter("Objects")) {
        int countObjects = sxReader.countNodes("Object");
        // Node indices passed to the reader start at 1 and run up to the count inclusive.
        for (int objectIndex = 1; objectIndex <= countObjects; objectIndex++) {
          if (sxReader.enter("Object", objectIndex)) {
            PhenomenonData phenomenonData;
            String objectClass = sxReader.getNodeAttribute("class");
            String objectIdStr = sxReader.getNodeAttribute("id");
            // A non-numeric id throws NumberFormatException, which ends the whole load in the
            // matching handler below.
            int objectId = Integer.parseInt(objectIdStr);

            // Objects of any other class are skipped but still exited at the end of the loop body.
            if (objectClass.equals("PhenomenonData")) {
              //
              // PhenomenonData
              //
              phenomenonData = simulation.getPhenomenonData(objectId);

              //
              // Quantities
              //
              if (sxReader.enter("Quantities")) {
                int countQuantities = sxReader.countNodes("Quantity");
                for (int quantitiesIndex = 1; quantitiesIndex <= countQuantities; quantitiesIndex++) {
                  if (sxReader.enter("Quantity", quantitiesIndex)) {
                    String quantityConfigurationIdStr = sxReader.getNodeAttribute("id");
                    String quantityCodeStr = sxReader.getNodeAttribute("code");
                    int quantityConfigurationId = Integer.parseInt(quantityConfigurationIdStr);
                    int quantityCode = Integer.parseInt(quantityCodeStr);
                    // Pega o ID da Quantity de uma tag
                    Quantity quantity = phenomenonData.getPhenomenonConfiguration().getPhenomenon().getQuantity(
                            quantityCode);
                    // Get-or-create: for phenomenon 3 with configurations 1 and 2 the cache ends
                    // as {3: {1: q1, 2: q2}}; a repeated configuration id replaces the earlier
                    // quantity.
                    Map<Integer, Quantity> quantityMap = quantities.get(objectId);
                    if (quantityMap == null) {
                      quantityMap = new HashMap<Integer, Quantity>();
                    }
                    quantityMap.put(quantityConfigurationId, quantity);
                    quantities.put(objectId, quantityMap);

                    //
                    // Lendo os parâmetros
                    //
                    Map<Integer, HashMap<Integer, ComponentData>> parameterMap = quantitiesParameters
                            .get(objectId);
                    if (parameterMap == null) {
                      parameterMap = new HashMap<Integer, HashMap<Integer, ComponentData>>();
                    }
                    // Called while the reader is on the Quantity node, so these are that
                    // quantity's own parameters; they are stored in a second map with the same
                    // two-level keys.
                    HashMap<Integer, ComponentData> readParameters = readParameters(sxReader);
                    parameterMap.put(quantityConfigurationId, readParameters);
                    quantitiesParameters.put(objectId, parameterMap);

                    sxReader.exit();
                  }
                }

                sxReader.exit();
              }

              //
              // Methods
              //
              if (sxReader.enter("Methods")) {
                int countMethods = sxReader.countNodes("Method");
                for (int methodsIndex = 1; methodsIndex <= countMethods; methodsIndex++) {
                  sxReader.enter("Method", methodsIndex);

                  String methodCodeStr = sxReader.getNodeAttribute("code");
                  int methodCode = Integer.parseInt(methodCodeStr);
                  // The method definition is looked up in BuilderData by its code; only its
                  // parameter values come from the file.
                  Method method = BuilderData.getInstance().getMethod(methodCode);
                  MethodConfiguration methodConfiguration = new MethodConfiguration(method);
                  HashMap<Integer, ComponentData> methodParameters = readParameters(sxReader);
                  methodConfiguration.setDataList(methodParameters);

                  // Coloca a parametrização de um método no objeto do mesmo.
                  phenomenonData.putMethodConfigurations(methodConfiguration);

                  sxReader.exit();
                }

                sxReader.exit();
              }

              // The Quantities and Methods nodes have been exited by now, so the reader is back on
              // the Object node and this reads the phenomenon's own Parameters child.
              HashMap<Integer, ComponentData> phenomenonParameters = readParameters(sxReader);
              phenomenonData.setParametersList(phenomenonParameters);

            }

            sxReader.exit();
          }
        }
        sxReader.exit();
      }

      //
      // Relacionamentos
      //
      if (sxReader.enter("Relations")) {
        int countObjects = sxReader.countNodes("Object");
        for (int objectIndex = 1; objectIndex <= countObjects; objectIndex++) {
          if (sxReader.enter("Object", objectIndex)) {
            String objectClass = sxReader.getNodeAttribute("class");
            String objectIdStr = sxReader.getNodeAttribute("id");
            int objectId = Integer.parseInt(objectIdStr);

            // Relation objects for phenomena are marked "Phenomenon", unlike the "PhenomenonData"
            // used in the Objects section; the output writer uses the same two names.
            if (objectClass.equals("Phenomenon")) {
              //
              // Relations for PhenomenonData
              //
              PhenomenonData phenomenonData = simulation.getPhenomenonData(objectId);

              int countChildren = sxReader.countNodes("Child");
              for (int childIndex = 1; childIndex <= countChildren; childIndex++) {
                if (sxReader.enter("Child", childIndex)) {
                  String childClass = sxReader.getNodeAttribute("class");
                  String childIdStr = sxReader.getNodeAttribute("id");
                  int childId = Integer.parseInt(childIdStr);

                  if (childClass.equals("GeometricEntity")) {
                    if (geometry == null) {
                      throw new AssertException("There are not geometry in the simulation.",
                              "Attempt to relates a phenomenon with a geometry, when does not have any geometry in the simulation.");
                    }
                    // The child id is an id inside the imported geometry, resolved through
                    // getElement.
                    phenomenonData.addGeomEntity(geometry.getElement(childId));
                  }

                  sxReader.exit();
                }
              }

            } else if (objectClass.equals("Quantity")) {
              //
              // Relations for Quantity
              //
              String phenomenonIdStr = sxReader.getNodeAttribute("phenomenonId");
              // For a Quantity relation the object id is the quantity configuration id, and
              // phenomenonId names the owning phenomenon whose cache entries hold it.
              int phenomenonId = Integer.parseInt(phenomenonIdStr);

              int countChildren = sxReader.countNodes("Child");
              for (int childIndex = 1; childIndex <= countChildren; childIndex++) {
                if (sxReader.enter("Child", childIndex)) {
                  String childClass = sxReader.getNodeAttribute("class");
                  String childIdStr = sxReader.getNodeAttribute("id");
                  int childId = Integer.parseInt(childIdStr);

                  if (childClass.equals("GeometricEntity")) {
                    //
                    // Instanciate the Quantity
                    //

                    // Pega o objeto que está associado á quantidade em questão associado ao GeometricEntity identificado pelo id
                    if (geometry == null) {
                      throw new AssertException("There are not geometry in the simulation.",
                              "Attempt to relates a phenomenon with a geometry, when does not have any geometry in the simulation.");
                    }

                    IGeometricEntity geometricEntity = geometry.getElement(childId);

                    // Two-level lookup: Object class=Quantity id=2 phenomenonId=3 reads
                    // quantities.get(3).get(2); if the Objects pass stored no such entry a get
                    // returns null, the next call fails, and the generic handler reports it.
                    Map<Integer, Quantity> quantityMap = quantities.get(phenomenonId);
                    Quantity quantity = quantityMap.get(objectId);
                    Map<Integer, HashMap<Integer, ComponentData>> quantityParametersMap = 
                      quantitiesParameters.get(phenomenonId);
                    HashMap<Integer, ComponentData> parameters = 
                      quantityParametersMap.get(objectId);

                    // One QuantityConfiguration is created per GeometricEntity child, binding the
                    // cached quantity to that entity with the cached parameters.
                    QuantityConfiguration quantityConfiguration = new QuantityConfiguration(
                            objectId, quantity, geometricEntity);
                    quantityConfiguration.setParametersList(parameters);
                    // Coloca a quantidade no seu PhenomenonData associado 
                    PhenomenonData phenomenonData = simulation.getPhenomenonData(phenomenonId);
                    // Activation makes the configuration findable by getActiveQuantity under the
                    // same id, which the coupling branch below relies on; the writer emits the
                    // GeometricEntity child before any coupling child of the same quantity.
                    phenomenonData.activateQuantity(quantityConfiguration);
                  } else if (childClass.equals("Phenomenon")) {
                    String couplingIndexStr = sxReader.getNodeAttribute("index");
                    int couplingIndex = Integer.parseInt(couplingIndexStr);

                    PhenomenonData phenomenonData = simulation.getPhenomenonData(phenomenonId);
                    // retorna a quantidade associada a PhenomenonData acima
                    QuantityConfiguration quantityConfiguration = phenomenonData
                            .getActiveQuantity(objectId);
                    // A coupling child read before its quantity has been activated has nothing to
                    // attach to, so the load stops with an error.
                    if (quantityConfiguration == null) {
                      throw new AssertException("Error when try to coupling a quantity.",
                              "The quantity was not instantiated.");
                    }

                    PhenomenonData coupledPhenomenonData = simulation.getPhenomenonData(childId);
                    // The index comes from the file; the writer stores each coupled phenomenon's
                    // list position, 0 to size minus 1.
                    quantityConfiguration.setCouplingRelation(couplingIndex, coupledPhenomenonData);

                  }
                  sxReader.exit();
                }
              }
            }
            sxReader.exit();
          }
        }
        sxReader.exit();
      }

      // Listeners are told of the reload only when every step succeeded; any exception skips this
      // notification.
      simulation.getListenerSupport().fireSimulationDataChanged("RESET", null, null);

    } catch (FileNotFoundException e) {
      // Each handler wraps the failure with the file name and shows it; nothing is rethrown, so
      // callers cannot tell a failed load from a successful one.
      Assert.showExceptionDlg(new AssertException(
              "An error occurred when try to open the file " + file, e
                      .getMessage()));

    } catch (ParserConfigurationException e) {
      Assert.showExceptionDlg(new AssertException(
              "An error on the parser occurred when try to open the file " + file, e
                      .getMessage()));

    } catch (IOException e) {
      Assert.showExceptionDlg(new AssertException(
              "An IO error occurred when try to open the file " + file, e.getMessage()));

    } catch (SAXException e) {
      Assert.showExceptionDlg(new AssertException(
              "An error occurred when try to read the XML file " + file, e.getMessage()));

    } catch (NumberFormatException e) {
      Assert.showExceptionDlg(new AssertException(
              "An error occurred when try to read the XML file " + file, e.getMessage()));

    } catch (Exception e) {
      // This handler also receives the AssertExceptions thrown above for a wrong root tag, a wrong
      // version, missing geometry or an uninstantiated coupling.
      Assert.showExceptionDlg(new AssertException(
              "An error occurred when try to read the XML file " + file, e.getMessage()));
    }

  }

  // ------------------------------------------------------------------------------
  /**
   * Read the parameters data of a given object.
   * 
   * @param sxReader
   *            XML reader used
   * @return List of parameters data of a given object.
   */
  private HashMap<Integer, ComponentData> readParameters(SimplexReader2 sxReader) {
    // The map is keyed by component code; duplicate parameter ids in one Parameters node keep the
    // last one read.
    HashMap<Integer, ComponentData> dataList = new HashMap<Integer, ComponentData>();
    //
    // Parameters
    //
    if (sxReader.enter("Parameters")) {
      // Expects the reader on the owning node, whose Parameters child is entered and exited here
      // so the caller's position is restored.
      int countMethodParameters = sxReader.countNodes("Parameter");
      for (int methodParametersIndex = 1; methodParametersIndex <= countMethodParameters; methodParametersIndex++) {
        if (sxReader.enter("Parameter", methodParametersIndex)) {
          String parameterIdStr = sxReader.getNodeAttribute("parameterId");
          ComponentData data = new ComponentData(Integer.parseInt(parameterIdStr));
          List<String> dataValueList = new LinkedList<String>();
          int countParametersValues = sxReader.countNodes("Value");
          for (int parametersValuesIndex = 1; parametersValuesIndex <= countParametersValues; parametersValuesIndex++) {
            if (sxReader.enter("Value", parametersValuesIndex)) {
              String valueStr = sxReader.getNodeAttribute("value");
              // Values are kept as strings in document order; the writer emits them in the order
              // of ComponentData.getData().
              dataValueList.add(valueStr);
              sxReader.exit();
            }
          }
          data.setData(dataValueList);
          dataList.put(data.getComponentCode(), data);
          sxReader.exit();
        }
      }
      // Exit must precede the return so the caller continues on the owning node.
      sxReader.exit();

      return dataList;
    }
    // Without a Parameters child an empty map is returned, so callers always receive a non-null
    // map.
    return dataList;
  }
}
