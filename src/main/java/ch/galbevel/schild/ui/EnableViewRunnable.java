package ch.galbevel.schild.ui;

import android.view.View;

/**
 * Re-enables the given view. BirthDateBonusActivationClickListener posts it 500 ms after disabling the button.
 */
final class EnableViewRunnable implements Runnable {
    final BirthDateBonusActivationClickListener clickListener;
    private final View view;

    EnableViewRunnable(BirthDateBonusActivationClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
