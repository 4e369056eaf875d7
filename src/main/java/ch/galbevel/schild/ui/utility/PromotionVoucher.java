/*
 * Wraps a promotional voucher's field map and exposes its number, expiry, title and active flag by
 * fixed keys.
 */
package ch.galbevel.schild.ui.utility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * POJO representing a generic promotional voucher
 */
public final class PromotionVoucher implements Serializable {
	private HashMap data = new HashMap();

	public PromotionVoucher(final HashMap voucherItem) {
		data = voucherItem;
	}

	public final String getVoucherNumber() {
		return (String) data.get("voucherNumber");
	}

	public final String getExpirationDate() {
		return (String) data.get("expirationDate");
	}

	public final String getTitle() {
		return (String) data.get("title");
	}

	public final boolean isActive() {
		// The comparison is case-sensitive and needs a "state" entry. A value such as "active" or
		// "Inactive" reports false.
		return ((String) data.get("state")).equals("Active");
	}

	@Override
	public final String toString() {
		return "promotionVoucher: " + data;
	}
}
