/*
 * Shows a full-screen translucent dialog for changing the password. Old, new and confirm fields
 * feed a watcher that holds the disabled modify button as submit button, and a tap on modify runs
 * a ChangePasswordSequence through a ClickGuard. After a success dialog, the chain opens a login
 * activity: the bonus one or the regular one, depending on the bonusAccount argument. That
 * argument also picks which menu dialog the cancel button reopens. Arguments must be set before
 * showing, because onCreateView reads them without a null check.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.ChangePasswordSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogFragmentSequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.BonusLoginActivity;
import ch.galbevel.schild.activity.LoginActivity;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;
import ch.galbevel.validation.MinLengthFieldValidator;
import ch.galbevel.validation.PasswordConfirmValidator;

public final class ChangePasswordFragment extends DialogFragment {
    EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    Button modifyButton;
    private Button cancelButton;

    /**
     * Argument key for the account type; ChangeInfoFragment passes false here.
     */
    static final String BONUS_ACCOUNT = "bonusAccount";
    boolean bonusAccount;

    private static void attachValidator(final FormFieldWatcher formWatcher, final EditText field) {
        field.setOnFocusChangeListener(formWatcher);
        field.setOnClickListener(formWatcher);
        field.addTextChangedListener(formWatcher);
        field.setOnTouchListener(formWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent theme, so the inflated layout supplies the whole look.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View ret = inflater.inflate(R.layout.change_password_layout, container, false);

        bonusAccount = getArguments().getBoolean(BONUS_ACCOUNT, false);

        oldPasswordField = (EditText) ret.findViewById(R.id.oldPassword);
        newPasswordField = (EditText) ret.findViewById(R.id.newPassword);
        confirmPasswordField = (EditText) ret.findViewById(R.id.confirmNewPassword);
        // Enter on the confirm field submits only while modify is enabled. Its key-down is
        // consumed either way, while key-up events and other keys are passed on.
        confirmPasswordField.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (modifyButton.isEnabled()) {
                            modifyButton.performClick();
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        cancelButton = (Button) ret.findViewById(R.id.cancelButton);
        modifyButton = (Button) ret.findViewById(R.id.modifyButton);
        modifyButton.setEnabled(false);
        // Delayed 300 ms so the dialog window is showing before focus and the soft keyboard are
        // requested. performClick runs the watcher's click listener, which is attached further
        // down but is in place by then. Skipped if the dialog was closed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                oldPasswordField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(oldPasswordField, InputMethodManager.SHOW_IMPLICIT);
                oldPasswordField.requestFocus();
                oldPasswordField.performClick();
            }
        }, 300);

        // Chain: change the password using the three fields, then a success dialog given
        // backToHome, which opens the chosen login activity.
        final Sequence modifyPassword = new ChangePasswordSequence(getActivity(), oldPasswordField, newPasswordField, confirmPasswordField);
        final Intent intent;
        if (bonusAccount) {
            intent = new Intent(getActivity(), BonusLoginActivity.class);
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
        }
        intent.putExtra("ch.galbevel.mobilewallet.activity.brasa", true);
        final Sequence backToHome = new OpenActivitySequence(getActivity(), ret.getContext(), intent);
        modifyPassword.setNext(new OpenDialogSequence(getActivity(), ret.getContext(), getString(R.string.attention), getString(R.string.changePasswordOk), false, backToHome, false));
        final ClickGuard clickGuard = new ClickGuard();
        clickGuard.setTarget(modifyPassword);
        modifyButton.setOnClickListener(clickGuard);

        final FormFieldWatcher formWatcher = new FormFieldWatcher();

        formWatcher.setSubmitButton(modifyButton);

        final Drawable right = ret.getContext().getResources().getDrawable(R.drawable.right);
        right.setBounds(0, 0, 20, 20);

        // The old password gets a minimum-length check; the new and confirm fields are checked
        // together by one validator.
        formWatcher.addValidator(new MinLengthFieldValidator(oldPasswordField));
        formWatcher.addValidator(new PasswordConfirmValidator(newPasswordField, confirmPasswordField));
        attachValidator(formWatcher, oldPasswordField);
        attachValidator(formWatcher, newPasswordField);
        attachValidator(formWatcher, confirmPasswordField);


        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                // Cancel follows the account type: a bonus account returns to a fresh
                // UserInfoDialogFragment, a regular one to a fresh ChangeInfoFragment.
                Sequence backToPreviousWindow = bonusAccount ?
                        new OpenDialogFragmentSequence(getActivity(), getActivity(), getFragmentManager(), new UserInfoDialogFragment()) :
                        new OpenDialogFragmentSequence(getActivity(), getActivity(), getFragmentManager(), new ChangeInfoFragment());
                backToPreviousWindow.execute();
            }
        });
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
