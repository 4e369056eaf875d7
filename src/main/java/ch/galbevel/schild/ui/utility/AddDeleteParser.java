/*
 * Reads the "add" and "delete" fields of a JSON response text into a StringMap as strings.
 */
package ch.galbevel.schild.ui.utility;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddDeleteParser {

	private JSONObject json;

	public StringMap parse(String jsonResponse) {

		StringMap values = new StringMap();

		// Malformed JSON or a missing key only prints the exception, and the map comes back
		// holding whatever was put before the failure.
		try {
			json = new JSONObject(jsonResponse);
			values.put("add", json.get("add").toString());
			values.put("delete", json.get("delete").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return values;
	}

}
