package ch.galbevel.schild.ui;

import android.content.Intent;

/**
 * Starts AccountActivity with request code 91, then attaches DebitFlipEndListener to flipTwo. That
 * listener alone clears isFlipping.
 */
final class DebitFlipListener extends com.a.a.c {

    private final Intent intent;

    final ActiveDebitFragment fragment;


    DebitFlipListener(ActiveDebitFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void a(com.a.a.a in) {
        fragment.startActivityForResult(intent, 91);

        com.a.a.q flipTwo =
                        com.a.a.q.a
                        (fragment.cardContainer, "rotationY", new float[] { 0F, 0F }).a(1000L);
        flipTwo.a(new DebitFlipEndListener(this));
        flipTwo.a();
    }
}
