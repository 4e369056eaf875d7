/*
 * Turns one JSON object string into a Branch. It reads ID, ID_Partner, Name, Address, Hours,
 * Latitude, Longitude, and the version field named by ConfigKeys.versionKey.
 */
package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.configuration.ConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public final class BranchParser {
    /**
     * Overwritten on every parse call.
     */
    private JSONObject jsonObject;

    public final Branch parse(String content) {
        int id = 0;
        int idPartner = 0;
        String name = "";
        String address = "";
        String hours = "";
        double latitude = 0.0d;
        double longitude = 0.0d;
        int version = 0;
        // Fields are read in order. If the text is not JSON, or a key is missing or has the wrong
        // type, reading stops at that point. The Branch is then built from the values read so far,
        // with 0 or "" for the rest.
        try {
            this.jsonObject = new JSONObject(content);
            id = this.jsonObject.getInt("ID");
            idPartner = this.jsonObject.getInt("ID_Partner");
            name = this.jsonObject.getString("Name");
            address = this.jsonObject.getString("Address");
            hours = this.jsonObject.getString("Hours");
            latitude = this.jsonObject.getDouble("Latitude");
            longitude = this.jsonObject.getDouble("Longitude");
            version = this.jsonObject.getInt(ConfigKeys.versionKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Branch(id, idPartner, name, address, hours, latitude, longitude, version);
    }
}
