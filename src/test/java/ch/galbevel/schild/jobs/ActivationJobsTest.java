/*
 * Robolectric job tests for the wallet's card screens: managing the cards, activating debit and
 * credit cards, and the gift-card info. Each test registers its own nine-digit number through
 * registerToWallet. The differing first screens show that the number chosen decides which card
 * state the test starts from. The tests drive views by id with click and type, and wait on
 * Callable conditions with waitUntil. They then check dialogs, the stored preferences and what
 * Server.lastSent recorded. The helpers at the bottom chain: openCard leads to creditNumberForm
 * and then addressForm, and pickBirthDate and acceptRights finish single steps. The animation
 * hooks keep the animator's static lists empty between tests.
 */
package ch.galbevel.schild.jobs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import com.nineoldandroids.animation.ValueAnimator;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.AccountPagerAdapter;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.CardData;
import ch.galbevel.schild.ui.utility.HexSerializer;
import standin.Server;

/** J23-J30: managing the wallet's cards, activating debit and credit cards, the gift-card info. */
public class ActivationJobsTest extends JobTestBase {

    static final String PASSWORD = "secret1";

    // ---- J23 manage accounts ----

    @Test
    public void manageAccountsReordersAndHidesCardsAndTheWalletKeepsTheOrder() throws Exception {
        // Activating a debit card first gives the wallet a second card, so there are two rows to
        // reorder.
        Activity wallet = activateDebit(registerToWallet("795000101", PASSWORD), "795000101", "6001000000500029", "5029");
        click(wallet.findViewById(R.id.manageAccounts));
        Activity manage = follow(wallet);
        ListView shown = (ListView) manage.findViewById(R.id.listViewNormal);
        // The manage list shows names in capitals, while walletCards and the stored accounts keep
        // mixed case.
        assertEquals("CREDIT CARD,BIRTHDAY GIFT,", rows(shown));
        click(manage.findViewById(R.id.modify));
        ListView editable = (ListView) manage.findViewById(R.id.listViewModifiable);
        // drag reads the rows' tops, so both rows must be laid out with a height before it runs.
        waitUntil(laidOut(editable, 2));
        // Moves the second row onto the first, swapping the two cards.
        drag(editable, 1, 0);
        assertEquals("BIRTHDAY GIFT,CREDIT CARD,", rows(editable));
        // Row 1 now holds the credit card, so this tap hides the credit card.
        click(editable.getChildAt(1).findViewById(R.id.visibility));
        // The hidden card's row, recycled for the shown card as scrolling does, leaves it hidden.
        editable.getAdapter().getView(0, editable.getChildAt(1), editable);
        // Tapping modify again leaves edit mode, and the normal list must then show the new order.
        click(manage.findViewById(R.id.modify));
        waitUntil(laidOut(shown, 2));
        assertEquals("BIRTHDAY GIFT,CREDIT CARD,", rows(shown));
        // A hidden card keeps its place in the list but is greyed out and its image is made
        // invisible.
        assertEquals(Color.GRAY, ((ColorDrawable) shown.getChildAt(1).getBackground()).getColor());
        assertEquals(View.INVISIBLE, shown.getChildAt(1).findViewById(R.id.cardImage).getVisibility());
        // The order is kept as a HexSerializer string under accountOrder: Birthday gift first, and
        // the second entry, the credit card, is not selectable.
        List order = (List) HexSerializer.deserialize(prefs().getString("accountOrder", ""));
        assertTrue(order.get(0).toString().contains("Birthday gift") && !((CardAccount) order.get(1)).getSelectable());

        manage.onBackPressed();
        // A second debit card is activated after leaving the manage screen, to check that the
        // saved order and the hiding outlive a reopened wallet.
        Activity reopened = activateDebit(follow(manage), "795000101", "6001000000500037", "5037");
        // The hidden credit card is missing from the wallet's first page, and the new card follows
        // the moved gift card.
        assertEquals("Birthday gift,Wedding gift,", walletCards(reopened));
        // The stored account list still holds the hidden card, in second place and marked not
        // selectable.
        List<CardAccount> stored = stored();
        assertEquals("Credit card", stored.get(1).getCardName());
        assertFalse(stored.get(1).getSelectable());
    }

