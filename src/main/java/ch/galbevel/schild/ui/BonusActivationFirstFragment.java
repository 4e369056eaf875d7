/*
 * Shows the first bonus-activation step, where the user enters gender, first name, last name and
 * email. The host activity must implement UpdateStatusListener, and creating the view reports step
 * 2 to it. One FormFieldWatcher holds the validators and the next button. The fields are filled
 * from the stored customer snapshot. NextButtonListener reads the package-private fields when the
 * button is pressed, saves the values and flips the card to the second step.
 */
package ch.galbevel.schild.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import ch.galbevel.validation.EmailFieldValidator;
import ch.galbevel.validation.NonEmptyFieldValidator;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CustomerData;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;

public final class BonusActivationFirstFragment

        extends Fragment {

    /**
     * Package-private so that NextButtonListener and EnableNextButtonRunnable, in the same
     * package, can read the fields and the button.
     */
    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    Button nextButton;
    SegmentedRadioGroup genderGroup;
    private View rootView;
    private UpdateStatusListener listener;

    public BonusActivationFirstFragment() {
    }

    /**
     * The same watcher is registered for focus, click, text and touch events, so any of these on
     * the field reaches it.
     */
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
        // This check makes the cast below certain to succeed; attaching to any other activity
        // fails at once.
        if (!(activity instanceof UpdateStatusListener)) {
            throw new ClassCastException(
                    activity.toString()
                            + " must implements "
                            + "BonusActivationByAddressFirstFragment"
                            + ".UpdateStatusListener");
        }
        listener = (UpdateStatusListener) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
                                   Bundle bundle) {
        rootView = inflater.inflate(R.layout.bonus_activation_by_address_first,
                viewgroup, false);
        this.genderGroup = (SegmentedRadioGroup) rootView
                .findViewById(R.id.genderSegmentedButton);
        this.firstNameField = (EditText) rootView
                .findViewById(R.id.firstName);
        this.lastNameField = (EditText) rootView.findViewById(R.id.lastName);
        this.emailField = (EditText) rootView.findViewById(R.id.email);
        this.nextButton = (Button) rootView.findViewById(R.id.next);
        // Starts disabled; the watcher is handed this button as its submit button just below.
        this.nextButton.setEnabled(false);
        // Key events on the email field, the last text field, go to a listener that holds the next
        // button.
        this.emailField.setOnKeyListener(new ButtonEnterKeyListener(nextButton));
        FormFieldWatcher formFieldWatcher = new FormFieldWatcher();
        formFieldWatcher.setSubmitButton(nextButton);
        Drawable drawable = this.getResources().getDrawable(R.drawable.right);
        drawable.setBounds(0, 0, 20, 20);
        // The field takes focus, ClearFirstNameFocusRunnable drops it at 200 ms, and ShowKeyboardForFirstNameRunnable
        // takes it again at 300 ms. The 200 ms step must stay earlier than the 300 ms one.
        firstNameField.requestFocus();
        new Handler().postDelayed(new ClearFirstNameFocusRunnable(this), 200);
        // First and last name must be non-empty, and the email is checked by EmailFieldValidator.
        formFieldWatcher
                .addValidator(new NonEmptyFieldValidator(firstNameField));
        formFieldWatcher
                .addValidator(new NonEmptyFieldValidator(lastNameField));
        formFieldWatcher.addValidator(new EmailFieldValidator(emailField));
        attachListeners(formFieldWatcher, firstNameField);
        attachListeners(formFieldWatcher, lastNameField);
        attachListeners(formFieldWatcher, emailField);
        // The fields are filled only after the listeners are attached, so the watcher's text
        // listener also sees the restored values.
        CustomerData customerData = GenericActivity.getPreferencesSnapshot();
        firstNameField.setText(customerData.getFirstNameTemp());
        lastNameField.setText(customerData.getLastNameTemp());
        emailField.setText(customerData.getEmailTemp());
        // If the stored gender equals the male value, the first radio child is checked; any other
        // value, such as the female value, checks the second. The stored gender must be non-null,
        // because equals is called on it.
        if (customerData.getGenderTemp().equals(
                getString(R.string.maleValue))) {
            ((RadioButton) this.genderGroup.getChildAt(0)).setChecked(true);
            ((RadioButton) this.genderGroup.getChildAt(1)).setChecked(false);
        } else {
            ((RadioButton) this.genderGroup.getChildAt(0)).setChecked(false);
            ((RadioButton) this.genderGroup.getChildAt(1)).setChecked(true);
        }
        // The container passed to onCreateView is handed on; NextButtonListener looks for the card
        // layout in it.
        nextButton.setOnClickListener(new NextButtonListener(this, viewgroup));
        listener.updateStatus(2);
        new Handler().postDelayed(new ShowKeyboardForFirstNameRunnable(this), 300);
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment holds no detached activity.
        listener = null;
    }
}
