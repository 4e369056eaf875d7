/*
 * Runs the first step of a two-step address form: it prefills gender, first name, last name and
 * email from the stored snapshot, starts the next button disabled and gives it to a field watcher
 * with three validators, and on tap saves the entries as temporary settings. The tap starts a
 * quarter turn of the shared container. onAnimationEnd then replaces this fragment with
 * AddressActivationSecondFragment while the container is edge-on, and finishes the turn. The click
 * handler and the animation callbacks read the view references set in onCreateView, so they rely
 * on it having run.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CustomerData;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;
import ch.galbevel.schild.ui.utility.FragmentFlipper;
import ch.galbevel.validation.EmailFieldValidator;
import ch.galbevel.validation.NonEmptyFieldValidator;

import android.view.inputmethod.InputMethodManager;

import java.util.LinkedHashMap;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class AddressActivationFirstFragment extends Fragment implements Animator.AnimatorListener {
    /**
     * View references assigned in onCreateView and read later by the next-button handler and by
     * onAnimationEnd.
     */
    SegmentedRadioGroup genderGroup;
    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    Button nextButton;
    /**
     * The parent is cast without a check, so this fragment must be nested in a
     * WalletAdaptableFragment. Any other parent throws ClassCastException, and having no parent
     * fails on the next statement.
     */
    WalletAdaptableFragment parentFragment;
    /**
     * Container passed to onCreateView. It is both the view that is rotated and the id target of
     * the fragment replace.
     */
    ViewGroup container;

    /**
     * Registers the one watcher as focus, click, text and touch listener on a field.
     * setOnClickListener and setOnTouchListener replace any listener of that kind set earlier,
     * while the text watcher is added alongside others.
     */
    private static void attachValidator(final FormFieldWatcher formWatcher, final EditText field) {
        field.setOnFocusChangeListener(formWatcher);
        field.setOnClickListener(formWatcher);
        field.addTextChangedListener(formWatcher);
        field.setOnTouchListener(formWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View ret = inflater.inflate(R.layout.credit_activation_by_address_first, container, false);
        this.container = container;

        this.parentFragment = (WalletAdaptableFragment) getParentFragment();

        // Each step of this flow overwrites the parent's shared cardSequence. Here it targets a
        // new CreditCardNumberFragment in the same container, while the second step sets it to a
        // fresh instance of this step.
        parentFragment.cardSequence = new FragmentFlipper(parentFragment, this.container, new CreditCardNumberFragment(), 3);

        // The notice opens only when arguments exist and carry message set to true. A missing
        // bundle or key skips it.
        if (getArguments() != null && getArguments().getBoolean("message", false)) {
            new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.register), getString(R.string.beforeActivationByAddress), false,
                    new EmptySequence(getActivity(), getActivity()), false).execute();
        }

        genderGroup = (SegmentedRadioGroup) ret.findViewById(R.id.genderSegmentedButton);
        firstNameField = (EditText) ret.findViewById(R.id.firstName);
        lastNameField = (EditText) ret.findViewById(R.id.lastName);
        emailField = (EditText) ret.findViewById(R.id.email);
        nextButton = (Button) ret.findViewById(R.id.next);
        // Starts disabled. In this file it is enabled again only by onAnimationEnd or through the
        // form watcher that holds it as submit button.
        nextButton.setEnabled(false);
        emailField.setOnKeyListener(new ButtonEnterKeyListener(nextButton));

        final FormFieldWatcher formWatcher = new FormFieldWatcher();
        formWatcher.setSubmitButton(nextButton);

        final Drawable right = getResources().getDrawable(R.drawable.right);
        right.setBounds(0, 0, 20, 20);

        formWatcher.addValidator(new NonEmptyFieldValidator(firstNameField));
        formWatcher.addValidator(new NonEmptyFieldValidator(lastNameField));
        formWatcher.addValidator(new EmailFieldValidator(emailField));
        attachValidator(formWatcher, firstNameField);
        attachValidator(formWatcher, lastNameField);
        attachValidator(formWatcher, emailField);

        // setText fires the text listeners attached just above, so the prefilled values pass
        // through the watcher too.
        final CustomerData data = GenericActivity.getPreferencesSnapshot();
        firstNameField.setText(data.getFirstNameTemp());
        lastNameField.setText(data.getLastNameTemp());
        emailField.setText(data.getEmailTemp());
        final String gender = data.getGenderTemp();
        // Exactly one of the first two children ends up checked: the first when the stored gender
        // equals the male value, the second for any other stored value.
        if (gender.equals(getString(R.string.maleValue))) {
            ((RadioButton) genderGroup.getChildAt(0)).setChecked(true);
            ((RadioButton) genderGroup.getChildAt(1)).setChecked(false);
        } else {
            ((RadioButton) genderGroup.getChildAt(0)).setChecked(false);
            ((RadioButton) genderGroup.getChildAt(1)).setChecked(true);
        }

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onAnimationEnd re-enables it after the fragment replace, so
                // repeated taps do not save and flip twice.
                nextButton.setEnabled(false);

                // LinkedHashMap keeps the four keys in the order they are put.
                final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                final String gender;
                // Only the male button's id maps to the male value. Any other checked id stores
                // the female value.
                if (genderGroup.getCheckedRadioButtonId() == R.id.male) {
                    gender = getString(R.string.maleValue);
                } else {
                    gender = getString(R.string.femaleValue);
                }

                map.put("genderTemp", gender);
                map.put("firstNameTemp", firstNameField.getText().toString());
                map.put("lastNameTemp", lastNameField.getText().toString());
                map.put("emailTemp", emailField.getText().toString());

                GenericActivity.saveSettings(map);

                // Status is set before the animation starts, so it has already changed when
                // onAnimationEnd swaps the fragment.
                parentFragment.setCurrentStatus(-1);

                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(AddressActivationFirstFragment.this);
                // First half of the flip: 0 to 90 degrees over 250 ms leaves the container
                // edge-on, which is when onAnimationEnd swaps its content. This fragment is the
                // only listener on the set.
                animatorSet.playSequentially(ObjectAnimator.ofFloat(AddressActivationFirstFragment.this.container, "rotationY", new float[]{0, 90}).setDuration(250L));
                animatorSet.start();
            }
        });
        // Delayed 300 ms so the view is attached before focus and the soft keyboard are requested.
        // Skipped if the step was left in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                firstNameField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(firstNameField, InputMethodManager.SHOW_IMPLICIT);
                firstNameField.requestFocus();
                GenericActivity.onDataCleared();
            }
        }, 300);

        return ret;
    }

    /**
     * Empty callbacks required by AnimatorListener; only the end of the turn is acted on.
     */
    @Override
    public void onAnimationStart(Animator animator) {
    }
    public void onAnimationCancel(Animator animator) {}
    public void onAnimationRepeat(Animator animator) {}

    /**
     * Runs once per completed first half. The second AnimatorSet below carries a ShowFragmentOnEnd
     * listener instead, so finishing that set does not call back here.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        final AddressActivationSecondFragment fragment = new AddressActivationSecondFragment();
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Replaces whatever fragment sits in the container, this one included, using the
        // container's view id.
        ft.replace(container.getId(), fragment);
        ft.commit();

        AnimatorSet anim = new AnimatorSet();
        // Second half: an instant jump from 90 to 270 degrees while still edge-on, then 270 to 360
        // over 250 ms, so the new step turns into view unmirrored. The whole flip takes about 500
        // ms.
        anim.playSequentially(
                ObjectAnimator.ofFloat(container, "rotationY", new float[]{90, 270}).setDuration(0L),
                ObjectAnimator.ofFloat(container, "rotationY", new float[]{270, 360}).setDuration(250L));
        anim.removeListener(this);
        anim.addListener(new ShowFragmentOnEnd(4, parentFragment, false));
        anim.start();

        // Re-enabled once the flip is under way, undoing the disable done in the tap handler.
        nextButton.setEnabled(true);
    }
}
