/*
 * Slides a view down by 1800 pixels with one animator and then continues the sequence without
 * sending any request.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * @description This sequence slides the given view out downwards
 */
public final class TranslateOutSequence extends GenericSequence implements Sequence {

	private FrameLayout animatedView;
	private AnimatorSet animator = new AnimatorSet();

	public TranslateOutSequence(Activity activity, Context context, FrameLayout animatedView) {
		this.activity = activity;
		this.context = context;
		this.animatedView = animatedView;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		// Three values over 2200 ms: the view moves from 0 to 1800 in the first half of the
		// progress and stays there for the second half.
		animator.playSequentially(ObjectAnimator.ofFloat(animatedView , "translationY", new float[]{0.0f, 1800.0f , 1800.0f}).setDuration(2200L));
		animator.start();
		
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		// start returns at once, so proceed runs while the view is still moving.
		proceed(new LinkedHashMap<String, Object>());
	}

}
