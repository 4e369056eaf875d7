package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.Rights;

/**
 * Opens the Rights screen for AddressActivationSecondFragment and holds its activate button off
 * for half a second.
 */
final class RightsClickListener implements View.OnClickListener {
    final AddressActivationSecondFragment fragment;

    RightsClickListener(AddressActivationSecondFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
    	
		// Disabled before saveAddressData and the launch, so a quick second tap cannot start Rights
		// twice.
		fragment.activateButton.setEnabled(false);
		fragment.saveAddressData();
		
		Intent rightsActivity = new Intent(fragment.getActivity(), Rights.class);
		// Request code 94 marks this result; the transition call must follow the start call.
		fragment.startActivityForResult(rightsActivity, 94);
		fragment.getActivity().overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);
		
		/*
		 * Disable the button for 500ms
		 */
        new Handler().postDelayed(new EnableRightsButtonRunnable(this), 500);
    }
}
