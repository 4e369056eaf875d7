/*
 * Requests a password reset for the stored mobile number. The number is rewritten with a 0041
 * prefix and put into requestValues, then a single reset request call is queued and run through
 * the inherited proceed. An invalid-number error gets its own message; all other keys use the
 * generic handling.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.ForgotPasswordRequest;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

public final class ForgotPasswordSequence extends GenericSequence implements
		Sequence {

	public ForgotPasswordSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		// mobileNumber
		final String mobileNumber = GenericActivity.getPreferencesSnapshot()
				.getMobileNumber();
		// "Normalize" the mobile number into international format
		final String formattedMobileNumber = "0041"
				+ mobileNumber.substring(4);
		// substring(4) drops the first four characters before prefixing 0041, e.g. 00417912345
		// becomes 0041 + 7912345; a number shorter than four characters throws
		// StringIndexOutOfBoundsException.
		requestValues.put("mobileNumber", formattedMobileNumber);

		pendingRequests.clear();

		pendingRequests.add(new ForgotPasswordRequest(this).createCall());

		pendingSteps = pendingRequests.iterator();
		this.proceed(new LinkedHashMap<String, Object>());
	}

	@Override
	public final void onError(String key) {
		final String errorTitle = getString2(R.string.errorTitle);

		final Sequence emptySequence = new EmptySequence(activity, context);

		final MessageDialog msgDialog = new MessageDialog(errorTitle,
				emptySequence);

		// The dialog keeps the empty sequence as its callback, so acknowledging this message
		// starts nothing further.
		if (key.equals("INVALID MOBILE NUMBER")) {
			msgDialog.setMessage(getString2(R.string.invalidMobileNumber));
			msgDialog.show();
		} else {
			super.onError(key);
		}
	}

	@Override
	public final String getName() {
		return "ForgotPasswordSequence";
	}
}
