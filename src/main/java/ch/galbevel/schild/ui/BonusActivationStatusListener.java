/*
 * Callback through which the activation fragment reports a numeric status code to its host.
 */
package ch.galbevel.schild.ui;

public interface BonusActivationStatusListener {

	void onStatusChanged(int statusCode);
}
