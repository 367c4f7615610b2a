/*
 * Rebuilds a simulator structure from a zipped project file. The archive is unpacked into the
 * installation directory, and its structure entry is walked with a SimplexReader2 cursor that
 * enters child nodes and exits back out. Order matters: repository components are fetched first,
 * then their instances become phenomenon, algorithm and kernel data, and only then do the kernel,
 * block, group, phenomenon and object sections complete those data by id or code. Links between
 * blocks, groups, global states and phenomena are kept as id lists while reading and resolved at
 * the end, once every referenced item is in the structure.
 */
package br.upe.dsc.mphyscas.core.fileManagement;

import br.upe.dsc.calo.simplex.INodeIterator;
import br.upe.dsc.calo.simplex.SimplexReader2;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantityData;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.OperatorTask;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.group.task.SolverTask;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.operation.BlasOperation;
import br.upe.dsc.mphyscas.core.operation.BlasOperationsFactory;
import br.upe.dsc.mphyscas.core.operation.EBlasType;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.state.StateSubType;
import br.upe.dsc.mphyscas.core.state.StateType;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.vectorField.VectorField;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.RepositoryConnection;
import br.upe.dsc.mphyscas.repository.util.localData.LocalDataRepositorySearch;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * SimulatorReader. This class allows the compacted reading of the *.sx file, containing the information of
 * the current project.
 */
public class SimulatorReader {

