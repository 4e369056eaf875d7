package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import java.util.LinkedHashMap;

/**
 * @description This sequence closes the DialogFragment passed in the constructor.
 */
public final class CloseDialogFragmentSequence extends GenericSequence implements Sequence {
	/**
	 * Must not be null; it is dismissed without a check.
	 */
	private DialogFragment dialog;

	public CloseDialogFragmentSequence(Activity activity, Context context, DialogFragment dialog) {
		this.activity = activity;
		this.context = context;
		this.dialog = dialog;
	}
	
	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		// Dismissed before proceed, so later steps start after the dismiss call.
		dialog.dismiss();
		
		pendingRequests.clear();

		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "CloseDialogFragmentSequence";
	}
}
