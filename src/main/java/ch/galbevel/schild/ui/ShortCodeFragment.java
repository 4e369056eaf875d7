/*
 * Shows a short code passed in the "number" argument. Without a code, the layout is returned
 * unchanged and the spinner stays visible. With a code, the label is shown with the code, sized by
 * its length, and the spinner is hidden.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch.galbevel.schild.R;

public final class ShortCodeFragment extends Fragment {
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View result = inflater.inflate(R.layout.short_code_layout,
				container, false);
		// getString returns null when the key is absent, which leaves the spinner showing.
		String shortCode = getArguments().getString("number");
		TextView shortCodeLabel = (TextView) result.findViewById(R.id.shortCodeText);
		ProgressBar spinner = (ProgressBar) result.findViewById(R.id.progressBarShortCode);
		if (shortCode != null) {
			shortCodeLabel.setVisibility(View.VISIBLE);
			shortCodeLabel.setText(shortCode);
			//Smaller font for codes longer than 6 characters.
			if (shortCode.length() > 6) {
				shortCodeLabel.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 32);
			} else {
				shortCodeLabel.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 72);
			}
			spinner.setVisibility(View.GONE);
		}
		return result;
	}
}
