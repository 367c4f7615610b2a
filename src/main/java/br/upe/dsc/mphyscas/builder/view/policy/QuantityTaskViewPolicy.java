package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.task.AbstractTask;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides policies for validation of the Quantity Task View.
 * 
 *
 */
public class QuantityTaskViewPolicy {

  /** stores the error message */
  private static StringBuffer unsafeQuantityTaskRemoveMsg;

  /** stores the algorithm task which is using the quantity task */
  private static List<String> unsafeAlgorithmTaskStrList;

  /** stores the error message */
  private static StringBuffer unsafeQuantityTaskAlgorithmRelationRemoveMsg;

  /**
   * Returns true if there are at lest one group defined in BuilderData.
   * 
   * @return true if there are at lest one group defined in BuilderData.
   */
  public static boolean canViewOpen() {

    return !(BuilderData.getInstance().getGroups().isEmpty());

  }

  /**
   * The Quantity Task View returns correct if all blocks have child subblocks,
   * and all the quantity tasks does not have empty name and does not have same
   * name. returns INCOMPLETE if exist a quantity task with no name or with same
   * name as another quantity task.
   * 
   * @return EViewCorrectnessState.ERROR if exist a block without subblock,
   * EViewCorrectnessState.INCOMPLETE if exist a quantity task with empty name, 
   * or with same name.
   *  EViewCorrectnessState.CORRECT all blocks have at least one child subblock,
   * and all the quantity tasks does not have empty name and does not have same
   * name.
   */
  public static EViewCorrectnessState isViewCorrect() {
    
    // ERROR comes first. The empty-name check runs before the duplicate check, since two empty
    // names would also count as duplicates.
    if (existBlocksWithoutGroups()) {
      return EViewCorrectnessState.ERROR;
    }
    else if (existQuantityTasksWithEmptyNames()) {
      return EViewCorrectnessState.INCOMPLETE;
    }
    else if (existQuantityTasksWithSameName()){
      return EViewCorrectnessState.INCOMPLETE;
    }

    return EViewCorrectnessState.CORRECT;

  }

  /**
   * Verify if it is safe to remove quantity task indicated with the
   * quantityTaskId.
   * 
   * @param quantityTaskId
   * @return true if it is safe to remove, false otherwise.
   */
  public static boolean safeToRemoveQuantityTask(int quantityTaskId) {

    // The message buffer is static and rebuilt on every call, so getUnsafeQuantityTaskRemoveMsg
    // returns the result of the latest call only.
    unsafeQuantityTaskRemoveMsg = new StringBuffer(
        "This quantity task contains:\n");

    QuantityTask quantityTask = BuilderData.getInstance().getQuantityTask(
        quantityTaskId);

    boolean isSafe = true;

    // An unknown id means nothing is checked, so removal is reported safe with an empty message.
    if (quantityTask != null) {

      // Any attached group task, even one, blocks removal.
      if (!quantityTask.getListGroupTask().isEmpty()) {
        unsafeQuantityTaskRemoveMsg.append("\t- Group Tasks\n");
        isSafe = false;
      }
      // The algorithm check builds its own buffer. Its text is appended after a blank line only
      // when it reports a dependence.
      if (hasQuantityTaskAlgorithmDependence(quantityTask)) {
        unsafeQuantityTaskRemoveMsg.append("\n"
            + unsafeQuantityTaskAlgorithmRelationRemoveMsg.toString());
        isSafe = false;
      }
    }

    if (isSafe) {
      unsafeQuantityTaskRemoveMsg
          .delete(0, unsafeQuantityTaskRemoveMsg.length());
    }

    return isSafe;

  }

