/*
 * Slides the back blank card slot down by 1800 units over 2200 ms. Without waiting for the
 * animation, it continues the chain at once by calling proceed with an empty step queue.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import ch.galbevel.schild.R;

import java.util.LinkedHashMap;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class HideBackCardSequence extends GenericSequence implements Sequence {
	private FrameLayout backCardSlot;
	private AnimatorSet animatorSet;

	public HideBackCardSequence(final Activity a, final Context c) {
		super();
		animatorSet = new AnimatorSet();
		activity = a;
		context = c;
		backCardSlot = (FrameLayout) activity.findViewById(R.id.backBlankCardLoginSlot);
	}

	@Override
	public void execute() {
		// With the keyframes 0, 1800 and 1800, the slot reaches 1800 at the halfway point, 1100
		// ms, and holds there for the rest of the run.
		animatorSet.playSequentially(ObjectAnimator.ofFloat(backCardSlot, "translationY", new float[]{0.0f, 1800.0f, 1800.0f}).setDuration(2200L));
		animatorSet.start();
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap());
	}
}
