/*
 * Turns the partner data into two lists of parsed items, one for additions and one for deletions.
 * The partner string is split into a header map, whose "add" and "delete" values are each split
 * into string entries. Every entry then goes through BranchParser. The constructor only wires the
 * helpers, so populateLists must run before addedItems or deletedItems hold anything.
 */
package ch.galbevel.schild.ui.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the "add" and "delete" entries of the partner data into
 * lists of parsed items
 *
 */
public final class DataLoader {
	public PartnerList partners;
	public AddDeleteParser settings;
	public JsonArraySplitter arraySplitter;
	public List items;
	public List addedItems;
	public List deletedItems;
	public BranchParser itemParser;

	public DataLoader(final List partnerList, final PartnerList currentPartner) {
		settings = new AddDeleteParser();
		arraySplitter = new JsonArraySplitter();
		addedItems = new ArrayList();
		deletedItems = new ArrayList();
		itemParser = new BranchParser();
		items = partnerList;
		partners = currentPartner;
	}

	/**
	 * Each call appends to addedItems and deletedItems without clearing them, so a second call
	 * adds the same items again.
	 */
	public final void populateLists() {
		StringMap tempHeader = settings.parse(partners.getPartners());
		CountedStringList added = arraySplitter.parse(tempHeader.get("add"));
		CountedStringList deleted = arraySplitter.parse(tempHeader.get("delete"));
		// getCount bounds both loops, so an empty "add" or "delete" entry simply leaves that list
		// unchanged.
		for (int i = 0; i < added.getCount(); i++) {
			addedItems.add(itemParser.parse(added.get(i)));
		}
		for (int i = 0; i < deleted.getCount(); i++) {
			deletedItems.add(itemParser.parse(deleted.get(i)));
		}
	}
}
