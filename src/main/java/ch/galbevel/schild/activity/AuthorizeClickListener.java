/*
 * Starts authorization for the shown account. An account that is not authorizable only gets an
 * attention dialog quoting its available credit and currency. Otherwise, an OpenActivitySequence
 * for AuthorizationCodeActivity, carrying the account reference, ends a chain of sequences. The
 * chain is chosen by how many authorization codes are stored for the account: more than four need
 * only a PIN step, while fewer run a PIN-field check, a code fetch and a save first. Each chain is
 * linked with setNext and started by executing its head.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.AuthorizationCodesSequence;
import ch.galbevel.schild.action.CheckFieldSequence;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.OnlyPinSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveAuthorizationCodesSequence;
import ch.galbevel.schild.action.Sequence;

final class AuthorizeClickListener implements android.view.View.OnClickListener {
    
    final AccountActivity activity;
    
    AuthorizeClickListener(AccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // This path opens no screen; the dialog's text is built as the availableCredit string, the
        // amount and the currency, separated by spaces.
        if (!activity.account.isAuthorizable()) {
            final EmptySequence emptySequence = new EmptySequence(AccountActivity.currentActivity,
                    view.getContext());
            final String attentionTitle = activity.getString(R.string.attention);
            final String availableCreditText = activity.getString(R.string.availableCredit) + " "
                    + activity.account.getAvailableCredit() + " " + activity.account.getCurrency();
            final OpenDialogSequence openDialogSequence = new OpenDialogSequence(AccountActivity.currentActivity,
                    view.getContext(), attentionTitle, availableCreditText, emptySequence);
            openDialogSequence.execute();
        } else {
            final Intent intent = new Intent(view.getContext(), AuthorizationCodeActivity.class);
            intent.putExtra("account_reference", activity.account.getAccountReference());
            intent.putExtra("ch.galbevel.mobilewallet.activity.close", false);
            final OpenActivitySequence openActivitySequence = new OpenActivitySequence(AccountActivity.currentActivity,
                    view.getContext(), intent);
            // The thresholds apply to the stored code count: e.g. 5 codes take the PIN-only
            // branch, 3 take the middle branch and 0 take the last one.
            if (AccountActivity.getAuthorizationCodesFor(activity.account.getAccountReference()).size() > 4) {
                GenericActivity.onDataCleared();
                final Sequence needsPinRequest = new OnlyPinSequence(AccountActivity.currentActivity,
                        view.getContext());
                // After the PIN step the activity opens directly; no codes are fetched or saved in
                // this branch.
                needsPinRequest.setNext(openActivitySequence);
                needsPinRequest.execute();
            } else if (AccountActivity.getAuthorizationCodesFor(activity.account.getAccountReference()).size() > 0) {
                GenericActivity.onDataCleared();
                final Sequence checkPinSequence = new CheckFieldSequence(AccountActivity.currentActivity,
                        view.getContext(), "needsPINChange", "No", openActivitySequence);
                final Sequence authorizationSequence = new AuthorizationCodesSequence(AccountActivity.currentActivity,
                        view.getContext(), openActivitySequence, (byte) 0);
                // The chain runs in this order: field check, fetch codes, save codes, open
                // activity. Only the head, checkPinSequence, is executed.
                checkPinSequence.setNext(authorizationSequence);
                final Sequence saveFileSequence = new SaveAuthorizationCodesSequence(AccountActivity.currentActivity,
                        view.getContext());
                authorizationSequence.setNext(saveFileSequence);
                saveFileSequence.setNext(openActivitySequence);
                checkPinSequence.execute();
            } else {
                GenericActivity.onDataCleared();
                // Unlike the middle branch, the field check here gets an EmptySequence rather than
                // the activity opener as its extra sequence argument.
                final Sequence checkPinSequence = new CheckFieldSequence(AccountActivity.currentActivity,
                        view.getContext(), "needsPINChange", "No", new EmptySequence(AccountActivity.currentActivity,
                                view.getContext()));
                final Sequence authorizationSequence = new AuthorizationCodesSequence(AccountActivity.currentActivity,
                        view.getContext());
                checkPinSequence.setNext(authorizationSequence);
                final Sequence saveFileSequence = new SaveAuthorizationCodesSequence(AccountActivity.currentActivity,
                        view.getContext());
                authorizationSequence.setNext(saveFileSequence);
                saveFileSequence.setNext(openActivitySequence);
                checkPinSequence.execute();
            }
        }
    }
    
}
