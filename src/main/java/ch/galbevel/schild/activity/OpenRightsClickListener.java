/*
 * Starts Rights for a result from the login screen, with a slide from above.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;

/**
 * Opens the Rights screen from the registration side; onActivityResult goes on with the
 * registration when the rights are accepted.
 */
final class OpenRightsClickListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenRightsClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Request code 1 is the value LoginActivity's onActivityResult must test for; the wallet
		// opens the same Rights screen with 96 and 100.
		activity.startActivityForResult(new Intent(activity, Rights.class), 1);
		// overridePendingTransition must follow the start call directly to apply to this
		// transition.
		activity.overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);
	}
}
