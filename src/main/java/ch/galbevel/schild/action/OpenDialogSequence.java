/*
 * Shows a MessageDialog built from a title, a message, positive and optional negative follow-up
 * sequences, and three behaviour flags. The four constructors chain into the five-argument one and
 * then overwrite flags, so the final values depend on which constructor the caller picks.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.ui.MessageDialog;

public final class OpenDialogSequence extends GenericSequence implements Sequence {
	private String title;
	private String message;
	private Sequence positiveAction;
	private Sequence negativeAction = null;
	/**
	 * Defaults are not cancelable, closed by an outside touch, not dismissed by back, and no
	 * negative action; only the constructors below change them.
	 */
	private boolean cancelable = false;
	private boolean closeOnTouchOutside = true;
	private boolean dismissOnBack = false;

	public OpenDialogSequence(final Activity activity, final Context context, final String title, final String message,
			final Sequence positiveAction) {
		super();
		this.activity = activity;
		this.context = context;
		this.title = title;
		this.message = message;
		this.positiveAction = positiveAction;
	}

	public OpenDialogSequence(final Activity activity, final Context context, final String title, final String message,
			final Sequence positiveAction, final boolean closeOnTouchOutside) {
		this(activity, context, title, message, true, positiveAction, closeOnTouchOutside);
		// This constructor passes cancelable as true and is the only one that turns on dismissal
		// by the back key.
		dismissOnBack = true;
	}

	public OpenDialogSequence(final Activity activity, final Context context, final String title, final String message,
			final boolean cancelable, final Sequence positiveAction, final Sequence negativeAction) {
		// Here closing on an outside touch is fixed to true, and this is the only constructor that
		// stores a negative action.
		this(activity, context, title, message, cancelable, positiveAction, true);
		this.negativeAction = negativeAction;
	}

	public OpenDialogSequence(final Activity activity, final Context context, final String title, final String message,
			final boolean cancelable, final Sequence positiveAction, final boolean closeOnTouchOutside) {
		this(activity, context, title, message, positiveAction);
		this.cancelable = cancelable;
		this.closeOnTouchOutside = closeOnTouchOutside;
	}

	@Override
	public void execute() {
		// A new dialog is built on each execute and stored in the inherited dialog field, so
		// repeated runs replace the earlier reference.
		dialog = new MessageDialog(title, message, cancelable, positiveAction, negativeAction, closeOnTouchOutside,
				dismissOnBack);
		dialog.show();
	}

	@Override
	public String getName() {
		return "OpenDialogSequence";
	}
}
