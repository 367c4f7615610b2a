package br.upe.dsc.mphyscas.simulator.fileManagement;

import br.upe.dsc.calo.simplex.SimplexWriter2;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.fileManagement.geometry.GeometryXMLRepresentation;
import br.upe.dsc.mphyscas.simulator.fileManagement.geometry.IGeometryFileManagement;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;

/**
 * Output routines of the simulation data.
 */
public class SimulationDataOutput {

  // ------------------------------------------------------------
  /**
   * Save the simulation data structure of the simulator to a file.
   * 
   * @param file
   *            Name of the file to be written.
   */
  public void saveSimulationData(String file) {

    // These are writer ids, used as create and appendChild handles. The element names are the
    // second argument to create.
    String simulationTag = "SimulationTag";
    String geometryTag = "GeometryTag";
    String objectsTag = "ObjectsTag";
    String relationsTag = "RelationsTag";
    String objectTag;

    //
    // Salvando as informações sobre geometria, objetos e relacionamentos.
    // A geometria será armazenada num arquivo e o caminho para o mesmo será
    // salvo no XML junto ao resto da configuração da simulação (casos de
    // simulação).

    // Armazena a geometria no arquivo
    String geometryFilePath = file.substring(0, file.length() - 4) + "_Geometry.xml";
    SimulationData simulation = SimulationData.getInstance();
    Geometry geometry = simulation.getGeometry();

    IGeometryFileManagement geometryFileManagement = new GeometryXMLRepresentation();
    try {
      // The geometry goes beside the simulation file by replacing its last four characters, so
      // "case.xml" gives "case_Geometry.xml". The file name must be at least four characters long.
      geometryFileManagement.exportGeometryData(geometryFilePath, geometry);
    } catch (AssertException e1) {
      // A failed geometry export is only reported. The simulation XML is still written and still
      // points to geometryFilePath.
      Assert.showExceptionDlg(e1);
    }

    //
    // Cria e instancia a raiz do arquivo (informando a versão do simulador)
    SimplexWriter2 sxWriter = new SimplexWriter2();
    sxWriter.createDocument();
    HashMap<String, String> simulationAttribute = new HashMap<String, String>();
    // The reader rejects the file unless this equals the running simulator's version.
    simulationAttribute.put("version", BuilderData.getInstance().getSimulatorVersion());
    sxWriter.create(simulationTag, "Simulation", simulationAttribute);
    sxWriter.appendChild("root", simulationTag);
    //
    // Insere um nó para referenciar o arquivo onde a geometria está armazenada.
    //
    HashMap<String, String> geometryAttributes = new HashMap<String, String>();
    geometryAttributes.put("file", geometryFilePath);
    sxWriter.create(geometryTag, "Geometry", geometryAttributes);
    sxWriter.appendChild(simulationTag, geometryTag);

    // -----------------------------------------------------------------------
    // Parametrização dos objetos (PhenomenonsData, QuantityConfiguration, etc)
    //
    sxWriter.create(objectsTag, "Objects");
    sxWriter.appendChild(simulationTag, objectsTag);

    for (PhenomenonData phenomenonData : simulation.getPhenomenonData().values()) {
      // Tag ids are reused on every pass. Each create is followed by its appendChild before the
      // same id is created again, and children are appended right after their parent.
      objectTag = "ObjectTag";

      // ObjectTag
      HashMap<String, String> objectAttributes = new HashMap<String, String>();
      objectAttributes.put("class", "PhenomenonData");
      // This is the phenomenon configuration id, which the reader passes to getPhenomenonData when
      // loading.
      objectAttributes.put("id", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId()));
      sxWriter.create(objectTag, "Object", objectAttributes);
      sxWriter.appendChild(objectsTag, objectTag);

      // QuantitiesTag
      sxWriter.create("QuantitiesTag", "Quantities");
      sxWriter.appendChild(objectTag, "QuantitiesTag");

      // Para cada quantidade ativa
      for (QuantityConfiguration quantityConfiguration : phenomenonData.getActiveQuantities()) {
        String quantityTag = "QuantityTag";

        HashMap<String, String> quantityAttributes = new HashMap<String, String>();
        quantityAttributes.put("id", Integer.toString(quantityConfiguration.getId()));
        quantityAttributes.put("code", Integer.toString(quantityConfiguration.getQuantity()
                .getCode()));
        sxWriter.create(quantityTag, "Quantity", quantityAttributes);
        sxWriter.appendChild("QuantitiesTag", quantityTag);

        // Parameters go inside each Quantity node, which is where the reader looks for them.
        appendParameters(sxWriter, quantityTag, quantityConfiguration.getParametersDataList()
                .values());
      }

      // MethodsTag
      sxWriter.create("MethodsTag", "Methods");
      sxWriter.appendChild(objectTag, "MethodsTag");

      for (MethodConfiguration methodConfiguration : phenomenonData.getMethodConfigurations()) {
        String methodTag = "MethodTag";
        HashMap<String, String> methodAttributes = new HashMap<String, String>();
        methodAttributes.put("code", Integer.toString(methodConfiguration.getMethod().getCode()));
        sxWriter.create(methodTag, "Method", methodAttributes);
        sxWriter.appendChild("MethodsTag", methodTag);

        appendParameters(sxWriter, methodTag, methodConfiguration.getDataList().values());
      }

      // PhenomenonDataParameters
      appendParameters(sxWriter, objectTag, phenomenonData.getParametersDataList().values());
    }

