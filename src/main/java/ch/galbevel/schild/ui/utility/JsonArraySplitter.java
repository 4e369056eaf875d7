package ch.galbevel.schild.ui.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonArraySplitter {
   private CountedStringList items;
   private JSONArray jsonArray;

   public final CountedStringList parse(final String json) {
      this.items = new CountedStringList();
      try {
         this.jsonArray = new JSONArray(json);
         for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject jobject = this.jsonArray.getJSONObject(i);
            final String cString = jobject.toString();
            items.add(cString);
         }
      } catch (final JSONException e) {
         e.printStackTrace();
      }

      return this.items;
   }

}
