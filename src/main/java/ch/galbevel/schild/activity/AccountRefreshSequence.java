package ch.galbevel.schild.activity;

import ch.galbevel.schild.action.GenericSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.utility.Transaction;

import java.util.LinkedHashMap;

/**
 * Reads the updated account back into AccountActivity the way TransactionListUpdater reads it,
 * so the list rows and the activity's transactions line up.
 */
final class AccountRefreshSequence extends GenericSequence implements Sequence {
    
    final AccountActivity accountActivity;
    
    private final String accountReference;
    
    AccountRefreshSequence(AccountActivity activity, String accountReference) {
        this.activity = activity;
        this.context = activity;
        this.accountActivity = activity;
        this.accountReference = accountReference;
    }
    
    @Override
    public final void execute() {
        accountActivity.account = GenericActivity.findAccount(accountReference);
        accountActivity.transactions = accountActivity.account.getTransactions();
        // The first entry carries the response code and is not a transaction.
        if (accountActivity.transactions.size() > 0) {
            accountActivity.status = ((Transaction) accountActivity.transactions.remove(0)).getResponseCode();
        }
        
        pendingRequests.clear();
        pendingSteps = pendingRequests.iterator();
        proceed(new LinkedHashMap<String, Object>());
    }
    
    @Override
    public final String getName() {
        return "AccountRefreshSequence";
    }
}
