/*
 * Re-enables the view it was given when run; ActivateClickListener posts it 500 ms after disabling
 * the activate button.
 */
package ch.galbevel.schild.ui;

import android.view.View;

final class ActivateEnableRunnable implements Runnable {
    final ActivateClickListener listener;
    private final View view;

    ActivateEnableRunnable(ActivateClickListener activateClickListener, View view) {
        this.listener = activateClickListener;
        this.view = view;
    }

    public final void run() {
        this.view.setEnabled(true);
    }
}
