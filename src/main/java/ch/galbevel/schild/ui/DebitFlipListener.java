/*
 * Called when the debit card's flip animation finishes. It starts the AccountActivity intent with
 * request code 91 and then runs a second animation.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

final class DebitFlipListener extends AnimatorListenerAdapter {

    private final Intent intent;

    final ActiveDebitFragment fragment;


    DebitFlipListener(ActiveDebitFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void onAnimationEnd(Animator in) {
        fragment.startActivityForResult(intent, 91);

        // Holds rotationY at 0 for 1000 ms only to delay DebitFlipEndListener, which then clears
        // the flip flag.
        ObjectAnimator flipTwo =
                        ObjectAnimator.ofFloat
                        (fragment.cardContainer, "rotationY", new float[] { 0F, 0F }).setDuration(1000L);
        flipTwo.addListener(new DebitFlipEndListener(this));
        flipTwo.start();
    }
}
