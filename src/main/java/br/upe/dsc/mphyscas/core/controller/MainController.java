package br.upe.dsc.mphyscas.core.controller;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;

import java.util.HashMap;
import java.util.Stack;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Main controller of the application, which manages the commands, 
 * controllers and other functionalities
 *
 */
public class MainController {
	/**
	 * Undo history is capped at 50 commands by handleCommand; the redo stack has no cap.
	 */
	private Stack<ICommand> undoCommandStack = new Stack<ICommand>();
	private Stack<ICommand> redoCommandStack = new Stack<ICommand>();
	private Shell shell;
	private HashMap<String, IController> controllerList = new HashMap<String, IController>();
	
	public MainController(){
		
	}
	
	/**
	 * Resets the undo and redo stacks
	 */
	public void reset(){
		undoCommandStack.clear();
		redoCommandStack.clear();
	}
	
	/**
	 * Handles the command that should be executed, pushing it to the 
	 * undo command stack
	 * @param command command to be handled
	 */
	public void handleCommand(ICommand command) {
		try {			
			command.execute();
			System.out.println("Execute: " + command);
			// Pushed only after execute() returns, so a command that throws is shown in a dialog
			// and never enters the undo history.
			undoCommandStack.push(command);
			redoCommandStack.clear();
			// Index 0 of a Stack is its bottom, so the oldest command is dropped: after the 51st
			// push the size returns to 50.
			if (undoCommandStack.size() > 50)
				undoCommandStack.remove(0);
			ApplicationActionBarAdvisor.updateMenuAndToolBar();			
		}
		catch(Exception e) {
			Assert.showExceptionDlg("Erro ao tentar executar o comando " + command.toString(), e);
		}
	}

	/**
	 * Undo command operation. Should be called only after testing if the undo
	 * command stack is not empty
	 */
	public void undoCommand() {
		// Throws EmptyStackException on an empty stack. The command moves to the redo stack before
		// undo() runs.
		ICommand command = undoCommandStack.pop();
		redoCommandStack.push(command);
		command.undo();
		System.out.println("Undo: " + command);			
		ApplicationActionBarAdvisor.updateMenuAndToolBar();		
	}
	
	/**
	 * Redo command operation. Should be called only after testing if the redo
	 * command stack is not empty
	 */
	public void redoCommand() {
		ICommand command = redoCommandStack.pop();
		undoCommandStack.push(command);		
		command.redo();
		System.out.println("Redo: " + command);				
		ApplicationActionBarAdvisor.updateMenuAndToolBar();
	}
	
	/**
	 * Returns the live map, so changes made by callers alter the registry directly.
	 */
	public HashMap<String, IController> getControllerList() {
		return controllerList;
	}
	
	/**
	 * @return size of the undo stack command
	 */
	public int getUndoStackSize(){
		return undoCommandStack.size();
	}
	
	/**
	 * @return size of the redo stack command
	 */
	public int getRedoStackSize(){
		return redoCommandStack.size();
	}
	
	/**
	 * The shell is looked up once and cached; later calls return it even if another workbench
	 * window becomes active.
	 */
	public Shell getShell() {
		if (shell == null) 
		
			shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		return shell;
	}

	
	/**
	 * An existing entry with the same id is replaced.
	 */
	public void putController(String id, IController controller){
		controllerList.put(id, controller);
	}
	
	/**
	 * Returns null for an id that was never registered or has been removed.
	 */
	public IController getController(String id){
		return controllerList.get(id);
	}
	
	public void removeController(String id){
		controllerList.remove(id);
	}	
	

	
}
