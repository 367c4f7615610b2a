/*
 * Serializes a Component into an XML description file by building an element tree with
 * SimplexWriter2 and saving it under a directory the caller gives. writeComponent first emits the
 * shared Component, Description, optional Documentation, ParametersFile and Details elements. It
 * then adds subtype-specific attributes and children, chosen by instanceof checks for Phenomenon,
 * Algorithm, Method and Kernel. Documentation bytes and algorithm or kernel descriptions are not
 * stored inline: they are written as separate files under the tmp path, and the XML holds only
 * their paths.
 */
package br.upe.dsc.mphyscas.builder.fileManagement;

import br.upe.dsc.calo.simplex.SimplexWriter2;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.algorithm.AlgorithmStates;
import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.coupling.NeedStateCoupling;
import br.upe.dsc.mphyscas.core.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * <p>
 * This class creates a XML file like this:
 * 
 * <pre>
 *   
 *   &lt;Component class="" name="" code="" version="">
 *         &lt;Description>&lt;/Description>
 *         &lt;Documentation>tmp folder path + component name + "_doc.pdf"&lt;/Documentation>
 *         &lt;ParametersFile file="tmp folder path + component name + _gui.xml" state="gui state"/>
 *         &lt;Details permitedDimension="" requiredMethods="" groupPhenomenon="" ...>
 *            &lt;Quantities>
 *              &lt;Quantity code="" name="" dimension="" dataStructure="">
 *                 &lt;Description>&lt;/Description>
 *                 &lt;Documentation>&lt;/Documentation>
 *                 &lt;ParametersFile file="quantity GUI file path" state="gui state"/>
 *                 &lt;CouplingsInfo>
 *                    &lt;Coupling index="">
 *                        &lt;NeedState index="" type=""/>
 *                        ...
 *                    &lt;/Coupling>
 *                    ...
 *                &lt;/CouplingsInfo>
 *                &lt;ExecutionParameters>&lt;/ExecutionParameters>
 *               &lt;/Quantity>
 *            &lt;/Quantities>
 *      ...
 *   &lt;/Component>
 * 
 * </pre>
 * 
 * </p>
 * This XML describes the given component. The details field changes if
 * this component represents, for instance, a phenomenon or method or kernel, or
 * algorithm.
 * 
 */

public class ComponentWrite {
	
