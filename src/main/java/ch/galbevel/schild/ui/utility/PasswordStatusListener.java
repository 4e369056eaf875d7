/*
 * Host callback through which the login fragment reports its step, 1.
 */
package ch.galbevel.schild.ui.utility;

public interface PasswordStatusListener {
	public void setStep(int step);
}
