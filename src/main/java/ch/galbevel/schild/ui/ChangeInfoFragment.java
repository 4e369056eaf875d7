/*
 * Shows a title-less dialog menu for account changes: change password, change PIN, change address
 * and forgotten PIN. Each button builds a chain of Sequence steps linked with setNext and starts
 * it with execute. The password, address and forgot-PIN buttons dismiss this dialog first. The
 * address button is shown only when the stored customer data has its required fields and a
 * validated address.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.AuthorizationCodesSequence;
import ch.galbevel.schild.action.ChangePINSequence;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.ForgotPINSequence;
import ch.galbevel.schild.action.OpenDialogFragmentSequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveAuthorizationCodesSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CustomerData;

public final class ChangeInfoFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.change_info_layout, container, false);
        ret.findViewById(R.id.changePasswordButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then shows the password dialog on the same fragment manager.
                dismiss();
                final FragmentManager fm = getFragmentManager();

                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                Bundle args = new Bundle();
                // false marks a regular account, so that dialog's cancel reopens a fresh
                // ChangeInfoFragment and its success path opens LoginActivity.
                args.putBoolean(ChangePasswordFragment.BONUS_ACCOUNT, false);
                changePasswordFragment.setArguments(args);
                changePasswordFragment.show(fm, "ChangePasswordFragment");
            }
        });
        ret.findViewById(R.id.changePINButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chain: PIN change, then a success dialog given the authorization-code step,
                // which is followed by saving the codes. This button leaves the menu open.
                final Sequence changePin = new ChangePINSequence(getActivity(), getActivity(), true);
                final Sequence changePinOk = new AuthorizationCodesSequence(getActivity(), getActivity(), false);
                changePin.setNext(new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.success), getString(R.string.changePINOk), false, changePinOk, false));
                changePinOk.setNext(new SaveAuthorizationCodesSequence(getActivity(), getActivity()));
                changePin.execute();
            }
        });

        final CustomerData data = GenericActivity.getPreferencesSnapshot();
        final Button addressChangeButton = (Button) ret.findViewById(R.id.addressChangeButton);

        // Both flags must hold. Otherwise the button is disabled and set to GONE, so it takes no
        // layout space.
        if (data.hasRequiredFields() && data.isAddressValidated()) {
            addressChangeButton.setEnabled(true);
            addressChangeButton.setVisibility(View.VISIBLE);
        } else {
            addressChangeButton.setEnabled(false);
            addressChangeButton.setVisibility(View.GONE);
        }
        addressChangeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed like the other buttons; cancel on the notice opens a fresh one.
                dismiss();
                final String title = getString(R.string.attention);
                final String body = getString(R.string.addressChangeBefore);

                // Both follow-up dialogs are built up front as new instances. The notice dialog is
                // given both of them, and addressChangeDialog is also set as its next step.
                final Sequence addressChangeDialog = new OpenDialogFragmentSequence(getActivity(), getActivity(), getFragmentManager(), new AddressChangeDialogFragment());
                final Sequence changeInfoDialog = new OpenDialogFragmentSequence(getActivity(), getActivity(), getFragmentManager(), new ChangeInfoFragment());

                final Sequence changeAddressDialog = new OpenDialogSequence(getActivity(), getActivity(), title, body, false, addressChangeDialog, changeInfoDialog);

                changeAddressDialog.setNext(addressChangeDialog);
                changeAddressDialog.execute();
            }
        });
        ret.findViewById(R.id.forgotPINButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                final Sequence forgotPin = new ForgotPINSequence(getActivity(), getActivity());

                // The body defaults to the SMS text and switches to the post text when the
                // customer data has its required fields. The snapshot is read fresh at tap time,
                // not taken from onCreateView.
                int dialogBody = R.string.forgotPINBySMSOk;
                if (GenericActivity.getPreferencesSnapshot().hasRequiredFields()) {
                    dialogBody = R.string.forgotPINByPostOk;
                }
                Sequence empty = new EmptySequence(getActivity(), getActivity());
                forgotPin.setNext(new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.attention), getString(dialogBody), false, empty, true));
                forgotPin.execute();
            }
        });
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
       // getDialog is null when the fragment is not shown as a dialog, and the window styling is
       // skipped then. Otherwise the dialog animates with DialogAnimation on a transparent
       // background.
       if (getDialog() != null){
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
