/*
 * Saves a Geometry to an XML file and rebuilds a Geometry from such a file, using the
 * SimplexWriter2 and SimplexReader2 helpers. Export builds the tree from the top down: a Geometry
 * element that holds the space and structure dimensions, an Entities section with one list per
 * entity kind, and then a Relations section. Relations records curve endpoints, curve methods with
 * their parameters, surface curves, volume surfaces and component children, all by id. Import
 * walks the same layout in the same order: it first creates every entity and adds it to a new
 * Geometry, then resolves the relation ids against the entities already added. appendParameters
 * and readParameters are the matching writer and reader for a method's parameter list.
 */
package br.upe.dsc.mphyscas.simulator.fileManagement.geometry;

import br.upe.dsc.calo.simplex.SimplexReader2;
import br.upe.dsc.calo.simplex.SimplexWriter2;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Component;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;
import br.upe.dsc.mphyscas.simulator.geometry.Volume;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Holds no fields, so every call builds its own writer or reader and one instance can serve
 * repeated exports and imports.
 */
public class GeometryXMLRepresentation implements IGeometryFileManagement{

	@Override
	public void exportGeometryData(String filePath, Geometry geometry) throws AssertException {
		
		// tagId is an unique tag identifier. Its value must be unique for all tags in the xml file.
		String geometryTagId = "GeometryTag";
		String entitiesTagId = "EntitiesTag";
		String pointsTagId = "PointsTag";
		String curvesTagId = "CurvesTag";
		String surfacesTagId = "SurfacesTag";
		String volumesTagId = "VolumesTag";
		String componentsTagId = "ComponentsTag";
		String relationsTagId = "RelationsTag";
		String curvePointsTagId = "CurvePointsTag";
		String curveMethodsTagId = "CurveMethodsTag";
		String surfaceCurvesTagId = "SurfaceCurvesTag";
		String surfaceMethodsTagId = "SurfaceMethodsTag";
		String volumeSurfacesTagId = "VolumeSurfacesTag";
		String volumeMethodsTag = "VolumeMethodsTag";
		String componentEntitiesTag = "ComponentEntitiesTag";
		
		// createDocument runs before any create or appendChild call; the Geometry element below is
		// appended to the parent id root.
		SimplexWriter2 sxWriter = new SimplexWriter2();
		sxWriter.createDocument();

		// Create <Geometry> tag, with the dimensions set in Preferences, related to <root> tag.
		HashMap<String, String> dimensions = new HashMap<String, String>();
		// Both dimensions go out as decimal strings, so spaceDim 3 becomes "3". Import parses them
		// back only when spaceDim is present.
		dimensions.put("spaceDim", Integer.toString(geometry.getSpaceDim()));
		dimensions.put("structDim", Integer.toString(geometry.getStructDim()));
		// The dimension attributes are written even when the geometry has no elements.
		sxWriter.create(geometryTagId, "Geometry", dimensions);
		sxWriter.appendChild("root", geometryTagId);

		// With no element in the geometry, the <Geometry> tag is saved empty.
		if(geometry.hasElement()){
			// Create <Entities> tag, related to <Geometry> tag.
			sxWriter.create(entitiesTagId, "Entities");
			// Entities is created only when the geometry has elements, and each entity list below
			// is added only when its count is above zero.
			sxWriter.appendChild(geometryTagId, entitiesTagId);
			
			// Create <Points> tag, related to <Entities> tag.
			if(geometry.getPointSize() > 0){
				sxWriter.create(pointsTagId, "Points");
				sxWriter.appendChild(entitiesTagId, pointsTagId);
				
				// Coordinates are written only up to the space dimension. With spaceDim 2, a point
				// with id 4, name A, x 1.5 and y 2.0 gets id="4", name="A", coordX="1.5" and
				// coordY="2.0", and no coordZ. spaceDim 0 writes no coordinates at all.
				for(Point p : geometry.getPoints()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("id", Integer.toString(p.getId()));
					attributes.put("name", p.getName());
					if(geometry.getSpaceDim() >= 1){
						attributes.put("coordX", Float.toString(p.getXCoord()));
					}
					if(geometry.getSpaceDim() >= 2){
						attributes.put("coordY", Float.toString(p.getYCoord()));
					}
					if(geometry.getSpaceDim() >= 3){
						attributes.put("coordZ", Float.toString(p.getZCoord()));
					}
					
					// Each element is created under an id and then appended to its parent by that
					// id, so create comes before appendChild; every element in this method follows
					// the same pairing.
					sxWriter.create("PointTagId", "Point", attributes);
					sxWriter.appendChild(pointsTagId, "PointTagId");
				}
			}

			// Create <Curves> tag, related to <Entities> tag.
			if(geometry.getCurveSize() > 0){
				sxWriter.create(curvesTagId, "Curves");
				sxWriter.appendChild(entitiesTagId, curvesTagId);
				
				for(Curve c : geometry.getCurves()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("id", Integer.toString(c.getId()));
					attributes.put("name", c.getName());
					// The type is written as the enum's string form, and import turns it back with
					// EGeometryType.valueOf, so the string must match a constant name.
					attributes.put("type", c.getType().toString());
					
					sxWriter.create("CurveTagId", "Curve", attributes);
					sxWriter.appendChild(curvesTagId, "CurveTagId");
				}
			}
			
			// Create <Surfaces> tag, related to <Entities> tag.
			if(geometry.getSurfaceSize() > 0){
				sxWriter.create(surfacesTagId, "Surfaces");
				sxWriter.appendChild(entitiesTagId, surfacesTagId);
				
				for(Surface s : geometry.getSurfaces()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("id", Integer.toString(s.getId()));
					attributes.put("name", s.getName());
					
					sxWriter.create("SurfaceTagId", "Surface", attributes);
					sxWriter.appendChild(surfacesTagId, "SurfaceTagId");
				}
			}

			// Create <Volumes> tag, related to <Entities> tag.
			if(geometry.getVolumeSize() > 0){
				sxWriter.create(volumesTagId, "Volumes");
				sxWriter.appendChild(entitiesTagId, volumesTagId);
				
				for(Volume v : geometry.getVolumes()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("id", Integer.toString(v.getId()));
					attributes.put("name", v.getName());
					
					sxWriter.create("VolumeTagId", "Volume", attributes);
					sxWriter.appendChild(volumesTagId, "VolumeTagId");
				}
			}
			
			// Create <Components> tag, related to <Entities> tag.
			if(geometry.getComponentSize() > 0){
				sxWriter.create(componentsTagId, "Components");
				sxWriter.appendChild(entitiesTagId, componentsTagId);
				
				for(Component c : geometry.getComponents()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					// Components carry only an id here; their children are written later under
					// ComponentEntities, once all entity lists exist in the file.
					attributes.put("id", Integer.toString(c.getId()));
					
					sxWriter.create("ComponentTagId", "Component", attributes);
					sxWriter.appendChild(componentsTagId, "ComponentTagId");
				}
			}
			
			// Create <Relations> tag, related to <Geometry> tag.
			sxWriter.create(relationsTagId, "Relations");
			// Relations is appended to Geometry, not to Entities, so it sits as a sibling section
			// that import looks up after leaving Entities.
			sxWriter.appendChild(geometryTagId, relationsTagId);

			// The whole <Relations> content, including surface, volume and component relations, is
			// written only when the geometry has at least one curve or component.
			if(geometry.getCurveSize() > 0 || geometry.getComponentSize() > 0){
				sxWriter.create(curvePointsTagId, "CurvePoints");
				sxWriter.appendChild(relationsTagId, curvePointsTagId);
				
				// Endpoints are stored as id references, so the reader can link them after every
				// point has been created. A null start or end point is written as -1.
				for(Curve c : geometry.getCurves()){
					int startPointId = -1;
					int endPointId = -1;
					
					if(c.getStartPoint() != null){
						startPointId = c.getStartPoint().getId();
					}
					
					if(c.getEndPoint() != null){
						endPointId = c.getEndPoint().getId();
					}
					
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("curveId", Integer.toString(c.getId()));
					attributes.put("startPointId", Integer.toString((startPointId)));
					attributes.put("endPointId", Integer.toString(endPointId));
					
					sxWriter.create("CurvePointTag", "CurvePoint", attributes);
					sxWriter.appendChild(curvePointsTagId, "CurvePointTag");
				}
				
				sxWriter.create(curveMethodsTagId, "CurveMethods");
				sxWriter.appendChild(relationsTagId, curveMethodsTagId);
				
				// Each curve must have a method configuration that holds a method, because its
				// name and code are read here with no null check. The code is what import uses to
				// look the method up again.
				for(Curve c : geometry.getCurves()){
					MethodConfiguration methodConfig = c.getMethodConfiguration();
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("curveId", Integer.toString(c.getId()));
					attributes.put("methodName", methodConfig.getMethod().getName());
					attributes.put("methodCode", Integer.toString(methodConfig.getMethod().getCode()));
					
					sxWriter.create("CurveMethodTag", "CurveMethod", attributes);
					sxWriter.appendChild(curveMethodsTagId, "CurveMethodTag");
					
					// Create <Parameters> tag, related to <CurveMethodTag> tag.
					if(methodConfig.getParametersSize() > 0){
						// Parameters are nested under the CurveMethod element just created. A
						// configuration with no parameters gets no Parameters element, and
						// readParameters turns that absence into an empty map.
						appendParameters(sxWriter, "CurveMethodTag", methodConfig.getDataList().values());
					}
				}
				
				sxWriter.create(surfaceCurvesTagId, "SurfaceCurves");
				sxWriter.appendChild(relationsTagId, surfaceCurvesTagId);

				for(Surface s : geometry.getSurfaces()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("surfaceId", Integer.toString(s.getId()));
					
					sxWriter.create("SurfaceCurveTag", "SurfaceCurve", attributes);
					sxWriter.appendChild(surfaceCurvesTagId, "SurfaceCurveTag");
					
					// A surface's curves are written only as id references, in the order getCurves
					// returns them, nested under that surface's SurfaceCurve element.
					for(Curve c : s.getCurves()){
						HashMap<String, String> curveAttributes = new HashMap<String, String>();
						curveAttributes.put("id", Integer.toString(c.getId()));
						
						sxWriter.create("CurveTag", "Curve", curveAttributes);
						sxWriter.appendChild("SurfaceCurveTag", "CurveTag");
					}
				}
				
				sxWriter.create(surfaceMethodsTagId, "SurfaceMethods");
				sxWriter.appendChild(relationsTagId, surfaceMethodsTagId);
				
				for(Surface s : geometry.getSurfaces()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("surfaceId", Integer.toString(s.getId()));
					
					sxWriter.create("SurfaceMethodTag", "SurfaceMethod", attributes);
					sxWriter.appendChild(surfaceMethodsTagId, "SurfaceMethodTag");
				}
				
				sxWriter.create(volumeSurfacesTagId, "VolumeSurfaces");
				sxWriter.appendChild(relationsTagId, volumeSurfacesTagId);
				
				for(Volume v : geometry.getVolumes()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("volumeId", Integer.toString(v.getId()));
					
					sxWriter.create("VolumeSurfaceTag", "VolumeSurface", attributes);
					sxWriter.appendChild(volumeSurfacesTagId, "VolumeSurfaceTag");
					
					// A volume's surfaces are written as id references under the element named
					// Surface, which import counts inside each VolumeSurface.
					for(Surface s : v.getSurfaces()){
						HashMap<String, String> volSurAttributes = new HashMap<String, String>();
						volSurAttributes.put("id", Integer.toString(s.getId()));
						
						sxWriter.create("VolSurfaceTag", "Surface", volSurAttributes);
						sxWriter.appendChild("VolumeSurfaceTag", "VolSurfaceTag");
					}
				}
				
				sxWriter.create(volumeMethodsTag, "VolumeMethods");
				sxWriter.appendChild(relationsTagId, volumeMethodsTag);

				for(Volume v : geometry.getVolumes()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("volumeId", Integer.toString(v.getId()));
					
					sxWriter.create("VolumeMethodTag", "VolumeMethod", attributes);
					sxWriter.appendChild(volumeMethodsTag, "VolumeMethodTag");
				}

				sxWriter.create(componentEntitiesTag, "ComponentEntities");
				sxWriter.appendChild(relationsTagId, componentEntitiesTag);
				
				// Components are listed again here, with one ComponentEntity per component that
				// holds references to its children.
				for(Component c : geometry.getComponents()){
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("componentId", Integer.toString(c.getId()));
					
					sxWriter.create("ComponentEntityTag", "ComponentEntity", attributes);
					sxWriter.appendChild(componentEntitiesTag, "ComponentEntityTag");
					
					for(IGeometricEntity iEntity : c.getChildren()){
						HashMap<String, String> componentChildAttributes = new HashMap<String, String>();
						// Each child is cast to AGeometricEntity to get its id, so every child of
						// a component has to be an AGeometricEntity or the export throws
						// ClassCastException.
						componentChildAttributes.put("id", Integer.toString(((AGeometricEntity) iEntity).getId()));
						
						sxWriter.create("ComponentChildTag", "Entity", componentChildAttributes);
						sxWriter.appendChild("ComponentEntityTag", "ComponentChildTag");
					}
				}
			}
		}

		// Write and close failures are reported through a dialog and not rethrown, so the method
		// returns normally either way.
		try(FileOutputStream out = new FileOutputStream(new File(filePath))){
			// try-with-resources closes the stream whether or not saving succeeds.
			sxWriter.saveToStream(out);
		}catch (Exception e) {
			Assert.showExceptionDlg("an error occurred when trying to write file", e);
		}		
	}
	
