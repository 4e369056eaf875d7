/*
 * On tap, disables the activate button and opens the Rights activity through an
 * OpenActivitySequence. The intent carries a "startForResult" extra set to true, and the button is
 * passed to the sequence.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.activity.Rights;

final class SottobancoActivateListener implements View.OnClickListener {
    final SottobancoFragment fragment;

    SottobancoActivateListener(SottobancoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.activateButton.setEnabled(false);

        Intent rightsIntent = new Intent(v.getContext(), Rights.class);
        rightsIntent.putExtra("startForResult", true);

        fragment.getActivity().overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);

        new OpenActivitySequence(fragment.getActivity(), fragment.getActivity(), rightsIntent, fragment.activateButton).execute();
	}
}
