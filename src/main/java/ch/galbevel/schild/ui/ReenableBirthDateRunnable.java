/*
 * When run, turns the birth date button back on, reaching the fragment through the click listener
 * it was given.
 */
package ch.galbevel.schild.ui;

final class ReenableBirthDateRunnable implements Runnable {
                ReenableBirthDateRunnable(BirthDateSetUpCreditClickListener clickListener) {
                   this.clickListener=clickListener;
                }
			@Override
			public final void run() {
                       clickListener.fragment
						.birthDateButton.setEnabled(true);
			}
    private final BirthDateSetUpCreditClickListener clickListener;
}
