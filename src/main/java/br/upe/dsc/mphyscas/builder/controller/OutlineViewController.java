package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.OutlineView;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

import org.eclipse.ui.part.ViewPart;

/**
 * Controller of OutlineView. It keeps the outline's per-view correctness marks in step with
 * BuilderData notifications.
 */
public class OutlineViewController implements IController 
{
	/** Reference to OutlineView. */
	private OutlineView view;
	
	/**
	 * Registered in the constructor and removed in liberateResources, so the same instance must be
	 * kept.
	 */
	private IBuilderDataListener controllerListener;
	
	/**
	 * The callback uses view, so setView must be called before any view state change is notified.
	 */
	public OutlineViewController()
	{
		//listener to register that a view has changed his state from correct to incorrect
		//or from incorrect to correct
		this.controllerListener = new BuilderDataAdapter() 
		{
			/*
				(non-Javadoc)
				@see br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter#handleViewStateChanged(java.lang.String, br.upe.dsc.mphyscas.core.view.EViewCorrectnessState)
			 */
			@Override
			public void handleViewStateChanged(String viewName, EViewCorrectnessState state) 
			{
				view.modifyViewState(viewName, state);
			}
			
			/*
				A new structure ("CLOSE") starts with no view states.
			 */
			@Override
			public void handleBuilderPorpertiesChanged(String property, Object oldValue, Object newValue) 
			{
				if (property.equals("CLOSE"))
					fillView();
			}
		};
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
	}
	
	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	@Override
	public boolean closeView() 
	{
		//Is the correct action for a close occurrence be hide the view or close it?
		return false;
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#fillView()
	 */
	@Override
	public void fillView() 
	{
		// The parent composite is cleared before the tree is built, so repeated fills do not stack
		// trees.
		view.eraseParentComposite();
		view.createTree();
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#getView()
	 */
	@Override
	public ViewPart getView() 
	{
		return null;
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
	 */
	@Override
	public void liberateResources() 
	{
		// Must run when the controller is discarded; otherwise BuilderData keeps notifying it.
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#resetView()
	 */
	@Override
	public void resetView() 
	{
		
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
	 */
	@Override
	public void setView(ViewPart view) 
	{
		// The cast requires an OutlineView; any other ViewPart throws ClassCastException.
		this.view = (OutlineView)view;
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#verifyViewDataCorrectness()
	 */
	@Override
	public void verifyViewDataCorrectness() 
	{
		
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
	 */
	@Override
	public void cancelData() 
	{
		
	}

	/*
		(non-Javadoc)
		@see br.upe.dsc.mphyscas.core.controller.IController#saveData()
	 */
	@Override
	public void saveData() 
	{
		
	}
}
