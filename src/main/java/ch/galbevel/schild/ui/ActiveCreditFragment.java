/*
 * Shows a credit card face with the holder's name. A tap on the face or the name flips the parent
 * container around its vertical axis and then opens AccountActivity for the account.
 * CreditFlipListener starts that activity when the flip ends, and CreditFlipEndListener clears
 * isFlipping after a further hold, so the flag blocks new flips until both animations finish.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.AccountActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ActiveCreditFragment extends Fragment implements View.OnClickListener{

	private String accountReference;
	/**
	 * Set when a flip starts and cleared only by CreditFlipEndListener, about 1.2 s later: a 200
	 * ms flip plus a 1000 ms hold.
	 */
	boolean isFlipping = false;
	ViewGroup cardContainer;

	@Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.active_credit_layout, container, false);
		// The parent container, not the inflated view, is what rotates, and its id is what
		// AccountActivity receives under cardLayout.
		cardContainer = container;
	
		accountReference = getArguments().getString("account_reference");
		String firstLastName = getArguments().getString("firstLastName");		
		TextView firstLastNameView = (TextView) rootView.findViewById(R.id.firstLastNameView);
		
		// A missing name argument shows as empty text.
		firstLastNameView.setText(firstLastName != null ? firstLastName : "");
		firstLastNameView.setOnClickListener(this);
		
		rootView.setOnClickListener(this);
	
		return rootView;
	}

	@Override
        public final void onClick(View v) {
            Intent cardListIntent = new Intent(getActivity(), AccountActivity.class);
            cardListIntent.putExtra("account_reference", accountReference);
            cardListIntent.putExtra("cardLayout", cardContainer.getId());

            AnimatorSet flipSet = new AnimatorSet();
            flipSet.addListener(new CreditFlipListener(this, cardListIntent));
            // 0→90° in 100 ms turns the card edge-on. The 0 ms jump to 270° cannot be seen at that
            // angle, and 270→360° in 100 ms brings the card back face-on.
            flipSet.playSequentially(ObjectAnimator.ofFloat(cardContainer, "rotationY",
                            new float[] { 0F, 90F }).setDuration(100L),
                    ObjectAnimator.ofFloat(cardContainer, "rotationY",
                            new float[] { 90F, 270F }).setDuration(0L),
                    ObjectAnimator.ofFloat(cardContainer, "rotationY",
                            new float[] { 270F, 360F }).setDuration(100L));

            // A click during a flip still builds the set above, but the set is never started.
            if (!isFlipping) {
                isFlipping = true;
                flipSet.start();
            }
        }
}
