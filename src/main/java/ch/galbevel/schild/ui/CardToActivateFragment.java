/*
 * Shows the card-to-activate face inside its parent's container and drives the first half of a
 * card flip. ActivateToCardListener rotates the container to 90 degrees with this fragment as
 * listener. onAnimationEnd then replaces the content with a CreditCardNumberFragment while the
 * card is edge-on and turns it the rest of the way.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class CardToActivateFragment extends Fragment implements Animator.AnimatorListener{
	Button activateButton;
	ViewGroup container;
    WalletAdaptableFragment parentFragment;

	public CardToActivateFragment() {
	}
    
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credit_to_activate_layout, vg,false);
        // container is the parent ViewGroup, not the inflated view: the flip rotates it and the
        // replace targets its id, so it must have one.
        this.container = vg;
        parentFragment = (WalletAdaptableFragment) getParentFragment();

        activateButton = (Button) view.findViewById(R.id.activate);
        activateButton.setOnClickListener(new ActivateToCardListener(this));
        
        return view;
    }

	// Replaces the card with the next fragment and completes the flip
	@Override
	public final void onAnimationEnd(Animator animator) {
		final CardToActivateFragment fragment = this;

		CreditCardNumberFragment creditCardNumberFragment = new CreditCardNumberFragment();

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(fragment.container.getId(), creditCardNumberFragment);
		fragmentTransaction.commit();

		AnimatorSet creditCardNumberSet = new AnimatorSet();
		// The jump from 90 to 270 degrees takes 0 ms while the card is edge-on, so it is unseen.
		// The turn from 270 to 360 then takes 200 ms, so the new face turns in unmirrored and the
		// whole flip lasts 400 ms.
		creditCardNumberSet.playSequentially(ObjectAnimator.ofFloat(fragment.container, "rotationY", new float[] {90f,270f}).setDuration(0L), ObjectAnimator.ofFloat(fragment.container, "rotationY", new float[] {270f, 360f}).setDuration(200L));

		creditCardNumberSet.removeListener(this);

		// creare lo showFragment e passargli il parentFragment
		creditCardNumberSet.addListener(new ShowFragmentOnEnd(3,fragment.parentFragment,false));
		creditCardNumberSet.start();
		
		fragment.activateButton.setEnabled(true);
	}

	@Override
	public final void onAnimationStart(Animator animator) {}
	public final void onAnimationCancel(Animator animator) {}
	public final void onAnimationRepeat(Animator animator) {}
}
