/*
 * Runnable that ClickGuard posts to enable the clicked view again, 500 ms after the click.
 */
package ch.galbevel.schild.ui.utility;

import android.view.View;

final class ReEnableTask implements Runnable {
    final ClickGuard guard;
    private final View view;

    ReEnableTask(ClickGuard guard, View view) {
        this.guard = guard;
        this.view = view;
    }

    public final void run() {
        this.view.setEnabled(true);
    }
}