	/**
	 * Reads the *.sx file returning a {@link SimulatorStructure}
	 * 
	 * @param file
	 *            The simulator file to be read.
	 * @return Returns the imported and loaded simulator structure.
	 * @throws AssertException
	 *             Thrown when any of the readers throws the exception.
	 */
	public SimulatorStructure readSimulatorFile(String file) throws AssertException {
		// Every entry of the archive is unpacked before anything is parsed; the name returned is
		// resolved below against the same installation path the entries were written under.
		String simulatorFile = extractZipFile(file);

		// A null result means the archive had no structure entry.
		if (simulatorFile == null) {
			throw new AssertException("Error occur when try to open the file.", "Does not find the Simulator File.");
		}

		// Filled in place by every section below and by the anonymous iterators that capture it;
		// it is returned only when no exception leaves the method.
		SimulatorStructure structure = new SimulatorStructure();

		// The checked parser and I/O failures raised in this block are all rethrown as
		// AssertException by the catch clauses at its end, so callers handle one exception type.
		try {
			FileInputStream input;
			// Reads the extracted copy of the structure entry, not the archive itself.
			input = new FileInputStream(Util.getInstallationPath() + "/" + simulatorFile);

			SimplexReader2 sxReader = new SimplexReader2(input);
			// After load the cursor's current node is expected to be the document root, which must
			// be named Simulator, ignoring case, or reading stops with an AssertException.
			sxReader.load();

			if (!sxReader.getCurrentTagName().equalsIgnoreCase("Simulator")) {
				throw new AssertException("Error when trying to read the simulator structure file.",
						"The tag <" + "Simulator" + "> does not exist.");
			}

			// Version and target platform are root attributes, stored as read with no check.
			String version = sxReader.getNodeAttribute("version");
			structure.setVersion(version);

			String platform = sxReader.getNodeAttribute("platform");
			structure.setTargetPlatform(platform);

			// Each successful enter moves the cursor into that child, so it needs a matching exit
			// before a sibling is looked up; Properties is left only after its three optional
			// children are read.
			if (sxReader.enter("Properties")) {
				String name = sxReader.getNodeAttribute("name");
				structure.setName(name);
				if (sxReader.enter("Responsible")) {
					String responsible = sxReader.getNodeAttribute("name");
					String responsibleEmail = sxReader.getNodeAttribute("email");
					// The exit comes before the setters so the cursor is back on Properties when
					// Description is looked up.
					sxReader.exit();

					structure.setResponsible(responsible);
					structure.setResponsibleEmail(responsibleEmail);
				}
				if (sxReader.enter("Description")) {
					String description = sxReader.getNodeValue();
					sxReader.exit();
					structure.setDescription(description);
				}
				if (sxReader.enter("Documentation")) {
					String documentation = sxReader.getNodeValue();
					sxReader.exit();
					structure.setDocumentation(documentation);
				}

				sxReader.exit();
			}

			// The repository path is both stored in the structure and used to build the search
			// connection that loads each listed component.
			if (sxReader.enter("LocalRepository")) {
				String repositoryPath = sxReader.getNodeAttribute("path");
				structure.setLocalRepositoryPath(repositoryPath);

				RepositoryConnection repositoryConnection = new RepositoryConnection(
						new LocalDataRepositorySearch(repositoryPath));

				// Nodes are addressed by 1-based position, so this loop, like every repeated child
				// below, runs from 1 to the count inclusive.
				int componentCount = sxReader.countNodes("Component");
				// Read list of components
				for (int i = 1; i <= componentCount; i++) {
					// When enter fails the node is skipped, and no exit is due for it.
					if (sxReader.enter("Component", i)) {

						String componentClass = sxReader.getNodeAttribute("class");
						String componentCode = sxReader.getNodeAttribute("code");
						String componentVersion = sxReader.getNodeAttribute(i, "version");

						// Set types
						List<String> objectTypes = new LinkedList<String>();
						objectTypes.add(componentClass);

						// Two filters, numbered 0 and 1, both on the component's class, narrow the
						// search to the code and version written for it.
						List<Filter> filtersList = new LinkedList<Filter>();

						// Set code
						Filter filterCode = new Filter(0);
						filterCode.setType(componentClass);
						filterCode.setField("code");
						filterCode.setKeyWord(componentCode);

						// Set version
						Filter filterVersion = new Filter(1);
						filterVersion.setType(componentClass);
						filterVersion.setField("version");
						filterVersion.setKeyWord(componentVersion);

						filtersList.add(filterCode);
						filtersList.add(filterVersion);

						List<Object> searchRepositoryResult = repositoryConnection.searchRepository(objectTypes,
								filtersList);

						// Each result is cast to Component and added; a search with no results
						// adds nothing, and the instance section below then looks up these
						// components by class and code.
						for (Object result : searchRepositoryResult) {
							structure.addComponent((Component) result);
						}

						sxReader.exit();
					}
				}
				sxReader.exit();
			}

			// Must come after LocalRepository, since each instance looks up its component, already
			// added to the structure, by class and numeric code.
			if (sxReader.enter("localRepositoryInstance")) {
				int componentCount = sxReader.countNodes("Component");

				for (int i = 1; i <= componentCount; i++) {
					if (sxReader.enter("Component", i)) {
						String componentClass = sxReader.getNodeAttribute("class");
						String componentCodeStr = sxReader.getNodeAttribute("code");

						int componentCode;

						try {
							// A non-numeric code is rethrown as AssertException carrying the parse
							// error, as are the instance and parameter ids below.
							componentCode = Integer.parseInt(componentCodeStr);
						} catch (NumberFormatException e) {
							throw new AssertException(e);
						}

						Component component = structure.getComponent(componentClass, componentCode);

						// Instances belong to the component just looked up; each one becomes
						// phenomenon, algorithm or kernel data in addComponentInstance.
						int instanceCount = sxReader.countNodes("Instance");

						// Read instances of the component
						for (int i2 = 1; i2 <= instanceCount; i2++) {
							if (sxReader.enter("Instance", i2)) {
								int instanceId;
								String instanceIdStr = sxReader.getNodeAttribute("id");

								try {
									instanceId = Integer.parseInt(instanceIdStr);
								} catch (NumberFormatException e) {
									throw new AssertException(e);
								}

								// Description and suffix stay null when their nodes are absent and
								// are passed on as null.
								String description = null;

								String suffix = null;

								if (sxReader.enter("Description")) {
									description = sxReader.getNodeValue();
									sxReader.exit();
								}

								// Parameters are keyed by their id attribute, so a repeated id
								// keeps only the last parameter read.
								Map<Integer, ComponentData> parameters = new HashMap<Integer, ComponentData>();
								if (sxReader.enter("Parameters")) {
									int parametersCount = sxReader.countNodes("Parameter");

									for (int i3 = 1; i3 <= parametersCount; i3++) {
										if (sxReader.enter("Parameter", i3)) {
											int id;
											String idStr = sxReader.getNodeAttribute("id");

											try {
												id = Integer.parseInt(idStr);
											} catch (NumberFormatException e) {
												throw new AssertException(e);
											}

											// A parameter may carry several values; they are kept
											// in document order.
											List<String> data = new LinkedList<String>();

											int valueCount = sxReader.countNodes("Value");

											for (int i4 = 1; i4 <= valueCount; i4++) {
												if (sxReader.enter("Value", i4)) {
													String value = sxReader.getNodeAttribute("value");
													data.add(value);
													sxReader.exit();
												}
											}

											// A parameter with id -1 carries the instance suffix
											// in its first Value. If it has no Value children,
											// data.get(0) throws IndexOutOfBoundsException. The -1
											// and -2 parameters are not the component's own and stay
											// out of the parameter map.
											if (id == -1) {
												suffix = data.get(0);
											} else if (id == -2) {
												@SuppressWarnings("unused")
												Integer blockId = Integer.parseInt(data.get(0));
											} else {
												ComponentData componentData = new ComponentData(id);
												componentData.setData(data);

												parameters.put(id, componentData);
											}

											sxReader.exit();
										}
									}
									sxReader.exit();
								}

								// Called once the parameters are complete, so the data is created
								// with its full parameter map; for a kernel this also reads the
								// kernel algorithm description.
								addComponentInstance(structure, component, instanceId, description, suffix, parameters);
								sxReader.exit();
							}
						}
						sxReader.exit();
					}
				}
				sxReader.exit();
			}

			// Only ids are stored while reading. Blocks, groups, global states and phenomena are
			// linked once all of them exist in the structure, at the end of the method. The keys
			// are block ids for the first two maps and group ids for the third.
			Map<Integer, List<Integer>> blockGlobalStates = new HashMap<Integer, List<Integer>>(0);
			Map<Integer, List<Integer>> blockGroups = new HashMap<Integer, List<Integer>>(0);
			Map<Integer, List<Integer>> groupPhenomena = new HashMap<Integer, List<Integer>>(0);

			// -----------------------------------------
			// Kernel part of the file
			// -----------------------------------------
			if (sxReader.enter("Kernel")) {
				// KERNEL ATTRIBUTES
				String kernelName = sxReader.getNodeAttribute("name");
				// Kernel attributes are held in locals and applied only when a KernelAlgth child
				// exists; the four attributes read without assignment are not stored.
				String kernelDescription = sxReader.getNodeAttribute("description");
				String kernelVersion = sxReader.getNodeAttribute("version");
				sxReader.getNodeAttribute("documentation");
				sxReader.getNodeAttribute("guiFile");
				sxReader.getNodeAttribute("headerFile");
				sxReader.getNodeAttribute("sourceFile");
				String kernelHowInst = sxReader.getNodeAttribute("howInstantiate");

				// Kernel System Data
				Map<String, String> exposedSDMap = new HashMap<String, String>(0);
				Map<String, String> requiredSDMap = new HashMap<String, String>(0);
				// Both maps go from a def name to its krnlIndex text; a def listed twice keeps the
				// last index read.
				if (sxReader.enter("krnlSystData")) {
					int kernelExposedSDCount = sxReader.countNodes("exposedDt");
					for (int i2 = 1; i2 <= kernelExposedSDCount; i2++) {
						if (sxReader.enter("exposedDt", i2)) {
							String kernelExposedSDDef = sxReader.getNodeAttribute("def");
							String kernelExposedSDIndex = sxReader.getNodeAttribute("krnlIndex");

							exposedSDMap.put(kernelExposedSDDef, kernelExposedSDIndex);
							sxReader.exit();
						}
					}

					int kernelRequiredSDCount = sxReader.countNodes("requiredDt");
					for (int i2 = 1; i2 <= kernelRequiredSDCount; i2++) {
						if (sxReader.enter("requiredDt", i2)) {
							String kernelRequiredSDDef = sxReader.getNodeAttribute("def");
							String kernelRequiredSDIndex = sxReader.getNodeAttribute("krnlIndex");

							requiredSDMap.put(kernelRequiredSDDef, kernelRequiredSDIndex);
							sxReader.exit();
						}
					}
					sxReader.exit();
				}

				// KERNEL'S BLOCK
				int kernelBlockCount = sxReader.countNodes("Block");
				// Creates the list of blocks for the current kernel
				List<Integer> kernelBlocks = new LinkedList<Integer>();
				for (int i2 = 1; i2 <= kernelBlockCount; i2++) {
					if (sxReader.enter("Block", i2)) {
						// A non-numeric block id throws NumberFormatException directly, unlike the
						// instance ids above, which are wrapped.
						int blockId = Integer.parseInt(sxReader.getNodeAttribute("id"));
						kernelBlocks.add(blockId);

						sxReader.exit();
					}
				}

				// Stays -1 when the kernel has no KernelAlgth child.
				int kernelCode = -1;
				// KERNEL'S ALGORITHM
				if (sxReader.enter("KernelAlgth")) {
					// structure.getKernelData() must already be set, by the kernel instance read
					// through addComponentInstance, since its kernel is dereferenced at once.
					kernelCode = Integer.parseInt(sxReader.getNodeAttribute("code"));
					// The kernel data read from the kernel's instance (localRepositoryInstance), with
					// the repository kernel and its description, gets the rest of its data here.
					KernelData kernelData = structure.getKernelData();
					// This string is built before setName below. It therefore uses code 0 and the
					// name of the repository kernel, not kernelName.
					String kernelDataStr = Util.createStringFromNameAndCode(0, kernelData.getKernel().getName());

					// From here on the repository kernel object carries the name, description,
					// version and instantiation mode written in the file.
					kernelData.getKernel().setName(kernelName);
					kernelData.getKernel().setDescription(kernelDescription);
					kernelData.getKernel().setVersion(kernelVersion);
					kernelData.getKernel().setHowInstantiate(kernelHowInst);

					// Parameters
					int kernelParCount = sxReader.countNodes("sysPar");
					Map<Integer, ComponentData> parameters = new HashMap<Integer, ComponentData>(0);
					for (int i2 = 1; i2 <= kernelParCount; i2++) {
						if (sxReader.enter("sysPar", i2)) {
							String value = sxReader.getNodeAttribute("value");

							// Kernel system parameters have no id attribute. They are keyed by
							// the component code their def carries ("param_<code>").
							int code = Integer.parseInt(sxReader.getNodeAttribute("def").substring("param_".length()));
							// Example: a def of "param_12" leaves "12" after the prefix, so the
							// entry is keyed 12 and holds the one value of that node.
							ComponentData cd = new ComponentData(code);
							List<String> data = new LinkedList<String>();
							data.add(value);
							cd.setData(data);
							parameters.put(code, cd);

							sxReader.exit();
						}
					}
					// Replaces the parameter map the kernel instance was created with in
					// addComponentInstance.
					kernelData.setListComponentData(parameters);

					// Local / Global system of data
					int localGlobalSDCount = sxReader.countNodes("localGlobalExposedDt");

					for (int i2 = 1; i2 <= localGlobalSDCount; i2++) {
						if (sxReader.enter("localGlobalExposedDt", i2)) {
							String def = sxReader.getNodeAttribute("def");

							// Each listed def is recorded as exposed by the kernel, with
							// kernelDataStr as its provider label.
							structure.getExposedSystemData().put(def, kernelDataStr);
							sxReader.exit();
						}
					}

					// The kernel's exposed and required system data (krnlSystData), in the order of
					// their krnlIndex: the exposed first, then the required.
					for (int i2 = 0; i2 < exposedSDMap.size() + requiredSDMap.size(); i2++) {
						for (String def : exposedSDMap.keySet()) {
							if (exposedSDMap.get(def).equals(Integer.toString(i2))) {
								kernelData.getExposedSystemDataParameters().add(def);
							}
						}
						for (String def : requiredSDMap.keySet()) {
							if (requiredSDMap.get(def).equals(Integer.toString(i2))) {
								kernelData.getRequiredSystemDataParameters().add(def);
							}
						}
					}

					// Stores back the object read from the structure above, now completed.
					structure.setKernelData(kernelData);

					sxReader.exit();
				}
				sxReader.exit();
			}
			// -----------------------------------------
			// End of kernel part
			// -----------------------------------------

			// Each algorithm data gets its map of algorithm tasks related to groups and group
			// tasks, read from its localGlobalGrpTsk nodes.
			Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> groupTasksPerAlgorithmTask = new HashMap<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>>(0);

			// Blocks are read after the kernel because each algorithm's kernel task is looked up
			// among the kernel's tasks.
			int blockCount = sxReader.countNodes("Block");
			for (int i = 1; i <= blockCount; i++) {
				if (sxReader.enter("Block", i)) {

					// This id keys blockGroups and blockGlobalStates and is what the final linking
					// step passes to getBlock.
					int blockId = Integer.parseInt(sxReader.getNodeAttribute("id"));
					String blockName = sxReader.getNodeAttribute("name");
					String blockDescription = sxReader.getNodeAttribute("description");

					Block block = new Block(blockId, blockName);
					block.setDescription(blockDescription);

					// Label used as the provider of the block's exposed system data in the
					// structure's exposed map.
					String blockStr = Util.createStringFromNameAndCode(blockId, blockName);

					if (sxReader.enter("blkSystDt")) {
						int blockExposedSDCount = sxReader.countNodes("exposedDt");
						for (int i2 = 1; i2 <= blockExposedSDCount; i2++) {
							if (sxReader.enter("exposedDt", i2)) {
								// Labels stored in the block and used as keys of the structure's
								// exposed map go through systemDataString, so they take the form
								// the kernel's system data gives them.
								String blockExposedSDDef = systemDataString(structure, sxReader.getNodeAttribute("def"));
								int blockExposedSDIndex = Integer.parseInt(sxReader.getNodeAttribute("blkIndex"));

								// List.add with an index inserts at that position and throws
								// IndexOutOfBoundsException when the index exceeds the current
								// size, so blkIndex values must arrive in an order the list can
								// hold, for example ascending.
								block.getExposedSystemData().add(blockExposedSDIndex, blockExposedSDDef);
								// A def exposed by several providers keeps the last one put.
								structure.getExposedSystemData().put(blockExposedSDDef, blockStr);
								sxReader.exit();
							}
						}

						int blockRequiredSDCount = sxReader.countNodes("requiredDt");
						for (int i2 = 1; i2 <= blockRequiredSDCount; i2++) {
							if (sxReader.enter("requiredDt", i2)) {
								String blockRequiredSDDef = systemDataString(structure, sxReader.getNodeAttribute("def"));
								// Example: with two exposed items already added, a required
								// blkIndex of 2 lands at position 0 of the required list.
								int blockRequiredSDIndex = Integer.parseInt(sxReader.getNodeAttribute("blkIndex"));

								// blkIndex continues after the exposed data's indices.
								block.getRequiredSystemData().add(blockRequiredSDIndex - block.getExposedSystemData().size(), blockRequiredSDDef);
								sxReader.exit();
							}
						}
						sxReader.exit();
					}

					// Only group ids are kept here; the Group objects are read later and attached
					// to this block at the end.
					int blockGroupCount = sxReader.countNodes("Group");

					List<Integer> blockGroupsList = new LinkedList<Integer>();

					for (int i2 = 1; i2 <= blockGroupCount; i2++) {
						if (sxReader.enter("Group", i2)) {
							int groupId = Integer.parseInt(sxReader.getNodeAttribute("id"));
							blockGroupsList.add(groupId);
							sxReader.exit();
						}
					}

					blockGroups.put(blockId, blockGroupsList);

					int blockGlobalStatesCount = sxReader.countNodes("glbSts");

					List<Integer> blockGlobalStatesList = new LinkedList<Integer>();

					for (int i2 = 1; i2 <= blockGlobalStatesCount; i2++) {
						if (sxReader.enter("glbSts", i2)) {

							int globalStateId = Integer.parseInt(sxReader.getNodeAttribute("id"));
							blockGlobalStatesList.add(globalStateId);
							sxReader.exit();
						}
					}
					// Global state ids per block; the states themselves are created in the group
					// section and attached afterwards.
					blockGlobalStates.put(blockId, blockGlobalStatesList);

					int blockAlgorithmCount = sxReader.countNodes("blkAlgth");
					List<AlgorithmData> blockAlgorithmsData = new LinkedList<AlgorithmData>();

					for (int i2 = 1; i2 <= blockAlgorithmCount; i2++) {
						if (sxReader.enter("blkAlgth", i2)) {
							int id = Integer.parseInt(sxReader.getNodeAttribute("id"));

							// The algorithm data read from its instance (localRepositoryInstance),
							// with the repository algorithm and its parameters by id, gets the
							// rest of its data here: its kernel task, found by tag among the
							// kernel's tasks, and its system data lists.
							AlgorithmData algorithmData = structure.getAlgorithmData(id);
							// A tag found nowhere in the kernel's task tree sets a null kernel
							// task.
							algorithmData.setKernelTask(getKernelTask(structure.getKernelData().getKernelTasks(),
									sxReader.getNodeAttribute("kernelTask")));
							// Fresh lists replace any system data lists the instance carried, so
							// only the localGlobal entries below fill them.
							algorithmData.setExposedSystemData(new LinkedList<String>());
							algorithmData.setRequiredSystemData(new LinkedList<String>());
							blockAlgorithmsData.add(algorithmData);
							// Each algorithm data starts with its own empty task map, keyed in the
							// outer map by the AlgorithmData object itself.
							groupTasksPerAlgorithmTask.put(algorithmData, new HashMap<AlgorithmTask, Map<Integer, Integer>>(0));

							int algorithmParametersCount = sxReader.countNodes("algthPar");

							Map<Integer, ComponentData> parameters = new HashMap<Integer, ComponentData>(0);
							for (int i3 = 1; i3 <= algorithmParametersCount; i3++) {
								if (sxReader.enter("algthPar", i3)) {

									String value = sxReader.getNodeAttribute("value");

									// Algorithm parameters are keyed by their 1-based position
									// among the algthPar nodes, so the instance's parameters,
									// keyed by id, are the ones kept.
									ComponentData cd = new ComponentData(i3);
									List<String> data = new LinkedList<String>();
									data.add(value);
									cd.setData(data);
									parameters.put(i3, cd);

									sxReader.exit();
								}
							}

							// Local / Global system of data
							int blockLocalGlobalExposedSDCount = sxReader.countNodes("localGlobalExposedDt");

							for (int i3 = 1; i3 <= blockLocalGlobalExposedSDCount; i3++) {
								if (sxReader.enter("localGlobalExposedDt", i3)) {
									// Example: localInd 3 with def x appends the label for code 3
									// and name x; the item goes to the end of the list, not to
									// position 3.
									int index = Integer.parseInt(sxReader.getNodeAttribute("localInd"));
									String def = sxReader.getNodeAttribute("def");

									// localInd carries the code of the exposed data ("code : name").
									algorithmData.getExposedSystemData().add(Util.createStringFromNameAndCode(index, def));
									sxReader.exit();
								}
							}

							int blockLocalGlobalRequiredSDCount = sxReader.countNodes("localGlobalRequiredDt");

							for (int i3 = 1; i3 <= blockLocalGlobalRequiredSDCount; i3++) {
								if (sxReader.enter("localGlobalRequiredDt", i3)) {
									int index = Integer.parseInt(sxReader.getNodeAttribute("localInd"));
									String def = systemDataString(structure, sxReader.getNodeAttribute("def"));

									// Unlike the exposed items, required items are inserted at
									// their localInd position, so those indices must fit the list
									// as it grows.
									algorithmData.getRequiredSystemData().add(index, def);
									sxReader.exit();
								}
							}

							// Required items nested in localGlobal wrappers go into the same
							// required list with the same positional insert.
							int localGlobalSDRequired = sxReader.countNodes("localGlobal");
							for (int i3 = 1; i3 <= localGlobalSDRequired; i3++) {
								if (sxReader.enter("localGlobal", i3)) {

									int localGlobalSDRequired2 = sxReader.countNodes("localGlobalRequiredDt");
									for (int i4 = 1; i4 <= localGlobalSDRequired2; i4++) {
										if (sxReader.enter("localGlobalRequiredDt", i4)) {
											int index = Integer.parseInt(sxReader.getNodeAttribute("localInd"));
											String def = systemDataString(structure, sxReader.getNodeAttribute("def"));

											algorithmData.getRequiredSystemData().add(index, def);
											sxReader.exit();
										}
									}
									sxReader.exit();
								}
							}

							// The algorithm task (by tag) related to a group and to one of its tasks.
							int groupTaskRelationCount = sxReader.countNodes("localGlobalGrpTsk");
							for (int i3 = 1; i3 <= groupTaskRelationCount; i3++) {
								if (sxReader.enter("localGlobalGrpTsk", i3)) {
									// When the tag is absent from the algorithm's task tree the
									// key is null, and every such relation shares that null key.
									AlgorithmTask algorithmTask = getAlgorithmTask(algorithmData.getAlgorithmTasks(), sxReader.getNodeAttribute("algthTask"));
									// The inner map is created on first use for each algorithm
									// task; it maps group id to the task's id within that group,
									// so a second relation for the same group overwrites the
									// first.
									if (!groupTasksPerAlgorithmTask.get(algorithmData).containsKey(algorithmTask)) {
										groupTasksPerAlgorithmTask.get(algorithmData).put(algorithmTask, new HashMap<Integer, Integer>(0));
									}
									groupTasksPerAlgorithmTask.get(algorithmData).get(algorithmTask).put(Integer.parseInt(sxReader.getNodeAttribute("grpId")),
											Integer.parseInt(sxReader.getNodeAttribute("idInGrp")));
									sxReader.exit();
								}
							}

							sxReader.exit();
						}
					}
					// The block is added to the structure only after all of its algorithm data is
					// read.
					block.setAlgorithmsData(blockAlgorithmsData);
					structure.addBlock(block);
					sxReader.exit();
				}
			}

			// Set once every block is read, so it holds the relations of every algorithm data.
			structure.setGroupTasksPerAlgorithmTask(groupTasksPerAlgorithmTask);

			// Groups are read after the blocks; each fills its system data, states, group tasks
			// and phenomenon ids, which refer back to earlier sections.
			int groupCount = sxReader.countNodes("Group");
			for (int i = 1; i <= groupCount; i++) {
				if (sxReader.enter("Group", i)) {
					int groupId = Integer.parseInt(sxReader.getNodeAttribute("id"));
					String groupName = sxReader.getNodeAttribute("name");
					String groupDescription = sxReader.getNodeAttribute("description");

					Group group = new Group(groupId);
					group.setName(groupName);
					group.setDescription(groupDescription);
					group.setVectorType(sxReader.getNodeAttribute("vectorType"));
					group.setMatrixType(sxReader.getNodeAttribute("matrixType"));

					// Label used as the provider of the group's exposed system data.
					String groupStr = Util.createStringFromNameAndCode(groupId, groupName);

					if (sxReader.enter("grpSystDt")) {

						int groupExposedSDCount = sxReader.countNodes("exposedDt");
						for (int i2 = 1; i2 <= groupExposedSDCount; i2++) {
							if (sxReader.enter("exposedDt", i2)) {

								String groupExposedSDDef = systemDataString(structure, sxReader.getNodeAttribute("def"));
								int groupExposedSDIndex = Integer.parseInt(sxReader.getNodeAttribute("grpIndex"));

								group.getExposedSystemData().add(groupExposedSDIndex, groupExposedSDDef);
								// Put after the blocks, so a def that a block also exposed now
								// names the group as its provider.
								structure.getExposedSystemData().put(groupExposedSDDef, groupStr);
								sxReader.exit();
							}
						}

						int groupRequiredSDCount = sxReader.countNodes("requiredDt");
						for (int i2 = 1; i2 <= groupRequiredSDCount; i2++) {
							if (sxReader.enter("requiredDt", i2)) {
								String groupRequiredSDDef = systemDataString(structure, sxReader.getNodeAttribute("def"));
								// Example: with one exposed item already added, a required
								// grpIndex of 1 lands at position 0 of the required list.
								int groupRequiredSDIndex = Integer.parseInt(sxReader.getNodeAttribute("grpIndex"));

								// grpIndex continues after the exposed data's indices.
								group.getRequiredSystemData().add(groupRequiredSDIndex - group.getExposedSystemData().size(), groupRequiredSDDef);
								sxReader.exit();
							}
						}
						sxReader.exit();
					}

					// The keys are Object[] arrays, and arrays compare and hash by identity. A get
					// with a freshly built array of the same contents therefore never matches.
					// Entries can only be found by scanning the key set, as the GroupTask reader
					// below does. The layouts are: execution key [execCode, def, group task id],
					// weak-form key [id, index, code, def, ready, phenomenon id], data item [def,
					// value, power, flag].
					Map<Object[], Map<Object[], List<Object[]>>> wfD = new HashMap<Object[], Map<Object[], List<Object[]>>>(0);

					// The gPhen node gathers the group's phenomenon configuration, solvers,
					// phenomenon ids and weak-form executions.
					if (sxReader.enter("gPhen")) {

						// GROUP (Part of kernel)
						// -----------------------------------------
						int id = Integer.parseInt(sxReader.getNodeAttribute("id"));
						int code = Integer.parseInt(sxReader.getNodeAttribute("code"));
						// Get the phenomenon

						Phenomenon phenomenon = structure.getPhenomenon(code);
						PhenomenonConfiguration phenomenonConfiguration = new PhenomenonConfiguration(id, phenomenon);

						// Required system data
						int gPhenRequiredSDCount = sxReader.countNodes("requiredDt");
						for (int j = 1; j <= gPhenRequiredSDCount; j++) {
							if (sxReader.enter("requiredDt", j)) {
								String def = sxReader.getNodeAttribute("def");
								int index = Integer.parseInt(sxReader.getNodeAttribute("grpIndex"));

								// Positional insert, so the grpIndex values must fit the list as
								// they arrive.
								phenomenonConfiguration.getRequiredSystemData().add(index, def);
								sxReader.exit();
							}
						}

						// Solver
						int gPhenSolverCount = sxReader.countNodes("solver");
						for (int j2 = 1; j2 <= gPhenSolverCount; j2++) {
							if (sxReader.enter("solver", j2)) {

								int solverId = Integer.parseInt(sxReader.getNodeAttribute("id"));
								int solverCode = Integer.parseInt(sxReader.getNodeAttribute("code"));
								String solverDef = sxReader.getNodeAttribute("def");

								// Solvers are stored as methods keyed by their solver id within this
								// phenomenon configuration. Each is the group's solver, the repository
								// method of that code.
								Method method = structure.getMethod(solverCode);
								// A repeated solver id keeps the last method, while the group
								// receives the method once per solver node.
								phenomenonConfiguration.getMethods().put(solverId, method);
								group.addMethod(method);
								sxReader.exit();
							}
						}

						List<Integer> groupPhenomenaList = new LinkedList<Integer>();

						// Phenomenon (Part of kernel)
						int gPhenPhenomenonCount = sxReader.countNodes("Phenomenon");
						for (int j = 1; j <= gPhenPhenomenonCount; j++) {
							if (sxReader.enter("Phenomenon", j)) {

								int phenomenonId = Integer.parseInt(sxReader.getNodeAttribute("id"));

								int gPhenPhenomenonRequiredSDCount = sxReader.countNodes("requiredDt");
								for (int j2 = 1; j2 <= gPhenPhenomenonRequiredSDCount; j2++) {
									if (sxReader.enter("requiredDt", j2)) {
										String def = sxReader.getNodeAttribute("def");
										int index = Integer.parseInt(sxReader.getNodeAttribute("localIndex"));
										// The phenomenon's required data goes into the group's own
										// required list, after the group's required data read
										// above, by localIndex; those indices must fit the list as
										// it stands.
										group.getRequiredSystemData().add(index, def);

										sxReader.exit();
									}
								}

								groupPhenomenaList.add(phenomenonId);

								sxReader.exit();
							}
						}

						// Only set when a gPhen node exists; a group without one gets no
						// phenomenon links at the end.
						groupPhenomena.put(groupId, groupPhenomenaList);

						// Weak form executions
						int wfexecCount = sxReader.countNodes("WFexec");
						for (int j = 1; j <= wfexecCount; j++) {
							if (sxReader.enter("WFexec", j)) {
								int execCode = Integer.parseInt(sxReader.getNodeAttribute("execCode"));
								String def = sxReader.getNodeAttribute("def");

								Object[] wfexec = new Object[3];
								wfexec[0] = execCode;
								wfexec[1] = def;
								// The group task id ties each execution to the group task whose
								// data later collects its quantities.
								wfexec[2] = Integer.parseInt(sxReader.getNodeAttribute("grpTskId"));
								Map<Object[], List<Object[]>> map = new HashMap<Object[], List<Object[]>>(0);

								// Weak forms
								int weakFormCount = sxReader.countNodes("WeakForm");
								for (int j2 = 1; j2 <= weakFormCount; j2++) {
									if (sxReader.enter("WeakForm", j2)) {

										int wfId = Integer.parseInt(sxReader.getNodeAttribute("id"));
										int wfIndex = Integer.parseInt(sxReader.getNodeAttribute("index"));
										int wfCode = Integer.parseInt(sxReader.getNodeAttribute("code"));
										String wfDef = sxReader.getNodeAttribute("def");
										String wfReady = sxReader.getNodeAttribute("ready");

										Object[] wef = new Object[6];
										wef[0] = wfId;
										wef[1] = wfIndex;
										wef[2] = wfCode;
										wef[3] = wfDef;
										wef[4] = wfReady;
										// The phenomenon id lets the GroupTask reader keep only
										// the weak forms of the phenomenon named in each task data
										// node.
										wef[5] = Integer.parseInt(sxReader.getNodeAttribute("phenId"));

										List<Object[]> list = new LinkedList<Object[]>();

										int wfDataCount = sxReader.countNodes("wfData");
										for (int w = 1; w <= wfDataCount; w++) {
											if (sxReader.enter("wfData", w)) {

												String wfdDef = sxReader.getNodeAttribute("def");
												// The data attribute holds a mantissa and a power of
												// ten split at each lowercase e; for example 1.5e3
												// gives value 1.5 and power 3, and 2e-4 gives 2.0
												// and -4. Text with no e makes index 1 throw
												// ArrayIndexOutOfBoundsException.
												double wfdDataValue = Double.parseDouble(sxReader
														.getNodeAttribute("data").split("e")[0]);
												int wfdDataPower = Integer.parseInt(sxReader.getNodeAttribute("data")
														.split("e")[1]);
												int wfdFlag = Integer.parseInt(sxReader.getNodeAttribute("flag"));

												Object[] wfd = new Object[4];
												wfd[0] = wfdDef;
												wfd[1] = wfdDataValue;
												wfd[2] = wfdDataPower;
												wfd[3] = wfdFlag;
												list.add(wfd);
												sxReader.exit();
											}
										}
										map.put(wef, list);
										sxReader.exit();
									}
								}
								wfD.put(wfexec, map);
								sxReader.exit();
							}
						}
						// -----------------------------------------
						// End of part of group
						sxReader.exit();
					}

					// The anonymous INodeIterator classes capture group, structure and wfD. Those
					// variables must therefore stay effectively final, so do not reassign them in
					// this method. The callback runs once for each matching child node, and i is
					// that node's position. It reads the global states (glbSts) and the group's
					// local states (lclSts).
					INodeIterator statesIterator = new INodeIterator() {
						@Override
						public void execute(SimplexReader2 sxReader, int i) {

							int globalStateId = Integer.parseInt(sxReader.getNodeAttribute("id"));
							String globalStateName = sxReader.getNodeAttribute("def");

							// The tag decides the kind: a glbSts node gives a global state, and
							// any other node, here lclSts, a local one.
							State state = new State(globalStateId, globalStateName, sxReader.getCurrentTagName().equals("glbSts"));
							state.setDescription(sxReader.getNodeAttribute("description"));

							if (sxReader.enter("glbData")) {
								int typeCode = Integer.parseInt(sxReader.getNodeAttribute("type"));
								StateType stateType = new StateType(typeCode, sxReader.getNodeAttribute("typeDef"));
								state.setType(stateType);

								int subTypeCode = Integer.parseInt(sxReader.getNodeAttribute("subType"));
								// The subtype id is the node's 1-based position among nodes of its
								// own tag, so a global and a local state can get the same subtype
								// id.
								StateSubType stateSubType = new StateSubType(i, subTypeCode, typeCode, sxReader.getNodeAttribute("subTypeDef"));
								state.setSubType(stateSubType);
								sxReader.exit();
							}

							// The phenomena that contribute to the state. A phenomenon's states take the
							// orders 0..n-1 in the order they are read, as the Builder sets them.
							sxReader.iterate("phnShring", new INodeIterator() {
								@Override
								public void execute(SimplexReader2 sxReader, int i) {
									PhenomenonData phenomenonData = structure.getPhenomenonData(Integer.parseInt(sxReader.getNodeAttribute("phnId")));
									// Counts states in structure.getStates() that the same
									// phenomenon already contributes to, leaving out this state
									// itself. This state is added to the structure only after this
									// loop, so the first state read for a phenomenon gets order 0
									// and the second 1. A global and a local state with the same
									// id are told apart by isGlobal.
									int order = 0;
									for (State readState : structure.getStates())
										if (readState.isContributingPhen(phenomenonData)
												&& (readState.getId() != state.getId() || readState.isGlobal() != state.isGlobal()))
											order++;
									state.addContributingPhenomena(phenomenonData, order);
								}
							});

							// Each global state is registered both in its group and in the
							// structure. The structure copy is the one used later to attach states
							// to blocks. A local state is owned by its group.
							if (state.isGlobal()) {
								group.addGlobalState(state);
								structure.addGlobalState(state);
							} else {
								state.setOwner(group);
								group.addLocalState(state);
								structure.addLocalState(state);
							}
						}
					};
					// A group's global states are read before its local ones, through the same
					// callback, so the global states count first when contribution orders are
					// computed.
					sxReader.iterate("glbSts", statesIterator);
					sxReader.iterate("lclSts", statesIterator);

					sxReader.iterate("GroupTask", new INodeIterator() {
						@Override
						public void execute(SimplexReader2 sxReader, int i) {

							int groupTaskId = Integer.parseInt(sxReader.getNodeAttribute("id"));
							String groupTaskName = sxReader.getNodeAttribute("def");
							// the task is read back as the type it was saved as
							String groupTaskType = sxReader.getNodeAttribute("type");
							// Any type other than the three named falls back to a plain GroupTask;
							// each starts with operation 0.
							GroupTask groupTask = groupTaskType.equals("AssemblerTask") ? new AssemblerTask(groupTaskId, groupTaskName, 0)
									: groupTaskType.equals("SolverTask") ? new SolverTask(groupTaskId, groupTaskName, 0)
									: groupTaskType.equals("OperatorTask") ? new OperatorTask(groupTaskId, groupTaskName, 0)
									: new GroupTask(groupTaskId, groupTaskName, 0);
							groupTask.setDescription(sxReader.getNodeAttribute("description"));
							sxReader.iterate("grpTskDt", new INodeIterator() {
								@Override
								public void execute(SimplexReader2 sxReader, int i) {
									int phenId = Integer.parseInt(sxReader.getNodeAttribute("phenId"));

									// Task data with an execution code is matched against wfD; the
									// return leaves only this callback call. groupTask is captured
									// from the enclosing callback, so its quantities are added
									// before the task is registered below.
									if (!"".equals(sxReader.getNodeAttribute("execCode"))) {
										List<GroupTaskQuantity> gtQuantities = new LinkedList<GroupTaskQuantity>();
										// The wfD keys compare by identity, so this loop scans
										// them and matches this task's executions and this
										// phenomenon's weak forms field by field. It relies on the
										// positions set above: o[0..2] are execCode, def and group
										// task id, a[2] is the weak-form code, a[4] is the ready
										// text, a[5] the phenomenon id, and e[0..2] are def, value
										// and power.
										for (Object[] o : wfD.keySet()) {
											if ((Integer) o[2] == groupTaskId) {
												for (Object[] a : wfD.get(o).keySet()) {
													if ((Integer) a[5] != phenId) {
														continue;
													}
													GroupTaskQuantity gtQuantity = new GroupTaskQuantity(phenId,
															(Integer) a[2]);
													gtQuantity.setExecutionCode((Integer) o[0]);
													gtQuantity.setExecutionCodeDefinition((String) o[1]);

													// Only the exact text yes marks the quantity ready;
													// any other value, upper case included, leaves it
													// not ready.
													if (((String) a[4]).equals("yes")) {
														gtQuantity.setReady(true);
													} else {
														gtQuantity.setReady(false);
													}

													List<GroupTaskQuantityData> gtqDataList = new LinkedList<GroupTaskQuantityData>();

													// Data items keep the order in which they were read.
													for (Object[] e : wfD.get(o).get(a)) {
														GroupTaskQuantityData gtqData = new GroupTaskQuantityData();
														gtqData.setDefinition((String) e[0]);
														gtqData.setValue((Double) e[1]);
														gtqData.setPower((Integer) e[2]);
														gtqDataList.add(gtqData);
													}
													gtQuantity.setData(gtqDataList);

													gtQuantities.add(gtQuantity);
												}
											}
										}
										groupTask.getGroupTaskQuantities().addAll(gtQuantities);
										return;
									}
								}
							});

							// Each group task is registered both in the structure and in its
							// group, after its quantities are attached.
							structure.addGroupTask(groupTask);
							group.addGroupTask(groupTask);
						}
					});

					// The group is added after its states and tasks are read; blocks refer to it
					// by id until the linking step at the end.
					structure.addGroup(group);

					sxReader.exit();
				}
			}

			// Top-level Phenomenon nodes complete the phenomenon data created from the instance
			// section, found by the node's id; they are read after the groups, and each data is
			// added to the structure again at the end of its callback.
			sxReader.iterate("Phenomenon", new INodeIterator() {
				@Override
				public void execute(SimplexReader2 sxReader, int i) {

					int phenomenonId = Integer.parseInt(sxReader.getNodeAttribute("id"));
					int phenomenonCode = Integer.parseInt(sxReader.getNodeAttribute("code"));
					String phenomenonName = sxReader.getNodeAttribute("def");

					// Label used as the provider of the phenomenon's exposed system data.
					String phenomenonStr = Util.createStringFromNameAndCode(phenomenonId, phenomenonName);

					String pheName = sxReader.getNodeAttribute("name");
					String pheDescription = sxReader.getNodeAttribute("description");
					String pheVersion = sxReader.getNodeAttribute("version");
					String pheHowInst = sxReader.getNodeAttribute("howInstantiate");

					Phenomenon phenomenon = new Phenomenon(phenomenonCode, phenomenonName);

					phenomenon.setName(pheName);
					phenomenon.setDescription(pheDescription);
					phenomenon.setVersion(pheVersion);
					phenomenon.setHowInstantiate(pheHowInst);

					// The phenomenon data read from its instance (localRepositoryInstance) gets the
					// rest of its configuration here.
					PhenomenonData phenomenonData = structure.getPhenomenonData(phenomenonId);
					PhenomenonConfiguration phenomenonConfiguration = phenomenonData.getPhenomenonConfiguration();
					// as the kernel's, the phenomenon's own way to be instantiated is the one written
					phenomenonConfiguration.getPhenomenon().setHowInstantiate(pheHowInst);

					if (sxReader.enter("phnSystDt")) {
						// Exposed system data
						sxReader.iterate("exposedDt", new INodeIterator() {
							@Override
							public void execute(SimplexReader2 sxReader, int i) {
								String def = systemDataString(structure, sxReader.getNodeAttribute("def"));
								int index = Integer.parseInt(sxReader.getNodeAttribute("phnIndex"));

								// Positional insert by phnIndex, as for blocks and groups.
								phenomenonConfiguration.getExposedSystemData().add(index, def);
								structure.getExposedSystemData().put(def, phenomenonStr);
							}
						});

						// Required system data
						sxReader.iterate("requiredDt", new INodeIterator() {
							@Override
							public void execute(SimplexReader2 sxReader, int i) {
								String def = systemDataString(structure, sxReader.getNodeAttribute("def"));
								// Example: with three exposed items already added, a phnIndex of 3
								// is stored at position 0 of the required list.
								int index = Integer.parseInt(sxReader.getNodeAttribute("phnIndex"));

								// phnIndex continues after the exposed data's indices.
								phenomenonConfiguration.getRequiredSystemData().add(index - phenomenonConfiguration.getExposedSystemData().size(), def);
							}
						});

						sxReader.exit();
					}

					Map<Integer, ComponentData> parameters = new HashMap<Integer, ComponentData>(0);
					sxReader.iterate("phenParam", new INodeIterator() {
						@Override
						public void execute(SimplexReader2 sxReader, int i) {
							int id = Integer.parseInt(sxReader.getNodeAttribute("id"));

							ComponentData cd = new ComponentData(id);
							List<String> data = new LinkedList<String>();
							cd.setData(data);
							parameters.put(i, cd);
						}
					});

					sxReader.iterate("vectorField", new INodeIterator() {
						@Override
						public void execute(SimplexReader2 sxReader, int i) {
							int glbStateId = Integer.parseInt(sxReader.getNodeAttribute("glbSt"));
							int contDim = Integer.parseInt(sxReader.getNodeAttribute("contDim"));
							int nvDim = Integer.parseInt(sxReader.getNodeAttribute("nvDim"));
							int phenMeshIndex = Integer.parseInt(sxReader.getNodeAttribute("phenMesh"));

							// Vector fields are appended in document order, each tied to a global
							// state by id and carrying its dimensions and phenomenon mesh index.
							VectorField vectorField = new VectorField(glbStateId);
							vectorField.setNodalDimension(nvDim);
							vectorField.setVectorFieldDimension(contDim);
							vectorField.setPhenomenonMeshIndice(phenMeshIndex);
							phenomenonConfiguration.addVectorField(vectorField);
						}
					});

					sxReader.iterate("phenMesh", new INodeIterator() {
						@Override
						public void execute(SimplexReader2 sxReader, int i) {
							int phenMeshId = Integer.parseInt(sxReader.getNodeAttribute("id"));
							int geomMeshId = Integer.parseInt(sxReader.getNodeAttribute("geomMeshId"));
							int phenShapeFuncCode = Integer.parseInt(sxReader.getNodeAttribute("phenShapeFuncCode"));
							int maxPhenOrder = Integer.parseInt(sxReader.getNodeAttribute("maxPhenOrder"));

							// Each phenomenon mesh maps its id to [geomMeshId, phenShapeFuncCode,
							// maxPhenOrder]; a repeated id keeps the last array.
							int[] data = new int[3];
							data[0] = geomMeshId;
							data[1] = phenShapeFuncCode;
							data[2] = maxPhenOrder;

							phenomenonConfiguration.getPhenMeshConfiguration().put(phenMeshId, data);
						}
					});

					// Besides the number of geomMesh children, only the geometry mesh generator
					// of the first one is read.
					int geomMeshCount = sxReader.countNodes("geomMesh");
					// Setting the number of geometry meshes.
					phenomenonConfiguration.setNumberOfGeometryMeshes(geomMeshCount);
					if (sxReader.enter("geomMesh")) {
						// getMethod must find the generator's code; the method is added to the
						// configuration before any generator read below.
						phenomenonConfiguration.addMethod(structure.getMethod(Integer.parseInt(sxReader.getNodeAttribute("geomMeshGenId"))));
						sxReader.exit();
					}
					// Setting the number of phenomenon meshes.
					phenomenonConfiguration.setNumberOfPhenomenonMeshes(Integer.parseInt(sxReader.getNodeAttribute("phenMeshes")));

					if (sxReader.enter("geomMeshGenerator")) {
						int geomMeshGenCode = Integer.parseInt(sxReader.getNodeAttribute("code"));
						int geomShapeFuncCode = Integer.parseInt(sxReader.getNodeAttribute("geomShapeFuncCode"));
						int maxGeomOrder = Integer.parseInt(sxReader.getNodeAttribute("maxGeomOrder"));

						// The methods of the phenomenon are the repository methods of their codes.
						Method geomMeshGen = structure.getMethod(geomMeshGenCode);

						int[] data = new int[2];
						data[0] = geomShapeFuncCode;
						data[1] = maxGeomOrder;

						// The geometry mesh generator settings go into the structure being read,
						// keyed by generator code and holding [geomShapeFuncCode, maxGeomOrder].
						structure.getGeomMeshGeneratorConfiguration().put(geomMeshGenCode, data);

						phenomenonConfiguration.addMethod(geomMeshGen);
						sxReader.exit();
					}

					// Every phenomenon mesh generator is added as a method, in document order,
					// after the geometry ones.
					sxReader.iterate("phenMeshGenerator", new INodeIterator() {
						@Override
						public void execute(SimplexReader2 sxReader, int i) {
							int phenMeshGenCode = Integer.parseInt(sxReader.getNodeAttribute("code"));

							Method phenMeshGen = structure.getMethod(phenMeshGenCode);

							phenomenonConfiguration.addMethod(phenMeshGen);
						}
					});

					sxReader.iterate("integMethd", new INodeIterator() {
						@Override
						public void execute(SimplexReader2 sxReader, int i) {
							int integMethdCode = Integer.parseInt(sxReader.getNodeAttribute("integMethCode"));
							String maxIntegOrder = sxReader.getNodeAttribute("maxIntegOrder");

							Method integMethd = structure.getMethod(integMethdCode);

							// The integration method settings go into the structure too, with the
							// maximum order, when it was set, keyed by the method code.
							if (!"".equals(maxIntegOrder)) {
								// A later phenomenon using the same integration method code
								// overwrites the stored order.
								structure.getIntegrationMethodConfiguration().put(integMethdCode, Integer.parseInt(maxIntegOrder));
							}

							phenomenonConfiguration.addMethod(integMethd);
						}
					});

					// The phenomenon data was made from the instance section, before its methods
					// were known: each method gets its configuration now.
					phenomenonData.initMethodsConfigurations();

					Map<Object[], Map<Object[], List<Object[]>>> wf = new HashMap<Object[], Map<Object[], List<Object[]>>>(
							0);

					// Weak form executions
					int wfexecCount = sxReader.countNodes("WFexec");
					for (int j = 1; j <= wfexecCount; j++) {
						if (sxReader.enter("WFexec", j)) {
							int execCode = Integer.parseInt(sxReader.getNodeAttribute("execCode"));
							String def = sxReader.getNodeAttribute("def");

							// Unlike the group's executions, these keys have two fields, with no
							// group task id, and the weak-form keys below have five, with no
							// phenomenon id.
							Object[] wfexec = new Object[2];
							wfexec[0] = execCode;
							wfexec[1] = def;
							Map<Object[], List<Object[]>> map = new HashMap<Object[], List<Object[]>>(0);

							// Weak forms
							int weakFormCount = sxReader.countNodes("WeakForm");
							for (int j2 = 1; j2 <= weakFormCount; j2++) {
								if (sxReader.enter("WeakForm", j2)) {

									int wfId = Integer.parseInt(sxReader.getNodeAttribute("id"));
									int wfIndex = Integer.parseInt(sxReader.getNodeAttribute("index"));
									int wfCode = Integer.parseInt(sxReader.getNodeAttribute("code"));
									String wfDef = sxReader.getNodeAttribute("def");
									String wfReady = sxReader.getNodeAttribute("ready");

									Object[] wef = new Object[5];
									wef[0] = wfId;
									wef[1] = wfIndex;
									wef[2] = wfCode;
									wef[3] = wfDef;
									wef[4] = wfReady;

									List<Object[]> list = new LinkedList<Object[]>();

									int wfDataCount = sxReader.countNodes("wfData");
									for (int w = 1; w <= wfDataCount; w++) {
										if (sxReader.enter("wfData", w)) {

											String wfdDef = sxReader.getNodeAttribute("def");
											double wfdDataValue = Double.parseDouble(sxReader.getNodeAttribute("data")
													.split("e")[0]);
											int wfdDataPower = Integer.parseInt(sxReader.getNodeAttribute("data")
													.split("e")[1]);
											int wfdFlag = Integer.parseInt(sxReader.getNodeAttribute("flag"));

											Object[] wfd = new Object[4];
											wfd[0] = wfdDef;
											wfd[1] = wfdDataValue;
											wfd[2] = wfdDataPower;
											wfd[3] = wfdFlag;
											list.add(wfd);
											sxReader.exit();
										}
									}
									map.put(wef, list);
									sxReader.exit();
								}
							}
							wf.put(wfexec, map);
							sxReader.exit();
						}
					}

					try {
						// An AssertException from adding the data is printed and swallowed, so
						// reading goes on with the next phenomenon.
						structure.addPhenomenonData(phenomenonData);
					} catch (AssertException e) {
						e.printStackTrace();
					}
				}
			});

			// The quantity tasks, written as objects with their group as a property.
			if (sxReader.enter("Objects")) {
				// Each Object node becomes a structure item chosen by its type attribute; its
				// properties are gathered first as name-value pairs, a repeated name keeping the
				// last value.
				sxReader.iterate("Object", new INodeIterator() {
					@Override
					public void execute(SimplexReader2 sxReader, int i) {
						// The description defaults to the empty string here, unlike the instance
						// descriptions, which stay null.
						String description = "";
						if (sxReader.enter("Description")) {
							description = sxReader.getNodeValue();
							sxReader.exit();
						}
						// Declared final so the nested anonymous iterator can fill it.
						final Map<String, String> properties = new HashMap<String, String>(0);
						if (sxReader.enter("Properties")) {
							sxReader.iterate("Property", new INodeIterator() {
								@Override
								public void execute(SimplexReader2 sxReader, int i) {
									properties.put(sxReader.getNodeAttribute("name"), sxReader.getNodeAttribute("value"));
								}
							});
							sxReader.exit();
						}
						// The id must parse as an integer; addObject picks the branch by type and
						// adds nothing for a type it does not name.
						addObject(structure, sxReader.getNodeAttribute("type"), Integer.parseInt(sxReader.getNodeAttribute("id")),
								sxReader.getNodeAttribute("name"), description, properties);
					}
				});
				sxReader.exit();
			}

			// Linking step: each block id recorded while reading must now resolve to a block, and
			// each global state id to a state registered by the groups' glbSts nodes.
			for (Integer blockId : blockGlobalStates.keySet()) {
				Block block = structure.getBlock(blockId);

				for (Integer globalStateId : blockGlobalStates.get(blockId)) {
					State globalState = structure.getGlobalState(globalStateId);
					block.getStates().add(globalState);
				}
			}

			// Groups listed in a block are attached here because the groups were read after the
			// blocks.
			for (Integer blockId : blockGroups.keySet()) {
				Block block = structure.getBlock(blockId);

				for (Integer groupId : blockGroups.get(blockId)) {
					Group group = structure.getGroup(groupId);
					block.getGroups().add(group);
				}
			}

			// Phenomena are linked through their data ids, after the Phenomenon section has added
			// each data again.
			for (Integer groupId : groupPhenomena.keySet()) {
				Group group = structure.getGroup(groupId);
				for (Integer phenomenonId : groupPhenomena.get(groupId)) {
					PhenomenonData phenomenonData = structure.getPhenomenonData(phenomenonId);

					group.getPhenomena().add(phenomenonData);
				}
			}
			// New rows get codes after those of the structure read.
			structure.updateObjectsIds();

		} catch (FileNotFoundException e) {
			throw new AssertException(e);
		} catch (ParserConfigurationException e) {
			throw new AssertException(e);
		} catch (IOException e) {
			throw new AssertException(e);
		} catch (SAXException e) {
			throw new AssertException(e);

		}

		return structure;
	}

