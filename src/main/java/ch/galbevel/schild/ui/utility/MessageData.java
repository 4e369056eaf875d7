/*
 * Wraps a received message's field map and reads its text, picture and sender number by fixed
 * keys. Missing keys give null.
 */
package ch.galbevel.schild.ui.utility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * POJO representing a received message
 *
 */
public final class MessageData implements Serializable {
	private HashMap data = new HashMap();

	public MessageData(final HashMap messageItem) {
		data = messageItem;
	}

	public final String getMessageText() {
		return (String) data.get("messageText");
	}

	public final String getMessagePicture() {
		return (String) data.get("messagePicture");
	}

	public final String getSenderMobileNumber() {
		return (String) data.get("senderMobileNumber");
	}

	@Override
	public final String toString() {
		// Concatenating with "" turns a null map into the text "null" instead of throwing.
		return data + "";
	}
}