    // -----------------------------------------------------------------------
    // Relacionamentos entre os objetos (PhenomenonsData, QuantityConfiguration,
    // etc)
    //
    sxWriter.create(relationsTag, "Relations");
    sxWriter.appendChild(simulationTag, relationsTag);

    for (PhenomenonData phenomenonData : simulation.getPhenomenonData().values()) {
      // As entidades geométricas relacionadas ao PhenomenonData.
      objectTag = "ObjectTag";
      HashMap<String, String> objectAttributes = new HashMap<String, String>();
      objectAttributes.put("class", "Phenomenon");
      objectAttributes.put("id", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId()));
      sxWriter.create(objectTag, "Object", objectAttributes);
      sxWriter.appendChild(relationsTag, objectTag);

      for (IGeometricEntity geomEntity : phenomenonData.getGeomEntities()) {
        HashMap<String, String> childAttributes = new HashMap<String, String>();
        childAttributes.put("class", "GeometricEntity");
        childAttributes.put("id", Integer.toString(((AGeometricEntity) geomEntity).getId()));
        sxWriter.create("ChildTag", "Child", childAttributes);
        sxWriter.appendChild(objectTag, "ChildTag");
      }
    }

    // Para cada PhenomenonData
    for (PhenomenonData phenomenonData : simulation.getPhenomenonData().values()) {
      // Para cada Quantity ativo
      for (QuantityConfiguration quantityConfiguration : phenomenonData.getActiveQuantities()) {
        // Relations are written only for active quantities.
        objectTag = "ObjectTag";

        // ObjectTag
        HashMap<String, String> objectAttributes = new HashMap<String, String>();
        objectAttributes.put("class", "Quantity");
        objectAttributes.put("id", Integer.toString(quantityConfiguration.getId()));
        objectAttributes.put("phenomenonId", Integer.toString(phenomenonData
                .getPhenomenonConfiguration().getId()));
        sxWriter.create(objectTag, "Object", objectAttributes);
        sxWriter.appendChild(relationsTag, objectTag);

        // o elemento geométrico onde a quantidade está instanciada
        HashMap<String, String> childAttributes = new HashMap<String, String>();
        childAttributes.put("class", "GeometricEntity");
        // The entity must be an AGeometricEntity to supply its id. Any other type throws
        // ClassCastException here, outside any catch.
        AGeometricEntity aGeometricEntity = (AGeometricEntity) quantityConfiguration.getGeomEntity();
        childAttributes.put("id", Integer.toString(aGeometricEntity.getId()));
        // The GeometricEntity child comes first because the reader activates the quantity on it
        // before applying any coupling.
        sxWriter.create("ChildTag", "Child", childAttributes);
        sxWriter.appendChild(objectTag, "ChildTag");

        // Cada acoplamento com outro Phenomenon
        for (int index = 0; index < quantityConfiguration.getCouplingRelation().size(); index++) {
          PhenomenonData coupledPhenomenonData = quantityConfiguration.getCouplingRelation(index);
          HashMap<String, String> couplingAttributes = new HashMap<String, String>();
          couplingAttributes.put("class", "Phenomenon");
          couplingAttributes.put("id", Integer.toString(coupledPhenomenonData
                  .getPhenomenonConfiguration().getId()));
          // The index is the 0-based position in the coupling list. The reader passes it back to
          // setCouplingRelation.
          couplingAttributes.put("index", Integer.toString(index));
          sxWriter.create("ChildTag", "Child", couplingAttributes);
          sxWriter.appendChild(objectTag, "ChildTag");
        }

      }
    }

    // Escreve os dados no arquivo
    try (FileOutputStream out = new FileOutputStream(new File(file))) {
      sxWriter.saveToStream(out);
    } catch (Exception e) {
      // Write and close failures are shown in a dialog and not rethrown. The geometry file may
      // already have been written by then.
      Assert.showExceptionDlg("an error occurred when trying to write file", e);
    }

  }

  // ----------------------------------------------------------
  /**
   * Add parameters to the SimplexWriter.
   * 
   * @param sxWriter
   *            <code>SimplexWriter2</code> used.
   * @param parentTagId
   *            Tag, inside the scope of which parameters will be written.
   * @param parameters
   *            Collection of parameters to be written
   */
  private void appendParameters(SimplexWriter2 sxWriter, String parentTagId,
          Collection<ComponentData> parameters) {
    // A Parameters node is always written, even for an empty collection, so the reader gets an
    // empty map.
    sxWriter.create("ParametersTag", "Parameters");
    sxWriter.appendChild(parentTagId, "ParametersTag");

    for (ComponentData data : parameters) {
      String parameterTag = "ParameterTag";
      HashMap<String, String> attributes = new HashMap<String, String>();
      attributes.put("parameterId", Integer.toString(data.getComponentCode()));
      sxWriter.create(parameterTag, "Parameter", attributes);
      sxWriter.appendChild("ParametersTag", parameterTag);

      for (String valueStr : data.getData()) {
        HashMap<String, String> valuesAttributes = new HashMap<String, String>();
        valuesAttributes.put("value", valueStr);
        sxWriter.create("ValueTag", "Value", valuesAttributes);
        sxWriter.appendChild(parameterTag, "ValueTag");
      }
    }
  }
}
