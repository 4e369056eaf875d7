/*
 * Shows a dark dialog with a centred white title and message, taken from the "title" and "message"
 * arguments, and reports the OK tap to the hosting activity. onAttach binds the activity as the
 * ErrorDialogListener, ErrorDialogOkListener calls its onDismissed, and onDetach drops the
 * reference.
 */
package ch.galbevel.schild.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import ch.galbevel.schild.R;

public final class ErrorDialogFragment extends DialogFragment {
    ErrorDialogListener listener;

    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement ErrorDialogListener fails at attach time with a
        // ClassCastException, not later on the OK tap.
        if (activity instanceof ErrorDialogListener) {
            this.listener = (ErrorDialogListener) activity;
        } else {
            throw new ClassCastException(new StringBuilder(String.valueOf(activity.toString()))
            		.append(" must implements ErrorDialogFragment.OnDismissListener").toString());
        }
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogDark));

		TextView titleText = new TextView(getActivity());
		titleText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setPadding(10, 10, 10, 10);
		titleText.setTextColor(Color.WHITE);
		// getArguments must return a Bundle here; if no arguments were set, this line throws.
		titleText.setText(getArguments().getString("title")); // Set Custom Title

		TextView messageText = new TextView(getActivity());
		messageText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
		messageText.setGravity(Gravity.CENTER_HORIZONTAL);
		messageText.setPadding(10, 5, 10, 5);
		messageText.setTextColor(Color.WHITE);
		messageText.setText(getArguments().getString("message"));

		builder.setCustomTitle(titleText).setView(messageText);
		
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new ErrorDialogOkListener(this));
        return builder.create();
    }

    public final void onDetach() {
        super.onDetach();
        // Dropped on detach; onAttach sets it again when the fragment is attached to an activity.
        this.listener = null;
    }

}
