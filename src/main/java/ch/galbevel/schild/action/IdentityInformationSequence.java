/*
 * Fetches identity information for the stored customer reference with a single queued request. The
 * active accounts are captured at construction and are used only by onError to decide where a
 * timeout leads. With a complete first account the user returns to the wallet screen; with no
 * accounts the user goes to the login screen. In both cases a no-connection dialog first closes
 * this activity.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.LoginActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.request.IdentityInformationRequest;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.utility.CardAccount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class IdentityInformationSequence extends GenericSequence implements Sequence {
	private List activeAccounts;

	public IdentityInformationSequence(final Activity a, final Context c) {
		super();
		// The empty list is replaced two lines later, so the accounts are read once, when the
		// sequence is built, and not when execute runs.
		activeAccounts = new ArrayList();
		activity = a;
		context = c;
		activeAccounts = GenericActivity.getActiveAccounts();
	}

	@Override
	public void execute() {
		GenericActivity.loadServerDetails();
		requestValues.put("customerReference", (String) GenericActivity.getAllPreferences().get("customerReference"));
		pendingRequests.clear();
		pendingRequests.add(new IdentityInformationRequest(this).createCall());
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap());
	}

	@Override
	public void onError(final String errorMessage) {
		// A timeout with a non-empty list whose first account is not complete matches neither
		// branch. It falls through to the inherited handler, as does every code other than
		// TIMEOUT.
		if (errorMessage.equals("TIMEOUT") && !activeAccounts.isEmpty() && ((CardAccount) activeAccounts.get(0)).isComplete()) {
			final CloseActivitySequence nextSequence = new CloseActivitySequence(activity, activity, context);
			final MessageDialog dialog = new MessageDialog(getString2(R.string.attention), getString2(R.string.noConnection), nextSequence);
			final Intent i = new Intent(context, WalletAdaptableFragmentActivity.class);
			nextSequence.setNext(new OpenActivitySequence(activity, context, i));
			dialog.setCallback(nextSequence);
			dialog.show();
		} else if (errorMessage.equals("TIMEOUT") && activeAccounts.isEmpty()) {
			final CloseActivitySequence nextSequence = new CloseActivitySequence(activity, activity, context);
			final MessageDialog dialog = new MessageDialog(getString2(R.string.attention), getString2(R.string.noConnection), nextSequence);
			final Intent i = new Intent(context, LoginActivity.class);
			nextSequence.setNext(new OpenActivitySequence(activity, context, i));
			dialog.setCallback(nextSequence);
			dialog.show();
		} else {
			super.onError(errorMessage);
		}
	}

	@Override
	public String getName() {
		return "IdentityInformationSequence";
	}
}
