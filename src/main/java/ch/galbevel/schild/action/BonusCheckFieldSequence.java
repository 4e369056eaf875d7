package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

/**
 * @description This sequence checks for customer credit status
 */
public final class BonusCheckFieldSequence extends GenericSequence implements Sequence {
	/**
	 * Only three field/value pairs stop the chain on a mismatch; every other mismatch still
	 * proceeds.
	 */
	private final String fieldName;
	private final String expectedValue;

	public BonusCheckFieldSequence(Activity activity, Context context, String fieldName, String expectedValue) {
		this.activity = activity;
		this.context = context;
		this.fieldName = fieldName;
		this.expectedValue = expectedValue;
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
		GenericActivity.getAllPreferences().get(fieldName);
		// A null value throws at the equals below, so the field must exist in the snapshot.
		String fieldValue = GenericActivity.getPreferencesSnapshot().getValue(fieldName);

		if (fieldValue.equals(expectedValue)) { // If the values match (received value = expected value), the sequence can be continued
			proceed(new LinkedHashMap<String, Object>());
		} else {
			// These pairs are checked only when the value differs from expectedValue.
			if (fieldName.equals("alreadyHadCreditAccount") && fieldValue.equals("Yes")) { 
				// If the check on Bonus Settings Fields "Already had Bonus account" is positive 
				onError("ALREADY HAD CREDIT ACCOUNT");
			} else {
				if (fieldName.equals("creditRefusalReason") && fieldValue.equals("Unknown address")) { 
					// If the check on Bonus Settings Fields "Bonus Refusal Reason" is "Unknown address" 
					onError("CREDIT_REFUSAL_UNKNOWN_ADDRESS");
				} else {
					if (fieldName.equals("creditRefusalReason") && fieldValue.equals("Other")) { 
						// If the check on Bonus Settings Fields "Bonus Refusal Reason" is "Other reason" 
						onError("CREDIT_REFUSAL_REASON_OTHER");
					} else {
						proceed(new LinkedHashMap<String, Object>()); // Perform next sequence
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
		
		// Sequence for Error Handling
		Sequence identitySequence = new BonusIdentityInformationSequence(activity, context);
		// The reload chain runs identity, account, authorization codes, voucher list, and then
		// reopens BonusActivity.
		Sequence saveBonusAccountSequence = new SaveBonusAccountSequence(activity, context); 
		identitySequence.setNext(saveBonusAccountSequence);
		Sequence bonusVoucherListSequence = new BonusVoucherListSequence(activity, context); 
		saveBonusAccountSequence.setNext(bonusVoucherListSequence);
		Sequence saveBonusVoucherListSequence = new SaveBonusVoucherListSequence(activity, context); 
		bonusVoucherListSequence.setNext(saveBonusVoucherListSequence);
		Intent intent = new Intent(context, BonusActivity.class);
		intent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
		saveBonusVoucherListSequence.setNext(new OpenActivitySequence(activity, context, intent));

		
		// The reload chain is the dialog's callback, so both refusal messages end in the same
		// reload as the silent "already had" case.
		MessageDialog dialog = new MessageDialog(DEFAULT_MESSAGE, identitySequence);
		
		if (serviceResponse.equals("ALREADY HAD CREDIT ACCOUNT")) {
			identitySequence.execute();  // The Error "ALREADY HAD CREDIT ACCOUNT" is not displayed, the reload chain is executed instead
		} else {  
			if (serviceResponse.equals("CREDIT_REFUSAL_UNKNOWN_ADDRESS")) {
				dialog.setMessage(getString2(R.string.creditRefusalReasonUnknownAddress));
				dialog.show();
			} else {
				if (serviceResponse.equals("CREDIT_REFUSAL_REASON_OTHER")) {
					dialog.setMessage(getString2(R.string.creditRefusalReasonOther));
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
		return "BonusCheckFieldSequence";
	}
}
