/*
 * Walks the app's session flows under Robolectric: starting with or without a stored customer,
 * registering, logging in, getting a new password, and the forced PIN change. Tests set up state
 * through base-class helpers (startApp, registerToWallet, logInToWallet, registerToPinChange),
 * then type into the login slots, answer alert dialogs and compare shared preferences. loginSide
 * is the shared way to the login side: it registers, clears the data the way logout does and
 * restarts, so the number is prefilled. Each test uses its own number, so a customer created by
 * one test never meets another.
 */
package ch.galbevel.schild.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.LoginActivity;
import ch.galbevel.schild.activity.ProdActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Server;

/** Jobs J01-J05: start and resume, register, log in, forgotten password, forced PIN change. Numbers 079 100 xx xx. */
public class SessionJobsTest extends JobTestBase {

    /**
     * The positive button, the one every confirmation here answers.
     */
    private static final int OK = DialogInterface.BUTTON_POSITIVE;

    // J01: a first start opens the login screen; with a stored customer the refresh chain opens the wallet and closes the splash.
    @Test
    public void startOpensLoginThenResumesStoredSession() throws Exception {
        // A first start, before any registration, opens the login screen and stores the branch
        // list version while no customer reference exists yet.
        Activity login = startApp();
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.numberSlot2).isShown());
        assertEquals(2, prefs().getInt("saved_filials_version", 0));
        assertFalse(prefs().contains("customerReference"));
        registerToWallet("791000101", "secret1");
        String customer = prefs().getString("customerReference", null);

        // A second start, through the splash with the customer now stored: follow returns the
        // wallet, and the finishing splash shows that the refresh chain ran.
        Activity splash = Robolectric.buildActivity(ProdActivity.class).setup().get();
        Activity wallet = follow(splash);
        assertTrue(wallet instanceof WalletAdaptableFragmentActivity);
        assertTrue(splash.isFinishing());
        assertEquals(customer, prefs().getString("customerReference", null));
        // One card on file gives one page in the pager.
        assertEquals(1, ((ViewPager) wallet.findViewById(R.id.pager)).getAdapter().getCount());
    }

    // J01: no network at start (the probe fails): the stored cards open the wallet, without them the login screen.
    @Test
    public void offlineStartOpensStoredWalletElseLogin() throws Exception {
        registerToWallet("791000102", "secret1");
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Activity splash = Robolectric.buildActivity(ProdActivity.class).setup().get();
            // With stored cards the splash still opens the wallet, but it stays open because the
            // chain that would finish it did not run.
            assertTrue(follow(splash) instanceof WalletAdaptableFragmentActivity);
            assertFalse(splash.isFinishing()); // no refresh chain ran (it closes the splash)
            // Without any stored data, the same offline start opens login instead.
            prefs().edit().clear().commit();
            assertTrue(startApp() instanceof LoginActivity);
            assertFalse(prefs().contains("saved_filials_version")); // no branch list fetched
        } finally {
            // Restoring the default selector in finally keeps the network reachable for later
            // tests, even when an assertion fails.
            ProxySelector.setDefault(online);
        }
    }

    // J02: a new number registers: terms accepted, the forced PIN change answered, the wallet with the new card.
    @Test
    public void registerOpensWallet() throws Exception {
        Activity wallet = registerToWallet("791000201", "secret1");
        assertTrue(wallet instanceof WalletAdaptableFragmentActivity);
        assertEquals("0041791000201", prefs().getString("mobileNumber", null));
        // Customer references start with C; the password and the PIN are stored as given.
        assertTrue(prefs().getString("customerReference", "").startsWith("C"));
        assertEquals("secret1", prefs().getString("passwordLight", null));
        assertEquals(pinOf("791000201"), prefs().getString("PINforDecryptor", null));
        assertEquals(1, ((ViewPager) wallet.findViewById(R.id.pager)).getAdapter().getCount());
    }

    // J02: a wrong prefix gives the format dialog; a differing or short confirmation keeps the register button disabled.
    @Test
    public void registerRejectsWrongPrefixAndBadConfirmation() throws Exception {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.numberSlot2)).setText("75");
        // Typing 75 into the second slot gives a prefix the app refuses with the format dialog;
        // the slot is cleared afterwards so that the full number can be typed.
        AlertDialog wrong = awaitAlert();
        assertTrue(text(wrong).contains(login.getString(R.string.wrongNumberFormatMessage)));
        answer(wrong, OK);
        ((EditText) login.findViewById(R.id.numberSlot2)).setText("");
        final View create = login.findViewById(R.id.createPassword);
        View register = login.findViewById(R.id.registerNextButton);
        enterNumber(login, "791000202");
        // The register fields appear only after the number is complete, so the test polls for the
        // create password field.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return create.isShown();
            }
        });
        EditText confirm = (EditText) login.findViewById(R.id.confirmPassword);
        ((EditText) create).setText("secret1");
        confirm.setText("secret2");
        // A differing confirmation keeps Register off.
        assertFalse(register.isEnabled());
        ((EditText) create).setText("short");
        // Matching but short, here five characters: still off.
        confirm.setText("short");
        assertFalse(register.isEnabled());
        ((EditText) create).setText("secret1");
        confirm.setText("secret1");
        // Matching seven-character passwords enable Register.
        assertTrue(register.isEnabled());
    }

    /** Registers the number, clears the data as a logout does (the number stays), restarts: the slots show the number, Next flips to the login side. */
    private Activity loginSide(String digits9) throws Exception {
        registerToWallet(digits9, "secret1");
        // clearAllData keeps the number, which the restart then shows in the slots.
        GenericActivity.clearAllData();
        Activity login = startApp();
        // For 791000302, the fourth and fifth slots together hold digits five to nine:
        // substring(5, 7) gives 03 and substring(7) gives 02, so 0302.
        assertEquals(digits9.substring(5, 7) + digits9.substring(7), ((EditText) login.findViewById(R.id.numberSlot4)).getText().toString()
                + ((EditText) login.findViewById(R.id.numberSlot5)).getText());
        final View insert = login.findViewById(R.id.insertPassword);
        // Next flips to the login side asynchronously; the test polls until the password field is
        // shown.
        click(login.findViewById(R.id.nextButton));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return insert.isShown();
            }
        });
        return login;
    }

    // J03: a known number flips to the login side; the password opens the wallet of the same customer.
    @Test
    public void logInOpensWallet() throws Exception {
        registerToWallet("791000301", "secret1");
        String customer = prefs().getString("customerReference", null);
        // Clearing every preference, the number included, makes login start from nothing but the
        // typed number.
        prefs().edit().clear().commit();
        Activity wallet = logInToWallet("791000301", "secret1");
        assertTrue(wallet instanceof WalletAdaptableFragmentActivity);
        // Login brings back the same customer reference as registration.
        assertEquals(customer, prefs().getString("customerReference", null));
        assertEquals("0041791000301", prefs().getString("mobileNumber", null));
        assertEquals("secret1", prefs().getString("passwordLight", null));
        assertEquals(1, ((ViewPager) wallet.findViewById(R.id.pager)).getAdapter().getCount());
    }

    // J03: a short password keeps Login disabled; a wrong one gives invalidLogin and stays on the login screen.
    @Test
    public void logInRejectsShortAndWrongPassword() throws Exception {
        Activity login = loginSide("791000302");
        assertNull(login.findViewById(R.id.createPassword)); // the register side is off the screen
        EditText password = (EditText) login.findViewById(R.id.insertPassword);
        password.setText("short");
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        password.setText("secret2");
        click(login.findViewById(R.id.loginButton));
        AlertDialog invalid = awaitAlert();
        assertTrue(text(invalid).contains(login.getString(R.string.invalidLogin)));
        answer(invalid, OK);
        // After the refusal no activity was started and no customer reference was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().contains("customerReference"));
    }

    // J04: confirmed, the server sends a new password (outbox) and afterForgotPassword shows; the new password logs in.
    @Test
    public void forgotPasswordSendsNewOne() throws Exception {
        Activity login = loginSide("791000401");
        click(login.findViewById(R.id.forgotPasswordButton));
        AlertDialog confirm = awaitAlert();
        assertTrue(text(confirm).contains(login.getString(R.string.beforeForgotPassword)));
        answer(confirm, OK);
        AlertDialog sent = awaitAlert();
        assertTrue(text(sent).contains(login.getString(R.string.afterForgotPassword)));
        answer(sent, OK);
        // Server.lastSent returns what the server sent to the number under the password key; that
        // password is typed in, and it must log in and be stored.
        String password = Server.lastSent("0041791000401", "password");
        ((EditText) login.findViewById(R.id.insertPassword)).setText(password);
        click(login.findViewById(R.id.loginButton));
        assertTrue(follow(login) instanceof WalletAdaptableFragmentActivity);
        assertEquals(password, prefs().getString("passwordLight", null));
    }

    // J04: cancelling the confirmation sends nothing.
    @Test
    public void forgotPasswordCancelledSendsNothing() throws Exception {
        Activity login = loginSide("791000402");
        click(login.findViewById(R.id.forgotPasswordButton));
        answer(awaitAlert(), DialogInterface.BUTTON_NEGATIVE);
        // Every dialog shown so far must be closed after cancel; a request would have left its
        // progress dialog showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing()); // no request runs (it would show its progress dialog)
        }
        // Nothing was sent to this number.
        assertNull(Server.lastSent("0041791000402", "password"));
    }

    // J05: the forced change asks the current PIN, the new one twice, confirms, and the wallet opens with the new PIN stored.
    @Test
    public void forcedPinChangeOpensWallet() throws Exception {
        // registerToPinChange stops at the forced PIN change, whose first alert is needsPINChange.
        Activity login = registerToPinChange("791000501", "secret1");
        AlertDialog needs = awaitAlert();
        assertTrue(text(needs).contains(login.getString(R.string.needsPINChange)));
        answer(needs, OK);
        // enterPin returns the prompt it answered, so the three prompts are checked in order:
        // current PIN, new PIN, confirmation.
        assertEquals(login.getString(R.string.insertPin), enterPin(pinOf("791000501")));
        assertEquals(login.getString(R.string.insertNewPin), enterPin("246802"));
        assertEquals(login.getString(R.string.insertConfirmNewPin), enterPin("246802"));
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(login.getString(R.string.changePINOk)));
        answer(done, OK);
        assertTrue(follow(login) instanceof WalletAdaptableFragmentActivity);
        // The new PIN replaces the stored one, and the needsPINChange flag becomes No.
        assertEquals("246802", prefs().getString("PINforDecryptor", null));
        assertEquals("No", prefs().getString("needsPINChange", null));
    }

    // J05: each encryption step's worker thread ends once it has posted its results.
    @Test
    public void pinChangeEncryptionThreadsEnd() throws Exception {
        registerToWallet("791000503", "secret1");
        // Polls until no live thread has a class whose simple name is EncryptionThread.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getClass().getSimpleName().equals("EncryptionThread")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    // J05: a confirmation that differs gives compareDoesNotMatchPIN, a wrong current PIN invalidPin; each time the change is asked again.
    @Test
    public void pinChangeRetriesAfterMismatchAndWrongPin() throws Exception {
        Activity login = registerToPinChange("791000502", "secret1");
        answer(awaitAlert(), OK);
        String pin = pinOf("791000502");
        enterPin(pin);
        // New PIN 111111 with confirmation 222222 gives the mismatch alert, and the change starts
        // over.
        enterPin("111111");
        enterPin("222222");
        AlertDialog mismatch = awaitAlert();
        assertTrue(text(mismatch).contains(login.getString(R.string.compareDoesNotMatchPIN)));
        answer(mismatch, OK);
        // A PIN that always differs from the customer's: 888888 if the PIN is 999999, else 999999.
        enterPin(pin.equals("999999") ? "888888" : "999999");
        enterPin("111111");
        enterPin("111111");
        AlertDialog wrong = awaitAlert();
        assertTrue(text(wrong).contains(login.getString(R.string.invalidPin)));
        answer(wrong, OK);
        // After invalidPin the flow asks for the current PIN again; this third round, with
        // matching new PINs, succeeds and 111111 is stored.
        assertEquals(login.getString(R.string.insertPin), enterPin(pin));
        enterPin("111111");
        enterPin("111111");
        answer(awaitAlert(), OK);
        assertTrue(follow(login) instanceof WalletAdaptableFragmentActivity);
        assertEquals("111111", prefs().getString("PINforDecryptor", null));
    }
}
