/*
 * Runs the second step of the address form. It prefills street, zip, city and birth date from the
 * stored snapshot, wires validators to a disabled activate button, and opens a date picker for the
 * birth date. saveAddressData writes the current entries as temporary settings, with a fixed
 * country and the birth date converted to ISO form. The birth-date button serves as the date
 * field: its text holds the dotted date, its hint an ISO date, and the picker is handed the button
 * itself.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CustomerData;
import ch.galbevel.schild.ui.utility.DateHelper;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;
import ch.galbevel.schild.ui.utility.FragmentFlipper;
import ch.galbevel.validation.AgeFieldValidator;
import ch.galbevel.validation.NonEmptyFieldValidator;
import ch.galbevel.validation.PinFieldValidator;

import java.util.LinkedHashMap;

public final class AddressActivationSecondFragment extends Fragment {
    EditText streetField;
    EditText zipField;
    EditText cityField;
    Button birthDateButton;
    Button activateButton;
    private ViewGroup container;
    private WalletAdaptableFragment parentFragment;
    /**
     * Date helper. After onCreateView it holds today minus 18 years, the date passed to each
     * picker it opens.
     */
    DateHelper birthDateFormatter;

    /**
     * Hooks one watcher to a field's focus, click, text and touch events. It takes only EditText,
     * so the birth-date button is wired separately.
     */
    private static void attachValidator(final FormFieldWatcher formWatcher, final EditText field) {
        field.setOnFocusChangeListener(formWatcher);
        field.setOnClickListener(formWatcher);
        field.addTextChangedListener(formWatcher);
        field.setOnTouchListener(formWatcher);
    }

    // Stores the entered address and birth date as temporary settings.
    void saveAddressData() {
        final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("streetTemp", streetField.getText().toString());
        map.put("zipTemp", zipField.getText().toString());
        map.put("cityTemp", cityField.getText().toString());
        // Country is always stored as CH; the form has no field for it.
        map.put("countryTemp", "CH");
        // The button displays the dotted form. It is stored in ISO form, and onCreateView converts it
        // back for display.
        map.put("birthdateTemp", DateHelper.toIsoDate(birthDateButton.getText().toString()));
        GenericActivity.saveSettings(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View ret = inflater.inflate(R.layout.credit_activation_by_address_second, container, false);
        this.container = container;

        parentFragment = (WalletAdaptableFragment) getParentFragment();
        // Overwrites the parent's shared cardSequence with a flipper holding a new
        // AddressActivationFirstFragment, where the first step had set a CreditCardNumberFragment.
        parentFragment.cardSequence = new FragmentFlipper(parentFragment, this.container, new AddressActivationFirstFragment(), 3);
        streetField = (EditText) ret.findViewById(R.id.street);
        zipField = (EditText) ret.findViewById(R.id.zip);
        cityField = (EditText) ret.findViewById(R.id.city);
        birthDateButton = (Button) ret.findViewById(R.id.birthDate);
        cityField.setOnKeyListener(new ButtonEnterKeyListener(birthDateButton));

        // Worked example: the helper starts at today and moves back 17 years, and that date
        // becomes the hint. One more year is then subtracted, so the picker later opens at today
        // minus 18 years.
        birthDateFormatter = new DateHelper();
        birthDateFormatter.setToday();
        birthDateFormatter.subtractYears(17);

        // Until a stored date is loaded or one is picked, the button shows the birthDate label
        // string rather than a date.
        birthDateButton.setText(R.string.birthDate);
        birthDateButton.setHint(birthDateFormatter.toIsoString());
        birthDateFormatter.subtractYears(1);

        birthDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // v is the birth-date button itself. It is disabled for 500 ms so that a double
                // tap cannot open two pickers.
                v.setEnabled(false);
                final BirthDatePickerFragment fragment = new BirthDatePickerFragment();

                final Bundle args = new Bundle();
                // The picker receives the 18-years-back date under the title key, plus the button
                // it belongs to.
                args.putString("title", birthDateFormatter.toIsoString());
                fragment.setArguments(args);
                fragment.setDateButton(birthDateButton);
                fragment.show(getFragmentManager(), "data");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 500);
            }
        });

        activateButton = (Button) ret.findViewById(R.id.activate);
        activateButton.setEnabled(false);

        // Delayed 300 ms so the view is attached before focus and the keyboard are requested on
        // the street field. Skipped if the step was left in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                streetField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(streetField, InputMethodManager.SHOW_IMPLICIT);
                // performClick runs the watcher's click listener, which is attached further down
                // but is in place after the 300 ms delay.
                streetField.performClick();
                GenericActivity.onDataCleared();
            }
        }, 300);

        activateButton.setOnClickListener(new RightsClickListener(this));

        final FormFieldWatcher formWatcher = new FormFieldWatcher();
        formWatcher.setSubmitButton(activateButton);

        final Drawable right = getResources().getDrawable(R.drawable.right);
        right.setBounds(0, 0, 20, 20);

        formWatcher.addValidator(new NonEmptyFieldValidator(streetField));
        formWatcher.addValidator(new PinFieldValidator(zipField));
        formWatcher.addValidator(new NonEmptyFieldValidator(cityField));
        // Age is checked on the button's text, since the birth date lives there rather than in an
        // EditText.
        formWatcher.addValidator(new AgeFieldValidator(birthDateButton));

        // The button gets only the text listener, because attachValidator accepts EditText fields
        // alone.
        birthDateButton.addTextChangedListener(formWatcher);

        attachValidator(formWatcher, streetField);
        attachValidator(formWatcher, zipField);
        attachValidator(formWatcher, cityField);

        // setText fires the text listeners attached above, so the prefilled street, zip and city
        // pass through the watcher.
        final CustomerData customerData = GenericActivity.getPreferencesSnapshot();
        streetField.setText(customerData.getStreetTemp());
        zipField.setText(customerData.getZipTemp());
        cityField.setText(customerData.getCityTemp());
        final String birthDate = customerData.getBirthdateTemp();
        // With no stored birth date, the label text and the 17-years-back hint stay. Otherwise the
        // ISO value is shown dotted on the button and kept as its hint.
        if (birthDate != null) {
            birthDateButton.setText(DateHelper.toDottedDate(birthDate));
            birthDateButton.setHint(birthDate);
        }
        return ret;
    }
}
