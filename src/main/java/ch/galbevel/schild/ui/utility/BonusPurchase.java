/*
 * Holds one purchase entry as the field map built by the XML parser; the constructor keeps the
 * caller's map, replacing the initial empty one.
 */
package ch.galbevel.schild.ui.utility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * POJO representing a purchase listed in a BonusVoucher
 */
public final class BonusPurchase implements Serializable {
	private HashMap data = new HashMap();

	public BonusPurchase(final HashMap bonusPurchase) {
		data = bonusPurchase;
	}
}
