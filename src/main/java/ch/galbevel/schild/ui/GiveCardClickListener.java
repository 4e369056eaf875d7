/*
 * Opens GiveCardActivity for the fragment's account when the give-card button is tapped. It uses
 * request code 92, which differs from the 91 used when the card flip opens AccountActivity.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.GiveCardActivity;

final class GiveCardClickListener implements View.OnClickListener {
	final DebitCardFragment fragment;

	GiveCardClickListener(DebitCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The button is disabled at once, so repeated taps cannot launch the activity twice.
		this.fragment.giveCardButton.setEnabled(false);

		GenericActivity.onDataCleared();

		Intent intent = new Intent(fragment.getActivity(), GiveCardActivity.class);
		intent.putExtra("account_reference", this.fragment.accountReference);
		fragment.startActivityForResult(intent, 92);
		fragment.getActivity().overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);

		// A Handler with no looper argument posts to the current thread, here the UI thread
		// running onClick, and the runnable runs after 500 ms.
		Handler handler = new Handler();
		handler.postDelayed(new EnableGiveCardButtonRunnable(this), 500);
	}
}
