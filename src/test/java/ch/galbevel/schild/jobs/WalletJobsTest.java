/*
 * Covers the wallet's card screens end to end under Robolectric: activating cards, the account
 * screen, the map, payment codes, giving and receiving cards, and recalling them. Tests build a
 * wallet with wallet(), slide a card out, open its account or the give screen, and drive the rest
 * through helpers that tap, answer alerts, enter the PIN and follow to the next activity. Contacts
 * serves the phone lookups, Places serves geocoding when a test names it in @Config, and phone()
 * sets storage, SIM country and the contacts provider before every test. Purchases are HTTP
 * requests to a till on localhost, and Server.lastSent reports what was sent to a number.
 */
package ch.galbevel.schild.jobs;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.AccountActivity;
import ch.galbevel.schild.activity.GiveCardActivity;
import ch.galbevel.schild.activity.ManageAccountActivity;
import ch.galbevel.schild.activity.TransactionMapActivity;
import ch.galbevel.schild.ui.WalletAdaptableFragment;
import ch.galbevel.schild.ui.utility.AccountPagerAdapter;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.HexSerializer;

import com.androidmapsextensions.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.Server;

/** J16-J22: the Pay tab's cards, account, map, payment codes, gifts, received messages and recalls. Numbers 079 400 xx xx. */
public class WalletJobsTest extends JobTestBase {

