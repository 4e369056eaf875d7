/*
 * Dialog for editing the stored street, zip and city. The change button starts disabled and is
 * handed to a FormFieldWatcher that checks the three fields. Pressing it, or Enter in the city
 * field, runs through a ClickGuard the address change sequence, then an attention dialog, then a
 * sequence that closes this fragment. The fields are prefilled from GenericActivity's preference
 * snapshot.
 */
package ch.galbevel.schild.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.validation.NonEmptyFieldValidator;
import ch.galbevel.validation.PinFieldValidator;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.action.AddressChangeSequence;
import ch.galbevel.schild.action.CloseDialogFragmentSequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.CustomerData;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;

public final class AddressChangeDialogFragment extends DialogFragment {

    private EditText cityField;
    private Button changeButton;
    private EditText streetField;
    private EditText zipField;

    /**
     * Registers the same watcher for focus, click, text and touch events, so validation reruns on
     * any of these interactions with the field.
     */
    private static void bindFieldValidator(FormFieldWatcher formFieldWatcher, EditText field) {
        field.setOnFocusChangeListener(formFieldWatcher);
        field.setOnClickListener(formFieldWatcher);
        field.addTextChangedListener(formFieldWatcher);
        field.setOnTouchListener(formFieldWatcher);
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Frameless translucent style, so the inflated layout supplies everything visible in the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instance) {
        View view = inflater.inflate(R.layout.address_change_second_layout, container, false);

        streetField = (EditText)view.findViewById(R.id.street);
        zipField = (EditText)view.findViewById(R.id.zip);
        cityField = (EditText)view.findViewById(R.id.city);

        view.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(this));
        changeButton = (Button)view.findViewById(R.id.change);
        changeButton.setEnabled(false);
        // Enter in the last field is routed to the change button.
        cityField.setOnKeyListener(new ButtonEnterKeyListener(changeButton));

        Sequence addressChangeSequence = new AddressChangeSequence(getActivity(), getActivity(), streetField, zipField, cityField);
        CloseDialogFragmentSequence closeDialog = new CloseDialogFragmentSequence(getActivity(), getActivity(), this);
        Sequence openDialogSequence = new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.attention), getString(R.string.addressChangeOk), closeDialog);
        // Chain order: change the address, then show the attention dialog, which is given the
        // sequence that closes this fragment.
        addressChangeSequence.setNext(openDialogSequence);

        ClickGuard clickGuard = new ClickGuard();
        clickGuard.setTarget(addressChangeSequence);
        changeButton.setOnClickListener(clickGuard);

        FormFieldWatcher formFieldWatcher = new FormFieldWatcher();
        formFieldWatcher.setSubmitButton(changeButton);

        Drawable validationIcon = this.getResources().getDrawable(R.drawable.right);
        validationIcon.setBounds(0, 0, 20, 20);

        // Street and city need non-empty text, while zip goes through PinFieldValidator.
        formFieldWatcher.addValidator(new NonEmptyFieldValidator(streetField));
        formFieldWatcher.addValidator(new PinFieldValidator(zipField));
        formFieldWatcher.addValidator(new NonEmptyFieldValidator(cityField));

        bindFieldValidator(formFieldWatcher, streetField);
        bindFieldValidator(formFieldWatcher, zipField);
        bindFieldValidator(formFieldWatcher, cityField);

        // Prefill runs after the listeners are bound, so the watcher's text listener sees the
        // stored values as they are set.
        CustomerData bean = GenericActivity.getPreferencesSnapshot();
        streetField.setText(bean.getStreet());
        zipField.setText(bean.getZip());
        cityField.setText(bean.getCity());

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The window animation can only be set once the dialog exists. getDialog() is null when
        // the fragment is shown embedded rather than as a dialog.
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
    }

}
