/*
 * Starts GiveCardActivity for a result from the active-debit screen. A tap disables the give-card
 * button and calls GenericActivity.onDataCleared. It then launches the activity with the
 * fragment's accountReference and request code 92, so the fragment's own onActivityResult gets the
 * outcome. A runnable posted for one second later handles re-enabling.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.GiveCardActivity;

final class GiveCardActiveDebitClickListener implements View.OnClickListener {

    final ActiveDebitFragment fragment;


    GiveCardActiveDebitClickListener(ActiveDebitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The button stays disabled for 1000 ms so repeated taps cannot start GiveCardActivity
        // twice. EnableGiveCardRunnable turns it back on.
        fragment.giveCardButton.setEnabled(false);
        GenericActivity.onDataCleared();

        Intent intent = new Intent(fragment.getActivity(), GiveCardActivity.class);
        // The extra key account_reference carries the fragment's reference to the started
        // activity.
        intent.putExtra("account_reference", fragment.accountReference);
        fragment.startActivityForResult(intent, 92);
        // Must come right after startActivityForResult to replace that activity's transition.
        fragment.getActivity().overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);

        // A Handler created with no looper argument binds to the calling thread's looper, here the
        // thread that delivered the click.
        Handler handler = new Handler();
        handler.postDelayed(new EnableGiveCardRunnable(this), 1000L);
    }
}
