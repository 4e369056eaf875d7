/*
 * On tap, runs the account setup chain that follows a pending validation. It disables the validate
 * button, then links sequences with setNext in this order: confirm the validation code, show the
 * code-accepted dialog, the authorization-codes step, saving those codes, the identity step,
 * saving customer and accounts, and opening WalletAdaptableFragmentActivity with the close extra
 * set to true.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.AuthorizationCodesSequence;
import ch.galbevel.schild.action.ConfirmValidationCodeSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveAuthorizationCodesSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;

final class ValidateClickListener implements View.OnClickListener {
    final PendingValidationFragment fragment;

    ValidateClickListener(PendingValidationFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
    	GenericActivity.onDataCleared();
    	fragment.validateButton.setEnabled(false);
    	
    	Sequence confirmValidationCodeSequence = new ConfirmValidationCodeSequence(fragment.getActivity(), fragment.getActivity());

        Intent intent = new Intent(fragment.getActivity(), WalletAdaptableFragmentActivity.class);
        intent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
        // Built first because the authorization-codes sequence takes it in its constructor, and it
        // also ends the setNext chain.
        OpenActivitySequence openActivitySequence = new OpenActivitySequence(fragment.getActivity(),fragment.getActivity(),intent,fragment.validateButton);
        Sequence authorizationCodesSequence = new AuthorizationCodesSequence(fragment.getActivity(), fragment.getActivity(), openActivitySequence);

        String attenzione = fragment.getString(R.string.attention);
        String validationCodeOK = fragment.getString(R.string.validationCodeOk);
        // The dialog step receives authorizationCodesSequence as an argument rather than through
        // setNext.
        confirmValidationCodeSequence.setNext(new OpenDialogSequence(fragment.getActivity(),fragment.getActivity(), attenzione, validationCodeOK, false, authorizationCodesSequence,false));

        Sequence cachingSequence = new SaveAuthorizationCodesSequence(fragment.getActivity(), fragment.getActivity());
        authorizationCodesSequence.setNext(cachingSequence);
        Sequence identitySequence = new IdentityInformationSequence(fragment.getActivity(), fragment.getActivity());
        cachingSequence.setNext(identitySequence);

        Sequence saveCustomerAndAccountSequence = new SaveCustomerAndAccountsSequence(fragment.getActivity(), fragment.getActivity());
        
        identitySequence.setNext(saveCustomerAndAccountSequence);
        
        saveCustomerAndAccountSequence.setNext(openActivitySequence);
        
        // Only the head is executed here, after every link above has been set.
        confirmValidationCodeSequence.execute();
    }
}
