package ch.galbevel.schild.ui;

/**
 * Marks the host of the editable account list; it takes the drag-state slot of DragNDropListView.
 */
public interface AccountListCallback extends ListDragStateListener {
}
