/*
 * Lays out up to three wallet cards scaled to the screen and loads each account's card image on a
 * background thread. A tap on a card starts its slide animation through the First, Second or Third
 * card listener, which also leaves a stack animation here. A status value drives advanceStatus:
 * each call runs the stored card sequence or stack animation, removes the related stored
 * preferences and steps the status down, and otherwise opens the home screen. onActivityResult
 * builds and starts the credit activation chains, or fills in a scanned card number, or shows a
 * scan error.
 */
package ch.galbevel.schild.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.action.CheckFieldSequence;
import ch.galbevel.schild.action.CreditActivationByAddressSequence;
import ch.galbevel.schild.action.CreditActivationByNumberSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.CardImageThread;

import java.util.ArrayList;
import java.util.List;

public final class WalletAdaptableFragment extends Fragment {

	private View rootView;
	/**
	 * Accounts from the accountList argument; only the first three are shown.
	 */
	private List accountList;
        
        /**
         * Slide distances used by the card click listeners. All three equal half the card height
         * plus 10 px.
         */
        int firstCardOffset, secondCardOffset, thirdCardOffset;
        LinearLayout firstCard, secondCard, thirdCard, firstCardContainer, secondCardContainer, thirdCardContainer;
        /**
         * Views that move together when a card is chosen. For the first card these are its holder
         * and everything below it; for the third card, only its holder.
         */
        List firstStack, secondStack, thirdStack;
        /**
         * Set by the card click listeners on each tap and run by advanceStatus in status 1. It is
         * null until a card has been tapped.
         */
        public ActionListener stackAnimation;        
        private View.OnClickListener firstCardClickListener; 
        private View.OnClickListener secondCardClickListener;
        private View.OnClickListener thirdCardClickListener;
        private View firstCardHolder;
        private View secondCardHolder;
        private View thirdCardHolder;
        private int firstCardTop, secondCardTop, thirdCardTop;
        /**
         * Drives advanceStatus. It is 0 at start, so a call before setCurrentStatus goes to the
         * default branch and opens the home screen.
         */
        public int currentStatus = 0;
        /**
         * Must be set through setCardSequence before advanceStatus runs in status 3 or 4, where it
         * is invoked.
         */
        public ActionListener cardSequence;

        /**
         * Request codes handled by onActivityResult. The 91 used by the card flip listeners is not
         * handled here.
         */
        private static final int REQUEST_CODE_UIL_CREDIT_BY_ADDRESS = 94;
        private static final int REQUEST_CODE_UIL_CREDIT_BY_NUMBER = 93;
        private static final int REQUEST_CODE_SMS_ACTIVITY = 92;
        private static final int REQUEST_CODE_ZXING_SCAN = 95;	

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            GenericActivity.onDataCleared();

            rootView = inflater.inflate(R.layout.wallet_adaptable_layout, container, false);
	    accountList = (ArrayList) getArguments().getSerializable("accountList");

