/*
 * Callback with a single method that takes two int positions.
 */
package ch.galbevel.schild.ui;

/**
 * Receives the start and end adapter positions of a dragged row when it is dropped.
 */
public interface DropPositionListener {

    void onChanged(int from, int to);
}
