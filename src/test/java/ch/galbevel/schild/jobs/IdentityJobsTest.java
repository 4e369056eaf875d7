/*
 * Robolectric tests that drive the wallet activity through its options menu, the user info dialog,
 * the password-gated change menu and the PIN dialogs. After each step they check the stored
 * preferences, the visible accounts and Server.outbox. Each test registers its own number, then
 * chains private helpers: menuItem builds the options menu that menu and userInfo select from,
 * changeInfo combines userInfo, the password prompt and submitPassword, and forgotPin builds on
 * changeInfo. Background work is awaited by polling: loading() reports a progress dialog still
 * showing, while loadings() counts every progress dialog ever shown, so a test can tell how many
 * loads were started.
 */
package ch.galbevel.schild.jobs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.ui.ChangeInfoFragment;
import ch.galbevel.schild.ui.UserInfoDialog;
import ch.galbevel.schild.ui.utility.CardAccount;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.Server;

/** J06-J10: refresh, user info, unlocking "change info" with the password, change PIN, forgotten PIN. Numbers 079 200 xx xx. */
public class IdentityJobsTest extends JobTestBase {

    /** J06: refresh stores the customer and both cards from the gateway again (the codes stay); the wallet stays on screen. */
    @Test
    public void refreshStoresTheGatewaysDataAgain() throws Exception {
        // The debit card is activated first so the refresh has two cards to store, and the codes
        // list is captured before anything changes so the end of the test can show the refresh
        // left it alone.
        Activity wallet = activateDebit(registerToWallet("792000601", "secret1"), "6001000000200011", "2011");
        final String codes = prefs().getString("authorizationCodesList", "");
        // the phone's copy has gone stale
        prefs().edit().remove("accountList").remove("firstName").remove("city").putString("addressValidated", "No").commit();
        // Item 0 is refresh; menu() idles the main looper only once, which can leave the load
        // unfinished, hence the poll that follows.
        menu(wallet, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the removed keys alone could pass while the answer is still being
                // applied, so the condition also needs no progress dialog showing.
                return prefs().contains("accountList") && prefs().contains("city") && !loading();
            }
        });
        // Joining the three values checks all three keys at once; any key that did not come back
        // would print as "null" and fail the comparison.
        assertEquals("Nina Aarau Yes", prefs().getString("firstName", null) + " " + prefs().getString("city", null) + " "
                + prefs().getString("addressValidated", null));
        // The accounts are read through a static call on GenericActivity rather than through this
        // activity instance.
        List accounts = GenericActivity.getVisibleAccounts();
        assertEquals(2, accounts.size());
        assertTrue(((CardAccount) accounts.get(0)).isActiveCredit());
        assertEquals("Birthday gift 30.00", ((CardAccount) accounts.get(1)).getCardName() + " " + ((CardAccount) accounts.get(1)).getAvailableCredit());
        assertEquals(codes, prefs().getString("authorizationCodesList", ""));
        // No next started activity and a wallet that is not finishing together show the refresh
        // stayed on the current screen.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertFalse(wallet.isFinishing());
    }

    /** J06: a second tap within a second starts no second refresh; a tap a second later does. */
    @Test
    public void refreshIgnoresADoubleTap() throws Exception {
        Activity wallet = registerToWallet("792000602", "secret1");
        MenuItem refresh = menuItem(wallet, 0);
        // loadings() also counts progress dialogs already dismissed, so the difference from this
        // baseline is the number of loads the taps started.
        int shown = loadings();
        ((GenericActivity) wallet).onOptionsItemSelected(refresh);
        ((GenericActivity) wallet).onOptionsItemSelected(refresh);
        // Two taps with no looper idling between them must add exactly one progress dialog.
        assertEquals(shown + 1, loadings());
        idleUntilLoaded();
        // Moving the main looper's clock on by one second passes the double-tap window, so the
        // next tap must start a new load.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shown = loadings();
        ((GenericActivity) wallet).onOptionsItemSelected(refresh);
        assertEquals(shown + 1, loadings());
        // Letting this load finish keeps a showing progress dialog from leaking into later checks.
        idleUntilLoaded();
    }

    /** J07: the user info shows the number, salutation, name, address and e-mail on file, with its three actions. */
    @Test
    public void userInfoShowsTheCustomersData() throws Exception {
        View info = userInfo(registerToWallet("792000701", "secret1")).getView();
        // The text is a newline-separated block: the number in 0041 form, salutation and name,
        // street, then country, dash, postcode and city, then the e-mail.
        assertEquals("Registered as 0041792000701\nMr Gianni Verdi\nVia Cantonale 3\nCH - 6500 Bellinzona\ngianni@example.ch",
                field(info, R.id.dataText));
        // isShown is true only if each button and all its ancestors are visible.
        for (int id : new int[] {R.id.logoutButton, R.id.initializeDeviceButton, R.id.changeInfoButton}) {
            assertTrue(info.findViewById(id).isShown());
        }
    }

    /** J07: fields absent from the stored data (here gender and country) are shown empty, never as "null". */
    @Test
    public void userInfoShowsAbsentFieldsEmpty() throws Exception {
        View info = userInfo(registerToWallet("792000702", "secret1")).getView();
        // The empty country leaves " - 7000 Chur" with a leading space before the dash, which is
        // exactly how an absent field must render.
        assertEquals("Registered as 0041792000702\nMs Lea Frei\nDorfstrasse 1\n - 7000 Chur\nlea@example.ch", field(info, R.id.dataText));
    }

    /** J08: "change info" asks the password for the number; the right one opens the change menu, here with all four actions. */
    @Test
    public void passwordUnlocksChangeInfo() throws Exception {
        Activity wallet = registerToWallet("792000801", "secret1");
        click(userInfo(wallet).getView().findViewById(R.id.changeInfoButton));
        Dialog prompt = dialogWith(R.id.passwordEdit);
        // The prompt is the insertPasswordDialog string, a newline, the number in 0041 form, a
        // space and the ein string.
        assertEquals(app.getString(R.string.insertPasswordDialog) + "\n0041792000801 " + app.getString(R.string.ein),
                field(prompt.getWindow().getDecorView(), R.id.passwordText));
        View menu = submitPassword(wallet, prompt, "secret1");
        for (int id : new int[] {R.id.changePasswordButton, R.id.changePINButton, R.id.addressChangeButton, R.id.forgotPINButton}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        // Unlocking leaves the password stored under passwordLight unchanged.
        assertEquals("secret1", prefs().getString("passwordLight", null));
    }

    /** J08: a wrong password is refused locally and OK brings the user info back. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity wallet = registerToWallet("792000802", "secret1");
        click(userInfo(wallet).getView().findViewById(R.id.changeInfoButton));
        assertRefusedBackToUserInfo(wallet, "secret2", R.string.invalidPassword);
        // A refused attempt must not overwrite the stored password.
        assertEquals("secret1", prefs().getString("passwordLight", null));
    }

    /** J08: an empty password is refused, and cancel goes back to the user info without a message. */
    @Test
    public void emptyOrCancelledPasswordGoesBackToUserInfo() throws Exception {
        Activity wallet = registerToWallet("792000803", "secret1");
        click(userInfo(wallet).getView().findViewById(R.id.changeInfoButton));
        // The helper returns with the user info under the "dialogFragment" tag, so the reopening
        // below looks it up there rather than under the tag userInfo() uses.
        assertRefusedBackToUserInfo(wallet, "", R.string.emptyStrings);
        click(fragment(wallet, "dialogFragment", UserInfoDialog.class).getView().findViewById(R.id.changeInfoButton));
        // ShadowDialog keeps every dialog ever shown, so this count is a baseline for checking
        // that cancel adds no alert.
        int alerts = ShadowDialog.getShownDialogs().size();
        click(dialogWith(R.id.passwordEdit).findViewById(R.id.passwordCancelButton));
        fragment(wallet, "dialogFragment", UserInfoDialog.class);
        assertEquals(alerts, ShadowDialog.getShownDialogs().size() - 1); // only the user info's own dialog
    }

    /** J09: current, new and confirmed PIN change it at the gateway; the codes are fetched again with the new PIN. */
    @Test
    public void changePin() throws Exception {
        Activity wallet = registerToWallet("792000901", "secret1");
        final String codes = prefs().getString("authorizationCodesList", "");
        // newPin yields a six-digit PIN that differs from the customer's current one.
        String pin = newPin("792000901");
        click(changeInfo(wallet, "secret1").findViewById(R.id.changePINButton));
        // Each enterPin result is compared with a prompt string, so every step also proves which
        // of the three PIN prompts was showing.
        assertEquals(app.getString(R.string.insertPin), enterPin(pinOf("792000901")));
        assertEquals(app.getString(R.string.insertNewPin), enterPin(pin));
        assertEquals(app.getString(R.string.insertConfirmNewPin), enterPin(pin));
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.changePINOk)));
        answer(done, BUTTON_POSITIVE);
        // The codes are fetched again only after OK, so the poll waits until the stored list
        // differs from the one captured before and no load is running.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !codes.equals(prefs().getString("authorizationCodesList", "")) && !loading();
            }
        });
        assertEquals(pin, prefs().getString("PINforDecryptor", null));
        // After the new fetch, GenericActivity holds ten authorization codes.
        assertEquals(10, GenericActivity.getAuthorizationCodes().size());
    }

    /** J09: a confirmation that differs gives "PINs do not match" and the change starts again, then goes through to the wallet. */
    @Test
    public void changePinRetriesAfterAMismatch() throws Exception {
        Activity wallet = registerToWallet("792000902", "secret1");
        String old = pinOf("792000902");
        String pin = newPin("792000902");
        click(changeInfo(wallet, "secret1").findViewById(R.id.changePINButton));
        enterPin(old);
        enterPin(pin);
        // pin has six digits, so newPin returns the other of "123456" and "654321"; for example
        // "123456" gives "654321", so the confirmation never matches.
        enterPin(newPin(pin));
        AlertDialog mismatch = awaitAlert();
        assertTrue(text(mismatch).contains(app.getString(R.string.compareDoesNotMatchPIN)));
        answer(mismatch, BUTTON_POSITIVE);
        // A mismatch leaves the stored PIN at the old value.
        assertEquals(old, prefs().getString("PINforDecryptor", null));
        // After the mismatch the flow starts again at the current-PIN prompt, not at the new-PIN
        // one.
        assertEquals(app.getString(R.string.insertPin), enterPin(old));
        enterPin(pin);
        enterPin(pin);
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.changePINOk)));
        answer(done, BUTTON_POSITIVE);
        // Once the change succeeds, follow(wallet) must lead to a WalletAdaptableFragmentActivity.
        assertTrue(follow(wallet) instanceof WalletAdaptableFragmentActivity);
        assertEquals(pin, prefs().getString("PINforDecryptor", null));
    }

    /** J09: a wrong current PIN is refused by the gateway and the change is asked again. */
    @Test
    public void changePinRefusesAWrongCurrentPin() throws Exception {
        Activity wallet = registerToWallet("792000903", "secret1");
        // A PIN that differs from the customer's is, by construction, a wrong current PIN.
        String pin = newPin("792000903");
        click(changeInfo(wallet, "secret1").findViewById(R.id.changePINButton));
        enterPin(pin);
        enterPin(pin);
        enterPin(pin);
        AlertDialog refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(R.string.invalidPin)));
        answer(refused, BUTTON_POSITIVE);
        // After the refusal the first prompt comes back, asking again for the current PIN.
        assertEquals(app.getString(R.string.insertPin), enterPin(pin));
    }

    /** J10: "forgot PIN", confirmed: the gateway sends a new PIN by SMS and the app says so. */
    @Test
    public void forgottenPinIsSentBySms() throws Exception {
        Activity wallet = registerToWallet("792001001", "secret1");
        // The count before the request is the baseline, so PINs already sent to this number do not
        // affect the check.
        int sent = sent("0041792001001");
        AlertDialog done = forgotPin(wallet);
        assertTrue(text(done).contains(app.getString(R.string.forgotPINBySMSOk)));
        assertEquals(sent + 1, sent("0041792001001"));
    }

    /** J10: cancel on the question sends nothing and brings the change menu back. */
    @Test
    public void forgottenPinCancelledSendsNothing() throws Exception {
        Activity wallet = registerToWallet("792001002", "secret1");
        int sent = sent("0041792001002");
        click(changeInfo(wallet, "secret1").findViewById(R.id.forgotPINButton));
        AlertDialog ask = awaitAlert();
        assertTrue(text(ask).contains(app.getString(R.string.forgotPINMessage)));
        answer(ask, BUTTON_NEGATIVE);
        fragment(wallet, "dialogFragment", ChangeInfoFragment.class);
        assertEquals(sent, sent("0041792001002"));
    }

    /** J10: a customer with an address on file is told the new PIN comes by post. */
    @Test
    public void forgottenPinGoesByPostWithAnAddress() throws Exception {
        Activity wallet = registerToWallet("792001003", "secret1");
        assertTrue(text(forgotPin(wallet)).contains(app.getString(R.string.forgotPINByPostOk)));
        // Unlike the SMS test, this checks an absolute total of two PIN entries for the number
        // rather than a difference.
        assertEquals(2, sent("0041792001003"));
    }

    /** Activates a debit card through the wallet's dialog (number, CVC, PIN) and returns the wallet reopened. */
    private Activity activateDebit(Activity wallet, String number, String cvc) throws Exception {
        click(wallet.findViewById(R.id.activateDebit));
        Dialog form = dialogWith(R.id.cvc);
        ((EditText) form.findViewById(R.id.cardNumber)).setText(number);
        ((EditText) form.findViewById(R.id.cvc)).setText(cvc);
        click(form.findViewById(R.id.activate));
        answer(awaitAlert(), BUTTON_POSITIVE);
        // The PIN stored under PINforDecryptor is the one the activation asks for.
        enterPin(prefs().getString("PINforDecryptor", null));
        return follow(wallet);
    }

    /**
     * A fresh MenuBuilder filled by the activity's own onCreateOptionsMenu lets items be looked up
     * by id without an action bar; the tests use ids 0 and 1.
     */
    private static MenuItem menuItem(Activity wallet, int item) {
        MenuBuilder menu = new MenuBuilder(wallet);
        ((GenericActivity) wallet).onCreateOptionsMenu(menu);
        return menu.findItem(item);
    }

    /** Taps the wallet's options item (0 refresh, 1 user info). */
    private static void menu(Activity wallet, int item) {
        ((GenericActivity) wallet).onOptionsItemSelected(menuItem(wallet, item));
        // Idling runs the tasks the selection posted, so the dialog or load it triggers has
        // started before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opened from the menu, the user info sits under the "UserInfoDialogFragment" tag; after a
     * detour through the password prompt it is found under "dialogFragment".
     */
    private static DialogFragment userInfo(Activity wallet) throws Exception {
        menu(wallet, 1);
        return fragment(wallet, "UserInfoDialogFragment", UserInfoDialog.class);
    }

    /** User info, "change info", the password: the ChangeInfoFragment's view. */
    private static View changeInfo(Activity wallet, String password) throws Exception {
        click(userInfo(wallet).getView().findViewById(R.id.changeInfoButton));
        // The prompt found through its passwordEdit field is the one the changeInfoButton click
        // just opened.
        return submitPassword(wallet, dialogWith(R.id.passwordEdit), password);
    }

    private static View submitPassword(Activity wallet, Dialog prompt, String password) throws Exception {
        ((EditText) prompt.findViewById(R.id.passwordEdit)).setText(password);
        click(prompt.findViewById(R.id.passwordOkButton));
        // A correct password replaces the prompt with a ChangeInfoFragment under the
        // "dialogFragment" tag.
        return fragment(wallet, "dialogFragment", ChangeInfoFragment.class).getView();
    }

    /**
     * Shared by the wrong and empty cases: it submits the password, expects an alert containing
     * the given message, confirms it and then requires the user info to be back.
     */
    private void assertRefusedBackToUserInfo(Activity wallet, String password, int message) throws Exception {
        Dialog prompt = dialogWith(R.id.passwordEdit);
        ((EditText) prompt.findViewById(R.id.passwordEdit)).setText(password);
        click(prompt.findViewById(R.id.passwordOkButton));
        AlertDialog refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(message)));
        answer(refused, BUTTON_POSITIVE);
        fragment(wallet, "dialogFragment", UserInfoDialog.class);
    }

    /** Change info, "forgot PIN", OK on the question: the closing message. */
    private AlertDialog forgotPin(Activity wallet) throws Exception {
        click(changeInfo(wallet, "secret1").findViewById(R.id.forgotPINButton));
        // The question is kept in a final local so the poll below can compare against it.
        final AlertDialog ask = awaitAlert();
        assertTrue(text(ask).contains(app.getString(R.string.forgotPINMessage)));
        answer(ask, BUTTON_POSITIVE);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // awaitAlert keeps returning the question until a newer alert appears, so the poll
                // ends once the answer to the request is on screen.
                return awaitAlert() != ask;
            }
        });
        return awaitAlert();
    }

    private static String field(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Another six-digit PIN than the given one (or than the customer's). */
    private static String newPin(String pinOrDigits9) throws Exception {
        // Six characters are taken as a PIN; anything else is a number whose PIN pinOf looks up.
        // "123456" maps to "654321" and every other PIN maps to "123456", so the result always
        // differs.
        String pin = pinOrDigits9.length() == 6 ? pinOrDigits9 : pinOf(pinOrDigits9);
        return pin.equals("123456") ? "654321" : "123456";
    }

    /** How many PINs the stand-in has sent to the number. */
    private static int sent(String number) throws Exception {
        int count = 0;
        for (String[] entry : Server.outbox()) {
            // Each outbox entry holds the number at index 0 and its kind at index 1; only entries
            // of kind "PIN" for this number are counted.
            count += entry[0].equals(number) && entry[1].equals("PIN") ? 1 : 0;
        }
        return count;
    }

    private static int loadings() {
        int count = 0;
        // Counts every progress dialog shown so far, showing or not, so callers compare it with a
        // baseline.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof ProgressDialog ? 1 : 0;
        }
        return count;
    }

    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a progress dialog still showing counts as a running load, unlike loadings(),
            // which also counts dismissed ones.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void idleUntilLoaded() throws Exception {
        // Polls until no progress dialog is showing; if no load was started it returns at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !loading();
            }
        });
    }
}
