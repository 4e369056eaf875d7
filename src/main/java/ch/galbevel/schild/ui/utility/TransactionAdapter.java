/*
 * Binds each Transaction of a card account to a row showing its date-time, its amount prefixed
 * with the account currency, and its kind's icon. Rows come from the list returned by
 * getTransactions, and getView indexes that list by position.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.galbevel.schild.R;

import java.util.List;

/**
 * Fills up a ListView with a list of transactions and
 * their respective icons (Transaction objects)
 *
 */
public final class TransactionAdapter extends ArrayAdapter {
	private Context context;
	/**
	 * Holds only the row currently being bound. getView overwrites it on every call, so it carries
	 * no state between rows.
	 */
	private View convertView;
	private List transactions;
	private CardAccount accountData;

	/**
	 * The ArrayAdapter is fed with a list of transactions taken from
	 * accountData.getTransactions()
	 */
	public TransactionAdapter(final Context context, final CardAccount account) {
		super(context, R.layout.transaction_list, account.getTransactions());
		transactions = account.getTransactions();
		accountData = account;
		this.context = context;
	}

	@Override
	public final View getView(final int position, final View cv, final ViewGroup parent) {
		convertView = cv;

		// A recycled row is reused as is, and only a missing one is inflated. Because every field
		// below is set each time, stale values from another transaction don't survive.
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(context);
			convertView = li.inflate(R.layout.mobile_transaction, null);
		}
		Transaction item = (Transaction) transactions.get(position);
		TextView transactionDate = (TextView) convertView.findViewById(R.id.transactionDate);
		TextView transactionAmount = (TextView) convertView.findViewById(R.id.transactionAmount);
		ImageView transactionImage = (ImageView) convertView.findViewById(R.id.transactionImage);
		// The text passes through DateHelper.toDisplayDateTime, so any change to
		// getFormattedDateTime's output shape must still suit that helper.
		transactionDate.setText(DateHelper.toDisplayDateTime(item.getFormattedDateTime()));
		transactionAmount.setText(accountData.getCurrency() + " "
				+ item.getAmount());
		transactionImage.setImageResource(item.getIconResource());
		return convertView;
	}
}
