/*
 * Builds the registration screen where a password is created and confirmed, and wires its next
 * button to a chain of Sequence steps. onAttach must run first, storing the host as a
 * RegisterStatusListener that onCreateView uses to report step 2. onCreateView attaches one
 * FormFieldWatcher to both fields. It then links registration, a PIN-change dialog and the same
 * seven follow-up steps as the login chain, and hands the first step to a ClickGuard on the
 * button. onDetach drops the listener.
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

import ch.galbevel.validation.PasswordConfirmValidator;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.action.BonusVoucherListSequence;
import ch.galbevel.schild.action.BonusChangePINSequence;
import ch.galbevel.schild.action.BonusIdentityInformationSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.MobileRegistrationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveBonusAccountSequence;
import ch.galbevel.schild.action.SaveBonusVoucherListSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.ButtonEnterKeyListener;

public final class RegisterFragment extends Fragment {
	/**
	 * Package-private so RegisterFocusTask can focus it, show the keyboard and click it.
	 */
	EditText editBonusCreatePassword;
	private RegisterStatusListener listener;

	private EditText editBonusConfirmPassword;
	private Button buttonNext;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host without RegisterStatusListener fails attach with ClassCastException.
		if (!(activity instanceof RegisterStatusListener))
			throw new ClassCastException(activity.toString()
					+ " must implements "
					+ "BonusRegisterFragment.UpdateStatusListener");
		listener = (RegisterStatusListener) activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.register_layout, container,
				false);

		buttonNext = (Button) rootView.findViewById(R.id.registerNextButton);
		buttonNext.setOnClickListener(new RulesClickListener(this));

		editBonusCreatePassword = (EditText) rootView
				.findViewById(R.id.createPassword);

		editBonusConfirmPassword = (EditText) rootView
				.findViewById(R.id.confirmPassword);

		FormFieldWatcher formFieldWatcher = new FormFieldWatcher();
		formFieldWatcher.setSubmitButton(buttonNext);
		getResources().getDrawable(R.drawable.right).setBounds(0, 0, 20, 20);

		// One watcher serves both fields: its validator is built from the create and confirm
		// fields, and the next button is its submit button.
		formFieldWatcher.addValidator(new PasswordConfirmValidator(
				editBonusCreatePassword, editBonusConfirmPassword));
		Sequence registrationSequence = new MobileRegistrationSequence(
				getActivity(), editBonusCreatePassword,
				editBonusConfirmPassword);
		Sequence bonusIdentityInformationSequence = new BonusIdentityInformationSequence(
				getActivity(), getActivity());
		// bonusIdentityInformationSequence is created first because the PIN-change step takes it
		// in its constructor; it is also set as that step's next below.
		Sequence changePinSequence = new BonusChangePINSequence(getActivity(),
				getActivity(), bonusIdentityInformationSequence);
		// Registration leads to this dialog, whose first follow-on is the PIN-change step;
		// construction runs backwards so each step exists before the one that refers to it.
		OpenDialogSequence oneTimeDialogSequence = new OpenDialogSequence(
				getActivity(), getActivity(),
				getString(R.string.attention),
				getString(R.string.needsPINChange), false,
				changePinSequence, false);
		registrationSequence.setNext(oneTimeDialogSequence);
		changePinSequence.setNext(bonusIdentityInformationSequence);

		// From here the steps repeat the login chain's tail: save bonus account, voucher list,
		// save voucher list, identity, save customer and accounts, open BonusActivity.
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
				getActivity(), getActivity(), BonusActivity.class);
		saveCustomerAndAccountsSequence.setNext(openActivitySequence);

		final ClickGuard buttonNextWrapper = new ClickGuard();
		// Only the registration step is handed to the button; the rest is reached through the
		// links above.
		buttonNextWrapper.setTarget(registrationSequence);
		buttonNext.setOnClickListener(buttonNextWrapper);

		editBonusCreatePassword.setOnFocusChangeListener(formFieldWatcher);
		editBonusCreatePassword.setOnClickListener(formFieldWatcher);
		editBonusCreatePassword.addTextChangedListener(formFieldWatcher);
		editBonusCreatePassword.setOnTouchListener(formFieldWatcher);

		editBonusConfirmPassword.setOnFocusChangeListener(formFieldWatcher);
		editBonusConfirmPassword.setOnClickListener(formFieldWatcher);
		editBonusConfirmPassword.addTextChangedListener(formFieldWatcher);
		editBonusConfirmPassword.setOnTouchListener(formFieldWatcher);
		// Only the confirm field gets the enter-key listener for the next button.
		editBonusConfirmPassword.setOnKeyListener(new ButtonEnterKeyListener(buttonNext));

		// Focus the password field and show the keyboard shortly after creation
		new Handler().postDelayed(new RegisterFocusTask(this), 300L);

		// Reports step 2; listener was set in onAttach, which precedes onCreateView.
		listener.setStep(2);
		return rootView;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Clears the host reference once detached.
		listener = null;
	}
}
