/*
 * Contract for a component that can refresh itself on request.
 */
package ch.galbevel.schild.ui;

public interface Refreshable {

	void refresh();
}