  /**
   * Verify if has quantity task algorithm dependence.
   * 
   * @param quantityTask
   *            quantity task to check.
   * @return true if exist a quantity task algorithm dependence, false
   *         otherwise.
   */
  private static boolean hasQuantityTaskAlgorithmDependence(
      QuantityTask quantityTask) {

    // The relation message and the tag list are both reset here, so they hold data only for the
    // quantity task being checked.
    unsafeQuantityTaskAlgorithmRelationRemoveMsg = new StringBuffer(
        "The quantity task " + quantityTask.getName() + " is used by: \n");
    unsafeAlgorithmTaskStrList = new LinkedList<String>();

    boolean hasDependence = false;

    for (AlgorithmData algorithmData : BuilderData.getInstance()
        .getAlgorithmsData()) {
    }

    // orders the entries numerically by the tag before " : "
    Collections.sort(unsafeAlgorithmTaskStrList, new Comparator<String>() {

      // Entries have the form "tag : description". The tag before the first " : " becomes a number
      // by keeping its first dot and dropping the others. For example "1.2.10" becomes 1.210 and
      // "1.3" stays 1.3, so 1.2.10 sorts first. A tag without a dot becomes "4.", which parses as
      // 4.0. A non-numeric tag makes parseDouble throw NumberFormatException.
      public int compare(String o1, String o2) {

        String tag1 = o1.split("[\\s]:[\\s]")[0];
        String[] s1 = tag1.split("\\.");
        String str1 = s1[0] + ".";
        for (int i = 1; i < s1.length; i++) {
          str1 = str1 + s1[i];
        }
        String tag2 = o2.split("[\\s]:[\\s]")[0];
        String[] s2 = tag2.split("\\.");
        String str2 = s2[0] + ".";
        for (int i = 1; i < s2.length; i++) {
          str2 = str2 + s2[i];
        }

        Double d1 = Double.parseDouble(str1);
        Double d2 = Double.parseDouble(str2);
        return d1.compareTo(d2);
      }
    });

    unsafeQuantityTaskAlgorithmRelationRemoveMsg.append("\t- Algorithm Tasks:\n");

    for (String algorithmTaskStr : unsafeAlgorithmTaskStrList) {

      unsafeQuantityTaskAlgorithmRelationRemoveMsg.append("\t\t- "
          + algorithmTaskStr + "\n");

    }

    // The buffer is cleared, so it is empty whenever this returns false.
    if (!hasDependence) {
      unsafeQuantityTaskAlgorithmRelationRemoveMsg.delete(0,
          unsafeQuantityTaskAlgorithmRelationRemoveMsg.length());
    }

    return hasDependence;

  }

  /**
   * Adds a String representation of algorithmTask and algorithmTaskTag in
   * unsafeAlgorithmTaskStrList.
   * 
   * @param algorithmTask
   *            the algorithm task where the quantity task is been used.
   * @param algorithmTaskTag
   *            the tag of the algorithm task.
   * 
   * @return true if the algorithmTaskTag is added in unsafeAlgorithmTaskStrList,
   * false otherwise.
   */
  private static boolean addAlgorithmTaskStr(AlgorithmTask algorithmTask,
      String algorithmTaskTag) {

    boolean append = false;

    // Tags are compared as exact strings.
    if (algorithmTask.getTag().equals(algorithmTaskTag)) {
      unsafeAlgorithmTaskStrList.add(algorithmTaskTag + " : "
          + algorithmTask.getDescription());
      append = true;
    }
    // The tree is walked depth-first, and children are searched even after their parent matched,
    // so every node with the tag is added.
    if ( !algorithmTask.getChildren().isEmpty() ) {
      for (AbstractTask task : algorithmTask.getChildren()) {
        // Every child must be an AlgorithmTask. Any other AbstractTask subtype makes this cast
        // throw ClassCastException.
        if ( addAlgorithmTaskStr((AlgorithmTask) task, algorithmTaskTag) ) {
          append = true;
        }
      }
    }
    return append;
  }

  /** @return message with reason to keep the relation. */
  public static StringBuffer getUnsafeQuantityTaskRemoveMsg() {
    return unsafeQuantityTaskRemoveMsg;
  }

  /**
   * Verify if exist blocks without child subblocks.
   * 
   * @return true if has. false otherwise.
   */
  private static boolean existBlocksWithoutGroups() {

    for (Block block : BuilderData.getInstance().getBlocks()) {
      if (block.getGroups().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Verify if exist quantity task with empty names.
   * 
   * @return true if has. false otherwise.
   */
  private static boolean existQuantityTasksWithEmptyNames() {

    for (QuantityTask quantityTask : BuilderData.getInstance()
        .getQuantityTasks()) {
      // Only the exact empty string counts, so a name made of spaces passes here.
      if (quantityTask.getName().equals("")) {
        return true;
      }
    }

    return false;
  }

  /**
   * Verify if exists quantity task with same name.
   * 
   * @return true if quantity tasks with same name, false otherwise.
   */
  private static boolean existQuantityTasksWithSameName() {

    // the list of quantity tasks.
    List<QuantityTask> quantityTasksList = BuilderData.getInstance().
    getQuantityTasks();
    
    // number of quantity tasks
    int numberOfQuantityTasks = quantityTasksList.size();
    
    // we compare quantity tasks from 0 to n to verify if has same name.   
    for (int i = 0; i < numberOfQuantityTasks; i++) {      
      // Starting j at i and skipping i == j compares each pair once. Names are trimmed and
      // compared ignoring case, so "Flux" and " flux " match, and two blank names also match.
      for( int j = i; j < numberOfQuantityTasks; j++){        
        if ( i!= j ){
          if( quantityTasksList.get(i).getName().
              trim().equalsIgnoreCase( quantityTasksList.get(j).
                  getName().trim() ) ){
            return true;
          }          
        }       
      }     
    }
    
    return false;
  }
}
