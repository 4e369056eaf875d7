/*
 * Builds three kinds of dialog for a Sequence: a PIN pad drawn by a KeyboardView, an OK and cancel
 * message, and a password entry. Once the typed length reaches maxLength, the dialog is cancelled
 * and the subclass gets the text through onInputComplete. Each show method checks the static shown
 * flag first, so a dialog built while another is open is not displayed. The PIN and message
 * dialogs clear the flag in onDismiss. A show method must run before any text event, since it sets
 * the action, context and input fields the listeners use.
 */
package ch.galbevel.schild.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CustomerData;

/**
 * Contains the dialogs for secure PIN input, password input and messages.
 * Dialogs are opened by Sequences and only one may be open at any moment; this
 * is checked through a static flag shared by all instances of this class.
 */
public abstract class SecureInputDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
		TextWatcher {

	/**
	 * Set just before a dialog is shown and cleared in onCancel or onDismiss; while it stays true,
	 * no later dialog of this class appears.
	 */
	static boolean shown = false;
	EditText input;
	Dialog dialog;
	Context context;
	/**
	 * Length at which onTextChanged treats the entry as complete: the caller's value for the PIN
	 * dialog and 30 for the password dialog; the message dialog leaves it unchanged.
	 */
	private int maxLength;
	private Sequence action;
	private TextView messageView;
	private AlertDialog.Builder builder;


	public void showPinDialog(Sequence action, int maxlen, String title, boolean cancelable) {

		this.action = action;

		// The context comes from the sequence here, whereas the other two show methods take it as
		// a parameter.
		this.context = this.action.getContext();
		maxLength = maxlen;

		dialog = new Dialog(context, R.style.DialogSlideAnim);
		// Include Dialogbox Layout
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pin_dialog_layout);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_window_new);
		// Set Titel of Dialoge
		TextView titleView = (TextView) dialog.findViewById(R.id.titleToSet);
		titleView.setText(title);
		dialog.setCancelable(cancelable);
		input = (EditText) dialog.findViewById(R.id.pinEdit);
		// Digits are masked with the password transformation although the field is fed only by the
		// on-screen pad.
		input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		input.addTextChangedListener(this);
		// Touches on the field are consumed, so tapping it does nothing and input comes only from
		// the KeyboardView.
		input.setOnTouchListener(new ConsumeTouchListener(this));

		KeyboardView kv = (KeyboardView) dialog.findViewById(R.id.keyboard_view);
		Keyboard k = new Keyboard(context, R.xml.keyboard);
		kv.setKeyboard(k);
		// VirtualKeyboardListener turns each pad key into a key event dispatched to this dialog.
		kv.setOnKeyboardActionListener(new VirtualKeyboardListener(this));
		kv.requestFocus();
		GenericActivity.onDataCleared();
		if (!shown) {
			shown = true;
			dialog.show();
		}

		// onDismiss clears shown and keeps the soft keyboard hidden in the sequence's activity.
		dialog.setOnDismissListener(this);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true; // Consume the event
				} else {
					return false; // Propagate the event
				}
			}
		});
		// The system keyboard is hidden because the PIN pad replaces it.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	public void showMessageDialog(Sequence action, Context ctx, String title, String message) {

		this.action = action;
		this.context = ctx;

		builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogDark));

		TextView titleView = new TextView(context);
		titleView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setPadding(10, 10, 10, 10);
		titleView.setTextColor(Color.WHITE);
		titleView.setText(title);

		TextView tv = new TextView(context);
		tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setPadding(10, 5, 10, 5);
		tv.setTextColor(Color.WHITE);
		tv.setText(message);

		builder.setView(tv).setCustomTitle(titleView);

		final CharSequence okLabel = context.getResources().getString(R.string.ok);

		// OK and Cancel get separate listener classes, and BlockMenuKeyListener blocks the menu
		// and search keys on this dialog.
		builder.setPositiveButton(okLabel, new OkSecureInputClickListener(this));
		builder.setOnKeyListener(new BlockMenuKeyListener(this));
		final CharSequence cancelLabel = context.getResources().getString(R.string.cancel);
		builder.setNegativeButton(cancelLabel, new CancelSecureMessageClickListener(this));

		// Each call creates a new dialog from a new builder and replaces the dialog field.
		dialog = builder.create();

		if (!shown) {
			shown = true;
			dialog.show();
		}

		dialog.setOnDismissListener(this);

	}

	public void showPasswordDialog(Sequence action, Context ctx, String title, boolean cancelable) {
		
		this.action = action;

		this.context = ctx;
		// A password entry completes automatically when it reaches exactly 30 characters.
		maxLength = 30;
		dialog = new Dialog(context, R.style.DialogTitle);
		dialog.setContentView(R.layout.password_dialog_layout);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_window_new);

		CustomerData data = GenericActivity.getPreferencesSnapshot();
		messageView = (TextView) dialog.findViewById(R.id.passwordText);
		// The prompt puts the customer's mobile number from the preferences on its own line,
		// between two string resources.
		String numberAndMessage = context.getString(R.string.insertPasswordDialog) + "\n" + data.getMobileNumber() + " "
				+ context.getString(R.string.ein);
		messageView.setText(numberAndMessage);

		input = (EditText) dialog.findViewById(R.id.passwordEdit);
		input.addTextChangedListener(this);
		Button submitButton = (Button) dialog.findViewById(R.id.passwordOkButton);
		// Enter on the field clicks the submit button when that button is enabled.
		input.setOnKeyListener(new ButtonEnterKeyListener(submitButton));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		Button cancelButton = (Button) dialog.findViewById(R.id.passwordCancelButton);
		cancelButton.setOnClickListener(new CancelPasswordClickListener(this));

		// The show listener is set before show so that it fires for this showing.
		dialog.setOnShowListener(new ShowKeyboardListener(this));

		if (!shown) {
			shown = true;
			dialog.show();
		}
		dialog.setOnDismissListener(new HideKeyboardOnDismissListener(this));

		dialog.setOnCancelListener(new HideKeyboardOnCancelListener(this));
		dialog.setOnKeyListener(new MenuSearchKeyListener(this));
		input.performClick();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		shown = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		shown = false;
		// Keeps the soft keyboard hidden in the sequence's activity after a dialog closes.
		action.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks for equality, so input completes on the keystroke that reaches maxLength; with
		// maxLength 4, the fourth digit triggers it.
		if (s.length() == maxLength) {
			// The dialog is cancelled before the callback, so onInputComplete runs while it is
			// already closing.
			dialog.cancel();
			onInputComplete(input.getText().toString());
		}
	}

	/**
	 * @param input
	 *            entered data
	 */
	public abstract void onInputComplete(String input);
}
