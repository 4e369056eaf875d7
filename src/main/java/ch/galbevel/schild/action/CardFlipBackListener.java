/*
 * Finishes the card flip that CardFlipper starts. When the first quarter turn ends, it hides and
 * detaches the front slot, then attaches and shows the back slot. It turns the back slot from -90
 * to 0 degrees in 200 ms and, 1200 ms later, posts FocusPinRunnable to focus the PIN field.
 */
package ch.galbevel.schild.action;

import android.os.Handler;
import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Перевернуть обратно :)
 */
final class CardFlipBackListener extends AnimatorListenerAdapter {
  final CardFlipper owner;
  /**
   * Belongs to this listener; CardFlipper creates a new listener each time execute runs.
   */
  AnimatorSet set = new AnimatorSet();

  CardFlipBackListener(CardFlipper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.cardSlot.setVisibility(View.INVISIBLE);
    owner.backCardLoginSlot.setVisibility(View.INVISIBLE);
    owner.mainLayout.removeView(owner.cardSlot);

    // CardFlipper.execute already removed this view from mainLayout, so here it is added without
    // an existing parent.
    owner.mainLayout.addView(owner.backCardSlot);
    owner.backCardSlot.setVisibility(View.VISIBLE);

    set.playSequentially(ObjectAnimator.ofFloat(owner.backCardSlot, "rotationY", new float[]{-90, 0.0f}).setDuration(200L));
    set.start();

    Handler handler = new Handler();
    // The Handler is bound to the current thread's looper, and the 1200 ms delay is longer than
    // the 200 ms turn.
    handler.postDelayed(new FocusPinRunnable(this), 1200);
  }
}
