/*
 * Checks the stored "needsPINChange" flag and either asks for the PIN change in a MessageDialog or
 * proceeds at once with no values.
 */
package ch.galbevel.schild.sequence;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.GenericSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

/**
 * @description While the stored "needsPINChange" is "Yes", asks for the PIN change: OK goes on
 *              with the next step, cancel runs skipSequence. Otherwise it proceeds at once.
 */
public final class PinChangePromptSequence extends GenericSequence implements Sequence {
	/**
	 * Fixed at construction, unlike the next step, which setNext sets.
	 */
	private final Sequence skipSequence;

	public PinChangePromptSequence(Activity activity, Context context, Sequence skipSequence) {
		this.activity = activity;
		this.context = context;
		this.skipSequence = skipSequence;
	}

	@Override
	public final void execute() {
		// Nothing is queued for sending; this step is only the check and the dialog.
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		if ("Yes".equals(GenericActivity.getAllPreferences().get("needsPINChange"))) {
			// nextSequence is read now, so it must be set before execute; the dialog, not this
			// step, starts whichever sequence follows.
			new MessageDialog(getString2(R.string.errorTitle), getString2(R.string.needsPINChange), true,
					nextSequence, skipSequence, false, false).show();
		} else {
			proceed(new LinkedHashMap<String, Object>());
		}
	}

	@Override
	public final String getName() {
		return "PinChangePromptSequence";
	}
}
