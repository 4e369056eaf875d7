/*
 * Static helpers keep the wallet's state in the private SharedPreferences file "save": card
 * accounts and their order, authorization codes, the bonus account and vouchers, branches,
 * per-account personalization and the server endpoint. Lists and objects are mostly built by
 * XmlResponseParser from server responses and stored as strings made by HexSerializer. The helpers
 * that touch preferences go through the static appContext, so they work only after some
 * GenericActivity has passed through onCreate or onStart. The instance side builds a four-tab
 * action bar, sends tab choices to other activities, and handles two menu items: a chained data
 * refresh and a user info dialog.
 */
package ch.galbevel.schild.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;

import ch.galbevel.schild.R;
import ch.galbevel.schild.configuration.MobileServerDetails;
import ch.galbevel.schild.action.BonusVoucherListSequence;
import ch.galbevel.schild.action.BonusIdentityInformationSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.SaveBonusAccountSequence;
import ch.galbevel.schild.action.SaveBonusVoucherListSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.UserInfoDialog;
import ch.galbevel.schild.ui.utility.BonusData;
import ch.galbevel.schild.ui.utility.BonusVoucher;
import ch.galbevel.schild.ui.utility.Branch;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.CardData;
import ch.galbevel.schild.ui.utility.CardImageThread;
import ch.galbevel.schild.ui.utility.CustomerData;
import ch.galbevel.schild.ui.utility.HexSerializer;
import ch.galbevel.schild.ui.utility.MessageData;
import ch.galbevel.schild.ui.utility.PromotionVoucher;
import ch.galbevel.schild.ui.utility.XmlResponseParser;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses call setupTabs with their own tab index; onTabSelected compares later selections
 * against that index to decide whether to leave this screen.
 */
public class GenericActivity extends SherlockFragmentActivity implements TabListener {
	

	/**
	 * Set to the most recently created or started GenericActivity in onCreate and onStart, so it
	 * is an activity context, not the application one. Every preference read and write in this
	 * class goes through it.
	 */
	public static Context appContext;
	public static Activity currentActivity;
	public static List items = new ArrayList();

	/**
	 * Null until saveServerDetails fills it from built-in values or loadServerDetails rebuilds it
	 * from preferences.
	 */
	public static MobileServerDetails serverDetails;
	/**
	 * Assigned only by loadServerDetails, which falls back to "Invalid Cert File" when the key is
	 * absent.
	 */
	public static String certificatePublicKeyAddress;

    public static String currentUserId;
	
	/**
	 * Holds the elapsedRealtime of the last menu click that was accepted. Starting at 0 lets the
	 * first click through in normal use.
	 */
	private long lastClickTime = 0;

	/**
	 * Index of the tab that represents this activity. setupTabs sets it, and onTabSelected uses it
	 * both to ignore this tab and to select it again after another activity starts.
	 */
	private int currentTab;

    /**
     * Set to true by the bonus tab and to false by the payments tab. The news and branch tabs
     * leave it unchanged.
     */
    public static boolean bonusTabSelected = false;

	/**
	 * Works depth first. Each child is passed to the recursive call and then removed with
	 * f.delete(). A plain file goes through the recursive call untouched, so that delete() is what
	 * removes it. A directory's own delete comes last because it can only succeed once the
	 * directory is empty. A null or non-directory root is left alone.
	 */
	private static void deleteRecursively(File file) {
		if (file != null) {
			if (file.isDirectory()) {
				String dir = "Cartella: " + file.getAbsolutePath();
				String[] children = file.list();

				for (int i = 0; i < children.length; i++) {
					String n = "Cancello file numero " + i;

					File f = new File(file, children[i]);
					deleteRecursively(f);
					f.delete();
				}
				file.delete();
			}
		}

	}
	/**
	 * Defaults to LoginActivity. Active and inactive accounts split the stored list between them,
	 * so the wallet activity is chosen as soon as any account is stored. For example, one stored
	 * account with isBlocked() false counts as inactive, which gives size 1 and the wallet.
	 */
	private static Intent createStartIntent() {

		Intent result = new Intent(appContext, LoginActivity.class);

		List activeAccounts = getActiveAccounts();
		List inactiveAccounts = getInactiveAccounts();
		if (activeAccounts.size() > 0 || inactiveAccounts.size() > 0) {
			result = new Intent(
					appContext,
					WalletAdaptableFragmentActivity.class);
		}

        return result;
	}


