/*
 * Append-only list of strings with a separate counter; add is the only method that changes either
 * one, so count always equals the number of items.
 */
package ch.galbevel.schild.ui.utility;

import java.util.ArrayList;

public final class CountedStringList {
	private ArrayList items = new ArrayList();
	
	private int count = 0;
	
	public int getCount() {
	    return count;
    }
	
	public String get(int i) {
		// Throws IndexOutOfBoundsException when i is outside 0 to count-1.
		return (String) items.get(i);
	}
	
	public void add(String item) {
		items.add(item);
		count++;
	}
}
