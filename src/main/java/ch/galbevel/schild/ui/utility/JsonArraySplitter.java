/*
 * Splits a JSON array string into the string form of each element object, collected in a new
 * CountedStringList on every call.
 */
package ch.galbevel.schild.ui.utility;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArraySplitter {
   private CountedStringList items;
   private JSONArray jsonArray;

   public final CountedStringList parse(final String json) {
      this.items = new CountedStringList();
      try {
         this.jsonArray = new JSONArray(json);
         for (int i = 0; i < jsonArray.length(); i++) {
            items.add(this.jsonArray.getJSONObject(i).toString());
         }
      } catch (final JSONException e) {
         // On a parse error or a non-object element, whatever was gathered before it is returned,
         // possibly nothing.
         e.printStackTrace();
      }

      return this.items;
   }

}
