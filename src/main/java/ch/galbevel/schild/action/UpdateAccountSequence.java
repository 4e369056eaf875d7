/*
 * Refreshes one stored account from data held for the current user. execute parses the last
 * transactions with XmlResponseParser and reads availableCredit and currency from the preference
 * map. It writes all three into the account through GenericActivity.updateAccount, then calls
 * proceed on an empty queue.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.Transaction;
import ch.galbevel.schild.ui.utility.XmlResponseParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Обновление учетной записи.
 */
public final class UpdateAccountSequence extends GenericSequence implements Sequence {

  private String accountNumber;

  public UpdateAccountSequence(Activity activity, Context context, String accountNumber) {
    this.activity = activity;
    this.context = context;
    this.accountNumber = accountNumber;
  }

  @Override
  public void execute() {
    String userId = GenericActivity.getCurrentUserId();

    XmlResponseParser responseParser = new XmlResponseParser(userId);
    List<Transaction> updatedTransactions = responseParser.getLastTransactions();

    HashMap<String, String> preferences = GenericActivity.getAllPreferences();

    // HashMap.get returns null for a missing key, and that null is passed to updateAccount as it
    // is.
    String availableCredit = preferences.get("availableCredit");
    String currency = preferences.get("currency");

    GenericActivity.updateAccount(accountNumber, availableCredit, currency, updatedTransactions);

    pendingRequests.clear();
    pendingSteps = pendingRequests.iterator();
    proceed(new LinkedHashMap<String, String>());
  }

  @Override
  public String getName() {
    return "UpdateAccountSequence";
  }
}
