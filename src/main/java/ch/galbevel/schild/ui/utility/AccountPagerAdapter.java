/*
 * Splits a list of cards into pages of three and backs a ViewPager with one
 * WalletAdaptableFragment per page, each given its slice as the serializable "accountList"
 * argument. Each fragment that getItem creates is kept in a map by position, so getFragment can
 * reach a live page, and destroyItem drops the entry again. The constructor copies the cards into
 * its own list, so adding or removing cards in the caller's list later does not change the paging.
 */
package ch.galbevel.schild.ui.utility;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.WalletAdaptableFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountPagerAdapter extends FragmentStatePagerAdapter {
	
	private List cards = new ArrayList();
	private Map fragments = new HashMap();
	
	public AccountPagerAdapter(FragmentManager fm, List cards) {
		super(fm);
		this.cards.addAll(cards);
	}
	
	/**
	 * Returns null when no fragment is held for pos, for example before getItem has built that
	 * page or after destroyItem removed it.
	 */
	public WalletAdaptableFragment getFragment(int pos) {
		return (WalletAdaptableFragment) fragments.get(pos);
	}
	
	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		super.destroyItem(view, position, object);
		// Removing here keeps the map in step with the pages the pager still holds, so getFragment
		// does not return a page that has been destroyed.
		fragments.remove(position);
	}
	
	@Override
    public int getCount() {
	   // three accounts per page, at least one page
	   int count = cards.size();
	   // This is the ceiling of count/3 with a floor of one: 7 cards give 2 + 1 = 3 pages, 6 give
	   // 2, and 0 give 1, so an empty list still shows one empty page.
	   return (count/3) + (count%3!= 0 ? 1 : 0) != 0 ? (count/3) + (count%3!= 0 ? 1 : 0) : 1;
    }

    @Override
    public Fragment getItem(int pos) {
    	WalletAdaptableFragment frag = new WalletAdaptableFragment();
    	Bundle args = new Bundle();
    	ArrayList accountList = new ArrayList();
    	int size = cards.size();
    	
    	GenericActivity.onDataCleared();
    	String msg = "size accountList size: " + size;
    	GenericActivity.onDataCleared();
    	msg ="size accountList page: " + pos;
    	GenericActivity.onDataCleared();
    	int count = ((size/3) + (size%3 != 0 ? 1 : 0))-1;
    	msg = "size accountList (((cards/3) + (cards%3!= 0 ? 1 : 0)))-1: " + count;
    	GenericActivity.onDataCleared();
    	
    	// The last page takes only the remainder when the size is not a multiple of three: with 7
    	// cards, pos 2 takes subList(6, 7), which is one card.
    	if(pos == ((size/3) + (size%3 != 0 ? 1 : 0))-1 && size%3 != 0) {
    		
    		accountList.clear();
    		msg = "size accountList endindex: " + (pos*3+size%3);
        	GenericActivity.onDataCleared();
    		accountList.addAll(cards.subList(pos*3, pos*3+size%3));
    	}
    	else {
    		// This is true whenever there is at least one card, and a full page takes three cards:
    		// with 7 cards, pos 1 takes subList(3, 6). With no cards neither branch adds anything,
    		// so the single page gets an empty list.
    		if((size/3) + (size%3 == 0 ? 0 : 1) != 0) {
    	    	
    			accountList.clear();
    			accountList.addAll(cards.subList(pos*3, pos*3+3));
    			msg = "size accountList prima pagina: " + accountList.size();
    	    	
    			GenericActivity.onDataCleared();
    		}
    	}
    	args.putSerializable("accountList", accountList);
    	frag.setArguments(args);
    	// Recording the page here is what lets getFragment return it later.
    	fragments.put(pos, frag);
    	
    	return frag;
    }
}
