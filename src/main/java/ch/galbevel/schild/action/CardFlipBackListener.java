package ch.galbevel.schild.action;

import android.os.Handler;
import android.view.View;

/**
 * Перевернуть обратно :)
 */
final class CardFlipBackListener extends com.a.a.c {
  final CardFlipper owner;
  com.a.a.d set = new com.a.a.d();

  CardFlipBackListener(CardFlipper owner) {
    this.owner = owner;
  }

  /**
   * Hides and removes the front card, re-adds the back slot that execute detached, then turns it
   * from -90 to 0 over 200 ms.
   */
  @Override
  public void a(com.a.a.a holdable) {
    owner.cardSlot.setVisibility(View.INVISIBLE);
    owner.backCardLoginSlot.setVisibility(View.INVISIBLE);
    owner.mainLayout.removeView(owner.cardSlot);

    owner.mainLayout.addView(owner.backCardSlot);
    owner.backCardSlot.setVisibility(View.VISIBLE);

    set.a(com.a.a.q.a(owner.backCardSlot, "rotationY", new float[]{-90, 0.0f}).a(200L));
    set.a();

    // The PIN focus waits 1200 ms, well after the 200 ms turn.
    Handler handler = new Handler();
    handler.postDelayed(new FocusPinRunnable(this), 1200);
  }
}
