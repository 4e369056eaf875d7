/*
 * Callback contract with one no-argument method, run when an action is triggered.
 */
package ch.galbevel.schild.ui;

public interface ActionListener {
	
	/**
	 * Takes no arguments and returns nothing, so implementers must get any context they need from
	 * their own state.
	 */
	void onAction();
}
