/*
 * Flips the blank card view over to its back, which holds a PIN field. The constructor looks up
 * the four frame layouts by id in the activity. execute detaches the two back slots, rotates the
 * front slot from 0 to 90 degrees over 200 ms, and leaves the rest to CardFlipBackListener, which
 * reads these package-private fields.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;

import ch.galbevel.schild.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Флипает карту из анимашек...
 */
public final class CardFlipper extends GenericSequence implements Sequence {
  /**
   * Package-private so that CardFlipBackListener and FocusPinRunnable can reach them through
   * owner.
   */
  FrameLayout backCardLoginSlot, cardSlot, backCardSlot, mainLayout;
  EditText pinInput;

  public CardFlipper(Activity activity, EditText pinInput) {
    this.activity = activity;
    backCardSlot = (FrameLayout) this.activity.findViewById(R.id.backBlankCardSlot);
    cardSlot = (FrameLayout) this.activity.findViewById(R.id.blankCardSlot);
    backCardLoginSlot = (FrameLayout) this.activity.findViewById(R.id.backBlankCardLoginSlot);
    mainLayout = (FrameLayout) this.activity.findViewById(R.id.main);
    this.pinInput = pinInput;
  }

  @Override
  public void execute() {
    AnimatorSet set = new AnimatorSet();
    // Detaching backCardSlot here lets the listener add it back later without it already having a
    // parent.
    mainLayout.removeView(this.backCardSlot);
    mainLayout.removeView(this.backCardLoginSlot);

    set.playSequentially(
        ObjectAnimator.ofFloat(this.cardSlot, "rotationY", new float[]{0, 90.0f}).setDuration(200L));
    set.addListener(new CardFlipBackListener(this));
    set.start();
  }
}
