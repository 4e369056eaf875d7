/*
 * Handles the first step's next click. It disables the button and saves gender, first name, last
 * name and email under the "Temp" keys. It then turns the card 0 to 90 degrees over 250 ms, with a
 * CardFlipListener that is given a new BonusActivationSecondFragment. EnableNextButtonRunnable
 * re-enables the button after 500 ms.
 */
package ch.galbevel.schild.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CardFlipListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.LinkedHashMap;

final class NextButtonListener implements View.OnClickListener {
    final BonusActivationFirstFragment fragment;
    private final ViewGroup container;

    NextButtonListener(BonusActivationFirstFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // Stays disabled until EnableNextButtonRunnable runs, so repeated taps during the flip do
        // nothing.
        this.fragment.nextButton.setEnabled(false);
        LinkedHashMap tempData = new LinkedHashMap();
        // The male id maps to the male value; any other checked id, or none, maps to the female
        // value.
        tempData
                .put("genderTemp",
                        this.fragment.genderGroup.getCheckedRadioButtonId() == R.id.male ? this.fragment
                                .getString(R.string.maleValue)
                                : this.fragment
                                .getString(R.string.femaleValue));
        tempData.put("firstNameTemp", this.fragment.firstNameField
                .getText().toString());
        tempData.put("lastNameTemp", this.fragment.lastNameField
                .getText().toString());
        tempData.put("emailTemp", this.fragment.emailField
                .getText().toString());
        GenericActivity.saveSettings(tempData);
        // Turn the card halfway; the listener then swaps in the second step
        View cardView = this.container.findViewById(R.id.cardLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new CardFlipListener(this.fragment
                .getFragmentManager(), new BonusActivationSecondFragment(),
                cardView, null));
        animatorSet.play(ObjectAnimator.ofFloat(cardView, "rotationY",
                new float[]{0.0F, 90.0F}).setDuration(250L));
        animatorSet.start();
        // The 500 ms delay is longer than the 250 ms rotation.
        new Handler().postDelayed(new EnableNextButtonRunnable(this), 500);
    }
}
