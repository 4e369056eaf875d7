/*
 * Sets the captured view enabled when run, so a caller can disable a view and schedule this to
 * turn it back on.
 */
package ch.galbevel.schild.activity;

import android.view.View;

final class EnableViewRunnable implements Runnable {
    
    private final View view;
    
    final WalletAdaptableFragmentActivity activity;
    
    EnableViewRunnable(WalletAdaptableFragmentActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public final void run() {
        view.setEnabled(true);
    }
    
}
