/*
 * Handles a tap on a row of the account's transaction list. When the device is online, it opens
 * TransactionMapActivity with the tapped transaction's partner, time, amount, codes and type as
 * extras. When it is offline, it shows an attention dialog saying there is no connection. The
 * tapped transaction is stored in selectedTransaction before the connection check, so it is set
 * even when the map is not opened.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.ui.utility.Transaction;
import ch.galbevel.validation.InternetCheckThread;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    
    final AccountActivity activity;
    
    AccountItemClickListener(AccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Taps are ignored when there are no transactions or the status is not "OK".
        if (activity.transactions.size() > 0 && activity.status.equals("OK")) {
            // The list position indexes straight into the account's transactions, so the rows
            // shown must be in the same order as that list.
            activity.selectedTransaction = (Transaction) activity.account.getTransactions().get(position);
            new InternetCheckThread(activity.handler);
            // Only this static call on the view's context decides which branch runs.
            final boolean isConnected = InternetCheckThread.isNetworkConnected(view.getContext());
            if (isConnected) {
                final Intent intent = new Intent(AccountActivity.currentActivity, TransactionMapActivity.class);
                try {
                    intent.putExtra("name", activity.selectedTransaction.getPartnerName());
                    intent.putExtra("address", activity.selectedTransaction.getPartnerAddress());
                    // The info line is the formatted date-time, a dash, then amount and currency,
                    // e.g. amount 12.50 and currency CHF end in "- 12.50 CHF".
                    intent.putExtra("info",
                            activity.selectedTransaction.getFormattedDateTime() + " - " + activity.selectedTransaction.getAmount() + " " + activity.account.getCurrency());
                    intent.putExtra("card", activity.selectedTransaction.getAuthorizationCode());
                    intent.putExtra("returnCode", activity.selectedTransaction.getReturnCode());
                    intent.putExtra("type", activity.selectedTransaction.getType());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // Any failure while reading the transaction or starting the activity is only
                    // printed, so the tap then has no visible effect.
                    e.printStackTrace();
                }
            } else {
                // The EmptySequence is handed to the dialog as its next step.
                final EmptySequence emptySequence = new EmptySequence(AccountActivity.currentActivity,
                        view.getContext());
                final OpenDialogSequence openDialogSequence = new OpenDialogSequence(AccountActivity.currentActivity,
                        view.getContext(), activity.getString(R.string.attention), activity.getString(R.string.noConnection), emptySequence);
                openDialogSequence.execute();
            }
        }
    }
    
}
