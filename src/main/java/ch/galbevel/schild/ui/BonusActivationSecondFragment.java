/*
 * Shows the second bonus-activation step, where the user enters street, zip, city and birth date.
 * The host must implement IndexListener, and this step reports index 3 to it. A FormFieldWatcher
 * validates the fields and holds the activate button. The button starts a chain of Sequence
 * objects through a ClickGuard: save fields, activate, confirm dialog, credit-account check, a
 * dialog asking about credit, and opening Rights. The stored customer snapshot fills the fields,
 * and the birth date is restored only when one is stored.
 */
package ch.galbevel.schild.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.validation.AgeFieldValidator;
import ch.galbevel.validation.NonEmptyFieldValidator;
import ch.galbevel.validation.PinFieldValidator;
import ch.galbevel.schild.R;
import ch.galbevel.schild.action.BonusActivationByAddressSequence;
import ch.galbevel.schild.action.BonusCheckFieldSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.action.SaveFieldsBonusActivationByAddressSecondSequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.Rights;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.CustomerData;
import ch.galbevel.schild.ui.utility.DateHelper;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;

public final class BonusActivationSecondFragment extends Fragment {
    /**
     * Package-private for same-package helpers such as BirthDateBonusActivationClickListener,
     * which passes birthDatePicker on to the date dialog.
     */
    EditText streetField;
    Button birthDateButton;
    DateHelper birthDatePicker;
    private View rootView;
    private EditText zipField;
    private EditText cityField;
    private Button activateButton;
    private IndexListener listener;

