package br.upe.dsc.mphyscas.core.exception;

import br.upe.dsc.mphyscas.core.rcp.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Class to manage tests during execution. <br>
 * This class indicates application logic errors.
 *
 */
public class Assert {

	/**
	 * Test whether a certain reference is not null.
	 * @param obj reference of the object that will be verified
	 * @param identification String that identifies the object that is receiving null reference.
	 * @throws AssertException
	 */
	public static void notNull(Object obj, String identification) throws AssertException{
		// The friendly text is fixed; the detailed message carries the identification, e.g. "Null
		// instance of: shell".
		if(obj == null){
			throw new AssertException("erro l\u00dbgico.", "Null instance of: "+identification);
		}
	}
	
	/**
	 * Shows a dialog with the error resulting from an exception through
	 * the use of a dialog.
	 * @param exception exception to be shown
	 */
	public static void showExceptionDlg(AssertException exception) {
		// The detailed message goes into the Status shown under Details; the dialog body shows the
		// friendly message after "Sorry, ".
		Status s = new Status(IStatus.ERROR,"MPhyScas",IStatus.OK,exception.getMessage(),exception);
		ErrorDialog.openError(Activator.getDefaultShell(),
		"Erro", 
		"Sorry, " + exception.getFriendlyMessage(),
		s);
		// openError is modal, so the stack trace is printed only after the user closes the dialog.
		exception.printStackTrace();
	}
	
	public  static void showExceptionDlg(String friendlyMsg, Exception exception){
		// The Status text is fixed here; the exception's own message reaches the dialog only
		// through the attached throwable.
		Status s = new Status(IStatus.ERROR,"MPhyScas",IStatus.OK, "An exception occurred",exception);
		ErrorDialog.openError(Activator.getDefaultShell(),
		"Error", 
		"Sorry, " + friendlyMsg ,
		s);
		exception.printStackTrace();
	}
	
	/**
	 * Displays a message to the interface
	 * @param title title of the dialog
	 * @param msg the message
	 */
	public static void showMessageDlg(String title, String msg){
		// Like every dialog in this class, must be called on the SWT display thread.
		MessageDialog.openInformation(Activator.getDefaultShell(), title, msg);
	}

	/**
	 * Displays an error message
	 * @param title error message title
	 * @param msg error message
	 */
	public static void showErrorDlg(String title, String msg){
		MessageDialog.openError(Activator.getDefaultShell(), title, msg);
	}

	/**
	 * Display a message to the interface asking for confirmation
	 * @param title title of the dialog
	 * @param question question asked
	 * @return boolean for the return on the question asked
	 */
	public static boolean showQuestionDlg(String title, String question){
		// True only when the user answers Yes.
		boolean result = MessageDialog.openQuestion(Activator.getDefaultShell(), title, question);
		return result;
	}
	
	/**
	 * Shows a message box to the interface
	 * @param title tittle message box
	 * @param question the message
	 */
	public static int showMessageBox(String title, String question){
		// Returns the id of the pressed button: SWT.YES, SWT.NO or SWT.CANCEL.
		MessageBox m = new MessageBox(Activator.getDefaultShell(),
	      SWT.ICON_WARNING | SWT.YES | SWT.NO | SWT.CANCEL);
	    m.setText(title);
	    m.setMessage(question);
	    return m.open();
	}

}
