/*
 * Robolectric job tests for the Bonus tab: logging in or registering, the PIN change, activating
 * the bonus card by number or address, the flip to the barcode side, the voucher lists and the
 * invoice screen. The helpers build on one another. toRegister fills the register side,
 * registerBonus completes it with a new PIN, typeCard fills the card number, and member runs the
 * whole activation and returns the reopened card screen. await waits for a view and for the card
 * to be at rest, and ok answers the next dialog. Both record nothing but the dialog texts in the
 * static seen.
 */
package ch.galbevel.schild.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.activity.BonusLoginActivity;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.InvoiceActivity;
import ch.galbevel.schild.activity.Rights;
import ch.galbevel.schild.ui.utility.BonusData;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.Server;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/** J31-J38: the Bonus tab: log in or register, activate the bonus card, its two faces, the vouchers and their invoice. */
public class BonusJobsTest extends JobTestBase {

    /** Texts of the app's dialogs seen by the helpers below, in order. */
    private static final StringBuilder seen = new StringBuilder();

    /** Selects tab i in an activity's action bar and returns the screen it opens. */
    private static Activity tab(Activity from, int i) throws Exception {
        ((GenericActivity) from).getSupportActionBar().getTabAt(i).select();
        // Selecting the tab opens a new screen, and follow returns it.
        return follow(from);
    }

