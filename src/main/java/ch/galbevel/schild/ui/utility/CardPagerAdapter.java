/*
 * Two-page pager for a single card: page 0 is an AuthorizationCodeFragment that gets the card
 * image, full number and date, and page 1 is a ShortCodeFragment that gets only the masked number.
 * These values are fixed when the adapter is built and are copied into the arguments Bundle of
 * every fragment it creates.
 */
package ch.galbevel.schild.ui.utility;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ch.galbevel.schild.ui.AuthorizationCodeFragment;
import ch.galbevel.schild.ui.ShortCodeFragment;

public final class CardPagerAdapter extends FragmentStatePagerAdapter {
	
	private Bitmap image;
	private String number;
	private String maskedNumber;
	private String date;
	
	public CardPagerAdapter(FragmentManager fm, Bitmap image, String number, String date, String maskedNumber) {
		super(fm);
		this.image = image;
		this.number = number;
		this.date = date;
		this.maskedNumber = maskedNumber;
	}
	
	@Override
    public int getCount() {
    	return 2;
    }

    @Override
    public Fragment getItem(int position) {
    	
    	Fragment frag;
    	
    	
    	// Every position other than 1 falls through to the authorization page; getCount of 2 keeps
    	// the pager to positions 0 and 1.
    	if(position == 1) {
    		frag = new ShortCodeFragment();
    		Bundle args = new Bundle();
    		args.putString("number", maskedNumber);
    		frag.setArguments(args);
    	}
    	else {
    		frag = new AuthorizationCodeFragment();
	    	Bundle args = new Bundle();
			// A Bitmap is Parcelable, which is what lets it travel in the arguments Bundle beside
			// the strings.
			args.putParcelable("image", image);
			args.putString("number", number);
			args.putString("date", date);
			frag.setArguments(args);
    	}
    	
	    
	    return frag;
    }
}
