/*
 * Shows a translucent dialog for activating a debit card with a card number and a CVC. The number
 * can be typed or filled from a scan result. The activate button starts disabled and is held by a
 * field watcher with minimum-length validators, and a tap runs a chain of sequences through a
 * ClickGuard. The chain activates the card, shows a success dialog, fetches and saves identity
 * data, fetches and saves authorization codes, and ends by opening
 * WalletAdaptableFragmentActivity.
 */
package ch.galbevel.schild.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.ActivateDebitSequence;
import ch.galbevel.schild.action.AuthorizationCodesSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveAuthorizationCodesSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;
import ch.galbevel.validation.MinLengthFieldValidator;

public final class DebitActivationFragment extends DialogFragment {
    EditText cardNumberField;
    EditText cvcField;
    Button activateButton;

    private static void attachValidator(final FormFieldWatcher formWatcher, final EditText field) {
        field.setOnFocusChangeListener(formWatcher);
        field.setOnClickListener(formWatcher);
        field.addTextChangedListener(formWatcher);
        field.setOnTouchListener(formWatcher);
    }

    /**
     * Only request code 100 with RESULT_OK is handled; any other result leaves the field
     * unchanged. The SCAN_RESULT extra replaces the card number, and setText fires the watcher's
     * text listener, so the validators see the new value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            cardNumberField.setText(intent.getStringExtra("SCAN_RESULT"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View ret = inflater.inflate(R.layout.activate_debit_layout, container, false);
        ret.findViewById(R.id.camera).setOnClickListener(new CaptureClickListener(this));

        activateButton = (Button) ret.findViewById(R.id.activate);
        activateButton.setEnabled(false);
        ret.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this));

        cardNumberField = (EditText) ret.findViewById(R.id.cardNumber);
        cvcField = (EditText) ret.findViewById(R.id.cvc);
        cvcField.setOnEditorActionListener(new ImeDoneListener(this));

        // Order of the chain: activate, success dialog given getIdentityInfo, identity fetch, save
        // customer and accounts, authorization codes, save codes, open the wallet activity.
        final Sequence activateDebit = new ActivateDebitSequence(getActivity(), getActivity(), cardNumberField, cvcField);
        final Sequence getIdentityInfo = new IdentityInformationSequence(getActivity(), getActivity());
        activateDebit.setNext(new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.success), getString(R.string.activateDebitOk), false, getIdentityInfo, false));
        final Sequence saveIdentityInfo = new SaveCustomerAndAccountsSequence(getActivity(), getActivity());
        getIdentityInfo.setNext(saveIdentityInfo);

        final Intent intent = new Intent(getActivity(), WalletAdaptableFragmentActivity.class);

        final Sequence openWalletAdaptable = new OpenActivitySequence(getActivity(), getActivity(), intent);
        // openWalletAdaptable is passed to the authorization-code step directly, and is also set
        // as the step after saving the codes.
        final Sequence getAuthorizationCodes = new AuthorizationCodesSequence(getActivity(), getActivity(), openWalletAdaptable);
        saveIdentityInfo.setNext(getAuthorizationCodes);
        final Sequence saveAuthorizationCodes = new SaveAuthorizationCodesSequence(getActivity(), getActivity());
        getAuthorizationCodes.setNext(saveAuthorizationCodes);

        saveAuthorizationCodes.setNext(openWalletAdaptable);
        final ClickGuard clickGuard = new ClickGuard();
        clickGuard.setTarget(activateDebit);
        activateButton.setOnClickListener(clickGuard);

        final FormFieldWatcher formWatcher = new FormFieldWatcher();
        formWatcher.setSubmitButton(activateButton);

        final Drawable right = getResources().getDrawable(R.drawable.right);
        right.setBounds(0, 0, 20, 20);

        // Minimum-length validators, with 8 for the card number and 4 for the CVC.
        formWatcher.addValidator(new MinLengthFieldValidator(cardNumberField, 8));
        formWatcher.addValidator(new MinLengthFieldValidator(cvcField, 4));
        attachValidator(formWatcher, cardNumberField);
        attachValidator(formWatcher, cvcField);

        // Delayed 300 ms like the other forms, so the view is attached before the runnable acts on
        // the card number field.
        new Handler().postDelayed(new ShowKeyboardForCardNumberRunnable(this), 300);
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window animation is set only when shown as a dialog; getDialog is null otherwise.
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
    }
}