    /** Waits until the view is on screen and the card has stopped turning. */
    private static View await(final Activity a, final int id) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View card = a.findViewById(R.id.cardLayout);
                // Only whole turns pass, so 0 and 360 do. A card caught mid-flip at 90, or held at
                // 180, keeps the wait going.
                return a.findViewById(id) != null && a.findViewById(id).isShown() && (card == null || card.getRotationY() % 360 == 0);
            }
        });
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) throws Exception {
        ((EditText) await(a, id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps OK on the next dialog, noting its texts. */
    private static String ok() throws Exception {
        AlertDialog alert = awaitAlert();
        // The text is also returned, so tests can check which message was confirmed.
        String text = text(alert);
        seen.append(text);
        answer(alert, DialogInterface.BUTTON_POSITIVE);
        return text;
    }

    /** A first start, the Bonus tab, a new number: the register side with both passwords typed. */
    private static Activity toRegister(String digits9, String password, String confirm) throws Exception {
        // startApp is a first start; tab 1 is the Bonus tab, which opens the login screen for an
        // unknown number.
        Activity login = tab(startApp(), 1);
        enterNumber(login, digits9);
        type(login, R.id.createPassword, password);
        type(login, R.id.confirmPassword, confirm);
        return login;
    }

    /** J33: registers a new number in the bonus tab and sets the PIN 135790; returns the opened BonusActivity. */
    private static Activity registerBonus(String digits9) throws Exception {
        Activity login = toRegister(digits9, "secret1", "secret1");
        click(login.findViewById(R.id.registerNextButton));
        // The dialog confirmed here is the needsPINChange notice.
        ok();
        // The current PIN is entered first, then the new PIN twice.
        enterPin(pinOf(digits9));
        enterPin("135790");
        enterPin("135790");
        return follow(login);
    }

    /** J34 on the card front: "activate", the info dialog, then the card number and CVC typed (no scan). */
    private static void typeCard(Activity bonus, String number, String cvc) throws Exception {
        click(await(bonus, R.id.activate));
        ok();
        type(bonus, R.id.cardNumber, number);
        type(bonus, R.id.cvc, cvc);
    }

    /** J33 and J34: a new bonus member whose card is activated by number; returns the reopened BonusActivity, card front shown. */
    private static Activity member(String digits9, String number, String cvc) throws Exception {
        // Cleared so seen holds only the dialogs of this activation.
        seen.setLength(0);
        Activity bonus = registerBonus(digits9);
        typeCard(bonus, number, cvc);
        // The second tap on activate submits the typed number and CVC.
        click(bonus.findViewById(R.id.activate));
        ok();
        Activity reopened = follow(bonus);
        // Activation replaces the card screen: the old one finishes and follow returns its
        // successor.
        assertTrue(bonus.isFinishing());
        await(reopened, R.id.firstLastNameView);
        return reopened;
    }

    @Test
    public void bonusTabOpensLoginWithoutCardAndCardScreenWithOne() throws Exception {
        Activity login = tab(startApp(), 1);
        assertTrue(login instanceof BonusLoginActivity);
        // For a first start the number slots are open for typing.
        assertTrue(await(login, R.id.numberSlot2).isEnabled());
        assertTrue(GenericActivity.bonusTabSelected);

        // After a bonus card exists, going to tab 2 and back to tab 1 opens the card screen
        // instead of the login.
        Activity pay = tab(member("796000011", "2012345678925", "1111"), 2);
        Activity bonus = tab(pay, 1);
        assertTrue(bonus instanceof BonusActivity);
        await(bonus, R.id.firstLastNameView);
    }

    @Test
    public void logInToBonusAsPayCustomer() throws Exception {
        Activity wallet = registerToWallet("796000012", "secret12");
        String reference = prefs().getString("customerReference", null);
        final Activity login = tab(wallet, 1);
        // The login is prefilled from the wallet's number: 796000012 ends in 12, which lands in
        // the fifth slot.
        assertEquals("12", ((EditText) await(login, R.id.numberSlot5)).getText().toString());
        // Next only becomes enabled once the prefilled number is complete.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.nextButton).isEnabled();
            }
        });
        click(login.findViewById(R.id.nextButton));
        type(login, R.id.insertPassword, "secret12");
        click(login.findViewById(R.id.loginButton));
        Activity bonus = follow(login);
        assertTrue(bonus instanceof BonusActivity);
        assertTrue(await(bonus, R.id.activate).isEnabled());
        assertEquals("0041796000012", prefs().getString("mobileNumber", null));
        // Logging in keeps the customer reference the wallet registration created, and no bonus
        // card number is set yet.
        assertEquals(reference, prefs().getString("customerReference", null));
        assertFalse(GenericActivity.getBonusAccount().hasBonusCardNumber());
    }

    @Test
    public void bonusLoginRejectsWrongPrefixShortAndWrongPassword() throws Exception {
        final Activity login = tab(registerToWallet("796000013", "secret13"), 1);
        // A slot-2 value of 75 is refused at once with a dialog, while 79 is accepted.
        type(login, R.id.numberSlot2, "75");
        assertTrue(ok().contains(login.getString(R.string.wrongNumberFormatMessage)));
        type(login, R.id.numberSlot2, "79");
        click(login.findViewById(R.id.nextButton));
        // Five characters keep the login button off. The six-character-plus secret31 enables it,
        // but it is the wrong password and is refused, leaving the password field shown.
        type(login, R.id.insertPassword, "secre");
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        type(login, R.id.insertPassword, "secret31");
        click(login.findViewById(R.id.loginButton));
        assertTrue(ok().contains(login.getString(R.string.invalidLogin)));
        assertTrue(login.findViewById(R.id.insertPassword).isShown());
    }

    @Test
    public void registerToBonusAndSetPin() throws Exception {
        Activity login = toRegister("796000014", "secret14", "secret14");
        click(login.findViewById(R.id.registerNextButton));
        assertTrue(ok().contains(login.getString(R.string.needsPINChange)));
        // The three prompts come in order: current PIN, new PIN, then the new PIN again.
        assertEquals(login.getString(R.string.insertPin), enterPin(pinOf("796000014")));
        assertEquals(login.getString(R.string.insertNewPin), enterPin("246801"));
        assertEquals(login.getString(R.string.insertConfirmNewPin), enterPin("246801"));
        Activity bonus = follow(login);
        assertTrue(bonus instanceof BonusActivity);
        await(bonus, R.id.activate);
        assertEquals("0041796000014", prefs().getString("mobileNumber", null));
        // The new PIN is kept under PINforDecryptor, and needsPINChange is set to No.
        assertEquals("246801", prefs().getString("PINforDecryptor", null));
        assertEquals("No", prefs().getString("needsPINChange", null));
        assertTrue(prefs().getString("customerReference", "").length() > 0);
    }

    /** J33 through the terms: the register card's typed passwords are registered once Rights, opened by that card, returns accepted. */
    @Test
    public void acceptedTermsRegisterTheBonusPasswords() throws Exception {
        Activity login = toRegister("796000031", "secret31", "secret31");
        ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.cardLayout)
                .startActivityForResult(new Intent(login, Rights.class), 1);
        ActivationJobsTest.acceptRights(login, true);
        // Accepting leads to two dialogs, the registration success and then the PIN-change notice.
        assertTrue(ok().contains(login.getString(R.string.registerOk)));
        assertTrue(ok().contains(login.getString(R.string.needsPINChange)));
        enterPin(pinOf("796000031"));
        enterPin("246801");
        enterPin("246801");
        assertTrue(follow(login) instanceof BonusActivity);
        assertEquals("0041796000031", prefs().getString("mobileNumber", null));
    }

    @Test
    public void bonusRegisterNeedsMatchingPasswordsAndRetriesMismatchedPin() throws Exception {
        Activity login = toRegister("796000015", "secret15", "secret51");
        // Mismatched passwords keep the button off, and so do matching ones of five characters.
        assertFalse(login.findViewById(R.id.registerNextButton).isEnabled());
        type(login, R.id.createPassword, "secre");
        type(login, R.id.confirmPassword, "secre");
        assertFalse(login.findViewById(R.id.registerNextButton).isEnabled());
        type(login, R.id.createPassword, "secret15");
        type(login, R.id.confirmPassword, "secret15");
        click(login.findViewById(R.id.registerNextButton));
        ok();
        String pin = pinOf("796000015");
        enterPin(pin);
        // New PIN 111111 with confirmation 222222 differs, so the app reports the mismatch.
        enterPin("111111");
        enterPin("222222");
        assertTrue(ok().contains(login.getString(R.string.compareDoesNotMatchPIN)));
        // After the mismatch the whole PIN change starts again at the current-PIN prompt.
        assertEquals(login.getString(R.string.insertPin), enterPin(pin));
        enterPin("333333");
        enterPin("333333");
        assertTrue(follow(login) instanceof BonusActivity);
        // Only the PIN of the successful second round is stored.
        assertEquals("333333", prefs().getString("PINforDecryptor", null));
    }

    @Test
    public void activateBonusCardByNumber() throws Exception {
        Activity bonus = member("796000016", "2012345678918", "6789");
        // seen shows that member passed both the info dialog and the by-number success dialog.
        assertTrue(seen.indexOf(bonus.getString(R.string.activateOrRegisterCard)) >= 0);
        assertTrue(seen.indexOf(bonus.getString(R.string.bonusActivationByNumberOk)) >= 0);
        BonusData account = GenericActivity.getBonusAccount();
        assertEquals("2012345678918", account.getBonusCardNumber());
        assertEquals("bonus1", account.getBonusCardLayout());
        assertTrue(((ImageView) bonus.findViewById(R.id.cardImage)).getDrawable() != null);
        // Once the card is activated, the activate button is gone from the card front.
        assertNull(bonus.findViewById(R.id.activate));
    }

    @Test
    public void cardNumberRulesNoScanAndBlockedCard() throws Exception {
        Activity bonus = registerBonus("796000017");
        // A 7-digit number keeps activate off. So does a 13-digit number with a 3-digit CVC.
        typeCard(bonus, "2012345", "9999");
        assertFalse(bonus.findViewById(R.id.activate).isEnabled());
        type(bonus, R.id.cardNumber, "2012345679007");
        type(bonus, R.id.cvc, "999");
        assertFalse(bonus.findViewById(R.id.activate).isEnabled());
        click(bonus.findViewById(R.id.camera));
        // Returning from the camera screen without a scan keeps the number already typed.
        returnResult(follow(bonus), bonus);
        assertEquals("2012345679007", text(bonus, R.id.cardNumber));
        type(bonus, R.id.cvc, "9999");
        click(bonus.findViewById(R.id.activate));
        assertTrue(ok().contains(bonus.getString(R.string.blockedCard)));
        // A blocked card leaves the account without a bonus card number.
        assertFalse(GenericActivity.getBonusAccount().hasBonusCardNumber());
    }

    /** J35 from the card front: "activate", then "no card" and the register dialog's OK: the first address step. */
    private static void toAddress(Activity bonus) throws Exception {
        click(await(bonus, R.id.activate));
        // This dialog is the info dialog shown on tapping activate.
        ok();
        click(await(bonus, R.id.noCard));
        assertTrue(ok().contains(bonus.getString(R.string.beforeActivationByAddress)));
        type(bonus, R.id.firstName, "Anna");
        type(bonus, R.id.lastName, "Muster");
        click(bonus.findViewById(R.id.male));
    }

    /** Picks a birth date in the date dialog, as many years back as given, and taps its OK if it is enabled. */
    private static void birthDate(Activity bonus, int yearsBack) throws Exception {
        click(bonus.findViewById(R.id.birthDate));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May, since DatePicker months start at 0, and the year is the current one
        // minus yearsBack.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsBack, 4, 17);
        View set = picker.getButton(DialogInterface.BUTTON_POSITIVE);
        // When OK is disabled, nothing is tapped and the picker is left open.
        if (set.isEnabled()) {
            click(set);
        }
    }

    /**
     * age is the number of years back handed to birthDate, always on 17 May.
     */
    private static void secondStep(Activity bonus, String zip, int age) throws Exception {
        type(bonus, R.id.street, "Bahnhofstrasse 1");
        type(bonus, R.id.zip, zip);
        type(bonus, R.id.city, "Zürich");
        birthDate(bonus, age);
    }

    @Test
    public void activateBonusCardByAddressThenCredit() throws Exception {
        Activity bonus = registerBonus("796000018");
        toAddress(bonus);
        type(bonus, R.id.email, "anna@example.ch");
        click(bonus.findViewById(R.id.next));
        // 46 years back passes the adult check.
        secondStep(bonus, "8001", 46);
        click(bonus.findViewById(R.id.activate));
        assertTrue(ok().contains(bonus.getString(R.string.bonusActivationByAddressOk)));
        // A successful bonus activation by address goes straight on to offer credit, and OK opens
        // the terms.
        assertTrue(ok().contains(bonus.getString(R.string.askForCredit)));
        final Activity rights = follow(bonus);
        // The same steps as ActivationJobsTest.acceptRights, written out.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rights.findViewById(R.id.acceptButton).isEnabled();
            }
        });
        click(rights.findViewById(R.id.acceptButton));
        returnResult(rights, bonus);
        assertTrue(ok().contains(bonus.getString(R.string.creditActivationByAddressOk)));
        Activity reopened = follow(bonus);
        assertEquals("Anna Muster", ((TextView) await(reopened, R.id.firstLastNameView)).getText().toString());
        String card = Server.lastSent("0041796000018", "card");
        // The card number the Server sent for this number is the one stored on the account.
        assertEquals(card, GenericActivity.getBonusAccount().getBonusCardNumber());
        assertTrue(Server.lastSent("0041796000018", "validationCodeB") != null);
        assertEquals("anna@example.ch", prefs().getString("emailTemp", null));
        assertEquals("8001", prefs().getString("zipTemp", null));
        // With 46 years back and month index 4, day 17, birthdateTemp holds the current year minus
        // 46 followed by -05-17.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 46) + "-05-17", prefs().getString("birthdateTemp", null));
    }

    @Test
    public void addressStepsNeedEmailFourDigitZipAndAdult() throws Exception {
        Activity bonus = registerBonus("796000019");
        toAddress(bonus);
        type(bonus, R.id.email, "anna@example");
        assertFalse(bonus.findViewById(R.id.next).isEnabled());
        type(bonus, R.id.email, "anna@example.ch");
        click(bonus.findViewById(R.id.next));
        // Ten years back is refused: OK stays disabled and the field keeps its placeholder text.
        secondStep(bonus, "8001", 10);
        assertEquals(bonus.getString(R.string.birthDate), text(bonus, R.id.birthDate));
        assertFalse(bonus.findViewById(R.id.activate).isEnabled());
        birthDate(bonus, 30);
        assertTrue(bonus.findViewById(R.id.activate).isEnabled());
        // Breaking the zip after a valid date turns activate off again.
        type(bonus, R.id.zip, "800");
        assertFalse(bonus.findViewById(R.id.activate).isEnabled());
        // The first name from the first step is already kept in firstNameTemp, although activation
        // never happened.
        assertEquals("Anna", prefs().getString("firstNameTemp", null));
        assertFalse(GenericActivity.getBonusAccount().hasBonusCardNumber());
    }

    @Test
    public void flipCardToScannableBarcodeAndBack() throws Exception {
        Activity bonus = member("796000020", "2012345678932", "2222");
        // Tapping the card flips it to the back, which shows the number and its barcode.
        click(bonus.findViewById(R.id.cardLayout));
        assertEquals("2012345678932", ((TextView) await(bonus, R.id.cardNumberView)).getText().toString());
        Bitmap barcode = ((BitmapDrawable) ((ImageView) bonus.findViewById(R.id.barCodeView)).getDrawable()).getBitmap();
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        // The barcode bitmap's pixels are decoded with ZXing, so the image must actually encode
        // the card number.
        assertEquals("2012345678932", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels)))).getText());
        click(bonus.findViewById(R.id.cardLayout));
        await(bonus, R.id.firstLastNameView);
        // Flipping back removes the barcode view entirely rather than hiding it.
        assertNull(bonus.findViewById(R.id.barCodeView));
    }

    @Test
    public void tapDuringFlipIsIgnored() throws Exception {
        Activity bonus = member("796000021", "2012345678949", "3333");
        click(bonus.findViewById(R.id.cardLayout));
        // The second tap lands while the first flip is still running and must change nothing.
        click(bonus.findViewById(R.id.cardLayout));
        await(bonus, R.id.barCodeView);
        // Another 600 ms pass, so a second flip started by that tap would have had time to show.
        final long end = SystemClock.uptimeMillis() + 600;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SystemClock.uptimeMillis() > end;
            }
        });
        assertTrue(bonus.findViewById(R.id.barCodeView).isShown());
        assertNull(bonus.findViewById(R.id.firstLastNameView));
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void browseBonusAndPromotionVouchers() throws Exception {
        Activity bonus = member("796000022", "2012345678956", "4444");
        final ListView first = (ListView) bonus.findViewById(R.id.firstContainer);
        final ListView second = (ListView) bonus.findViewById(R.id.secondContainer);
        // The collapsed list shows one row, so its height is the height of one row.
        final int unit = first.getHeight();
        assertEquals(1, first.getChildCount());
        // An array lets the listener write the largest height seen while the list resizes.
        final int[] tallest = new int[1];
        first.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                tallest[0] = Math.max(tallest[0], b - t);
            }
        });
        click(bonus.findViewById(R.id.firstToggle));
        click(bonus.findViewById(R.id.secondToggle));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.getChildCount() == 2 && second.getChildCount() == 2;
            }
        });
        assertEquals(2 * unit, first.getHeight());
        // Even while expanding, the list never grew taller than two rows.
        assertEquals(2 * unit, tallest[0]);
        assertEquals(bonus.getString(R.string.less), text(bonus, R.id.firstToggle));
        assertEquals("CHF 35.50", row(first, 0, R.id.currencyAndAmount));
        assertEquals("CHF 12.00", row(first, 1, R.id.currencyAndAmount));
        assertEquals("10% off one purchase", row(second, 0, R.id.description));
        assertEquals("Free coffee", row(second, 1, R.id.description));
        final SwipeView swipe = (SwipeView) first.getChildAt(1).findViewById(R.id.swipeView);
        long now = SystemClock.uptimeMillis();
        // A touch that moves only 2 px right and 1 px down must still leave the row's SwipeView on
        // its second page, scrolled one full width.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 52, 21, 0));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return swipe.getCurrentPage() == 1 && swipe.getScrollX() == swipe.getWidth();
            }
        });
        // The second page of a voucher row shows its barcode number.
        assertEquals("2100000000036", row(first, 1, R.id.barCodeNumber));
        click(bonus.findViewById(R.id.firstToggle));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Collapsing shrinks the list back to one row's height.
                return first.getHeight() == unit;
            }
        });
        assertEquals(bonus.getString(R.string.more), text(bonus, R.id.firstToggle));
    }

    @Test
    public void expiredVouchersAreNotListed() throws Exception {
        Activity bonus = member("796000023", "2012345678963", "5555");
        ListView first = (ListView) bonus.findViewById(R.id.firstContainer);
        ListView second = (ListView) bonus.findViewById(R.id.secondContainer);
        assertEquals(1, first.getCount());
        // The single child is the empty-list message, not a voucher row, so it has no amount
        // field.
        assertNull(first.getChildAt(0).findViewById(R.id.currencyAndAmount));
        assertEquals("No vouchers available.", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals(1, second.getCount());
        assertEquals("10% off one purchase", row(second, 0, R.id.description));
        // No bonus voucher is kept, although the promotion list still shows one entry.
        assertTrue(GenericActivity.getBonusVouchers().isEmpty());
    }

    /** Taps the arrow of the first bonus voucher; returns the invoice screen. */
    private static Activity invoice(Activity bonus) throws Exception {
        // Each voucher row has an arrow, and the one in row 0 opens that voucher's invoice.
        click(((ListView) bonus.findViewById(R.id.firstContainer)).getChildAt(0).findViewById(R.id.bonusArrow));
        return follow(bonus);
    }

    @Test
    public void voucherInvoiceAndBack() throws Exception {
        Activity bonus = member("796000024", "2012345678970", "6666");
        assertEquals(2, ((ListView) bonus.findViewById(R.id.firstContainer)).getCount());
        Activity invoice = invoice(bonus);
        assertTrue(invoice instanceof InvoiceActivity);
        assertEquals("Purchases", text(invoice, R.id.firstLineFirstField));
        assertEquals("300.00", text(invoice, R.id.firstLineThirdField));
        assertEquals("Voucher", text(invoice, R.id.fifthLineFirstField));
        // This voucher has a sixth line, a donation of 2.00, which must be visible.
        assertEquals("Donated", text(invoice, R.id.sixthLineFirstField));
        assertEquals("2.00", text(invoice, R.id.sixthLineThirdField));
        assertTrue(invoice.findViewById(R.id.sixthLayout).isShown());
        // Back finishes the invoice and returns to the card screen.
        invoice.onBackPressed();
        assertTrue(invoice.isFinishing());
        assertTrue(follow(invoice) instanceof BonusActivity);
    }

    @Test
    public void invoiceHidesMissingSixthLine() throws Exception {
        Activity invoice = invoice(member("796000025", "2012345678987", "7777"));
        assertEquals("Voucher", text(invoice, R.id.fifthLineFirstField));
        assertEquals("5.00", text(invoice, R.id.fifthLineThirdField));
        // Without a sixth line, both its layout and its line are set to GONE, not just emptied.
        assertEquals(View.GONE, invoice.findViewById(R.id.sixthLayout).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.sixthLine).getVisibility());
    }
}