    @Test
    public void manageAccountsOffersNoEditingOnTheNotAvailableTab() throws Exception {
        Activity wallet = registerToWallet("795000102", PASSWORD);
        click(wallet.findViewById(R.id.manageAccounts));
        Activity manage = follow(wallet);
        // The not-available tab lists nothing for a freshly registered wallet, and editing is
        // switched off there.
        click(manage.findViewById(R.id.notAvailable));
        assertFalse(manage.findViewById(R.id.modify).isEnabled());
        assertEquals(0, ((ListView) manage.findViewById(R.id.listViewNormal)).getCount());
        click(manage.findViewById(R.id.available));
        assertTrue(manage.findViewById(R.id.modify).isEnabled());
        assertEquals(1, ((ListView) manage.findViewById(R.id.listViewNormal)).getCount());
    }

    /**
     * Native graphics mode makes Robolectric decode real bitmaps, so the drawable below can carry
     * a Bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manageAccountsShowsTheCardImageKeptInTheAppFiles() throws Exception {
        // No external storage is mounted here, so card images are kept in the app's files directory.
        Activity wallet = registerToWallet("795000103", PASSWORD);
        click(wallet.findViewById(R.id.manageAccounts));
        final ListView shown = (ListView) follow(wallet).findViewById(R.id.listViewNormal);
        waitUntil(laidOut(shown, 1));
        // The image can be set after the row is laid out, so the test polls until the ImageView
        // holds a drawable with a bitmap.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Drawable image = ((ImageView) shown.getChildAt(0).findViewById(R.id.cardImage)).getDrawable();
                return image != null && ((BitmapDrawable) image).getBitmap() != null;
            }
        });
    }

    // ---- J24 activate a debit card ----

    @Test
    public void activateDebitCardTypedAfterAnEmptyScanAddsItToTheWallet() throws Exception {
        Activity wallet = registerToWallet("795000111", PASSWORD);
        View form = debitForm(wallet);
        click(form.findViewById(R.id.camera));
        // Handing back the camera screen's result with no scan must leave the number field empty
        // for typing.
        returnResult(follow(wallet), wallet);
        assertEquals("", ((TextView) form.findViewById(R.id.cardNumber)).getText().toString());
        type(form, R.id.cardNumber, "6001000000500011");
        type(form, R.id.cvc, "5011");
        click(form.findViewById(R.id.activate));
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.activateDebitOk)));
        answer(done, BUTTON_POSITIVE);
        // enterPin's return value is the PIN prompt's text, which must be the plain insert-PIN
        // prompt.
        assertEquals(app.getString(R.string.insertPin), enterPin(pinOf("795000111")));
        Activity reopened = follow(wallet);
        // The activated debit card is listed after the credit card under the name Gift card.
        assertEquals("Credit card,Gift card,", walletCards(reopened));
        CardAccount gift = stored().get(1);
        // The new card is Active with 40.00 available; the card's toString is the assertion
        // message.
        assertTrue(gift.toString(), gift.toString().contains("state=Active") && gift.getAvailableCredit().equals("40.00"));
        boolean codes = false;
        // Some authorization code must belong to the new card's account reference; the order of
        // the codes is not assumed.
        for (Object code : GenericActivity.getAuthorizationCodes()) {
            codes |= ((CardData) code).getAccountReference().equals(gift.getAccountReference());
        }
        assertTrue(codes);
    }

    @Test
    public void activateDebitStaysDisabledForAShortNumberOrCvc() throws Exception {
        View form = debitForm(registerToWallet("795000112", PASSWORD));
        // With a 4-digit CVC, a 7-digit number keeps activate off. With 8 digits it still stays
        // off while the CVC has 3 digits. The limits pinned down are therefore 8 digits for the
        // number and 4 for the CVC.
        type(form, R.id.cardNumber, "6001000");
        type(form, R.id.cvc, "5011");
        assertFalse(form.findViewById(R.id.activate).isEnabled());
        type(form, R.id.cardNumber, "60010000");
        type(form, R.id.cvc, "501");
        assertFalse(form.findViewById(R.id.activate).isEnabled());
        type(form, R.id.cvc, "5011");
        assertTrue(form.findViewById(R.id.activate).isEnabled());
    }

    @Test
    public void activateDebitReportsABlockedAndAnUnknownCard() throws Exception {
        View form = debitForm(registerToWallet("795000113", PASSWORD));
        // Each row holds the number, the CVC and the expected message. The second row reuses a
        // valid card number with a wrong CVC, which must be reported as unknown.
        String[][] cases = {{"6001000000000037", "3456", app.getString(R.string.blockedCard)},
            {"6001000000500011", "9999", app.getString(R.string.unknownCard)}};
        for (String[] c : cases) {
            type(form, R.id.cardNumber, c[0]);
            type(form, R.id.cvc, c[1]);
            click(form.findViewById(R.id.activate));
            AlertDialog error = awaitAlert();
            assertTrue(text(error), text(error).contains(c[2]));
            answer(error, BUTTON_POSITIVE);
        }
        // Neither failed attempt adds an account: only the card from registration is stored.
        assertEquals(1, stored().size());
    }

    // ---- J25 activate a credit card by number ----

    @Test
    public void activateCreditCardByNumber() throws Exception {
        Activity wallet = registerToWallet("795000121", PASSWORD);
        View card = creditNumberForm(wallet);
        click(card.findViewById(R.id.camera));
        returnResult(follow(wallet), wallet);
        assertEquals("", ((TextView) card.findViewById(R.id.cardNumber)).getText().toString());
        type(card, R.id.cardNumber, "5001000000500012");
        type(card, R.id.cvc, "5012");
        click(card.findViewById(R.id.activate));
        // A credit card, unlike a debit card, needs the terms accepted before the success dialog
        // shows.
        acceptRights(wallet, true);
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.creditActivationByNumberOk)));
        answer(done, BUTTON_POSITIVE);
        follow(wallet);
        String credit = stored().get(0).toString();
        // 1000.00 is the credit line the activated credit card reports in its toString.
        assertTrue(credit, credit.contains("state=Active") && credit.contains("availableCredit=1000.00"));
    }

    @Test
    public void activateCreditByNumberStaysDisabledForAShortNumberOrCvc() throws Exception {
        View card = creditNumberForm(registerToWallet("795000122", PASSWORD));
        // The same length rules as for debit cards, checked only for the disabled cases.
        type(card, R.id.cardNumber, "5001000");
        type(card, R.id.cvc, "5012");
        assertFalse(card.findViewById(R.id.activate).isEnabled());
        type(card, R.id.cardNumber, "50010000");
        type(card, R.id.cvc, "501");
        assertFalse(card.findViewById(R.id.activate).isEnabled());
    }

    @Test
    public void activateCreditByNumberDoesNothingWithoutTheTermsAndReportsAnUnknownCard() throws Exception {
        Activity wallet = registerToWallet("795000123", PASSWORD);
        View card = creditNumberForm(wallet);
        type(card, R.id.cardNumber, "5001000000500012");
        type(card, R.id.cvc, "9999");
        click(card.findViewById(R.id.activate));
        // Cancelling the terms must leave no dialog at all, so nothing was sent.
        acceptRights(wallet, false);
        assertNull(showingAlert());
        // The activate button must be enabled again after the cancelled terms before it can be
        // tapped a second time.
        waitUntil(enabled(card.findViewById(R.id.activate)));
        click(card.findViewById(R.id.activate));
        acceptRights(wallet, true);
        // CVC 9999 does not match the card, so even with the terms accepted the card is reported
        // unknown and stays Not Activated.
        assertTrue(text(awaitAlert()).contains(app.getString(R.string.unknownCard)));
        assertTrue(stored().get(0).toString().contains("state=Not Activated"));
    }

    // ---- J26 activate a credit card by address ----

    @Test
    public void activateCreditByAddressSendsTheValidationCodeByPost() throws Exception {
        Activity wallet = registerToWallet("795000131", PASSWORD);
        View card = addressForm(wallet, "Eva", "eva@example.ch");
        click(card.findViewById(R.id.next));
        waitUntil(shown(card, R.id.street));
        type(card, R.id.street, "Bahnhofstrasse 10");
        type(card, R.id.zip, "8001");
        type(card, R.id.city, "Zürich");
        // DatePicker months start at 0, so month 2 is March: the field shows 14.03.1980, and the
        // preferences keep 1980-03-14.
        assertTrue(pickBirthDate(wallet, card, 1980, 2, 14));
        assertEquals("14.03.1980", ((TextView) card.findViewById(R.id.birthDate)).getText().toString());
        click(card.findViewById(R.id.activate));
        acceptRights(wallet, true);
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.creditActivationByAddressOk)));
        answer(done, BUTTON_POSITIVE);
        Activity reopened = follow(wallet);
        // Activation by address leaves the address pending until the code sent by post is entered.
        assertEquals("No - VCB sent", prefs().getString("addressValidated", ""));
        // M comes from the male button tapped in addressForm; the five preference values are
        // joined with spaces to compare them in one assertion.
        assertEquals("M Eva Bahnhofstrasse 10 8001 1980-03-14", prefs().getString("gender", "") + " " + prefs().getString("firstName", "") + " " + prefs().getString("street", "")
                + " " + prefs().getString("zip", "") + " " + prefs().getString("birthdate", ""));
        assertTrue(stored().get(0).toString().contains("state=Not Validated"));
        // Server.lastSent is keyed by the number with the 0041 prefix in front of the nine digits,
        // here 0041795000131.
        assertNotNull(Server.lastSent("0041795000131", "validationCodeB"));
        // After this, the reopened wallet's first card offers the validate step.
        openCard(reopened, R.id.validate);
    }

    /** J26: a date picked in a picker the system recreated (a configuration change) is shown on the address step. */
    @Test
    public void birthDatePickedAfterTheWalletIsRecreated() throws Exception {
        Activity wallet = registerToWallet("795000133", PASSWORD);
        View card = addressForm(wallet, "Eva", "eva@example.ch");
        click(card.findViewById(R.id.next));
        waitUntil(shown(card, R.id.street));
        waitUntil(enabled(card.findViewById(R.id.birthDate)));
        click(card.findViewById(R.id.birthDate));
        // The first picker is kept so the wait below can tell it apart from the one shown after
        // recreation.
        final Dialog opened = ShadowDialog.getLatestDialog();
        // recreate rebuilds the wallet as a configuration change does, and the picker must be
        // shown again by the new instance.
        wallet.recreate();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a showing DatePickerDialog that is not the first picker, that is, the
                // one the recreated wallet put up.
                return ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog() != opened;
            }
        });
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(1980, 2, 14);
        click(picker.getButton(BUTTON_POSITIVE));
        // The field is read through the new picker's owner activity, because the views of the
        // activity captured before recreate are no longer the ones on screen.
        assertEquals("14.03.1980", ((TextView) picker.getOwnerActivity().findViewById(R.id.birthDate)).getText().toString());
    }

    @Test
    public void activateCreditByAddressRefusesAMalformedEmailZipOrAMinor() throws Exception {
        Activity wallet = registerToWallet("795000132", PASSWORD);
        // An email without a dot after the @ keeps next disabled.
        View card = addressForm(wallet, "Eva", "eva@example");
        assertFalse(card.findViewById(R.id.next).isEnabled());
        type(card, R.id.email, "eva@example.ch");
        click(card.findViewById(R.id.next));
        waitUntil(shown(card, R.id.street));
        type(card, R.id.street, "Bahnhofstrasse 10");
        type(card, R.id.zip, "800");
        type(card, R.id.city, "Zürich");
        // Current year minus 17, on 1 January, is at most 17 years old. The picker's OK is then
        // disabled, so pickBirthDate cancels and returns false.
        assertFalse(pickBirthDate(wallet, card, Calendar.getInstance().get(Calendar.YEAR) - 17, 0, 1));
        // After the refused date the field still shows the placeholder text.
        assertEquals(app.getString(R.string.birthDate), ((TextView) card.findViewById(R.id.birthDate)).getText().toString());
        assertTrue(pickBirthDate(wallet, card, 1980, 2, 14));
        // A valid date is not enough while the zip has only 3 digits.
        assertFalse(card.findViewById(R.id.activate).isEnabled());
        type(card, R.id.zip, "8001");
        assertTrue(card.findViewById(R.id.activate).isEnabled());
    }

    // ---- J27 confirm the address with the validation code ----

    @Test
    public void confirmTheAddressWithTheCodeFromTheLetterActivatesTheCredit() throws Exception {
        Activity wallet = registerToWallet("795000401", PASSWORD);
        click(openCard(wallet, R.id.validate).findViewById(R.id.validate));
        // The code the Server recorded for this number is typed at the PIN prompt, which must ask
        // for the validation code.
        assertEquals(app.getString(R.string.validationCode), enterPin(Server.lastSent("0041795000401", "validationCodeB")));
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.validationCodeOk)));
        answer(done, BUTTON_POSITIVE);
        // After the code is accepted, the user's PIN is asked for before the wallet reopens.
        enterPin(pinOf("795000401"));
        follow(wallet);
        assertEquals("Yes", prefs().getString("addressValidated", ""));
        assertTrue(stored().get(0).toString().contains("state=Active"));
        // The now Active credit card also gets an authorization code, listed first.
        assertEquals(stored().get(0).getAccountReference(), ((CardData) GenericActivity.getAuthorizationCodes().get(0)).getAccountReference());
    }

    @Test
    public void confirmTheAddressWithAWrongCodeKeepsItPending() throws Exception {
        Activity wallet = registerToWallet("795000402", PASSWORD);
        String code = Server.lastSent("0041795000402", "validationCodeB");
        click(openCard(wallet, R.id.validate).findViewById(R.id.validate));
        // Picks whichever of 1111 and 2222 is not the code that was sent, so the entry is always
        // wrong.
        enterPin(code.equals("1111") ? "2222" : "1111");
        assertTrue(text(awaitAlert()).contains(app.getString(R.string.wrongValidationCode)));
        assertEquals("No - VCB sent", prefs().getString("addressValidated", ""));
    }

    // ---- J28 activate with the address on file ----

    @Test
    public void activateCreditWithTheAddressOnFileAfterAcceptingTheTerms() throws Exception {
        Activity wallet = registerToWallet("795000201", PASSWORD);
        View activate = openCard(wallet, R.id.activate).findViewById(R.id.activate);
        click(activate);
        acceptRights(wallet, false);
        // With the terms cancelled, no dialog is shown and no validation code is sent.
        assertNull(showingAlert());
        assertNull(Server.lastSent("0041795000201", "validationCodeB"));
        click(activate);
        acceptRights(wallet, true);
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.creditActivationByAddressOk)));
        answer(done, BUTTON_POSITIVE);
        follow(wallet);
        assertEquals("No - VCB sent", prefs().getString("addressValidated", ""));
        assertTrue(stored().get(0).toString().contains("state=Not Validated"));
        assertNotNull(Server.lastSent("0041795000201", "validationCodeB"));
    }

    // ---- J29 set up additional credit ----

    @Test
    public void setUpAdditionalCreditWithTheBirthDateOnFile() throws Exception {
        Activity wallet = registerToWallet("795000301", PASSWORD);
        View card = openCard(wallet, R.id.activate);
        // The birth date field is hidden because this account already has a birth date on file.
        assertEquals(View.GONE, card.findViewById(R.id.birthDate).getVisibility());
        click(card.findViewById(R.id.activate));
        AlertDialog ask = awaitAlert();
        // With everything on file, activation first asks whether to set up additional credit; yes
        // leads to the terms and then the PIN.
        assertTrue(text(ask).contains(app.getString(R.string.setUpAdditionalCredit)));
        answer(ask, BUTTON_POSITIVE);
        acceptRights(wallet, true);
        enterPin(pinOf("795000301"));
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.creditActivationByAddressOk)));
        answer(done, BUTTON_POSITIVE);
        follow(wallet);
        String credit = stored().get(0).toString();
        assertTrue(credit, credit.contains("state=Active") && credit.contains("availableCredit=1000.00"));
    }

    @Test
    public void setUpCreditOfANotAuthorizedCardAsksOtherwiseAndNoStopsIt() throws Exception {
        Activity wallet = registerToWallet("795000302", PASSWORD);
        click(openCard(wallet, R.id.activate).findViewById(R.id.activate));
        AlertDialog ask = awaitAlert();
        assertTrue(text(ask).contains(app.getString(R.string.notAuthorized)));
        answer(ask, BUTTON_NEGATIVE);
        // Answering no starts no further screen and leaves the card Not Authorized.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertTrue(stored().get(0).toString().contains("state=Not Authorized"));
    }

    // ---- J30 gift-card info ----

    @Test
    public void giftCardInfoShowsHowToVirtualizeAGiftCard() throws Exception {
        Activity wallet = registerToWallet("795000141", PASSWORD);
        View info = wallet.findViewById(R.id.giftCardInfo);
        click(info);
        AlertDialog dialog = awaitAlert();
        assertTrue(text(dialog).contains(app.getString(R.string.virtualizeGiftCard)));
        // Showing the info dialog must not disable the info button.
        assertTrue(info.isEnabled());
        answer(dialog, BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    // ---- helpers ----

    /**
     * The animator library keeps running animations in static lists: one left unfinished by an earlier test (its frame
     * message gone with that test's looper) would stall every later one. Drop such leftovers; let this test's own end.
     */
    @Before
    public void dropStaleAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    @After
    public void endAnimations() throws Exception {
        // Each test must end with no animation running; the hook before the next test would
        // otherwise clear what was left.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ValueAnimator.getCurrentAnimationsCount() == 0;
            }
        });
    }

    /** Activates a debit card through the wallet's dialog (typed number, PIN) and returns the reopened wallet. */
    Activity activateDebit(Activity wallet, String digits9, String number, String cvc) throws Exception {
        View form = debitForm(wallet);
        type(form, R.id.cardNumber, number);
        type(form, R.id.cvc, cvc);
        click(form.findViewById(R.id.activate));
        answer(awaitAlert(), BUTTON_POSITIVE);
        enterPin(pinOf(digits9));
        return follow(wallet);
    }

    /** Taps "activate debit card" in the wallet's command bar and returns the dialog's view. */
    static View debitForm(Activity wallet) throws Exception {
        click(wallet.findViewById(R.id.activateDebit));
        // The fragment is looked up right after the tap, so the tap must already have added it;
        // only its view is waited for.
        final DialogFragment form = (DialogFragment) ((FragmentActivity) wallet).getSupportFragmentManager()
                .findFragmentByTag("DebitActivationFragment");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return form.getView() != null && form.getView().isShown();
            }
        });
        return form.getView();
    }

    /** Taps the first card of the wallet and waits until its card fragment shows the given view; returns the card. */
    static View openCard(Activity wallet, int id) throws Exception {
        View card = wallet.findViewById(R.id.firstCard);
        click(card);
        waitUntil(shown(card, id));
        return card;
    }

    /** The credit card "to activate": activate, then the card-number side with its info dialog answered. */
    static View creditNumberForm(Activity wallet) throws Exception {
        View card = openCard(wallet, R.id.activate);
        click(card.findViewById(R.id.activate));
        // noCard showing marks the card-number side of the card.
        waitUntil(shown(card, R.id.noCard));
        AlertDialog info = awaitAlert();
        assertTrue(text(info).contains(wallet.getString(R.string.activateOrRegisterCard)));
        answer(info, BUTTON_POSITIVE);
        return card;
    }

    /** "No card": the first address step, its notice answered, filled in. */
    static View addressForm(Activity wallet, String firstName, String email) throws Exception {
        View card = creditNumberForm(wallet);
        // The no-card path passes through the card-number side first, so creditNumberForm's dialog
        // has already been answered.
        click(card.findViewById(R.id.noCard));
        waitUntil(shown(card, R.id.firstName));
        AlertDialog notice = awaitAlert();
        assertTrue(text(notice).contains(wallet.getString(R.string.beforeActivationByAddress)));
        answer(notice, BUTTON_POSITIVE);
        click(card.findViewById(R.id.male));
        type(card, R.id.firstName, firstName);
        // The last name is always Muster; only the first name and the email vary between tests.
        type(card, R.id.lastName, "Muster");
        type(card, R.id.email, email);
        return card;
    }

    /** Opens the birth-date picker, sets the date and taps OK if the picker allows it; returns whether it did. */
    static boolean pickBirthDate(Activity wallet, View card, int year, int month, int day) throws Exception {
        waitUntil(enabled(card.findViewById(R.id.birthDate)));
        click(card.findViewById(R.id.birthDate));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        // The picker enables OK only for an allowed date, for instance not for a minor.
        View ok = picker.getButton(BUTTON_POSITIVE);
        boolean allowed = ok.isEnabled();
        // Cancelling a refused date closes the picker, so the next pickBirthDate opens a fresh
        // one.
        click(allowed ? ok : picker.getButton(BUTTON_NEGATIVE));
        return allowed;
    }

    /** Rights, started by the given activity (or one of its fragments): waits for the terms, accepts or cancels, returns the result. */
    static void acceptRights(Activity starter, boolean accept) throws Exception {
        // The Rights screen is the next activity started from starter.
        final Activity rights = follow(starter);
        // The accept button only becomes enabled some time after the screen opens, so the tap
        // waits for it.
        waitUntil(enabled(rights.findViewById(R.id.acceptButton)));
        click(rights.findViewById(accept ? R.id.acceptButton : R.id.cancelButton));
        // Delivering the Rights result back to starter is what continues or stops the activation.
        returnResult(rights, starter);
    }

    static AlertDialog showingAlert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so a spinner is excluded here and not mistaken for
        // an answerable alert; null means no alert is showing.
        return latest instanceof AlertDialog && latest.isShowing() && !(latest instanceof android.app.ProgressDialog) ? (AlertDialog) latest : null;
    }

    /**
     * The text is set directly without key events; the buttons these tests check still react to
     * it.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The card names of a list's rows, as the user reads them. */
    static String rows(ListView list) {
        StringBuilder names = new StringBuilder();
        // Only rows that are laid out as child views are read, and every name gets a trailing
        // comma. Two rows give "A,B,".
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.cardName)).getText()).append(',');
        }
        return names.toString();
    }

    /** The cards in the slots of the wallet's first page. */
    static String walletCards(Activity wallet) {
        AccountPagerAdapter pages = (AccountPagerAdapter) ((ViewPager) wallet.findViewById(R.id.pager)).getAdapter();
        StringBuilder names = new StringBuilder();
        // Reads the list the first page's fragment was given in its arguments, not its views, so
        // hidden cards are absent only if the wallet filtered them out.
        for (Object account : (List) pages.getFragment(0).getArguments().getSerializable("accountList")) {
            names.append(((CardAccount) account).getCardName()).append(',');
        }
        return names.toString();
    }

    /** The stored accounts ("accountList" in "save"). */
    List<CardAccount> stored() {
        // The stored list sits in the same preferences as accountOrder but keeps every card,
        // hidden ones included.
        return (List<CardAccount>) HexSerializer.deserialize(prefs().getString("accountList", ""));
    }

    /** Drags a row by its right edge (where DragNDropListView starts a drag) onto another row. */
    static void drag(ListView list, int from, int to) {
        // 10 px in from the right edge, where DragNDropListView starts a drag, and 10 px below
        // each row's top.
        float x = list.getWidth() - 10;
        float y0 = list.getChildAt(from).getTop() + 10;
        float y1 = list.getChildAt(to).getTop() + 10;
        long t = SystemClock.uptimeMillis();
        // Down on the source row, a move onto the target after 100 ms and the release after 200
        // ms. Down time t is shared by all three, as one gesture needs.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y1, 0));
        // Runs the work the list posted for the drop before the caller reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Callable<Boolean> laidOut(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The child count alone can match before measuring, so the last row must also have
                // a height.
                return list.getChildCount() == rows && list.getChildAt(rows - 1).getHeight() > 0;
            }
        };
    }

    static Callable<Boolean> shown(final View root, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The view can still be missing while the fragment inflates, hence the null check
                // before isShown.
                return root.findViewById(id) != null && root.findViewById(id).isShown();
            }
        };
    }

    static Callable<Boolean> enabled(final View view) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.isEnabled();
            }
        };
    }
}
