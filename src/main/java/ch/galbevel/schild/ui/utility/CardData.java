/*
 * Serializable view over a map of card fields, where each getter reads one fixed key and casts the
 * value to String, giving null when that key is missing.
 */
package ch.galbevel.schild.ui.utility;

import java.io.Serializable;
import java.util.HashMap;

public final class CardData implements Serializable{
	
	private HashMap values = new HashMap();
	
	public CardData(HashMap values) {
		// Keeps the caller's map itself, so later changes to it show through the getters.
		this.values = values;
	}

	public String getAccountReference() {
		return (String) values.get("accountReference");
	}

	public String getPrefix() {
		return (String) values.get("prefix");
	}

	public String getNumber() {
		return (String) values.get("number");
	}

	public String getCvc() {
		return (String) values.get("cvc");
	}

	public String getExpirationDate() {
		return (String) values.get("expirationDate");
	}

	public String getCustomerId() {
		return (String) values.get("customerId");
	}
	
	public HashMap toMap() {
		// Returns the backing map itself, so edits made through it change this object.
		return values;
	}

	@Override
	public String toString() {
		// Prints the map's own string form of its keys and values.
		return ""+values;
	}
}