    private static void attachListeners(FormFieldWatcher formFieldWatcher,
                                        EditText editText) {
        editText.setOnFocusChangeListener(formFieldWatcher);
        editText.setOnClickListener(formFieldWatcher);
        editText.addTextChangedListener(formFieldWatcher);
        editText.setOnTouchListener(formFieldWatcher);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The same guard as in the first step, here for IndexListener, so the cast below is
        // certain to succeed.
        if (!(activity instanceof IndexListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implements BonusActivationByAddressSecondFragment.UpdateStatusListener");
        }
        this.listener = ((IndexListener) activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(
                R.layout.bonus_activation_by_address_second, container,
                false);
        this.streetField = ((EditText) this.rootView.findViewById(R.id.street));
        this.zipField = ((EditText) this.rootView.findViewById(R.id.zip));
        this.cityField = ((EditText) this.rootView.findViewById(R.id.city));
        this.birthDateButton = ((Button) this.rootView
                .findViewById(R.id.birthDate));
        // Key events on the city field go to a listener that holds the birth date button, the next
        // input.
        this.cityField.setOnKeyListener(new ButtonEnterKeyListener(
                birthDateButton));
        // The picker starts at today and is moved back 17 years, and that ISO date becomes the
        // button hint. For example, with today set, the hint shows the same month and day 17 years
        // earlier.
        this.birthDatePicker = new DateHelper();
        this.birthDatePicker.setToday();
        this.birthDatePicker.subtractYears(17);
        this.birthDateButton.setText(R.string.birthDate);
        this.birthDateButton.setHint(this.birthDatePicker.toIsoString());
        // From here on birthDatePicker holds today minus 18 years. BirthDateBonusActivationClickListener passes
        // it to the dialog.
        this.birthDatePicker.subtractYears(1);
        this.birthDateButton.setOnClickListener(new BirthDateBonusActivationClickListener(
                this));
        this.activateButton = ((Button) this.rootView
                .findViewById(R.id.activate));
        this.activateButton.setEnabled(false);
        this.activateButton = ((Button) this.rootView
                .findViewById(R.id.activate));
        this.activateButton.setEnabled(false);
        // 300 ms puts this after ClearStreetFocusTask at 200 ms.
        new Handler().postDelayed(new ShowKeyboardTask(this), 300L);
        // Activation chain: save fields, activate, confirm, then offer the credit account
        Sequence saveFieldsSequence = new SaveFieldsBonusActivationByAddressSecondSequence(
                getActivity(), getActivity(), this.streetField, this.zipField,
                this.cityField, this.birthDateButton);
        Sequence activationSequence = new BonusActivationByAddressSequence(
                getActivity(), getActivity());
        saveFieldsSequence.setNext(activationSequence);
        // Compares the stored field alreadyHadCreditAccount with "No" before the chain goes on to
        // the credit question.
        Sequence creditCheckSequence = new BonusCheckFieldSequence(getActivity(),
                getActivity(), "alreadyHadCreditAccount", "No");
        // After the attention title and the success text, this dialog continues with
        // creditCheckSequence, which is passed in as its follow-up.
        OpenDialogSequence confirmDialogSequence = new OpenDialogSequence(
                getActivity(), getActivity(),
                getString(R.string.attention),
                getString(R.string.bonusActivationByAddressOk), false,
                creditCheckSequence, false);
        activationSequence.setNext(confirmDialogSequence);
        // The Rights screen is started with startForResult set to true.
        Intent rightsIntent = new Intent(getActivity(), Rights.class);
        rightsIntent.putExtra("startForResult", true);
        OpenActivitySequence openRightsSequence = new OpenActivitySequence(getActivity(),
                getActivity(), rightsIntent);
        // Asks about credit activation and, as its follow-up, opens the Rights screen.
        OpenDialogSequence askCreditDialogSequence = new OpenDialogSequence(
                getActivity(), getActivity(),
                getString(R.string.creditActivationAfterDebit),
                getString(R.string.askForCredit), openRightsSequence,
                false);
        creditCheckSequence.setNext(askCreditDialogSequence);
        // The button click reaches saveFieldsSequence, the head of the chain, only through the
        // ClickGuard.
        ClickGuard clickGuard = new ClickGuard();
        clickGuard.setTarget(saveFieldsSequence);
        this.activateButton.setOnClickListener(clickGuard);
        FormFieldWatcher formFieldWatcher = new FormFieldWatcher();
        formFieldWatcher.setSubmitButton(this.activateButton);
        Drawable drawable = getResources().getDrawable(R.drawable.right);
        drawable.setBounds(0, 0, 20, 20);
        // Street and city must be non-empty, zip is checked by PinFieldValidator, and the birth
        // date is checked by AgeFieldValidator against the button.
        formFieldWatcher.addValidator(new NonEmptyFieldValidator(
                this.streetField));
        formFieldWatcher.addValidator(new PinFieldValidator(this.zipField));
        formFieldWatcher.addValidator(new NonEmptyFieldValidator(
                this.cityField));
        formFieldWatcher.addValidator(new AgeFieldValidator(
                this.birthDateButton));
        // Street takes focus now, and ClearStreetFocusTask drops it at 200 ms.
        this.streetField.requestFocus();
        new Handler()
                .postDelayed(new ClearStreetFocusTask(this), 200L);
        // The birth date button is not typed into, so only its text changes are watched, for
        // example when a stored date is restored below.
        this.birthDateButton.addTextChangedListener(formFieldWatcher);
        attachListeners(formFieldWatcher, this.streetField);
        attachListeners(formFieldWatcher, this.zipField);
        attachListeners(formFieldWatcher, this.cityField);
        // Filling happens after the listeners are attached, so the watcher also sees the restored
        // values.
        CustomerData customerData = GenericActivity.getPreferencesSnapshot();
        this.streetField.setText(customerData.getStreetTemp());
        this.zipField.setText(customerData.getZipTemp());
        this.cityField.setText(customerData.getCityTemp());
        String birthDate = customerData.getBirthdateTemp();
        // With no stored birth date, the button keeps its birthDate label and the 17-year hint.
        // Otherwise the text shows the dotted form and the hint holds the stored value as it is.
        if (birthDate != null) {
            this.birthDateButton.setText(DateHelper.toDottedDate(birthDate));
            this.birthDateButton.setHint(birthDate);
        }
        // Reports step index 3 to the host.
        this.listener.onIndexChanged(3);
        return this.rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the host reference once detached.
        this.listener = null;
    }
}
