/*
 * Builds an OpenGL canvas inside a FillLayout composite and gives it a perspective projection. A
 * resize listener rebuilds the viewport and projection whenever the canvas changes size. It then
 * starts a render loop that reschedules itself through Display.asyncExec on each frame. Each frame
 * spins the scene a little about Y and draws the points, curves and surfaces read from the
 * SimulationData singleton's geometry. The loop ends once the canvas is disposed. The view state
 * is kept here and also forwarded to the superclass.
 */
package br.upe.dsc.mphyscas.simulator.view;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.util.glu.GLU.gluPerspective;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.opengl.GLCanvas;
import org.eclipse.swt.opengl.GLData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.Form;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.GLContext;

/**
 * View that renders the simulation geometry with OpenGL.
 * 
 */
public class VisualizationView extends AbstractView {

	/** View code */
	public static final String ID = "MPhyScas.simulator.view.visualization";
	
	/**
	 * Set only in createPartControl, and setFocus relies on it.
	 */
	private Composite openGlComposite;
	
	private EViewState state;
	
	@Override
	public void createPartControl(final Composite parent) {
		this.openGlComposite = new Composite(parent, SWT.NONE);
		this.openGlComposite.setLayout(new FillLayout());

		GLData data = new GLData();
		// Frames are drawn to a back buffer and shown only when the render loop calls swapBuffers.
		data.doubleBuffer = true;

		final GLCanvas canvas = new GLCanvas(openGlComposite, SWT.NONE, data);

		//
		// setup the OpenGL viewport
		// 
		Rectangle bounds = canvas.getBounds();

		// Float division, so a zero height gives Infinity (NaN if width is also 0) rather than an
		// exception.
		float fAspect = (float) bounds.width / (float) bounds.height;

		// Makes the canvas context current for SWT, and useContext binds LWJGL to it, so the GL
		// calls below act on this canvas.
		canvas.setCurrent();
		canvas.setToolTipText("Geometry");

		try {
			GLContext.useContext(canvas);

			glViewport(0, 0, bounds.width, bounds.height);
			glMatrixMode(GL_PROJECTION);
			glLoadIdentity();
			// 45 degree vertical field of view, near plane 0.5, far plane 400; the scene drawn at
			// z = -10 lies inside that range.
			gluPerspective(45.0f, fAspect, 0.5f, 400.0f);

			glMatrixMode(GL_MODELVIEW);
			glLoadIdentity();
		} catch (LWJGLException e) {
			e.printStackTrace();
		}

		// Recomputes the aspect ratio from the new size, for example 800x600 gives 1.333, so
		// shapes are not stretched.
		canvas.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				Rectangle bounds = canvas.getBounds();

				float fAspect = (float) bounds.width / (float) bounds.height;

				canvas.setCurrent();

				try {
					GLContext.useContext(canvas);
				} catch (LWJGLException e) {

					e.printStackTrace();
				}

				glViewport(0, 0, bounds.width, bounds.height);
				glMatrixMode(GL_PROJECTION);
				glLoadIdentity();
				gluPerspective(45.0f, fAspect, 0.5f, 400.0f);
				glMatrixMode(GL_MODELVIEW);
				glLoadIdentity();
			}
		});

		// White is the clear colour only for the first frame; each frame then sets a light blue
		// one.
		glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		glColor3f(1.0f, 0.0f, 0.0f);
		glHint(GL_PERSPECTIVE_CORRECTION_HINT, GL_NICEST);
		glClearDepth(1.0f);
		glLineWidth(1.0f);
		// Depth testing needs the depth buffer cleared every frame, which the render loop does in
		// its glClear.
		glEnable(GL_DEPTH_TEST);
		glViewport(0, 0, bounds.width, bounds.height);
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		gluPerspective(45.0f, fAspect, 0.5f, 400.0f);

		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();

		// Points are drawn 10 pixels wide by drawPoints.
		glPointSize(10f);
		glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);

		final Composite finalParent = parent;
		// The Runnable runs later on the UI thread and queues itself again at the end, which forms
		// the continuous render loop.
		parent.getDisplay().asyncExec(new Runnable() {
			// Frame counter kept in the Runnable, so it persists across frames; after 2400 frames,
			// 2400 * 0.15 = 360 degrees, one full turn.
			int rot = 0;

			public void run() {

				// Returning without requeueing ends the loop.
				if (canvas.isDisposed()) {
					return;
				}

				canvas.setCurrent();			
				try {
					GLContext.useContext(canvas);
				} catch (LWJGLException e) {
					e.printStackTrace();
				}

				// renders the scene
				glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
				// Set after glClear, so it only affects the next frame's clear.
				glClearColor(0.5f, 0.7f, 0.9f, 1.0f);
				glLoadIdentity();
				glTranslatef(0.0f, 0.0f, -10.0f);
				// Y rotation grows 0.15 degrees per frame; frame 100 gives 15 degrees.
				glRotatef(rot * 0.15f, 0.0f, 1.0f, 0.0f);
				glRotatef(0.3f, 1.0f, 0.0f, 0.0f);
				rot++;

				// Polygons are rasterised as outlines, so surfaces appear as wireframes.
				glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);
				glColor3f(0.9f, 0.9f, 0.9f);
				drawPoints();
				drawCurves();
				drawSurfaces();
				canvas.swapBuffers();
				finalParent.getDisplay().asyncExec(this);

			}
		});

	}
	
	/**
	 * A NullPointerException anywhere in the singleton-to-points chain draws nothing. Otherwise
	 * each point becomes one yellow GL_POINTS vertex.
	 */
	private static void  drawPoints(){
		Collection<Point> plist = null;
		try {
			plist = SimulationData.getInstance().getGeometry().getPoints();
		} catch (NullPointerException e) {
			return;
		}
			
		glBegin(GL_POINTS);
		glColor3f(1.0f, 1.0f, 0.0f);		
		for (Point p : plist) {
			float x = p.getXCoord();
			float y = p.getYCoord();
			float z = p.getZCoord();
			glVertex3f(x, y, z);
			
		}
		glEnd();
	}
	
	/**
	 * Each curve with both end points becomes one straight blue segment, and curves missing either
	 * end are skipped. A missing geometry draws nothing, through the caught NullPointerException.
	 */
	private static void drawCurves(){
		Collection<Curve> clist = null;
		try {
			clist = SimulationData.getInstance().getGeometry().getCurves();
		} catch (NullPointerException e) {
			return;
		}			
		glBegin(GL_LINES);
		glColor3f(0.0f, 0.0f, 1.0f);
		for(Curve c :clist){
			if(c.getStartPoint() != null && c.getEndPoint() != null){
				float x1 =c.getStartPoint().getXCoord();
				float y1 =c.getStartPoint().getYCoord();
				float z1 =c.getStartPoint().getZCoord();
				
				float x2 =c.getEndPoint().getXCoord();
				float y2 =c.getEndPoint().getYCoord();
				float z2 =c.getEndPoint().getZCoord();
			  
				glVertex3f(x1, y1, z1);
				glVertex3f(x2, y2, z2);
				
			}
		}
		glEnd();
		
	}
	/**
	 * Each surface becomes one white polygon, using the start point of each of its curves in
	 * collection order. A surface whose curve collection is null still opens and closes an empty
	 * polygon.
	 */
	private static void drawSurfaces(){
		Collection<Surface> slist = null;
		try {
			slist = SimulationData.getInstance().getGeometry().getSurfaces();
		} catch (NullPointerException e) {
			return;
		}			

		for(Surface s :slist){
			// Each surface is a polygon of its own.
			glBegin(GL_POLYGON);
			glColor3f(1.0f, 1.0f, 1.0f);
			if(s.getCurves() != null){
				Collection<Curve> clist = s.getCurves();
				for(Curve c :clist){
					// Curves without a start point add no vertex, so the polygon has fewer
					// corners.
					if(c.getStartPoint() == null) continue;
					
					float x1 =c.getStartPoint().getXCoord();
					float y1 =c.getStartPoint().getYCoord();
					float z1 =c.getStartPoint().getZCoord();
					
			  
					glVertex3f(x1, y1, z1);
					
				}
				
				
			}
			glEnd();
			
		}
		
	}
	
	@Override
	public void setFocus() {
		openGlComposite.setFocus();
	}

	@Override
	public IController getController() {
		return null;
	}

	@Override
	public Form getForm() {
		return null;
	}

	public EViewState getState() {
		return this.state;
		
	}

	/**
	 * Stored locally, so getState returns the last value set here, and passed on to modifyState.
	 */
	public void setState(EViewState state) {
		this.state = state;
		super.modifyState(state);
	}

}
