/*
 * Re-enables the first step's next button; NextButtonListener posts it 500 ms after a click.
 */
package ch.galbevel.schild.ui;

final class EnableNextButtonRunnable implements Runnable {
    final NextButtonListener listener;

    EnableNextButtonRunnable(NextButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.nextButton.setEnabled(true);
    }
}
