package ch.galbevel.schild.activity;

final class BonusAnimationListener extends com.a.a.c {
    
    final BonusActivity activity;
    
    BonusAnimationListener(BonusActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Sets animating back to false when a is called.
     */
    @Override
    public final void a(com.a.a.a animation) {
        this.activity.animating = false;
    }
    
}
