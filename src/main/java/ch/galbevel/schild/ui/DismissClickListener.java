/*
 * Click listener that dismisses its DebitActivationFragment owner when the attached view is
 * tapped.
 */
package ch.galbevel.schild.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final DebitActivationFragment owner;

	DismissClickListener(DebitActivationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.dismiss();
	}
}
