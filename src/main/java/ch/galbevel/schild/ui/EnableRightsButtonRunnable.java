/*
 * Runnable that re-enables the activate button of the fragment held by a RightsClickListener;
 * nothing else changes.
 */
package ch.galbevel.schild.ui;

final class EnableRightsButtonRunnable implements Runnable {
    final RightsClickListener listener;

    EnableRightsButtonRunnable(RightsClickListener listener) {
        this.listener = listener;
    }

    public final void run() {
        // Reads the fragment's activateButton field when it runs, not when posted.
        this.listener.fragment.activateButton.setEnabled(true);
    }
}
