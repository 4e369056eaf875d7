/*
 * Shows a debit card face in its parent container. Tapping the face flips that container and then
 * opens AccountActivity for the account, while the give-card button has its own listener.
 * DebitFlipListener opens the activity when the flip ends, and DebitFlipEndListener clears
 * isFlipping after a 1000 ms hold, so taps during that time start no new flip.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.AccountActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ActiveDebitFragment extends Fragment implements View.OnClickListener {

    String accountReference;
    /**
     * Package-visible so that EnableGiveCardRunnable can turn the button back on through this
     * fragment.
     */
    Button giveCardButton;
    ViewGroup cardContainer;
    /**
     * Guards against overlapping flips and is reset only by DebitFlipEndListener.
     */
    boolean isFlipping = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.active_debit_layout, container, false);
            // The container is what rotates, and its id is passed to AccountActivity under
            // cardLayout.
            cardContainer = container;
            accountReference = getArguments().getString("account_reference");

            giveCardButton = (Button) view.findViewById(R.id.giveCard);
            giveCardButton.setOnClickListener(new GiveCardActiveDebitClickListener(this));

            view.setOnClickListener(this);

            return view;
    }


    @Override
    public final void onClick(View v) {
            Intent cardListIntent = new Intent(getActivity(), AccountActivity.class);
            cardListIntent.putExtra("account_reference", accountReference);
            cardListIntent.putExtra("cardLayout", cardContainer.getId());

            AnimatorSet flipSet = new AnimatorSet();
            flipSet.addListener(new DebitFlipListener(this, cardListIntent));
            flipSet.playSequentially(ObjectAnimator.ofFloat(cardContainer, "rotationY",
                            new float[] { 0F, 90F }).setDuration(100L),
                            ObjectAnimator.ofFloat(cardContainer, "rotationY",
                            new float[] { 90F, 270F }).setDuration(0L),
                            ObjectAnimator.ofFloat(cardContainer, "rotationY",
                            new float[] { 270F, 360F }).setDuration(100L));

            // A click while a flip runs still builds the set above, but the set is never started.
            if (!isFlipping) {
                isFlipping = true;
                flipSet.start();
            }
    }
}
