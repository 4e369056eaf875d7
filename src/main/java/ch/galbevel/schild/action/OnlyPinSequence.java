/*
 * Runs a single PIN prompt step that collects its value under the name PINforDecryptor and then
 * hands over through proceed. The constructor sets the inherited active flag to false, which none
 * of the other sequences shown here touch.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.request2.PromptCallbackFactory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class OnlyPinSequence extends GenericSequence implements Sequence {
	public OnlyPinSequence(final Activity a, final Context c) {
		super();
		activity = a;
		context = c;
		active = false;
	}

	@Override
	public String getName() {
		return "OnlyPINSequence";
	}

	@Override
	public void execute() {
		pendingRequests.clear();
		final List encodedFieldNames = Arrays.asList("PINforDecryptor");
		pendingRequests.add((new PromptCallbackFactory(this, encodedFieldNames, true)).createCallback());
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap());
	}
}
