package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;

/**
 * Front card with an activate button; flipping swaps in CreditCardNumberFragment. It must be a
 * child of a WalletAdaptableFragment.
 */
public final class CardToActivateFragment extends Fragment implements com.a.a.b{
	Button activateButton;
	ViewGroup container;
    WalletAdaptableFragment parentFragment;

	public CardToActivateFragment() {
	}
    
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credit_to_activate_layout, vg,false);
        this.container = vg;
        // Throws ClassCastException if the parent is another fragment type.
        parentFragment = (WalletAdaptableFragment) getParentFragment();

        activateButton = (Button) view.findViewById(R.id.activate);
        activateButton.setOnClickListener(new ActivateToCardListener(this));
        
        return view;
    }

	// Replaces the card with the next fragment and completes the flip
	@Override
	public final void a(com.a.a.a animator) {
		final CardToActivateFragment fragment = (CardToActivateFragment) this;

		CreditCardNumberFragment creditCardNumberFragment = new CreditCardNumberFragment();

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// Uses the container's id, so the replacement lands in the slot this fragment occupied.
		fragmentTransaction.replace(fragment.container.getId(), creditCardNumberFragment);
		fragmentTransaction.commit();

		com.a.a.d creditCardNumberSet = new com.a.a.d();
		creditCardNumberSet.a(com.a.a.q.a(fragment.container, "rotationY", new float[] {90f,270f}).a(0L), com.a.a.q.a(fragment.container, "rotationY", new float[] {270f, 360f}).a(200L));

		creditCardNumberSet.b(this);

		// creare lo showFragment e passargli il parentFragment
		creditCardNumberSet.a(new ShowFragmentOnEnd(3,fragment.parentFragment,false));
		creditCardNumberSet.a();
		
		// Undoes the disable done in ActivateToCardListener.
		fragment.activateButton.setEnabled(true);
	}

	@Override
	public final void b(com.a.a.a animator) {}
}
