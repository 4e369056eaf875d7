/*
 * Runnable that clears focus from the fragment's firstNameField; it makes no checks, so the field
 * must exist when it runs.
 */
package ch.galbevel.schild.ui;

/**
 * Drops first-name focus 200 ms after onCreateView requested it.
 */
final class ClearFirstNameFocusRunnable

        implements Runnable {
    final BonusActivationFirstFragment fragment;

    ClearFirstNameFocusRunnable(BonusActivationFirstFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void run() {

        fragment.firstNameField.clearFocus();
    }
}
