/*
 * Sends a credit activation request identified by card data. The customer reference, card number
 * and CVC from a preferences snapshot go into requestValues, one request call is queued, and the
 * inherited proceed runs it with those values.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.CreditActivationByNumberRequest;
import ch.galbevel.schild.ui.utility.CustomerData;

import java.util.LinkedHashMap;

public final class CreditActivationByNumberSequence extends GenericSequence
		implements Sequence {

	public CreditActivationByNumberSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		final CustomerData customerData = GenericActivity
				.getPreferencesSnapshot();
		requestValues.put("customerReference",
				customerData.getCustomerReference());
		requestValues.put("cardNumber", customerData.getCardNumber());
		requestValues.put("cvc", customerData.getCvc());

		pendingRequests.clear();
		pendingRequests.add(new CreditActivationByNumberRequest(this)
				.createCall());

		// The iterator must be assigned before proceed, which reads pendingSteps to pick the first
		// step.
		pendingSteps = pendingRequests.iterator();
		this.proceed(new LinkedHashMap<String, Object>());
	}

	@Override
	public final void onError(String key) {
		super.onError(key);
	}

	@Override
	public final String getName() {
		return "CreditActivationByNumberSequence";
	}
}