    /** The phone's contacts (a device app): numbers per contact id, as the phone rows of ContactsContract. */
    public static class Contacts extends ContentProvider {
        /**
         * Maps a contact id to that contact's numbers. It is static, so entries put by one test
         * stay for the rest of the run, and each test puts the ids it uses first.
         */
        static final Map<String, String[]> numbers = new HashMap<String, String[]>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Only the first selection argument is used, as the contact id; the result has one phone
         * number column with one row per number, in the order they were put. An id that was never
         * put makes the lookup null, and the loop then throws a NullPointerException.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String number : numbers.get(args[0])) {
                rows.addRow(new Object[] {number});
            }
            return rows;
        }

        /**
         * The remaining operations do nothing; nothing is ever written to this provider.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** The device's geocoding service (a network service): the places it knows, by address. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Maps an address string to its latitude and longitude.
         */
        static final Map<String, double[]> known = new HashMap<String, double[]>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<Address>();
            if (known.containsKey(name)) {
                found.add(new Address(Locale.getDefault()));
                found.get(0).setLatitude(known.get(name)[0]);
                found.get(0).setLongitude(known.get(name)[1]);
            }
            return found;
        }
    }

    /**
     * Before each test: external storage mounted, SIM country ch, and Contacts registered under
     * the contacts authority so that the app's lookups reach it.
     */
    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ch");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Registers 0041+digits9, then activates each card of stubs/data/cards.txt (its CVC "4" + last 3 digits) in the wallet's activate dialog. */
    Activity wallet(String digits9, String... cards) throws Exception {
        Activity wallet = registerToWallet(digits9, "secret1");
        // Each card number has 16 digits, so substring(13) is its last three; for 6001000000400011
        // the CVC typed is 4011.
        for (String card : cards) {
            click(wallet.findViewById(R.id.activateDebit));
            Dialog activate = dialogWith(R.id.cvc);
            ((EditText) activate.findViewById(R.id.cardNumber)).setText(card);
            ((EditText) activate.findViewById(R.id.cvc)).setText("4" + card.substring(13));
            click(activate.findViewById(R.id.activate));
            // The alert after Activate is confirmed and the PIN entered; the wallet is then
            // rebuilt, so follow replaces the reference used for the next card.
            answer(awaitAlert(), BUTTON_POSITIVE);
            enterPin(pinOf(digits9));
            wallet = follow(wallet);
        }
        return wallet;
    }

    /**
     * Advances the main looper's clock by ms, running everything due by then; 0 runs only what is
     * already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a card of the wallet's first page and returns its slot once the account's front has slid in. */
    static View slide(Activity wallet, int card) throws Exception {
        final View slot = wallet.findViewById(card);
        click(slot);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The give card button exists only once the account's front is in the slot; the
                // extra 300 ms lets the slide finish.
                return slot.findViewById(R.id.giveCard) != null;
            }
        });
        idle(300);
        return slot;
    }

    /** Taps the front of a slid-in debit card: the account screen, once its list is filled. */
    static Activity account(Activity wallet, View slot) throws Exception {
        // The 1100 ms run the slide's remaining posted work before the front, the parent of the
        // give card button, is tapped.
        idle(1100);
        click((View) slot.findViewById(R.id.giveCard).getParent());
        final Activity account = follow(wallet);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The account's list gets its adapter once the transactions are loaded.
                return list(account).getAdapter() != null;
            }
        });
        return account;
    }

    static ListView list(Activity account) {
        return (ListView) account.findViewById(R.id.transactionList);
    }

    /** Pay, PIN: the payment code screen, once the stand-in's short code has come. */
    static Activity codes(Activity account, String pin) throws Exception {
        click(account.findViewById(R.id.authorize));
        enterPin(pin);
        final Activity codes = follow(account);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The short code view may not exist yet, so it is checked for null before asking
                // whether it is shown.
                return codes.findViewById(R.id.shortCodeText) != null && codes.findViewById(R.id.shortCodeText).isShown();
            }
        });
        return codes;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cashier types the short code shown into a branch's till (stubs/data/branches.txt): the till's answer. */
    static String pay(Activity codes, int branch, String amount) throws Exception {
        // A GET to the till on localhost with the code, branch and amount; the answer is the first
        // whitespace-separated word, OK when paid.
        InputStream in = new URL("http://localhost/till?code=" + text(codes, R.id.shortCodeText) + "&branch=" + branch + "&amount=" + amount).openStream();
        String answer = new Scanner(in).next();
        in.close();
        return answer;
    }

    /** Pays at the till with a fresh short code, then goes back to the account screen. */
    static void buy(Activity account, String pin, int branch, String amount) throws Exception {
        Activity codes = codes(account, pin);
        assertEquals("OK", pay(codes, branch, amount));
        // Back closes the code screen, so the account screen is current again.
        codes.onBackPressed();
    }

    /** Opens GiveCardActivity from a slid-in debit card; the contacts picker it opens at once gets the given contact (null: cancelled). */
    static Activity giveCard(Activity wallet, View slot, String contact) throws Exception {
        click(slot.findViewById(R.id.giveCard));
        Activity give = follow(wallet);
        // The give screen opens the contacts picker at once. Its ACTION_PICK intent is answered
        // with RESULT_OK and the contacts URI with the id appended (contact 40 gives .../40), or
        // with RESULT_CANCELED and no data when contact is null.
        Intent pick = shadowOf(give).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(give).receiveResult(pick, contact == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                contact == null ? null : new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact)));
        // 600 ms let the give screen handle the pick.
        idle(600);
        return give;
    }

    /** Types the digits into the number slots as a keyboard would, starting in the first slot. */
    static void type(Activity give, String digits) {
        // Starting in the second slot, each digit is appended to whichever view holds focus, so
        // the app's own moving of focus from slot to slot is what spreads the nine digits.
        give.findViewById(R.id.numberSlot2).requestFocus();
        for (char digit : digits.toCharArray()) {
            ((EditText) give.getWindow().getDecorView().findFocus()).append(String.valueOf(digit));
        }
        idle(0);
    }

    /** A picture from the gallery: the picker writes the cropped image where the app asked and returns it (its Uri if asked). */
    static void picture(final Activity give, boolean uri) throws Exception {
        click(give.findViewById(R.id.messagePicture));
        click(dialogWith(R.id.opengalleryButton).findViewById(R.id.opengalleryButton));
        // The started intent is polled for because the gallery opens asynchronously; the
        // one-element array lets the callback hand it out.
        final Intent[] chooser = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                chooser[0] = shadowOf(give).getNextStartedActivity();
                return chooser[0] != null;
            }
        });
        // The app names the target for the cropped picture in EXTRA_OUTPUT; the test writes an 800
        // by 600 PNG of one colour to that path, as a picker would.
        Uri out = chooser[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        FileOutputStream file = new FileOutputStream(out.getPath());
        photo.compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        // The reply carries the output Uri only when uri is true, so the app's handling of a
        // missing Uri can be tested; crop is set to true either way.
        shadowOf(give).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().setData(uri ? out : null).putExtra("crop", "true"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The picture view's tag stays default_img until the app has loaded the new
                // picture.
                return !"default_img".equals(give.findViewById(R.id.messagePicture).getTag());
            }
        });
    }

    /** Donate, PIN, the giveCardOk dialog: the wallet reopened. */
    Activity donate(Activity give, String pin) throws Exception {
        click(give.findViewById(R.id.donate));
        enterPin(pin);
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.giveCardOk)));
        answer(done, BUTTON_POSITIVE);
        // Confirming giveCardOk reopens the wallet, which follow returns.
        return follow(give);
    }

    /** Gives the card in the given slot to the typed number with a text. */
    Activity give(Activity wallet, int card, String digits9, String message, String pin) throws Exception {
        // Slides the card out, cancels the contacts picker, types the number and the text, then
        // donates.
        Activity give = giveCard(wallet, slide(wallet, card), null);
        type(give, digits9);
        ((EditText) give.findViewById(R.id.messageText)).setText(message);
        return donate(give, pin);
    }

    /** The account list the app stores. */
    List<CardAccount> stored() {
        // The account list is kept hex-serialized in the preferences; a missing entry is read as
        // the empty string.
        return (List<CardAccount>) HexSerializer.deserialize(prefs().getString("accountList", ""));
    }

    /** Account management, "not available" tab. */
    static Activity sentCards(Activity wallet) throws Exception {
        click(wallet.findViewById(R.id.manageAccounts));
        Activity manage = follow(wallet);
        // The not available tab lists the cards that were sent.
        click(manage.findViewById(R.id.notAvailable));
        return manage;
    }

    static View row(Activity manage, int position) {
        ListView rows = (ListView) manage.findViewById(R.id.listViewNormal);
        // Idling first lets the list lay out its rows; getChildAt returns null for a position that
        // is not laid out.
        idle(0);
        return rows.getChildAt(position);
    }

    /** Another phone (a fresh install) takes over: returns this phone's prefs, to put back with backToPhone. */
    Map<String, ?> otherPhone() {
        // A copy is taken before clearing, so the caller keeps the sender's preferences while the
        // next registration starts from nothing.
        Map<String, ?> saved = new HashMap<String, Object>(prefs().getAll());
        prefs().edit().clear().commit();
        return saved;
    }

    void backToPhone(Map<String, ?> saved) {
        android.content.SharedPreferences.Editor edit = prefs().edit().clear();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            // Integers are put back with putInt and every other value is cast to String; a value
            // of any other type throws ClassCastException.
            if (entry.getValue() instanceof Integer) {
                edit.putInt(entry.getKey(), (Integer) entry.getValue());
            } else {
                edit.putString(entry.getKey(), (String) entry.getValue());
            }
        }
        edit.commit();
    }

    // J16: four cards on two pages, images from the card server, a card slides out to its front and back.
    @Test
    public void walletPagesCardsWithTheirImagesAndSlidesOneOut() throws Exception {
        // Three activated cards plus the credit card on file make four; at three per page that is
        // two pages.
        Activity wallet = wallet("794000001", "6001000000400011", "6001000000400029", "6001000000400037");
        ViewPager pager = (ViewPager) wallet.findViewById(R.id.pager);
        final AccountPagerAdapter pages = (AccountPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        // Showing the second page makes its fragment build its view, which is needed before its
        // first card's background can be checked.
        pager.setCurrentItem(1);
        idle(0);
        final int[] slots = {R.id.firstCard, R.id.secondCard, R.id.thirdCard};
        // Polls until all four slots have a bitmap background, that is, until every card image has
        // arrived.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                boolean all = pages.getFragment(1).getView().findViewById(R.id.firstCard).getBackground() instanceof BitmapDrawable;
                for (int slot : slots) {
                    all &= pages.getFragment(0).getView().findViewById(slot).getBackground() instanceof BitmapDrawable;
                }
                return all;
            }
        });
        List<Integer> colours = new ArrayList<Integer>();
        for (View card : new View[] {pages.getFragment(0).getView().findViewById(R.id.firstCard), pages.getFragment(0).getView().findViewById(R.id.secondCard),
            pages.getFragment(0).getView().findViewById(R.id.thirdCard), pages.getFragment(1).getView().findViewById(R.id.firstCard)}) {
            Bitmap image = ((BitmapDrawable) card.getBackground()).getBitmap();
            // Each image is 107 pixels wide, and the pixel at (50, 30) differs on all four, so
            // each card got its own image.
            assertEquals(107, image.getWidth());
            colours.add(image.getPixel(50, 30));
        }
        assertEquals(4, new java.util.HashSet<Integer>(colours).size());
        // Each card layout was also saved as a PNG of more than 10 bytes under Schild on external
        // storage.
        for (String layout : new String[] {"credit", "44", "45", "46"}) {
            assertTrue(new File(Environment.getExternalStorageDirectory(), "Schild/" + layout + ".png").length() > 10);
        }
        pager.setCurrentItem(0);
        View slot = slide(wallet, R.id.secondCard);
        assertTrue(slot.findViewById(R.id.giveCard).isShown());
        // Back slides the card in: the page's status returns to 0, the give button leaves the
        // slot, and the slot is tappable again.
        wallet.onBackPressed();
        final WalletAdaptableFragment page = pages.getFragment(0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.currentStatus == 0;
            }
        });
        assertNull(slot.findViewById(R.id.giveCard));
        assertTrue(slot.hasOnClickListeners());
        // In stored order the credit card comes first and the last activated card, with layout 46,
        // comes last.
        List<CardAccount> stored = stored();
        assertEquals(4, stored.size());
        assertEquals("Credit card", stored.get(0).getCardName());
        assertEquals("46", stored.get(3).getCardLayout());
    }

    // J16, the mistake the code checks for: a tap on another card while one slides is ignored.
    @Test
    public void aTapOnAnotherCardWhileOneSlidesIsIgnored() throws Exception {
        Activity wallet = wallet("794000002", "6001000000400045");
        View first = wallet.findViewById(R.id.firstCard);
        View second = wallet.findViewById(R.id.secondCard);
        // While the second card slides, the first loses its click listener, so tapping it does
        // nothing and no fragment is put into it.
        click(second);
        assertFalse(first.hasOnClickListeners());
        click(first);
        idle(1000);
        assertNotNull(second.findViewById(R.id.giveCard));
        WalletAdaptableFragment page = ((AccountPagerAdapter) ((ViewPager) wallet.findViewById(R.id.pager)).getAdapter()).getFragment(0);
        assertNull(page.getChildFragmentManager().findFragmentById(R.id.firstCard));
    }

    // J17: the account screen shows the balance and the load and two purchases made with its codes.
    @Test
    public void accountShowsBalanceAndTransactions() throws Exception {
        Activity wallet = wallet("794000010", "6001000000400052");
        String pin = pinOf("794000010");
        View slot = slide(wallet, R.id.secondCard);
        Activity account = account(wallet, slot);
        // The card starts at 25.00; purchases of 12.50 and 7.50 leave 25.00 - 12.50 - 7.50 = 5.00.
        assertEquals("25.00 CHF", text(account, R.id.balance));
        buy(account, pin, 2, "12.50");
        buy(account, pin, 1, "7.50");
        // The screen is reopened to see the new balance and rows: the load and the two purchases,
        // in that order.
        account.onBackPressed();
        account = account(wallet, slot);
        assertEquals("5.00 CHF", text(account, R.id.balance));
        ListView rows = list(account);
        assertEquals(3, rows.getAdapter().getCount());
        String[] amounts = {"CHF 25.00", "CHF 12.50", "CHF 7.50"};
        for (int i = 0; i < 3; i++) {
            assertEquals(amounts[i], ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.transactionAmount)).getText().toString());
        }
        // Index 1 is this card, after the credit card at 0, and its stored credit follows the
        // balance.
        assertEquals("5.00", stored().get(1).getAvailableCredit());
    }

    // J17, the mistake the code checks for: taps during the flip open the account screen once.
    @Test
    public void repeatedTapsDuringTheFlipOpenTheAccountOnce() throws Exception {
        Activity wallet = wallet("794000011", "6001000000400060");
        View front = (View) slide(wallet, R.id.secondCard).findViewById(R.id.giveCard).getParent();
        // Two taps at once and one more 300 ms later start only one account screen, and nothing is
        // started after it.
        front.performClick();
        front.performClick();
        idle(300);
        front.performClick();
        assertTrue(follow(wallet) instanceof AccountActivity);
        idle(300);
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    // J18: a purchase on the map: the marker at the geocoded branch, its info window showing the purchase.
    @Test
    @Config(shadows = Places.class)
    public void purchaseOnTheMapWithItsInfoWindow() throws Exception {
        // The branch's address is made known to the geocoder so that the map can place the marker.
        Places.known.put("Spitalgasse 2, 3011 Bern", new double[] {46.9484, 7.4411});
        Activity wallet = wallet("794000012", "6001000000400078");
        View slot = slide(wallet, R.id.secondCard);
        Activity account = account(wallet, slot);
        Activity codes = codes(account, pinOf("794000012"));
        String code = text(codes, R.id.shortCodeText);
        // Paying at branch 2 is what later shows up as Shop Bern Spitalgasse at this address.
        assertEquals("OK", pay(codes, 2, "12.50"));
        codes.onBackPressed();
        account.onBackPressed();
        account = account(wallet, slot);
        // Row 1 is the purchase; row 0 is the card's load.
        shadowOf(list(account)).performItemClick(1);
        final Activity map = follow(account);
        assertTrue(map instanceof TransactionMapActivity);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The info window's name view exists once the map has shown the window.
                return map.findViewById(R.id.tName) != null;
            }
        });
        com.androidmapsextensions.Marker marker = ((SupportMapFragment) ((TransactionMapActivity) map).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getExtendedMap().getMarkers().get(0);
        assertEquals("Shop Bern Spitalgasse", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());
        assertEquals("Shop Bern Spitalgasse", text(map, R.id.tName));
        assertEquals("Spitalgasse 2, 3011 Bern", text(map, R.id.tAddress));
        // The info line holds a date, a time and the amount in the form yyyy-MM-dd HH:mm - 12.50
        // CHF; the card line shows the short code that paid.
        assertTrue(text(map, R.id.tInfo).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d - 12.50 CHF"));
        assertEquals(code, text(map, R.id.tCard));
    }

    // J18, the mistake the code checks for: offline, a tap shows noConnection instead of an empty map.
    @Test
    public void offlineATransactionTapShowsNoConnection() throws Exception {
        Activity wallet = wallet("794000013", "6001000000400086");
        Activity account = account(wallet, slide(wallet, R.id.secondCard));
        // With no active network, the tap must alert noConnection and start no map.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(list(account)).performItemClick(0);
        assertTrue(text(awaitAlert()).contains(app.getString(R.string.noConnection)));
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    // J19: Pay and PIN show the 19-digit code 7-4-4-4 with its barcode, then the short code, which pays at a till; CVC closes.
    @Test
    public void paymentCodeBarcodeAndShortCode() throws Exception {
        Activity wallet = wallet("794000020", "6001000000400094");
        String pin = pinOf("794000020");
        Activity codes = codes(account(wallet, slide(wallet, R.id.secondCard)), pin);
        // The long code has 19 digits grouped 7-4-4-4, and the expiry is month-year.
        assertTrue(text(codes, R.id.authorizationCodeText).matches("\\d{7} \\d{4} \\d{4} \\d{4}"));
        assertTrue(text(codes, R.id.expirationDateText).matches("\\d\\d-\\d{4}"));
        Bitmap barcode = ((BitmapDrawable) ((ImageView) codes.findViewById(R.id.barCodeImage)).getDrawable()).getBitmap();
        // The barcode is 9/10 of the screen width in integer arithmetic: on a screen 480 pixels
        // wide, 480 * 9 / 10 = 432.
        assertEquals(codes.getResources().getDisplayMetrics().widthPixels * 9 / 10, barcode.getWidth());
        // Switch code moves the pager to page 1, where the six-digit short code is shown.
        click(codes.findViewById(R.id.switchCode));
        assertEquals(1, ((ViewPager) codes.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(text(codes, R.id.shortCodeText).matches("\\d{6}"));
        assertEquals(pin, prefs().getString("PINforDecryptor", null));
        // The short code is only shown, never kept in the preferences.
        assertFalse(prefs().contains("shortCode"));
        assertEquals("OK", pay(codes, 3, "20.00"));
        click(codes.findViewById(R.id.cvcInfo));
        AlertDialog cvc = awaitAlert();
        // (?s) lets .* span line breaks; the dialog must show the cvcText label followed by three
        // digits.
        assertTrue(text(cvc).matches("(?s).*" + app.getString(R.string.cvcText) + "\\s+\\d{3}\\s.*"));
        answer(cvc, BUTTON_POSITIVE);
        // OK on the CVC alert closes the code screen.
        assertTrue(codes.isFinishing());
    }

    // J19, rule: each opening uses up the code it shows; with 4 or fewer left, the PIN fetches new codes first.
    @Test
    public void eachOpeningUsesUpItsCodeAndFourLeftFetchNewOnes() throws Exception {
        Activity wallet = wallet("794000025", "6001000000400214");
        String pin = pinOf("794000025");
        Activity account = account(wallet, slide(wallet, R.id.secondCard));
        List<String> shown = new ArrayList<String>();
        // The two openings leave 9 and then 8 codes, and each shows a different code.
        for (int left = 9; left >= 8; left--) {
            Activity codes = codes(account, pin);
            shown.add(text(codes, R.id.authorizationCodeText));
            assertEquals(left, storedCodes().size());
            codes.onBackPressed();
        }
        assertNotEquals(shown.get(0), shown.get(1));
        // Keeping only four codes triggers the refill: the PIN fetches a new set before the
        // opening uses one, leaving 9, none of them one of the four kept.
        ArrayList<Object> four = new ArrayList<Object>(storedCodes().subList(0, 4));
        prefs().edit().putString("authorizationCodesList", HexSerializer.serialize(four)).commit();
        codes(account, pin);
        List<Object> fetched = storedCodes();
        assertEquals(9, fetched.size());
        for (Object kept : four) {
            assertFalse(fetched.toString().contains(kept.toString()));
        }
    }

    List<Object> storedCodes() {
        // Authorization codes are stored hex-serialized, like the account list.
        return (List<Object>) HexSerializer.deserialize(prefs().getString("authorizationCodesList", ""));
    }

    // J19, the mistake the code checks for: a wrong PIN gives invalidPin, then the code screen closes.
    @Test
    public void aWrongPinIsRefusedByTheShortCodeRequest() throws Exception {
        Activity wallet = wallet("794000021", "6001000000400102");
        Activity account = account(wallet, slide(wallet, R.id.secondCard));
        click(account.findViewById(R.id.authorize));
        // A PIN that always differs from the customer's.
        enterPin(pinOf("794000021").equals("000000") ? "111111" : "000000");
        Activity codes = follow(account);
        AlertDialog refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(R.string.invalidPin)));
        answer(refused, BUTTON_POSITIVE);
        // After invalidPin the code screen finishes.
        assertTrue(codes.isFinishing());
    }

    // J19, error path: codes of a card given away are void; after the recall the old code gets INVALID AUTHORIZATION CODE.
    @Test
    public void aCodeVoidedByGivingTheCardAwayIsRefused() throws Exception {
        Activity wallet = wallet("794000022", "6001000000400110");
        String pin = pinOf("794000022");
        // The card is given away and then recalled from the sent cards list: confirm, PIN, OK.
        wallet = give(wallet, R.id.secondCard, "794000023", "For you", pin);
        Activity manage = sentCards(wallet);
        click(row(manage, 0));
        answer(awaitAlert(), BUTTON_POSITIVE);
        enterPin(pin);
        answer(awaitAlert(), BUTTON_POSITIVE);
        manage = follow(manage);
        manage.onBackPressed();
        wallet = follow(manage);
        Activity account = account(wallet, slide(wallet, R.id.secondCard));
        // A code stored before the gift is now void, and the request answers
        // invalidAuthorizationCode.
        click(account.findViewById(R.id.authorize));
        enterPin(pin);
        follow(account);
        assertTrue(text(awaitAlert()).contains(app.getString(R.string.invalidAuthorizationCode)));
    }

    // J19, rule: an account with nothing left only shows its available credit.
    @Test
    public void anAccountWithNothingLeftOnlyShowsItsBalance() throws Exception {
        Activity wallet = wallet("794000024", "6001000000400128");
        View slot = slide(wallet, R.id.secondCard);
        Activity account = account(wallet, slot);
        // This purchase spends the card down to 0.00, so Pay shows only availableCredit with that
        // amount and starts no code screen.
        buy(account, pinOf("794000024"), 1, "15.00");
        account.onBackPressed();
        account = account(wallet, slot);
        click(account.findViewById(R.id.authorize));
        assertTrue(text(awaitAlert()).contains(app.getString(R.string.availableCredit) + " 0.00 CHF"));
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    // J20: two cards given, one to a typed number with a text, one to a contact's mobile (of two numbers) with a picture.
    @Test
    public void giveTwoCardsTypedAndFromAContactWithTextAndPicture() throws Exception {
        // Contact 40 has a landline first and a mobile second; picking item 1 fills the slots with
        // 79 400 00 42.
        Contacts.numbers.put("40", new String[] {"044 000 00 40", "+41 79 400 00 42"});
        Activity wallet = wallet("794000040", "6001000000400136", "6001000000400144");
        String pin = pinOf("794000040");
        wallet = give(wallet, R.id.secondCard, "794000041", "Happy birthday", pin);
        Activity give = giveCard(wallet, slide(wallet, R.id.secondCard), "40");
        AlertDialog choose = awaitAlert();
        assertEquals(2, choose.getListView().getCount());
        shadowOf(choose.getListView()).performItemClick(1);
        idle(600);
        assertEquals("79 400 00 42", text(give, R.id.numberSlot2) + " " + text(give, R.id.numberSlot3) + " " + text(give, R.id.numberSlot4) + " "
                + text(give, R.id.numberSlot5));
        // A complete mobile number enables Donate.
        assertTrue(give.findViewById(R.id.donate).isEnabled());
        picture(give, true);
        // The 800-pixel-wide picture is shown 400 pixels wide.
        assertEquals(400, ((BitmapDrawable) ((ImageView) give.findViewById(R.id.messagePicture)).getDrawable()).getBitmap().getWidth());
        donate(give, pin);
        // Server.lastSent reports the sender's number for each gift, one per recipient.
        assertEquals("0041794000040", Server.lastSent("0041794000041", "gift"));
        assertEquals("0041794000040", Server.lastSent("0041794000042", "gift"));
        List<CardAccount> stored = stored();
        // The credit card plus the two given cards, both marked sent.
        assertEquals(3, stored.size());
        assertTrue(stored.get(1).isSent() && stored.get(2).isSent());
    }

    // J20, the mistake the code checks for: one's own number is refused and nothing is sent.
    @Test
    public void aCardCannotBeGivenToOnesOwnNumber() throws Exception {
        Activity wallet = wallet("794000043", "6001000000400151");
        Activity give = giveCard(wallet, slide(wallet, R.id.secondCard), null);
        type(give, "794000043");
        click(give.findViewById(R.id.donate));
        AlertDialog refused = awaitAlert();
        // Giving to one's own number gives cardNotGiftableToOurself; nothing is sent to it and the
        // card stays unsent.
        assertTrue(text(refused).contains(app.getString(R.string.cardNotGiftableToOurself)));
        assertNull(Server.lastSent("0041794000043", "gift"));
        assertFalse(stored().get(1).isSent());
    }

    // J20, rules: a number without a Swiss mobile prefix, typed or from a contact, is refused; a sixth message line is not taken.
    @Test
    public void onlySwissMobileNumbersAndFiveMessageLines() throws Exception {
        // A contact with only a landline: the pick is refused with the format alert.
        Contacts.numbers.put("44", new String[] {"044 000 00 44"});
        Activity wallet = wallet("794000044", "6001000000400169");
        Activity give = giveCard(wallet, slide(wallet, R.id.secondCard), "44");
        AlertDialog refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(R.string.wrongNumberFormatMessage)));
        answer(refused, BUTTON_POSITIVE);
        // A typed 12 is refused at once, and Donate stays off.
        type(give, "12");
        refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(R.string.wrongNumberFormatMessage)));
        answer(refused, BUTTON_POSITIVE);
        assertFalse(give.findViewById(R.id.donate).isEnabled());
        EditText message = (EditText) give.findViewById(R.id.messageText);
        // Five lines are taken; appending a sixth leaves the text unchanged.
        message.setText("1\n2\n3\n4\n5");
        idle(0);
        message.append("\n6");
        assertEquals("1\n2\n3\n4\n5", message.getText().toString());
    }

    // J20, the picture and the message: no storage for a picture, a picker that returns no Uri, six lines pasted at once.
    @Test
    public void pictureWithoutStorageOrReturnedUriAndPastedLines() throws Exception {
        // The activity is built directly with account reference 1, and the contacts picker it
        // opens is cancelled first.
        Activity give = Robolectric.buildActivity(GiveCardActivity.class,
                new Intent(app, GiveCardActivity.class).putExtra("account_reference", "1")).setup().get();
        shadowOf(give).receiveResult(shadowOf(give).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle(600);
        // With storage unmounted, the gallery button only shows the errorTitle toast and starts
        // nothing, and the picture stays tappable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(give.findViewById(R.id.messagePicture));
        click(dialogWith(R.id.opengalleryButton).findViewById(R.id.opengalleryButton));
        idle(600);
        assertEquals(app.getString(R.string.errorTitle), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(give).getNextStartedActivity());
        assertTrue(give.findViewById(R.id.messagePicture).isClickable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted again, the picker answers without a Uri and the picture must still
        // load.
        picture(give, false);
        EditText message = (EditText) give.findViewById(R.id.messageText);
        // Six lines set at once are refused as a whole, leaving the field empty.
        message.setText("1\n2\n3\n4\n5\n6");
        assertEquals("", message.getText().toString());
    }

    // J21: the recipient's phone opens the received card: sender as a phone link, the text and the picture.
    @Test
    public void receivedCardShowsTheSendersMessage() throws Exception {
        Activity wallet = wallet("794000050", "6001000000400177");
        Activity give = giveCard(wallet, slide(wallet, R.id.secondCard), null);
        type(give, "794000051");
        ((EditText) give.findViewById(R.id.messageText)).setText("Happy birthday\nfrom Anna");
        picture(give, true);
        donate(give, pinOf("794000050"));
        // The sender's preferences are dropped, the recipient registers on the same install, and
        // the gift becomes its first stored card.
        otherPhone();
        wallet = registerToWallet("794000051", "secret2");
        String gift = stored().get(0).getAccountReference();
        click(wallet.findViewById(R.id.firstCard));
        Dialog message = dialogWith(R.id.senderNumber);
        TextView sender = (TextView) message.findViewById(R.id.senderNumber);
        assertEquals("0041794000050", sender.getText().toString());
        // The sender's number is a link (one URL span), the text and the 400-pixel picture come
        // with it, and the personalization is stored under the gift's account reference.
        assertEquals(1, sender.getUrls().length);
        assertEquals("Happy birthday\nfrom Anna", ((TextView) message.findViewById(R.id.messageText)).getText().toString());
        assertEquals(400, ((BitmapDrawable) ((ImageView) message.findViewById(R.id.messagePicture)).getDrawable()).getBitmap().getWidth());
        assertTrue(prefs().contains("personalization" + gift));
    }

    // J22: a sent card is recalled from account management and comes back to the available cards.
    @Test
    public void recallASentCard() throws Exception {
        Activity wallet = wallet("794000060", "6001000000400185");
        String pin = pinOf("794000060");
        wallet = give(wallet, R.id.secondCard, "794000061", "For you", pin);
        Activity manage = sentCards(wallet);
        // The sent card's row shows sentCard in place of its limit.
        assertEquals(app.getString(R.string.sentCard), ((TextView) row(manage, 0).findViewById(R.id.limit)).getText().toString());
        click(row(manage, 0));
        AlertDialog ask = awaitAlert();
        assertTrue(text(ask).contains(app.getString(R.string.recallMessage)));
        answer(ask, BUTTON_POSITIVE);
        enterPin(pin);
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.recallCardOk)));
        answer(done, BUTTON_POSITIVE);
        manage = follow(manage);
        assertTrue(manage instanceof ManageAccountActivity);
        // After the recall the manage screen reopens and lists two available cards, and the card
        // is no longer marked sent.
        assertEquals(2, ((ListView) manage.findViewById(R.id.listViewNormal)).getAdapter().getCount());
        assertFalse(stored().get(1).isSent());
    }

    // J22, the mistake the code checks for: only rows of sent cards react to a tap.
    @Test
    public void onlySentCardsCanBeRecalled() throws Exception {
        Activity wallet = wallet("794000062", "6001000000400193");
        click(wallet.findViewById(R.id.manageAccounts));
        Activity manage = follow(wallet);
        for (int i = 0; i < 2; i++) {
            // Without sent cards no row has a click listener, so performClick reports that no
            // handler ran.
            assertFalse(row(manage, i).hasOnClickListeners());
        }
        assertFalse(row(manage, 0).performClick());
    }

    // J22, error path: while the sender's list still shows it sent, the recipient opens the card's message: CARD ALREADY ACTIVATED.
    @Test
    public void aCardOpenedByTheRecipientCannotBeRecalled() throws Exception {
        Activity wallet = wallet("794000064", "6001000000400201");
        String pin = pinOf("794000064");
        // The sender's list of sent cards stays open while the recipient opens the gift on the
        // same install.
        Activity manage = sentCards(give(wallet, R.id.secondCard, "794000065", "For you", pin));
        Map<String, ?> sender = otherPhone();
        click(registerToWallet("794000065", "secret2").findViewById(R.id.firstCard));
        dialogWith(R.id.senderNumber).dismiss();
        // The sender's preferences are restored, then the row that still shows the card as sent is
        // recalled; the gift was already opened, so the answer is cardAlreadyActivated.
        backToPhone(sender);
        click(row(manage, 0));
        answer(awaitAlert(), BUTTON_POSITIVE);
        enterPin(pin);
        assertTrue(text(awaitAlert()).contains(app.getString(R.string.cardAlreadyActivated)));
    }
}
