/*
 * Checked exception that pairs a short user-facing friendly message, which Assert.showExceptionDlg
 * shows after "Sorry, ", with the detailed message or cause kept by Exception.
 */
package br.upe.dsc.mphyscas.core.exception;

public class AssertException extends Exception {
	/**
	 * The no-argument and cause-only constructors keep this default; only the two message
	 * constructors replace it.
	 */
	private String friendlyMessage = "ocorreu um erro l\u00dbgico.";
	
	public AssertException(){
		super();
	}
	public AssertException(String friendlyMsg, String detailedMsg, Throwable arg1){
		super(detailedMsg, arg1);
		this.friendlyMessage = friendlyMsg;
	}

	public AssertException(String friendlyMsg, String detailedMsg){
		super(detailedMsg);
		this.friendlyMessage = friendlyMsg;
	}
	
	public AssertException(Throwable arg0){
			super(arg0);
	}

	/**
	 * @return the friendlyMessage
	 */
	public String getFriendlyMessage() {
		return friendlyMessage;
	}

	/**
	 * @param friendlyMessage the friendlyMessage to set
	 */
	public void setFriendlyMessage(String friendlyMessage) {
		this.friendlyMessage = friendlyMessage;
	}
}
