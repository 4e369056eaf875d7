/*
 * Callback that the host activity of MobileNumberFragment implements; the fragment calls
 * setStep(0) each time it builds its view.
 */
package ch.galbevel.schild.ui.utility;

public interface MobileNumberStatusListener {
	public void setStep(int step);
}
