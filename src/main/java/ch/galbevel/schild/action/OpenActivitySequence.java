/*
 * Starts another screen, choosing how from the target intent's extras. execute handles four cases:
 * a true brasa extra clears all stored data and finishes before starting the target; a close extra
 * starts the target reordered to the front; startForResult starts it for a result; otherwise it
 * finishes this activity and starts the target. Every path suppresses the transition animation.
 * onError answers CANCEL with a four-step bonus data chain that ends by bringing the bonus screen
 * to the front.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.activity.GenericActivity;

// Opens the given {@link Intent} targetIntent and finishes the current Activity.
public final class OpenActivitySequence extends GenericSequence implements Sequence {
	private Intent targetIntent;
	private int requestCode;

	public OpenActivitySequence(final Activity a, final Context c, final Intent i) {
		// Uses request code 100, which only matters when the intent carries startForResult.
		this(a, c, i, 100);
	}

	public OpenActivitySequence(final Activity a, final Context c, final Intent i, final int code) {
		super();
		activity = a;
		context = c;
		targetIntent = i;
		requestCode = code;
	}

	public OpenActivitySequence(final Activity a, final Context c, final Intent i, final Button b) {
		super();
		activity = a;
		context = c;
		targetIntent = i;
		requestCode = 100;
		// The given button is re-enabled as soon as the sequence is built, not when it runs.
		b.setEnabled(true);
	}

	public OpenActivitySequence(final Activity a, final Context c, final Class cls) {
		this(a, c, new Intent(c, cls));
	}

	@Override
	public void execute() {
		// Branch order matters. The brasa extra wins only when it is present and true. The close
		// branch does not finish this activity. The startForResult branch returns before the
		// shared startActivity call below, which the other three branches all reach.
		if (targetIntent.hasExtra("ch.galbevel.mobilewallet.activity.brasa")
				&& targetIntent.getExtras().getBoolean("ch.galbevel.mobilewallet.activity.brasa", false)) {
			GenericActivity.onDataCleared();
			GenericActivity.clearAllData();
			activity.finish();
		} else if (targetIntent.hasExtra("ch.galbevel.mobilewallet.activity.close")) {
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		} else if (targetIntent.hasExtra("startForResult")) {
			activity.startActivityForResult(targetIntent, requestCode);
			activity.overridePendingTransition(0, 0);
			return;
		} else {
			activity.finish();
		}
		context.startActivity(targetIntent);
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onError(final String errorMessage) {
		if (errorMessage.equals("CANCEL")) {
			final Sequence firstSequence = new BonusIdentityInformationSequence(activity, context);
			final Sequence secondSequence = new SaveBonusAccountSequence(activity, context);
			firstSequence.setNext(secondSequence);
			final Sequence thirdSequence = new BonusVoucherListSequence(activity, context);
			secondSequence.setNext(thirdSequence);
			final Sequence fourthSequence = new SaveBonusVoucherListSequence(activity, context);
			thirdSequence.setNext(fourthSequence);
			final Intent i = new Intent(context, BonusActivity.class);
			i.putExtra("ch.galbevel.mobilewallet.activity.close", true);
			fourthSequence.setNext(new OpenActivitySequence(activity, context, i));
			firstSequence.execute();
		} else {
			super.onError(errorMessage);
		}
	}

	@Override
	public String getName() {
		return "OpenActivitySequence";
	}
}
