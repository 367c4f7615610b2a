/*
 * Parses an XML GUI description with JDOM and turns it into component objects. read walks the
 * children of the Components element in document order. For each one it collects default values,
 * states, an optional dependence and a list of constraints, then builds the component that matches
 * the type attribute and installs the constraints on it. readStates parses the same kind of file
 * separately and returns only the values under PossibleStates. The two methods share no state, and
 * each opens the file anew. A missing file and parse or I/O failures surface as
 * GUIGeneratorException, while a missing element or attribute that the code relies on surfaces as
 * an unchecked exception.
 */
package br.upe.dsc.fafr.guiGenerator.builder.fileManagement;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.AComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.CheckComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.FileComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.HorizontalSeparatorComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.PriorityListComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.SelectionComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.TextComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.DependenceConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.FileConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.FilterFileConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.IConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.IntegerConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.MaxValueConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.MinValueConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.NotEmptyConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.NotZeroConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.RealConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.SelectionConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.fafr.guiGenerator.util.EComponentType;
import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Read a file which describes a GUI, creating a list of components.
 * 
 */
public class ImportGUIFile implements IFileManagement {

	/**
	 * @see br.upe.dsc.fafr.guiGenerator.builder.fileManagement.IFileManagement#read(java.lang.String,
	 * br.upe.dsc.fafr.guiGenerator.builder.Builder)
	 */
	@SuppressWarnings("unchecked")
	public List<IComponent> read(String fileName, Builder builder) throws GUIGeneratorException {
		List<IComponent> listComponents = new LinkedList<IComponent>();

		File f = new File(fileName);
		// The existence check runs before any parsing, so a wrong path is reported with the file
		// name in the message.
		if (!f.exists()) {
			throw new GUIGeneratorException("An error occurred when trying to open the GUI description file: "
					+ fileName);
		}

		SAXBuilder sb = new SAXBuilder();
		// Do not resolve external entities or DTDs
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			Document d = sb.build(f);

			Element root = d.getRootElement();
			root.getAttributeValue("version");

			// JDOM's getChild returns null when no Components element exists, and the getChildren
			// call below would then throw a NullPointerException that is not wrapped in
			// GUIGeneratorException.
			Element components = root.getChild("Components");

			List<Element> children = components.getChildren();
			Iterator<Element> iterator = children.iterator();
			while (iterator.hasNext()) {
				IComponent component = null;
				Element componentXML = iterator.next();
				String typeStr = componentXML.getAttributeValue("type");
				// valueOf needs the attribute to match an enum constant name exactly, including
				// case. An unknown type throws IllegalArgumentException, and a non-numeric id
				// makes parseInt throw NumberFormatException; neither is caught here.
				EComponentType type = EComponentType.valueOf(typeStr);
				int id = Integer.parseInt(componentXML.getAttributeValue("id"));
				String name = componentXML.getAttributeValue("name");
				String description = componentXML.getAttributeValue("description");

				// Every child element of DefaultValues adds its value attribute in document order,
				// or null when the attribute is absent. Without DefaultValues the list stays
				// empty.
				List<String> defaultValuesList = new LinkedList<String>();
				Element defaultValueXML = componentXML.getChild("DefaultValues");
				if (defaultValueXML != null) {
					List<Element> childrenDefaulValues = defaultValueXML.getChildren();
					for (Iterator<Element> iteratorDefaultValue = childrenDefaulValues.iterator(); iteratorDefaultValue
							.hasNext();) {
						Element defaultValueElement = iteratorDefaultValue.next();
						String defaultValueStr = defaultValueElement.getAttributeValue("value");
						defaultValuesList.add(defaultValueStr);
					}
				}

				// States are gathered per component the same way, from each child's value
				// attribute in order, and are handed to whichever component is built.
				List<String> statesList = new LinkedList<String>();
				Element stateXML = componentXML.getChild("States");
				if (stateXML != null) {
					List<Element> childrenState = stateXML.getChildren();
					Iterator<Element> iteratorState = childrenState.iterator();
					while (iteratorState.hasNext()) {
						Element stateElement = iteratorState.next();
						String stateStr = stateElement.getAttributeValue("value");
						statesList.add(stateStr);
					}
				}

				// Only the first Dependence child is read. For dependentComponentId="4" and
				// value="true" this yields ComponentData(4) holding ["true"]. DependenceData takes
				// code 4 from it, so this component's dependence points at component 4 and that
				// single value.
				DependenceData dependenceData = null;
				Element dependenceXML = componentXML.getChild("Dependence");
				if (dependenceXML != null) {
					int dependentId = Integer.parseInt(dependenceXML.getAttributeValue("dependentComponentId"));
					String dependentValue = dependenceXML.getAttributeValue("value");
					ComponentData componentData = new ComponentData(dependentId);
					componentData.getData().add(dependentValue);
					dependenceData = new DependenceData(componentData);
				}

				// Constraints are collected before the component exists, because the type is only
				// acted on after all child elements have been read.
				List<IConstraint> constraintList = new LinkedList<IConstraint>();
				Element constraintXML = componentXML.getChild("Constraints");
				if (constraintXML != null) {
					List<Element> childrenConstraint = constraintXML.getChildren();
					Iterator<Element> iteratorConstraint = childrenConstraint.iterator();
					while (iteratorConstraint.hasNext()) {
						Element constraintElement = iteratorConstraint.next();
						String constraintTypeStr = constraintElement.getAttributeValue("type");
						// The tests are separate ifs rather than else-if, and the type string is
						// compared case-insensitively with each enum's toString. A missing type
						// attribute makes the first comparison throw NullPointerException.
						IConstraint constraint = null;
						// ALLOWS_NEGATIVE and ALLOWS_POSITIVE, like any unrecognised type, leave
						// constraint null, so the check at the end of the loop drops them.
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.ALLOWS_NEGATIVE.toString())) {
							// TODO Define the Allows Negative Constraint.
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.ALLOWS_POSITIVE.toString())) {
							// TODO Define the Allows Positive Constraint.
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.DEPENDENCE.toString())) {
							constraint = new DependenceConstraint(builder);
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.FILE.toString())) {
							constraint = new FileConstraint();
						}
						// Extensions come from FilterExtension children and names from Filtername
						// children, each kept in document order. The two arrays may differ in
						// length, since nothing compares them.
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.FILTER_FILE.toString())) {
							List<String> filterExtensionsList = new LinkedList<String>();
							List<Element> filterExtensionElements = constraintElement.getChildren("FilterExtension");
							for (Element element : filterExtensionElements) {
								filterExtensionsList.add(element.getAttributeValue("value"));
							}
							List<String> filterNamesList = new LinkedList<String>();
							List<Element> filterNameElements = constraintElement.getChildren("Filtername");
							for (Element element : filterNameElements) {
								filterNamesList.add(element.getAttributeValue("value"));
							}
							// Sizing the array to the list makes toArray fill it in place rather
							// than allocate a new one.
							String[] filterExtensionsStr = new String[filterExtensionsList.size()];
							filterExtensionsList.toArray(filterExtensionsStr);
							String[] filterNamesStr = new String[filterNamesList.size()];
							filterNamesList.toArray(filterNamesStr);
							constraint = new FilterFileConstraint(filterExtensionsStr, filterNamesStr);
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.INTEGER.toString())) {
							constraint = new IntegerConstraint();
						}
						// Only the first Parameter child supplies the bound, passed on as the raw
						// string, as in the MIN_VALUE branch below. Without one, getChild returns
						// null and the next line throws NullPointerException.
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.MAX_VALUE.toString())) {
							Element parameterElement = constraintElement.getChild("Parameter");
							String parameterStr = parameterElement.getAttributeValue("value");
							constraint = new MaxValueConstraint(parameterStr);
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.MIN_VALUE.toString())) {
							Element parameterElement = constraintElement.getChild("Parameter");
							String parameterStr = parameterElement.getAttributeValue("value");
							constraint = new MinValueConstraint(parameterStr);
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.NOT_EMPTY.toString())) {
							constraint = new NotEmptyConstraint();
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.NOT_ZERO.toString())) {
							constraint = new NotZeroConstraint();
						}
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.REAL.toString())) {
							constraint = new RealConstraint();
						}
						// Every Parameter child becomes one item in order, so Parameters "Select"
						// and "Spatial Discretization" give the array {"Select", "Spatial
						// Discretization"}.
						if (constraintTypeStr.equalsIgnoreCase(EConstraintType.SELECTION.toString())) {
							List<String> itemsList = new LinkedList<String>();
							List<Element> filterExtensionElements = constraintElement.getChildren("Parameter");
							for (Element element : filterExtensionElements) {
								itemsList.add(element.getAttributeValue("value"));
							}
							String[] itemsStr = new String[itemsList.size()];
							itemsList.toArray(itemsStr);
							constraint = new SelectionConstraint(itemsStr);
						}
						if (constraint != null) {
							constraintList.add(constraint);
						}
					}
				}

				// CHECK, FILE, SELECTION and TEXT take only the first default, so a component of
				// those types without DefaultValues makes get(0) throw IndexOutOfBoundsException.
				// Boolean.parseBoolean turns anything but "true" in any case, including null, into
				// false.
				if (type == EComponentType.CHECK) {
					component = new CheckComponent(builder, id, name, description, statesList, dependenceData,
							Boolean.parseBoolean(defaultValuesList.get(0)));
				} else if (type == EComponentType.FILE) {
					component = new FileComponent(builder, id, name, description, statesList, dependenceData,
							defaultValuesList.get(0));
				} else if (type == EComponentType.PRIORITY_LIST) {
					// A priority list is the only type given the whole default list.
					component = new PriorityListComponent(builder, id, name, description, statesList, dependenceData,
							defaultValuesList);
				} else if (type == EComponentType.SELECTION) {
					component = new SelectionComponent(builder, id, name, description, statesList, dependenceData,
							defaultValuesList.get(0));
				} else if (type == EComponentType.SEPARATOR) {
					// A separator takes no name, description, dependence or default, so everything
					// read for those is discarded.
					component = new HorizontalSeparatorComponent(builder, id, statesList);
				} else if (type == EComponentType.TABLE_CHECK) {
					// TODO Define the table check component.
				} else if (type == EComponentType.TEXT) {
					component = new TextComponent(builder, id, name, description, statesList, dependenceData,
							defaultValuesList.get(0));
				}

				// A type that built no component is skipped along with its constraints. The cast
				// requires every built component to extend AComponent. The file's constraints
				// replace those the constructor added, each through addConstraint, so that a
				// selection stores its default once its items are known.
				if (component != null) {
					((AComponent) component).setConstraints(new LinkedList<IConstraint>());
					for (IConstraint constraint : constraintList) {
						((AComponent) component).addConstraint(constraint);
					}
					// Components are appended in the order they appear in the file, which becomes
					// the order of the returned list.
					listComponents.add(component);
				}
			}
		} catch (JDOMException e) {
			// Only the message of the JDOM or I/O exception is carried into GUIGeneratorException;
			// the exception itself is not attached as the cause.
			throw new GUIGeneratorException("An error occurred when trying to open the GUI description file: "
					+ e.getMessage());
		} catch (IOException e) {
			throw new GUIGeneratorException("An error occurred when trying to open the GUI description file: "
					+ e.getMessage());
		}

		return listComponents;
	}

	/**
	 * @see br.upe.dsc.fafr.guiGenerator.builder.fileManagement.IFileManagement#readStates(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public List<String> readStates(String fileName) throws GUIGeneratorException {

		List<String> statesList = new LinkedList<String>();

		File f = new File(fileName);
		if (!f.exists()) {
			// Unlike read, this message and the wrapped failures below do not include the file
			// name.
			throw new GUIGeneratorException("File does not exist.");
		}

		SAXBuilder sb = new SAXBuilder();
		// Do not resolve external entities or DTDs
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			Document d = sb.build(f);

			Element root = d.getRootElement();
			// A file without PossibleStates makes getChild return null, and the getChildren call
			// below then throws NullPointerException.
			Element states = root.getChild("PossibleStates");

			List<Element> children = states.getChildren();
			Iterator<Element> iterator = children.iterator();
			// Each child element of PossibleStates adds its value attribute, or null when it is
			// absent. The children's element names are not checked.
			while (iterator.hasNext()) {
				Element stateXML = iterator.next();
				String stateStr = stateXML.getAttributeValue("value");
				statesList.add(stateStr);
			}
		} catch (JDOMException e) {
			throw new GUIGeneratorException("An error happens when try to open the GUI description file.");
		} catch (IOException e) {
			throw new GUIGeneratorException("An error happens when try to open the GUI description file.");
		}

		return statesList;
	}
}
