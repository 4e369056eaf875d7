/*
 * Serializable wrapper that reads bonus-card fields from a map by fixed string keys; the has-
 * methods test only whether a key is present, so a key mapped to null still counts.
 */
package ch.galbevel.schild.ui.utility;

import java.io.Serializable;
import java.util.HashMap;

public final class BonusData implements Serializable {
	
	private HashMap values = new HashMap();
	
	public BonusData(HashMap values) {
		// Keeps the given map itself rather than a copy, replacing the empty map from the
		// initializer.
		this.values = values;
	}

	public boolean hasBonusAccountReference() {
		return values.containsKey("bonusAccountReference");
	}

	public String getBonusCardLayout() {
		// Returns null when the key is absent, and fails with ClassCastException if the stored
		// value is not a String.
		return (String) values.get("bonusCardLayout");
	}

	public String getBonusCardNumber() {
		return (String) values.get("bonusCardNumber");
	}
	
	public boolean hasBonusCardNumber() {
		return values.containsKey("bonusCardNumber");
	}
	
	public boolean hasBonusCardLayout() {
		return values.containsKey("bonusCardLayout");
	}
}
