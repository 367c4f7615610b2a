package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SavePhenomenaMethodsDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.MethodsView;
import br.upe.dsc.mphyscas.builder.view.command.AddMethodToPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.ConfigureGeomMeshGeneratorViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.ConfigureIntegrationMethodViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveMethodFromPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.builder.view.policy.MethodsViewPolicy;
import br.upe.dsc.mphyscas.builder.view.policy.PhenomenaViewPolicy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.ISearchListener;
import br.upe.dsc.mphyscas.repository.view.SearchView;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Class controller of MethodsView.
 */
public class MethodsViewController implements IController
									, IPerspectiveListener
{
	/** Main controller of the system. */
	private MainController mainController;
	
	/** Reference to MethodView. */
	private MethodsView view;
	
	/** Old state of view. */
	private EViewState oldViewState;
	
	/** Data related to the view. */
	private MethodsViewData viewData;

	/**
	 * Registered with BuilderData in the constructor and removed in liberateResources, so it must
	 * stay the same instance for the removal to match.
	 */
	private IBuilderDataListener controllerListener;
	
	/**
	 * Registers this controller under "MPhyScas.builder.view.methods" and subscribes to builder
	 * data changes. The callbacks use view, so setView is expected before any change is notified.
	 */
	public MethodsViewController(MainController mainController)
	{
		this.mainController = mainController;
		this.mainController.putController("MPhyScas.builder.view.methods", this);
		this.viewData = new MethodsViewData();
		// Starting as RESETED means a cancelData before any resetView restores RESETED.
		this.oldViewState = EViewState.RESETED;
		
		// Each builder data event re-syncs only its own tree level; phenomena changes (also a
		// methods save, Undo, Redo) take the methods again from BuilderData. Events not overridden
		// here fall through to the adapter.
		this.controllerListener = new BuilderDataAdapter() 
		{
			/*
				(non-Javadoc)
				@see br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter#handleBlocksChanged()
			 */
			@Override
			public void handleBlocksChanged() 
			{
				updateBlocks();
			}

			/*
				(non-Javadoc)
				@see br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter#handleGroupsChanged()
			 */
			@Override
			public void handleGroupsChanged() 
			{
				updateGroups();
			}
			
			/*
				(non-Javadoc)
				@see br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter#handlePhenomenaChanged()
			 */
			@Override
			public void handlePhenomenaChanged() 
			{
				resetView();
				viewData = new MethodsViewData();
				fillView();
				updatePhenomena();
				verifyViewDataCorrectness();
			}
			
		};
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}
	
	/**
	 * Fill phenomenaTree with blocks and all phenomena contained in them.
	 */
	private void fillPhenomenaTree()
	{
		// The maps are HashMaps, so iteration order is not the order of BuilderData's blocks,
		// groups or phenomena. Any ordering is left to the view.
		Map<String, Map<String, List<String>>> blocksPhenomena = new HashMap<String, Map<String, List<String>>>(0);

		for(Block block : BuilderData.getInstance().getBlocks())
		{
			Map<String, List<String>> groupsPhenomena = new HashMap<String, List<String>>(0);
			String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
			
			for(Group group : block.getGroups())
			{
				List<String> phenomena = new LinkedList<String>();
				String groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());
				
				for(PhenomenonData phenomenonData : group.getPhenomena())
				{
					// Phenomena are identified by their configuration id, the same id viewData and
					// updatePhenomena use as phenomenon id.
					String phenomenonStr = Util.createStringFromNameAndCode
						(phenomenonData.getPhenomenonConfiguration().getId(), 
								 phenomenonData.getPhenomenonConfiguration().getCompleteName());
					
					phenomena.add(phenomenonStr);
				}
				
				groupsPhenomena.put(groupStr, phenomena);
			}
			
			blocksPhenomena.put(blockStr, groupsPhenomena);
		}
		
		view.fillPhenomenaTree(blocksPhenomena);
	}
	
	/**
	 * Add to the view all methods already assigned to the given phenomenon.
	 */
	public void fillPhenomenaMethodsLists(int blockId, int groupId, int phenomenonId)
	{
		// Precondition: viewData already holds entries for blockId, groupId and phenomenonId, made
		// by updateGroups and updatePhenomena. A missing level throws NullPointerException.
		for(Method method : viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).get(phenomenonId))
		{
			view.addMethodToPhenomenon
				(Util.createStringFromNameAndCode
						(method.getCode(), method.getName()), method.getType());
		}
	}

	/**
	 * draw all required methods
	 */
	public void drawMethods(int phenomenonId)
	{
		PhenomenonData phenomenonData = BuilderData.getInstance().getPhenomenonData(phenomenonId);
		String requiredMethodsStr = phenomenonData.getPhenomenonConfiguration().getPhenomenon().getRequiredMethods();
		
		List<String> requiredMethods = new LinkedList<String>();
		// Required methods are a ";"-separated list. For example, "A;B" gives two entries, and a
		// trailing ";" adds no empty entry because String.split drops trailing empties.
		for(String requiredMethod : requiredMethodsStr.split(";"))
		{
			requiredMethods.add(requiredMethod);
		}
		
		view.drawMethods(requiredMethods);
	}
	
	/**
	 * Fill the dialog with the group's methods of the given type not yet assigned to the phenomenon
	 */
	public void fillDialogMethodsList(String methodType, int blockId, int groupId, int phenomenonId) 
	{
		// Only methods of this group are offered. The type match ignores case, and methods already
		// assigned to the phenomenon are left out, compared with List.contains.
		Group group = BuilderData.getInstance().getGroup(groupId);
		
		List<String> methods = new LinkedList<String>();
		
		for(Method method : group.getMethods())
		{
			if(!viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).get(phenomenonId).contains(method) 
				&& methodType.equalsIgnoreCase(method.getType()) )
			{
				methods.add(Util.createStringFromNameAndCode(method.getCode(), method.getName()));
			}
		}
		
		view.fillDialogMethodsList(methods);		
	}

	/**
	 * Call command to add a new method in the phenomenon
	 */
	public void addMethodToPhenomenon(int blockId, int groupId, 
			int phenomenonId, int methodCode, String methodType) 
	{
		Group group = BuilderData.getInstance().getGroup(groupId);
		Method method = null;
		// Precondition: methodCode belongs to a method of this group; otherwise method stays null.
		// The first method with that code wins.
		for(Method m : group.getMethods())
		{
			if(m.getCode() == methodCode)
			{
				method = m;
				break;
			}
		}
		
		// The command changes viewData first. The view list is then updated to match, and MODIFIED
		// lets saveData or cancelData act on the edit.
		AddMethodToPhenomenonViewCommand command = new AddMethodToPhenomenonViewCommand(viewData, 
				blockId, groupId, phenomenonId, method);
		command.execute();
		
		view.addMethodToPhenomenon(Util.createStringFromNameAndCode(method.getCode(), method.getName()), methodType);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Call command to remove a method from the phenomenon
	 */
	public void removeMethodFromPhenomenon(int blockId, int groupId, 
			int phenomenonId, int methodCode, String methodType) 
	{
		Method method = null;
		for(Method m : viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).get(phenomenonId))
		{
			if(m.getCode() == methodCode)
			{
				method = m;
				break;
			}
		}
		
		// Same order as addMethodToPhenomenon: viewData first, then the view list, then MODIFIED.
		RemoveMethodFromPhenomenonViewCommand command = new RemoveMethodFromPhenomenonViewCommand(viewData, 
				blockId, groupId, phenomenonId, method);
		command.execute();
		
		view.removeMethodFromPhenomenon(Util.createStringFromNameAndCode(method.getCode(), method.getName()), methodType);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * draw the two controls for geometry mesh generator configuration
	 */
	public void drawGeomMeshGeneratorConfiguration() 
	{
		view.drawGeomMeshGeneratorConfiguration();
	}

	/**
	 * Draw the control of integration method configuration, showing the method's stored order.
	 */
	public void drawIntegrationMethodConfiguration(int methodCode) 
	{
		view.drawIntegrationMethodConfiguration(viewData.getIntegrationMethodConfiguration().get(methodCode));	
	}

	/**
	 * Call command to configure a geometry mesh generator method
	 */
	public void configureGeomMeshGenerator(int methodCode, String parameter, int value) 
	{
		// The value is kept only in viewData and reaches the model on saveData.
		ConfigureGeomMeshGeneratorViewCommand command = 
			new ConfigureGeomMeshGeneratorViewCommand(viewData, methodCode, parameter, value);
		command.execute();
		
		view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * Call command to configure an integration method
	 */
	public void configureIntegrationMethod(int methodCode, String parameter, int value) 
	{
		// Like the mesh generator configuration, this stays in viewData until saveData.
		ConfigureIntegrationMethodViewCommand command = 
			new ConfigureIntegrationMethodViewCommand(viewData, methodCode, parameter, value);
		command.execute();
		
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Open a search view to browse for a new method of a set method type
	 */
	public void browseMethods(final int blockId, 
								final int groupId, 
								final int phenomenonId, 
								final String methodType) 
	{
		try
		{
			// showView opens the search view by id, or brings it forward. If the view cannot be
			// created, it throws PartInitException, handled below.
			final SearchView searchView = (SearchView) view.getViewSite().getPage().showView
						("MPhyScaS.repository.view.search");
			Filter methodTypeFilter = new Filter(-1);
			// Restricts results to entries of type "Method" whose "type" field matches methodType.
			methodTypeFilter.setField("type");
			methodTypeFilter.setKeyWord(methodType);
			methodTypeFilter.setType("Method");
			searchView.setSearchParameters("Method", methodTypeFilter, new ISearchListener()
			{
				/*
					(non-Javadoc)
					@see br.upe.dsc.mphyscas.repository.util.ISearchListener#handleCancelEvent()
				 */
				@Override
				public void handleCancelEvent() 
				{
					searchView.getController().closeView();
				}

				/*
					(non-Javadoc)
					@see br.upe.dsc.mphyscas.repository.util.ISearchListener#handleAddEvent(java.lang.Object)
				 */
				@Override
				public void handleAddEvent(Object searchResult) 
				{
					// Anything other than a Method shows an error dialog instead of being added.
					// Either way the search view is closed afterwards.
					if(searchResult instanceof Method)
					{
						Method method = (Method)searchResult;
						
						// Added like in addMethodToPhenomenon, but without the group lookup, so a
						// browsed method need not belong to the group.
						AddMethodToPhenomenonViewCommand command 
							= new AddMethodToPhenomenonViewCommand(viewData, blockId, groupId, phenomenonId, method);
						command.execute();
						
						String methodStr = Util.createStringFromNameAndCode(method.getCode(), method.getName());
						view.addMethodToPhenomenon(methodStr, methodType);
						view.setState(EViewState.MODIFIED);
					}
					else
					{
						Assert.showExceptionDlg(new AssertException(
								"Error on the result of the browse.", 
								"The result object in the search was not a kernel."));
					}
					
					searchView.getController().closeView();
				}	
			});
		}
		catch(PartInitException e)
		{
			Assert.showExceptionDlg(new AssertException(
					"Error on open the search view.", e.getMessage()));
		}
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	@Override
	public boolean closeView() 
	{
		// Hides rather than closes, so the view part and this controller stay alive.
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#fillView()
	 */
	@Override
	public void fillView() 
	{
		this.fillPhenomenaTree();
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#getView()
	 */
	@Override
	public ViewPart getView() 
	{
		return view;
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
	 */
	@Override
	public void liberateResources() 
	{
		// Must run when the controller is discarded; otherwise BuilderData keeps calling into it.
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	/**
	 * Reset the view
	 */
	@Override
	public void resetView() 
	{
		// Remembered so cancelData can put the view back into the state it had before the reset.
		this.oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
	 */
	@Override
	public void setView(ViewPart view) 
	{
		// The cast requires a MethodsView; any other ViewPart throws ClassCastException.
		this.view = (MethodsView)view;
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
	 */
	@Override
	public void cancelData() 
	{
		// Unsaved edits are dropped by replacing viewData, then the tree is redrawn from
		// BuilderData.
		viewData = new MethodsViewData();
		fillView();
		view.setState(oldViewState);
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#saveData()
	 */
	@Override
	public void saveData() 
	{
		// The save goes through the main controller instead of execute(). viewData is then
		// replaced, so later edits start from a fresh object.
		SavePhenomenaMethodsDataCommand command = new SavePhenomenaMethodsDataCommand(viewData);
		mainController.handleCommand(command);
		
		viewData = new MethodsViewData();
		view.setState(EViewState.SAVED);
		// Reports this view's correctness to BuilderData under the name "Configure Methods".
		BuilderData.getInstance().modifyViewState("Configure Methods", MethodsViewPolicy.isViewCorrect());
	}

	/**
	 * Remove a controller of an IController when this controller close the view
	 */
	public void removeController(String id)
	{
		mainController.removeController(id);
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#verifyViewDataCorrectness()
	 */
	@Override
	public void verifyViewDataCorrectness() 
	{
		// Checks run in this fixed order, and only the first failure is shown. An empty message
		// with CORRECT clears any earlier error.
		if(existPhenomenonWithoutRequiredMethods())
		{
			view.setErrorMessage("Exist one or more phenomenon without required methods.", 
					EViewCorrectnessState.ERROR);
		}
		else if(existBlocksWithoutGroups())
		{
			view.setErrorMessage("There are blocks without groups. All methods can not be assigned.", 
					EViewCorrectnessState.ERROR);
		}
		else if(existGroupsWithoutPhenomena())
		{
			view.setErrorMessage("Exist one or more groups without phenomena. All methods can not be assigned.", 
					EViewCorrectnessState.ERROR);
		}
		else if(existMethodWithoutConfiguration())
		{
			view.setErrorMessage("Exist one or more methods without configuration value.", 
					EViewCorrectnessState.ERROR);
		}
		else
		{
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}

	/**
	 * Checks if exist blocks without groups.
	 * @return True if exist a block without groups. False otherwise. 
	 */
	private boolean existBlocksWithoutGroups()
	{
		for(Integer blockId : viewData.getBlockPhenomenaMethods().keySet())
		{
			// A block whose group map is empty counts as an error.
			if(viewData.getBlockPhenomenaMethods().get(blockId).isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if exist groups without phenomena.
	 * @return True if exist a group without phenomena. False otherwise. 
	 */
	private boolean existGroupsWithoutPhenomena()
	{
		for(Integer blockId : viewData.getBlockPhenomenaMethods().keySet())
		{
			for(Integer groupId : viewData.getBlockPhenomenaMethods().get(blockId).keySet())
			{
				if(viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).isEmpty())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Verify if all phenomena have all required methods.
	 * @return True if some phenomenon has no all required methods. False, otherwise.
	 */
	private boolean existPhenomenonWithoutRequiredMethods()
	{
		for(Integer blockId : viewData.getBlockPhenomenaMethods().keySet())
		{
			for(Integer groupId : viewData.getBlockPhenomenaMethods().get(blockId).keySet())
			{
				for(Integer phenomenonConfigurationId : viewData.getBlockPhenomenaMethods().get(blockId).
						get(groupId).keySet())
				{
					// Every required type of the phenomenon must be matched by at least one of its
					// assigned methods. The first unmet type ends the search. The empty entry that
					// split gives for no required method requires nothing.
					String requiredMethodsStr = BuilderData.getInstance().getPhenomenonData
						(phenomenonConfigurationId).getPhenomenonConfiguration().getPhenomenon().getRequiredMethods();
					
					String[] requiredMethods = requiredMethodsStr.split(";");
					
					for(String requiredMethodType : requiredMethods)
					{
						List<Method> methodsList = viewData.getBlockPhenomenaMethods().get(blockId).
							get(groupId).get(phenomenonConfigurationId);
						if(!requiredMethodType.equals("") && !containsRequiredMethodType(requiredMethodType, methodsList))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Verify if exist in methods list 'methodsList' the
	 * required method type 'requiredMethodType';
	 * A "MESH GENERATOR" requirement needs both a geometry and a phenomenon mesh generator.
	 * @param requiredMethodType
	 * @param methodsList
	 * @return True if the required method type is present in the list. False, otherwise.
	 */
	private boolean containsRequiredMethodType(String requiredMethodType, List<Method> methodsList)
	{
		// "MESH GENERATOR" is met only when both a "GEOMETRY MESH GENERATOR" and a "PHENOMENON
		// MESH GENERATOR" are assigned. This check ignores case, while the per-method match below
		// is case sensitive.
		if(requiredMethodType.equalsIgnoreCase("MESH GENERATOR"))
		{
			boolean isGeometryMeshGenerator = containsRequiredMethodType("GEOMETRY MESH GENERATOR", methodsList);
			boolean isPhenomenonMeshGenerator = containsRequiredMethodType("PHENOMENON MESH GENERATOR", methodsList);
			
			if(isGeometryMeshGenerator && isPhenomenonMeshGenerator)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			for(Method method : methodsList)
			{
				if(method.getType().equals(requiredMethodType))
				{
					return true;
				}
			}
			
			return false;
		}
	}
	
	
	/**
	 * Verify if exist some method without the configuration set.
	 * @return True if some method has no configuration set. False, otherwise.
	 */
	private boolean existMethodWithoutConfiguration()
	{
		for(Integer blockId : viewData.getBlockPhenomenaMethods().keySet())
		{
			for(Integer groupId : viewData.getBlockPhenomenaMethods().get(blockId).keySet())
			{
				for(Integer phenomenonId : viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).keySet())
				{
					for(Method method : viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).get(phenomenonId))
					{
						// Only geometry mesh generators need configuration. A missing entry or a
						// zero-length value array both count as unconfigured.
						if(method.getType().equalsIgnoreCase("GEOMETRY MESH GENERATOR"))
						{
							if(viewData.getGeomMeshGenerationConfiguration().containsKey(method.getCode()))
							{
								if(viewData.getGeomMeshGenerationConfiguration().get(method.getCode()).length == 0)
								{
									return true;
								}
							}
							else
							{
								return true;
							}
						}				
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Update blocks names in view
	 */
	private void updateBlocks()
	{
		for(Block block : BuilderData.getInstance().getBlocks())
		{
			// Only names are refreshed; blocks are never added or removed here.
			view.updateNameOfItem(view.BLOCK_LEVEL, block.getId(), block.getName());
		}
	}
	
	/**
	 * Update all groups' names in view, exclude groups that are not in model.
	 * Add all new groups that are in model.
	 */
	public void updateGroups()
	{
		//---------------------------------------------------------
		//-------------------- REMOVE ---------------------------
		//---------------------------------------------------------
		Map<Integer, List<Integer>> groupsToRemoveIds = new HashMap<Integer, List<Integer>>(0);
		// Removals are collected first and applied after the loop, since removing from a map while
		// iterating its keySet throws ConcurrentModificationException.
		for(Integer blockId : viewData.getBlockPhenomenaMethods().keySet())
		{
			List<Integer> groupIds = new LinkedList<Integer>();
			for(Integer groupId : viewData.getBlockPhenomenaMethods().get(blockId).keySet())
			{
				if(BuilderData.getInstance().getGroup(groupId) == null)
				{
					groupIds.add(groupId);
				}
				else
				{
					view.updateNameOfItem(view.GROUP_LEVEL, 
							groupId, BuilderData.getInstance().getGroup(groupId).getName());
				}
			}
			groupsToRemoveIds.put(blockId, groupIds);
		}
		
		//remove groups that are not in model.
		for(Integer blockId : groupsToRemoveIds.keySet())
		{
			for(Integer groupId : groupsToRemoveIds.get(blockId))
			{
				viewData.getBlockPhenomenaMethods().get(blockId).remove(groupId);
				view.removeItem(view.GROUP_LEVEL, groupId);
			}
		}
		
		//---------------------------------------------------------
		//---------------------- ADD ---------------------------
		//---------------------------------------------------------
		for(Block block : BuilderData.getInstance().getBlocks())
		{
			for(Group group : block.getGroups())
			{
				// Precondition: viewData already has an entry for every block id. A new group gets
				// an empty phenomenon map, which updatePhenomena fills.
				if(!viewData.getBlockPhenomenaMethods().get(block.getId()).containsKey(group.getId()))
				{
					viewData.getBlockPhenomenaMethods().get(block.getId()).put(group.getId(), 
							new HashMap<Integer, List<Method>>());
					view.addItem(view.GROUP_LEVEL, group.getId(), group.getName(), block.getId());
				}
			}

		}
			
		view.setState(view.getState());
		// After group changes, the phenomena view's correctness is re-evaluated and reported under
		// "Create phenomenon".
		BuilderData.getInstance().modifyViewState("Create phenomenon",PhenomenaViewPolicy.isViewCorrect());
	}
	
	/**
	 * Update all phenomena' names in view, exclude phenomena that are not in model.
	 * Add all new phenomena that are in model.
	 */
	private void updatePhenomena()
	{
		//---------------------------------------------------------
		//-------------------- REMOVE ---------------------------
		//---------------------------------------------------------
		Map<Integer, Map<Integer, Integer>> phenomenaToRemoveIds = new HashMap<Integer, Map<Integer, Integer>>(0);
		// Same collect-then-remove pattern as updateGroups, for the same
		// ConcurrentModificationException reason.
		for(Integer blockId : viewData.getBlockPhenomenaMethods().keySet())
		{
			Map<Integer, Integer> groupPhenomenon = new HashMap<Integer, Integer>(0);
			for(Integer groupId : viewData.getBlockPhenomenaMethods().get(blockId).keySet())
			{
				for(Integer phenomenonId : viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).keySet())
				{
					if(BuilderData.getInstance().getPhenomenonData(phenomenonId) == null)
					{
						groupPhenomenon.put(groupId, phenomenonId);
					}
					else
					{
						view.updateNameOfItem(view.PHENOMENON_LEVEL, 
								phenomenonId, BuilderData.getInstance().getPhenomenonData(phenomenonId).
									getPhenomenonConfiguration().getCompleteName());
					}
				}
			}
			phenomenaToRemoveIds.put(blockId, groupPhenomenon);
		}
		
		//remove phenomena that are not in model.
		for(Integer blockId : phenomenaToRemoveIds.keySet())
		{
			for(Integer groupId : phenomenaToRemoveIds.get(blockId).keySet())
			{
				int phenomenonId = phenomenaToRemoveIds.get(blockId).get(groupId);
				// The int is boxed to Integer, so this removes the phenomenon key from the map.
				viewData.getBlockPhenomenaMethods().get(blockId).get(groupId).remove(phenomenonId);
				view.removeItem(view.PHENOMENON_LEVEL, phenomenonId);
			}
		}
		
		//---------------------------------------------------------
		//---------------------- ADD ---------------------------
		//---------------------------------------------------------
		for(Block block : BuilderData.getInstance().getBlocks())
		{
			for(Group group : block.getGroups())
			{
				for(PhenomenonData phenomenonData : group.getPhenomena())
				{
					PhenomenonConfiguration phenomenonConfiguration = phenomenonData.getPhenomenonConfiguration();
					
					Map<Integer, List<Method>> phenomenonMethodMap = viewData.getBlockPhenomenaMethods().get(block.getId()).get(group.getId());
					
					// A new phenomenon starts with an empty method list. It is also added to the
					// tree under its group.
					if(!phenomenonMethodMap.containsKey(phenomenonConfiguration.getId()))
					{
						phenomenonMethodMap.put(phenomenonConfiguration.getId(), new LinkedList<Method>());
						viewData.getBlockPhenomenaMethods().get(block.getId()).put(group.getId(), phenomenonMethodMap);
						view.addItem(view.PHENOMENON_LEVEL, phenomenonConfiguration.getId(), 
								phenomenonConfiguration.getCompleteName(), group.getId());
					}
				}
			}
		}
		
	}

	/*
		(non-Javadoc)
		@see org.eclipse.ui.IPerspectiveListener#perspectiveActivated(org.eclipse.ui.IWorkbenchPage, org.eclipse.ui.IPerspectiveDescriptor)
	 */
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) 
	{
		// Entering the builder perspective turns READ_ONLY back into SAVED. Entering the simulator
		// perspective prompts to save a MODIFIED view, then makes it READ_ONLY. Other perspectives
		// leave the state unchanged.
		if(BuilderPerspective.ID.equals(perspective.getId()))
		{
			if(view.getState().equals(EViewState.READ_ONLY))
			{
				view.setState(EViewState.SAVED);
			}
		}
		else if("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId()))
		{
			if(view.getState().equals(EViewState.MODIFIED))
			{
				view.promptToSaveOnClose();
			}
			
			view.setState(EViewState.READ_ONLY);
		}
	}

	/*
		(non-Javadoc)
		@see org.eclipse.ui.IPerspectiveListener#perspectiveChanged(org.eclipse.ui.IWorkbenchPage, org.eclipse.ui.IPerspectiveDescriptor, java.lang.String)
	 */
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, 
			String changeId) 
	{
		// Same rule as perspectiveActivated, applied on every perspective change.
		if(BuilderPerspective.ID.equals(perspective.getId()))
		{
			if(view.getState().equals(EViewState.READ_ONLY))
			{
				view.setState(EViewState.SAVED);
			}
		}
		else if("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId()))
		{
			if(view.getState().equals(EViewState.MODIFIED))
			{
				view.promptToSaveOnClose();
			}
			
			view.setState(EViewState.READ_ONLY);
		}
	}
}
