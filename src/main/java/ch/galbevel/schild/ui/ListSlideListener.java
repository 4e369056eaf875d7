/*
 * Slides out the front card and replaces it with an empty one. onAction sets the owner's status to
 * -1 and slides the front view down over 200 ms. When that slide ends, every view in the list is
 * raised, the front container gets an EmptyCardFragment, and the front view slides back up. The
 * final listener then sets status 0 and reattaches the card click listeners.
 */
package ch.galbevel.schild.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ListSlideListener extends AnimatorListenerAdapter implements ActionListener {
	/**
	 * views is a raw List; each element must be a View, because onAnimationEnd casts every
	 * element.
	 */
	public ListSlideListener(List views, View frontView, int distance, WalletAdaptableFragment fragment) {
		this.views = views;
		this.frontView = frontView;
		this.distance = distance;
		this.owner = fragment;
	}

	@Override
	public final void onAction() {
		owner.setCurrentStatus(-1);
		AnimatorSet set = new AnimatorSet();
		set.playSequentially( ObjectAnimator.ofFloat(frontView,
						"translationY", new float[]{0.0F, distance}).setDuration(200L));
		set.addListener(this);
		set.start();
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Views are raised in list order, so each later view ends up above the earlier ones.
		for (Object backView : views) {
			((View) backView).setVisibility(View.GONE);
			((View) backView).bringToFront();
			((View) backView).setVisibility(View.VISIBLE);
		}
		Fragment cardFragment = new EmptyCardFragment();
		FragmentTransaction fragmentTransaction = owner.getChildFragmentManager()
				.beginTransaction();
		// Replaces whatever fragment currently sits in the front view's container.
		fragmentTransaction.replace(frontView.getId(), cardFragment);
		fragmentTransaction.commit();
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(
				ObjectAnimator.ofFloat(frontView,
						"translationY", new float[]{distance, 0.0F}).setDuration(200L));
		set.removeListener(this);
		set.addListener(new ShowFragmentOnEnd(0,owner, true));
		set.start();
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

    private int distance;
    private View frontView;
	private List views;
	private WalletAdaptableFragment owner;
}
