/*
 * Keeps the ten endpoint strings in one array in a fixed order, so writeToParcel can write them as
 * a single string array and the Parcel constructor can read them back in the same order. Every
 * getter reads one slot of that array.
 */
package ch.galbevel.schild.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gateway endpoint: protocol, host, port (given as text), path, credentials and the two root
 * attributes (name and value, written verbatim) that every request message carries.
 */
public class MobileServerDetails implements Parcelable {
	public static final Parcelable.Creator CREATOR = new MobileServerDetailsCreator();

	/**
	 * Slots 0 to 9: protocol, address, port, path, username, password, protocol tag, protocol
	 * value, version tag, version value.
	 */
	private final String[] values;

	public MobileServerDetails(String protocol, String address, String port, String path,
			String username, String password, String protocolTag, String protocolValue,
			String versionTag, String versionValue) {
		values = new String[] { protocol, address, port, path, username, password,
				protocolTag, protocolValue, versionTag, versionValue };
	}

	/**
	 * The array is taken as read; with fewer than ten strings the later getters throw
	 * ArrayIndexOutOfBoundsException.
	 */
	MobileServerDetails(Parcel in) {
		values = in.createStringArray();
	}

	public String getProtocol() { return values[0]; }
	public String getAddress() { return values[1]; }
	/**
	 * Another name for getAddress.
	 */
	public String getHost() { return values[1]; }
	/**
	 * Parsed on each call: "8443" gives 8443, and text that is not an integer throws
	 * NumberFormatException.
	 */
	public int getPort() { return Integer.parseInt(values[2]); }
	public String getPath() { return values[3]; }
	public String getUsername() { return values[4]; }
	public String getPassword() { return values[5]; }
	public String getProtocolTag() { return values[6]; }
	public String getProtocolValue() { return values[7]; }
	public String getVersionTag() { return values[8]; }
	public String getVersionValue() { return values[9]; }
	/**
	 * These four read the same slots as the protocol and version getters.
	 */
	public String getFirstAttributeName() { return values[6]; }
	public String getFirstAttributeValue() { return values[7]; }
	public String getSecondAttributeName() { return values[8]; }
	public String getSecondAttributeValue() { return values[9]; }

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(values);
	}
}
