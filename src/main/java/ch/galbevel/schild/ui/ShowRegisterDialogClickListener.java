/*
 * Click handler for the "no card" button: it shows an ErrorDialogFragment whose title and message
 * come from string resources, asking the user to register first.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.view.View;

import ch.galbevel.schild.R;

final class ShowRegisterDialogClickListener implements View.OnClickListener {

    ShowRegisterDialogClickListener(BonusActivationByNumberFragment fragment) {
            super();
            this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
            ErrorDialogFragment newFragment = new ErrorDialogFragment();
            Bundle args = new Bundle();
            // The dialog reads its text from these "title" and "message" argument keys.
            args.putString("title", fragment.getString(R.string.register));
            args.putString("message", fragment.getString(R.string.beforeActivationByAddress));
            newFragment.setArguments(args);
            // The tag lets the fragment manager find this dialog later by its name.
            newFragment.show(fragment.getFragmentManager(), "ErrorDialogFragment");
    }

    final BonusActivationByNumberFragment	fragment;
}
