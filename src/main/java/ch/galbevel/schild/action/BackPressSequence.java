/*
 * Exposes the activity's back-press handling as a Sequence, so a chain can trigger it like any
 * other step.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

public final class BackPressSequence extends GenericSequence implements Sequence {
	public BackPressSequence(final Activity a, final Context c) {
		super();
		activity = a;
		context = c;
	}

	@Override
	public void execute() {
		activity.onBackPressed();
	}
}
