/*
 * When run, shows an info dialog with the virtualizeGiftCard message and an EmptySequence as its
 * next step, then re-enables the captured view.
 */
package ch.galbevel.schild.activity;

import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.OpenDialogSequence;

final class VirtualizeGiftCardRunnable implements Runnable {
    
    private final View view;
    final WalletAdaptableFragmentActivity activity;
    
    VirtualizeGiftCardRunnable(WalletAdaptableFragmentActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public final void run() {
        // Both false flags are passed unchanged to OpenDialogSequence, as in the CVC dialog.
        final OpenDialogSequence openDialog = new OpenDialogSequence(WalletAdaptableFragmentActivity.currentActivity,
                WalletAdaptableFragmentActivity.appContext, activity.getString(R.string.info),
                activity.getString(R.string.virtualizeGiftCard), false,
                new EmptySequence(WalletAdaptableFragmentActivity.currentActivity,
                        WalletAdaptableFragmentActivity.appContext), false);
        openDialog.execute();
        // The view is re-enabled right after execute is called, not when the dialog is closed.
        view.setEnabled(true);
    }
    
}
