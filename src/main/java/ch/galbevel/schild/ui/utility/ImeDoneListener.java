package ch.galbevel.schild.ui.utility;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeDoneListener implements TextView.OnEditorActionListener {
	final MobileNumberFragment fragment;

	ImeDoneListener(MobileNumberFragment mobileNumberFragment) {
		this.fragment = mobileNumberFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only while the next button is enabled.
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.nextButton.isEnabled()) {
            fragment.nextButton.performClick();
            // Returns false after a submit and true otherwise, which consumes the action.
            return false;
        }
        return true;
    }
}
