/*
 * Shows a support-library DialogFragment under the tag "dialogFragment". Without waiting for the
 * dialog to be dismissed, it continues the chain by calling proceed with an empty step queue.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import java.util.LinkedHashMap;

public final class OpenDialogFragmentSequence extends GenericSequence implements Sequence {
	private FragmentManager fragmentManager;
	private DialogFragment dialogFragment;

	public OpenDialogFragmentSequence(final Activity activity, final Context context,
			final FragmentManager fragmentManager, final DialogFragment dialogFragment) {
		super();
		this.activity = activity;
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.dialogFragment = dialogFragment;
	}

	@Override
	public String getName() {
		return "OpenDialogFragmentSequence";
	}

	@Override
	public void execute() {
		this.dialogFragment.show(fragmentManager, "dialogFragment");
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap());
	}
}
