/*
 * Drives the add-component view: it draws the form fields for the chosen component type and opens
 * file pickers for documentation, header, source and XML files. It turns the collected form values
 * into a Kernel, Algorithm, Method, Phenomenon or Quantity and saves each through a
 * SaveComponentViewCommand. The view must be set with setView before any drawing, browsing,
 * cancelling or closing call, because those dereference it. The parameters-form state set by
 * setGuiState is shared by every save method and stamped onto each component built. Browsing,
 * editing defaults, resetting and cancelling move the view between MODIFIED and RESETED states,
 * and closeView checks that state before hiding the view.
 */
package br.upe.dsc.mphyscas.repository.controller;

import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.EDataStructType;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.coupling.NeedStateCoupling;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.view.AddComponentView;
import br.upe.dsc.mphyscas.repository.view.EComponentType;
import br.upe.dsc.mphyscas.repository.view.command.EditComponentDefaultParameterViewCommand;
import br.upe.dsc.mphyscas.repository.view.command.SaveComponentViewCommand;
import br.upe.dsc.mphyscas.repository.view.data.AddComponentViewData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.part.ViewPart;

public class AddComponentViewController implements IController {

	private AddComponentView view;

	/**
	 * View state remembered by resetView and restored by cancelData; it starts as RESETED, so a
	 * cancel before any reset leaves the view reset.
	 */
	private EViewState oldViewState;

	/**
	 * Holds the default parameters edited through editComponentDefaultParameter; cancelData
	 * replaces it with a fresh instance, dropping those edits.
	 */
	private AddComponentViewData viewData;

	/** The state in which the parameters form of the component being added is built. */
	private String guiState;
	
	public AddComponentViewController() {
		oldViewState = EViewState.RESETED;
		viewData = new AddComponentViewData();
	}
	
	/**
	 * Always redraws the common fields first, then adds the fields of the type whose
	 * EComponentType string equals selectedComponent; an unmatched string leaves only the common
	 * fields, and a null argument throws NullPointerException at the first comparison.
	 */
	public void drawComponent(String selectedComponent) {
		view.drawDefaultFields();
		
		if (selectedComponent.equals(EComponentType.KERNEL_ALGORITHM.toString()))
			view.drawSpecificFieldsToKernelAlgorithm();
		else if (selectedComponent.equals(EComponentType.BLOCK_ALGORITHM.toString()))
			view.drawSpecificFieldsToBlockAlgorithm();
		else if (selectedComponent.equals(EComponentType.METHOD.toString()))
			view.drawSpecificFieldsToMethod();
		else if (selectedComponent.equals(EComponentType.PHENOMENON.toString()))
			view.drawSpecificFieldsToPhenomenon();
		else if (selectedComponent.equals(EComponentType.QUANTITY.toString()))
			view.drawSpecificFieldsToQuantity();
	}

	/**
	 * Opens a PDF file dialog starting at the installation path and returns the chosen path, or
	 * null when the dialog is cancelled; only a chosen file marks the view MODIFIED.
	 */
	public String browseDocumentation() {
		FileDialog searchFile = new FileDialog(Activator.getDefaultShell(),
				SWT.OPEN);

		searchFile.setFilterNames(new String[] { "PDF" });
		searchFile.setFilterExtensions(new String[] { "*.pdf" });
		searchFile.setFilterPath(Util.getInstallationPath());
		String	str = searchFile.open();
		if (str!= null) {
			view.setState(EViewState.MODIFIED);
		}
		return str;
	}

	/**
	 * Same flow as browseDocumentation, filtered to .h header files.
	 */
	public String browseHeaderFile() {
		FileDialog searchFile = new FileDialog(Activator.getDefaultShell(),
				SWT.OPEN);

		searchFile.setFilterNames(new String[] { "Header File (.h)" });
		searchFile.setFilterExtensions(new String[] { "*.h" });
		searchFile.setFilterPath(Util.getInstallationPath());
		String	str = searchFile.open();
		if (str!= null) {
			view.setState(EViewState.MODIFIED);
		}
		return str;
	}

	/**
	 * Same flow as browseDocumentation, filtered to .cpp source files.
	 */
	public String browseSourceFile() {
		FileDialog searchFile = new FileDialog(Activator.getDefaultShell(),
				SWT.OPEN);

		searchFile.setFilterNames(new String[] { "Source File (.cpp)" });
		searchFile.setFilterExtensions(new String[] { "*.cpp" });
		searchFile.setFilterPath(Util.getInstallationPath());
		String	str = searchFile.open();
		if (str!= null) {
			view.setState(EViewState.MODIFIED);
		}
		return str;
	}
	
