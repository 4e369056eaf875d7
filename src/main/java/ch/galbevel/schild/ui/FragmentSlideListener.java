/*
 * Runs a two-phase slide that swaps the card fragment in the front view. start sets the owner's
 * status to -1 and slides the front view down by the distance over 200 ms. When that slide ends,
 * the back view is raised, the front container's fragment is replaced by one built for the
 * account, and the front view slides back up. A ShowFragmentOnEnd listener then sets status 1
 * without reattaching the card click listeners.
 */
package ch.galbevel.schild.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import ch.galbevel.schild.ui.utility.CardAccount;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FragmentSlideListener extends AnimatorListenerAdapter {
	public FragmentSlideListener(CardAccount accountReference,
								 View backView, View frontView, long moveDistance, WalletAdaptableFragment fragment) {
		this.accountReference = accountReference;
		this.backView = backView;
		this.frontView = frontView;
		this.distance = moveDistance;
		this.owner = fragment;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		backView.setVisibility(View.GONE);
		// bringToFront changes the back view's drawing order among its siblings. It is hidden
		// before the move and shown again after it.
		backView.bringToFront();
		backView.setVisibility(View.VISIBLE);
		Fragment cardFragment = new AccountFragmentFactory(
				accountReference).createFragment();
		FragmentTransaction fragmentTransaction = owner.getChildFragmentManager()
				.beginTransaction();
		// The new fragment goes into the container whose id is the front view's, so frontView must
		// be a container reachable from the owner's child fragment manager.
		fragmentTransaction.replace(frontView.getId(), cardFragment);
		fragmentTransaction.commit();
		AnimatorSet set = new AnimatorSet();
		// The return slide runs from distance back to 0, the mirror of the slide in start.
		set.playSequentially(ObjectAnimator.ofFloat(frontView,
						"translationY", new float[]{distance, 0.0F}).setDuration(200L));
		set.removeListener(this);
		set.addListener(new ShowFragmentOnEnd(1, owner,false));
		set.start();

	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}


    public final void start()
    {
        // -1 marks the slide as in progress until ShowFragmentOnEnd sets the final status.
        owner.setCurrentStatus(-1);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially( ObjectAnimator.ofFloat(frontView,
                "translationY", new float[]{0.0F, distance}).setDuration(200L));
        set.addListener(this);
        set.start();
    }

    private View frontView;
	private long distance;
	private CardAccount accountReference;
	private WalletAdaptableFragment owner;
	private View backView;

}
