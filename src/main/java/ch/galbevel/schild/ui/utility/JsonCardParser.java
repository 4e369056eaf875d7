package ch.galbevel.schild.ui.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCardParser {
   private CountedStringList cards;
   private JSONArray jsonArray;

   public final CountedStringList parse(final String json) {
      this.cards = new CountedStringList();
      try {
         this.jsonArray = new JSONArray(json);
         for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject jobject = this.jsonArray.getJSONObject(i);
            final String cString = jobject.toString();
            cards.add(cString);
         }
      } catch (final JSONException e) {
         e.printStackTrace();
      }

      return this.cards;
   }

}