	/**
	 * Same flow as browseDocumentation, filtered to .xml files.
	 */
	public String browseXML() {
		FileDialog searchFile = new FileDialog(Activator.getDefaultShell(),
				SWT.OPEN);

		searchFile.setFilterNames(new String[] { "XML (.xml)" });
		searchFile.setFilterExtensions(new String[] { "*.xml" });
		searchFile.setFilterPath(Util.getInstallationPath());
		String	str = searchFile.open();
		if (str!= null) {
			view.setState(EViewState.MODIFIED);
		}
		return str;
	}

	/**
	 * Applies the parameter change to viewData at once through a view command, then marks the view
	 * MODIFIED so that closing prompts for saving.
	 */
	public void editComponentDefaultParameter(String parameter, String value) {
		EditComponentDefaultParameterViewCommand command = 
			new EditComponentDefaultParameterViewCommand(viewData, parameter, value); 
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Should be called before a save method, because every save copies the current guiState;
	 * without it a component gets the last state set, or null if none was ever set.
	 */
	public void setGuiState(String guiState) {
		this.guiState = guiState;
	}

	/**
	 * Copies every form value plus the current guiState onto a new Kernel and saves it in one
	 * step; the view state is left unchanged here.
	 */
	public void saveKernelAlgorithm(String name, String version,
			String description, byte[] documentation, byte[] guiFile,
			byte[] headerFile, byte[] sourceFile, String howInstantiate,
			byte[] kernelDescription, int numberOfBlocks) {
		
		Kernel kernel = new Kernel();
		kernel.setName(name);
		kernel.setVersion(version);
		kernel.setDescription(description);
		kernel.setDocumentation(documentation);
		kernel.setGuiFile(guiFile);
		kernel.setGuiState(guiState);
		kernel.setHeaderFile(headerFile);
		kernel.setSourceFile(sourceFile);
		kernel.setHowInstantiate(howInstantiate);
		kernel.setKernelDescription(kernelDescription);
		kernel.setNumberOfBlocks(numberOfBlocks);
		
		SaveComponentViewCommand<Kernel> command = 
				new SaveComponentViewCommand<Kernel>(kernel);
			command.execute();
	}

	/**
	 * Same pattern as saveKernelAlgorithm for a block Algorithm, which has no block count.
	 */
	public void saveBlockAlgorithm(String name, String version,
			String description, byte[] documentation, byte[] guiFile,
			byte[] headerFile, byte[] sourceFile, String howInstantiate,
			byte[] blockAlgorithmDescription) {
		
		Algorithm algorithm = new Algorithm();
		algorithm.setName(name);
		algorithm.setVersion(version);
		algorithm.setDescription(description);
		algorithm.setDocumentation(documentation);
		algorithm.setGuiFile(guiFile);
		algorithm.setGuiState(guiState);
		algorithm.setHeaderFile(headerFile);
		algorithm.setSourceFile(sourceFile);
		algorithm.setHowInstantiate(howInstantiate);
		algorithm.setAlgorithmDescription(blockAlgorithmDescription);
		
		SaveComponentViewCommand<Algorithm> command = 
			new SaveComponentViewCommand<Algorithm>(algorithm);
		command.execute();
		
	}

	/**
	 * Same pattern as saveKernelAlgorithm for a Method, with its type taken as a plain string.
	 */
	public void saveMethod(String name, String version, String description,
			byte[] documentation, byte[] guiFile, byte[] headerFile,
			byte[] sourceFile, String howInstantiate, String methodType) {

		
		Method method = new Method();
		method.setName(name);
		method.setVersion(version);
		method.setDescription(description);
		method.setDocumentation(documentation);
		method.setGuiFile(guiFile);
		method.setGuiState(guiState);
		method.setHeaderFile(headerFile);
		method.setSourceFile(sourceFile);
		method.setHowInstantiate(howInstantiate);
		method.setType(methodType);
		
		SaveComponentViewCommand<Method> command = 
			new SaveComponentViewCommand<Method>(method);
		command.execute();
		
		
	}

	/**
	 * Same pattern as saveKernelAlgorithm for a Phenomenon, adding its permitted dimension,
	 * required methods and group flag.
	 */
	public void savePhenomenon(String name, String version, String description,
			byte[] documentation, byte[] guiFile, byte[] headerFile,
			byte[] sourceFile, String howInstantiate, int permittedDimension,
			String requiredMethods, boolean isGroupPhenomenon) {

		
		Phenomenon phenomenon = new Phenomenon();
		phenomenon.setName(name);
		phenomenon.setVersion(version);
		phenomenon.setDescription(description);
		phenomenon.setDocumentation(documentation);
		phenomenon.setGuiFile(guiFile);
		phenomenon.setGuiState(guiState);
		phenomenon.setHeaderFile(headerFile);
		phenomenon.setSourceFile(sourceFile);
		phenomenon.setHowInstantiate(howInstantiate);
		phenomenon.setPermitedDimension(permittedDimension);
		phenomenon.setRequiredMethods(requiredMethods);
		phenomenon.setGroupPhenomenon(isGroupPhenomenon);
		
		SaveComponentViewCommand<Phenomenon> command = 
			new SaveComponentViewCommand<Phenomenon>(phenomenon);
		command.execute();

	}

	/**
	 * Builds a Quantity (weak form) of the phenomenon with the given code and saves it like the
	 * other components. Its documentation and parameters file are kept as paths. Each coupling,
	 * separated by ';' in couplings, needs the states whose types are separated by ','; they are
	 * saved with the quantity.
	 */
	public void saveQuantity(String name, String description, String documentation,
			String guiFile, int phenomenonCode, int quantityCode, int dimension,
			EDataStructType dataStruct, String couplings) {
		
		// The quantity is saved before any coupling is built, so each coupling reads
		// getTableCode() from the quantity after that save.
		Quantity quantity = new Quantity(quantityCode, name);
		quantity.setDescription(description);
		quantity.setDocumentation(documentation);
		quantity.setGuiFile(guiFile);
		quantity.setGuiState(guiState);
		quantity.setPhenCode(phenomenonCode);
		quantity.setDimension(dimension);
		quantity.setDataStruct(dataStruct);
		
		SaveComponentViewCommand<Quantity> command = 
			new SaveComponentViewCommand<Quantity>(quantity);
		command.execute();

		// The saved couplings are joined to the quantity by its table code.
		String[] couplingStates = couplings.equals("") ? new String[0] : couplings.split(";");
		// An empty couplings string gives no couplings, whereas split would return one empty
		// element. For example "a, b;c" yields coupling 0 with state "a" at index 0 and "b" at
		// index 1 (trimmed), and coupling 1 with "c" at index 0.
		for (int i = 0; i < couplingStates.length; i++) {
			String[] states = couplingStates[i].split(",");
			for (int j = 0; j < states.length; j++) {
				// Each state is saved as its own NeedStateCoupling record, keyed by the quantity's
				// table code, the coupling index i and the state index j.
				new SaveComponentViewCommand<NeedStateCoupling>(
					new NeedStateCoupling(quantity.getTableCode(), i, j, states[j].trim())).execute();
			}
		}
	}

	/**
	 * Discards the edited default parameters and restores the state saved by the last resetView,
	 * or RESETED if there was none.
	 */
	public void cancelData() {
		viewData = new AddComponentViewData();
		view.setState(oldViewState);
	}

	/**
	 * Prompts only when the view is MODIFIED: YES saves through the view and then hides it, NO
	 * hides without saving, and CANCEL returns false and keeps the view open. Any other answer
	 * also hides the view, and the method returns true once it is hidden.
	 */
	public boolean closeView() {
		if (view.getState().equals(EViewState.MODIFIED)) {
			switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Add Component view is not saved. Do you want to save"
					+ " this data now?")) {
			case SWT.NO:
				break;
			case SWT.YES:
				saveData();
				break;
			case SWT.CANCEL:
				return false;
			}
		}
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}

	public void fillView() {
	}

	public ViewPart getView() {
		return view;
	}

	public void liberateResources() {
	}

	public void resetView() {
		// Remembers the current state before resetting, so that cancelData can return to it.
		oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	/**
	 * Hands saving to the view's addComponent; this method builds no component itself.
	 */
	public void saveData() {
		view.addComponent();
	}

	/**
	 * Casts the argument, so any ViewPart other than an AddComponentView throws
	 * ClassCastException.
	 */
	public void setView(ViewPart view) {
		this.view = (AddComponentView) view;
	}

	public void verifyViewDataCorrectness() {
	}

}
