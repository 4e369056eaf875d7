/*
 * Checks an SMS validation code: a prompt step for validationCodeB, with its check flag set, is
 * queued before the confirmation request, and the customer reference is added to requestValues for
 * the call. onError gives WRONG VALIDATION CODE and VALIDATION CODE ALREADY CONFIRMED their own
 * messages under the error title and sends any other response to the generic handling.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.ConfirmValidationCodeRequest;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * @description This sequence performs the SMS Validation code check.
 */
public final class ConfirmValidationCodeSequence extends GenericSequence implements Sequence {

	public ConfirmValidationCodeSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();		
		requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());

		// Store the requests in the right order
		pendingRequests.clear();
		// The true argument is fixed here, unlike the PIN flows, which take it from the caller.
		pendingRequests.add(new PromptCallbackFactory(this, Arrays.asList("validationCodeB"), true).createCallback());
		pendingRequests.add(new ConfirmValidationCodeRequest(this).createCall());
		
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Error handling
	 */
	@Override
	public final void onError(String serviceResponse) {
		final String DEFAULT_MESSAGE = getString2(R.string.errorTitle);
		// The dialog callback is an EmptySequence, so neither message attaches a retry.
		MessageDialog dialog = new MessageDialog(DEFAULT_MESSAGE, new EmptySequence(activity, context));
		if (serviceResponse.equals("WRONG VALIDATION CODE")) {
			dialog.setMessage(getString2(R.string.wrongValidationCode));
			dialog.show();
		} else {
			if (serviceResponse.equals("VALIDATION CODE ALREADY CONFIRMED")) {
				dialog.setMessage(getString2(R.string.validationCodeAlreadyConfirmed));
				dialog.show();
			} else {
				super.onError(serviceResponse);
			}
		}

		
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "ConfirmValidationCodeSequence";
	}
}