	/**
	 * Writes a Parameters element under parentTagId. It holds one Parameter per ComponentData,
	 * with the component code as parameterId, and one Value child for each string in that data
	 * list. For example, a parameter with code 7 and data ["0.5", "10"] becomes a Parameter with
	 * parameterId="7" that holds two Value elements, value="0.5" and value="10"; readParameters
	 * reads that shape back. parentTagId must name an element created before this call.
	 */
	private void appendParameters(SimplexWriter2 sxWriter, String parentTagId, Collection<ComponentData> parameters) {
		// Create <Parameters> tag, related to <CurveMethod> or <SurfaceMethod> or <VolumeMethod> tag.
		sxWriter.create("ParametersTag", "Parameters");
		sxWriter.appendChild(parentTagId, "ParametersTag");

		for (ComponentData data : parameters) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("parameterId", Integer.toString(data.getComponentCode()));

			// Create <Parameter> tag, related to <Parameters> tag.
			sxWriter.create("ParameterTag", "Parameter", attributes);
			sxWriter.appendChild("ParametersTag", "ParameterTag");

			for (String valueStr : data.getData()) {
				HashMap<String, String> valuesAttributes = new HashMap<String, String>();
				valuesAttributes.put("value", valueStr);

				// Create <Value> tag, related to <Parameter> tag.
				sxWriter.create("ValueTag", "Value", valuesAttributes);
				sxWriter.appendChild("ParameterTag", "ValueTag");
			}
		}
	}
	
	/*
	 * Return hashMap de ComponentData.
	 */
	private HashMap<Integer, ComponentData> readParameters(SimplexReader2 sxReader) {
		// The reader must be on a method element when this is called. It enters Parameters and
		// exits it again, so the reader ends where it started. Without a Parameters child the
		// returned map is empty.
		HashMap<Integer, ComponentData> dataList = new HashMap<Integer, ComponentData>();
		
		// Enter in <Parameters> tag, child of <Method> tag.
		if (sxReader.enter("Parameters")) {

			int countMethodParameters = sxReader.countNodes("Parameter");
			// countNodes gives the number of matching children and enter takes a position starting
			// at 1, so the index runs from 1 up to the count inclusive. Every list in this class
			// is read with the same loop shape.
			for(int methodParametersIndex = 1; methodParametersIndex <= countMethodParameters; methodParametersIndex++) {

				// Enter in <Parameter> tag.
				if(sxReader.enter("Parameter", methodParametersIndex)){
					
					// Get values of attributes of <Parameter> tag.
					String parameterIdStr = sxReader.getNodeAttribute("parameterId");					
		
					// parameterId must be an integer string. Otherwise parseInt throws
					// NumberFormatException, which importGeometryData wraps in an AssertException.
					ComponentData data = new ComponentData(Integer.parseInt(parameterIdStr));
					List<String> dataValueList = new LinkedList<String>();
					
					int countParametersValues = sxReader.countNodes("Value");
					for(int parametersValuesIndex = 1; parametersValuesIndex <= countParametersValues; parametersValuesIndex++) {
						// Enter in <Value> tag.
						if(sxReader.enter("Value", parametersValuesIndex)){
							// Get values of attributes of <Value> tag.
							String valueStr = sxReader.getNodeAttribute("value");
							
							// Values keep their file order in the list, so a parameter written
							// with data ["0.5", "10"] reads back as the same two strings in the
							// same order.
							dataValueList.add(valueStr);
							
							sxReader.exit();
						}
					}
					
					data.setData(dataValueList);
					// The map is keyed by component code, so two Parameter elements with the same
					// parameterId leave only the later one. For example, two entries with id 7
					// keep the second one's values.
					dataList.put(data.getComponentCode(), data);
					
					// Each enter is matched by an exit, so the reader steps back to the parent
					// before the next sibling is entered.
					sxReader.exit();
				}
			}
			sxReader.exit();
			
			return dataList;
		}
		
		return dataList;
	}

	/**
	 * Builds a new Geometry from the file at filePath. Failures from opening, parsing or number
	 * conversion are rethrown as AssertException, and a method code that cannot be resolved also
	 * ends the import with AssertException.
	 */
	@Override
	public Geometry importGeometryData(String filePath) throws AssertException {
		//instatiate a new Geometry for the read information
		Geometry geometry = new Geometry();
		try {
			// Read the file from filePath.
			FileInputStream input = new FileInputStream(filePath);
			SimplexReader2 sxReader = new SimplexReader2(input);
			// load parses the whole file. The check below expects the current tag to be Geometry
			// right after loading.
			sxReader.load();

			// Inside <Geometry> tag
			if (!sxReader.getCurrentTagName().equalsIgnoreCase("Geometry")) {
				throw new AssertException(
						"Error when trying to read the simulator structure file.",
						"The tag <Simulator> does not exist.");
			}
			// A file written without the dimensions leaves them at 0.
			if (!sxReader.getNodeAttribute("spaceDim").equals("")) {
				// structDim is read only when spaceDim is present, and both must then parse as
				// integers.
				geometry.setSpaceDim(Integer.parseInt(sxReader.getNodeAttribute("spaceDim")));
				geometry.setStructDim(Integer.parseInt(sxReader.getNodeAttribute("structDim")));
			}

			// Enter in <Entities> tag
			if (sxReader.enter("Entities")) {
				// Inside <Entities> tag.
				
				// Enter in <Points> tag.
				if (sxReader.enter("Points")) {

					int countPoints = sxReader.countNodes("Point");
					for(int pointsIndex = 1; pointsIndex <= countPoints; pointsIndex++) {
						// Enter in <Point> tag.
						if(sxReader.enter("Point", pointsIndex)){
							// Get values of attributes of <Point> tag.
							String idStr = sxReader.getNodeAttribute("id");
							String nameStr = sxReader.getNodeAttribute("name");
							// The coordinate checks below compare these strings with an empty
							// string, which is how an absent coordX, coordY or coordZ is told
							// apart from one written at export.
							String coordXStr = sxReader.getNodeAttribute("coordX");
							String coordYStr = sxReader.getNodeAttribute("coordY");
							String coordZStr = sxReader.getNodeAttribute("coordZ");
							
							// id must be an integer string, and the point is built with that id so
							// that the relation lookups can find it later.
							Point p = new Point(Integer.parseInt(idStr));
							p.setName(nameStr);
							// Missing coordinates keep the point's default value.
							if(!coordXStr.equals("")){
								p.setXCoord(Float.parseFloat(coordXStr));
							}
							if(!coordYStr.equals("")){
								p.setYCoord(Float.parseFloat(coordYStr));
							}
							if(!coordZStr.equals("")){
								p.setZCoord(Float.parseFloat(coordZStr));
							}
		
							geometry.addGeomEntity(p);
							sxReader.exit();
						}
					}
					sxReader.exit();
				}
	
				// Enter in <Curves> tag.
				if(sxReader.enter("Curves")){

					int countCurves = sxReader.countNodes("Curve");
					for(int curvesIndex = 1; curvesIndex <= countCurves; curvesIndex++) {
						// Enter in <Curve> tag.
						if(sxReader.enter("Curve", curvesIndex)){
							// Get values of attributes of <Curve> tag.
							String idStr = sxReader.getNodeAttribute("id");
							String nameStr = sxReader.getNodeAttribute("name");
							String typeStr = sxReader.getNodeAttribute("type");
							
							Curve c = new Curve(Integer.parseInt(idStr));
							c.setName(nameStr);
							// valueOf needs the exact constant name. An unknown type throws
							// IllegalArgumentException, which is not one of the exceptions wrapped
							// at the end of this method.
							c.setType(EGeometryType.valueOf(typeStr));
							
							geometry.addGeomEntity(c);
							sxReader.exit();	
						}
					}
					sxReader.exit();
				}
				
				// Enter in <Surfaces> tag.
				if(sxReader.enter("Surfaces")){

					int countSurfaces = sxReader.countNodes("Surface");
					for(int surfacesIndex = 1; surfacesIndex <= countSurfaces; surfacesIndex++) {
						// Enter in <Surface> tag.
						if(sxReader.enter("Surface", surfacesIndex)){
							// Get values of attributes of <Surface> tag.
							String idStr = sxReader.getNodeAttribute("id");
							String nameStr = sxReader.getNodeAttribute("name");
							
							Surface s = new Surface(Integer.parseInt(idStr));
							s.setName(nameStr);

							geometry.addGeomEntity(s);
							sxReader.exit();					
						}
					}
					sxReader.exit();
				}
				
				// Enter in <Volumes> tag.
				if(sxReader.enter("Volumes")){

					int countVolumes = sxReader.countNodes("Volume");
					for(int volumesIndex = 1; volumesIndex <= countVolumes; volumesIndex++) {
						// Enter in <Volume> tag.
						if(sxReader.enter("Volume", volumesIndex)){
							// Get values of attributes of <Volume> tag.
							String idStr = sxReader.getNodeAttribute("id");
							String nameStr = sxReader.getNodeAttribute("name");
							
							Volume v = new Volume(Integer.parseInt(idStr));
							v.setName(nameStr);
	
							geometry.addGeomEntity(v);
							sxReader.exit();
						}
					}
					sxReader.exit();
				}
				
				// Enter in <Components> tag.
				if(sxReader.enter("Components")){

					int countComponents = sxReader.countNodes("Component");
					for(int componentsIndex = 1; componentsIndex <= countComponents; componentsIndex++) {
						// Enter in <Component> tag.
						if(sxReader.enter("Component", componentsIndex)){
							// Get values of attributes of <Component> tag.
							String idStr = sxReader.getNodeAttribute("id");
		
							// Components are created empty here; their children are attached under
							// ComponentEntities once every other entity exists.
							Component c = new Component(Integer.parseInt(idStr));
							
							geometry.addGeomEntity(c);
							sxReader.exit();
						}
					}
					sxReader.exit();
				}
				// Leaving Entities puts the reader back on Geometry, where Relations is looked up
				// next.
				sxReader.exit();
			}
	
			// Enter in <Relations> tag.
			if(sxReader.enter("Relations")){

				// Enter in <CurvePoints> tag.
				if(sxReader.enter("CurvePoints")){

					int countCurvePoints = sxReader.countNodes("CurvePoint");
					for(int curvePointsIndex = 1; curvePointsIndex <= countCurvePoints; curvePointsIndex++) {
						// Enter in <CurvePoint> tag.
						if(sxReader.enter("CurvePoint", curvePointsIndex)){

							// Get values of attributes of <CurvePoint> tag.
							String curveIdStr = sxReader.getNodeAttribute("curveId");
							
							Curve c = geometry.getCurve(Integer.parseInt(curveIdStr));
							// A CurvePoint whose curveId names no curve is skipped. Otherwise both
							// endpoint ids, including the -1 that export writes for a missing
							// endpoint, are looked up among the points read above, and the results
							// are set as they are.
							if(c != null){
								String startPointIdStr = sxReader.getNodeAttribute("startPointId");
								String endPointIdStr = sxReader.getNodeAttribute("endPointId");
		
								c.setStartPoint(geometry.getPoint(Integer.parseInt(startPointIdStr)));
								c.setEndPoint(geometry.getPoint(Integer.parseInt(endPointIdStr)));
							}
							sxReader.exit();
						}
					}
					sxReader.exit();
				}

				// Enter in <CurveMethods> tag.
				if(sxReader.enter("CurveMethods")){

					int countCurveMethods = sxReader.countNodes("CurveMethod");
					for(int curveMethodsIndex = 1; curveMethodsIndex <= countCurveMethods; curveMethodsIndex++) {
						// Enter in <CurveMethod> tag.
						if(sxReader.enter("CurveMethod", curveMethodsIndex)){
							// Get values of attributes of <CurveMethod> tag.
							String curveIdStr = sxReader.getNodeAttribute("curveId");
							Curve c = geometry.getCurve(Integer.parseInt(curveIdStr));
							
							String methodCodeStr = sxReader.getNodeAttribute("methodCode");
							int methodCode = Integer.parseInt(methodCodeStr);

							// The method comes from the BuilderData registry by its stored code.
							// The methodName attribute written at export is not read back.
							Method method = BuilderData.getInstance().getMethod(methodCode);
							if (method == null) {
								throw new AssertException("Error in the file read.", "Wrong method code for the curve "+ c.getId());
							}
							
							// A registry method whose own code differs from the requested code
							// also ends the import.
							if(method.getCode() != Integer.parseInt(methodCodeStr)){
								throw new AssertException("Error in the file read.", "Wrong method code for the curve "+ c.getId());								
							}
							
							MethodConfiguration methodConfig = new MethodConfiguration(method);
							
							// readParameters runs while the reader is on this CurveMethod element,
							// which is where appendParameters put the Parameters child.
							HashMap<Integer, ComponentData> dataList = readParameters(sxReader);
							
							// The parameter map replaces the configuration's data list before the
							// configuration is attached to the curve.
							methodConfig.setDataList(dataList);
							c.setMethod(methodConfig);
							sxReader.exit();							
						}
					}
					sxReader.exit();
				}

				// Enter in <SurfaceCurves> tag.
				if(sxReader.enter("SurfaceCurves")){

					int countSurfaceCurves = sxReader.countNodes("SurfaceCurve");
					for(int surfaceCurvesIndex = 1; surfaceCurvesIndex <= countSurfaceCurves; surfaceCurvesIndex++) {
						// Enter in <SurfaceCurve> tag.
						if(sxReader.enter("SurfaceCurve", surfaceCurvesIndex)){
							// Get values of attributes of <SurfaceCurve> tag.
							String surfaceIdStr = sxReader.getNodeAttribute("surfaceId");
							Surface s = geometry.getSurface(Integer.parseInt(surfaceIdStr));

							// Curve is counted inside the current SurfaceCurve element, so these
							// are the surface's curve references and not the Curves entity list
							// read earlier.
							int countCurves = sxReader.countNodes("Curve");
							for(int curvesIndex = 1; curvesIndex <= countCurves; curvesIndex++) {
								// Enter in <Curve> tag
								if(sxReader.enter("Curve", curvesIndex)){
									// Get values of attributes of <Curve> tag.
									String curveIdStr = sxReader.getNodeAttribute("id");
									Curve c = geometry.getCurve(Integer.parseInt(curveIdStr));
									s.addCurve(c);
									sxReader.exit();
								}
							}
							sxReader.exit();					
						}
					}
					sxReader.exit();
				}
				
				// Enter in <SurfaceMethods> tag.
				if(sxReader.enter("SurfaceMethods")){

					int countSurfaceMethods = sxReader.countNodes("SurfaceMethod");
					for(int surfaceMethodsIndex = 1; surfaceMethodsIndex <= countSurfaceMethods; surfaceMethodsIndex++) {
						// Enter in <SurfaceMethod> tag.
						if(sxReader.enter("SurfaceMethod", surfaceMethodsIndex)){
							sxReader.exit();
						}
					}
					sxReader.exit();
				}
				
				// Enter in <VolumeSurfaces> tag.
				if(sxReader.enter("VolumeSurfaces")){

					int countVolumeSurfaces = sxReader.countNodes("VolumeSurface");
					for(int volumeSurfacesIndex = 1; volumeSurfacesIndex <= countVolumeSurfaces; volumeSurfacesIndex++) {
						// Enter in <VolumeSurface> tag.
						if(sxReader.enter("VolumeSurface", volumeSurfacesIndex)){
							// Get values of attributes of <VolumeSurface> tag.
							String volumeIdStr = sxReader.getNodeAttribute("volumeId");
							Volume v = geometry.getVolume(Integer.parseInt(volumeIdStr));

							// Surface is counted inside the current VolumeSurface, so only this
							// volume's surface references are read.
							int countSurfaces = sxReader.countNodes("Surface");
							for(int surfacesIndex = 1; surfacesIndex <= countSurfaces; surfacesIndex++) {
								// Enter in <Surface> tag
								if(sxReader.enter("Surface", surfacesIndex)){
									// Get values of attributes of <Surface> tag.
									String surfaceIdStr = sxReader.getNodeAttribute("id");
									Surface s = geometry.getSurface(Integer.parseInt(surfaceIdStr));
									v.addSurface(s);
									sxReader.exit();
								}
							}
							sxReader.exit();					
						}
					}
					sxReader.exit();
				}
				
				// Enter in <VolumeMethods> tag.
				if(sxReader.enter("VolumeMethods")){

					int countVolumeMethods = sxReader.countNodes("VolumeMethod");
					for(int volumeMethodsIndex = 1; volumeMethodsIndex <= countVolumeMethods; volumeMethodsIndex++) {
						// Enter in <VolumeMethod> tag.
						if(sxReader.enter("VolumeMethod", volumeMethodsIndex)){
							sxReader.exit();
						}
					}
					sxReader.exit();
				}
	
				// Enter in <ComponentEntities> tag.
				if(sxReader.enter("ComponentEntities")){

					int countComponentEntities = sxReader.countNodes("ComponentEntity");
					for(int componentEntitiesIndex = 1; componentEntitiesIndex <= countComponentEntities; componentEntitiesIndex++) {
						// Enter in <ComponentEntity> tag.
						if(sxReader.enter("ComponentEntity", componentEntitiesIndex)){
							// Get values of attributes of <ComponentEntity> tag.
							String componentIdStr = sxReader.getNodeAttribute("componentId");
							Component c = geometry.getComponent(Integer.parseInt(componentIdStr));
		
							int countEntities = sxReader.countNodes("Entity");
							for(int entitiesIndex = 1; entitiesIndex <= countEntities; entitiesIndex++) {
								// Enter in <Entity> tag
								if(sxReader.enter("Entity", entitiesIndex)){
									// Get values of attributes of <Entity> tag.
									String childIdStr = sxReader.getNodeAttribute("id");
									// Child ids are resolved with getElement rather than a lookup
									// for one kind, because export writes children of every kind
									// under the same Entity tag.
									IGeometricEntity child = geometry.getElement(Integer.parseInt(childIdStr));
									c.addChild(child);
									sxReader.exit();
								}
							}
							sxReader.exit();						
						}
					}
					sxReader.exit();
				}
				// Leaving Relations returns the reader to the Geometry element.
				sxReader.exit();
			}			
			// Runs after every entity and relation is in place and before the geometry is
			// returned.
			geometry.updateGeomEntityID();
		}catch (FileNotFoundException e) {
			// Each caught failure is wrapped with its cause in AssertException, so callers handle
			// a single exception type.
			throw new AssertException(e);
		} catch (NumberFormatException e) {
			throw new AssertException(e);
		} catch (ParserConfigurationException e) {
			throw new AssertException(e);
		} catch (IOException e) {
			throw new AssertException(e);
		} catch (SAXException e) {
			throw new AssertException(e);
		}
		return geometry;
	}
}
