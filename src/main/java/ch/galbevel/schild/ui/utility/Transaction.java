/*
 * Wraps one transaction's field map and derives from it a display date-time string and a drawable
 * for the transaction's kind. The static icon rule is shared with the instance getter, which feeds
 * it the stored type and return code.
 */
package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * POJO representing a single transaction
 */
public final class Transaction implements Serializable {
	private HashMap data = new HashMap();

	public Transaction(final HashMap trasactionItem) {
		data = trasactionItem;
	}

	/**
	 * Takes the type and the returnCode of the transaction and decides which
	 * icon should be displayed
	 */
	public static int getTransactionIcon(String type, String returnCode) {
		int iconResource;

		// "blocked card" takes priority over the type. For example, type "STORNO" with return code
		// "blocked card" gets icon_delete. The same type with any other return code gets storno,
		// and all remaining cases get debit.
		if ((type.contentEquals("STORNO") || type.contentEquals("CANCELLATION")) && !returnCode.contentEquals("blocked card")) {
			iconResource = R.drawable.storno;
		} else if (returnCode.contentEquals("blocked card")) {
			iconResource = R.drawable.icon_delete;
		} else {
			iconResource = R.drawable.debit;
		}
		return iconResource;
	}

	public final String getFormattedDateTime() {
		String transactionDate = "";
		String transactionTime = "";
		String currentDateTime = (String) data.get("dateTime");
		// Values shorter than 17 characters give a single space, because both parts stay empty
		// around the joining " ". A "dateTime" entry must exist for length to be read.
		if (currentDateTime.length() < 17) {
			transactionDate = "";
			transactionTime = "";
		} else {
			// Characters 0–9 are taken as the date and 11–15 as the time. This skips the separator
			// at index 10 and drops everything from index 16 on.
			transactionDate = currentDateTime.substring(0, 10);
			transactionTime = currentDateTime.substring(11, 16);
		}
		return transactionDate + " " + transactionTime;
	}

	public final String getAmount() {
		return (String) data.get("amount");
	}

	public final String getType() {
		return (String) data.get("type");
	}

	public final String getAuthorizationCode() {
		return (String) data.get("authorizationCode");
	}

	public final String getReturnCode() {
		return (String) data.get("returnCode");
	}

	public final String getPartnerName() {
		return (String) data.get("partnerName");
	}

	public final String getPartnerAddress() {
		return (String) data.get("partnerAddress");
	}

	public final String getResponseCode() {
		return (String) data.get("responseCode");
	}

	public final int getIconResource() {
		return getTransactionIcon(getType(), getReturnCode());
	}
}