	/**
	 * Receives a zip "file" and extracts its entries into the installation directory
	 * 
	 * @param zipFilePath
	 *            the zip file
	 * @return returns the name of the structure entry found inside the zip, or null if there is none
	 */
	private String extractZipFile(String zipFilePath) throws AssertException {

		InputStream is = null;
		OutputStream os = null;
		ZipFile zip = null;

		try {
			// A missing or non-zip path raises IOException here, rethrown as AssertException.
			zip = new ZipFile(zipFilePath);
			String simulatorFile = null;

			Enumeration<? extends ZipEntry> entries = zip.entries();
			// Every entry is written to disk, not just the structure entry; a null return means no
			// entry had the structure name.
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				is = zip.getInputStream(entry);

				// The entry name is resolved under the installation path and rejected when it
				// would fall outside it, before any output file is opened.
				File target = resolveEntryFile(Util.getInstallationPath(), entry.getName());
				os = new FileOutputStream(target);

				// The structure entry is the one SimulatorWrite names SimulatorStructureB.xml,
				// wherever it lies in the archive.
				if (entry.getName().equals("SimulatorStructureB.xml")) {
					simulatorFile = entry.getName();
				}

				int readBytes = 0;
				byte[] buffer = new byte[1024];

				// Copies in 1024-byte chunks until read returns no more bytes.
				while ((readBytes = is.read(buffer)) > 0) {
					os.write(buffer, 0, readBytes);
				}

				// Both streams are closed after each entry, so the next entry opens a fresh pair.
				is.close();
				os.close();

			}

			zip.close();
			return simulatorFile;
		} catch (IOException e) {

			throw new AssertException(e);

		} finally {
			// The finally block closes the last stream pair and the archive whether or not the
			// copy completed.
			Util.closeQuietly(is);
			Util.closeQuietly(os);
			Util.closeQuietly(zip);
		}
	}

	private File resolveEntryFile(String baseDir, String entryName) throws IOException {
		// Both paths are made canonical, so ".." segments and symbolic links are resolved before
		// the prefix test. Example: entry ../x under /opt/app becomes /opt/x, which does not start
		// with /opt/app and is rejected. Path.startsWith compares whole name elements, so a
		// sibling such as /opt/app2 does not pass either.
		File base = new File(baseDir + "/").getCanonicalFile();
		File target = new File(baseDir + "/" + entryName).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath())) {
			throw new IOException("The zip entry " + entryName + " is outside of the installation directory.");
		}
		return target;
	}

	private void addComponentInstance(SimulatorStructure structure, Component component, int instanceId,
			String description, String suffix, Map<Integer, ComponentData> parameters) throws AssertException {
		// One instance becomes the structure's data for its kind: phenomenon and algorithm data
		// are added under the instance id, a method adds nothing, and a kernel becomes the
		// structure's kernel data with the task trees read from its description file. Components
		// of any other kind are ignored.
		if (component instanceof Phenomenon) {

			PhenomenonConfiguration phenomenonConfiguration = new PhenomenonConfiguration(instanceId,
					(Phenomenon) component);
			// The instance's description and suffix go on the configuration, its parameters on the
			// data.
			phenomenonConfiguration.setDescription(description);
			phenomenonConfiguration.setSuffix(suffix);

			PhenomenonData phenomenonData = new PhenomenonData(phenomenonConfiguration);
			phenomenonData.setParametersList(parameters);
			structure.addPhenomenonData(phenomenonData);
		} else if (component instanceof Algorithm) {
			AlgorithmData algorithmData = new AlgorithmData((Algorithm) component, instanceId);
			algorithmData.setListComponentData(parameters);
			structure.addAlgorithmData(algorithmData);
		} else if (component instanceof Method) {
			// Nothing to do for methods.
		} else if (component instanceof Kernel) {
			Kernel kernel = (Kernel) component;

			KernelData kernelData = new KernelData(kernel);
			kernelData.setListComponentData(parameters);

			// Load kernel algorithm
			KernelAlgorithmReader reader = new KernelAlgorithmReader();

			try {
				// The kernel tasks read here are what getKernelTask later searches for each
				// algorithm, and the system data what systemDataString matches def names against.
				reader.readKernelAlgorithm(Util.getStringFromXML(Util.getTmpPath() + "kernel0_desc.xml"));

				kernelData.setKernelResume(reader.getBlockTasks());
				kernelData.setKernelTasks(reader.getKernelTasks());
				kernelData.setKernelSystemData(reader.getSystemData());
			} catch (Exception e) {

				// On any failure the open structure is closed and a dialog shows the error; the
				// method then goes on, so the kernel data is still set, without the data this
				// reader would have supplied.
				SimulationData.getInstance().closeSructure();

				if (e instanceof AssertException) {
					Assert.showExceptionDlg((AssertException) e);
				} else {
					Assert.showExceptionDlg(new AssertException("an error occurred while trying to load kernel algorithm from the file "
							+ kernel.getKernelDescription(), e.getMessage()));
				}

			}

			structure.setKernelData(kernelData);
		}
	}

	private void addObject(SimulatorStructure structure, String type, int id, String name, String description,
			Map<String, String> properties) {
		// Creates one structure item from an Object node, with its id, name and description:
		// blocks, groups, states, group tasks and quantity tasks; any other type adds nothing.
		if (type.equals("Block")) {
			Block block = new Block(id, name);
			block.setDescription(description);

			structure.addBlock(block);
		} else if (type.equals("Group")) {
			Group group = new Group(id);
			group.setName(name);
			group.setDescription(description);

			String vectorType = properties.get("Vector");
			group.setVectorType(vectorType);
			String matrixType = properties.get("Matrix");
			group.setMatrixType(matrixType);

			structure.addGroup(group);
		} else if (type.equals("State")) {

			String isGlobalStr = properties.get("isGlobal");
			// Boolean.valueOf gives true only for the text true in any letter case, so a missing
			// isGlobal property yields a local state.
			State state = new State(id, name, Boolean.valueOf(isGlobalStr));
			state.setDescription(description);

			String s = properties.get("type");

			if (state.isGlobal()) {
				structure.addGlobalState(state);
			} else {
				structure.addLocalState(state);
			}

		} else if (type.equals("GroupTask")) {

			IGroupTask groupTask = null;

			// The operation property must be present and numeric, since parseInt throws
			// NumberFormatException on null or non-numeric text.
			int operation = Integer.parseInt(properties.get("operation"));

			String groupTaskType = properties.get("type");

			if (groupTaskType.equals("ASSEMBLER")) {
				groupTask = new AssemblerTask(id, name, operation);
				AssemblerTask assemblerTask = (AssemblerTask) groupTask;

				assemblerTask.setDescription(description);
			} else if (groupTaskType.equals("SOLVER")) {

				groupTask = new SolverTask(id, name, operation);
				SolverTask solverTask = (SolverTask) groupTask;

				solverTask.setDescription(description);

				String s = properties.get("Solver");
				String solverCodeStr = properties.get("solverCode");

				// An empty solverCode leaves the task without a solver.
				if (!solverCodeStr.equals("")) {
					int solverCode = Integer.parseInt(solverCodeStr);

					Method solverMethod = structure.getMethod(solverCode);

					solverTask.setSolver(solverMethod);
				}

				String s1 = properties.get("solverType");

				// Solver parameters are read as parameter0, parameter1 and so on, stopping at the
				// first missing index; for example parameter0 and parameter2 without parameter1
				// keep only parameter0.
				int i = 0;

				String parameterValue = properties.get("parameter" + i);
				while (parameterValue != null) {
					solverTask.addParameter(i, parameterValue);
					i++;
					parameterValue = properties.get("parameter" + i);
				}

			} else if (groupTaskType.equals("OPERATOR")) {
				groupTask = new OperatorTask(id, name, operation);
				OperatorTask operatorTask = (OperatorTask) groupTask;

				operatorTask.setDescription(description);

				String blasType = properties.get("blasType");

				// Defaults to BLAS; a blasType text matching a constant's name, ignoring case,
				// replaces it.
				EBlasType eBlasType = EBlasType.BLAS;

				for (EBlasType bt : EBlasType.values()) {
					if (bt.toString().equalsIgnoreCase(blasType)) {
						eBlasType = bt;
					}
				}

				String blasOperationStr = properties.get("blasOperation");

				if (!blasOperationStr.equals("")) {
					int blasOperationCode = Integer.parseInt(blasOperationStr);

					// The factory is filled before the code is looked up, and setBlasType is then
					// called on the object clone returns, not on the one the factory holds.
					BlasOperationsFactory.createBlasOperations();

					try {
						BlasOperation blasOperation = ((BlasOperation) BlasOperationsFactory
								.getBlasOperation(blasOperationCode).clone());
						blasOperation.setBlasType(eBlasType);
						operatorTask.setBlasOperation(blasOperation);
					} catch (CloneNotSupportedException e) {
						// A clone failure is printed, and the task keeps no BLAS operation.
						e.printStackTrace();
					}

				}
			}

			structure.addGroupTask(groupTask);

		} else if (type.equals("QuantityTask")) {

			QuantityTask quantityTask = new QuantityTask(id);
			quantityTask.setName(name);
			quantityTask.setDescription(description);
			// A quantity task saved without a group stays without one.
			String groupId = properties.get("Group");
			if (groupId != null)
				quantityTask.setGroupId(Integer.valueOf(groupId));

			structure.addQuantityTask(quantityTask);
		}
	}

	/**
	 * Returns the system data item as the views list it, "code : name", for the name written as its
	 * def: the code is the one the kernel's system data gives that name. A name the kernel's system
	 * data lacks is returned as it is.
	 */
	private String systemDataString(SimulatorStructure structure, String def) {
		// Returns at the first entry whose name equals def; for example with system data {4=x} the
		// def x gives the label for code 4 and name x.
		for (Map.Entry<Integer, String> systemData : structure.getSystemData().entrySet()) {
			if (systemData.getValue().equals(def)) {
				return Util.createStringFromNameAndCode(systemData.getKey(), def);
			}
		}
		return def;
	}

	/**
	 * Searches the algorithm tasks the same way as getKernelTask below.
	 */
	private AlgorithmTask getAlgorithmTask(List<AlgorithmTask> algorithmTasks, String algorithmTaskTag) {
		// Depth-first search by tag: each task is checked before its children, and an earlier
		// sibling's subtree is searched before later siblings. Returns null when no task in the
		// tree has the tag.
		for (AlgorithmTask algorithmTask : algorithmTasks) {
			if (algorithmTask.getTag().equals(algorithmTaskTag)) {
				return algorithmTask;
			} else if (!algorithmTask.getChildren().isEmpty()) {
				// The children list goes through a raw List cast so this method can search it.
				AlgorithmTask at = getAlgorithmTask((List) algorithmTask.getChildren(), algorithmTaskTag);

				if (at != null) {
					return at;
				}
			}
		}

		return null;
	}

	private KernelTask getKernelTask(List<KernelTask> kernelTasks, String kernelTaskTag) {
		// Depth-first search of the kernel task tree by tag, returning the first match in list
		// order or null; a task whose tag matches is returned without its children being searched.
		for (KernelTask kernelTask : kernelTasks) {
			if (kernelTask.getTag().equals(kernelTaskTag)) {
				return kernelTask;
			} else if (!kernelTask.getChildren().isEmpty()) {
				KernelTask kt = getKernelTask((List) kernelTask.getChildren(), kernelTaskTag);

				if (kt != null) {
					return kt;
				}
			}
		}

		return null;
	}
}
