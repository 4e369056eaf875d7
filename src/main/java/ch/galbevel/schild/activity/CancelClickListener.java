/*
 * When its button is clicked, closes the Rights screen with RESULT_CANCELED and the same
 * entra_sopra/esci_sopra transition that the accept button uses.
 */
package ch.galbevel.schild.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;

final class CancelClickListener implements android.view.View.OnClickListener {
    
    final Rights rights;
    
    CancelClickListener(Rights rights) {
        this.rights = rights;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent result = new Intent();
        // The empty intent carries no slot data back.
        rights.setResult(Activity.RESULT_CANCELED, result);
        rights.finish();
        // The transition override is called right after finish so that it applies to this close.
        rights.overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);
    }
    
}
