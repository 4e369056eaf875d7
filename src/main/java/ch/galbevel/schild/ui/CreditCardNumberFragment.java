/*
 * Shows the card-number form on the wallet card and leads either to the Rights activity or,
 * through a flip, to the address form. onCreateView wires the form: one FormFieldWatcher over the
 * card number and CVC fields, the camera, activate and no-card buttons, and a FragmentFlipper
 * stored on the parent. NoCardClickListener rotates the container to 90 degrees with this fragment
 * as listener. onAnimationEnd then swaps in AddressActivationFirstFragment and finishes the turn.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;
import ch.galbevel.schild.ui.utility.FragmentFlipper;
import ch.galbevel.validation.MinLengthFieldValidator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class CreditCardNumberFragment extends Fragment  implements Animator.AnimatorListener {
    private Button activateButton;
    ViewGroup container;
    EditText cvcField;
    Button noCardButton;
    WalletAdaptableFragment parentFragment;
    EditText cardNumberField;

    public CreditCardNumberFragment() {
    }

    /**
     * One watcher takes each field's focus, click, text and touch events. The three set calls
     * replace that field's earlier listener of the same kind, while addTextChangedListener adds
     * one, so calling this twice on a field registers the text watcher twice.
     */
    private static void attachWatcher(FormFieldWatcher watcher, EditText editText) {
        editText.setOnFocusChangeListener(watcher);
        editText.setOnClickListener(watcher);
        editText.addTextChangedListener(watcher);
        editText.setOnTouchListener(watcher);
    }

	// Replaces the card with the next fragment and completes the flip
	@Override
	public final void onAnimationEnd(Animator animator) {
		CreditCardNumberFragment fragment = this;

		AddressActivationFirstFragment addressActivationFirstFragment = new AddressActivationFirstFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("message", true);
		addressActivationFirstFragment.setArguments(bundle);

		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(fragment.container.getId(),
				addressActivationFirstFragment);
		fragmentTransaction.commit();

		AnimatorSet creditCardNumberSet = new AnimatorSet();
		// Same timing as the first flip: the 90 to 270 jump is instant while the card is edge-on,
		// then 200 ms back to 360, so the address face is not shown mirrored.
		creditCardNumberSet
				.playSequentially(
						ObjectAnimator.ofFloat(fragment.container, "rotationY",
								new float[] {90f, 270f}).setDuration(0L),
						ObjectAnimator.ofFloat(fragment.container, "rotationY",
								new float[] {270f, 360f}).setDuration(200L));

		creditCardNumberSet.removeListener(this);

		// creare lo showFragment e passargli il parentFragment
		creditCardNumberSet.addListener(new ShowFragmentOnEnd(3,
				fragment.parentFragment, false));
		creditCardNumberSet.start();

		// Re-enabled only after the next flip has started; NoCardClickListener disabled it on the
		// tap.
		fragment.noCardButton.setEnabled(true);
	}

	@Override
	public final void onAnimationStart(Animator animator) {}
	public final void onAnimationCancel(Animator animator) {}
	public final void onAnimationRepeat(Animator animator) {}

	@Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.credit_activation_by_number_layout, vg, false);
        // Runs on every onCreateView, so this info dialog appears each time this face is inflated,
        // including when the card flips back to it.
        new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.info), getString(R.string.activateOrRegisterCard), false, new EmptySequence(getActivity(), getActivity()), false).execute();

        // Kept because onAnimationEnd and NoCardClickListener use its id and rotate it.
        container = vg;
        parentFragment = (WalletAdaptableFragment) getParentFragment();

        // The parent's cardSequence is replaced each time this view is created, built around a
        // fresh CardToActivateFragment.
        parentFragment.cardSequence = new FragmentFlipper(parentFragment, container, new CardToActivateFragment(),1);

        view.findViewById(R.id.camera).setOnClickListener(new CameraClickListener(this));

        activateButton = (Button) view.findViewById(R.id.activate);
        activateButton.setOnClickListener(new ActivateClickListener(this));
        // Starts disabled before any input; the watcher below holds it as its submit button.
        activateButton.setEnabled(false);

        cardNumberField = (EditText) view.findViewById(R.id.cardNumber);
        String debugMessage = "DEMO --> cardNumber dentro al fragment: " + cardNumberField;
        
        GenericActivity.onDataCleared();

        cvcField = (EditText) view.findViewById(R.id.cvc);
        cvcField.setOnKeyListener(new ButtonEnterKeyListener(activateButton));

        FormFieldWatcher formFieldWatcher = new FormFieldWatcher();
        formFieldWatcher.setSubmitButton(activateButton);
        getResources().getDrawable(R.drawable.right).setBounds(0, 0, 20, 20);
        // Both validators go into the same watcher, with 8 given for the card number and 4 for the
        // CVC.
        formFieldWatcher.addValidator(new MinLengthFieldValidator(cardNumberField, 8));
        formFieldWatcher.addValidator(new MinLengthFieldValidator(cvcField, 4));
        attachWatcher(formFieldWatcher, cardNumberField);
        attachWatcher(formFieldWatcher, cvcField);

        noCardButton = (Button) view.findViewById(R.id.noCard);
        noCardButton.setOnClickListener(new NoCardClickListener(this));

        return view;
    }

}
