/*
 * Runnable that turns the give-card button back on, reaching the fragment through the
 * GiveCardClickListener it holds.
 */
package ch.galbevel.schild.ui;

/**
 * Re-enables the give-card button after the delay, whether or not the started activity has
 * returned.
 */
final class EnableGiveCardButtonRunnable implements Runnable {
	final GiveCardClickListener clickListener;

	EnableGiveCardButtonRunnable(GiveCardClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		// The listener's fragment and its button must still be set when this runs.
		this.clickListener.fragment.giveCardButton.setEnabled(true);
	}
}