    	    // With an empty list no card views are looked up or sized, so the card and listener
    	    // fields stay null.
    	    if (accountList.size() > 0) {

               firstCard = (LinearLayout) rootView.findViewById(R.id.firstCard);
               firstCardContainer = (LinearLayout) rootView.findViewById(R.id.firstCardContainer);
               firstCardHolder = rootView.findViewById(R.id.firstCardHolder);
               
               secondCard = (LinearLayout) rootView.findViewById(R.id.secondCard);
               secondCardContainer = (LinearLayout) rootView.findViewById(R.id.secondCardContainer);
               secondCardHolder = rootView.findViewById(R.id.secondCardHolder);
               
               thirdCard = (LinearLayout) rootView.findViewById(R.id.thirdCard);
               thirdCardContainer = (LinearLayout) rootView.findViewById(R.id.thirdCardContainer);
               thirdCardHolder = rootView.findViewById(R.id.thirdCardHolder);
               
               /** Defining Card Stacks to perform different slide animations */
               firstStack = new ArrayList();
               firstStack.add(firstCardHolder);
               firstStack.add(secondCardContainer);
               firstStack.add(secondCardHolder);
               firstStack.add(thirdCardContainer);
               firstStack.add(thirdCardHolder);
               secondStack = new ArrayList();
               secondStack.add(secondCardHolder);
               secondStack.add(thirdCardContainer);
               secondStack.add(thirdCardHolder);
               thirdStack = new ArrayList();
               thirdStack.add(thirdCardHolder);
               
               /** Getting screen dimension in order to resize and place cards */
               DisplayMetrics metrics = new DisplayMetrics();      
               android.view.Display display = getActivity().getWindowManager().getDefaultDisplay();                          
               display.getMetrics(metrics);

               int screenWidth = metrics.widthPixels;
               int screenHeight = metrics.heightPixels;
		
               // Side margins are fixed fractions of the width, 54/640 and 53/640. On a 640 px
               // wide screen the card is 640-54-53 = 533 px wide.
               int cardLeft = (screenWidth * 54 / 640);
               int cardRight = (screenWidth * 53 / 640);
               int cardWidth = screenWidth - cardLeft - cardRight;
               // Height keeps a 535:346 aspect ratio. For example, 533*346/535 = 344 px with
               // integer division, which gives offsets of 344/2+10 = 182 px.
               int cardHeight = cardWidth * 346 / 535;
               firstCardOffset = (cardHeight / 2) + 10;
               secondCardOffset = firstCardOffset;
               thirdCardOffset = secondCardOffset;
                                    
               int workingScreenHeight = screenHeight;
               // Converts 48 dp of tabs, an 8 dp strip and a 48 dp command bar to pixels at a
               // dpi/160 scale. At 320 dpi that is 96+16+96 = 208 px, which is subtracted from the
               // screen height.
               int tabHeight = (48 * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
               int playTabHeight = (8 * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
               int commandBarHeight = (48 * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
               
               workingScreenHeight = screenHeight - tabHeight - playTabHeight - commandBarHeight;
               // Card tops are fractions of the remaining height out of 734: 62, then +166, then
               // +172. A height of 928 px gives tops of 78, 287 and 504 with integer division.
               int vOffset = workingScreenHeight * 62 / 734;
		
               firstCardTop = vOffset;
               vOffset = vOffset + (workingScreenHeight * 166 / 734);
		
               secondCardTop = vOffset;
               vOffset = vOffset + (workingScreenHeight * 172 / 734);
		
               thirdCardTop = vOffset;
		
               /** Resizing and placing views to display cards */
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
               // Only the left, top and right margins are set; each card gets its cumulative top
               // as its top margin.
               params.setMargins(cardLeft, firstCardTop, cardRight, 0);     
               firstCard.setLayoutParams(params);
               firstCard.requestLayout();
               
               LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(cardWidth, cardHeight);
               params2.setMargins(cardLeft, secondCardTop, cardRight, 0);     
               secondCard.setLayoutParams(params2);
               secondCard.requestLayout();

               LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(cardWidth, cardHeight);
               params3.setMargins(cardLeft, thirdCardTop, cardRight, 0);     
               thirdCard.setLayoutParams(params3);
               thirdCard.requestLayout();
		
               /** Loading each account's card image and wiring its click listener */
               CardImageThread imgTh;
               BackgroundImageHandler handler;
               // Indexes past 2 match no case, so accounts beyond the third are ignored. With
               // fewer than three accounts, the remaining cards get no image thread and no
               // listener.
               for (int i=0; i < accountList.size(); i++) {
                  switch (i) {
	             case 0:
                        CardAccount firstAccountData = (CardAccount) accountList.get(0);
                        // The handler is built for this card view, and the thread is given the
                        // account's card layout value.
                        handler = new BackgroundImageHandler(getActivity(), firstCard);
                        imgTh = new CardImageThread(getActivity(), handler, firstAccountData.getCardLayout());
                        imgTh.start();   
                        // The listener is kept in a field so attachCardClickListeners can restore
                        // it after detachCardClickListeners.
                        firstCardClickListener = new FirstCardClickListener(this, firstAccountData);
                        firstCard.setOnClickListener(firstCardClickListener);
                    break;
                    case 1:
                        CardAccount secondAccountData = (CardAccount) accountList.get(1);
                        handler = new BackgroundImageHandler(getActivity(), secondCard);
                        imgTh = new CardImageThread(getActivity(), handler, secondAccountData.getCardLayout());
                        imgTh.start();
                        secondCardClickListener = new SecondCardClickListener(this, secondAccountData);
                        secondCard.setOnClickListener(secondCardClickListener);
                    break;
                    case 2:
                        CardAccount thirdAccountData = (CardAccount) accountList.get(2);
                        handler = new BackgroundImageHandler(getActivity(), thirdCard);
                        imgTh = new CardImageThread(getActivity(), handler, thirdAccountData.getCardLayout());
                        imgTh.start();       
                        thirdCardClickListener = new ThirdCardClickListener(this, thirdAccountData);
                        thirdCard.setOnClickListener(thirdCardClickListener);
                    break;
		}		
             }
  	  }

	  return rootView;
        }

	public final void setCurrentStatus(int status) {
		currentStatus = status;
	}
	
	public final void setCardSequence(ActionListener sequence) {
		cardSequence = sequence;
	}
	
	/**
	 * Restores the listeners saved in onCreateView; a card without an account gets null, meaning
	 * no listener. It needs a non-empty account list, since the card fields are set only then.
	 */
	public final void attachCardClickListeners() {
            firstCard.setOnClickListener(firstCardClickListener);
            secondCard.setOnClickListener(secondCardClickListener);
            thirdCard.setOnClickListener(thirdCardClickListener);
        }

        /**
         * Called by each card click listener before its slide starts, so no card responds to taps
         * while one is moving.
         */
        public final void detachCardClickListeners() {
            firstCard.setOnClickListener(null);
            secondCard.setOnClickListener(null);
            thirdCard.setOnClickListener(null);
	}

        /**
         * Each call moves one step along 4 → 3 → 1 → -1. Statuses 3 and 4 run cardSequence and
         * status 1 runs stackAnimation, and each removes its stored preference keys before the
         * status changes.
         */
        public final void advanceStatus() {
            GenericActivity.onDataCleared();

            switch (currentStatus) {
                case 3:
                    cardSequence.onAction();

                    GenericActivity.removePreference("gender");
                    GenericActivity.removePreference("firstName");
                    GenericActivity.removePreference("lastName");
                    GenericActivity.removePreference("email");

                    setCurrentStatus(1);	
                    break;
                // Address and birthdate keys are removed, then status 3, so the next call clears
                // the identity keys.
                case 4:
                    cardSequence.onAction();

                    GenericActivity.removePreference("street");
                    GenericActivity.removePreference("zip");
                    GenericActivity.removePreference("city");
                    GenericActivity.removePreference("country");
                    GenericActivity.removePreference("birthdate");

                    setCurrentStatus(3);
                    break;
                case 1:
                    // stackAnimation must already have been set by a card tap here, or this call
                    // throws.
                    stackAnimation.onAction();

                    GenericActivity.removePreference("cardNumber");
                    GenericActivity.removePreference("cvc");

                    // Status -1 makes later calls no-ops until the status is set again.
                    setCurrentStatus(-1);
                    break;
                case -1:
                    break;                	
                // Any other value, including the initial 0, starts the home screen in a new task.
                default:
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory( Intent.CATEGORY_HOME );
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    break;
            }
        }

	@Override
        public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
		
            GenericActivity.onDataCleared();
		
            // Results for other request codes, and non-OK results for 93 and 94, do nothing beyond
            // the clearing above.
            if (requestCode == REQUEST_CODE_SMS_ACTIVITY) {
                GenericActivity.onDataCleared();
            } else if (requestCode == REQUEST_CODE_UIL_CREDIT_BY_NUMBER && resultCode == Activity.RESULT_OK) {
                GenericActivity.onDataCleared();
			
                // Chain: activate credit by number, fetch identity information, save the customer
                // and accounts, then show a dialog whose continuation opens
                // WalletAdaptableFragmentActivity with the close extra. Nothing runs until execute
                // is called at the end.
                Sequence uilCreditSequence = new CreditActivationByNumberSequence(getActivity(), getActivity());
                Sequence identityInformationSequence = new IdentityInformationSequence(getActivity(), getActivity());
                uilCreditSequence.setNext(identityInformationSequence);
                Sequence saveCustomerSequence = new SaveCustomerAndAccountsSequence(getActivity(), getActivity());
                identityInformationSequence.setNext(saveCustomerSequence);
                    			
                Intent closeIntent = new Intent(getActivity(), WalletAdaptableFragmentActivity.class);
                closeIntent.putExtra("ch.galbevel.mobilewallet.activity.close", true);

                OpenActivitySequence openActivitySequence = new OpenActivitySequence(getActivity(), getActivity(), closeIntent);
                Sequence openDialogSequence = new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.attention), getString(R.string.creditActivationByNumberOk), false, openActivitySequence, false);
                saveCustomerSequence.setNext(openDialogSequence);
                    			
                uilCreditSequence.execute();
            } else if (requestCode == REQUEST_CODE_UIL_CREDIT_BY_ADDRESS && resultCode == Activity.RESULT_OK) {
                GenericActivity.onDataCleared();
			
                Sequence uilCreditSequence = new CreditActivationByAddressSequence(getActivity(), getActivity());
                    			
                // Inserted between activation and the identity lookup, with the field name
                // creditRefusalReason and the value None. Otherwise this chain matches the
                // by-number one, apart from the info title and a different message.
                CheckFieldSequence checkFieldSequence = new CheckFieldSequence(getActivity(), getActivity(), "creditRefusalReason", "None");
                uilCreditSequence.setNext(checkFieldSequence);
    			
                Sequence identityInformationSequence = new IdentityInformationSequence(getActivity(), getActivity());
                checkFieldSequence.setNext(identityInformationSequence);
    			
                Sequence saveCustomerSequence = new SaveCustomerAndAccountsSequence(getActivity(), getActivity());
                identityInformationSequence.setNext(saveCustomerSequence);
    			
                Intent closeIntent = new Intent(getActivity(), WalletAdaptableFragmentActivity.class);
                closeIntent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
                OpenActivitySequence openActivitySequence = new OpenActivitySequence(getActivity(), getActivity(), closeIntent);	
    			
                Sequence openDialogSequence = new OpenDialogSequence(getActivity(), getActivity(), getString(R.string.info), getString(R.string.creditActivationByAddressOk), false, openActivitySequence, false);
                saveCustomerSequence.setNext(openDialogSequence);
                    			
                uilCreditSequence.execute();
            } else if (requestCode == REQUEST_CODE_ZXING_SCAN && resultCode == Activity.RESULT_OK) {
                GenericActivity.onDataCleared();
                // The scan result goes into the cardNumber field of this fragment's current view,
                // which must contain that id.
                String scanResult = intent.getStringExtra("SCAN_RESULT");
                EditText cardNumberText = (EditText) getView().findViewById(R.id.cardNumber);
                cardNumberText.setText(scanResult);
            } else if (requestCode == REQUEST_CODE_ZXING_SCAN && resultCode != Activity.RESULT_OK) {
                // On a cancelled or failed scan the result intent may be null. A non-empty
                // ERROR_INFO extra is shown as a short toast.
                if (intent != null) {
                    String error = intent.getStringExtra("ERROR_INFO");
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                }
            }    
        }
}
