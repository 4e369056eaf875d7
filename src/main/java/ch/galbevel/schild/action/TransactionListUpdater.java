/*
 * Fills an account screen from stored data. execute looks up the account by key and removes the
 * first transaction from its list, using that entry's response code as the status of the list. It
 * writes the credit and currency, plus the current date and time, into the two text views. It then
 * sets either a TransactionAdapter or a one-line ArrayAdapter on the list view.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.DateHelper;
import ch.galbevel.schild.ui.utility.Transaction;
import ch.galbevel.schild.ui.utility.TransactionAdapter;

import java.util.List;

/**
 * Обновление списка транзакций.
 */
public final class TransactionListUpdater extends GenericSequence implements Sequence {

  private String accountKey;
  private TextView balanceView;
  private TextView dateView;
  private ListView transactionListView;

  private CardAccount summary;

  public TransactionListUpdater(Activity activity, String accountKey, TextView availableCreditCurrency, TextView currentDate, ListView transactionListView) {
    this.activity = activity;
    this.accountKey = accountKey;
    this.balanceView = availableCreditCurrency;
    this.dateView = currentDate;
    this.context = balanceView.getContext();
    this.transactionListView = transactionListView;
  }

  @Override
  public void execute() {
    // findAccount must return an account, since its transaction list is used right away.
    summary = GenericActivity.findAccount(accountKey);

    List<Transaction> lastTransactionList = summary.getTransactions();

    final String returnCode;

    if (lastTransactionList.size() > 0) {
      // The first entry supplies the response code and is removed from the list the account
      // returned. onDataCleared is called only in this branch.
      returnCode = lastTransactionList.remove(0).getResponseCode();
      GenericActivity.onDataCleared();
    } else {
      returnCode = "";
    }

    this.balanceView.setText(summary.getAvailableCredit() + " " + summary.getCurrency());
    DateHelper dh = new DateHelper();
    this.dateView.setText(dh.currentDateTime());

    // Example: a status entry with OK followed by three transactions leaves three entries and
    // shows them; a lone status entry leaves zero and shows the single-line message.
    if (lastTransactionList.size() > 0 && returnCode.equals("OK")) {
      TransactionAdapter transactionAdapter =
          new TransactionAdapter(this.context, summary);
      transactionListView.setAdapter(transactionAdapter);
    } else {
      String[] values = new String[1];
      // SERVICE NOT AVAILABLE selects the timeout text; any other code, including the empty one,
      // selects noTransactions.
      boolean timeout = returnCode.equals("SERVICE NOT AVAILABLE");
      values[0] = timeout ? this.getString2(R.string.timeout) : this.context.getString(R.string.noTransactions);
      ArrayAdapter<String> adapter =
          new ArrayAdapter<String>(this.context, R.layout.transaction_list, values);
      transactionListView.setAdapter(adapter);
    }

  }
}
