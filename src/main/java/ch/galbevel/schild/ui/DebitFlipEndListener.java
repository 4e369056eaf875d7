package ch.galbevel.schild.ui;

/**
 * Clears isFlipping so the next tap can flip the card again.
 */
final class DebitFlipEndListener extends com.a.a.c {

    final DebitFlipListener flipListener;


    DebitFlipEndListener(DebitFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    public final void a(com.a.a.a in) {
        flipListener.fragment.isFlipping = false;
    }
}
