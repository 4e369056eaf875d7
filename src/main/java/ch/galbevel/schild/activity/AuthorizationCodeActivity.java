package ch.galbevel.schild.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.crypto.AuthorizationBarcode;
import ch.galbevel.schild.ui.utility.CardData;
import ch.galbevel.schild.ui.utility.CardPagerAdapter;
import ch.galbevel.schild.ui.utility.HexSerializer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Payment code of one account: the code with its barcode on the first page, the short code on
 * the second.
 */
public class AuthorizationCodeActivity extends GenericActivity {
	
	CardData cardData;
	String cardInfo;
	
	String encryptedMessage;
	/**
	 * Width and height of the drawn code.
	 */
	int codeWidth;
	int codeHeight;
	AuthorizationBarcode client;
	Bitmap barcode;
	
	final Handler handler = new PagerSetupHandler(this);
	
	CardPagerAdapter pagerAdapter;
	ViewPager pager;
	Sequence updateSequence;
	Sequence shortCodeSequence;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.authorization_code_activity_layout);
		
		// The first stored code of the account is the one shown. It is used up: taken out of the
		// stored list, so the next opening shows the next code.
		cardData = (CardData) getAuthorizationCodesFor(getIntent().getStringExtra("account_reference")).get(0);
		ArrayList codes = (ArrayList) getAuthorizationCodes();
		for (Iterator iterator = codes.iterator(); iterator.hasNext();) {
			if (((CardData) iterator.next()).toMap().equals(cardData.toMap())) {
				iterator.remove();
				break;
			}
		}
		getSharedPreferences("save", Context.MODE_PRIVATE).edit().putString("authorizationCodesList", HexSerializer.serialize(codes)).commit();
		cardInfo = cardData.getExpirationDate();
		codeWidth = getResources().getDisplayMetrics().widthPixels * 9 / 10;
		codeHeight = codeWidth / 3;
		
		findViewById(R.id.switchCode).setOnClickListener(new PagerToggleClickListener(this));
		findViewById(R.id.cvcInfo).setOnClickListener(new CvcInfoClickListener(this));
		
		// The thread computes the code and posts to handler, which builds the pager.
		new AuthorizationThread(this).start();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(2);
	}
}
