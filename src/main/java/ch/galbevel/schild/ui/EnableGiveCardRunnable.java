package ch.galbevel.schild.ui;

/**
 * Re-enables the give-card button once GiveCardClickListener2's delay ends.
 */
final class EnableGiveCardRunnable implements Runnable {

    final GiveCardClickListener2 giveCardClick;


    EnableGiveCardRunnable(GiveCardClickListener2 giveCardClick) {
        this.giveCardClick = giveCardClick;
    }

    @Override
    public final void run() {
        giveCardClick.fragment.giveCardButton.setEnabled(true);
    }
}
