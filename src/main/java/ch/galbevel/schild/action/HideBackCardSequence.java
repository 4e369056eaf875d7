package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import ch.galbevel.schild.R;

import java.util.LinkedHashMap;

public final class HideBackCardSequence extends GenericSequence implements Sequence {
	private FrameLayout backCardSlot;
	private com.a.a.d animatorSet;

	public HideBackCardSequence(final Activity a, final Context c) {
		super();
		animatorSet = new com.a.a.d();
		activity = a;
		context = c;
		backCardSlot = (FrameLayout) activity.findViewById(R.id.backBlankCardLoginSlot);
	}

	@Override
	public void execute() {
		// Animates translationY through 0, 1800 and 1800, so the slot ends 1800 below its start.
		animatorSet.a(com.a.a.q.a(backCardSlot, "translationY", new float[]{0.0f, 1800.0f, 1800.0f}).a(2200L));
		animatorSet.a();
		// proceed runs right away with an empty queue.
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap());
	}
}
