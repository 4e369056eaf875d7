/*
 * Changes the user's PIN through a queue of three PIN prompts, two comparisons of the new PIN
 * against its confirmation, an encryption step and the change request. On a known error, onError
 * shows a dialog whose callback is a fresh ChangePINSequence with checkRequired true. That retry
 * is chained to a success dialog, then to reloading authorization codes, identity and customer
 * accounts, and finally to opening WalletAdaptableFragmentActivity.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.ChangePinRequest;
import ch.galbevel.schild.request.ComparisonCallBuilder;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description This sequence performs the PIN changing.
 */
public final class ChangePINSequence extends GenericSequence implements Sequence {
	/**
	 * Handed to each prompt step; a retry built in onError always uses true.
	 */
	private boolean checkRequired;
	/**
	 * Stays null with the three-argument constructor; a CANCEL response then falls through to
	 * super.onError instead of running it.
	 */
	private Sequence cancelSequence;

	public ChangePINSequence(Activity activity, Context context, boolean checkRequired) {
		this.activity = activity;
		this.context = context;
		this.checkRequired = checkRequired;
	}
	
	public ChangePINSequence(Activity activity, Context context, boolean checkRequired, Sequence cancelSequence) {
		this(activity, context, checkRequired);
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
		// Queued before the comparisons and the encryption step that name the same keys.
		pendingRequests.add(new PromptCallbackFactory(this, Arrays.asList("actualPIN"), checkRequired).createCallback());
		pendingRequests.add(new PromptCallbackFactory(this, Arrays.asList("newPIN"), checkRequired).createCallback());
		pendingRequests.add(new PromptCallbackFactory(this, Arrays.asList("confirmedNewPIN"), checkRequired).createCallback());
		pendingRequests.add(new ComparisonCallBuilder(this, "newPIN", "confirmedNewPIN",	"newPIN").build());
		pendingRequests.add(new ComparisonCallBuilder(this, "newPIN", "confirmedNewPIN",	"PINforDecryptor").build());
		List<String> checksums = new ArrayList<String>();
		checksums.add("deviceReference");
		checksums.add("actualPIN");
		checksums.add("newPIN");
		// deviceReference is one of the three keys given to the encryption step, so it is put into
		// requestValues before the steps are queued.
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
		// Create a change pin sequence to return in case of error
		Sequence retrySequence = new ChangePINSequence(activity, context, true, cancelSequence);

		Sequence authorizationCodesSequence = new AuthorizationCodesSequence(activity, context, false);
		// The success dialog is the retry's next step, and its authorizationCodesSequence argument
		// starts the reload chain that ends in the wallet screen.
		retrySequence.setNext(
			new OpenDialogSequence(activity, context, getString2(R.string.success), 
			getString2(R.string.changePINOk), false, 
			authorizationCodesSequence, 
			false 
		));
		Sequence saveAuthorizationCodesSequence = new SaveAuthorizationCodesSequence(activity, context);
		authorizationCodesSequence.setNext(saveAuthorizationCodesSequence);
		Sequence identitySequence = new IdentityInformationSequence(activity, context);
		saveAuthorizationCodesSequence.setNext(identitySequence);
		Sequence saveCustomerAndAccountsSequence = new SaveCustomerAndAccountsSequence(activity, context);
		identitySequence.setNext(saveCustomerAndAccountsSequence);
		// The intent carries no extras, unlike the bonus flows that add the close flag.
		Intent intent = new Intent(context, WalletAdaptableFragmentActivity.class);
		saveCustomerAndAccountsSequence.setNext(new OpenActivitySequence(activity, context, intent));

		final String DEFAULT_MESSAGE = getString2(R.string.errorTitle);
		// The EmptySequence is replaced at once by retrySequence, so every dialog shown here
		// retries the PIN change with the same cancelSequence.
		MessageDialog dialog = new MessageDialog(DEFAULT_MESSAGE, new EmptySequence(activity, context));
		dialog.setCallback(retrySequence);
		// Only COMPARE DOES NOT MATCH! and INVALID PIN show a dialog, and both offer the same
		// retry chain.
		if (serviceResponse.equals("COMPARE DOES NOT MATCH!")) {
			dialog.setMessage(getString2(R.string.compareDoesNotMatchPIN));
			dialog.setCallback(retrySequence);
			dialog.show();
		} else if (serviceResponse.equals("INVALID PIN")) {
			dialog.setMessage(getString2(R.string.invalidPin));
			dialog.setCallback(retrySequence);
			dialog.show();
		} else if (serviceResponse.equals("CANCEL") && cancelSequence != null) {
			cancelSequence.execute();
		} else {
			// Any other response, including CANCEL without a cancelSequence, uses the generic
			// handling.
			super.onError(serviceResponse);
		}
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "ChangePINSequence";
	}

}
