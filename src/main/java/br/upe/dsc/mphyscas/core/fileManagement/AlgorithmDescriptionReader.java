package br.upe.dsc.mphyscas.core.fileManagement;

import br.upe.dsc.calo.simplex.SimplexReader2;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.core.exception.AssertException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This class imports the algorithm tasks from the XML
 * with the component's algorithm description.
 *
 */
public class AlgorithmDescriptionReader {
	private List<AlgorithmTask> algorithmTasks;
	private SimplexReader2 sxReader;

	/**
	 * Reads the algorithm description and instantiates the list of algorithm tasks for this 
	 * specific algorithm 
	 * @param algorithmDescription XML content with the algorithm description
	 */
	public void readAlgorithmDescription(String algorithmDescription){
		// Each call replaces the previous list. Caught errors are only printed and leave the list
		// empty; an unparsable key attribute throws NumberFormatException out of this method.
		algorithmTasks = new LinkedList<AlgorithmTask>();

		try {
			InputStream inputStream = new ByteArrayInputStream(algorithmDescription.getBytes());
			
			sxReader = new SimplexReader2(inputStream);
			sxReader.load();
			// The root element must be <Algorithm>, compared ignoring case.
			if(!sxReader.getCurrentTagName().equalsIgnoreCase("Algorithm")){
				throw new AssertException("Algorithm description not found.",
				"The <Algorithm> tag had not been found.");
			}
			this.fillList(algorithmTasks, "Task");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (AssertException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the algorithm tasks, with their children, inside a list.
	 * 
	 * @param list
	 *          list to be filled with the algorithm tasks
	 * @param root
	 * 					tag name of the task nodes
	 */
	private void fillList(List<AlgorithmTask> list, String root) {
		// Recursive: each Task node's own Task children are read by the nested call, so the result
		// mirrors the XML tree.
		sxReader.listNodes(root);
		if(sxReader.enterList()){
			do{
				AlgorithmTask task = new AlgorithmTask();
				task.setTag(sxReader.getNodeAttribute("tag"));
				task.setDescription(sxReader.getNodeAttribute("description"));
				task.setHelp(sxReader.getNodeAttribute("help"));

				// An empty attribute becomes -1, the value the search methods below treat as
				// having no key.
				if(sxReader.getNodeAttribute("groupKey").equals("")){
					task.setGroupKey(-1);
				} else {
					task.setGroupKey(Integer.parseInt(sxReader.getNodeAttribute("groupKey")));
				}
				if(sxReader.getNodeAttribute("groupTaskKey").equals("")){
					task.setGroupTaskKey(-1);
				} else {
					task.setGroupTaskKey(Integer.parseInt(sxReader.getNodeAttribute("groupTaskKey")));
				}
				if(sxReader.getNodeAttribute("systemDataKey").equals("")){
					task.setSystemDataKey(-1);
				} else {
					task.setSystemDataKey(Integer.parseInt(sxReader.getNodeAttribute("systemDataKey")));
				}

				List<AlgorithmTask> l = new LinkedList<AlgorithmTask>();
				this.fillList(l, "Task");
				task.setChildren(l);

				list.add(task);
			} while (sxReader.gotoNext());

		}
		sxReader.exitList();
	}

	/**
	 * This method returns the algorithm tasks of interest, called resumed algorithm tasks, 
	 * resumed in a map keyed by the kind of task
	 * @return Algorithm tasks resumed in a map 
	 */
	public Map<String, List<AlgorithmTask>> getResumedAlgorithmTasks(){
		// Call readAlgorithmDescription first; before that algorithmTasks is null and the searches
		// throw NullPointerException. Both keys are always present, possibly with empty lists, and
		// a task holding both keys appears in both.
		Map<String, List<AlgorithmTask>> resumedAlgorithmTasks = new HashMap<String, List<AlgorithmTask>>(0);
		
		List<AlgorithmTask> groupTaskList = getGroupTaskTasks(algorithmTasks);
		List<AlgorithmTask> systemDataList = getSystemDataTasks(algorithmTasks);
		
		resumedAlgorithmTasks.put("Group Task Execution", groupTaskList);
		resumedAlgorithmTasks.put("System Data", systemDataList);
		
		return resumedAlgorithmTasks;
	}
	
	/**
	 * Recursive method to return the tasks which have a GroupTaskKey
	 * @param algorithmTasks list of tasks to check recursively
	 * @return tasks with a groupTaskKey
	 */
	private List<AlgorithmTask> getGroupTaskTasks(List<AlgorithmTask> algorithmTasks){
		// Depth-first, parent before its descendants: task A with key 2 and child B with key 5
		// gives [A, B]. A task without a key is skipped, but its children are still searched.
		List<AlgorithmTask> groupTaskTasks = new LinkedList<AlgorithmTask>();
		
		for(AlgorithmTask algorithmTask : algorithmTasks){
			if(algorithmTask.getGroupTaskKey() != -1){
				groupTaskTasks.add(algorithmTask);
			}
			
			if(!algorithmTask.getChildren().isEmpty()){
				groupTaskTasks.addAll(getGroupTaskTasks((List<AlgorithmTask>) algorithmTask.getChildren()));
			}
		}
	
		return groupTaskTasks;
	}

	/**
	 * Recursive method to return the tasks which have a systemDataKey.
	 * @param algorithmTasks list of tasks to check recursively
	 * @return tasks with a systemDataKey
	 */
	private List<AlgorithmTask> getSystemDataTasks(List<AlgorithmTask> algorithmTasks){
		List<AlgorithmTask> systemDataTasks = new LinkedList<AlgorithmTask>();
		
		for(AlgorithmTask algorithmTask : algorithmTasks){
			if(algorithmTask.getSystemDataKey() != -1){
				systemDataTasks.add(algorithmTask);
			}
			
			if(!algorithmTask.getChildren().isEmpty()){
				systemDataTasks.addAll(getSystemDataTasks((List<AlgorithmTask>) algorithmTask.getChildren()));
			}
		}
	
		return systemDataTasks;
	}
	
	/**
	 * @return the algorithmTasks
	 */
	public List<AlgorithmTask> getAlgorithmTasks() {
		// Null until readAlgorithmDescription runs; the list itself is returned, not a copy.
		return algorithmTasks;
	}
}
