package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveGlobalStatesDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.GlobalStatesView;
import br.upe.dsc.mphyscas.builder.view.command.AddGlobalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGlobalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGlobalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.policy.GlobalStatesViewPolicy;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.state.StateSubType;
import br.upe.dsc.mphyscas.core.state.StateType;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.RepositoryConnection;
import br.upe.dsc.mphyscas.repository.util.hibernate.HibernateRepositorySearch;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Controller da view que lista os estados globais utilizados em um modelo
 * matemática MPhyScaS.
 * 
 * Responsabilidades do controller: 1) Obter comandos de adição/remoção/edição
 * de estados e executá-los (através de 'BuilderData') e 2) Atualizar 
 * a view que exibe estados. 
 * 
 */
public class GlobalStatesViewController implements IController,
		IPerspectiveListener {
	/**
	 * Controller geral dos eventos do sistema.
	 */
	private MainController mainController;
	
	/**
	 * View associada ao controller de estados globais.
	 */
	private GlobalStatesView view;
	
	/**
	 * Armazena o estado que a view se encontrava anteriormente ao
	 * estado 'RESETED'.
	 */
	private EViewState oldViewState = EViewState.RESETED;
	
	/**
	 * Estados referidos na view. 
	 */
	private GlobalStatesViewData viewData;
	
	/**
	 * Listener registrado no BuilderData.
	 */
	private IBuilderDataListener controllerListener;
	
	@SuppressWarnings("restriction")
	public GlobalStatesViewController(MainController mainController) {
		this.mainController = mainController;		
		// The controller is registered under this id, and removeController takes the same id to
		// drop it.
		this.mainController.putController("MPhyScas.builder.view.globalStates", this);
		
		viewData = new GlobalStatesViewData();
		
		// Block changes refresh the related-state marks. Kernel changes are received but ignored.
		// Global state changes (a save, Undo, Redo) reload the states from BuilderData.
		controllerListener = new BuilderDataAdapter() {
			public void handleBlocksChanged() {
				updateStates();
			}
			public void handleKernelChanged() {
			}
			public void handleGlobalStatesChanged() {
				resetView();
				viewData = new GlobalStatesViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		};
		
		BuilderData.getInstance().getListenerSupport()
			.registerListener(this.controllerListener);
		
		// This needs an active workbench window at construction time so that perspective switches
		// reach this controller.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}
	
	/**
	 * Responsável por fazer as chamadas ao comando de adição de um estado
	 * global. É popular a view com as informações do estado adicionado.
	 */
	public void addState() {
		AddGlobalStateViewCommand command = new AddGlobalStateViewCommand(viewData);
		command.execute();
		
		int stateId = command.getStateCode();
		String[] stateStr = viewData.getStates().get(stateId);
		view.addStatesTableItem(stateId, stateStr[0]);
		
		RepositoryConnection repositoryConnection = new RepositoryConnection(
				new HibernateRepositorySearch());
		List<String> selectedTypes = new LinkedList<String>();
		selectedTypes.add("StateType");
		List<String> types = new LinkedList<String>();
		
		try {
			List<Object> searchRepositoryResult = repositoryConnection
					.searchRepository(selectedTypes, new LinkedList<Filter>());
			// recupera todos os tipos dos estados
			for (Object o : searchRepositoryResult) {
				if (o instanceof StateType) {
					StateType tempStateType = (StateType) o;
					types.add(Util.createStringFromNameAndCode(
									tempStateType.getCode(),
									tempStateType.getType()));
				}
			}
		} catch (AssertException e) {
			Assert.showExceptionDlg(e);
		}
		
		// A new state has no type selected yet, so the subtype list starts empty.
		this.view.drawEditState(types, new LinkedList<String>()); 
		this.view.fillEditState(stateId, stateStr[0], stateStr[1], stateStr[2], stateStr[3]);
		this.view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * Responsável por fazer as chamadas ao comando de remoção do estado global.
	 * É atualizada a view, removendo o estado da árvore de estados.
	 * @param stateId codigo do estado a ser removido
	 */
	public void removeState(int stateId) {
		// When the policy refuses, neither viewData nor the table is changed. Only the dialog is
		// shown.
		if (GlobalStatesViewPolicy.safeToRemoveState(stateId)) {
			RemoveGlobalStateViewCommand command = new RemoveGlobalStateViewCommand(viewData, stateId);
			command.execute();
			
			this.view.removeStatesTableItem(stateId);
			this.view.setState(EViewState.MODIFIED);
		} else {
			this.view.openUnsafeDialog(
					GlobalStatesViewPolicy
						.getUnsafeGlobalStateRemoveMsg().toString());
		}
	}
	
	/**
	 * Responsável por fazer as chamadas ao comando de edição de uma informação 
	 * de um estado (nome, tipo, subtipo ou descrição). É atualizada a view de 
	 * acordo com a mudança.
	 * @param code código do estado a ser editado
	 * @param parameter o nome, o tipo, o subtipo ou a descrição do estado
	 * @param value o novo valor do parâmetro
	 */
	public void editState(int code, String parameter, String value) {
		EditGlobalStateViewCommand command = new EditGlobalStateViewCommand(viewData, code, parameter, value);
		command.execute();

		// The view row is updated only after the command has changed viewData, so both hold the
		// same value.
		this.view.editStatesTreeItem(code, parameter, value);
		this.view.setState(EViewState.MODIFIED);
	}

	/**
	 * Popula a combo viewer do subtipos de acordo com o tipo selecionado.
	 * @param type tipo padrão selecionado na 'combo viewer' do tipo de acordo 
	 *         com o tipo, os subtipos pertencentes ao mesmo serão procurados
	 *         no repositorio e então serão expostos para a edição do estado
	 */
	public void fillSubType(String type) {
		RepositoryConnection repositoryConnection = new RepositoryConnection(new HibernateRepositorySearch());
		List<String> selectedTypes = new LinkedList<String>();
		selectedTypes.add("StateType");
		List<Filter> filters = new LinkedList<Filter>();
		List<String> subtypes = new LinkedList<String>();
		// type must be in the name-and-code format built by Util.createStringFromNameAndCode, so
		// that its code can be parsed.
		int typeCode = Util.getCodeFromString(type);

		selectedTypes.clear();
		selectedTypes.add("StateSubType");
		// filtra apenas os subtipos relativos ao tipo selecionado
		Filter filter = new Filter(0);
		filter.setField("typeCode");
		filter.setKeyWord(Integer.toString(typeCode));
		filter.setType("StateSubType");
		filters.add(filter);

		try {
			List<Object> searchRepositoryResult = repositoryConnection.searchRepository(selectedTypes, filters);
			for (Object o : searchRepositoryResult) {
				if (o instanceof StateSubType) {
					StateSubType tempStateSubType = (StateSubType) o;
					subtypes.add(Util.createStringFromNameAndCode(tempStateSubType.getSubTypeCode(),
							tempStateSubType.getSubType()));
				}
			}
		} catch (AssertException e) {
			Assert.showExceptionDlg(e);
		}
		this.view.fillSubTypeCombo(subtypes);
	}

	/*
	 * (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#saveData()
	 */
	public void saveData() {
		SaveGlobalStatesDataCommand command = new SaveGlobalStatesDataCommand(viewData);
		mainController.handleCommand(command);
		
		// The command already holds the old viewData, so a fresh instance can replace it here
		// without affecting the save.
		viewData = new GlobalStatesViewData();
		view.setState(EViewState.SAVED);
		// The builder-wide record for "Global States" gets the policy's correctness result after
		// every save.
		BuilderData.getInstance().modifyViewState("Global States", 
				GlobalStatesViewPolicy.isViewCorrect());
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
	 */
	public void cancelData() {
		// This must be read before viewData is replaced below. The static next-code counter is
		// then set back to the value the discarded data recorded.
		int oldStateCode = viewData.getOldStateCode();
		
		viewData = new GlobalStatesViewData();
		GlobalStatesViewData.setNextStateCode(oldStateCode);
		
		fillView();
		// This restores the state saved by resetView, so a cancel after a reset returns to the
		// state the view had before it.
		this.view.setState(oldViewState);
	}
	
	/**
	 * É preenchida combo viewer de tipos de estados de acordo com os tipos
	 * disponíveis no repositório. É populada a caixa de texto referente à
	 * descrição estado com a descrição escrita o usuário no GlobalStateDialog 
	 *  no momento em que o estado é criado. É popular a combo viewer de acordo 
	 * com o tipo selecionado no GlobalStateDialog. As combo são posicionadas 
	 * o elemento referente ao tipo e subtipo selecionados.
	 * @param code código do estado a ser editado
	 */
	public void fillEditState(int code) {
		// Entries are read by position: 0 is the name, 2 the type and 3 the subtype, with types
		// and subtypes in the name-and-code format from Util.
		String[] stateStr = this.viewData.getStates().get(code);
		RepositoryConnection repositoryConnection = new RepositoryConnection(new HibernateRepositorySearch());
		List<String> selectedTypes = new LinkedList<String>();
		selectedTypes.add("StateType");
		List<Filter> filters = new LinkedList<Filter>();
		List<String> types = new LinkedList<String>();
		List<String> subtypes = new LinkedList<String>();
		
		try {
			List<Object> searchRepositoryResult = repositoryConnection
					.searchRepository(selectedTypes, filters);
			// recupera todos os tipos dos estados
			for (Object o : searchRepositoryResult) {
				if (o instanceof StateType) {
					StateType tempStateType = (StateType) o;
					types.add(Util.createStringFromNameAndCode(
									tempStateType.getCode(),
									tempStateType.getType()));
				}
			}

			// A state with an empty type gets no subtype query, and its subtype combo is drawn
			// empty.
			if (!stateStr[2].equals("")) {
				int typeCode = Util.getCodeFromString(stateStr[2]);
				
				selectedTypes.clear();
				selectedTypes.add("StateSubType");
				// filtra apenas os subtipos relativos ao tipo selecionado
				Filter filter = new Filter(0);
				filter.setField("typeCode");
				filter.setKeyWord(Integer.toString(typeCode));
				filter.setType("StateSubType");
				filters.add(filter);

				searchRepositoryResult = repositoryConnection.searchRepository(selectedTypes, filters);
				for (Object o : searchRepositoryResult) {
					if (o instanceof StateSubType) {
						StateSubType tempStateSubType = (StateSubType) o;
						subtypes.add(Util.createStringFromNameAndCode(tempStateSubType.getSubTypeCode(),
										tempStateSubType.getSubType()));
					}
				}
			}
		} catch (AssertException e) {
			Assert.showExceptionDlg(e);
		}

		this.view.drawEditState(types, subtypes);
		this.view.fillEditState(code, stateStr[0], stateStr[1], stateStr[2], stateStr[3]);
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	public boolean closeView() {
		// tratamento da view com estado 'MODIFIED' ao ser fechada
		if (this.view.getState().equals(EViewState.MODIFIED)) {
			// Cancel keeps the view open and returns false. No falls out of the switch and hides
			// the view without saving. Yes saves first and then hides it.
			int userAnswer = Assert.showMessageBox("MPhyScaS", "The data inserted in the Global States view is not saved. Do you want to save this data now?");
			switch(userAnswer) {
				case SWT.CANCEL:
					return false;
				case SWT.YES:
					saveData();
			}
		}
		
		this.getView().getViewSite().getPage().hideView(this.getView());
		
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
	 */
	public void fillView() {
		List<String[]> list = new LinkedList<String[]>();
		for (Integer id : this.viewData.getStates().keySet()) {
			String[] s = this.viewData.getStates().get(id);
			// Tree rows carry the code and the first three fields. Field 3, the subtype, is not
			// shown in the tree.
			String[] str = { Integer.toString(id), s[0], s[1], s[2] };
			list.add(str);
		}
		this.view.fillStatesTree(list);
		// After the tree is rebuilt, the marks are computed again from the current block
		// relations.
		updateStates();
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#getView()
	 */
	public ViewPart getView() {
		return view;
	}
	
	@SuppressWarnings("static-access")
	public void liberateResources() {
		// This removes the listener registered in the constructor, so the shared BuilderData no
		// longer calls into this controller.
		BuilderData.getInstance().getListenerSupport().removeListener(this.controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
	 */
	public void resetView() {
		// The current state is kept so that cancelData can restore it after the reset.
		this.oldViewState = this.view.getState();
		this.view.setState(EViewState.RESETED);
	}
	
	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
	 */
	public void setView(ViewPart view) {
		this.view = (GlobalStatesView) view;
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#verifyViewDataCorrectness()
	 */
	public void verifyViewDataCorrectness() {
		Map<Integer, String[]> statesMap = viewData.getStates();
		
		if (statesMap.isEmpty()) {
			view.setErrorMessage("List of Global States is empty.", EViewCorrectnessState.ERROR);
		} else if (existStatesWithoutTypeOrSubtype()){
			view.setErrorMessage("Exists one or more states withou type or subtype.", EViewCorrectnessState.ERROR);
		} else if (existStatesWithEmptyName()) {
			view.setErrorMessage("Exists one or more states with empty name.", EViewCorrectnessState.INCOMPLETE);
		} else if (existStatesWithSameName()) {
			view.setErrorMessage("Exists more than one state with the same name.", EViewCorrectnessState.INCOMPLETE);
		} else { 
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}
	
	/**
	 * Método que verifica se tem um estado com um campo no seu nome vazio na
	 * view. 
	 * @return true, caso exista um estado com um campo em branco; false
	 *         caso contrário.
	 */
	private boolean existStatesWithEmptyName() {
		Map<Integer, String[]> statesMap = viewData.getStates();
		
		for (Integer key : statesMap.keySet()) {
			// Only an exactly empty name is caught here. A name made only of spaces passes this
			// check.
			if (statesMap.get(key)[0].equals("")) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Método que verifica se tem um estado sem o subtipo ou tipo campo na
	 * view. 
	 * @return true, caso exista um estado com tipo ou subtio como um campo em
	 * 		   branco; false caso contrário.
	 */
	private boolean existStatesWithoutTypeOrSubtype() {
		Map<Integer, String[]> statesMap = viewData.getStates();
		
		for (Integer key : statesMap.keySet()) {
			// Either an empty type or an empty subtype is enough to return true.
			if (statesMap.get(key)[2].equals("") 
					|| statesMap.get(key)[3].equals("")) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Método que verifica se tem dois estados com o mesmo nome.
	 * @return true, caso exista dois estados com o mesmo nome; false 
	 * 		   caso contrário
	 */
	private boolean existStatesWithSameName() {
		Map<Integer, String[]> statesMap = viewData.getStates();
		List<Integer> keys = new LinkedList<Integer>(statesMap.keySet());
		
		for (int j = 0; j < keys.size(); j++) {
			for (int i = j + 1; i < keys.size(); i++) {
				String[] state1 = statesMap.get(keys.get(j));
				String[] state2 = statesMap.get(keys.get(i));
				
				if (state1 != null && state2 != null && state1[0].trim().
									equals(state2[0].trim())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Updates viewer marks. 
	 */
	protected void updateStates() {
		List<Integer> relatedStatesIds = new LinkedList<Integer>(); 
		
		// Each state is marked when Query reports it as related to any block.
		for (Integer stateId : this.viewData.getStates().keySet()) {
			if (Query.isStateRelatedToAnyBlock(stateId)) {
				relatedStatesIds.add(stateId);
			}
		}
		
		this.view.markRelatedStates(relatedStatesIds);
	}
	
	public void removeController(String id) {
		mainController.removeController(id);
	}

	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
		// Returning to the builder perspective only lifts READ_ONLY to SAVED. Any other state is
		// kept as it is.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				this.view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			if (view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		} 
	}

	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		// This applies the same rules as perspectiveChanged, so the view state is correct
		// whichever callback fires.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				this.view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			if (view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		} 
	}
	
}
