/*
 * Shows the card's CVC in a dialog titled with the cvcNumber string. The text is the cvcText
 * string, a blank line, then the CVC taken from cardData. A CloseActivitySequence for the current
 * activity is passed as the dialog's next step.
 */
package ch.galbevel.schild.activity;

import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;

final class CvcInfoClickListener implements android.view.View.OnClickListener {
    
    final AuthorizationCodeActivity activity;
    
    CvcInfoClickListener(AuthorizationCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The close sequence is built first because the dialog constructor takes it as an
        // argument.
        final CloseActivitySequence closeActivity = new CloseActivitySequence(
                AuthorizationCodeActivity.currentActivity, AuthorizationCodeActivity.currentActivity,
                AuthorizationCodeActivity.appContext);
        final String cvcNumber = activity.getString(R.string.cvcNumber);
        // E.g. a CVC of 123 makes the last line of the message read "123".
        final String cvcText = activity.getString(R.string.cvcText) + "\n\n" + activity.cardData.getCvc();
        final OpenDialogSequence messageDialog = new OpenDialogSequence(AuthorizationCodeActivity.currentActivity,
                AuthorizationCodeActivity.appContext, cvcNumber,
                cvcText, false, closeActivity, false);
        messageDialog.execute();
    }
    
}