	/**
	 * Returns the full path of the saved XML, built as path + "/" + the component identifier +
	 * ".xml"; for example, path "out" and identifier "Heat" give "out/Heat.xml". Failures while
	 * opening or saving that output file are rethrown as AssertException.
	 */
	public String writeComponent(Component component, String path) throws AssertException {
		String tagId;

		final SimplexWriter2 sxWriter = new SimplexWriter2();

		// createDocument must come before every create and appendChild call, because the Component
		// element is hung from the writer's "root" id.
		sxWriter.createDocument();

		// <Component> ///////////////////////////
		HashMap<String, String> buildComponentAttributes = new HashMap<String, String>();
		// The canonical class name records which concrete subtype produced the Details content
		// below.
		buildComponentAttributes.put("class", component.getClass().getCanonicalName());
		buildComponentAttributes.put("name", component.getName());
		buildComponentAttributes.put("code", Integer.toString(component.getCode()));
		buildComponentAttributes.put("version", component.getVersion());
		
		// Elements are addressed by string ids: create registers an element under an id, and
		// appendChild(parentId, childId) links two ids. Because ids are reused later, each element
		// is appended right after it is created.
		tagId = "ComponentTag";
		sxWriter.create(tagId, "Component", buildComponentAttributes);
		// "ComponentTag" is the parent id for Description, Documentation, ParametersFile and
		// Details.
		sxWriter.appendChild("root", tagId);
						
			// <Description> /////////////////////////
			tagId = "DescriptionTag";
			sxWriter.create(tagId, "Description");
			sxWriter.appendText(tagId, component.getDescription());
			sxWriter.appendChild( "ComponentTag", tagId);
			
			// <Documentation> ////////////////////////
			if ( component.getDocumentation() != null ){
				// The Documentation element is left out entirely when there are no documentation
				// bytes. The file name comes from the component name, so "Heat" gives tmp path +
				// "Heat_doc.pdf". The same string is used for the element text and as the write
				// target, so the two must stay identical.
				tagId = "DocumentationTag";
				sxWriter.create(tagId, "Documentation");
				sxWriter.appendText(tagId, Util.getTmpPath()+component.getName()+"_doc.pdf");
				// The bytes go to the file named here, which ComponentRead reads back.
				Util.writeFile(Util.getTmpPath()+component.getName()+"_doc.pdf", component.getDocumentation());
				sxWriter.appendChild( "ComponentTag", tagId);
			}
			
			// <ParametersFile> ///////////////////////////
			HashMap<String, String> parametersFileGuiAtributes = new HashMap<String, String>();
			// ParametersFile is always emitted, but it has no attributes when there is no GUI
			// file; otherwise the path returned by writeGuiFile becomes the file attribute.
			if ( component.getGuiFile() != null ) {
				parametersFileGuiAtributes.put("file", component.writeGuiFile());
				parametersFileGuiAtributes.put("state", component.getGuiState() );
			}
			
			tagId = "ParametersFileTag";
			sxWriter.create(tagId, "ParametersFile", parametersFileGuiAtributes);
			sxWriter.appendChild( "ComponentTag", tagId);
						
			// <Details> ///////////////////////////
			HashMap<String, String> detailsAtributes = new HashMap<String, String>();
			
			// Only the first matching subtype contributes attributes, so a component matching none
			// of the four gets an empty Details element.
			if ( component instanceof Phenomenon ){
				Phenomenon phenomenon = (Phenomenon)component;
				
				detailsAtributes.put(
					"permitedDimension", Integer.toString(phenomenon.getPermitedDimension()) );
				detailsAtributes.put(
					"requiredMethods", phenomenon.getRequiredMethods() );
				detailsAtributes.put(
					"groupPhenomenon", Boolean.toString(phenomenon.isGroupPhenomenon()) );
			}
			else if ( component instanceof Algorithm ) {
				Algorithm algorithm = (Algorithm)component;
				String pathXMLAlgorithm;
				// The algorithmDescription path is recorded even when the description is null; in
				// that case no file is written at that path.
				pathXMLAlgorithm = Util.getTmpPath()+algorithm.getName()+"_desc.xml";
				detailsAtributes.put(
					"algorithmDescription", pathXMLAlgorithm);
				if ( algorithm.getAlgorithmDescription() != null )
					Util.writeFile(pathXMLAlgorithm, algorithm.getAlgorithmDescription());
			}
			
			else if ( component instanceof Method ) {
				Method method = (Method)component;
				detailsAtributes.put("type", method.getType() );
			}
			else if ( component instanceof Kernel ) {
				Kernel kernel = (Kernel)component;
				String pathXMLArchitecture;
				// Same pattern as the algorithm branch: the descriptionPath attribute always
				// points at name + "_desc.xml", but the file exists only if a kernel description
				// was present.
				pathXMLArchitecture = Util.getTmpPath()+kernel.getName()+"_desc.xml";
				detailsAtributes.put(
						"descriptionPath", pathXMLArchitecture);
				if ( kernel.getKernelDescription() != null )
					Util.writeFile(pathXMLArchitecture, kernel.getKernelDescription());
				detailsAtributes.put(
					"numberOfBlocks",
					Integer.toString(kernel.getNumberOfBlocks()) );				
			}
			
			tagId = "DetailsTag";
			sxWriter.create(tagId, "Details", detailsAtributes);
			sxWriter.appendChild( "ComponentTag", tagId);
	
			// Details children follow the same instanceof order; Method and Kernel add none.
			if ( component instanceof Phenomenon ){
				
				Phenomenon phenomenon = (Phenomenon)component;
				
				// <Quantities> ///////////////////////////
				tagId = "QuantitiesTag";
				sxWriter.create(tagId, "Quantities");
				sxWriter.appendChild( "DetailsTag", tagId);
				
				// <Quantity> ///////////////////////////
				for (Quantity quantity : phenomenon.getQuantities().values()){
					
					// Each value in the quantities map gets its own Quantity element, in the map's
					// iteration order.
					HashMap<String, String> quantityAttributes = new HashMap<String, String>();
					quantityAttributes.put(
						"code", Integer.toString(quantity.getCode()) );
					quantityAttributes.put(
						"name", quantity.getName());
					quantityAttributes.put(
						"dimension", Integer.toString(quantity.getDimension()));
					quantityAttributes.put(
						"dataStructure", quantity.getDataStruct().toString());
					
					
					// QuantityTag is rebound on each pass, and all of its children are appended
					// before the next pass, which keeps every child under the quantity currently
					// being written.
					tagId = "QuantityTag";
					sxWriter.create(tagId, "Quantity", quantityAttributes);
					sxWriter.appendChild( "QuantitiesTag", tagId);
					
					// <Description> /////////////////////////
					tagId = "DescriptionTag";
					// DescriptionTag and DocumentationTag are reused here only after the
					// component-level elements with those ids have already been attached.
					sxWriter.create(tagId, "Description");
					sxWriter.appendText(tagId, quantity.getDescription());
					sxWriter.appendChild( "QuantityTag", tagId);
					
					// <Documentation> ////////////////////////
					tagId = "DocumentationTag";
					sxWriter.create(tagId, "Documentation");
					sxWriter.appendText(tagId, quantity.getDocumentation());
					sxWriter.appendChild( "QuantityTag", tagId);
					
					// <ParametersFile> ///////////////////////////
					HashMap<String, String> quantityParametersFileAttributes = new HashMap<String, String>();
					quantityParametersFileAttributes.put("file", quantity.getGuiFile());
					quantityParametersFileAttributes.put("state", quantity.getGuiState());
					// Uses an id separate from the component-level ParametersFileTag, although the
					// element name is the same.
					tagId = "QuantityParametersFileTag";
					sxWriter.create(tagId, "ParametersFile", quantityParametersFileAttributes);
					sxWriter.appendChild( "QuantityTag", tagId);
					
					// <CouplingsInfo> ///////////////////////////
					tagId = "CouplingsInfoTag";
					sxWriter.create(tagId, "CouplingsInfo");
					sxWriter.appendChild( "QuantityTag", tagId);
					
					// Couplings are numbered by position, and index i also selects the list from
					// getCouplingsInfo; two couplings give Coupling elements with index 0 and 1.
					int numberOfCouplings = quantity.getNumCouplingPhenomena();
					for (int i = 0; i < numberOfCouplings; i++) {
						
						// <Coupling> ///////////////////////////
						tagId = "CouplingTag";
						sxWriter.create(tagId, "Coupling");
						sxWriter.setAttribute(
								tagId, "index", Integer.toString(i));
						sxWriter.appendChild( "CouplingsInfoTag", tagId);
						
						// Each NeedState is appended under the CouplingTag created in the same
						// outer pass; a coupling with an empty list yields an empty Coupling
						// element.
						for (NeedStateCoupling stateCoupling : quantity.getCouplingsInfo(i)){
							// <NeedState> ///////////////////////////
							HashMap<String, String> needStateAttribute = new HashMap<String, String>();
							needStateAttribute.put(
									"index",
									Integer.toString(stateCoupling.getStateIndexInCoupling()));
							needStateAttribute.put(
									"type", stateCoupling.getNeedStateType());
							tagId = "NeedStateTag";
							sxWriter.create(tagId, "NeedState", needStateAttribute);
							sxWriter.appendChild( "CouplingTag", tagId);
						}
					}
					
					// <ExecutionParameters> /////////////////////////
					tagId = "ExecutionParametersTag";
					sxWriter.create(tagId, "ExecutionParameters");
					sxWriter.appendText(tagId, quantity.getExecutionParameters());
					sxWriter.appendChild( "QuantityTag", tagId);					
				}
				
			}
			else if ( component instanceof Algorithm ){
				// <States> /////////////////////////////
				Algorithm algorithm = (Algorithm)component;

				tagId = "StatesTag";
				sxWriter.create(tagId, "States");
				sxWriter.appendChild( "DetailsTag", tagId);
				
				for (AlgorithmStates state : algorithm.getStateTypes()){
					// <State> /////////////////////////////
					HashMap<String, String> stateAttribute = new HashMap<String, String>();
					// The index attribute comes from each state's own list index rather than from
					// the loop position.
					stateAttribute.put(
						"index", Integer.toString(state.getListIndex()));
					stateAttribute.put(
						"type", state.getStateType().toString());
					tagId = "StateTag";
					sxWriter.create(tagId, "State", stateAttribute);
					sxWriter.appendChild( "StatesTag", tagId);
				}
				
			}
			else if ( component instanceof Method ){
				
			}
			else if ( component instanceof Kernel ){
				
			}
		
		// Only saving the XML sits inside this try; the earlier writeFile and writer calls are
		// outside it.
		try {
			String pickFileName = component.getComponentIdentifier()+".xml";
			String pathName = path+"/"+pickFileName;
			final FileOutputStream out = new FileOutputStream(new File(pathName));
			
			// The inner finally closes the stream even when saving fails, and the outer catch then
			// wraps that failure.
			try {
				sxWriter.saveToStream( out );
			} finally {
				out.close();
			}
			return pathName;
		} catch (Exception e) {
			throw new AssertException(e);
		}
	}
}
