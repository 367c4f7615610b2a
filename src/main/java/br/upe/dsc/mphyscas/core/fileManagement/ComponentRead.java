/*
 * Builds a Phenomenon, Algorithm, Method or Kernel from a component XML file, choosing the type by
 * the root element's class attribute. Common attributes and child texts are read first, the
 * component is created, then the files named by Documentation and ParametersFile are loaded as
 * bytes. An optional Details element then adds type-specific data: quantities with their couplings
 * for a phenomenon, states for an algorithm, a type for a method, a description file and block
 * count for a kernel. Parser, I/O and most number-format failures reach the caller as
 * AssertException.
 */
package br.upe.dsc.mphyscas.core.fileManagement;

import br.upe.dsc.calo.simplex.SimplexReader2;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.algorithm.AlgorithmStates;
import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.EDataStructType;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.coupling.NeedStateCoupling;
import br.upe.dsc.mphyscas.core.state.EStructureType;
import br.upe.dsc.mphyscas.core.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Class to read the Component XML file. The component can be a phenomenon,
 * algorithm, method or kernel.
 *
 */
public class ComponentRead {
	
	/**
	 * Reads the component file and imports the component information.
	 * @param filepath path of the component source file
	 * @return component imported based on the XML component file
	 * @throws AssertException
	 */
	public Component readComponent(String filepath) throws AssertException{
		
		// Stays null until the class attribute matches one of the four supported canonical class
		// names.
		try{			
			Component component = null;
			FileInputStream input = new FileInputStream(filepath);
			SimplexReader2 sxReader = new SimplexReader2(input);
			sxReader.load();
			
			// Component Attributes
			if (!sxReader.getCurrentTagName().equalsIgnoreCase("Component")){
				throw new AssertException("Error when trying to read the component file from "
						+ filepath + ".", "The tag <Component> does not exist.");
			}
			
			String componentClass = sxReader.getNodeAttribute("class");
			String componentName = sxReader.getNodeAttribute("name");
			String componentCodeStr = sxReader.getNodeAttribute("code");
			String componentVersion = sxReader.getNodeAttribute("version");
			
			// Absent Description or Documentation elements leave an empty string, while an absent
			// ParametersFile leaves both file and state null.
			String componentDescription = "";
			if (sxReader.enter("Description")){
				componentDescription = sxReader.getNodeValue();
				sxReader.exit();
			}
			
			String componentDocumentation = "";
			if (sxReader.enter("Documentation")){
				componentDocumentation = sxReader.getNodeValue();
				sxReader.exit();
			}
			
			String componentParameterFile = null;
			String componentParameterState = null;
			if (sxReader.enter("ParametersFile")){
				componentParameterFile = sxReader.getNodeAttribute("file");
				componentParameterState = sxReader.getNodeAttribute("state");
				sxReader.exit();
			}    
			
			
			// The code attribute must be an integer; a bad value is wrapped with its cause, so the
			// dialog shows the default friendly message.
			int componentCode;
			try{
				componentCode = Integer.parseInt(componentCodeStr);	
			}
			catch(NumberFormatException e){
				throw new AssertException(e);
			}	
		
			// Type Specification			
			if (componentClass.equals(Phenomenon.class.getCanonicalName())) {
				component = new Phenomenon(componentCode, componentName);
						
			} else if (componentClass.equals(Algorithm.class.getCanonicalName())) {
				component = new Algorithm(componentCode, componentName);
				
			} else if (componentClass.equals(Method.class.getCanonicalName())) {
				component = new Method(componentCode, componentName, "");
				
			} else if (componentClass.equals(Kernel.class.getCanonicalName())) {
				component = new Kernel(componentCode);
            	component.setName(componentName);
			} 
			
			// Reached with null when the class attribute names no supported type.
			if (component == null) {
				throw new AssertException("Error when trying to read the component file from "
						+ filepath + ".", "The component was not instantiated.");
			}
			
			// Version and description apply to every component type, before any type-specific
			// data.
			component.setVersion(componentVersion);
			component.setDescription(componentDescription);

			// The Documentation value is a file path; the file's bytes are stored, not the path.
			// ComponentWrite names no file for a component without documentation.
			if (!componentDocumentation.equals("")) {
				File componentDoc = new File(componentDocumentation);
				byte[] compDoc = Util.readFile(componentDoc);
				component.setDocumentation(compDoc);
			}
				
			// Without <ParametersFile> the path is null, and without its file attribute (a
			// component without GUI file, as ComponentWrite writes it) it is empty: either way the
			// GUI file and state stay null.
			if (componentParameterFile != null && !"".equals(componentParameterFile)) {
				File componentGui = new File(componentParameterFile);				
				byte[] compGui = Util.readFile(componentGui);
				component.setGuiFile(compGui);				
				component.setGuiState(componentParameterState);
			}

			// Details
			if (sxReader.enter("Details")){
				if (component instanceof Phenomenon){
					// requiredMethods is kept as the raw attribute string, and groupPhenomenon is
					// true only for "true" in any case, false for anything else or a missing
					// value.
					String phenomenonPermitedDimensionStr = sxReader.getNodeAttribute("permitedDimension");
					String requiredMethods = sxReader.getNodeAttribute("requiredMethods");
					int phenomenonPermitedDimension;
					try{
						phenomenonPermitedDimension = Integer.parseInt(phenomenonPermitedDimensionStr);	
					}
					catch(NumberFormatException e){
						throw new AssertException(e);
					}	
					
					Phenomenon phenomenon = (Phenomenon) component;
					phenomenon.setPermitedDimension(phenomenonPermitedDimension);
					phenomenon.setRequiredMethods(requiredMethods);
					phenomenon.setGroupPhenomenon(Boolean.parseBoolean(sxReader.getNodeAttribute("groupPhenomenon")));
					
					if (sxReader.enter("Quantities")){
						// Quantity elements are entered by 1-based position, so three of them are
						// visited as 1, 2 and 3 in document order.
						int numberOfQuantities = sxReader.countNodes("Quantity");
						for (int quantityIndex = 1; quantityIndex <= numberOfQuantities; quantityIndex ++) {
							if (sxReader.enter("Quantity", quantityIndex)){
								String quantityCodeStr = sxReader.getNodeAttribute("code");
								String quantityName = sxReader.getNodeAttribute("name");
								String quantityDimensionStr = sxReader.getNodeAttribute("dimension");
								String quantityDataStructureStr = sxReader.getNodeAttribute("dataStructure");
								
								// Unlike the component's documentation, a quantity's documentation
								// and parameters file are kept as the text found in the XML, not
								// read as file contents.
								String quantityDescription = "";
								if (sxReader.enter("Description")){
									quantityDescription = sxReader.getNodeValue();
									sxReader.exit();
								}
								
								String quantityDocumentation = "";
								if (sxReader.enter("Documentation")){
									quantityDocumentation = sxReader.getNodeValue();
									sxReader.exit();
								}
								
								String quantityParameterFile = null;
								String quantityParameterState = null;
								if (sxReader.enter("ParametersFile")){
									quantityParameterFile = sxReader.getNodeAttribute("file");
									quantityParameterState = sxReader.getNodeAttribute("state");
									sxReader.exit();
								}
								
								int quantityCode;
								int quantityDimension;
								EDataStructType quantityDataStruct;
								// The three conversions share one try: an unknown dataStructure
								// name makes valueOf throw, which the general Exception clause
								// wraps like the number errors.
								try{
									quantityCode = Integer.parseInt(quantityCodeStr);	
									quantityDimension = Integer.parseInt(quantityDimensionStr);	
									quantityDataStruct = EDataStructType.valueOf(quantityDataStructureStr);
								}
								catch(NumberFormatException e){
									throw new AssertException(e);
								}catch(Exception e){
									throw new AssertException(e);
								}	
								
								// couplingCode restarts at 0 for each quantity and rises once per
								// NeedState across all its Coupling elements, so a coupling with
								// two NeedStates followed by one with one NeedState gives keys 0,
								// 1 and 2.
								HashMap<Integer, NeedStateCoupling> couplingsInfo = new HashMap<Integer, NeedStateCoupling>();
								int couplingCode = 0;
								if (sxReader.enter("CouplingsInfo")){
									
									int numberOfCouplings = sxReader.countNodes("Coupling");
									for (int couplingIndexTag = 1; couplingIndexTag <= numberOfCouplings; couplingIndexTag ++) {
										if (sxReader.enter("Coupling", couplingIndexTag)){
											String couplingIndexStr = sxReader.getNodeAttribute("index");	
											int couplingIndex;
											try{
												couplingIndex = Integer.parseInt(couplingIndexStr);
											}catch(NumberFormatException e){
												throw new AssertException(e);
											}	

											// Counted after entering this Coupling, so only its
											// own NeedState children are numbered.
											int numberOfNeedStates = sxReader.countNodes("NeedState");
											
											for (int needStateIndexTag = 1; needStateIndexTag <= numberOfNeedStates; needStateIndexTag ++) {
												if (sxReader.enter("NeedState", needStateIndexTag)){
													String needStateIndexStr = sxReader.getNodeAttribute("index");
													int needStateIndex;
													try{
														needStateIndex = Integer.parseInt(needStateIndexStr);
													}catch(NumberFormatException e){
														throw new AssertException(e);
													}	
													String needStateType = sxReader.getNodeAttribute("type");
													
													// Each entry records the owning quantity's code, the
													// coupling's index attribute, the NeedState's index
													// and its raw type string.
													NeedStateCoupling couplingInfo = new NeedStateCoupling(quantityCode, couplingIndex, 
																						needStateIndex, needStateType);
													couplingInfo.setCode(couplingCode++);
													couplingsInfo.put(couplingInfo.getCode(), couplingInfo);
													
													sxReader.exit();													
												}
											}
											sxReader.exit();
										}
									}
									sxReader.exit();
								}
								
								// Defaults to an empty string when the quantity has no
								// ExecutionParameters element.
								String quantityExecutionParameters = "";
								if (sxReader.enter("ExecutionParameters")){
									quantityExecutionParameters = sxReader.getNodeValue();
									sxReader.exit();
								}
								
								// The quantity is assembled only after all of its children are
								// read, then appended to the phenomenon in document order.
								Quantity quantity = new Quantity(quantityCode, quantityName);
								quantity.setDescription(quantityDescription);
								quantity.setDocumentation(quantityDocumentation);
								quantity.setDimension(quantityDimension);
								quantity.setDataStruct(quantityDataStruct);
								quantity.setGuiFile(quantityParameterFile);
								quantity.setGuiState(quantityParameterState);
								quantity.setCouplingsInfo(couplingsInfo);
								quantity.setExecutionParameters(quantityExecutionParameters);
								
								phenomenon.addQuantity(quantity);
								
								sxReader.exit();
							}
						}
						sxReader.exit();
					}
					
				} else if (component instanceof Algorithm){					
					Algorithm algorithm = (Algorithm) component;
					// This attribute is a path to a file whose bytes are stored; unlike the
					// documentation path it is read without an empty check.
					String algorithmDescription = sxReader.getNodeAttribute("algorithmDescription");
					
					File algDescFile = new File(algorithmDescription);				
					byte[] algDesc = Util.readFile(algDescFile);
					algorithm.setAlgorithmDescription(algDesc);
					
					
					if (sxReader.enter("States")){
						int numberOfStates = sxReader.countNodes("State");
						
						// States keep document order, while their index attribute is stored
						// separately as listIndex; the type must match an EStructureType constant
						// name exactly.
						List<AlgorithmStates> stateTypes = new LinkedList<AlgorithmStates>();
						
						for (int stateIndexTag = 1; stateIndexTag <= numberOfStates; stateIndexTag ++) {
							if (sxReader.enter("State", stateIndexTag)){
								String stateIndexStr = sxReader.getNodeAttribute("index");	
								int stateIndex;
								try{
									stateIndex = Integer.parseInt(stateIndexStr);
								}catch(NumberFormatException e){
									throw new AssertException(e);
								}	
								String stateTypeStr = sxReader.getNodeAttribute("type");
								EStructureType stateType;
								try{
									stateType = EStructureType.valueOf(stateTypeStr);
								}catch(Exception e){
									throw new AssertException(e);
								}	
								
								// Each state is tagged with the algorithm's code read from the
								// root attributes.
								AlgorithmStates algorithmState = new AlgorithmStates();
								algorithmState.setAlgorithmCode(algorithm.getCode());
								algorithmState.setListIndex(stateIndex);
								algorithmState.setStateType(stateType);
		
								stateTypes.add(algorithmState);
								
								sxReader.exit();			
							}
						}
						// Only set when a States element exists, so an algorithm without one keeps
						// whatever default its class has.
						algorithm.setStateTypes(stateTypes);
						sxReader.exit();
					}
				} else if (component instanceof Method){
					// Replaces the empty type passed to the Method constructor above.
					String methodType = sxReader.getNodeAttribute("type");
					
					Method method = (Method) component;
					method.setType(methodType);
					
				} else if (component instanceof Kernel){
					String descriptionPath = sxReader.getNodeAttribute("descriptionPath");
					// Unlike the other numeric attributes, a numberOfBlocks that does not parse
					// falls back to 0 instead of aborting the read.
					String numberOfBlocksStr = sxReader.getNodeAttribute("numberOfBlocks");
					int numberOfBlocks = 0;
					try{
						numberOfBlocks = Integer.parseInt(numberOfBlocksStr);
					}
					catch(NumberFormatException e){
						numberOfBlocks = 0;
					}	
					
					Kernel kernel = (Kernel) component;
					
					// The kernel description is stored as the bytes of the file named by
					// descriptionPath, not as the path.
					File kernelDescFile = new File(descriptionPath);
					byte[] kernelDesc = Util.readFile(kernelDescFile);
					kernel.setKernelDescription(kernelDesc);
					kernel.setNumberOfBlocks(numberOfBlocks);
				}
			}
			
			return component;
		} catch (FileNotFoundException e) {
			throw new AssertException(e);		
		} catch (ParserConfigurationException e) {
			throw new AssertException(e);		
		} catch (IOException e) {
			throw new AssertException(e);		
		} catch (SAXException e) {
			throw new AssertException(e);		
		} 	
	}

}
