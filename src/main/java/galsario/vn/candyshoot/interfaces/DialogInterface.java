package galsario.vn.candyshoot.interfaces;

/**
 * Setup steps for a dialog's parts, then show and hide to toggle it.
 */
public interface DialogInterface {
	public void setUpDialogElements();
	public void setUpbg();
	public void setUpButtonLisster();
	public void setUpLabel();
	public void setUpButton();
	/**
	 * call to show  Dialog
	 */
	public void show();
	/**
	 * call to hide  Dialog
	 */
	public void hide();
}
