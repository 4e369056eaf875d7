/*
 * A marker interface that declares no methods.
 */
package ch.galbevel.schild.ui;

public interface ListDragStateListener {
}
