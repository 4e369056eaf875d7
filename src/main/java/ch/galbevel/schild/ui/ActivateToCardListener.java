package ch.galbevel.schild.ui;

import android.view.View;

import ch.galbevel.schild.activity.GenericActivity;

final class ActivateToCardListener implements View.OnClickListener {
    final CardToActivateFragment fragment;

    ActivateToCardListener(CardToActivateFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
		// Disabled until CardToActivateFragment.a re-enables it; data is cleared and status set to
		// -1 before the flip.
		fragment.activateButton.setEnabled(false);
		
		GenericActivity.onDataCleared();
		
		fragment.parentFragment.setCurrentStatus(-1);

		com.a.a.d cardToActivateSet = new com.a.a.d();
		cardToActivateSet.a(fragment);
		cardToActivateSet.a(com.a.a.q.a(fragment.container, "rotationY", new float[] {0f, 90f}).a(200L));
		cardToActivateSet.a();
	}
}
