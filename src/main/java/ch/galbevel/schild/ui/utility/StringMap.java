/*
 * Wraps a LinkedHashMap of string keys and values; put replaces an existing value, and get returns
 * null for an absent key.
 */
package ch.galbevel.schild.ui.utility;

import java.util.LinkedHashMap;

/**
 * Simple Map of Strings.
 */
public final class StringMap {
   private LinkedHashMap map;


   public StringMap() {
      this.map = new LinkedHashMap();
   }


   public final String get(final String key) {
      return (String) map.get(key);
   }


   public final void put(final String key, final String value) {
      this.map.put(key, value);
   }
}
