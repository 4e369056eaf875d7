/*
 * Runs the app end to end under Robolectric for job tests: each test starts the Server, grants
 * permissions, sets a device id, then drives screens through helpers that poll with waitUntil.
 * startApp and follow move from one activity to the next by taking the intent the shadow recorded.
 * registerToWallet chains registerToPinChange, awaitAlert and enterPin in the order the app shows
 * its dialogs. The dialog finders search ShadowDialog's global list of shown dialogs. The app
 * field is set in startHost and read by prefs. closeDialogs runs after each test so no thread,
 * animation or dialog carries into the next.
 */
package ch.galbevel.schild.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.ProdActivity;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.Server;

/** Runs a job as a user would: the app under Robolectric, the stand-ins of stubs/ answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected Application app;

    @Before
    public void startHost() throws Exception {
        // Started before any activity is built, so the app's first requests have a server to
        // reach.
        Server.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's permission checks pass without any runtime prompt; reading
        // the device id, for one, needs READ_PHONE_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A fixed device id, so every run reports the same value to the app.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("351234567890123");
    }

    /** Lets the main looper (its clock advancing with real time, so animations and delayed posts run) and the app's threads run until the condition holds (30 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition, so a condition met on the very poll
        // that crosses 30000 ms still passes.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Advances the looper clock 50 ms and runs what is due. With the 50 ms sleep below,
            // scheduler time keeps roughly in step with real time, so a 2 s postDelayed runs after
            // about 40 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            // A run that never meets the condition fails after about 600 rounds of 50 ms each.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            // The sleep gives the app's background threads real time to finish their work; what
            // they post to the main looper runs on the next idleFor.
            Thread.sleep(50);
        }
    }

    /** Waits for the activity that {@code from} starts next and brings it up as the system would. */
    protected static Activity follow(final Activity from) throws Exception {
        // A one-element array carries the intent out of the anonymous callable, which can only
        // capture final locals.
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent from the shadow's queue, so each
                // follow consumes one started activity and a second follow waits for a newer
                // start.
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // The class comes from the intent's component, so an intent without an explicit component
        // throws a NullPointerException here. setup runs create through resume, so the returned
        // activity is already visible.
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                .setup().get();
    }

    /**
     * performClick runs the listeners at once. idle then runs what they posted without advancing
     * the clock; delayed posts wait for a later waitUntil.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the dialogs a test leaves open, so the app's one-dialog-at-a-time flags are clear for the next test, and drops
     * NineOldAndroids' running animations (their pending frame is gone with the looper's reset, so they would block the next test's).
     * First the app's threads still running (a request whose answer comes late) end here, so no answer reaches the next test's app.
     */
    @After
    public void closeDialogs() throws Exception {
        // Polls until no other thread has a frame in the app's ch.galbevel. packages, meaning the
        // app's background work has ended. A thread stuck there makes the teardown fail after 30
        // s.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    // The test's own thread is skipped because its stack holds this test class,
                    // which also sits under ch.galbevel., so the condition could never hold.
                    for (StackTraceElement frame : thread.getKey() == Thread.currentThread() ? new StackTraceElement[0] : thread.getValue()) {
                        if (frame.getClassName().startsWith("ch.galbevel.")) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
        ValueAnimator.clearAllAnimations();
        // Dismissed dialogs stay in this list, hence the isShowing check before dismissing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Runs the dismiss callbacks the app posted, before the looper is reset for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app at its launcher (ProdActivity) and returns the first screen it opens. */
    protected static Activity startApp() throws Exception {
        // ProdActivity only routes. The screen a test works with is the one it starts next, taken
        // by follow.
        return follow(Robolectric.buildActivity(ProdActivity.class).setup().get());
    }

    /** The stored preferences ("save") of the app. */
    protected SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name must match the file the app itself writes.
        return app.getSharedPreferences("save", 0);
    }

    /** The PIN the stand-in last sent to 0041+digits9 (after registerToWallet, the customer's PIN). */
    protected static String pinOf(String digits9) throws Exception {
        // The number gets the prefix: "791000101" is looked up as "0041791000101".
        return Server.lastSent("0041" + digits9, "PIN");
    }

    /** Types the 9 digits (e.g. "791000101") into number slots 2-5 of the LoginActivity and taps Next. */
    protected static void enterNumber(Activity login, String digits9) {
        // ends holds the cut points into the digits: "791000101" gives "79", "100", "01", "01" for
        // slots 2 to 5. A string shorter than 9 characters throws StringIndexOutOfBoundsException.
        int[] slots = {R.id.numberSlot2, R.id.numberSlot3, R.id.numberSlot4, R.id.numberSlot5};
        int[] ends = {2, 5, 7, 9};
        for (int i = 0; i < 4; i++) {
            ((EditText) login.findViewById(slots[i])).setText(digits9.substring(i == 0 ? 0 : ends[i - 1], ends[i]));
        }
        // Next is tapped only once all four slots hold their text.
        click(login.findViewById(R.id.nextButton));
    }

    /**
     * First start, a new number: types it, the password twice, accepts the terms, answers the forced PIN change with the PIN
     * the stand-in sent (so the PIN stays pinOf(digits9)) and returns the opened WalletAdaptableFragmentActivity.
     */
    protected static Activity registerToWallet(String digits9, String password) throws Exception {
        // Registration ends with the app's needsPINChange dialog, which the next line confirms.
        Activity login = registerToPinChange(digits9, password);
        answer(awaitAlert(), DialogInterface.BUTTON_POSITIVE);
        // Read after registration, so it is the PIN the Server sent for this number.
        String pin = pinOf(digits9);
        // Each of the three PIN prompts gets the same sent PIN, so after the change the PIN still
        // equals pinOf(digits9).
        enterPin(pin);
        enterPin(pin);
        enterPin(pin);
        // The alert that follows the change must be confirmed before the wallet activity is
        // started.
        answer(awaitAlert(), DialogInterface.BUTTON_POSITIVE);
        // Takes the next activity the login screen starts, which is the wallet.
        return follow(login);
    }

    /** registerToWallet up to the forced PIN change: returns the LoginActivity, its needsPINChange dialog about to show. */
    protected static Activity registerToPinChange(String digits9, String password) throws Exception {
        final Activity login = startApp();
        // Looked up before the number is typed, so the poll below checks the same view object.
        final View create = login.findViewById(R.id.createPassword);
        enterNumber(login, digits9);
        // The create-password field shows only once the app has handled the number, which needs
        // its request to finish.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return create.isShown();
            }
        });
        ((EditText) create).setText(password);
        ((EditText) login.findViewById(R.id.confirmPassword)).setText(password);
        click(login.findViewById(R.id.registerNextButton));
        // Tapping register starts the terms screen, which the login screen waits on for a result.
        final Activity rights = follow(login);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The accept button starts out disabled, so it is polled until the app enables it.
                return rights.findViewById(R.id.acceptButton).isEnabled();
            }
        });
        click(rights.findViewById(R.id.acceptButton));
        // Robolectric does not deliver onActivityResult by itself, so the terms screen's result is
        // handed back here.
        returnResult(rights, login);
        return login;
    }

    /** On a phone without a stored session: types the known number, the password on the login side, taps Login; returns the wallet. */
    protected static Activity logInToWallet(String digits9, String password) throws Exception {
        final Activity login = startApp();
        // Looked up before the number is typed, so the poll below checks the same view object.
        final View insert = login.findViewById(R.id.insertPassword);
        enterNumber(login, digits9);
        // For a known number the login-side password field is the one that appears, not the
        // create-password field.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return insert.isShown();
            }
        });
        ((EditText) insert).setText(password);
        click(login.findViewById(R.id.loginButton));
        return follow(login);
    }

    /** Hands the result a finished activity set back to the activity that started it for a result. */
    protected static void returnResult(Activity started, Activity starter) {
        // The starting intent lets the shadow find the request code the starter used. The result
        // code and data are those the started activity set before finishing.
        shadowOf(starter).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        // Runs what onActivityResult posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's message dialog (an AlertDialog, not a progress dialog) to show and returns it. */
    protected static AlertDialog awaitAlert() throws Exception {
        final AlertDialog[] alert = new AlertDialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // ProgressDialog extends AlertDialog, so it has to be excluded by name. The
                    // loop keeps the last showing match, so with several alerts open the most
                    // recently shown one is returned.
                    if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                        alert[0] = (AlertDialog) dialog;
                    }
                }
                return alert[0] != null;
            }
        });
        return alert[0];
    }

    /** The visible texts of a dialog (title, message, button labels), one a line. */
    protected static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // Walks from the decor view so the title, the message and the buttons are all reached.
        texts(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        // isShown requires the view and all its parents to be visible, so hidden parts of the
        // layout add nothing. Buttons are TextViews, so their labels are included.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof test runs before the cast on every pass, so leaf views skip the loop. The
        // order is depth-first with the parent first, matching the layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Taps a dialog button (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE). */
    protected static void answer(AlertDialog alert, int which) {
        // AlertDialog.getButton returns null for a button the dialog lacks, and click then throws
        // a NullPointerException.
        click(alert.getButton(which));
    }

    /** Waits for the SecureInputDialog PIN prompt, taps the digits on its keypad and returns the prompt's title. */
    protected static String enterPin(String pin) throws Exception {
        final Dialog[] prompt = new Dialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // The PIN prompt is recognised by its pinEdit view. The last showing match
                    // wins.
                    if (dialog.isShowing() && dialog.findViewById(R.id.pinEdit) != null) {
                        prompt[0] = dialog;
                    }
                }
                return prompt[0] != null;
            }
        });
        String title = ((TextView) prompt[0].findViewById(R.id.titleToSet)).getText().toString();
        KeyboardView pad = (KeyboardView) prompt[0].findViewById(R.id.keyboard_view);
        // getOnKeyboardActionListener is protected on KeyboardView, so reflection is needed to
        // reach the listener the app set.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char digit : pin.toCharArray()) {
            for (Keyboard.Key key : pad.getKeyboard().getKeys()) {
                // Keys are matched by label and fed straight to the listener, which skips touch
                // handling. A digit with no key on the pad is silently dropped.
                if (String.valueOf(digit).equals(String.valueOf(key.label))) {
                    ((KeyboardView.OnKeyboardActionListener) listener.invoke(pad)).onKey(key.codes[0], key.codes);
                }
            }
        }
        // Runs what the key events posted, such as closing the prompt after the last digit.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    /** Waits for a dialog fragment of the type to be on screen under the tag. */
    protected static DialogFragment fragment(Activity activity, final String tag, final Class<?> type) throws Exception {
        // Throws ClassCastException for an activity that is not a FragmentActivity.
        final FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
                // isInstance(null) is false, so the short-circuit keeps getDialog from being
                // called before the fragment exists.
                return type.isInstance(f) && f.getDialog() != null && f.getDialog().isShowing();
            }
        });
        // Looked up again because the callable can only return the boolean.
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** Waits for a shown dialog holding the view. */
    protected static Dialog dialogWith(final int id) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // The last showing dialog that holds the id wins.
                    if (dialog.isShowing() && dialog.findViewById(id) != null) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
