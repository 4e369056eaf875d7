/*
 * Host callback through which the registration fragment reports its step, 2.
 */
package ch.galbevel.schild.ui.utility;

public interface RegisterStatusListener {
	public void setStep(int step);
}
