/*
 * Opens the Rights activity from the register fragment with request code 1, so the result returns
 * to that fragment, and swaps in custom transition animations.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.Rights;

final class RulesClickListener implements View.OnClickListener {
	final RegisterFragment fragment;

	RulesClickListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(),
				Rights.class);
		fragment.startActivityForResult(intent, 1);
		fragment.getActivity().overridePendingTransition(R.anim.entra_sopra,
				R.anim.esci_sopra);
	}
}
