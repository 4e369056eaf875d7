/*
 * Builds the password login screen and wires its two buttons to chains of Sequence steps. onAttach
 * must run first: it stores the host as a PasswordStatusListener, which onCreateView uses to
 * report step 1. onCreateView inflates the layout and sets up field validation. It then links a
 * forgot-password dialog pair and an eight-step login chain through setNext, and gives each button
 * a ClickGuard aimed at the first step of its chain. A delayed PasswordFocusTask focuses the
 * field, and onDetach drops the listener.
 */
package ch.galbevel.schild.ui.utility;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.validation.MinLengthFieldValidator;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.action.BonusVoucherListSequence;
import ch.galbevel.schild.action.BonusIdentityInformationSequence;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.ForgotPasswordSequence;
import ch.galbevel.schild.action.GetIdentityByCredentialsSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveBonusAccountSequence;
import ch.galbevel.schild.action.SaveBonusVoucherListSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.ButtonEnterKeyListener;

public final class PasswordFragment extends Fragment {
	private PasswordStatusListener listener;
	/**
	 * Package-private so PasswordFocusTask can focus it and show the keyboard for it.
	 */
	EditText editBonusPassword;

	private Button buttonForgotPassword, buttonLogin;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement PasswordStatusListener fails attach here with
		// ClassCastException.
		if (!(activity instanceof PasswordStatusListener))
			throw new ClassCastException(
					activity.toString()
							+ " must implements BonusPasswordFragment.UpdateStatusListener");
		listener = (PasswordStatusListener) activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.password_layout, container,
				false);
		editBonusPassword = (EditText) rootView
				.findViewById(R.id.insertPassword);
		buttonForgotPassword = (Button) rootView
				.findViewById(R.id.forgotPasswordButton);
		buttonLogin = (Button) rootView.findViewById(R.id.loginButton);

		FormFieldWatcher formFieldWatcher = new FormFieldWatcher();
		formFieldWatcher.setSubmitButton(buttonLogin);
		getResources().getDrawable(R.drawable.right).setBounds(0, 0, 20, 20);

		// The watcher gets the login button as submit button and a minimum-length validator, then
		// receives focus, click, text and touch events from the password field.
		formFieldWatcher
				.addValidator(new MinLengthFieldValidator(editBonusPassword));
		editBonusPassword.setOnFocusChangeListener(formFieldWatcher);
		editBonusPassword.setOnClickListener(formFieldWatcher);
		editBonusPassword.addTextChangedListener(formFieldWatcher);
		editBonusPassword.setOnTouchListener(formFieldWatcher);
		editBonusPassword.setOnKeyListener(new ButtonEnterKeyListener(buttonLogin));

		// One empty sequence is shared: it is the second follow-on of the warning dialog and both
		// follow-ons of the success dialog.
		EmptySequence error = new EmptySequence(getActivity(), getActivity());
		Sequence afterForgotPasword = new ForgotPasswordSequence(getActivity(),
				getActivity());
		// The warning dialog is built after afterForgotPasword because it takes that step as its
		// first follow-on; the success dialog is then chained after that step with setNext.
		Sequence beforeForgotPassword = new OpenDialogSequence(getActivity(),
				getActivity(), getString(R.string.attention),
				getString(R.string.beforeForgotPassword), true,
				afterForgotPasword, error);
		afterForgotPasword.setNext(new OpenDialogSequence(getActivity(),
				getActivity(), getString(R.string.success),
				getString(R.string.afterForgotPassword), false, error,
				error));

		final ClickGuard buttonForgotPasswordWrapper = new ClickGuard();
		buttonForgotPasswordWrapper.setTarget(beforeForgotPassword);
		buttonForgotPassword
				.setOnClickListener(buttonForgotPasswordWrapper);

		// Login chain, each step hands over to the next one
		Sequence loginSequence = new GetIdentityByCredentialsSequence(
				getActivity(), editBonusPassword);
		// Order of the login chain: credentials check, bonus identity, save bonus account, voucher
		// list, save voucher list, identity, save customer and accounts, open BonusActivity.
		Sequence bonusIdentityInformationSequence = new BonusIdentityInformationSequence(
				getActivity(), getActivity());
		loginSequence.setNext(bonusIdentityInformationSequence);

		Sequence saveBonusAccountSequence = new SaveBonusAccountSequence(
				getActivity(), getActivity());
		bonusIdentityInformationSequence.setNext(saveBonusAccountSequence);

		Sequence bonusVoucherListSequence = new BonusVoucherListSequence(
				getActivity(), getActivity());
		saveBonusAccountSequence.setNext(bonusVoucherListSequence);

		Sequence saveBonusVoucherListSequence = new SaveBonusVoucherListSequence(
				getActivity(), getActivity());
		bonusVoucherListSequence.setNext(saveBonusVoucherListSequence);

		Sequence identityInformationSequence = new IdentityInformationSequence(
				getActivity(), getActivity());
		saveBonusVoucherListSequence.setNext(identityInformationSequence);

		Sequence saveCustomerAndAccountsSequence = new SaveCustomerAndAccountsSequence(
				getActivity(), getActivity());
		identityInformationSequence.setNext(saveCustomerAndAccountsSequence);

		Sequence openActivitySequence = new OpenActivitySequence(
				getActivity(), getActivity(),
				BonusActivity.class);
		saveCustomerAndAccountsSequence.setNext(openActivitySequence);

		final ClickGuard buttonLoginWrapper = new ClickGuard();
		// Only the first step is handed to the button; here the later steps are referenced only
		// through the setNext links above.
		buttonLoginWrapper.setTarget(loginSequence);
		buttonLogin.setOnClickListener(buttonLoginWrapper);

		// listener was set in onAttach, which runs before onCreateView; the register screen
		// reports 2.
		listener.setStep(1);

		// Focus the password field and show the keyboard shortly after creation
		new Handler().postDelayed(new PasswordFocusTask(this), 300L);

		return rootView;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Clears the host reference so the detached fragment no longer holds the activity.
		listener = null;
	}
}
