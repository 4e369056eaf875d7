/*
 * Runnable that re-enables the front card's activate button after a flip has been started.
 */
package ch.galbevel.schild.ui;

final class EnableActivateButtonTask implements Runnable {

    final FlipCardClickListener clickListener;

    EnableActivateButtonTask(FlipCardClickListener listener) {
            super();
            clickListener = listener;
    }

    @Override
    public final void run() {
            // Goes through the click listener's fragment to the package-private button field.
            clickListener.fragment.activateButton.setEnabled(true);
    }
}
