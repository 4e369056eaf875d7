/*
 * A sequence with no steps: execute empties its queue, so proceed finds nothing pending and only
 * runs a chained next sequence if one was set. Its onError ignores every key.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;

public final class EmptySequence extends GenericSequence implements Sequence {

	public EmptySequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void execute() {
		pendingRequests.clear();

		pendingSteps = pendingRequests.iterator();
		this.proceed(new LinkedHashMap<String, Object>());
	}

	@Override
	public final void onError(String key) {
		// Do nothing...
	}

	@Override
	public final String getName() {
		return "EmptySequence";
	}
}
