/*
 * When run, re-enables the activate button of the fragment held by the given click listener.
 */
package ch.galbevel.schild.ui;

final class ReenableActivateRunnable implements Runnable {
	ReenableActivateRunnable(ActivateSetUpCreditClickListener clickListener) {
			this.clickListener=clickListener;
	}
	@Override
	public final void run() {
		clickListener.fragment.activateButton.setEnabled(true);
	}
	final  ActivateSetUpCreditClickListener clickListener;
}
