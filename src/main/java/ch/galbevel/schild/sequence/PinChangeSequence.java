/*
 * Checks the stored "needsPINChange" flag and runs the PIN change when it is "Yes", passing its
 * own next step on; otherwise it proceeds at once with an empty map.
 */
package ch.galbevel.schild.sequence;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.action.ChangePINSequence;
import ch.galbevel.schild.action.GenericSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;

import java.util.LinkedHashMap;

/**
 * @description While the stored "needsPINChange" is "Yes", runs a ChangePINSequence that goes on
 *              with the next step. Otherwise it proceeds at once.
 */
public final class PinChangeSequence extends GenericSequence implements Sequence {

	public PinChangeSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void execute() {
		// Emptied so this step sends no requests of its own.
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		if ("Yes".equals(GenericActivity.getAllPreferences().get("needsPINChange"))) {
			Sequence changePINSequence = new ChangePINSequence(activity, context, false);
			// The change hands on straight to this step's next, so proceed is not called in this
			// branch; next must be set before execute.
			changePINSequence.setNext(nextSequence);
			changePINSequence.execute();
		} else {
			// No values are passed on.
			proceed(new LinkedHashMap<String, Object>());
		}
	}

	@Override
	public final String getName() {
		return "PinChangeSequence";
	}
}
