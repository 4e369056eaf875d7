/*
 * Saves the bonus voucher list under the current user ID without calling the server, then calls
 * proceed on an empty queue.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.activity.GenericActivity;

import java.util.LinkedHashMap;

/**
 * Сохранение списка бонусных ваучеров.
 */
public final class SaveBonusVoucherListSequence extends GenericSequence implements Sequence {
  public SaveBonusVoucherListSequence(Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public void execute() {
    GenericActivity.saveVouchers(GenericActivity.getCurrentUserId());
    // The queue is cleared and its iterator renewed before proceed, so no earlier call is
    // replayed.
    pendingRequests.clear();
    pendingSteps = pendingRequests.iterator();
    proceed(new LinkedHashMap<String, String>());
  }

  @Override
  public String getName() {
    return "SaveBonusVoucherListSequence";
  }
}
