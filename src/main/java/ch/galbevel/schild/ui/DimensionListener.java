package ch.galbevel.schild.ui;

/**
 * Receives the new width and height whenever the size changes.
 */
public interface DimensionListener {

    void onChanged(int width, int height);
}
