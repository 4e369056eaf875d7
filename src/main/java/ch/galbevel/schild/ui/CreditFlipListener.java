/*
 * Runs when the credit card's flip finishes. It opens the prepared AccountActivity intent for a
 * result with code 91, then plays a 1000 ms animation that keeps rotationY at 0, so the flip lock
 * stays held until CreditFlipEndListener releases it.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

final class CreditFlipListener extends AnimatorListenerAdapter {

	private final Intent intent;
	
	final ActiveCreditFragment fragment;


	CreditFlipListener(ActiveCreditFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public final void onAnimationEnd(Animator in) {
		fragment.startActivityForResult(intent, 91);
		
		ObjectAnimator flipTwo = ObjectAnimator.ofFloat(fragment.cardContainer, "rotationY", new float[] { 0F, 0F }).setDuration(1000L);
		flipTwo.addListener(new CreditFlipEndListener(this));
		flipTwo.start();
	}
}
