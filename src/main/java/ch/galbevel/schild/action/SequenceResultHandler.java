/*
 * A ResultCallback that wraps a raw result map in MessageData and saves it through
 * GenericActivity.savePersonalization under the key given at construction. It then calls proceed
 * on the next sequence with an empty map.
 */
package ch.galbevel.schild.action;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request2.ResultCallback;
import ch.galbevel.schild.ui.utility.MessageData;

import java.util.LinkedHashMap;

/**
 * Сохраняет полученные данные под ключом и продолжает следующую последовательность.
 */
public final class SequenceResultHandler implements ResultCallback {

  private Sequence next;
  private String key;

  public SequenceResultHandler(Sequence next, String key) {
    this.next = next;
    this.key = key;
  }

  @Override
  public void onResult(LinkedHashMap result) {
    MessageData data = new MessageData(result);
    GenericActivity.savePersonalization(key, data);
    // Saving runs before proceed, and next must be non-null.
    next.proceed(new LinkedHashMap<String, String>());
  }
}
