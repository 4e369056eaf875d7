/*
 * Replaces the stored authorization codes without calling the server. execute clears them, saves
 * them under the current user ID, and then calls proceed on an empty queue.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.activity.GenericActivity;

import java.util.LinkedHashMap;

/**
 * Сохранение кодов авторизации
 */
public final class SaveAuthorizationCodesSequence extends GenericSequence implements Sequence {
  public SaveAuthorizationCodesSequence(Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public void execute() {
    GenericActivity.clearAuthorizationCodes();
    GenericActivity.saveAuthorizationCodes(GenericActivity.getCurrentUserId());
    // The queue is emptied and proceed is still called with an empty map, so this step finishes
    // through the same inherited path as the sequences that send requests.
    pendingRequests.clear();
    pendingSteps = pendingRequests.iterator();
    proceed(new LinkedHashMap<String, String>());
  }

  @Override
  public String getName() {
    return "SaveAuthorizationCodesSequence";
  }
}
