package ch.galbevel.schild.ui;

final class EnableButtonRunnable implements Runnable {
    final RightsClickListener listener;

    EnableButtonRunnable(RightsClickListener listener) {
        this.listener = listener;
    }

    public final void run() {
        // Reads the fragment's activateButton field when it runs, not when posted.
        this.listener.fragment.activateButton.setEnabled(true);
    }
}
