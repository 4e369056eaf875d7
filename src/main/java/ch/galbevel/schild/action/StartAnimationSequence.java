/*
 * Wraps an AnimatorSet as a Sequence. execute only starts the set; it fills no requests and never
 * calls proceed.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Запускает набор анимаций.
 */
public final class StartAnimationSequence extends GenericSequence implements Sequence {

  /**
   * Supplied by the caller and started again each time execute runs.
   */
  private AnimatorSet animatorSet;

  public StartAnimationSequence(Activity activity, Context context, AnimatorSet set) {
    this.activity = activity;
    this.context = context;
    this.animatorSet = set;
  }

  @Override
  public void execute() {
    animatorSet.start();
  }
}
