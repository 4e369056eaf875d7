/*
 * Converts a Serializable object to a string of letters through Java serialization and turns such
 * a string back into an object. Each byte becomes two characters from 'a' to 'p' rather than
 * standard hex digits. A string can only be read back by deserialize if it came from serialize.
 */
package ch.galbevel.schild.ui.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class helps to cast serialized object to String hex format and back
 */
public final class HexSerializer {
	public static Object deserialize(String hex) {
		ByteArrayInputStream bis;
		ObjectInput in;
		Object o = null;

		// Null or empty input skips decoding and returns null.
		if (hex != null && hex.length() != 0) {
			try {
				bis = new ByteArrayInputStream(fromHex(hex));
				in = new ObjectInputStream(bis);
				o = in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return o;
	}

	public static String serialize(Serializable o) {
		String returnedString = "";
		// These marker strings are returned in place of an encoding, so they are not valid input
		// for deserialize.
		if (o == null) {
			returnedString = "Null Object";
		} else {
			try {
				ByteArrayOutputStream bos;
				ObjectOutputStream out;
				bos = new ByteArrayOutputStream();
				out = new ObjectOutputStream(bos);
				out.writeObject(o);
				out.close();
				returnedString = toHex(bos.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
				returnedString = "Errore";
			}
		}
		return returnedString;
	}

	private static String toHex(final byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// The high nibble comes first, offset from 'a'. For example, byte 0x3C gives 'a'+3 =
			// 'd', then 'a'+12 = 'm', so the output is "dm".
			buf.append((char) ('a' + ((data[i] >> 4) & 0xF)));
			buf.append((char) ('a' + (data[i] & 0xF)));
		}
		return buf.toString();
	}

	private static byte[] fromHex(final String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {
			char a = hex.charAt(i);
			// The high nibble is shifted back and the low nibble added. For "dm", (3<<4) + 12 = 60
			// = 0x3C. The byte cast keeps values above 0x7F correct through two's-complement wrap.
			data[i / 2] = (byte) ((a - 'a') << 4);
			char b = hex.charAt(i + 1);
			data[i / 2] += (byte) (b - 'a');
		}
		return data;
	}
}
