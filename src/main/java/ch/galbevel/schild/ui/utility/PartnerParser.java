/*
 * Reads a JSON string and extracts its partners, filials and version values as strings into a
 * PartnerList. The last parsed object stays in the json field.
 */
package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.configuration.ConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses partner JSON data
 */
public final class PartnerParser {
	private JSONObject json;

	public final PartnerList parsePartners(final String fs) {
		String partnersString = "";
		String filialsString = "";
		String version = "";

		try {
			json = new JSONObject(fs);
			partnersString = json.get("Partners").toString();
			filialsString = json.get("Filials").toString();
			version = json.get(ConfigKeys.versionKey).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new PartnerList(partnersString, filialsString, version);
	}
}
