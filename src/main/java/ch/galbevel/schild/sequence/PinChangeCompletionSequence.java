/*
 * Checks the stored "needsPINChange" flag after a PIN change. When it is "Yes" it shows a success
 * dialog whose follow-up starts a chain that loads and saves new authorization codes, identity,
 * customer and accounts and ends at this sequence's next step; otherwise it proceeds at once with
 * no values.
 */
package ch.galbevel.schild.sequence;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.AuthorizationCodesSequence;
import ch.galbevel.schild.action.GenericSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveAuthorizationCodesSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;

import java.util.LinkedHashMap;

/**
 * @description After a PIN change ("needsPINChange" still "Yes"): success dialog, new
 *              authorization codes, saved codes, identity, customer and accounts, then the next
 *              step. Otherwise it proceeds at once.
 */
public final class PinChangeCompletionSequence extends GenericSequence implements Sequence {

	public PinChangeCompletionSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void execute() {
		// The inherited request list is emptied and its iterator reset, so this step sends nothing
		// of its own.
		pendingRequests.clear();
		pendingSteps = pendingRequests.iterator();
		// An exact, case-sensitive match; a missing key gives null and takes the else branch.
		if ("Yes".equals(GenericActivity.getAllPreferences().get("needsPINChange"))) {
			Sequence authorizationCodesSequence = new AuthorizationCodesSequence(activity, context, false);
			Sequence saveAuthorizationCodesSequence = new SaveAuthorizationCodesSequence(activity, context);
			authorizationCodesSequence.setNext(saveAuthorizationCodesSequence);
			Sequence identitySequence = new IdentityInformationSequence(activity, context);
			saveAuthorizationCodesSequence.setNext(identitySequence);
			Sequence saveCustomerAndAccountsSequence = new SaveCustomerAndAccountsSequence(activity, context);
			identitySequence.setNext(saveCustomerAndAccountsSequence);
			// nextSequence is read here, so setNext must be called before execute.
			saveCustomerAndAccountsSequence.setNext(nextSequence);
			// The chain is started by the dialog, through its follow-up argument, not by this
			// method.
			new OpenDialogSequence(activity, context, getString2(R.string.success), getString2(R.string.changePINOk),
					false, authorizationCodesSequence, false).execute();
		} else {
			// An empty map, so the next step receives no values from this one.
			proceed(new LinkedHashMap<String, Object>());
		}
	}

	@Override
	public final String getName() {
		return "PinChangeCompletionSequence";
	}
}
