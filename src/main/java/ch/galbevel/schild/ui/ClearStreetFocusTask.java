/*
 * Runnable holding a BonusActivationSecondFragment whose streetField loses focus when run. No
 * attachment check is made, so the field must exist.
 */
package ch.galbevel.schild.ui;

final class ClearStreetFocusTask implements Runnable {

    ClearStreetFocusTask(BonusActivationSecondFragment fragment) {
            super();
            owner = fragment;
    }

    @Override
    public final void run() {
            // As a Runnable it can be posted to a Handler and run on a later pass.
            owner.streetField.clearFocus();
    }

    final BonusActivationSecondFragment	owner;
}
