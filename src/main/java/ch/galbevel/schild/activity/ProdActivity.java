/*
 * Acts as the splash screen: it shows a loading dialog and starts an internet check that reports
 * to splashHandler. The handlers call the static onConnected, onFailed and onPartnersLoaded
 * methods, which route to instance methods. When a connection exists and a customer is known,
 * startSession chains identity, account, bonus and voucher refreshes, then opens the wallet and
 * ends with a CloseActivitySequence. When offline, openStartScreen picks the wallet or the login
 * from the stored accounts. Both paths call reloadData first, so the server details are in the
 * preferences.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ch.galbevel.validation.InternetCheckThread;
import ch.galbevel.schild.R;
import ch.galbevel.schild.action.BonusVoucherListSequence;
import ch.galbevel.schild.action.BonusIdentityInformationSequence;
import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.SaveBonusAccountSequence;
import ch.galbevel.schild.action.SaveBonusVoucherListSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.LoadingDialog;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProdActivity extends GenericActivity {
	
	WebView webView;
	
	LoadingDialog loadingDialog;
	
	/**
	 * Both handlers keep this activity and reach it only through the static callbacks below.
	 * Because they are created with the activity, they deliver on the main thread.
	 */
	final Handler navigationHandler = new PartnerListHandler(this);
	final Handler splashHandler = new InternetCheckHandler(this);

	int currentIndex = 0;
	
	/**
	 * Filled by prepareWebContent with the second mail page and the FAQ link.
	 */
	List mailUrls = new ArrayList();
	
	//
	// refreshes the stored customer data if a customer is known, otherwise opens the login
	//
	void startSession() {
		LinkedHashMap preferences = getAllPreferences();
		reloadData();
		
		// Requires more than one stored preference and a customerReference entry. A reference
		// stored on its own therefore still opens the login.
		if (preferences.size() > 1 && preferences.containsKey("customerReference")) {
			Sequence sequenceHead = new IdentityInformationSequence(this, this);
			Sequence sequence = sequenceHead;
			
			Sequence next = new SaveCustomerAndAccountsSequence(this, this);
			sequence.setNext(next);
			sequence = next;
			
			next = new BonusIdentityInformationSequence(this, this);
			sequence.setNext(next);
			sequence = next;
			
			next = new SaveBonusAccountSequence(this, this);
			sequence.setNext(next);
			sequence = next;
			
			next = new BonusVoucherListSequence(this, this);
			sequence.setNext(next);
			sequence = next;
			
			next = new SaveBonusVoucherListSequence(this, this);
			sequence.setNext(next);
			sequence = next;
			
			Sequence openWallet = new OpenActivitySequence(this, this, WalletAdaptableFragmentActivity.class);
			sequence.setNext(openWallet);
			// After the wallet opens, the last step is given this activity to close.
			openWallet.setNext(new CloseActivitySequence(this, this, this));
			
			// Executing the head runs each step, which hands over to the next step set on it.
			sequenceHead.execute();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(0, 0);
		}
	}
	
	//
	// opens the wallet if there are active accounts, otherwise the login
	//
	void openStartScreen() {
		reloadData();
		
		// Without a connection the choice rests only on the locally stored active accounts.
		if (getActiveAccounts().size() > 0) {
			startActivity(new Intent(this, WalletAdaptableFragmentActivity.class));
			overridePendingTransition(0, 0);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(0, 0);
		}
	}
	
	//
	// preloads the newsletter page and collects the other content links
	//
	void prepareWebContent() {
		webView = new WebView(this);
		webView.loadUrl("http://www.content.example/ShopAdmin/mail/NLArchiveD.aspx?Page_Id=40075&Lang=0&WebId=97&preview=true&arrange=False");
		webView.setWebViewClient(new ProdWebViewClient(this));
		// The page is served from cache when present and fetched from the network only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mailUrls.add("http://www.content.example/ShopAdmin/mail/NLArchiveH.aspx?Page_Id=40080&Lang=0&WebId=97&preview=true&arrange=False");
		mailUrls.add(getString(R.string.faqLink));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen_layout);
		
		// The check runs off the main thread; its result returns through splashHandler.
		new InternetCheckThread(splashHandler).start();
		
		final ActionBar actionBar = getSupportActionBar();
		
		actionBar.setIcon(R.drawable.schild_title);
		actionBar.setDisplayShowTitleEnabled(false);
		
		loadingDialog = new LoadingDialog(this, getString(R.string.loading), getString(R.string.pleaseWait));
		// The dialog stays up while the internet check runs.
		loadingDialog.dialog.show();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true so the menu is shown, although no items are added.
		return true;
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }
	
	//
	// writes the endpoint into the preferences and reads it back, so a first start has one
	//
	void reloadData() {
		// The server details are written first and then read back, so a first start already has
		// stored values to load.
		saveServerDetails();
		loadServerDetails();
	}
	
	static void onConnected(ProdActivity activity) {
		activity.startSession();
	}
	
	static void onFailed(ProdActivity activity) {
		activity.openStartScreen();
	}
	
	static void onPartnersLoaded(ProdActivity activity) {
		activity.prepareWebContent();
	}
	
	static int getVersion() {
		// Exposes the saved branch-list version through a static call.
		return getSavedFilialsVersion();
	}
}
