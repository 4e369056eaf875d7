/*
 * Starts the flip away from the card-to-activate face: it clears data, sets the parent's status to
 * -1 and rotates the container edge-on, leaving the fragment swap to CardToActivateFragment.
 */
package ch.galbevel.schild.ui;

import android.view.View;

import ch.galbevel.schild.activity.GenericActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class ActivateToCardListener implements View.OnClickListener {
    final CardToActivateFragment fragment;

    ActivateToCardListener(CardToActivateFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
		// Disabled until CardToActivateFragment.onAnimationEnd re-enables it; data is cleared and status set to
		// -1 before the flip.
		fragment.activateButton.setEnabled(false);
		
		GenericActivity.onDataCleared();
		
		fragment.parentFragment.setCurrentStatus(-1);

		AnimatorSet cardToActivateSet = new AnimatorSet();
		// The fragment listens to this set, so its onAnimationEnd runs 200 ms later, once the
		// container reaches 90 degrees.
		cardToActivateSet.addListener(fragment);
		cardToActivateSet.playSequentially(ObjectAnimator.ofFloat(fragment.container, "rotationY", new float[] {0f, 90f}).setDuration(200L));
		cardToActivateSet.start();
	}
}
