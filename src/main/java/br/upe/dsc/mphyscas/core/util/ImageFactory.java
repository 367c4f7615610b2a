package br.upe.dsc.mphyscas.core.util;

import br.upe.dsc.mphyscas.core.rcp.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * A factory for creating Image objects.
 */
public class ImageFactory {
																							
	/** The Constant OK_BUTTON_IMG. */
	public static String OK_BUTTON_IMG = "icons/markok.gif";
	
	/** The Constant CANCEL_BUTTON_IMG. */
	public static String CANCEL_BUTTON_IMG = "icons/markerror.gif";
	
	/** The Constant APPLY_BUTTON_IMG. */
	public static String APPLY_BUTTON_IMG = "icons/wand.gif";
	
	/** The Constant VIEW_CORRECT_IMG. */
	public static String VIEW_CORRECT_IMG = "icons/ok.gif";
	
	/** The Constant VIEW_ERROR_IMG. */
	public static String VIEW_ERROR_IMG = "icons/error.gif";
	
	/** The Constant VIEW_INCOMPLETE_IMG. */
	public static String VIEW_INCOMPLETE_IMG = "icons/question.gif";
	
	/** The Constant BUILDER_IMG. */
	public static String BUILDER_IMG = "icons/extension.gif";
	
	/** The Constant REPOSITORY_IMG. */
	public static String REPOSITORY_IMG = "icons/component.gif";
	
	/** The Constant SIMULATOR_IMG. */
	public static String SIMULATOR_IMG = "icons/play.gif";
	
	/** The Constant GENERAL_IMG. */
	public static String GENERAL_IMG = "icons/celltext.gif";
	
	/** The Constant KERNEL_IMG. */
	public static String KERNEL_IMG = "icons/list_extensions.gif";
	
	/** The Constant GLOBAL_STATES_IMG. */
	public static String GLOBAL_STATES_IMG = "icons/tables.gif";
	
	/** The Constant BLOCKS_IMG. */
	public static String BLOCKS_IMG = "icons/brick.gif";
	
	/** The Constant METHODS_IMG. */
	public static String METHODS_IMG = "icons/brick.gif";
	
	/** The Constant GROUP_IMG. */
	public static String GROUP_IMG = "icons/gear.gif";
	
	/** The Constant PHENOMENON_IMG. */
	public static String PHENOMENON_IMG = "icons/chemical.gif";
	
	/** The Constant TASK_IMG. */
	public static String TASK_IMG = "icons/gear.gif";
	
	/** The Constant ALGORITHM_IMG. */
	public static String ALGORITHM_IMG = "icons/gear.gif";
	
	/** The Constant GEOMETRY_IMG. */
	public static String GEOMETRY_IMG = "icons/cube16.gif";
	
	/** The Constant DATATREEVIEW_IMG. */
	public static String DATATREEVIEW_IMG = "icons/list.gif";
	
	/** The Constant OUTLINEVIEW_IMG. */
	public static String OUTLINEVIEW_IMG = "icons/list.gif";
	
	/** The Constant EDIT_IMG. */
	public static String EDIT_IMG = "icons/edit.gif";
	
	/** The Constant FIND_IMG. */
	public static String FIND_IMG = "icons/find.gif";
	
	/** The Constant POINT_IMG. */
	public static String POINT_IMG = "image/point.jpg";
	
	/** The Constant CURVE_IMG. */
	public static String CURVE_IMG = "image/curve.jpg";
	
	/** The Constant SURFACE_IMG. */
	public static String SURFACE_IMG = "image/surface.jpg";
	
	/** The Constant VOLUME_IMG. */
	public static String VOLUME_IMG = "image/volume.jpg";
	
	/** The Constant REMOVE_FILTER. */
	public static String REMOVE_FILTER = "icons/markerror.gif";
	
	/** The Constant ADD_ICON. */
	public static String ADD_ICON = "icons/add.gif";
	
	/** The Constant REMOVE_ICON. */
	public static String REMOVE_ICON = "icons/remove.gif";
	
	/** The Constant EDIT_ICON. */
	public static String EDIT_ICON = "icons/edit2.gif";
	
	/** The Constant EMPTY. */
	public static String EMPTY = "icons/empty.gif";
	
	/** The Constant CLEAR. */
	public static String CLEAR = "icons/clear.gif";
	
	/**
	 * Gets the image.
	 * 
	 * @param image the image
	 * 
	 * @return the image
	 */
	public static Image getImage(String image){
		// The path is one of the constants above, for example "icons/ok.gif", and is resolved
		// through Activator.
		ImageDescriptor descriptor = Activator.getImageDescriptor(image);
		// A missing descriptor yields null rather than an exception, so callers must handle a null
		// image.
		if (descriptor != null) {
			// Each call creates a new Image. SWT images hold native resources, so the caller owns
			// the result and must dispose it when done; repeated calls for the same path give
			// distinct images.
			return descriptor.createImage();
		} else 
			return null;
	}

}
