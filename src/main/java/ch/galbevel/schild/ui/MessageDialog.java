/*
 * Builds and shows a dark alert dialog with a centred title and message, one or two buttons, and
 * Sequence callbacks. Constructors and setters only store settings. show builds a new AlertDialog
 * from them on each call and takes its context from okCallback, so okCallback must be set first.
 * The static singleShown flag turns true after a successful show and goes false again through
 * CancelListener, DismissListener or a failed show.
 */
package ch.galbevel.schild.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;

public final class MessageDialog {
    /**
     * Shared by all instances: it records whether the most recently shown MessageDialog is still
     * open, not which one it is.
     */
    static boolean singleShown = false;
    private AlertDialog.Builder builder;
    private String title;
    private String message;
    private boolean cancelable;
    private boolean twoButtons;
    private boolean yesNoLabels;
    Sequence okCallback;
    Sequence cancelCallback;
    private Context context;
    AlertDialog dialog;

    /**
     * Every public constructor chains down to here, so options left unset stay false and
     * cancelCallback stays null.
     */
    private MessageDialog(String title) {
        this.cancelCallback = null;
        this.cancelable = false;
        this.twoButtons = false;
        this.yesNoLabels = false;
        this.title = title;
        this.twoButtons = false;
    }

    public MessageDialog(String title, Sequence okCallback) {
    	this(title);
        this.okCallback = okCallback;

    }

    public MessageDialog(String title, String message, Sequence okCallback) {
    	this(title, okCallback);
        this.message = message;
    }

    public MessageDialog(String title, String message, boolean twoButtons, Sequence okCallback, Sequence cancelCallback, boolean cancelable, boolean yesNoLabels) {
    	this(title, message, okCallback);
        this.twoButtons = twoButtons;
        this.cancelCallback = cancelCallback;
        this.cancelable = cancelable;
        this.yesNoLabels = yesNoLabels;
    }

    public final void show() {
        this.context = okCallback.getContext();
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.DialogDark));

		TextView titleText = new TextView(context);
		titleText.setTextAppearance(context, android.R.style.TextAppearance_Large);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setPadding(10, 10, 10, 10);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(this.title); // Set Custom Title

		TextView messageText = new TextView(context);
		messageText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		messageText.setGravity(Gravity.CENTER_HORIZONTAL);
		messageText.setPadding(10, 5, 10, 5);
		messageText.setTextColor(Color.WHITE);
		messageText.setText(this.message);

        this.builder.setCustomTitle(titleText).setView(messageText);
        this.builder.setOnKeyListener(new DialogKeyListener(this));
        
        // Yes appears only when twoButtons and yesNoLabels are both true; for example, twoButtons
        // false with yesNoLabels true still gives OK.
        String label = (this.twoButtons && this.yesNoLabels) ? this.context.getResources().getString(R.string.yes) : this.context.getResources().getString(R.string.ok);
        this.builder.setPositiveButton(label, new OkClickListener(this));
        
        // A single-button dialog has no negative button, so CancelMessageDialogClickListener is
        // attached only in the two-button case.
        if (this.twoButtons) {
        	String cancelLabel = this.yesNoLabels ? this.context.getString(R.string.no) : this.context.getString(R.string.cancel);
            this.builder.setNegativeButton(cancelLabel, new CancelMessageDialogClickListener(this));
        }

        this.dialog = this.builder.create();
        // cancelable defaults to false, so unless the full constructor passed true, back and
        // outside taps leave the dialog open.
        this.dialog.setCancelable(this.cancelable);
        
        GenericActivity.onDataCleared();
        
        try {
            this.dialog.show();
            singleShown = true;
        } catch ( Exception e) {
            e.printStackTrace();
            singleShown = false;
            return;
        }
        this.dialog.setOnCancelListener(new CancelListener(this));
        this.dialog.setOnDismissListener(new DismissListener(this));
    }

    public final void setCallback(Sequence okCallback) {
        this.okCallback = okCallback;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * OkClickListener calls this before it cancels the dialog, so the callback runs while the
     * dialog is still up.
     */
    protected final void runCallback() {
        this.okCallback.execute();
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void disableCancelable() {
        this.cancelable = false;

    }
}
