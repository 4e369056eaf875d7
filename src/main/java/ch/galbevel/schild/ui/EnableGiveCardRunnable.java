/*
 * Reaches the debit fragment's give-card button through the stored click listener's fragment field
 * and enables it when the runnable executes.
 */
package ch.galbevel.schild.ui;

/**
 * Re-enables the give-card button once GiveCardActiveDebitClickListener's delay ends.
 */
final class EnableGiveCardRunnable implements Runnable {

    final GiveCardActiveDebitClickListener giveCardClick;


    EnableGiveCardRunnable(GiveCardActiveDebitClickListener giveCardClick) {
        this.giveCardClick = giveCardClick;
    }

    @Override
    public final void run() {
        giveCardClick.fragment.giveCardButton.setEnabled(true);
    }
}
