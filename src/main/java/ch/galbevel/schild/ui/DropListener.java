package ch.galbevel.schild.ui;

/**
 * A receiver of the drop of a dragged row: onChanged(from, to) gets the start and end adapter
 * positions (the DragNDropListView drop slot).
 */
public interface DropListener extends DropPositionListener {
}
