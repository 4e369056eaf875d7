/*
 * Handles the activate button on the card-number face. It stores the entered card number and CVC
 * through GenericActivity.saveSettings, opens the Rights activity for a result, and disables the
 * tapped button for half a second.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.Rights;

import java.util.LinkedHashMap;

final class ActivateClickListener implements View.OnClickListener {
    final CreditCardNumberFragment fragment;

    ActivateClickListener(CreditCardNumberFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        v.setEnabled(false);

        // A LinkedHashMap keeps "cardNumber" ahead of "cvc" whenever the entries are iterated.
        LinkedHashMap<String, String> settings = new LinkedHashMap<String, String>();
        
        settings.put("cardNumber",(this.fragment.cardNumberField.getText()).toString());
        settings.put("cvc", fragment.cvcField.getText().toString());
        
        
        GenericActivity.saveSettings(settings);

        Intent rightsActivity = new Intent(fragment.getActivity(), Rights.class);
        // Request code 93 marks the Rights result when it comes back to this fragment.
        this.fragment.startActivityForResult(rightsActivity, 93);
        this.fragment.getActivity().overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);
        
        // disabilitare il bottone per 500ms
        new Handler().postDelayed(new ActivateEnableRunnable(this, v), 500);
    }
}
