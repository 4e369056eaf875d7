/*
 * Runs the Pay tab as a pager of account pages built from getVisibleAccounts, with a page
 * indicator and one listener for the three command buttons. showAccounts rebuilds adapter and
 * indicator, both at creation and whenever a new intent brings this screen back. Back is handed to
 * the fragment of the visible page. A RESULT_OK for request 96 or 100 starts a chain of request
 * sequences that ends by opening this screen again with the close extra.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.CheckFieldSequence;
import ch.galbevel.schild.action.CreditActivationByAddressSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.action.SetUpAdditionalCreditSequence;
import ch.galbevel.schild.ui.utility.AccountPagerAdapter;
import ch.galbevel.schild.ui.utility.CirclePageIndicator;

import com.actionbarsherlock.view.Menu;

/**
 * The Pay tab: the visible accounts, three cards per page, with a command bar below.
 */
public class WalletAdaptableFragmentActivity extends GenericActivity {
	
	/**
	 * Set in onCreate before showAccounts, which needs it.
	 */
	ViewPager pager;
	
	/**
	 * Replaced by each showAccounts; onBackPressed always asks the current one for the visible
	 * page's fragment.
	 */
	AccountPagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wallet_layout);
		bonusTabSelected = false;
		
		pager = (ViewPager) findViewById(R.id.pager);
		showAccounts();
		
		View.OnClickListener commandClickListener = new WalletCommandClickListener(this);
		findViewById(R.id.manageAccounts).setOnClickListener(commandClickListener);
		findViewById(R.id.activateDebit).setOnClickListener(commandClickListener);
		findViewById(R.id.giftCardInfo).setOnClickListener(commandClickListener);
	}
	
	//
	// builds the pages from the stored accounts
	//
	void showAccounts() {
		// A new adapter is made on each call instead of updating the old one, so the pages always
		// match the stored accounts of that moment; the indicator is bound again so its dots count
		// the new pages.
		pagerAdapter = new AccountPagerAdapter(getSupportFragmentManager(), getVisibleAccounts());
		pager.setAdapter(pagerAdapter);
		((CirclePageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(2);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Reopened after the accounts changed (close extra, account management, Pay tab).
		showAccounts();
	}
	
	@Override
	public void onBackPressed() {
		// Back steps back through the card slides of the current page; with no slide open it
		// brings up the home screen.
		pagerAdapter.getFragment(pager.getCurrentItem()).advanceStatus();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// GenericActivity.onOptionsItemSelected handles item 0 (refresh) and item 1 (user info).
		menu.add(0, 0, 0, R.string.refresh);
		// Group 0, ids 0 and 1, with refresh ordered first.
		menu.add(0, 1, 1, R.string.userInfo);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so GenericActivity sees every result as well.
		super.onActivityResult(requestCode, resultCode, data);
		
		// Rights accepted: 96 from SetUpCreditFragment, 100 from SottobancoFragment. Both run the
		// credit check, refresh the accounts and reopen the wallet, as WalletAdaptableFragment
		// does for 94.
		if (resultCode == RESULT_OK && (requestCode == 96 || requestCode == 100)) {
			// Only the first step differs between the two request codes; the rest of the chain is
			// the same. Any other code, or a result other than RESULT_OK, does nothing here beyond
			// super.
			Sequence creditSequence;
			if (requestCode == 96) {
				creditSequence = new SetUpAdditionalCreditSequence(this, this);
			} else {
				creditSequence = new CreditActivationByAddressSequence(this, this);
			}
			// Compares the field creditRefusalReason with "None" before identity data is fetched.
			Sequence checkFieldSequence = new CheckFieldSequence(this, this, "creditRefusalReason", "None");
			// Every link is set before execute is called on the head, so no step is left without
			// its follower when it finishes.
			creditSequence.setNext(checkFieldSequence);
			Sequence identityInformationSequence = new IdentityInformationSequence(this, this);
			checkFieldSequence.setNext(identityInformationSequence);
			Sequence saveCustomerSequence = new SaveCustomerAndAccountsSequence(this, this);
			identityInformationSequence.setNext(saveCustomerSequence);
			
			Intent closeIntent = new Intent(this, WalletAdaptableFragmentActivity.class);
			closeIntent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
			OpenActivitySequence openActivitySequence = new OpenActivitySequence(this, this, closeIntent);
			// The info dialog's follow-up is openActivitySequence, so the wallet reopens only
			// after the message; both request codes show the same creditActivationByAddressOk
			// text.
			saveCustomerSequence.setNext(new OpenDialogSequence(this, this, getString(R.string.info),
					getString(R.string.creditActivationByAddressOk), false, openActivitySequence, false));
			
			creditSequence.execute();
		}
	}
}
