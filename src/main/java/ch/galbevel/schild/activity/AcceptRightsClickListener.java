/*
 * When its button is clicked, closes the Rights screen with RESULT_OK. It copies the incoming slot
 * and slotNumber extras into the result intent and plays the entra_sopra/esci_sopra transition.
 */
package ch.galbevel.schild.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;

final class AcceptRightsClickListener implements android.view.View.OnClickListener {
    
    final Rights rights;
    
    AcceptRightsClickListener(Rights rights) {
        this.rights = rights;
    }
    
    @Override
    public final void onClick(final View view) {
        // Both extras default to 1 when the launching intent lacks them, so the result always
        // carries both keys.
        final int slot = rights.getIntent().getIntExtra("slot", 1);
        final int slotNumber = rights.getIntent().getIntExtra("slotNumber", 1);
        final Intent result = new Intent();
        result.putExtra("slot", slot);
        result.putExtra("slotNumber", slotNumber);
        rights.setResult(Activity.RESULT_OK, result);
        rights.finish();
        rights.overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);
    }
    
}
