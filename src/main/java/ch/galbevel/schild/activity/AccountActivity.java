package ch.galbevel.schild.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.GetAccountDetailsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.action.TransactionListUpdater;
import ch.galbevel.schild.action.UpdateAccountSequence;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Balance and last transactions of one account, with the button that opens the payment code.
 */
public class AccountActivity extends GenericActivity {
	
	CardAccount account;
	
	/**
	 * The transactions shown in the list, in list order; status is the response code read
	 * from their first entry.
	 */
	List transactions = new ArrayList();
	String status = "";
	
	Transaction selectedTransaction;
	
	final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.account_layout);
		
		String accountReference = getIntent().getStringExtra("account_reference");
		account = findAccount(accountReference);
		
		ListView transactionList = (ListView) findViewById(R.id.transactionList);
		transactionList.setOnItemClickListener(new AccountItemClickListener(this));
		findViewById(R.id.authorize).setOnClickListener(new AuthorizeClickListener(this));
		
		// Fetch the details, store them in the account, read them back here, then show them.
		Sequence sequence = new GetAccountDetailsSequence(this, this, accountReference);
		Sequence updateSequence = new UpdateAccountSequence(this, this, accountReference);
		sequence.setNext(updateSequence);
		Sequence refreshSequence = new AccountRefreshSequence(this, accountReference);
		updateSequence.setNext(refreshSequence);
		refreshSequence.setNext(new TransactionListUpdater(this, accountReference,
				(TextView) findViewById(R.id.balance), (TextView) findViewById(R.id.date), transactionList));
		sequence.execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(2);
	}
}
