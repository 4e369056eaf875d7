/*
 * Callback that receives a new integer index when it changes.
 */
package ch.galbevel.schild.ui;

public interface IndexListener {
	
	void onIndexChanged(int index);
}
