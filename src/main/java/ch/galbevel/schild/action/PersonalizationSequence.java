/*
 * Sends the stored customer reference and the given account reference in one request, with a
 * SequenceResultHandler queued as the step after it. A "CARD IS NOT PERSONALIZED" code gets its
 * own message; any other error goes to the inherited handler.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.GetPersonalizationRequest;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

/**
 * Requests personalization for one account, then queues a SequenceResultHandler for the same
 * account reference.
 */
public final class PersonalizationSequence extends GenericSequence implements Sequence {
	private String accountReference;

	public PersonalizationSequence(final Activity a, final Context c, final String reference) {
		super();
		activity = a;
		context = c;
		accountReference = reference;
	}

	@Override
	public void execute() {
		GenericActivity.loadServerDetails();
		requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());
		requestValues.put("accountReference", accountReference);
		pendingRequests.clear();
		pendingRequests.add(new GetPersonalizationRequest(this).createCall());
		// The handler is added directly as a step, unlike the request, which is produced by
		// createCall.
		pendingRequests.add(new SequenceResultHandler(this, accountReference));
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap());
	}

	@Override
	public void onError(final String errorMessage) {
		final String errorTitle = getString2(R.string.errorTitle);
		// The dialog is built before the code is checked and is discarded when the code is not
		// matched.
		MessageDialog dialog = new MessageDialog(errorTitle, new EmptySequence(activity, context));
		if (errorMessage.equals("CARD IS NOT PERSONALIZED")) {
			dialog.setMessage(getString2(R.string.cardIsNotPersonalized));
			dialog.show();
		} else {
			super.onError(errorMessage);
		}
	}

	@Override
	public String getName() {
		return "GetPersonalizationSequence";
	}
}
