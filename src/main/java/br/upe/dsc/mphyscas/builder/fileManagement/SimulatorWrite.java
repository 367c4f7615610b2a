/*
 * Turns the builder's singleton BuilderData into a simulator package: a structure XML file, one
 * file per repository component, and a zip that holds them. writeSimulator derives an .xml name
 * from the zip path and calls createXmlFile. That method builds one SimplexWriter2 tree section by
 * section (properties, components, instances, kernel, blocks, groups, phenomena, objects) and
 * saves it in the installation directory. writeSimulator then hands every collected path to
 * createSimulatorZip, which packs the files and deletes them. Elements are addressed by string ids
 * that are reused for each new element, so each create is followed at once by the calls that fill
 * and attach that element.
 */
package br.upe.dsc.mphyscas.builder.fileManagement;

import br.upe.dsc.calo.simplex.SimplexWriter2;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantityData;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.vectorField.VectorField;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SimulatorWrite {
	/**
	 * Each value here doubles as an element id passed to SimplexWriter2. Inside createXmlFile,
	 * locals with the same names shadow the first five of these fields, so there the ids actually
	 * used are "Simulator", "Properties", "Responsible", "Description" and "Documentation".
	 * objectsTagId is not shadowed; it is read when the Objects element is created and again by
	 * appendNewObject.
	 */
	private final String simulatorTagId = "Simulator";
	private final String simulatorPropertiesTagId = "SimulatorProperties";
	private final String simulatorResponsibleTagId = "SimulatorResponsible";
	private final String simulatorDescriptionTagId = "SimulatorDescription";
	private final String simulatorDocumentationTagId = "SimulatorDocumentation";
	/**
	 * Must equal the id under which createXmlFile creates the LocalRepository element, because
	 * appendNewComponent attaches each Component to the element registered under this id.
	 */
	private final String localRepositoryTagId = "LocalRepository";
	/**
	 * Must equal the id given to the RepositoryInstances element in createXmlFile;
	 * appendNewComponentInstance attaches each new Component group element to it.
	 */
	private final String repositoryInstancesTagId = "RepositoryInstances";
	private final String objectsTagId = "Objects";
	/**
	 * appendNewRelation attaches each Object it creates to the element registered under this id.
	 */
	private final String relationsTagId = "Relations";

	/**
	 * Writes each repository component to its own file; createXmlFile collects the returned paths
	 * for the zip.
	 */
	private ComponentWrite componentWrite;
	/**
	 * Set by appendNewComponentInstance to the id of the Parameters element it just created.
	 * createXmlFile reads it right after each phenomenon instance to add the extra suffix
	 * Parameter, so no other instance may be appended between those two steps.
	 */
	private String componentParametersTagId;
	
	/**
	 * Paths to pack into the zip. createXmlFile replaces this with a new list and fills it with
	 * component files; writeSimulator then adds the two XML files. It is null until createXmlFile
	 * first runs.
	 */
	private List<String> componentFileList;
		
	
	/**
	 * Only the component writer is built here; componentFileList stays null until createXmlFile
	 * runs.
	 */
	public SimulatorWrite(){
		componentWrite = new ComponentWrite();
	}
	
	/**
	 * Builds the whole package at zipFile. Failures while saving or zipping are shown in a dialog
	 * and are not rethrown, so the caller gets no sign of failure. A zipFile shorter than four
	 * characters makes the substring below throw before the try.
	 */
	public void writeSimulator(String zipFile){
		// Drops the last four characters, meant to be the extension: "model.zip" gives "model.xml"
		// in the same directory.
		String simulatorXmlFile = zipFile.substring(0, zipFile.length()-4) + ".xml";		
		BuilderData builderData = BuilderData.getInstance();
		SimplexWriter2 sxWriter = new SimplexWriter2();

		sxWriter.createDocument();
		
		// Must run before the list additions below. It creates componentFileList, fills it with
		// the component files, and returns the path of the structure XML it saved.
		String otherXmlFile = createXmlFile();
		
		try{
			// Creates or truncates the derived .xml path; the inner finally closes the stream even
			// when saving fails.
			FileOutputStream out = new FileOutputStream( new File(simulatorXmlFile) );
			try{
				sxWriter.saveToStream(out);
			}finally{
				out.close();
			}
			
			//criar a lista de arquivos
			componentFileList.add(simulatorXmlFile);
			componentFileList.add(otherXmlFile);
			
			// The list holds the component files first, then the two XML files. Each entry goes
			// into the zip under its bare file name and is then deleted.
			createSimulatorZip(zipFile, componentFileList);
		}
		catch (Exception e) {
			// Catches everything from the save and the zip step, including the IOException that
			// createSimulatorZip passes up.
			Assert.showExceptionDlg("an error occurred when trying to write file", e);
		}
	}
		


	/**
	 * Builds the full structure document from BuilderData, saves it and returns the saved file's
	 * path. Sections appear in the output in the order of the code below, and several depend on
	 * earlier ones. Instances need RepositoryInstances, block references need Kernel, and weak
	 * forms need their WFexec element. Side effects: componentFileList is reset and one file is
	 * written per component.
	 */
	private String createXmlFile(){
		BuilderData builderData = BuilderData.getInstance();
		SimplexWriter2 sxWriter = new SimplexWriter2();
		sxWriter.createDocument();
		
		// Simulator Tag Element
		String simulatorTagId = "Simulator"; //$NON-NLS-1$
		// Every element below hangs, directly or indirectly, under this Simulator element, which
		// is attached to the document's "root" id.
		sxWriter.create(simulatorTagId, "Simulator"); //$NON-NLS-1$
		sxWriter.appendChild("root", simulatorTagId); //$NON-NLS-1$
		// Version and target platform are copied as they stand from BuilderData.
		sxWriter.setAttribute(simulatorTagId, "version", builderData.getSimulatorVersion()); //$NON-NLS-1$
		sxWriter.setAttribute(simulatorTagId, "platform", builderData.getTargetPlatform()); //$NON-NLS-1$	
		
		// Simulator Properties Tag Element
		String simulatorPropertiesTagId = "Properties"; //$NON-NLS-1$
		sxWriter.create(simulatorPropertiesTagId, "Properties"); //$NON-NLS-1$
		sxWriter.appendChild(simulatorTagId, simulatorPropertiesTagId); //$NON-NLS-1$
		sxWriter.setAttribute(simulatorPropertiesTagId, "name", builderData.getSimulatorName()); //$NON-NLS-1$
		
		// Simulator Responsible Tag Element
		String simulatorResponsibleTagId = "Responsible"; //$NON-NLS-1$
		sxWriter.create(simulatorResponsibleTagId, "Responsible"); //$NON-NLS-1$
		sxWriter.appendChild(simulatorPropertiesTagId, simulatorResponsibleTagId); //$NON-NLS-1$
		sxWriter.setAttribute(simulatorResponsibleTagId, "email", builderData.getSimulatorResponsibleEmail()); //$NON-NLS-1$
		sxWriter.setAttribute(simulatorResponsibleTagId, "name", builderData.getSimulatorResponsible()); //$NON-NLS-1$
		
		// Simulator Description Tag Element
		String simulatorDescriptionTagId = "Description"; //$NON-NLS-1$
		sxWriter.create(simulatorDescriptionTagId, "Description"); //$NON-NLS-1$
		sxWriter.appendChild(simulatorPropertiesTagId, simulatorDescriptionTagId); //$NON-NLS-1$
		// Description and Documentation are written as text content, not as attributes like the
		// name and email of Responsible.
		sxWriter.appendText(simulatorDescriptionTagId, builderData.getSimulatorDescription()); //$NON-NLS-1$
		
		// Simulator Documentation Tag Element
		String simulatorDocumentationTagId = "Documentation"; //$NON-NLS-1$
		sxWriter.create(simulatorDocumentationTagId, "Documentation"); //$NON-NLS-1$
		sxWriter.appendChild(simulatorPropertiesTagId, simulatorDocumentationTagId); //$NON-NLS-1$
		sxWriter.appendText(simulatorDocumentationTagId, builderData.getSimulatorDocumentation()); //$NON-NLS-1$
		
		// Recreated on every call, so paths from an earlier build do not leak into this zip.
		componentFileList = new LinkedList<String>();
		
		// LocalRepository Tag Element
		sxWriter.create("LocalRepository", "LocalRepository"); //$NON-NLS-1$ //$NON-NLS-2$
		sxWriter.setAttribute("LocalRepository", "path", builderData.getLocalRepositoryPath());
		sxWriter.appendChild(simulatorTagId, "LocalRepository"); //$NON-NLS-1$
		// Each component gets a Component declaration with class, code and version, and is also
		// written to its own file under the local repository path.
		for (Component component : builderData.getAllComponents()){
			appendNewComponent(sxWriter, component.getClass().getCanonicalName(), component.getCode(), component.getVersion());
			
			//salvar o component em um arquivo
			try {
				// If writing a component's file fails, the dialog is shown and the loop moves on.
				// The Component element stays in the XML, but its file is not added to the zip
				// list.
				String componentFile = componentWrite.writeComponent(component, builderData.getLocalRepositoryPath());
				componentFileList.add(componentFile);
			} catch (AssertException e) {
				Assert.showExceptionDlg(e);
			}
		}
		
		// RepositoryInstances Tag Element
		sxWriter.create("RepositoryInstances", "localRepositoryInstance"); //$NON-NLS-1$ //$NON-NLS-2$
		// The id matches repositoryInstancesTagId; the element's tag name is
		// localRepositoryInstance.
		sxWriter.appendChild(simulatorTagId, "RepositoryInstances"); //$NON-NLS-1$
		
		// Append components instances.
		//***Kernel
		KernelData kernelData = builderData.getKernelData();
		// The kernel instance always uses instance id 0, the same id the Kernel element gets
		// below; with no kernel data, no instance is written. Its component data map must be
		// non-null, since appendNewComponentInstance iterates its keys.
		if(kernelData != null)
			appendNewComponentInstance(sxWriter, kernelData.getKernel().getClass().getCanonicalName(), kernelData.getKernel().getCode(), 0, null, kernelData.getListComponentData());
		
		//***Algorithm
		for (AlgorithmData algorithmData : builderData.getAlgorithmsData()){
			// One Instance per algorithm, keyed by algorithmData.getId(). Algorithms sharing a
			// class and code share one Component element, each adding its own Instance.
			Algorithm algorithm = algorithmData.getAlgorithm();
			appendNewComponentInstance(sxWriter, algorithm.getClass().getCanonicalName(), algorithm.getCode(),
			                          algorithmData.getId(), null ,algorithmData.getListComponentData());
		}
		
		//***Phenomenon
		for (PhenomenonData phenomenonData : builderData.getPhenomenaData()){
			PhenomenonConfiguration phenomenonConfiguration = phenomenonData.getPhenomenonConfiguration();
			Phenomenon phenomenon= phenomenonConfiguration.getPhenomenon();
			
			// The map stays empty when a phenomenon has no parameters, so
			// appendNewComponentInstance writes an empty Parameters element instead of failing on
			// null.
			Map<Integer, ComponentData> phenomenonParametersDataList = new HashMap<Integer, ComponentData>(0);
			if(phenomenonData.getParametersDataList() != null){
				phenomenonParametersDataList = phenomenonData.getParametersDataList(); 
			}	
			
			// Unlike kernel and algorithm instances, a phenomenon instance gets a Description
			// child taken from the configuration's description whenever that is non-null.
			appendNewComponentInstance(sxWriter, phenomenon.getClass().getCanonicalName(), phenomenon.getCode(),
										phenomenonData.getPhenomenonConfiguration().getId(), phenomenonConfiguration.getDescription() ,phenomenonParametersDataList);
	
			// Adds a Parameter with id -1 that carries the configuration's suffix. It goes into
			// the Parameters element just created, found through componentParametersTagId, so it
			// must directly follow the appendNewComponentInstance call.
			sxWriter.create("Parameter", "Parameter");
			sxWriter.setAttribute("Parameter", "id", Integer.toString(-1));
			sxWriter.appendChild(componentParametersTagId, "Parameter");
			
			sxWriter.create("Value", "Value");
			sxWriter.setAttribute("Value", "value", phenomenonConfiguration.getSuffix());
			sxWriter.appendChild("Parameter", "Value");
		}

		// Kernel Tag Element
		String kernelTagId = "Kernel"; //$NON-NLS-1$
		// The Kernel element is created even without kernel data, because block references are
		// attached to it below; in that case it has only the id "0".
		sxWriter.create(kernelTagId, "Kernel"); //$NON-NLS-1$
		sxWriter.appendChild(simulatorTagId, kernelTagId); //$NON-NLS-1$
		sxWriter.setAttribute(kernelTagId, "id", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(builderData.getKernelData() != null){
			// Name, description and version come from the kernel component, so getKernel() must be
			// non-null whenever kernel data exists.
			sxWriter.setAttribute(kernelTagId, "name", builderData.getKernelData().getKernel().getName()); //$NON-NLS-1$
			sxWriter.setAttribute(kernelTagId, "description", builderData.getKernelData().getKernel().getDescription()); //$NON-NLS-1$
			sxWriter.setAttribute(kernelTagId, "version", builderData.getKernelData().getKernel().getVersion()); //$NON-NLS-1$			
			// Paths are built from the installation path, a tmp folder and fixed names with
			// instance id 0, e.g. <installation>/tmp/kernel_0_doc.pdf; _gui.xml, _header.h and
			// _src.cpp follow the same pattern.
			sxWriter.setAttribute(kernelTagId, "documentation", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "kernel_" + "0" + "_doc.pdf"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$			
			sxWriter.setAttribute(kernelTagId, "guiFile", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "kernel_" + "0" + "_gui.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sxWriter.setAttribute(kernelTagId, "headerFile", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "kernel_" + "0" + "_header.h"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sxWriter.setAttribute(kernelTagId, "sourceFile", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "kernel_" + "0" + "_src.cpp"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sxWriter.setAttribute(kernelTagId, "howInstantiate", builderData.getKernelData().getKernel().getHowInstantiate()); 
			
			String kernelSystemDataTagId = "KernelSystemData"; //$NON-NLS-1$
			// The tag name is krnlSystData; the exposed and required entries are nested under it.
			sxWriter.create(kernelSystemDataTagId, "krnlSystData"); //$NON-NLS-1$
			sxWriter.appendChild(kernelTagId, kernelSystemDataTagId); //$NON-NLS-1$
	
			// size counts exposed and required entries, and required ones are numbered after the
			// exposed ones. With 3 exposed and 2 required, exposed get krnlIndex 0 to 2, required
			// get 3 and 4, and size is 5.
			int kernelSystemDataSize = builderData.getKernelData().getExposedSystemDataParameters().size() + builderData.getKernelData().getRequiredSystemDataParameters().size();
			sxWriter.setAttribute(kernelSystemDataTagId, "size", Integer.toString(kernelSystemDataSize)); //$NON-NLS-1$
			
			for(int i = 0 ; i < builderData.getKernelData().getExposedSystemDataParameters().size() ; i++){
				String kernelExposedDataTagId = "KernelExposedSystemData"; //$NON-NLS-1$
				sxWriter.create(kernelExposedDataTagId, "exposedDt"); //$NON-NLS-1$
				sxWriter.appendChild(kernelSystemDataTagId, kernelExposedDataTagId); //$NON-NLS-1$
				String def = builderData.getKernelData().getExposedSystemDataParameters().get(i); //$NON-NLS-1$
				sxWriter.setAttribute(kernelExposedDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(kernelExposedDataTagId, "krnlIndex", Integer.toString(i)); //$NON-NLS-1$
			}	
			
			for(int i = 0 ; i < builderData.getKernelData().getRequiredSystemDataParameters().size() ; i++){
				String kernelRequiredDataTagId = "KernelRequiredSystemData"; //$NON-NLS-1$
				sxWriter.create(kernelRequiredDataTagId, "requiredDt"); //$NON-NLS-1$
				sxWriter.appendChild(kernelSystemDataTagId, kernelRequiredDataTagId); //$NON-NLS-1$
				String def = builderData.getKernelData().getRequiredSystemDataParameters().get(i); //$NON-NLS-1$
				sxWriter.setAttribute(kernelRequiredDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(kernelRequiredDataTagId, "krnlIndex", Integer.toString(i+builderData.getKernelData().getExposedSystemDataParameters().size())); //$NON-NLS-1$
			}		
		}

		// Kernel.Block Tag Element
		for(Block block : builderData.getBlocks()){
			String kernelBlockTagId = "Kernel.Block"; //$NON-NLS-1$
			sxWriter.create(kernelBlockTagId, "Block"); //$NON-NLS-1$
			sxWriter.appendChild(kernelTagId, kernelBlockTagId); //$NON-NLS-1$
			sxWriter.setAttribute(kernelBlockTagId, "id", Integer.toString(block.getId())); //$NON-NLS-1$
		}

		// Kernel.Algorithm Tag Element and its children
		if(builderData.getKernelData() != null){
			String kernelAlgorithmTagId = "KernelAlgorithm"; //$NON-NLS-1$
			sxWriter.create(kernelAlgorithmTagId, "KernelAlgth"); //$NON-NLS-1$
			sxWriter.appendChild(kernelTagId, kernelAlgorithmTagId); //$NON-NLS-1$
			sxWriter.setAttribute(kernelAlgorithmTagId, "id", "0"); //$NON-NLS-1$ //$NON-NLS-2$	
			// The algorithm element has fixed id "0" and the kernel component's code.
			sxWriter.setAttribute(kernelAlgorithmTagId, "code", Integer.toString(builderData.getKernelData().getKernel().getCode())); //$NON-NLS-1$ //$NON-NLS-2$
			
			for(ComponentData componentData : builderData.getKernelData().getListComponentData().values()){
				// Only parameters with at least one value are written, and only their first value.
				// def is "param_" plus the component code, so code 12 gives "param_12".
				if(componentData.getData().size() > 0 ){
					String kernelSystemParametersTagId = "KernelSystemParameters"; //$NON-NLS-1$
					sxWriter.create(kernelSystemParametersTagId, "sysPar"); //$NON-NLS-1$
					sxWriter.appendChild(kernelAlgorithmTagId, kernelSystemParametersTagId); //$NON-NLS-1$
					String def = "param_" + componentData.getComponentCode(); //$NON-NLS-1$
					sxWriter.setAttribute(kernelSystemParametersTagId, "def", def); //$NON-NLS-1$
					sxWriter.setAttribute(kernelSystemParametersTagId, "value", componentData.getData().get(0)); //$NON-NLS-1$ 			
				}	
			}
			
			//KernelLocalGlobalExposedData
			for(int i = 0 ; i < builderData.getKernelData().getExposedSystemDataParameters().size() ; i++){
				String kernelLocalGlobalExposedDataTagId = "KernelLocalGlobalExposedData"; //$NON-NLS-1$
				sxWriter.create(kernelLocalGlobalExposedDataTagId, "localGlobalExposedDt"); //$NON-NLS-1$
				sxWriter.appendChild(kernelAlgorithmTagId, kernelLocalGlobalExposedDataTagId); //$NON-NLS-1$	
				String def = builderData.getKernelData().getExposedSystemDataParameters().get(i); //$NON-NLS-1$
				sxWriter.setAttribute(kernelLocalGlobalExposedDataTagId, "localInd", Integer.toString(i)); //$NON-NLS-1$
				sxWriter.setAttribute(kernelLocalGlobalExposedDataTagId, "def", def); //$NON-NLS-1$			
			}
			
			//KernelLocalGlobal
			for(Block block : builderData.getBlocks()){
				String kernelLocalGlobalTagId = "KernelLocalGlobal"; //$NON-NLS-1$
				sxWriter.create(kernelLocalGlobalTagId, "localGlobal"); //$NON-NLS-1$
				sxWriter.appendChild(kernelAlgorithmTagId, kernelLocalGlobalTagId); //$NON-NLS-1$	
				sxWriter.setAttribute(kernelLocalGlobalTagId, "localId", Integer.toString(block.getId())); //$NON-NLS-1$
				sxWriter.setAttribute(kernelLocalGlobalTagId, "blkId", Integer.toString(block.getId())); //$NON-NLS-1$	
				
				//KernelLocalGlobalRequiredData
				for(int i = 0 ; i < builderData.getKernelData().getRequiredSystemDataParameters().size() ; i++){
					String requiredDataKey = builderData.getKernelData().getRequiredSystemDataParameters().get(i);
					String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
					// A required key belongs to this block when BuilderData's exposed-system-data
					// map gives, for that key, the string Util.createStringFromNameAndCode builds
					// from the block's id and name. A key with no mapping matches no block.
					if(blockStr.equals(builderData.getExposedSystemData().get(requiredDataKey))){						
						String kernelLocalGlobalRequiredDataTagId = "KernelLocalGlobalRequiredData"; //$NON-NLS-1$
						sxWriter.create(kernelLocalGlobalRequiredDataTagId, "localGlobalRequiredDt"); //$NON-NLS-1$
						sxWriter.appendChild(kernelLocalGlobalTagId, kernelLocalGlobalRequiredDataTagId); //$NON-NLS-1$	
						sxWriter.setAttribute(kernelLocalGlobalRequiredDataTagId, "localInd", Integer.toString(i)); //$NON-NLS-1$
						String def = builderData.getKernelData().getRequiredSystemDataParameters().get(i);
						sxWriter.setAttribute(kernelLocalGlobalRequiredDataTagId, "def", def);		
					}
				}
				
				//KernelBlockAlgorithmVector
				for(int i = 0 ; i < builderData.getKernelData().getRequiredSystemDataParameters().size() ; i++){
					String requiredDataKey = builderData.getKernelData().getRequiredSystemDataParameters().get(i);
					String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
					if(blockStr.equals(builderData.getExposedSystemData().get(requiredDataKey))){		
						String kernelBlockAlgorithmVectorTagId = "KernelBlockAlgorithmVector"; //$NON-NLS-1$
						sxWriter.create(kernelBlockAlgorithmVectorTagId, "BlkAlgthVec"); //$NON-NLS-1$
						sxWriter.appendChild(kernelLocalGlobalTagId, kernelBlockAlgorithmVectorTagId); //$NON-NLS-1$	
						sxWriter.setAttribute(kernelBlockAlgorithmVectorTagId, "localInd", Integer.toString(i)); //$NON-NLS-1$			
						// indInBlk is the key's position in the block's own exposed list, or -1
						// when the block does not list it, as List.indexOf returns.
						int indiceInBlock = block.getExposedSystemData().indexOf(builderData.getKernelData().getRequiredSystemDataParameters().get(i));
						sxWriter.setAttribute(kernelBlockAlgorithmVectorTagId, "indInBlk", Integer.toString(indiceInBlock)); //$NON-NLS-1$								
					}
				}	
			}			
		}
		
		// Block Tag Element
		for(Block block : builderData.getBlocks()){
			// Full description of each block. blkIndex uses the same numbering as krnlIndex:
			// exposed entries 0..n-1, then required entries continuing from n.
			String blockTagId = "Block"; //$NON-NLS-1$
			sxWriter.create(blockTagId, "Block"); //$NON-NLS-1$
			sxWriter.appendChild(simulatorTagId, blockTagId); //$NON-NLS-1$
			sxWriter.setAttribute(blockTagId, "id", Integer.toString(block.getId())); //$NON-NLS-1$
			sxWriter.setAttribute(blockTagId, "name", block.getName()); //$NON-NLS-1$
			sxWriter.setAttribute(blockTagId, "description", block.getDescription()); //$NON-NLS-1$

			//BlockSystemData Tag Element and its children
			String blockSystemDataTagId = "BlockSystemData"; //$NON-NLS-1$
			sxWriter.create(blockSystemDataTagId, "blkSystDt"); //$NON-NLS-1$
			sxWriter.appendChild(blockTagId, blockSystemDataTagId); //$NON-NLS-1$
			
			int blockSystemDataSize = block.getExposedSystemData().size() + block.getRequiredSystemData().size();
			sxWriter.setAttribute(blockSystemDataTagId, "size", Integer.toString(blockSystemDataSize)); //$NON-NLS-1$
			
			for(int i = 0 ; i < block.getExposedSystemData().size() ; i++){
				String blockExposedDataTagId = "BlockExposedSystemData"; //$NON-NLS-1$
				sxWriter.create(blockExposedDataTagId, "exposedDt"); //$NON-NLS-1$
				sxWriter.appendChild(blockSystemDataTagId, blockExposedDataTagId); //$NON-NLS-1$
				// Each stored entry combines a name and a code; only the name part is written as
				// def.
				String def = Util.getNameFromString(block.getExposedSystemData().get(i));
				sxWriter.setAttribute(blockExposedDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(blockExposedDataTagId, "blkIndex", Integer.toString(i)); //$NON-NLS-1$
			}	
			
			for(int i = 0 ; i < block.getRequiredSystemData().size() ; i++){
				String blockRequiredDataTagId = "BlockRequiredSystemData"; //$NON-NLS-1$
				sxWriter.create(blockRequiredDataTagId, "requiredDt"); //$NON-NLS-1$
				sxWriter.appendChild(blockSystemDataTagId, blockRequiredDataTagId); //$NON-NLS-1$
				String def = Util.getNameFromString(block.getRequiredSystemData().get(i));
				sxWriter.setAttribute(blockRequiredDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(blockRequiredDataTagId, "blkIndex", Integer.toString(i + block.getExposedSystemData().size())); //$NON-NLS-1$
			}			
			
			// Block.Group Tag Element and its children
			for(Group group : block.getGroups()){
				// Groups are listed here by id only; their content is written in the Group
				// section.
				String blockGroupTagId = "Block.Group"; //$NON-NLS-1$
				sxWriter.create(blockGroupTagId, "Group"); //$NON-NLS-1$
				sxWriter.appendChild(blockTagId, blockGroupTagId); //$NON-NLS-1$
				sxWriter.setAttribute(blockGroupTagId, "id", Integer.toString(group.getId())); //$NON-NLS-1$
			}
			
			// Block.GlobalState Tag Element and its children
			for(State globalState : block.getStates()){
				// Only global states are listed under the block; a group's local states appear in
				// the Group section.
				if(globalState.isGlobal()){
					String blockGlobalStateTagId = "Block.GlobalState"; //$NON-NLS-1$
					sxWriter.create(blockGlobalStateTagId, "glbSts"); //$NON-NLS-1$
					sxWriter.appendChild(blockTagId, blockGlobalStateTagId); //$NON-NLS-1$
					sxWriter.setAttribute(blockGlobalStateTagId, "id", Integer.toString(globalState.getId())); //$NON-NLS-1$
				}
			}	
	
			// BlockAlgorithm Tag Element and its children
			for(AlgorithmData algorithmData : block.getAlgorithmsData()){
				String blockAlgorithmTagId = "BlockAlgorithm"; //$NON-NLS-1$
				sxWriter.create(blockAlgorithmTagId, "blkAlgth"); //$NON-NLS-1$
				sxWriter.appendChild(blockTagId, blockAlgorithmTagId); //$NON-NLS-1$				
				sxWriter.setAttribute(blockAlgorithmTagId, "id", Integer.toString(algorithmData.getId())); //$NON-NLS-1$ 
				sxWriter.setAttribute(blockAlgorithmTagId, "code", Integer.toString(algorithmData.getAlgorithm().getCode())); //$NON-NLS-1$	
				// the tag of the kernel task the algorithm runs, which SimulatorReader looks up
				sxWriter.setAttribute(blockAlgorithmTagId, "kernelTask", algorithmData.getKernelTask().getTag()); //$NON-NLS-1$
				
				//BlockAlgorithmParameter
				for(ComponentData componentData : algorithmData.getListComponentData().values()){
					// Same rule as for kernel parameters: only non-empty ones, only their first
					// value, and no id or def attribute.
					if(componentData.getData().size() > 0 ){
						String blockAlgorithmParameterTagId = "BlockAlgorithmParameter"; //$NON-NLS-1$
						sxWriter.create(blockAlgorithmParameterTagId, "algthPar"); //$NON-NLS-1$
						sxWriter.appendChild(blockAlgorithmTagId, blockAlgorithmParameterTagId); //$NON-NLS-1$
						sxWriter.setAttribute(blockAlgorithmParameterTagId, "value", componentData.getData().get(0)); //$NON-NLS-1$
					}	
				}
						
								
				// Each exposed entry carries its own local index. localInd is the code parsed from
				// the string, not the entry's position in the list.
				for(String exposedData : algorithmData.getExposedSystemData()){
					String blockLocalGlobalExposedDataTagId = "BlockLocalGlobalExposedData"; //$NON-NLS-1$
					sxWriter.create(blockLocalGlobalExposedDataTagId, "localGlobalExposedDt"); //$NON-NLS-1$
					sxWriter.appendChild(blockAlgorithmTagId, blockLocalGlobalExposedDataTagId); //$NON-NLS-1$
					sxWriter.setAttribute(blockLocalGlobalExposedDataTagId, "localInd", Integer.toString(Util.getCodeFromString(exposedData))); //$NON-NLS-1$
					sxWriter.setAttribute(blockLocalGlobalExposedDataTagId, "def", Util.getNameFromString(exposedData)); //$NON-NLS-1$ //$NON-NLS-2$
				}
	
				List<String> requiredDataNotFromGroup = new LinkedList<String>(); // required data not exposed by any group
				Map<Integer, List<String>> requiredDataFromGroup = new HashMap<Integer, List<String>>(0); // required data exposed by a group, keyed by group id

				// Each required entry is assigned to the first group, in getGroups() order, whose
				// exposed list contains it, and the break stops at that group. If groups A and B
				// both expose "x", "x" goes to A only. Entries that no group exposes go to the
				// plain list.
				for(String requiredData : algorithmData.getRequiredSystemData()){
					boolean isExposedByGroup = false;
					for(Group group : builderData.getGroups()){
						if(group.getExposedSystemData().contains(requiredData)){
							isExposedByGroup = true;

							if(!requiredDataFromGroup.containsKey(group.getId()))
								requiredDataFromGroup.put(group.getId(), new LinkedList<String>());
							
							requiredDataFromGroup.get(group.getId()).add(requiredData);
							break;
						}
					}
					if(!isExposedByGroup)
						requiredDataNotFromGroup.add(requiredData);
				}
				
				//BlockLocalGlobalRequiredData
				for(String requiredData : requiredDataNotFromGroup){
					String def = Util.getNameFromString(requiredData);

					String blockLocalGlobalRequiredDataTagId = "BlockLocalGlobalRequiredData"; //$NON-NLS-1$
					sxWriter.create(blockLocalGlobalRequiredDataTagId, "localGlobalRequiredDt"); //$NON-NLS-1$
					sxWriter.appendChild(blockAlgorithmTagId, blockLocalGlobalRequiredDataTagId); //$NON-NLS-1$
					sxWriter.setAttribute(blockLocalGlobalRequiredDataTagId, "localInd", Integer.toString(algorithmData.getRequiredSystemData().indexOf(requiredData))); //$NON-NLS-1$
					sxWriter.setAttribute(blockLocalGlobalRequiredDataTagId, "def", def); //$NON-NLS-1$
				}
	
				//BlockLocalGlobal
				for(Integer groupId : requiredDataFromGroup.keySet()){
					String blockLocalGlobalTagId = "BlockLocalGlobal"; //$NON-NLS-1$
					sxWriter.create(blockLocalGlobalTagId, "localGlobal"); //$NON-NLS-1$
					sxWriter.appendChild(blockAlgorithmTagId, blockLocalGlobalTagId); //$NON-NLS-1$ 
					sxWriter.setAttribute(blockLocalGlobalTagId, "grpId", Integer.toString(groupId)); //$NON-NLS-1$
					
					// Each group's entries keep the order they had in the algorithm's required
					// list.
					for(String groupRequiredData : requiredDataFromGroup.get(groupId)){
						String def = Util.getNameFromString(groupRequiredData);

						//BlockLocalGlobalRequired
						String blockLocalGlobalRequiredTagId = "BlockLocalGlobalRequired"; //$NON-NLS-1$
						sxWriter.create(blockLocalGlobalRequiredTagId, "localGlobalRequiredDt"); //$NON-NLS-1$
						sxWriter.appendChild(blockLocalGlobalTagId, blockLocalGlobalRequiredTagId); //$NON-NLS-1$
						sxWriter.setAttribute(blockLocalGlobalRequiredTagId, "localInd", Integer.toString(algorithmData.getRequiredSystemData().indexOf(groupRequiredData))); //$NON-NLS-1$
						sxWriter.setAttribute(blockLocalGlobalRequiredTagId, "def", def); //$NON-NLS-1$
					}
				}
					
				// Requires an entry for this algorithmData in getGroupTasksPerAlgorithmTask();
				// a missing one throws NullPointerException. Each inner map goes from group id
				// to an Integer, which is written as both localInd and idInGrp, with the
				// algorithm task's tag and the group, for every related group.
				for(AlgorithmTask algorithmTask : builderData.getGroupTasksPerAlgorithmTask().get(algorithmData).keySet()){
					// Each key of the inner map is a group id, written as grpId next to the task's
					// tag.
					for(Integer groupId : builderData.getGroupTasksPerAlgorithmTask().get(algorithmData).get(algorithmTask).keySet()){
						//BlockLocalGlobalGroupTask
						String blockLocalGlobalGroupTaskTagId = "BlockLocalGlobalGroupTask"; //$NON-NLS-1$
						sxWriter.create(blockLocalGlobalGroupTaskTagId, "localGlobalGrpTsk"); //$NON-NLS-1$
						sxWriter.appendChild(blockAlgorithmTagId, blockLocalGlobalGroupTaskTagId); //$NON-NLS-1$
						sxWriter.setAttribute(blockLocalGlobalGroupTaskTagId, "algthTask", algorithmTask.getTag()); //$NON-NLS-1$
						sxWriter.setAttribute(blockLocalGlobalGroupTaskTagId, "grpId", Integer.toString(groupId)); //$NON-NLS-1$
						sxWriter.setAttribute(blockLocalGlobalGroupTaskTagId, "localInd", Integer.toString(builderData.getGroupTasksPerAlgorithmTask().get(algorithmData).get(algorithmTask).get(groupId).intValue())); //$NON-NLS-1$
						sxWriter.setAttribute(blockLocalGlobalGroupTaskTagId, "idInGrp", Integer.toString(builderData.getGroupTasksPerAlgorithmTask().get(algorithmData).get(algorithmTask).get(groupId).intValue())); //$NON-NLS-1$
					}
				}
			}
		}	
		
		//Group Tag Element
		for(Group group : builderData.getGroups()){
			// Top-level Group elements, written after all blocks.
			String groupTagId = "Group"; //$NON-NLS-1$
			sxWriter.create(groupTagId, "Group"); //$NON-NLS-1$
			sxWriter.appendChild(simulatorTagId, groupTagId); //$NON-NLS-1$
			sxWriter.setAttribute(groupTagId, "id", Integer.toString(group.getId())); //$NON-NLS-1$
			sxWriter.setAttribute(groupTagId, "name", group.getName()); //$NON-NLS-1$
			sxWriter.setAttribute(groupTagId, "description", group.getDescription()); //$NON-NLS-1$
			sxWriter.setAttribute(groupTagId, "vectorType", group.getVectorType()); //$NON-NLS-1$
			sxWriter.setAttribute(groupTagId, "matrixType", group.getMatrixType()); //$NON-NLS-1$

			//GroupSystemData Tag Element and its children
			String groupSystemDataTagId = "GroupSystemData"; //$NON-NLS-1$
			sxWriter.create(groupSystemDataTagId, "grpSystDt"); //$NON-NLS-1$
			sxWriter.appendChild(groupTagId, groupSystemDataTagId); //$NON-NLS-1$
			
			// Uses the same exposed-then-required numbering as blocks, under grpIndex.
			int groupSystemDataSize = group.getExposedSystemData().size() + group.getRequiredSystemData().size();
			sxWriter.setAttribute(groupSystemDataTagId, "size", Integer.toString(groupSystemDataSize)); //$NON-NLS-1$

			for(int i = 0 ; i < group.getExposedSystemData().size() ; i++){
				String groupExposedSystemDataTagId = "GroupExposedSystemData"; //$NON-NLS-1$
				sxWriter.create(groupExposedSystemDataTagId, "exposedDt"); //$NON-NLS-1$
				sxWriter.appendChild(groupSystemDataTagId, groupExposedSystemDataTagId); //$NON-NLS-1$
				String def = Util.getNameFromString(group.getExposedSystemData().get(i));
				sxWriter.setAttribute(groupExposedSystemDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(groupExposedSystemDataTagId, "grpIndex", Integer.toString(i)); //$NON-NLS-1$
			}	
			
			for(int i = 0 ; i < group.getRequiredSystemData().size() ; i++){
				String groupRequiredSystemDataTagId = "GroupRequiredSystemData"; //$NON-NLS-1$
				sxWriter.create(groupRequiredSystemDataTagId, "requiredDt"); //$NON-NLS-1$
				sxWriter.appendChild(groupSystemDataTagId, groupRequiredSystemDataTagId); //$NON-NLS-1$
				String def = Util.getNameFromString(group.getRequiredSystemData().get(i));
				sxWriter.setAttribute(groupRequiredSystemDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(groupRequiredSystemDataTagId, "grpIndex", Integer.toString(i+group.getExposedSystemData().size())); //$NON-NLS-1$
			}
			
			//GroupPhenomenon Tag Element and its children
			for(PhenomenonData phenomenonData : group.getPhenomena()){
				// Scans the group's phenomena for one flagged as a group phenomenon; everything
				// down to the break is written for that one only.
				if(phenomenonData.getPhenomenonConfiguration().getPhenomenon().isGroupPhenomenon()){
					String groupPhenomenonTagId = "GroupPhenomenon"; //$NON-NLS-1$
					sxWriter.create(groupPhenomenonTagId, "gPhen"); //$NON-NLS-1$
					sxWriter.appendChild(groupTagId, groupPhenomenonTagId); //$NON-NLS-1$
					sxWriter.setAttribute(groupPhenomenonTagId, "id", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId())); //$NON-NLS-1$ 
					sxWriter.setAttribute(groupPhenomenonTagId, "code", Integer.toString(phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode())); //$NON-NLS-1$
					
					// grpIndex is offset by the phenomenon configuration's exposed count, not the
					// group's. With 2 exposed entries, required entry 0 gets grpIndex 2.
					for(int i = 0 ; i < phenomenonData.getPhenomenonConfiguration().getRequiredSystemData().size() ; i++){
						String gPhenRequiredSystemDataTagId = "gPhenRequiredSystemData"; //$NON-NLS-1$
						sxWriter.create(gPhenRequiredSystemDataTagId, "requiredDt"); //$NON-NLS-1$
						sxWriter.appendChild(groupPhenomenonTagId, gPhenRequiredSystemDataTagId); //$NON-NLS-1$
						String def = Util.getNameFromString(phenomenonData.getPhenomenonConfiguration().getRequiredSystemData().get(i));
						sxWriter.setAttribute(gPhenRequiredSystemDataTagId, "def", def); //$NON-NLS-1$
						sxWriter.setAttribute(gPhenRequiredSystemDataTagId, "grpIndex", Integer.toString(i+phenomenonData.getPhenomenonConfiguration().getExposedSystemData().size())); //$NON-NLS-1$
					}	
					
					// Counts only the methods matched as solvers, so methods ordered [solver,
					// other, solver] get ids 0 and 1.
					int solverId = 0;
					// The group's solvers (Create Groups), which the group phenomenon solves with.
					for( Method method: group.getMethods() ) {
						// The solver type is matched ignoring case, like the mesh generator and
						// integration method types below. Solver ids count 0, 1, ... in
						// getMethods() order.
						if( method.getType().equalsIgnoreCase("solver") ) {
							String groupPhenomenonSolverTagId = "GroupPhenomenonSolver"; //$NON-NLS-1$
							sxWriter.create(groupPhenomenonSolverTagId, "solver"); //$NON-NLS-1$
							sxWriter.appendChild(groupPhenomenonTagId, groupPhenomenonSolverTagId); //$NON-NLS-1$
							sxWriter.setAttribute(groupPhenomenonSolverTagId, "id", Integer.toString(solverId)); //$NON-NLS-1$
							sxWriter.setAttribute(groupPhenomenonSolverTagId, "code", Integer.toString(method.getCode())); //$NON-NLS-1$
							sxWriter.setAttribute(groupPhenomenonSolverTagId, "def", method.getName()); //$NON-NLS-1$
							solverId++;
						}
					}
					
					// Every phenomenon of the group, the group phenomenon included, is listed by
					// configuration id.
					for( PhenomenonData phenData: group.getPhenomena() ) {
						String phenomenonTagId = "Phenomenon"; //$NON-NLS-1$
						sxWriter.create(phenomenonTagId, "Phenomenon"); //$NON-NLS-1$
						sxWriter.appendChild(groupPhenomenonTagId, phenomenonTagId); //$NON-NLS-1$
						sxWriter.setAttribute(phenomenonTagId, "id", Integer.toString(phenData.getPhenomenonConfiguration().getId())); // $NON-NLS-1$
					}
					
					// phenomenon.GroupTask Tag Element and its children
					for(IGroupTask iGroupTask: group.getGroupTasks().values() ) {
						// Each IGroupTask must be a GroupTask, or the cast throws
						// ClassCastException.
						GroupTask groupTask = (GroupTask)iGroupTask;
						// Holds the execution codes already written for this task. It is reset per
						// task, so a code shared by two tasks yields a WFexec element under each
						// of them.
						List<Integer> executionCodes = new LinkedList<Integer>();
	
						for(int i = 0; i < groupTask.getGroupTaskQuantities().size(); i++) {
							GroupTaskQuantity groupTaskQuantity = groupTask.getGroupTaskQuantities().get(i);
							String groupPhenomenonWeakFormExecutionTagId = "PhenomenonWeakFormExecution"; //$NON-NLS-1$
							// Only the first quantity with a given execution code creates a WFexec
							// element, which is tagged with the task id.
							if(!executionCodes.contains(groupTaskQuantity.getExecutionCode())) {
								executionCodes.add(groupTaskQuantity.getExecutionCode());
								sxWriter.create(groupPhenomenonWeakFormExecutionTagId, "WFexec"); //$NON-NLS-1$
								sxWriter.appendChild(groupPhenomenonTagId, groupPhenomenonWeakFormExecutionTagId); // $NON-NLS-1$
								sxWriter.setAttribute(groupPhenomenonWeakFormExecutionTagId, "execCode", Integer.toString(groupTaskQuantity.getExecutionCode())); //$NON-NLS-1$
								sxWriter.setAttribute(groupPhenomenonWeakFormExecutionTagId, "def", groupTaskQuantity.getExecutionCodeDefinition()); //$NON-NLS-1$
								sxWriter.setAttribute(groupPhenomenonWeakFormExecutionTagId, "grpTskId", Integer.toString(groupTask.getId())); //$NON-NLS-1$
							}
							
							String groupPhenomenonWeakFormTagId = "PhenomenonWeakForm"; //$NON-NLS-1$
							sxWriter.create(groupPhenomenonWeakFormTagId, "WeakForm"); //$NON-NLS-1$
							// All WFexec elements share this id, so the weak form is attached to
							// the one created most recently.
							sxWriter.appendChild(groupPhenomenonWeakFormExecutionTagId, groupPhenomenonWeakFormTagId); // $NON-NLS-1$
							sxWriter.setAttribute(groupPhenomenonWeakFormTagId, "id", Integer.toString(groupTaskQuantity.getQuantityCode())); // $NON-NLS-1$
							// index is the quantity's position in the task's full quantity list,
							// not its position within its execution code.
							sxWriter.setAttribute(groupPhenomenonWeakFormTagId, "index", Integer.toString(i));  // $NON-NLS-1$
							sxWriter.setAttribute(groupPhenomenonWeakFormTagId, "code", Integer.toString(groupTaskQuantity.getQuantityCode())); //$NON-NLS-1$
							sxWriter.setAttribute(groupPhenomenonWeakFormTagId, "phenId", Integer.toString(groupTaskQuantity.getPhenomenonId())); //$NON-NLS-1$
	
							// the weak form belongs to the phenomenon the task quantity names
							Quantity quantity = builderData.getPhenomenonData(groupTaskQuantity.getPhenomenonId()).getPhenomenonConfiguration().getPhenomenon().getQuantity(groupTaskQuantity.getQuantityCode());
							sxWriter.setAttribute(groupPhenomenonWeakFormTagId, "def", quantity.getName()); //$NON-NLS-1$
	
							
							// Only ready quantities carry data rows; the others get ready="no" and
							// no children.
							if(groupTaskQuantity.isReady()){
								sxWriter.setAttribute(groupPhenomenonWeakFormTagId, "ready", "yes"); //$NON-NLS-1$
								for(GroupTaskQuantityData data : groupTaskQuantity.getData()){
									String groupPhenomenonWeakFormDataTagId = "PhenomenonWeakFormData"; //$NON-NLS-1$
									sxWriter.create(groupPhenomenonWeakFormDataTagId, "wfData"); //$NON-NLS-1$
									sxWriter.appendChild(groupPhenomenonWeakFormTagId, groupPhenomenonWeakFormDataTagId); //$NON-NLS-1$
									sxWriter.setAttribute(groupPhenomenonWeakFormDataTagId, "def", data.getDefinition()); //$NON-NLS-1$
									// Value and power are joined with "e", so value 1.5 with power
									// 3 gives "1.5e3"; flag is always "0".
									sxWriter.setAttribute(groupPhenomenonWeakFormDataTagId, "data", data.getValue()+"e"+data.getPower()); //$NON-NLS-1$
									sxWriter.setAttribute(groupPhenomenonWeakFormDataTagId, "flag", "0"); //$NON-NLS-1$
								}
							}
							else
								sxWriter.setAttribute(groupPhenomenonWeakFormTagId, "ready", "no"); //$NON-NLS-1$
						}					
					}
					//only the first group phenomenon is written
					break;
				}
			}

			//Group.GlobalState Tag Element and its children; the group's local states are written
			//the same way as lclSts
			for(State globalState : group.getStates()){
				String groupGlobalStateTagId = "Group.GlobalState"; //$NON-NLS-1$
				// id, def and description come from the state; the nested glbData element holds
				// the type and subtype codes and their names.
				sxWriter.create(groupGlobalStateTagId, globalState.isGlobal() ? "glbSts" : "lclSts"); //$NON-NLS-1$ //$NON-NLS-2$
				sxWriter.appendChild(groupTagId, groupGlobalStateTagId); //$NON-NLS-1$		
				sxWriter.setAttribute(groupGlobalStateTagId, "id", Integer.toString(globalState.getId())); //$NON-NLS-1$
				sxWriter.setAttribute(groupGlobalStateTagId, "def", globalState.getName()); //$NON-NLS-1$
				sxWriter.setAttribute(groupGlobalStateTagId, "description", globalState.getDescription()); //$NON-NLS-1$
				
				String groupGlobalStateDataTagId = "GroupGlobalStateData"; //$NON-NLS-1$
				sxWriter.create(groupGlobalStateDataTagId, "glbData"); //$NON-NLS-1$
				sxWriter.appendChild(groupGlobalStateTagId, groupGlobalStateDataTagId); //$NON-NLS-1$
				sxWriter.setAttribute(groupGlobalStateDataTagId, "type", Integer.toString(globalState.getType().getCode())); //$NON-NLS-1$
				sxWriter.setAttribute(groupGlobalStateDataTagId, "subType", Integer.toString(globalState.getSubType().getSubTypeCode())); //$NON-NLS-1$
				sxWriter.setAttribute(groupGlobalStateDataTagId, "typeDef", globalState.getType().getType()); //$NON-NLS-1$
				sxWriter.setAttribute(groupGlobalStateDataTagId, "subTypeDef", globalState.getSubType().getSubType()); //$NON-NLS-1$

				// One entry per phenomenon in the state's contributing map, in that map's key
				// order.
				for(PhenomenonData phenomenonData : globalState.getContributingPhenomena().keySet()){
					String groupGlobalStateSharingPhenomenonTagId = "GroupGlobalStateSharingPhenomenon"; //$NON-NLS-1$
					sxWriter.create(groupGlobalStateSharingPhenomenonTagId, "phnShring"); //$NON-NLS-1$
					sxWriter.appendChild(groupGlobalStateTagId, groupGlobalStateSharingPhenomenonTagId); //$NON-NLS-1$			
					sxWriter.setAttribute(groupGlobalStateSharingPhenomenonTagId, "phnId", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId())); //$NON-NLS-1$					
					// vectorFieldId is the phenomenon id and the state id joined as text, so
					// phenomenon 3 and state 5 give "35". PhenomenonVectorField ids below are
					// built the same way, so the two match.
					sxWriter.setAttribute(groupGlobalStateSharingPhenomenonTagId, "vectorFieldId", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId())+globalState.getId()); //$NON-NLS-1$
				}
			}
					
			// Group.GroupTask Tag Element and its children
			for(IGroupTask iGroupTask: group.getGroupTasks().values() ) {
				// Declares each group task with id, name, description and the simple name of its
				// concrete class as type; the same GroupTask cast rule applies.
				GroupTask groupTask = (GroupTask) iGroupTask;
				String groupGroupTaskTagId = "Group.GroupTask"; //$NON-NLS-1$
				sxWriter.create(groupGroupTaskTagId, "GroupTask"); //$NON-NLS-1$
				sxWriter.appendChild(groupTagId, groupGroupTaskTagId); //$NON-NLS-1$
				sxWriter.setAttribute(groupGroupTaskTagId, "id", Integer.toString(groupTask.getId())); //$NON-NLS-1$
				sxWriter.setAttribute(groupGroupTaskTagId, "def", groupTask.getName()); //$NON-NLS-1$
				sxWriter.setAttribute(groupGroupTaskTagId, "description", groupTask.getDescription()); //$NON-NLS-1$
				sxWriter.setAttribute(groupGroupTaskTagId, "type", groupTask.getClass().getSimpleName()); //$NON-NLS-1$
				
				// One grpTskDt per phenomenon known to BuilderData, not only this group's, each
				// naming the phenomenon by configuration id.
				for(PhenomenonData phenomenonData : builderData.getPhenomenaData()){						
					String groupGroupTaskDataTagId = "GroupGroupTaskData"; //$NON-NLS-1$
					sxWriter.create(groupGroupTaskDataTagId, "grpTskDt"); //$NON-NLS-1$
					sxWriter.appendChild(groupGroupTaskTagId, groupGroupTaskDataTagId); //$NON-NLS-1$
					sxWriter.setAttribute(groupGroupTaskDataTagId, "phenId", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId())); //$NON-NLS-1$
					
					List<Integer> executionCodes = new LinkedList<Integer>();
					// execCode and def are set again for each new execution code, so the element
					// ends up with the last distinct code's values. A phenomenon with no
					// quantities in this task keeps only phenId.
					for(GroupTaskQuantity groupTaskQuantity : this.getGroupTaskQuantities(groupTask.getId(), phenomenonData.getPhenomenonConfiguration().getId())){
						if(!executionCodes.contains(groupTaskQuantity.getExecutionCode())){
							executionCodes.add(groupTaskQuantity.getExecutionCode());
							sxWriter.setAttribute(groupGroupTaskDataTagId, "execCode", Integer.toString(groupTaskQuantity.getExecutionCode())); //$NON-NLS-1$
							sxWriter.setAttribute(groupGroupTaskDataTagId, "def", groupTaskQuantity.getExecutionCodeDefinition()); //$NON-NLS-1$
						}
					}
				}	
			}	
		}	
		
		for(PhenomenonData phenomenonData : builderData.getPhenomenaData()){
			// Top-level Phenomenon elements, one per configuration, written after all groups.
			String phenomenonTagId = "Phenomenon"; //$NON-NLS-1$
			sxWriter.create(phenomenonTagId, "Phenomenon"); //$NON-NLS-1$
			sxWriter.appendChild(simulatorTagId, phenomenonTagId); //$NON-NLS-1$
			sxWriter.setAttribute(phenomenonTagId, "id", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId())); //$NON-NLS-1$
			sxWriter.setAttribute(phenomenonTagId, "code", Integer.toString(phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode())); //$NON-NLS-1$
			sxWriter.setAttribute(phenomenonTagId, "def", phenomenonData.getPhenomenonConfiguration().getCompleteName()); //$NON-NLS-1$
			sxWriter.setAttribute(phenomenonTagId, "name", phenomenonData.getPhenomenonConfiguration().getCompleteName()); //$NON-NLS-1$
			sxWriter.setAttribute(phenomenonTagId, "description", phenomenonData.getPhenomenonConfiguration().getDescription()); //$NON-NLS-1$	
			sxWriter.setAttribute(phenomenonTagId, "version", phenomenonData.getPhenomenonConfiguration().getPhenomenon().getVersion()); //$NON-NLS-1$	
			// Follows the kernel's path scheme, keyed by configuration id: id 4 gives
			// <installation>/tmp/phen_4_doc.pdf, with _gui.xml, _header.h and _src.cpp built the
			// same way.
			sxWriter.setAttribute(phenomenonTagId, "documentation", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "phen_" + Integer.toString(phenomenonData.getPhenomenonConfiguration().getId()) + "_doc.pdf"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$			
			sxWriter.setAttribute(phenomenonTagId, "guiFile", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "phen_" + Integer.toString(phenomenonData.getPhenomenonConfiguration().getId()) + "_gui.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sxWriter.setAttribute(phenomenonTagId, "headerFile", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "phen_" + Integer.toString(phenomenonData.getPhenomenonConfiguration().getId()) + "_header.h"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sxWriter.setAttribute(phenomenonTagId, "sourceFile", Util.getInstallationPath() + System.getProperty("file.separator") + "tmp" + System.getProperty("file.separator") + "phen_" + Integer.toString(phenomenonData.getPhenomenonConfiguration().getId()) + "_src.cpp"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sxWriter.setAttribute(phenomenonTagId, "howInstantiate", phenomenonData.getPhenomenonConfiguration().getPhenomenon().getHowInstantiate()); 
			// phenMeshes is the configuration's count of phenomenon meshes, written as it stands.
			sxWriter.setAttribute(phenomenonTagId, "phenMeshes", Integer.toString(phenomenonData.getPhenomenonConfiguration().getNumberOfPhenomenonMeshes())); //$NON-NLS-1$
			
			// phenomenonSystemData Tag Element and its children
			String phenomenonSystemDataTagId = "PhenomenonSystemData"; //$NON-NLS-1$
			sxWriter.create(phenomenonSystemDataTagId, "phnSystDt"); //$NON-NLS-1$
			sxWriter.appendChild(phenomenonTagId, phenomenonSystemDataTagId); //$NON-NLS-1$
			
			// Uses the same exposed-then-required numbering as blocks and groups, under phnIndex.
			int phenomenonSystemDataSize = phenomenonData.getPhenomenonConfiguration().getExposedSystemData().size() + phenomenonData.getPhenomenonConfiguration().getRequiredSystemData().size();
			sxWriter.setAttribute(phenomenonSystemDataTagId, "size", Integer.toString(phenomenonSystemDataSize)); //$NON-NLS-1$

			for(int i = 0 ; i < phenomenonData.getPhenomenonConfiguration().getExposedSystemData().size() ; i++){
				String phenomenonExposedSystemDataTagId = "phenomenonExposedSystemData"; //$NON-NLS-1$
				sxWriter.create(phenomenonExposedSystemDataTagId, "exposedDt"); //$NON-NLS-1$
				sxWriter.appendChild(phenomenonSystemDataTagId, phenomenonExposedSystemDataTagId); //$NON-NLS-1$
				String def = Util.getNameFromString(phenomenonData.getPhenomenonConfiguration().getExposedSystemData().get(i));
				sxWriter.setAttribute(phenomenonExposedSystemDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(phenomenonExposedSystemDataTagId, "phnIndex", Integer.toString(i)); //$NON-NLS-1$
			}	
			
			for(int i = 0 ; i < phenomenonData.getPhenomenonConfiguration().getRequiredSystemData().size() ; i++){
				String phenomenonRequiredSystemDataTagId = "phenomenonRequiredSystemData"; //$NON-NLS-1$
				sxWriter.create(phenomenonRequiredSystemDataTagId, "requiredDt"); //$NON-NLS-1$
				sxWriter.appendChild(phenomenonSystemDataTagId, phenomenonRequiredSystemDataTagId); //$NON-NLS-1$
				String def = Util.getNameFromString(phenomenonData.getPhenomenonConfiguration().getRequiredSystemData().get(i));
				sxWriter.setAttribute(phenomenonRequiredSystemDataTagId, "def", def); //$NON-NLS-1$
				sxWriter.setAttribute(phenomenonRequiredSystemDataTagId, "phnIndex", Integer.toString(i+phenomenonData.getPhenomenonConfiguration().getExposedSystemData().size())); //$NON-NLS-1$
			}
				
			
			//PhenomenonParameter
			if((phenomenonData.getParametersDataList() != null) && !phenomenonData.getParametersDataList().isEmpty()){
				// Parameters are listed by component code, which serves as id, code and the def
				// "param_<code>". Their values were already written with the instance above.
				for(ComponentData componentData : phenomenonData.getParametersDataList().values()){
					String phenomenonParameterTagId = "PhenomenonParameter"; //$NON-NLS-1$
					sxWriter.create(phenomenonParameterTagId, "phenParam"); //$NON-NLS-1$
					sxWriter.appendChild(phenomenonTagId, phenomenonParameterTagId); //$NON-NLS-1$	
					sxWriter.setAttribute(phenomenonParameterTagId, "id", Integer.toString(componentData.getComponentCode())); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonParameterTagId, "code", Integer.toString(componentData.getComponentCode())); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonParameterTagId, "def", "param_" + Integer.toString(componentData.getComponentCode())); //$NON-NLS-1$	
				}			
			}
			
			//PhenomenonVectorField
			for(VectorField vectorField : phenomenonData.getPhenomenonConfiguration().getVectorFields()){
				String phenomenonVectorFieldTagId = "PhenomenonVectorField"; //$NON-NLS-1$
				sxWriter.create(phenomenonVectorFieldTagId, "vectorField"); //$NON-NLS-1$
				sxWriter.appendChild(phenomenonTagId, phenomenonVectorFieldTagId); //$NON-NLS-1$	
				// id joins the configuration id and the field's global state id as text, matching
				// vectorFieldId in the Group section.
				sxWriter.setAttribute(phenomenonVectorFieldTagId, "id", Integer.toString(phenomenonData.getPhenomenonConfiguration().getId())+vectorField.getGlobalStateId()); //$NON-NLS-1$
				sxWriter.setAttribute(phenomenonVectorFieldTagId, "glbSt", Integer.toString(vectorField.getGlobalStateId())); //$NON-NLS-1$
				sxWriter.setAttribute(phenomenonVectorFieldTagId, "contDim", Integer.toString(vectorField.getVectorFieldDimension())); //$NON-NLS-1$
				sxWriter.setAttribute(phenomenonVectorFieldTagId, "nvDim", Integer.toString(vectorField.getNodalDimension())); //$NON-NLS-1$
				sxWriter.setAttribute(phenomenonVectorFieldTagId, "phenMesh", Integer.toString(vectorField.getPhenomenonMeshIndex())); //$NON-NLS-1$
			}	
			
			//PhenomenonPhenMesh
			if((phenomenonData.getPhenomenonConfiguration().getPhenMeshConfiguration() != null) && !phenomenonData.getPhenomenonConfiguration().getPhenMeshConfiguration().isEmpty()){
				for(Integer phenMeshId : phenomenonData.getPhenomenonConfiguration().getPhenMeshConfiguration().keySet()){
					Method phenMeshGenerator = null; 
					for(Method method : phenomenonData.getPhenomenonConfiguration().getMethods().values()){
						if(method.getType().equalsIgnoreCase("PHENOMENON MESH GENERATOR")){
							phenMeshGenerator = method; 
							break;
						}
					}
					if(phenMeshGenerator != null){
						// Each mesh's array holds, in order, the geometry mesh id, the shape
						// function code and the maximum order, so it needs at least three entries.
						int[] phenMeshParams = phenomenonData.getPhenomenonConfiguration().getPhenMeshConfiguration().get(phenMeshId);
						String phenomenonPhenMeshTagId = "PhenomenonPhenMesh"; //$NON-NLS-1$
						sxWriter.create(phenomenonPhenMeshTagId, "phenMesh"); //$NON-NLS-1$
						sxWriter.appendChild(phenomenonTagId, phenomenonPhenMeshTagId); //$NON-NLS-1$	
						sxWriter.setAttribute(phenomenonPhenMeshTagId, "id", Integer.toString(phenMeshId)); //$NON-NLS-1$
						sxWriter.setAttribute(phenomenonPhenMeshTagId, "phenMeshGenId", Integer.toString(phenMeshGenerator.getCode())); //$NON-NLS-1$
						sxWriter.setAttribute(phenomenonPhenMeshTagId, "geomMeshId", Integer.toString(phenMeshParams[0])); //$NON-NLS-1$
						sxWriter.setAttribute(phenomenonPhenMeshTagId, "phenShapeFuncCode", Integer.toString(phenMeshParams[1])); //$NON-NLS-1$
						sxWriter.setAttribute(phenomenonPhenMeshTagId, "maxPhenOrder", Integer.toString(phenMeshParams[2])); //$NON-NLS-1$				
					}
				}
			}
			
			//PhenomenonGeomMesh
			for(int j = 0; j < phenomenonData.getPhenomenonConfiguration().getNumberOfGeometryMeshes(); j++ ){
				Method geomMeshGenerator = null; 
				for(Method method : phenomenonData.getPhenomenonConfiguration().getMethods().values()){
					if(method.getType().equalsIgnoreCase("GEOMETRY MESH GENERATOR")){
						geomMeshGenerator = method; 
						break;
					}
				}
				if(geomMeshGenerator != null){					
					String phenomenonGeomMeshTagId = "PhenomenonGeomMesh"; //$NON-NLS-1$
					sxWriter.create(phenomenonGeomMeshTagId, "geomMesh"); //$NON-NLS-1$
					sxWriter.appendChild(phenomenonTagId, phenomenonGeomMeshTagId); //$NON-NLS-1$	
					sxWriter.setAttribute(phenomenonGeomMeshTagId, "id", Integer.toString(j)); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonGeomMeshTagId, "geomMeshGenId", Integer.toString(geomMeshGenerator.getCode())); //$NON-NLS-1$				
				}
			}
			
			//PhenomenonGeomMeshGenerator
			{		
				Method geomMeshGenerator = null; 
				for(Method method : phenomenonData.getPhenomenonConfiguration().getMethods().values()){
					if(method.getType().equalsIgnoreCase("GEOMETRY MESH GENERATOR")){
						geomMeshGenerator = method; 
						break;
					}
				}				
				Map<Integer, int[]> geomMesh =  builderData.getGeomMeshGeneratorConfiguration();
				// Written only when Configure Methods set this generator's configuration.
				if((geomMeshGenerator != null) && (geomMesh != null) && geomMesh.containsKey(geomMeshGenerator.getCode())){
					// The configuration array holds the shape function code at index 0 and the
					// maximum order at index 1.
					int[] geomMeshParams = builderData.getGeomMeshGeneratorConfiguration().get(geomMeshGenerator.getCode());
					String phenomenonGeomMeshGeneratorTagId = "PhenomenonGeomMeshGenerator"; //$NON-NLS-1$
					sxWriter.create(phenomenonGeomMeshGeneratorTagId, "geomMeshGenerator"); //$NON-NLS-1$
					sxWriter.appendChild(phenomenonTagId, phenomenonGeomMeshGeneratorTagId); //$NON-NLS-1$	
					sxWriter.setAttribute(phenomenonGeomMeshGeneratorTagId, "id", Integer.toString(geomMeshGenerator.getCode())); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonGeomMeshGeneratorTagId, "code", Integer.toString(geomMeshGenerator.getCode())); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonGeomMeshGeneratorTagId, "geomShapeFuncCode", Integer.toString(geomMeshParams[0])); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonGeomMeshGeneratorTagId, "maxGeomOrder", Integer.toString(geomMeshParams[1])); //$NON-NLS-1$					
				}				
			}
			
			//PhenomenonPhenMeshGenerator
			{	
				Method phenMeshGenerator = null; 
				for(Method method : phenomenonData.getPhenomenonConfiguration().getMethods().values()){
					if(method.getType().equalsIgnoreCase("PHENOMENON MESH GENERATOR")){
						phenMeshGenerator = method; 
						break;
					}
				}				
				// Written whenever the configuration has a phenomenon mesh generator, whether or
				// not any mesh is configured.
				if(phenMeshGenerator != null){
					String phenomenonPhenMeshGeneratorTagId = "PhenomenonPhenMeshGenerator"; //$NON-NLS-1$
					sxWriter.create(phenomenonPhenMeshGeneratorTagId, "phenMeshGenerator"); //$NON-NLS-1$
					sxWriter.appendChild(phenomenonTagId, phenomenonPhenMeshGeneratorTagId); //$NON-NLS-1$	
					sxWriter.setAttribute(phenomenonPhenMeshGeneratorTagId, "id", Integer.toString(phenMeshGenerator.getCode())); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonPhenMeshGeneratorTagId, "code", Integer.toString(phenMeshGenerator.getCode())); //$NON-NLS-1$					
				}				
			}			
			
			//PhenomenonIntegrationMethod
			{	
				Method integrationMethod = null; 
				for(Method method : phenomenonData.getPhenomenonConfiguration().getMethods().values()){
					if(method.getType().equalsIgnoreCase("INTEGRATION METHOD")){
						integrationMethod = method; 
						break;
					}
				}				
				if(integrationMethod != null){
					// The maximum order is written only when Configure Methods set it.
					Integer max = builderData.getIntegrationMethodConfiguration().get(integrationMethod.getCode());
					String phenomenonIntegrationMethodTagId = "PhenomenonIntegrationMethod"; //$NON-NLS-1$
					sxWriter.create(phenomenonIntegrationMethodTagId, "integMethd"); //$NON-NLS-1$
					sxWriter.appendChild(phenomenonTagId, phenomenonIntegrationMethodTagId); //$NON-NLS-1$
					sxWriter.setAttribute(phenomenonIntegrationMethodTagId, "integMethCode", Integer.toString(integrationMethod.getCode())); //$NON-NLS-1$
					if(max != null)
						sxWriter.setAttribute(phenomenonIntegrationMethodTagId, "maxIntegOrder", Integer.toString(max)); //$NON-NLS-1$				
				}				
			}
			
			//PhenomenonWeakFormExecution		
			for( IGroupTask iGroupTask: builderData.getGroupTasks() ) {				
				GroupTask groupTask = (GroupTask)iGroupTask;				
				List<Integer> executionCodes = new LinkedList<Integer>();
	
				// The filtered quantity list is rebuilt from BuilderData on each pass. Here i is
				// the position within this phenomenon's quantities of the task.
				for(int i = 0; i < this.getGroupTaskQuantities(groupTask.getId(), phenomenonData.getPhenomenonConfiguration().getId()).size(); i++) {				
					GroupTaskQuantity groupTaskQuantity = this.getGroupTaskQuantities(groupTask.getId(), phenomenonData.getPhenomenonConfiguration().getId()).get(i);
					String phenomenonWeakFormExecutionTagId = "PhenomenonWeakFormExecution"; //$NON-NLS-1$
					if(!executionCodes.contains(groupTaskQuantity.getExecutionCode())){
						executionCodes.add(groupTaskQuantity.getExecutionCode());
						sxWriter.create(phenomenonWeakFormExecutionTagId, "WFexec"); //$NON-NLS-1$
						sxWriter.appendChild(phenomenonTagId, phenomenonWeakFormExecutionTagId); // $NON-NLS-1$
						sxWriter.setAttribute(phenomenonWeakFormExecutionTagId, "execCode", Integer.toString(groupTaskQuantity.getExecutionCode())); //$NON-NLS-1$
						sxWriter.setAttribute(phenomenonWeakFormExecutionTagId, "def", groupTaskQuantity.getExecutionCodeDefinition()); //$NON-NLS-1$
					}
					
					String phenomenonWeakFormTagId = "PhenomenonWeakForm"; //$NON-NLS-1$
					sxWriter.create(phenomenonWeakFormTagId, "WeakForm"); //$NON-NLS-1$
					// As in the group section, each weak form lands under the most recently
					// created WFexec element.
					sxWriter.appendChild(phenomenonWeakFormExecutionTagId, phenomenonWeakFormTagId); // $NON-NLS-1$
					sxWriter.setAttribute(phenomenonWeakFormTagId, "id", Integer.toString(groupTaskQuantity.getQuantityCode())); // $NON-NLS-1$
					sxWriter.setAttribute(phenomenonWeakFormTagId, "index", Integer.toString(i));  // $NON-NLS-1$
					sxWriter.setAttribute(phenomenonWeakFormTagId, "code", Integer.toString(groupTaskQuantity.getQuantityCode())); //$NON-NLS-1$

					// The quantity is looked up on this phenomenon by its quantity code.
					Quantity quantity = phenomenonData.getPhenomenonConfiguration().getPhenomenon().getQuantity(groupTaskQuantity.getQuantityCode());
					sxWriter.setAttribute(phenomenonWeakFormTagId, "def", quantity.getName()); //$NON-NLS-1$

					
					if(groupTaskQuantity.isReady()){
						sxWriter.setAttribute(phenomenonWeakFormTagId, "ready", "yes"); //$NON-NLS-1$
						for(GroupTaskQuantityData data : groupTaskQuantity.getData()){
							String phenomenonWeakFormDataTagId = "PhenomenonWeakFormData"; //$NON-NLS-1$
							sxWriter.create(phenomenonWeakFormDataTagId, "wfData"); //$NON-NLS-1$
							sxWriter.appendChild(phenomenonWeakFormTagId, phenomenonWeakFormDataTagId); //$NON-NLS-1$
							sxWriter.setAttribute(phenomenonWeakFormDataTagId, "def", data.getDefinition()); //$NON-NLS-1$
							sxWriter.setAttribute(phenomenonWeakFormDataTagId, "data", data.getValue()+"e"+data.getPower()); //$NON-NLS-1$
							sxWriter.setAttribute(phenomenonWeakFormDataTagId, "flag", "0"); //$NON-NLS-1$
						}
					}
					else
						sxWriter.setAttribute(phenomenonWeakFormTagId, "ready", "no"); //$NON-NLS-1$
				}					
			}
		}
		
		
		// Objects Tag Element: the quantity tasks, each an object with the group it was added under
		// as a property, when it has one
		sxWriter.create(objectsTagId, "Objects"); //$NON-NLS-1$
		sxWriter.appendChild(simulatorTagId, objectsTagId);
		for(QuantityTask quantityTask : builderData.getQuantityTasks()){
			// Stays empty when the task has no group, which leaves its Properties element empty.
			List<HashMap<String, String>> properties = new LinkedList<HashMap<String, String>>();
			if(quantityTask.getGroupId() != null){
				HashMap<String, String> group = new HashMap<String, String>();
				// Becomes a Property element with name="Group" and the group id as value.
				group.put("name", "Group"); //$NON-NLS-1$
				group.put("value", Integer.toString(quantityTask.getGroupId())); //$NON-NLS-1$
				properties.add(group);
			}
			appendNewObject(sxWriter, "QuantityTask", quantityTask.getId(), quantityTask.getName(), quantityTask.getDescription(), properties); //$NON-NLS-1$
		}
		
		// Written into the installation directory, where SimulatorReader extracts and reads it, and
		// overwritten on every call. A failed save shows a dialog. The name is still returned, and
		// the zip step skips it because it is not a file.
		String otherXmlFile = Util.getInstallationPath() + "/" + "SimulatorStructureB.xml";
		try{
			FileOutputStream out = new FileOutputStream( new File(otherXmlFile) );
			try{
				sxWriter.saveToStream(out); 
			}finally{
				out.close();
			}
		}catch (IOException | AssertException e) {
            Assert.showExceptionDlg("an error occurred when trying to write file", e);
        }		
		
		return otherXmlFile;
	}
	
	/**
	 * Returns the given group task's quantities whose phenomenon id matches, in the task's own
	 * order, or an empty list when none match. The id must resolve in BuilderData to a GroupTask,
	 * or the cast fails.
	 */
	public List<GroupTaskQuantity> getGroupTaskQuantities(int groupTaskId, int phenomenonId){
		List<GroupTaskQuantity> quantities = new LinkedList<GroupTaskQuantity>();
		
		IGroupTask iGroupTask = BuilderData.getInstance().getGroupTask(groupTaskId);
		GroupTask groupTask = (GroupTask) iGroupTask;
		
		for(GroupTaskQuantity groupTaskQuantity : groupTask.getGroupTaskQuantities()){
			if(groupTaskQuantity.getPhenomenonId() == phenomenonId)
				quantities.add(groupTaskQuantity);
		}
		
		return quantities;
	}
	

	/**
	 * Zips the listed files into zipOutputFile, then deletes them. An error reaches the caller, so
	 * a partial zip is not taken for a full one.
	 */
	public void createSimulatorZip( String zipOutputFile, List<String> filesPathList ) throws IOException{
		  // Copy buffer: each file is streamed into its zip entry in chunks of up to 1024 bytes.
		  byte[] buffer = new byte[1024];

		  BufferedInputStream input= null;
		  FileInputStream fileInput = null;
		          
		  FileOutputStream fileOutput = null;
		  ZipOutputStream zipOutput = null;
		  ZipEntry zipEntry = null;

		  int bytesRead;
		  try{
				fileOutput = new FileOutputStream(zipOutputFile);
				// The zip stream wraps buffered output over the file stream; closing zipOutput
				// closes both.
				zipOutput= new ZipOutputStream(new BufferedOutputStream(fileOutput));

				for( String filePath: filesPathList ){
					File file = new File (filePath);
					// Only regular files are zipped. Other paths, such as a file whose save
					// failed, are skipped but still passed to delete below.
					if( file.isFile() && !file.getName().equals( zipOutputFile ) ){
						fileInput = new FileInputStream(file);
				        input = new BufferedInputStream(fileInput, 1024);
				        // The entry name is the bare file name, so two paths with the same file
				        // name in different folders collide. ZipOutputStream rejects a duplicate
				        // entry with a ZipException.
				        zipEntry = new ZipEntry (file.getName());

				        zipOutput.putNextEntry(zipEntry);

				        while ((bytesRead = input.read (buffer, 0, 1024)) != -1){
				          zipOutput.write(buffer, 0, bytesRead);
				        }
				        
				        input.close();
					}
					// Runs for every listed path, zipped or not. After an exception, the paths not
					// yet reached stay on disk.
					file.delete();
				}
		        
		        // Closing writes the end of the archive. The finally block below closes again to
		        // cover the exception path and swallows any error there.
		        zipOutput.close();
		      }
		      finally{
		        try{
		          // Closing input here covers an exception in the middle of a copy; on the normal
		          // path it was already closed.
		          if( input != null ) input.close();
		          if( zipOutput != null ) zipOutput.close();
		        }catch (Exception e){
		          e.printStackTrace();
		        }
		      }
	}
	
	/**
	 * Declares one repository component under LocalRepository, with class, code and version set as
	 * attributes at creation.
	 */
	private void appendNewComponent(SimplexWriter2 sxWriter, String componentClass, int code, String version){
		String componentTagId = "Component"; //$NON-NLS-1$
		HashMap<String, String> componentAttributes = new HashMap<String, String>();
		componentAttributes.put("class", componentClass); //$NON-NLS-1$
		componentAttributes.put("code", Integer.toString(code)); //$NON-NLS-1$
		componentAttributes.put("version", version); //$NON-NLS-1$
		sxWriter.create(componentTagId, "Component", componentAttributes); //$NON-NLS-1$
		sxWriter.appendChild(localRepositoryTagId, componentTagId);
	}
	
	/**
	 * Adds one Instance to the Component element for this class and code, creating that element on
	 * first use. Afterwards componentParametersTagId points at the new Parameters element.
	 * parameters must be non-null.
	 */
	private void appendNewComponentInstance(SimplexWriter2 sxWriter, String componentClass, int componentCode, int instanceId, String description, Map<Integer, ComponentData> parameters){
		// The id joins class name and code, so class a.B with code 7 gives "Component_a.B_7"; a
		// second instance with the same pair reuses that element.
		String componentTagId = "Component_" + componentClass + "_" + componentCode;//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		// A null result means this class and code pair has not appeared in this document yet.
		if(sxWriter.get(componentTagId) == null){
			HashMap<String, String> componentAttributes = new HashMap<String, String>();
			componentAttributes.put("class", componentClass); //$NON-NLS-1$
			componentAttributes.put("code", Integer.toString(componentCode)); //$NON-NLS-1$
			sxWriter.create(componentTagId, "Component", componentAttributes); //$NON-NLS-1$
			sxWriter.appendChild(repositoryInstancesTagId, componentTagId);	
		}
		
		String instanceTagId = "Instance"; //$NON-NLS-1$
		sxWriter.create(instanceTagId, "Instance"); //$NON-NLS-1$
		sxWriter.setAttribute(instanceTagId, "id", Integer.toString(instanceId)); //$NON-NLS-1$
		sxWriter.appendChild(componentTagId, instanceTagId);
		
		// A null description, as passed for the kernel and for algorithms, means no Description
		// child is written.
		if(description != null){
			String componentDescriptionTagId = "Description"; //$NON-NLS-1$
			sxWriter.create(componentDescriptionTagId, "Description"); //$NON-NLS-1$
			sxWriter.appendText(componentDescriptionTagId, description);
			sxWriter.appendChild(instanceTagId, componentDescriptionTagId);
		}
		
		componentParametersTagId = "Parameters"; //$NON-NLS-1$
		sxWriter.create(componentParametersTagId, "Parameters"); //$NON-NLS-1$
		sxWriter.appendChild(instanceTagId, componentParametersTagId);
		
		// One Parameter per key, with one Value child per string in that parameter's data, in the
		// map's key order.
		for(Integer parameterId : parameters.keySet()){
			sxWriter.create("Parameter", "Parameter"); //$NON-NLS-1$ //$NON-NLS-2$
			sxWriter.setAttribute("Parameter", "id", Integer.toString(parameterId)); //$NON-NLS-1$ //$NON-NLS-2$ 
			sxWriter.appendChild(componentParametersTagId, "Parameter");
			
			for(String value : parameters.get(parameterId).getData()){
				sxWriter.create("Value", "Value"); //$NON-NLS-1$ //$NON-NLS-2$
				sxWriter.setAttribute("Value", "value", value); //$NON-NLS-1$ //$NON-NLS-2$ 
				sxWriter.appendChild("Parameter", "Value");	
			}
		}
	}
	
	/**
	 * Shorthand that passes no properties, which leaves the Properties element empty.
	 */
	private void appendNewObject(SimplexWriter2 sxWriter, String type, int id, String name, String description){
		appendNewObject(sxWriter, type, id, name, description, null);
	}
	
	/**
	 * Creates an Object under Objects with type, id and name attributes, a Description child
	 * holding the text, and a Properties child with one Property per map, each map's entries
	 * becoming that Property's attributes.
	 */
	private void appendNewObject(SimplexWriter2 sxWriter, String type, int id, String name, String description, List<HashMap<String, String>> attributesList){
		String objectTagId = "Object";
		HashMap<String, String> objectAttributes = new HashMap<String, String>();
		objectAttributes.put("type", type);
		objectAttributes.put("id", Integer.toString(id));
		objectAttributes.put("name", name);
		sxWriter.create(objectTagId, "Object", objectAttributes);
		sxWriter.appendChild(objectsTagId, objectTagId);
		
		// Every object's description uses this same id, so it always refers to the description
		// just created.
		sxWriter.create("ObjectDescriptionTagId", "Description");
		sxWriter.appendChild(objectTagId, "ObjectDescriptionTagId");
		sxWriter.appendText("ObjectDescriptionTagId", description);
		
		String propertiesTagId = "Properties";
		sxWriter.create(propertiesTagId, "Properties");
		sxWriter.appendChild(objectTagId, propertiesTagId);
		
		if(attributesList != null){
			for(HashMap<String, String> attributes : attributesList){
				sxWriter.create("Property", "Property", attributes);
				sxWriter.appendChild(propertiesTagId, "Property");
			}
		}
	}

	/**
	 * Adds an Object under relationsTagId with one Child per map in children. For type "State",
	 * the first map holding an isGlobal key is merged into the Object's own attributes and removed
	 * from the caller's list, so it yields no Child.
	 */
	private void appendNewRelation(SimplexWriter2 sxWriter, String objectType, int objectId, List<HashMap<String, String>> children){
		String objectTagId = "Object";
		HashMap<String, String> objectAttributes = new HashMap<String, String>();
		objectAttributes.put("type", objectType);
		objectAttributes.put("id", Integer.toString(objectId));
		
		if(objectType.equals("State")){
			HashMap<String, String> toRemove = null;
			for(HashMap<String, String> map : children){
				if(map.get("isGlobal") != null){
					objectAttributes.putAll(map);
					toRemove = map;
					break;
				}
			}
			// When no map had the key, toRemove is null and remove(null) removes nothing unless
			// the list holds a null entry.
			children.remove(toRemove);
		}
		
		sxWriter.create(objectTagId, "Object", objectAttributes);
		sxWriter.appendChild(relationsTagId, objectTagId);
		
		for(HashMap<String, String> childAttributes : children){
			String childTagId = "Child";
			sxWriter.create(childTagId, "Child", childAttributes);
			sxWriter.appendChild(objectTagId, childTagId);
		}
	}
}
