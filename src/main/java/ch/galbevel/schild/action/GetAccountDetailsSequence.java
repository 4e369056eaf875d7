/*
 * Fetches details for one account. The constructor stores the account reference, and execute puts
 * it with the stored customer reference into requestValues, queues one details request call and
 * starts it through proceed.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.GetAccountDetailsRequest;

import java.util.LinkedHashMap;

public final class GetAccountDetailsSequence extends GenericSequence implements
		Sequence {
	/**
	 * Fixed per instance; a null reference is put into requestValues as it is.
	 */
	private String accountReference;

	public GetAccountDetailsSequence(Activity activity, Context context,
			String accountReference) {
		this.activity = activity;
		this.context = context;
		this.accountReference = accountReference;
	}

	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		// customerReference
		requestValues.put("customerReference", GenericActivity
				.getPreferencesSnapshot().getCustomerReference());

		requestValues.put("accountReference", accountReference);

		pendingRequests.clear();

		pendingRequests.add(new GetAccountDetailsRequest(this).createCall());

		pendingSteps = pendingRequests.iterator();
		this.proceed(new LinkedHashMap<String, Object>());
	}

	@Override
	public final String getName() {
		return "GetAccountDetailsSequence";
	}
}
