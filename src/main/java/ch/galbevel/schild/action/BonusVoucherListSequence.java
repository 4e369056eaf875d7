package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.BonusVoucherListRequest;
import ch.galbevel.schild.request.EncryptionCallBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description This sequence performs the bonus voucher list request.
 */
public final class BonusVoucherListSequence extends GenericSequence implements Sequence {
	
	public BonusVoucherListSequence(Activity activity, Context context){
		this.activity = activity;
		this.context = context;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		// Load the public key from the certificate
		PublicKeyLoader keyLoader = new PublicKeyLoader (GenericActivity.certificatePublicKeyAddress);

		// Both references are put even when the requests are dropped below.
		requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());

		// Get the device Id
		TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		requestValues.put("deviceReference", telephonyManager.getDeviceId());

		// Store the requests in the right order
		pendingRequests.clear();
		
		// The checksum step covers only deviceReference.
		List<String> checksums = new ArrayList<String>();
		checksums.add("deviceReference");
		pendingRequests.add(new EncryptionCallBuilder(this, checksums, checksums, keyLoader).build());
		
		pendingRequests.add(new BonusVoucherListRequest(this).createCall());
		
		// Without a bonus account reference no request is sent
		if (!GenericActivity.getBonusAccount().hasBonusAccountReference()) {
			// Both steps are built first and then discarded; proceed is still called on the empty
			// list.
			pendingRequests.clear();
		}
		
		pendingSteps = pendingRequests.iterator();
		// The iterator is taken after the last change to the list, so it walks exactly what is
		// left.
		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Error handling
	 */
	@Override
	public final void onError(String serviceResponse) {
		super.onError(serviceResponse);
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "AuthorizationCodesSequence";
	}

}
