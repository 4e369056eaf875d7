/*
 * Requests the bonus identity information with one queued request carrying the customer reference,
 * and handles a TIMEOUT by clearing data and showing a no-connection dialog. Which screen reopens
 * after that dialog depends on the bonus account captured at construction: with a card layout it
 * is BonusActivity with the close extra, otherwise BonusLoginActivity. Other errors go to the
 * generic handling.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.activity.BonusLoginActivity;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.BonusIdentityInformationRequest;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.utility.BonusData;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * @description This sequence requests the bonus identity information
 */
public final class BonusIdentityInformationSequence extends GenericSequence implements Sequence {

	/**
	 * The empty BonusData is replaced in the constructor by GenericActivity.getBonusAccount(), so
	 * onError sees the account as it was when this sequence was built, not when the error arrives.
	 */
	private BonusData bonusData = new BonusData(new HashMap<>());

	public BonusIdentityInformationSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.bonusData = GenericActivity.getBonusAccount();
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
		pendingRequests.add(new BonusIdentityInformationRequest(this).createCall());
		pendingSteps = pendingRequests.iterator();

		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Error handling
	 */
	@Override
	public final void onError(String serviceResponse) {
		if (serviceResponse.equals("TIMEOUT") && bonusData.hasBonusCardLayout()) { // Timeout on Card Back
			GenericActivity.onDataCleared();
			// The activity is passed both as the caller and as the activity to finish, so the
			// current screen is finished, and the OpenActivitySequence is set as its next step.
			final Sequence closeActivitySequence = new CloseActivitySequence(activity, activity, context);
			MessageDialog dialog = new MessageDialog(getString2(R.string.attention), getString2(R.string.noConnection), closeActivitySequence);
			final Intent intent = new Intent(context, BonusActivity.class);
			intent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
			closeActivitySequence.setNext(new OpenActivitySequence(activity, context, intent));
			dialog.setCallback(closeActivitySequence);
			dialog.show();
		} else { if (serviceResponse.equals("TIMEOUT") && !bonusData.hasBonusCardLayout()) { // Timeout on Bonus Login Card Back
			GenericActivity.onDataCleared();
			final Sequence closeActivitySequence = new CloseActivitySequence(activity, activity, context);
			MessageDialog dialog = new MessageDialog(getString2(R.string.attention), getString2(R.string.noConnection), closeActivitySequence);
			final Intent intent = new Intent(context, BonusLoginActivity.class);
			closeActivitySequence.setNext(new OpenActivitySequence(activity, context, intent));
			dialog.setCallback(closeActivitySequence);
			dialog.show();
			}
		 else {
			super.onError(serviceResponse);
			}
		}
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "BonusIdentityInformationSequence";
	}
}
