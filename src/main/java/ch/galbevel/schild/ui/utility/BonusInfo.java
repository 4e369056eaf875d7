/*
 * Wraps a map of bonus fields; each getter casts the value under its fixed key to String and
 * returns null when that key is absent.
 */
package ch.galbevel.schild.ui.utility;

public final class BonusInfo implements java.io.Serializable {
	private java.util.HashMap data = new java.util.HashMap();

	public BonusInfo(java.util.HashMap hashMap) {
		this.data = hashMap;
	}

	public final String getDescription() {
		return (String) this.data.get("description");
	}

	public final String getType() {
		return (String) this.data.get("type");
	}

	public final String getNumber() {
		return (String) this.data.get("number");
	}

	public final String toString() {
		return this.data + "";
	}
}
