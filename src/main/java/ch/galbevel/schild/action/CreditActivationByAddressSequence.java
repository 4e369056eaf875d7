/*
 * Builds and runs a one-step sequence that sends a credit activation request identified by the
 * customer's address. It reads a preferences snapshot and fills the shared requestValues map with
 * the customer reference and nine address and identity fields. It then queues a single request
 * call and hands control to the inherited proceed, which passes requestValues to that call. Errors
 * go to the inherited handling unchanged.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.CreditActivationByAddressRequest;
import ch.galbevel.schild.ui.utility.CustomerData;

import java.util.LinkedHashMap;

public final class CreditActivationByAddressSequence extends GenericSequence
		implements Sequence {

	public CreditActivationByAddressSequence(Activity activity, Context context) {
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

		// When the snapshot reports its required fields as present, the stored values are sent;
		// otherwise the Temp variants are used, so the same nine keys are written either way.
		if (customerData.hasRequiredFields()) {
			requestValues.put("gender", customerData.getGender());
			requestValues.put("firstName", customerData.getFirstName());
			requestValues.put("lastName", customerData.getLastName());
			requestValues.put("street", customerData.getStreet());
			requestValues.put("city", customerData.getCity());
			requestValues.put("zip", customerData.getZip());
			requestValues.put("country", customerData.getCountry());
			requestValues.put("email", customerData.getEmail());
			requestValues.put("birthdate", customerData.getBirthdate());
		} else {
			requestValues.put("gender", customerData.getGenderTemp());
			requestValues.put("firstName", customerData.getFirstNameTemp());
			requestValues.put("lastName", customerData.getLastNameTemp());
			requestValues.put("street", customerData.getStreetTemp());
			requestValues.put("city", customerData.getCityTemp());
			requestValues.put("zip", customerData.getZipTemp());
			requestValues.put("country", customerData.getCountryTemp());
			requestValues.put("email", customerData.getEmailTemp());
			requestValues.put("birthdate", customerData.getBirthdateTemp());
		}

		// Clearing first keeps a repeated execute from queuing the call twice; requestValues
		// itself is not cleared here, but every key this method writes is overwritten.
		pendingRequests.clear();
		pendingRequests.add(new CreditActivationByAddressRequest(this)
				.createCall());

		pendingSteps = pendingRequests.iterator();
		this.proceed(new LinkedHashMap<String, Object>());
	}

	@Override
	public final void onError(String key) {
		super.onError(key);
	}

	@Override
	public final String getName() {
		return "CreditActivationByAddressSequence";
	}
}
