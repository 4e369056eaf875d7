package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;

/**
 * @description This sequence finishes the given activity.
 */
public final class CloseActivitySequence extends GenericSequence implements Sequence {
	/**
	 * The activity to finish may differ from the one the sequence runs with.
	 */
	private final Activity activityToClose;

	public CloseActivitySequence(Activity activity, Activity activityToClose, Context context) {
		this.activity = activity;
		this.activityToClose = activityToClose;
		this.context = context;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		// Finished before the chain continues; this sequence queues no requests of its own.
		activityToClose.finish();

		pendingRequests.clear();

		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "CloseActivitySequence";
	}
}
