package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

/**
 * Запускает набор анимаций.
 */
public final class SequenceRunner extends GenericSequence implements Sequence {

  private com.a.a.d animatorSet;

  public SequenceRunner(Activity activity, Context context, com.a.a.d set) {
    this.activity = activity;
    this.context = context;
    this.animatorSet = set;
  }

  @Override
  public void execute() {
    animatorSet.a();
  }
}
