package br.upe.dsc.fafr.guiGenerator.builder.fileManagement;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;

import java.util.List;

/**
 * Interface that defines the contract of a file management implementation. Implementations are responsible for reading
 * the GUI description file.
 * 
 */
public interface IFileManagement {

	/**
	 * Read the file (of GUI description) and build a list of GUI components from it.
	 * @param fileName
	 * @param builder
	 * @return A built list of built components.
	 * @throws GUIGeneratorException 
	 */
	public List<IComponent> read(String fileName, Builder builder) throws GUIGeneratorException;

	/**
	 * Read the file (of GUI description) and return all possible states values.
	 * @param fileName
	 * @return A list of possible states.
	 * @throws GUIGeneratorException 
	 */
	public List<String> readStates(String fileName) throws GUIGeneratorException;
}
