/*
 * One listener serves the three command buttons and tells them apart by view id. The gift-card
 * button gets a runnable posted; the other two start their screen or dialog at once and have their
 * button enabled again after a delay.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.DebitActivationFragment;

/**
 * Command bar of the wallet: account management, debit card activation and the gift-card info.
 * The tapped button stays disabled until its step has run.
 */
final class WalletCommandClickListener implements View.OnClickListener {
    
    final WalletAdaptableFragmentActivity activity;
    
    WalletCommandClickListener(WalletAdaptableFragmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Disabled first, so a quick second tap cannot open the same screen or dialog twice.
        view.setEnabled(false);
        if (view.getId() == R.id.giftCardInfo) {
            // The runnable shows the info dialog, then enables the button again.
            new Handler().post(new VirtualizeGiftCardRunnable(activity, view));
            return;
        }
        if (view.getId() == R.id.manageAccounts) {
            activity.startActivity(new Intent(activity, ManageAccountActivity.class));
        } else {
            new DebitActivationFragment().show(activity.getSupportFragmentManager(), "DebitActivationFragment");
        }
        // 500 ms later EnableViewRunnable runs for this view from the main thread's queue.
        new Handler().postDelayed(new EnableViewRunnable(activity, view), 500);
    }
    
}