	/**
	 * Rebuilds "accountList" from the visible accounts followed by the inactive ones. Only a
	 * visible account whose reference matches gets the new credit, currency and card list. With no
	 * match, the list is written back regrouped but otherwise unchanged.
	 */
	public static void updateAccount(String accountReference,
			String availableCredit, String currency, List cards) {
		ArrayList accountList = new ArrayList();
		List accounts = getVisibleAccounts();
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			CardAccount account = (CardAccount) iterator.next();
			String n = "TEST, saved accountReference: " + account.getAccountReference();
			// Compares with equals, so a stored account with a null reference throws here. Every
			// visible account with a duplicate reference is updated.
			if (account.getAccountReference().equals(accountReference)) {
				account.setAvailableCredit(availableCredit);
				account.setCurrency(currency);
				account.setTransactions(cards);
			}
			accountList.add(account);
		}
		accountList.addAll(getInactiveAccounts());
		String n = "TEST, accountReference: " + accountReference;
		n = "TEST, availableCredit: " + availableCredit;
		n = "TEST, currency: " + currency;

		Context context = appContext;
		// commit() writes synchronously, so a read that follows sees the new list.
		SharedPreferences save = context.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		String accountListSerial = HexSerializer.serialize(accountList);
		editor.putString("accountList", accountListSerial);
		editor.commit();
	}


	/**
	 * Puts freshly parsed server accounts into the order the user saved. Each saved entry, taken
	 * in order, moves its matching parsed account into accountListToSave and copies over the saved
	 * visibility flag. Parsed accounts with no saved entry are appended in server order and keep
	 * the parser's flag. For example, saved order [B, A] and server list [A, B, C] give [B, A, C].
	 * The result replaces "accountList", but "accountOrder" itself is not rewritten.
	 */
	public static void updateAccountOrder(String accountResponseData) {
		ArrayList accountList = new ArrayList();
		XmlResponseParser parser = new XmlResponseParser(accountResponseData);
		accountList.addAll(parser.getAccounts());
		ArrayList orderedAccountList = new ArrayList();
		orderedAccountList.addAll(accountList);
		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		ArrayList orderedAccounts = (ArrayList) HexSerializer
				.deserialize(savedPreferences.getString("accountOrder", ""));
		ArrayList accountListToSave = new ArrayList();
		// A null result means there is no saved order, so every parsed account falls through to
		// the append step in server order.
		if(orderedAccounts == null) {
			orderedAccounts = new ArrayList();
		}
		Iterator iterator = orderedAccounts.iterator();
		while (iterator.hasNext()) {
			CardAccount orderedAccount = (CardAccount) iterator.next();
			String n = "account: " + orderedAccount.getAccountReference()
					+ ", visibility: " + orderedAccount.getSelectable();
			// The loop walks the copy orderedAccountList while removing from accountList, so the
			// iterator is never invalidated by the removal. Duplicate references in the response
			// are all moved.
			Iterator iterator1 = orderedAccountList.iterator();
			while (iterator1.hasNext()) {
				CardAccount list_account = (CardAccount) iterator1
						.next();
				if (list_account.getAccountReference().equals(
						orderedAccount.getAccountReference())) {
					n = "Trovato account: "
							+ list_account.getAccountReference()
							+ ", visibility: "
							+ list_account.getSelectable();
					list_account
							.setSelectable(orderedAccount.getSelectable());
					n = "Before: accountList.size(): " + accountList.size()
							+ ", accountListToSave.size(): "
							+ accountListToSave.size();
					// le chiamate add/remove vanno eseguite anche se il messaggio non viene usato
					n = "Aggiungo account: "
							+ accountListToSave.add(list_account);
					n = "Rimuovo account: "
							+ accountList.remove(list_account);
					n = "After: accountList.size(): " + accountList.size()
							+ ", accountListToSave.size(): "
							+ accountListToSave.size() + "\n\n";
				}
			}

		}
		accountListToSave.addAll(accountList);

		// Starts one CardImageThread per account before the list is saved. new Handler() binds to
		// the calling thread's Looper, so this method has to run on a thread that has one, such as
		// the main thread.
		for (iterator = accountListToSave.iterator(); iterator.hasNext();) {
			CardAccount account = (CardAccount) iterator.next();
			CardImageThread cardImageThread = new CardImageThread(
					appContext, new Handler(),
					account.getCardLayout());
			cardImageThread.start();
		}

		SharedPreferences save = appContext.getSharedPreferences(
				"save", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		String orderedAccountListSerial = HexSerializer
				.serialize(accountListToSave);
		editor.putString("accountList", orderedAccountListSerial);
		editor.commit();

	}


	/**
	 * Copies every non-null stored value as its toString(), so int entries such as
	 * saved_filials_version come back as strings. Null values are skipped. Entries follow the
	 * iteration order of getAll()'s key set.
	 */
	public static LinkedHashMap getAllPreferences() {
		LinkedHashMap result = new LinkedHashMap();
		SharedPreferences save = appContext.getSharedPreferences("save", Context.MODE_PRIVATE);
		Map allSavedValues = save.getAll();
		Set allKeys = allSavedValues.keySet();
		for (Iterator iterator = allKeys.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if(allSavedValues.get(key) != null) {
				result.put(key, allSavedValues.get(key).toString());
				String n = "chiave: " + key + ", valore: "
						+ allSavedValues.get(key).toString();
			}			
		}
		return result;
	}

	public static CustomerData getPreferencesSnapshot() {
		return new CustomerData(getAllPreferences());
	}

	/**
	 * Never returns null. When nothing deserializes, it returns a BonusData built on an empty map,
	 * which onTabSelected relies on when it calls hasBonusCardLayout().
	 */
	public static BonusData getBonusAccount() {
		BonusData result = new BonusData(new HashMap());
		SharedPreferences savedPreferences = appContext.getSharedPreferences("save", Context.MODE_PRIVATE);
		String serializedBonusAccount = savedPreferences.getString("bonusAccount", "");
		BonusData savedBonusAccount = (BonusData) HexSerializer.deserialize(serializedBonusAccount);
		if (savedBonusAccount != null)
			result = savedBonusAccount;
		return result;
	}
	/**
	 * Overwrites the stored bonus account, then starts a thread for its card layout. As in
	 * updateAccountOrder, the calling thread needs a Looper because of new Handler().
	 */
	public static void saveBonusAccount(String accountResponseData) {
		XmlResponseParser parser = new XmlResponseParser(accountResponseData);
		BonusData bonusAccount  = parser.getBonusIdentityInformation();

		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		String bonusAccountSerial = HexSerializer.serialize(bonusAccount);
		editor.putString("bonusAccount", bonusAccountSerial);
		editor.commit();

		CardImageThread cardImageThread = new CardImageThread(
				appContext, new Handler(),
				bonusAccount.getBonusCardLayout());
		cardImageThread.start();

	}

	/**
	 * Wipes every key but re-inserts mobileNumber in the same editor, so the number survives the
	 * clear. It then deletes the StoreWallet folder on external storage, when that is mounted, and
	 * the internal files directory including the directory itself.
	 */
	public static void clearAllData() {
		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		String mobileNumber = save.getString("mobileNumber", "");
		SharedPreferences.Editor editor = save.edit();
		editor.clear();
		// inserisco il numero di cellulare
		editor.putString("mobileNumber", mobileNumber);
		editor.commit();

		// elimino i file salvati
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File modulesDirectory;
			modulesDirectory = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/StoreWallet/");
			deleteRecursively(modulesDirectory);
		}

		File modulesDirectory;
		modulesDirectory = new File(appContext.getFilesDir().toString());
		deleteRecursively(modulesDirectory);

		// salvo nuovamente le impostazioni critiche (endpoint)
		saveServerDetails();


	}


	/**
	 * Active accounts whose getSelectable() is true, kept in stored order.
	 */
	public static List getVisibleAccounts() {
		List accounts = getActiveAccounts();
		List visibleAccounts = new ArrayList();
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			CardAccount account = (CardAccount) iterator.next();
			if (account.getSelectable())
				visibleAccounts.add(account);
		}
		return visibleAccounts;
	}

	/**
	 * Returns an empty list rather than null when nothing is stored.
	 */
	public static List getAuthorizationCodes() {
		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		String serializedAuthorizationCodes = savedPreferences.getString(
				"authorizationCodesList", "");
		ArrayList authorizationCodesList = (ArrayList) HexSerializer
				.deserialize(serializedAuthorizationCodes);
		if (authorizationCodesList == null) {
			authorizationCodesList = new ArrayList();
		}
		return authorizationCodesList;
	}


    /**
     * Parses bonus and promotion vouchers from the same response and stores both lists with a
     * single commit, so the two keys are always written together. No filtering happens here. The
     * getters drop inactive vouchers on read.
     */
    public static void saveVouchers(String bonusVoucherXMLResponse){
        XmlResponseParser parser = new XmlResponseParser(bonusVoucherXMLResponse);
        Iterator bonusIterator = parser.getBonusVouchers().iterator() ;
        ArrayList bonusVouchersList = new ArrayList();

        while (bonusIterator.hasNext()) {


            BonusVoucher voucher = (BonusVoucher) bonusIterator.next();
            bonusVouchersList.add(voucher);
        }

        SharedPreferences save = appContext.getSharedPreferences(
                "save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save
                .edit();
        String bonusVouchersSerial = HexSerializer.serialize(bonusVouchersList);
        editor.putString("bonusVouchersList", bonusVouchersSerial);



        Iterator promotionIterator = parser.getPromotionVouchers().iterator() ;
        ArrayList promotionVouchersList = new ArrayList();
        while (promotionIterator.hasNext()) {
            PromotionVoucher voucher = (PromotionVoucher) promotionIterator.next();
            promotionVouchersList.add(voucher);
        }

        String promotionVouchersSerial = HexSerializer.serialize(promotionVouchersList);
        editor.putString("promotionVouchersList", promotionVouchersSerial);
        editor.commit();

    }

    /**
     * Replaces the whole stored code list with the parsed one. It never merges with codes already
     * stored.
     */
    public static void saveAuthorizationCodes(String accountResponseData) {

		XmlResponseParser parser = new XmlResponseParser(accountResponseData);
		Iterator iterator = null;
		ArrayList accountList = null;

		iterator = parser.getAuthorizationCodes().iterator();
		accountList = new ArrayList();

		while (iterator.hasNext()) {
			CardData code = (CardData) iterator.next();
			String n = "Codice: " + code.getNumber();
			accountList.add(code);
		}

		SharedPreferences save = appContext.getSharedPreferences(
				"save", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save
				.edit();
		String accountListSerial = HexSerializer.serialize(accountList);
		editor.putString("authorizationCodesList", accountListSerial);
		editor.commit();

	}

	/**
	 * Groups every stored code by account reference in a HashMap, then returns one bucket, whose
	 * codes stay in stored order. For example, codes (A,1), (B,2), (A,3) give [1, 3] for A. An
	 * unknown reference gets a new empty list, not null.
	 */
	public static List getAuthorizationCodesFor(String account) {

		List authorizationList = getAuthorizationCodes();
		HashMap authorizationMap = new HashMap();
		for (Iterator iterator = authorizationList.iterator(); iterator
				.hasNext();) {
			CardData code = (CardData) iterator.next();
			List list = (List) authorizationMap.get(code
					.getAccountReference());
			if (list == null) {
				list = new ArrayList();
				authorizationMap.put(code.getAccountReference(), list);
			}
			list.add(code);
		}
		List result = new ArrayList();
		result = (List) authorizationMap.get(account);
		if (result == null)
			result = new ArrayList();
		return result;
	}

	public static void clearAuthorizationCodes() {

		SharedPreferences save = appContext.getSharedPreferences(
				"save", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save
				.edit();
		editor.remove("authorizationCodesList");
		editor.commit();
	}

	/**
	 * A null input gives null. Malformed Base64 makes Base64.decode throw, and bytes that are not
	 * an image make decodeByteArray return null.
	 */
	public static Bitmap decodeBitmap(String image) {
		Bitmap result = null;
		if (image != null) {
			byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
			result = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		}
		return result;
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT adds line breaks,
	 * which decodeBitmap's DEFAULT decoding accepts, so the two methods round-trip.
	 */
	public static String encodeBitmap(Bitmap bm) {
		String result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		result = Base64.encodeToString(byteArray, Base64.DEFAULT);
		return result;
	}

	/**
	 * Returns a new list holding only vouchers with isActive() true, and an empty list when
	 * nothing is stored.
	 */
	public static List getPromotionVouchers() {
		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		String serializedPromotionVouchers = savedPreferences.getString(
				"promotionVouchersList", "");
		List promotionVouchersList = (List) HexSerializer
				.deserialize(serializedPromotionVouchers);
		ArrayList result = new ArrayList();
		if(promotionVouchersList!=null){
			Iterator iterator = promotionVouchersList.iterator();
			while (iterator.hasNext()) {
				PromotionVoucher voucher = (PromotionVoucher) iterator.next();
				if(voucher.isActive()) {
					result.add(voucher);
				}
			}
		}

		return result;
	}


    /**
     * Same filtering as getPromotionVouchers, applied to bonus vouchers.
     */
    public static List getBonusVouchers() {
        SharedPreferences savedPreferences = appContext
                .getSharedPreferences("save", Context.MODE_PRIVATE);
        String serializedBonusVouchers = savedPreferences.getString(
                "bonusVouchersList", "");
        List bonusVouchersList = (List) HexSerializer
                .deserialize(serializedBonusVouchers);
        ArrayList result = new ArrayList();
        if (bonusVouchersList != null) {
            Iterator iterator = bonusVouchersList.iterator();
            while (iterator.hasNext()) {
                BonusVoucher voucher = (BonusVoucher) iterator.next();
                if (voucher.isActive()) {
                    result.add(voucher);
                }
            }
        }

        return result;
    }

	/**
	 * Keeps the stored accounts whose isBlocked() returns true. getInactiveAccounts keeps exactly
	 * the rest, so the two together split the stored list, each in stored order.
	 */
	public static List getActiveAccounts() {

		ArrayList activeAccounts = new ArrayList();

		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		String serializedAccountList = savedPreferences.getString(
				"accountList", "");
		List accountList = (List) HexSerializer
				.deserialize(serializedAccountList);
		if (accountList != null) {
			Iterator iterator = accountList.iterator();
			while (iterator.hasNext()) {
				CardAccount account = (CardAccount) iterator.next();
				if (account.isBlocked())
					activeAccounts.add(account);

			}
		}

		return activeAccounts;

	}

	/**
	 * The complement of getActiveAccounts over the same stored list.
	 */
	public static List getInactiveAccounts() {

		ArrayList inactiveAccounts = new ArrayList();

		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		String serializedAccountList = savedPreferences.getString(
				"accountList", "");
		List accountList = (List) HexSerializer
				.deserialize(serializedAccountList);
		if (accountList != null) {
			Iterator iterator = accountList.iterator();
			while (iterator.hasNext()) {
				CardAccount account = (CardAccount) iterator.next();
				if (!account.isBlocked())
					inactiveAccounts.add(account);

			}
		}

		return inactiveAccounts;

	}

	/**
	 * Searches visible accounts only. With no match it returns a CardAccount built on an empty map
	 * and list instead of null.
	 */
	public static CardAccount findAccount(String cardNumber) {
		Iterator iterator = getVisibleAccounts().iterator();
		while (iterator.hasNext()) {
			CardAccount account = (CardAccount) iterator.next();
			if (account.getAccountReference().equals(cardNumber)) {
				return account;
			}
		}
		return new CardAccount(new HashMap(), new ArrayList());
	}

	/**
	 * One entry per account under "personalization" plus the reference. Saving again for the same
	 * reference overwrites it, and a null reference becomes the key "personalizationnull" through
	 * string concatenation.
	 */
	public static void savePersonalization(String accountReference,
			MessageData messageData) {

		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		String serialMessageData = HexSerializer.serialize(messageData);
		editor.putString("personalization" + accountReference, serialMessageData);
		editor.commit();
	}
	public static List getItems() {
		return items;
	}
	/**
	 * Returns the deserialize result as is, with no empty fallback, unlike getBonusAccount.
	 */
	public static MessageData getPersonalization(String accountReference) {
		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		String serializedMessageData = savedPreferences.getString(
				"personalization" + accountReference, "");
		return (MessageData) HexSerializer
				.deserialize(serializedMessageData);
	}

	public static String getCurrentUserId() {
		return currentUserId;
	}
	
	public static void setCurrentUserId(String userId) {
		currentUserId = userId;
	}

	public static void onSessionCleared() {
	}

	public static void onDataCleared() {
	}

	/**
	 * The given list becomes the new "accountOrder" and the head of "accountList". The inactive
	 * accounts are read from the current stored list before the commit replaces it, then appended.
	 */
	public static void saveAccounts(List savedAccounts) {

		// salvo l'ordinamento degli account e la lista completa
		// insieme agli account inattivi
		ArrayList accountOrder = new ArrayList();
		accountOrder.addAll(savedAccounts);
		ArrayList accountList = new ArrayList();
		accountList.addAll(savedAccounts);
		accountList.addAll(getInactiveAccounts());

		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		String accountListSerial = HexSerializer.serialize(accountList);
		editor.putString("accountList", accountListSerial);
		String accountOrderSerial = HexSerializer.serialize(accountOrder);
		editor.putString("accountOrder", accountOrderSerial);
		editor.commit();
	}
	
	/**
	 * Each value is cast to String, so a non-String value throws ClassCastException before
	 * anything is committed. After the commit, the password and PIN keys are removed one commit at
	 * a time, so this method never leaves them stored even when they are passed in.
	 */
	public static void saveSettings(LinkedHashMap savedValues) {
		Set keys = savedValues.keySet();
		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String n = "chiave: " + key + ", valore: "
					+ savedValues.get(key);
			editor.putString(key, (String) savedValues.get(key));
		}
		editor.commit();
		removePreference("password");
		removePreference("confirmPassword");
		removePreference("actualPIN");
		removePreference("newPIN");
		removePreference("confirmedNewPIN");
	}
	
	public static void removePreference(String preferenceName) {
		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		editor.remove(preferenceName);
		editor.commit();
	}

	/**
	 * Stores the branch list, then records the highest getVersion() among the branches. For
	 * example, versions 3, 7 and 5 store 7, and an empty list stores 0. The two values go in
	 * separate commits.
	 */
	public static void saveFilials(List result) {
		int filialVersion = 0;
		ArrayList filialList = new ArrayList();
		filialList.addAll(result);
		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		String accountListSerial = HexSerializer.serialize(filialList);
		editor.putString("saved_filial", accountListSerial);
		editor.commit();

		Iterator iterator = filialList.iterator();
		while (iterator.hasNext()) {
			Branch branch = (Branch) iterator.next();
			if (branch.getVersion() > filialVersion) {
				filialVersion = branch.getVersion();
			}
		}

		save = appContext.getSharedPreferences("save", Context.MODE_PRIVATE);
		editor = save.edit();
		editor.putInt("saved_filials_version", filialVersion);
		editor.commit();
	}

	
	/**
	 * Returns an empty list when nothing deserializes.
	 */
	public static List getSavedFilials() {
		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		String serializedBranchList = savedPreferences.getString(
				"saved_filial", "");
		List branchList = (List) HexSerializer
				.deserialize(serializedBranchList);
		if (branchList == null) {
			branchList = new ArrayList();
		}

		return branchList;

	}

	/**
	 * Defaults to 0 when no branches have been saved, which matches the value saveFilials writes
	 * for an empty list.
	 */
	public static int getSavedFilialsVersion() {
		SharedPreferences savedPreferences = appContext
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		return savedPreferences.getInt("saved_filials_version", 0);

	}

	public static MobileServerDetails getServerDetails() {
		return serverDetails;
	}
	/**
	 * Locale.FRENCH and Locale.ITALIAN print as "fr" and "it", so French and Italian device
	 * languages both map to "fr" and every other language maps to "de". For example, a default
	 * locale of it_CH has language "it" and gives "fr".
	 */
	public static String getLanguageCode() {
		String result = "";
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
	    if(language.contentEquals(Locale.FRENCH.toString()) || language.contentEquals(Locale.ITALIAN.toString())) {
	    	result = "fr";
	    }
	    else {
	    	result = "de";
	    }
	    return result;
	}

	/**
	 * Builds a fixed endpoint, takes it back out of the Bundle as the static serverDetails, and
	 * writes each field to preferences. The port is given as the string "443" and stored through
	 * getPort() as an int, which loadServerDetails reads back with getInt.
	 */
	public static void saveServerDetails() {
		Bundle server_details = new Bundle();
		server_details.putString("CERTIFICATE_PUBLIC_KEY_ADDRESS",
				"https://testgateway.wallet.example/file.php?file=mp.cer");
		server_details.putParcelable("SERVER_MOBILE_DETAILS",
				new MobileServerDetails("https://", "gateway.wallet.example", "443", "",
                    "USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER", "protocol", "\"mobileWallet\"", "version", "\"1.0\""));

		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		serverDetails = (MobileServerDetails) server_details
				.getParcelable("SERVER_MOBILE_DETAILS");
		editor.putString("SERVER_MOBILE_PROTOCOL", serverDetails.getProtocol());
		editor.putString("SERVER_MOBILE_ADDRESS", serverDetails.getAddress());
		editor.putString("SERVER_MOBILE_PATH", serverDetails.getPath());
		editor.putString("SERVER_MOBILE_USERNAME", serverDetails.getUsername());
		editor.putString("SERVER_MOBILE_PASSWORD", serverDetails.getPassword());
		editor.putInt("SERVER_MOBILE_PORT", serverDetails.getPort());
		editor.putString("CERTIFICATE_PUBLIC_KEY_ADDRESS",
				server_details.getString("CERTIFICATE_PUBLIC_KEY_ADDRESS"));
		editor.putString("PROTOCOL_TAG", serverDetails.getProtocolTag());
		editor.putString("PROTOCOL_VALUE", serverDetails.getProtocolValue());
		editor.putString("VERSION_TAG", serverDetails.getVersionTag());
		editor.putString("VERSION_VALUE", serverDetails.getVersionValue());
		editor.commit();

	}
	/**
	 * Reads the keys saveServerDetails wrote and passes them to the constructor in the same
	 * argument order, with path fourth. Missing keys give empty strings and port 0, which is
	 * passed on as "0".
	 */
	public static void loadServerDetails() {

		SharedPreferences save = appContext.getSharedPreferences("save",
				Context.MODE_PRIVATE);
		certificatePublicKeyAddress = save.getString(
				"CERTIFICATE_PUBLIC_KEY_ADDRESS", "Invalid Cert File");
		String protocol = save.getString("SERVER_MOBILE_PROTOCOL", "");
		String address = save.getString("SERVER_MOBILE_ADDRESS", "");
		String path = save.getString("SERVER_MOBILE_PATH", "");
		int port = save.getInt("SERVER_MOBILE_PORT", 0);
		String username = save.getString("SERVER_MOBILE_USERNAME", "");
		String password = save.getString("SERVER_MOBILE_PASSWORD", "");
		String protocolTag = save.getString("PROTOCOL_TAG", "");
		String protocolValue = save.getString("PROTOCOL_VALUE", "");
		String versionTag = save.getString("VERSION_TAG", "");
		String versionValue = save.getString("VERSION_VALUE", "");
		serverDetails = new MobileServerDetails(protocol, address,
				String.valueOf(port), path, username, password, protocolTag,
				protocolValue, versionTag, versionValue);

	}
	
	/**
	 * Tab order is news 0, bonus 1, payments 2, branches 3. Each tab is added with false, so
	 * nothing is selected until the final select(). currentTab is set first so that this select()
	 * reaches onTabSelected with position equal to currentTab and does not start another activity.
	 */
	protected final void setupTabs(int selected) {
		currentTab = selected;

		ActionBar actionBar = getSupportActionBar();

		/* Show the logo and hide the title */
		actionBar.setIcon(R.drawable.schild_title);
		actionBar.setDisplayShowTitleEnabled(false);

		/* Show the tabs only in Tab Navigation */
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		/* Remove all Tabs */
		actionBar.removeAllTabs();

		/* Setup Tab News --> lista news */
		Tab tabNews = actionBar.newTab();
		tabNews.setCustomView(R.layout.tab_news_layout);
		tabNews.setTabListener(this);
		actionBar.addTab(tabNews, false);

        /* Setup Tab Bonus --> lista account servizi */
        Tab tabBonus = actionBar.newTab();
        tabBonus.setCustomView(R.layout.tab_member_layout);
        tabBonus.setTabListener(this);
        actionBar.addTab(tabBonus, false);

		/* Setup Tab Pagamenti --> lista account dei pagamenti */
		Tab tabPagamenti = actionBar.newTab();
		tabPagamenti.setCustomView(R.layout.tab_pay_layout);
		tabPagamenti.setTabListener(this);
		actionBar.addTab(tabPagamenti, false);
		
		/* Setup Tab Filiali --> lista filiali */
		Tab tabFiliali = actionBar.newTab();
		tabFiliali.setCustomView(R.layout.tab_filials_layout);
		tabFiliali.setTabListener(this);
		actionBar.addTab(tabFiliali, false);

		/* Select a Tab */
		actionBar.getTabAt(selected).select();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static fields are assigned through the instance. Creating any later GenericActivity
		// moves the shared context to that activity.
		GenericActivity.this.appContext = this;
		// Save a reference of the currentActivity
		GenericActivity.this.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}

	/**
	 * For example, a click at 5000 ms followed by one at 5600 ms gives 600, which is under 1000,
	 * so the second click is consumed. lastClickTime keeps 5000 because the window is measured
	 * from the last accepted click.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/* Ignore clicks that come less than a second after the previous one */
		
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		
		switch (item.getItemId()) {
		// Links six steps: identity, save customer and accounts, bonus identity, save bonus
		// account, bonus voucher list, and save vouchers. All links are set before execute() is
		// called on the head.
		case 0:
			Sequence sequence = new IdentityInformationSequence(
					GenericActivity.this, GenericActivity.this);
			Sequence saveCustomerSequence = new SaveCustomerAndAccountsSequence(
					GenericActivity.this, GenericActivity.this);
			sequence.setNext(saveCustomerSequence);
            Sequence bonusIdentitySequence = new BonusIdentityInformationSequence(
                    GenericActivity.this, GenericActivity.this);
            saveCustomerSequence.setNext(bonusIdentitySequence);
            Sequence saveBonusAccountSequence = new SaveBonusAccountSequence(
                    GenericActivity.this, GenericActivity.this);
            bonusIdentitySequence.setNext(saveBonusAccountSequence);
            Sequence bonusVoucherListSequence = new BonusVoucherListSequence(
                    GenericActivity.this, GenericActivity.this);
            saveBonusAccountSequence.setNext(bonusVoucherListSequence);
            bonusVoucherListSequence.setNext(new SaveBonusVoucherListSequence(
                    GenericActivity.this, GenericActivity.this));
			sequence.execute();
			break;
		// Shows the user info dialog through the support fragment manager.
		case 1:
			FragmentManager fm = getSupportFragmentManager();
			UserInfoDialog dialog = new UserInfoDialog();
			dialog.show(fm, "UserInfoDialogFragment");
			break;


		default:
			break;
		}

		return true;
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Load context on onStart as well
		GenericActivity.this.appContext = this;

		// Save a reference of the currentActivity
		GenericActivity.this.currentActivity = this;

	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}


	@Override
	public void onTabReselected(Tab arg0, FragmentTransaction arg1) {

	}

	/**
	 * Starts the activity for the chosen tab, then selects this activity's own tab again so its
	 * bar keeps showing that tab. That re-selection arrives here with position equal to currentTab
	 * and does nothing. For example, tapping news while on payments starts NewsActivity and
	 * selects tab 2 again.
	 */
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction arg1) {
		int position = tab.getPosition();
		String n = "position: " + position + ", currentItem: " + currentTab;
		if(position != currentTab) {
			Intent intent;
			switch (position) {

			case 0:
				intent = new Intent(GenericActivity.this, NewsActivity.class);
				// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
				// one, and overridePendingTransition(0, 0) turns off the animation so the switch
				// looks like a tab change.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				GenericActivity.this.startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			case 1:
                bonusTabSelected = true;
                // Goes to BonusActivity once a stored bonus account has a card layout, and to
                // BonusLoginActivity otherwise.
                if (getBonusAccount().hasBonusCardLayout()) {
                    intent = new Intent(appContext, BonusActivity.class);

                } else {
                    intent = new Intent(appContext, BonusLoginActivity.class);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                GenericActivity.this.startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			case 2:
                bonusTabSelected = false;
                // Chooses login or wallet according to whether any account is stored.
                intent = createStartIntent();

				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				GenericActivity.this.startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			case 3:
				intent = new Intent(GenericActivity.this, FilialActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				GenericActivity.this.startActivity(intent);
				overridePendingTransition(0, 0);
				break;

			default:
				break;
			}
            getSupportActionBar().getTabAt(currentTab).select();
		}

	}

	@Override
	public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {

	}

}
