/*
 * Bundles a voucher's field map with its summary lines and purchases; getters read String values
 * from the map under fixed keys, and the lists are kept as given.
 */
package ch.galbevel.schild.ui.utility;

import java.util.ArrayList;
import java.util.List;

public final class BonusVoucher implements java.io.Serializable {
	private java.util.HashMap voucher = new java.util.HashMap();
	private List bonusSummaryLines = new ArrayList();
	private List purchases = new ArrayList();

	public BonusVoucher(java.util.HashMap hashMap, List list, List purchaseList) {
		this.voucher = hashMap;
		this.bonusSummaryLines = list;
		this.purchases = purchaseList;
	}

	public final String getVoucherNumber() {
		return (String) this.voucher.get("voucherNumber");
	}

	public final String getAmount() {
		return (String) this.voucher.get("amount");
	}

	public final String getCurrency() {
		return (String) this.voucher.get("currency");
	}

	public final String getExpirationDate() {
		return (String) this.voucher.get("expirationDate");
	}

	public final String getBonusSummaryPeriod() {
		return (String) this.voucher.get("bonusSummaryPeriod");
	}

	public final List getBonusSummaryLines() {
		return this.bonusSummaryLines;
	}

	public final boolean isActive() {
		// Requires a String under state; the comparison is case-sensitive, so only exactly Active
		// yields true.
		return ((String) this.voucher.get("state")).equals("Active");
	}

	/**
	 * Debug text: the voucher map, summary lines and purchases, each labelled and separated by
	 * blank lines.
	 */
	public final String toString() {
		return "bonusVoucher: " + this.voucher + "\n\nbonusSummaryLine: " + this.bonusSummaryLines
				+ "\n\npurchase:" + this.purchases;
	}
}
