package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

/**
 * @description This sequence checks for customer credit status
 */
public final class CheckFieldSequence extends GenericSequence implements Sequence {
	private final String fieldName;
	private final String expectedValue;
	/**
	 * Set only by the five-argument constructor; otherwise null, and it is passed on as null.
	 */
	private Sequence afterPinChangeSequence;

	public CheckFieldSequence(Activity activity, Context context, String fieldName, String expectedValue) {
		this.activity = activity;
		this.context = context;
		this.fieldName = fieldName;
		this.expectedValue = expectedValue;
	}
	
	public CheckFieldSequence(Activity activity, Context context, String fieldName, String expectedValue, Sequence nextSequence) {
		this.activity = activity;
		this.context = context;
		this.fieldName = fieldName;
		this.expectedValue = expectedValue;
		this.afterPinChangeSequence = nextSequence;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		// No service calls are queued; the comparison below alone decides between proceed and
		// onError.
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		
		// Get the value of the Settings Field to be checked  
		String fieldValue = (String) GenericActivity.getAllPreferences().get(fieldName);

		// A missing or null value throws here, and a non-String value fails the cast above.
		if (fieldValue.equals(expectedValue)) { // If the values match (received value = expected value), the sequence can be continued
			proceed(new LinkedHashMap<String, Object>());
		} else {
			// These pairs are checked only when the value differs from expectedValue; other
			// mismatches proceed.
			if (fieldName.equals("creditRefusalReason") && fieldValue.equals("Unknown address")) { 
				// If the check on Settings Fields "Credit Refusal Reason" is "Unknown address" 
				onError("CREDIT_REFUSAL_UNKNOWN_ADDRESS");
			} else {
				if (fieldName.equals("creditRefusalReason") && fieldValue.equals("Other")) { 
					// If the check on Settings Fields "Credit Refusal Reason" is "Other reason" 
					onError("CREDIT_REFUSAL_REASON_OTHER");
				} else {
					if (fieldName.equals("needsPINChange") && fieldValue.equals("Yes")) { 
						// If the check on Settings Fields "Needs PIN Change" is positive 
						onError("NEEDS_PIN_CHANGE");
					} else {
						// The error is raised when the value is No, despite the error's name.
						if (fieldName.equals("addressValidated") && fieldValue.equals("No")) { 
							// If the check on Settings Fields "Address Validation" is negative  
							onError("ADDRESS_VALIDATED");
						} else {
							proceed(new LinkedHashMap<String, Object>()); // Perform next sequence
						}
					}
				}
			}
		}
		
	}

	/**
	 * @description Error handling
	 */
	@Override
	public final void onError(String serviceResponse) {
		final String DEFAULT_MESSAGE = getString2(R.string.errorTitle2);
		MessageDialog dialog = new MessageDialog(DEFAULT_MESSAGE, new EmptySequence(activity, context));
		if (serviceResponse.equals("CREDIT_REFUSAL_UNKNOWN_ADDRESS")) {
			dialog.setMessage(getString2(R.string.creditRefusalReasonUnknownAddress));
			dialog.show();
		} else {
			if (serviceResponse.equals("CREDIT_REFUSAL_REASON_OTHER")) {
				dialog.setMessage(getString2(R.string.creditRefusalReasonOther));
				dialog.show();
			} else {
				if (serviceResponse.equals("NEEDS_PIN_CHANGE")) {
					// The PIN change error is displayed, its callback starts the PIN change
					ChangePINSequence changePINSequence = new ChangePINSequence(activity, context, false, afterPinChangeSequence);
					
					// afterPinChangeSequence is both the cancel target and the step after the accounts are
					// saved, so a cancel and a success both lead there.
					Sequence authorizationCodesSequence = new AuthorizationCodesSequence(activity, context, false);
					changePINSequence.setNext(
						new OpenDialogSequence(activity, context, getString2(R.string.success), 
						getString2(R.string.changePINOk), false, 
						authorizationCodesSequence, 
						false 
					));
					Sequence saveAuthorizationCodesSequence = new SaveAuthorizationCodesSequence(activity, context);
					authorizationCodesSequence.setNext(saveAuthorizationCodesSequence);
					Sequence identitySequence = new IdentityInformationSequence(activity, context);
					saveAuthorizationCodesSequence.setNext(identitySequence);
					Sequence saveCustomerAndAccountsSequence  = new SaveCustomerAndAccountsSequence(activity, context);
					identitySequence.setNext(saveCustomerAndAccountsSequence);
					saveCustomerAndAccountsSequence.setNext(afterPinChangeSequence);
					
					// The title is switched from errorTitle2 to errorTitle for the PIN and address
					// cases only.
					dialog.setTitle(getString2(R.string.errorTitle));
					dialog.setMessage(getString2(R.string.needsPINChange));
					dialog.setCallback(changePINSequence);
					dialog.show();
				} else if (serviceResponse.equals("ADDRESS_VALIDATED")) {
					dialog.setTitle(getString2(R.string.errorTitle));
					dialog.setMessage(getString2(R.string.addressValidated));
					// The address message keeps the EmptySequence callback, so nothing follows it.
					dialog.show();
				} else {
					// Use the generic error handling for any other error.
					super.onError(serviceResponse);
				}
			}
		}
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "CheckFieldSequence";
	}
}
