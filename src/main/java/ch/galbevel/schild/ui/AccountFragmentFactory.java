/*
 * Chooses which card fragment to show for one account by testing the account's state flags
 * together with the customer data read in the constructor. Branches are tried in a fixed order and
 * the first match wins, so an account that is both an active credit and a pending debit gets
 * ActiveCreditFragment. When nothing matches, EmptyCardFragment is returned. Four branches pass
 * arguments under the key account_reference, and SetUpCreditFragment gets the whole account object
 * there rather than the reference string.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.CustomerData;

public final class AccountFragmentFactory {

	private CardAccount account;
	private CustomerData customer;

	public AccountFragmentFactory(CardAccount account) {
		this.account = account;
		// Customer data is read once here and kept, so createFragment works on this instance
		// rather than reading it again.
		this.customer = GenericActivity.getPreferencesSnapshot();
	}

	public Fragment createFragment() {

		GenericActivity.onDataCleared();

		Fragment theFragment = null;
		if (this.account.isActiveCredit()) {
			GenericActivity.onDataCleared();
			theFragment = new ActiveCreditFragment();
			Bundle args = new Bundle();
			args.putString("account_reference", this.account.getAccountReference());
			// The name is passed already joined with one space; string concatenation turns a null
			// part into the text null.
			String firstLastName = this.customer.getFirstName() + " " + this.customer.getLastName();
			args.putString("firstLastName", firstLastName);
			theFragment.setArguments(args);
		} else if (this.account.isDebitPending()) {
			GenericActivity.onDataCleared();
			theFragment = new ActiveDebitFragment();
			Bundle args = new Bundle();
			args.putString("account_reference", this.account.getAccountReference());
			theFragment.setArguments(args);
		} else if (this.account.isDebitPersonalized()) {
			theFragment = new DebitCardFragment();
			Bundle args = new Bundle();
			args.putString("account_reference", this.account.getAccountReference());
			theFragment.setArguments(args);
		} else if (this.account.isValidationPending() && this.customer.hasRequiredFields()
				&& this.customer.isAddressVcbSent()) {
			GenericActivity.onDataCleared();
			// The three branches from here on also depend on the customer's required fields and
			// address flags, not only on the account state.
			theFragment = new PendingValidationFragment();
		} else if (this.account.isInactive() && !this.customer.hasRequiredFields()
				&& (!this.customer.isAddressValidated() || this.customer.isAddressVcbSent())) {
			GenericActivity.onDataCleared();
			theFragment = new CardToActivateFragment();
		} else if (this.account.isUnavailable() && this.customer.hasRequiredFields()
				&& (this.customer.isAddressVcbSent() || !this.customer.isAddressValidated())) {
			GenericActivity.onDataCleared();
			theFragment = new SottobancoFragment();
		} else if (this.account.isPendingOrBlocked() && this.customer.hasRequiredFields()
				&& this.customer.isAddressValidated()) {
			GenericActivity.onDataCleared();
			theFragment = new SetUpCreditFragment();
			Bundle args = new Bundle();
			// Unlike the other branches, this one stores the whole CardAccount, so the type must
			// be Serializable; the key name is reused for it.
			args.putSerializable("account_reference", this.account);
			theFragment.setArguments(args);
		} else {
			// Fallback when none of the branches above matched; it gets no arguments.
			theFragment = new EmptyCardFragment();
		}

		return theFragment;
	}
}
