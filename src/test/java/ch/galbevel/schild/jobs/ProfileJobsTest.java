/*
 * Drives the app's profile screens end to end under Robolectric. Each test registers its own
 * number through the base class, opens a screen through the wallet's menu and the dialog fragments
 * it stacks, fills in fields, taps buttons and answers alert dialogs, then checks shared
 * preferences and what is shown. The private helpers build on one another in a fixed order: menu
 * selects an options item, userInfo opens the user info dialog, changeInfo answers its password
 * prompt, and passwordForm or addressForm go one step further. Because every test uses a different
 * number, the gateway-side state of one test never meets another's.
 */
package ch.galbevel.schild.jobs;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.LoginActivity;
import ch.galbevel.schild.activity.Rights;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.ui.AddressChangeDialogFragment;
import ch.galbevel.schild.ui.ChangeInfoFragment;
import ch.galbevel.schild.ui.ChangePasswordFragment;
import ch.galbevel.schild.ui.UserInfoDialog;
import ch.galbevel.schild.ui.utility.CardData;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** J11-J15: change password, change address, re-initialise the device, log out, the terms. */
public class ProfileJobsTest extends JobTestBase {

    /** J11: the password is changed at the gateway, the user is logged out, and only the new password logs in. */
    @Test
    public void changePassword() throws Exception {
        // The wallet opened here is the starting point; passwordForm goes from it through user
        // info and the password prompt to the form.
        Activity wallet = registerToWallet("793000002", "secret1");
        View form = passwordForm(wallet);
        type(form, R.id.oldPassword, "secret1");
        type(form, R.id.newPassword, "secret2");
        type(form, R.id.confirmNewPassword, "secret2");
        click(form.findViewById(R.id.modifyButton));
        // A successful change answers with changePasswordOk, and confirming that alert moves the
        // app to the login screen that follow picks up.
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.changePasswordOk)));
        answer(done, BUTTON_POSITIVE);
        final Activity login = follow(wallet);
        assertTrue(login instanceof LoginActivity);
        // The customer reference is gone after the change, so the user really is logged out.
        assertFalse(prefs().contains("customerReference"));
        click(login.findViewById(R.id.nextButton));
        // Next flips to the password side asynchronously, so the test polls until the password
        // field is on screen before typing into it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.insertPassword).isShown();
            }
        });
        // The old password must now be refused with invalidLogin; typing goes through the decor
        // view because the field is looked up in the whole window.
        type(login.getWindow().getDecorView(), R.id.insertPassword, "secret1");
        click(login.findViewById(R.id.loginButton));
        AlertDialog refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(R.string.invalidLogin)));
        answer(refused, BUTTON_POSITIVE);
        // The new password, typed into the same field after the refusal is dismissed, logs in, and
        // the number comes back in its stored form: 793000002 becomes 0041793000002.
        type(login.getWindow().getDecorView(), R.id.insertPassword, "secret2");
        click(login.findViewById(R.id.loginButton));
        assertTrue(follow(login) instanceof WalletAdaptableFragmentActivity);
        assertEquals("0041793000002", prefs().getString("mobileNumber", null));
        assertTrue(prefs().contains("customerReference"));
    }

    /** J11: Modify stays off while the old password is short or the new one is not confirmed (no address on file: no address change offered). */
    @Test
    public void changePasswordNeedsConfirmation() throws Exception {
        Activity wallet = registerToWallet("793000003", "secret1");
        View menu = changeInfo(wallet);
        // With this registration no address is on file, so the change menu hides the address
        // button entirely (GONE, not just disabled).
        assertEquals(View.GONE, menu.findViewById(R.id.addressChangeButton).getVisibility());
        click(menu.findViewById(R.id.changePasswordButton));
        View form = fragment(wallet, "ChangePasswordFragment", ChangePasswordFragment.class).getView();
        // An old password of five characters with a matching new pair: Modify must stay off, so
        // the old password's length alone blocks it.
        type(form, R.id.oldPassword, "secre");
        type(form, R.id.newPassword, "secret2");
        type(form, R.id.confirmNewPassword, "secret2");
        assertFalse(form.findViewById(R.id.modifyButton).isEnabled());
        // A seven-character old password enables Modify; a confirmation that then differs by one
        // character switches it off again, so each edit re-checks all three fields.
        type(form, R.id.oldPassword, "secret1");
        assertTrue(form.findViewById(R.id.modifyButton).isEnabled());
        type(form, R.id.confirmNewPassword, "secret3");
        assertFalse(form.findViewById(R.id.modifyButton).isEnabled());
    }

    /** J11: a wrong old password is refused by the gateway and the user stays logged in; cancel goes back to the change menu. */
    @Test
    public void changePasswordRefusedOrCancelled() throws Exception {
        Activity wallet = registerToWallet("793000004", "secret1");
        View form = passwordForm(wallet);
        // wrong12 has an accepted length, so Modify is enabled and the request reaches the
        // gateway, which refuses it with passwordCannotBeUpdated.
        type(form, R.id.oldPassword, "wrong12");
        type(form, R.id.newPassword, "secret2");
        type(form, R.id.confirmNewPassword, "secret2");
        click(form.findViewById(R.id.modifyButton));
        AlertDialog refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(R.string.passwordCannotBeUpdated)));
        answer(refused, BUTTON_POSITIVE);
        // After the refusal the customer reference is still stored, so the user was not logged
        // out.
        assertTrue(prefs().contains("customerReference"));
        click(form.findViewById(R.id.cancelButton));
        // Cancelled again at once, before the form's delayed focus has run.
        click(fragment(wallet, "dialogFragment", ChangeInfoFragment.class).getView().findViewById(R.id.changePasswordButton));
        click(fragment(wallet, "ChangePasswordFragment", ChangePasswordFragment.class).getView().findViewById(R.id.cancelButton));
        // Running the main looper for a second lets any delayed work of the closed form run before
        // the change menu is looked up again.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Looking up ChangeInfoFragment under its tag is this test's check that cancel led back to
        // the change menu.
        fragment(wallet, "dialogFragment", ChangeInfoFragment.class);
    }

    /** J12: the address on file is prefilled, changed with the PIN, and after a refresh stored and shown. */
    @Test
    public void changeAddress() throws Exception {
        // This registration comes with an address on file; addressForm asserts that the change
        // button is offered.
        Activity wallet = registerToWallet("793000011", "secret1");
        View form = addressForm(wallet);
        // Prefill check: street, zip and city joined with spaces give Kirchweg 3 4051 Basel.
        assertEquals("Kirchweg 3 4051 Basel", field(form, R.id.street) + " " + field(form, R.id.zip) + " " + field(form, R.id.city));
        type(form, R.id.street, "Rheinweg 12");
        type(form, R.id.zip, "4058");
        click(form.findViewById(R.id.change));
        // Change asks for the PIN first; enterPin reports the prompt it answered, which must be
        // insertPin.
        assertEquals(app.getString(R.string.insertPin), enterPin(pinOf("793000011")));
        AlertDialog done = awaitAlert();
        assertTrue(text(done).contains(app.getString(R.string.addressChangeOk)));
        answer(done, BUTTON_POSITIVE);
        // Confirming the success alert closes the address form.
        assertFalse(form.isShown());
        // The refresh (menu item 0) is selected only after the main looper has caught up; the test
        // then polls until the new street reaches the preferences.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        menu(wallet, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Rheinweg 12".equals(prefs().getString("street", null));
            }
        });
        // Zip and city are stored separately; only the zip changed, so the city stays Basel.
        assertEquals("4058 Basel", prefs().getString("zip", null) + " " + prefs().getString("city", null));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // User info puts the address on two lines, the street and then CH - zip city; the shown
        // text is passed as the assertion message so that a failure prints it.
        String shown = field(userInfo(wallet).getView(), R.id.dataText);
        assertTrue(shown, shown.contains("Rheinweg 12\nCH - 4058 Basel"));
    }

    /** J12: Change stays off for a zip that is not 4 digits or an empty street; a wrong PIN is refused. */
    @Test
    public void changeAddressNeedsAFullAddressAndThePin() throws Exception {
        Activity wallet = registerToWallet("793000012", "secret1");
        View form = addressForm(wallet);
        // A three-digit zip keeps Change off.
        type(form, R.id.zip, "700");
        assertFalse(form.findViewById(R.id.change).isEnabled());
        type(form, R.id.zip, "7000");
        // A four-digit zip with an emptied street still keeps Change off; only both filled enable
        // it.
        type(form, R.id.street, "");
        assertFalse(form.findViewById(R.id.change).isEnabled());
        type(form, R.id.street, "Dorfstrasse 9");
        assertTrue(form.findViewById(R.id.change).isEnabled());
        click(form.findViewById(R.id.change));
        // otherPin always differs from the customer's PIN, so the gateway must answer invalidPin.
        enterPin(otherPin("793000012"));
        assertTrue(text(awaitAlert()).contains(app.getString(R.string.invalidPin)));
    }

    /** J13: "initialize device" asks the PIN, replaces the stored codes with new ones and shows the user info again. */
    @Test
    public void reinitialiseDevice() throws Exception {
        Activity wallet = registerToWallet("793000021", "secret1");
        // codes() joins the numbers of the stored authorization codes into one string, so the sets
        // before and after can be compared as a whole.
        final String before = codes();
        // A fresh registration holds ten codes.
        assertEquals(10, GenericActivity.getAuthorizationCodes().size());
        DialogFragment info = userInfo(wallet);
        click(info.getView().findViewById(R.id.initializeDeviceButton));
        assertEquals(app.getString(R.string.insertPin), enterPin(pinOf("793000021")));
        // Re-initialisation runs in the background; the test polls until the code numbers differ
        // from the snapshot.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !codes().equals(before);
            }
        });
        // The count is ten again, and the PIN for the decryptor is still the customer's PIN.
        assertEquals(10, GenericActivity.getAuthorizationCodes().size());
        assertEquals(pinOf("793000021"), prefs().getString("PINforDecryptor", null));
        // The dialog opened under the UserInfoDialogFragment tag must be the very same instance
        // that is now found under dialogFragment, so it was shown again rather than rebuilt.
        assertSame(info, fragment(wallet, "dialogFragment", UserInfoDialog.class));
    }

    /** J13: a wrong PIN is refused, the codes stay, and OK brings the user info back. */
    @Test
    public void reinitialiseDeviceWithAWrongPin() throws Exception {
        Activity wallet = registerToWallet("793000022", "secret1");
        String before = codes();
        click(userInfo(wallet).getView().findViewById(R.id.initializeDeviceButton));
        enterPin(otherPin("793000022"));
        AlertDialog refused = awaitAlert();
        assertTrue(text(refused).contains(app.getString(R.string.invalidPin)));
        answer(refused, BUTTON_POSITIVE);
        fragment(wallet, "dialogFragment", UserInfoDialog.class);
        // After the refused PIN and OK, user info is back and the code numbers equal the snapshot
        // taken before.
        assertEquals(before, codes());
    }

    /** J14: logout clears the stored customer and brings back the login screen with the number kept. */
    @Test
    public void logOut() throws Exception {
        Activity wallet = registerToWallet("793000001", "secret1");
        DialogFragment info = userInfo(wallet);
        // Before logout, user info shows the number in its 0041 form.
        assertTrue(field(info.getView(), R.id.dataText).contains("0041793000001"));
        click(info.getView().findViewById(R.id.logoutButton));
        Activity login = follow(wallet);
        // The wallet finishes, and the login activity it started is the one that follow returns.
        assertTrue(wallet.isFinishing());
        assertTrue(login instanceof LoginActivity);
        // The kept number is split into the login slots: for 0041793000001 the third slot holds
        // 300.
        assertEquals("300", field(login.getWindow().getDecorView(), R.id.numberSlot3));
        assertEquals("0041793000001", prefs().getString("mobileNumber", null));
        // Customer reference and account list are removed, while the mobile number stays.
        assertFalse(prefs().contains("customerReference"));
        assertFalse(prefs().contains("accountList"));
    }

    /** J15: the terms are fetched from the stand-in, then accept hands the slot back to the caller. */
    @Test
    public void readAndAcceptTerms() throws Exception {
        Rights rights = openTerms();
        // Where the terms PDF lands depends on storage: external storage when it is mounted,
        // otherwise the app's files directory.
        File agb = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "StoreWallet/agb.pdf") : new File(app.getFilesDir(), "agb.pdf");
        // Reading the bytes as ISO-8859-1 maps each byte to one character, so the file must begin
        // with the PDF header %PDF.
        assertTrue(new String(Files.readAllBytes(agb.toPath()), "ISO-8859-1").startsWith("%PDF"));
        click(rights.findViewById(R.id.acceptButton));
        assertTrue(rights.isFinishing());
        // Accept finishes with RESULT_OK and hands back the slot and slotNumber extras that
        // openTerms put in, 2 and 3.
        assertEquals(Activity.RESULT_OK, shadowOf(rights).getResultCode());
        assertEquals(2, shadowOf(rights).getResultIntent().getIntExtra("slot", 0));
        assertEquals(3, shadowOf(rights).getResultIntent().getIntExtra("slotNumber", 0));
    }

    /** J15: cancel closes the terms and gives the caller nothing to go on with. */
    @Test
    public void cancelTerms() throws Exception {
        Rights rights = openTerms();
        click(rights.findViewById(R.id.cancelButton));
        assertTrue(rights.isFinishing());
        // Cancel finishes with RESULT_CANCELED; a result intent exists but carries no slot.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rights).getResultCode());
        assertFalse(shadowOf(rights).getResultIntent().hasExtra("slot"));
    }

    /** Opens the terms as a caller does; accept is held back until the PDF is in. */
    private Rights openTerms() throws Exception {
        // The same extras a caller sends; the accept test checks that they come back.
        Intent intent = new Intent(app, Rights.class).putExtra("slot", 2).putExtra("slotNumber", 3);
        Rights rights = Robolectric.buildActivity(Rights.class, intent).setup().get();
        final View accept = rights.findViewById(R.id.acceptButton);
        // Accept is enabled only after the PDF has been fetched, so the helper polls for it before
        // returning.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return accept.isEnabled();
            }
        });
        return rights;
    }

    /** Taps the wallet's menu item (0 refresh, 1 user info) in the ABS menu the wallet builds. */
    private static void menu(Activity wallet, int item) {
        // Builds the options menu the wallet would create, selects the item by its id, then runs
        // the main looper so that work posted by the selection is done before the helper returns.
        MenuBuilder menu = new MenuBuilder(wallet);
        ((GenericActivity) wallet).onCreateOptionsMenu(menu);
        ((GenericActivity) wallet).onOptionsItemSelected(menu.findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens user info through menu item 1 and returns the dialog fragment found under the
     * UserInfoDialogFragment tag.
     */
    private static DialogFragment userInfo(Activity wallet) throws Exception {
        menu(wallet, 1);
        return fragment(wallet, "UserInfoDialogFragment", UserInfoDialog.class);
    }

    /** UserInfoDialog "change info", the password asked for: the ChangeInfoFragment's view. */
    private static View changeInfo(Activity wallet) throws Exception {
        click(userInfo(wallet).getView().findViewById(R.id.changeInfoButton));
        // The password prompt is found by its field; secret1 matches the password that every test
        // here registers with.
        Dialog prompt = dialogWith(R.id.passwordEdit);
        ((EditText) prompt.findViewById(R.id.passwordEdit)).setText("secret1");
        click(prompt.findViewById(R.id.passwordOkButton));
        return fragment(wallet, "dialogFragment", ChangeInfoFragment.class).getView();
    }

    /**
     * One step below changeInfo: taps change password and returns the ChangePasswordFragment's
     * view.
     */
    private static View passwordForm(Activity wallet) throws Exception {
        click(changeInfo(wallet).findViewById(R.id.changePasswordButton));
        return fragment(wallet, "ChangePasswordFragment", ChangePasswordFragment.class).getView();
    }

    /** "change address", offered for an address on file, then OK on the notice before it: the address form. */
    private View addressForm(Activity wallet) throws Exception {
        View button = changeInfo(wallet).findViewById(R.id.addressChangeButton);
        assertTrue(button.isShown());
        click(button);
        // A notice (addressChangeBefore) comes before the form, and only OK on it opens the
        // AddressChangeDialogFragment.
        AlertDialog before = awaitAlert();
        assertTrue(text(before).contains(app.getString(R.string.addressChangeBefore)));
        answer(before, BUTTON_POSITIVE);
        return fragment(wallet, "dialogFragment", AddressChangeDialogFragment.class).getView();
    }

    /**
     * Sets the text, then idles the main looper so that work posted by text watchers, such as
     * updating the buttons' enabled state, is done before the next check.
     */
    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String field(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** A PIN that is not the customer's. */
    private static String otherPin(String digits9) throws Exception {
        // Yields 111111 when the customer's PIN is 000000 and 000000 otherwise, so it never equals
        // the customer's PIN.
        return pinOf(digits9).equals("000000") ? "111111" : "000000";
    }

    /** The stored authorization code numbers. */
    private static String codes() {
        // Each CardData's number is followed by a space, in the stored list's order, so a
        // reordering alone also counts as a change.
        StringBuilder numbers = new StringBuilder();
        for (Object code : GenericActivity.getAuthorizationCodes()) {
            numbers.append(((CardData) code).getNumber()).append(' ');
        }
        return numbers.toString();
    }
}
