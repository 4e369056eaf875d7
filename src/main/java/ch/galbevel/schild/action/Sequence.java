/*
 * Defines a chainable step: execute starts it, proceed carries a result map onward, onError
 * reports a failure code, and setNext links the following sequence.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;

public interface Sequence {
	boolean isBlocking();

	void execute();

	void proceed(LinkedHashMap result);

	void onError(String message);

	void setNext(Sequence sequence);

	Context getContext();

	Activity getActivity();

	String getName();
}
