/*
 * Runs the PIN change for the bonus account as a queue of steps: three PIN prompts, two
 * comparisons of the new PIN with its confirmation, an encryption step over the device id and both
 * PINs, and the change request itself. execute fills the shared requestValues with the customer
 * and device references, queues the steps in that order and hands an empty map to proceed. onError
 * maps the known service responses to dialogs built with a retry that reruns this sequence. That
 * retry is chained to reloading the bonus identity and account and then to opening BonusActivity.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.ComparisonCallBuilder;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.ChangePinRequest;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description This is the sequence to perform a change pin for the bonus account
 */
public final class BonusChangePINSequence extends GenericSequence implements Sequence {
	
	/**
	 * Run by onError on a CANCEL response; when it is null, a CANCEL ends with no dialog and no
	 * further step.
	 */
	private Sequence cancelSequence = null;
	/**
	 * Passed unchanged to each of the three prompt steps.
	 */
	private boolean checkRequired;
	
	public BonusChangePINSequence(Activity activity, Context context, boolean checkRequired) {
		this.activity = activity;
		this.context = context;
		this.checkRequired = checkRequired;
	}
	
	/**
	 * Always sets checkRequired to true; onError builds its retry through this constructor, so a
	 * retry keeps the cancel target but always requires the check.
	 */
	public BonusChangePINSequence(Activity activity, Context context, Sequence cancelSequence) {
		this(activity, context, true);
		this.cancelSequence = cancelSequence;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		// Load the public key from the certificate
		PublicKeyLoader keyLoader = new PublicKeyLoader (GenericActivity.certificatePublicKeyAddress);
		
		requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());

		// Get the device Id
		TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		requestValues.put("deviceReference", telephonyManager.getDeviceId());

		// Store the requests in the right order
		pendingRequests.clear();
		// Prompts are queued first, ahead of the comparison and encryption steps that name the
		// same keys actualPIN, newPIN and confirmedNewPIN.
		pendingRequests.add(new PromptCallbackFactory(this, Arrays.asList("actualPIN"), checkRequired).createCallback());
		pendingRequests.add(new PromptCallbackFactory(this, Arrays.asList("newPIN"), checkRequired).createCallback());
		pendingRequests.add(new PromptCallbackFactory(this, Arrays.asList("confirmedNewPIN"), checkRequired).createCallback());
		pendingRequests.add(new ComparisonCallBuilder(this, "newPIN", "confirmedNewPIN",	"newPIN").build());
		pendingRequests.add(new ComparisonCallBuilder(this, "newPIN", "confirmedNewPIN",	"PINforDecryptor").build());
		List<String> checksums = new ArrayList<String>();
		checksums.add("deviceReference");
		checksums.add("actualPIN");
		checksums.add("newPIN");
		// The same list of three keys is passed as both list arguments.
		pendingRequests.add(new EncryptionCallBuilder(this, checksums, checksums, keyLoader).build());
		pendingRequests.add(new ChangePinRequest(this).createCall());
		
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Error handling
	 */
	@Override
	public final void onError(String serviceResponse) {
		final String DEFAULT_MESSAGE = getString2(R.string.errorTitle);
		
		// Create a new sequence for change user pin screen
		Sequence retrySequence = new BonusChangePINSequence(activity, activity, cancelSequence);
		// Sequence chain reloading the bonus identity and account, then opening the bonus screen
		Sequence identitySequence = new BonusIdentityInformationSequence(activity, context);
		Sequence bonusAccountLoginSequence = new SaveBonusAccountSequence(activity, context);
		identitySequence.setNext(bonusAccountLoginSequence);
		bonusAccountLoginSequence.setNext(new OpenActivitySequence(activity, context, BonusActivity.class));
		retrySequence.setNext(identitySequence);

		MessageDialog dialog = new MessageDialog(DEFAULT_MESSAGE, retrySequence);
		// serviceResponse must not be null, since each branch calls equals on it; an unmatched
		// response goes to the generic handling in super.onError.
		if (serviceResponse.equals("COMPARE DOES NOT MATCH!")) {
			dialog.setMessage(getString2(R.string.compareDoesNotMatchPIN));
			dialog.show();
		} else if (serviceResponse.equals("INVALID PIN")) {
			dialog.setMessage(getString2(R.string.invalidPin));
			dialog.show();
		} else if (serviceResponse.equals("CANCEL")) {
			if (cancelSequence != null) {
				cancelSequence.execute();
			}
		} else {
			super.onError(serviceResponse);
		}
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "BonusChangePINSequence";
	}

}
