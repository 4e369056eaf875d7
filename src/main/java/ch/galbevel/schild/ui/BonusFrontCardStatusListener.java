/*
 * Callback through which the front-card fragment reports a numeric status code to its host.
 */
package ch.galbevel.schild.ui;

public interface BonusFrontCardStatusListener {
	
	void onStatusChanged(int statusCode);
}
