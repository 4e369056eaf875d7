/*
 * Base of every action sequence: a subclass fills requestValues, queues ResultCallback steps in
 * pendingRequests, points pendingSteps at them and calls proceed. Each proceed call merges the
 * given map into requestValues, saves it and runs exactly one pending step, so the chain advances
 * only when proceed is called again. Once the queue is exhausted, the sequence chained by setNext
 * executes. onError maps error keys to message dialogs whose callbacks either do nothing or close
 * the activity and open the login, wallet or authorization-code flow.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.BonusLoginActivity;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.LoginActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.request2.ResultCallback;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class GenericSequence implements Sequence {

	/**
	 * No constructor here sets activity or context; each subclass assigns them, and onError and
	 * getString2 depend on both.
	 */
	public Activity activity;
	protected Context context;
	public boolean active;

	/**
	 * Null until a subclass assigns it from pendingRequests.iterator(); proceed calls hasNext on
	 * it, so execute must set it first.
	 */
	protected Iterator pendingSteps;
	protected List pendingRequests;

	/**
	 * Accumulates every map passed to proceed and is handed whole to each step; nothing here
	 * clears it, so values survive between steps and across repeated executes.
	 */
	protected LinkedHashMap requestValues;
	protected MessageDialog dialog;
	protected Sequence nextSequence;

	public GenericSequence() {
		this.pendingRequests = new ArrayList();
		this.requestValues = new LinkedHashMap<String, Object>();
		this.active = true;
	}

	@Override
	public final Context getContext() {
		return this.context;
	}

	@Override
	public String getName() {
		return "GenericSequence";
	}

	@Override
	public final Activity getActivity() {
		return this.activity;
	}

	@Override
	public final void setNext(Sequence nextSequence) {
		this.nextSequence = nextSequence;
	}

	@Override
	public void onError(String key) {
		// A fresh dialog is built per call with the empty sequence as its default callback, so
		// acknowledging it does nothing unless a branch below sets another callback; a null key
		// throws NullPointerException at the first key.equals.
		final String errorTitle = getString2(R.string.errorTitle);

		final Sequence emptySequence = new EmptySequence(activity, context);
		final MessageDialog msgDialog = new MessageDialog(errorTitle,
				emptySequence);

		Sequence closeActivitySequence;
		Intent destActivity;
		OpenActivitySequence nextActivitySequence;

		// This one closes the current activity and goes to
		// login when the user presses ok
		closeActivitySequence = new CloseActivitySequence(activity,
				activity, context);

		// Destination Intent
		if (GenericActivity.bonusTabSelected) {
			destActivity = new Intent(context, BonusLoginActivity.class);
		} else {
			destActivity = new Intent(context, LoginActivity.class);
		}
		destActivity.putExtra("ch.galbevel.mobilewallet.activity.brasa",
				true);
		nextActivitySequence = new OpenActivitySequence(activity, context,
				destActivity);

		// Concatenate
		closeActivitySequence.setNext(nextActivitySequence);

		if (key.equals("VALIDATION ERROR")) {
			msgDialog.setMessage(getString2(R.string.validationError));
			msgDialog.show();
		} else if (key.equals("UNKNOWN CUSTOMER")) {
			// Fatal keys pair the close-then-login callback with disableCancelable, while keys
			// that only inform keep the empty callback.
			msgDialog.setMessage(getString2(R.string.unknownCustomer));
			msgDialog.setCallback(closeActivitySequence);
			msgDialog.disableCancelable();
			msgDialog.show();
		} else if (key.equals("NO CONNECTION")) {
			msgDialog.setMessage(getString2(R.string.noConnection));
			msgDialog.show();
		} else if (key.equals("TIMEOUT")) {
			msgDialog.setMessage(getString2(R.string.timeout));
			msgDialog.show();
		} else if (key.equals("ACCOUNT ALREADY EXISTS")) {
			msgDialog.setMessage(getString2(R.string.accountAlreadyExists));
			msgDialog.show();
		} else if (key.equals("MOBILE NUMBER ALREADY IN USE")) {
			msgDialog
					.setMessage(getString2(R.string.mobileNumberAlreadyInUse));
			msgDialog.show();
		} else if (key.equals("INVALID PIN")) {
			msgDialog.setMessage(getString2(R.string.invalidPin));
			msgDialog.show();
		} else if (key.equals("BLOCKED MOBILE PAYMENT")) {
			msgDialog.setMessage(getString2(R.string.blockedMobilePayment));
			msgDialog.setCallback(closeActivitySequence);
			msgDialog.disableCancelable();
			msgDialog.show();
		} else if (key.equals("UNKNOWN CARD")) {
			msgDialog.setMessage(getString2(R.string.unknownCard));
			msgDialog.show();
		} else if (key.equals("UNKNOWN ACCOUNT")) {
			// This one closes the current activity and goes to
			// the wallet activity when the user presses ok
			msgDialog.setMessage(getString2(R.string.unknownAccount));

			// Replaces the login chain built above with close-then-open-wallet; unlike the other
			// closing branches, this dialog is left cancelable.
			closeActivitySequence = new CloseActivitySequence(activity,
					activity, context);

			Intent intent_activityWallet = new Intent(context,
					WalletAdaptableFragmentActivity.class);
			intent_activityWallet.putExtra(
					"ch.galbevel.mobilewallet.activity.close", true);

			OpenActivitySequence activityWallet = new OpenActivitySequence(
					activity, context, intent_activityWallet);
			closeActivitySequence.setNext(activityWallet);

			msgDialog.setCallback(closeActivitySequence);
			msgDialog.show();
		} else if (key.equals("INTERNAL ERROR")) {
			// This one closes the current activity and goes to
			// login when the user presses ok
			msgDialog.setMessage(getString2(R.string.internalError));
			msgDialog.setCallback(closeActivitySequence);
			msgDialog.disableCancelable();
			msgDialog.show();
		} else if (key.equals("INVALID MESSAGE")) {
			// This one closes the current activity and goes to
			// login when the user presses ok
			msgDialog.setMessage(getString2(R.string.invalidMessage));
			msgDialog.setCallback(closeActivitySequence);
			msgDialog.disableCancelable();
			msgDialog.show();
		} else if (key.equals("UNKNOWN APPLICATION")) {
			// This one closes the current activity and goes to
			// login when the user presses ok
			msgDialog.setMessage(getString2(R.string.unknownApplication));
			msgDialog.setCallback(closeActivitySequence);
			msgDialog.disableCancelable();
			msgDialog.show();
		} else if (key.equals("REQUEST TOO FAST")) {
			msgDialog.setMessage(getString2(R.string.requestTooFast));
			msgDialog.show();
		} else if (key.equals("CANCEL")) {
			// Nothing to do
			emptySequence.execute();
		} else if (key.equals("ADDRESS NOT SUPPLIED")) {
			msgDialog.setMessage(getString2(R.string.addressNotSupplied));
			msgDialog.show();
		} else if (key.equals("ADDRESS NOT VALIDATED")) {
			msgDialog.setMessage(getString2(R.string.addressNotValidated));
			msgDialog.show();
		} else if (key.equals("NEW CODES REQUIRED")) {
			msgDialog.setMessage(getString2(R.string.newCodesRequired));

			Intent intent_activityWallet = new Intent(context,
					WalletAdaptableFragmentActivity.class);
			intent_activityWallet.putExtra(
					"ch.galbevel.mobilewallet.activity.close", true);

			// Actions sequence
			// Wallet activity
			OpenActivitySequence activityWallet = new OpenActivitySequence(
					activity, context, intent_activityWallet);
			// Validation codes dialog
			AuthorizationCodesSequence validationCodesSequence = new AuthorizationCodesSequence(
					activity, context, activityWallet);
			// Save validaton codes
			SaveAuthorizationCodesSequence saveValidationCodeSequence = new SaveAuthorizationCodesSequence(
					activity, context);
			// Actions concatenation
			validationCodesSequence.setNext(saveValidationCodeSequence);
			// Acknowledging runs the codes dialog sequence, then saving the codes, then opening
			// the wallet; activityWallet is also passed to the AuthorizationCodesSequence
			// constructor.
			saveValidationCodeSequence.setNext(activityWallet);

			msgDialog.setCallback(validationCodesSequence);
			msgDialog.show();
		} else if (key.equals("SERVICE NOT AVAILABLE")) {
			msgDialog.setMessage(getString2(R.string.serviceNotAvailable));
			msgDialog.show();
		} else {
			// Unrecognised keys show a generic message and then open the login screen without
			// closing the current activity, since nextActivitySequence is used here without the
			// close step.
			msgDialog.setMessage(getString2(R.string.unknownError));
			msgDialog.setCallback(nextActivitySequence);
			msgDialog.show();
		}
	}

	/**
	 * Resolves a string resource through context, so context must be set before any error is
	 * shown.
	 */
	public final String getString2(int id) {
		return this.context.getResources().getString(id);
	}

	@Override
	public boolean isBlocking() {
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void proceed(LinkedHashMap hashMap) {
		// Called on every proceed, and again in the catch below before the error is shown.
		GenericActivity.onDataCleared();

		// Save the values into the current requestValues
		requestValues.putAll(hashMap);

		// Only the newly passed map is saved, not the accumulated requestValues; the first call
		// from execute passes an empty map.
		GenericActivity.saveSettings(hashMap);

		if (pendingSteps.hasNext()) {
			final ResultCallback callback = (ResultCallback) pendingSteps
					.next();
			try {
				// The step receives the shared requestValues; any exception it throws is reported
				// as NO CONNECTION, whatever its cause.
				callback.onResult(requestValues);
			} catch (final Exception e) {
				GenericActivity.onDataCleared();
				e.printStackTrace();
				onError("NO CONNECTION");
			}
		} else {
			// Reached once every step has run, or at once for an empty queue; the next sequence
			// runs before the queue is cleared.
			if (this.nextSequence != null) {
				nextSequence.execute();
			}

			pendingRequests.clear();
		}
	}
}
