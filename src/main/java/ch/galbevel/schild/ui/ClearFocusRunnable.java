package ch.galbevel.schild.ui;

/**
 * Drops first-name focus 200 ms after onCreateView requested it.
 */
final class ClearFocusRunnable

        implements Runnable {
    final BonusActivationFirstFragment fragment;

    ClearFocusRunnable(BonusActivationFirstFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void run() {

        fragment.firstNameField.clearFocus();
    }
}
