package ch.galbevel.schild.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import ch.galbevel.validation.MinLengthFieldValidator;
import ch.galbevel.validation.PasswordConfirmValidator;
import ch.galbevel.schild.R;
import ch.galbevel.schild.action.BonusVoucherListSequence;
import ch.galbevel.schild.action.BonusIdentityInformationSequence;
import ch.galbevel.schild.action.CardFlipper;
import ch.galbevel.schild.action.CheckFieldSequence;
import ch.galbevel.schild.action.CheckMobileNumberSequence;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.ForgotPasswordSequence;
import ch.galbevel.schild.action.GetIdentityByCredentialsSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.MobileRegistrationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.sequence.PinChangeCompletionSequence;
import ch.galbevel.schild.sequence.PinChangePromptSequence;
import ch.galbevel.schild.sequence.PinChangeSequence;
import ch.galbevel.schild.action.SaveBonusAccountSequence;
import ch.galbevel.schild.action.SaveBonusVoucherListSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.action.TranslateOutSequence;
import ch.galbevel.schild.ui.TestEditText;
import ch.galbevel.schild.ui.DigitWatcher;
import ch.galbevel.schild.ui.InputRouter;
import ch.galbevel.schild.ui.utility.BackspaceKeyListener;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.DisableButtonAction;
import ch.galbevel.schild.ui.utility.EditFocusAction;
import ch.galbevel.schild.ui.utility.EditResetAction;
import ch.galbevel.schild.ui.utility.ExactLengthValidator;
import ch.galbevel.schild.ui.utility.FocusingEnabler;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;
import ch.galbevel.schild.ui.utility.ImeDoneListener;
import ch.galbevel.schild.ui.utility.PhoneNumberInputFilter;
import ch.galbevel.schild.ui.utility.ShowKeyboardRunnable;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/* **************************************************************************************************
 * LoginActivity: screen viewed when customer has NOT yet logged (registered) on android device
 * Animations are used to flip between the front and back sides of the card
 * ************************************************************************************************ */
public class LoginActivity extends GenericActivity{
	
	/**
	 * Slot 1 is never typed into; the other four slots together take 2 + 3 + 2 + 2 = 9 digits.
	 */
	private TestEditText	firstNumberSlot;					// slot 1 of mobile number
	public TestEditText	secondNumberSlot;					// slot 2 for mobile number
	public TestEditText 	thirdNumberSlot;					// slot 3 for mobile number
	public TestEditText	fourthNumberSlot;					// slot 4 for mobile number
	public TestEditText	fifthNumberSlot;					// slot 5 for mobile number
	
	private EditText		createPasswordField;				// password to create
	private EditText		insertPasswordField;				// password to open
	private EditText		confirmPasswordField;				// password to confirm 
																// (must be equal to first)
	
	public Button	nextButton;							// register process button
	Button					loginButton;						// log process button
	Button					registerNextButton;					// registration button

	private Button			forgotPasswordButton;				// button to recover password
	
	FrameLayout 			blankCardSlot;						// front side of the card
	FrameLayout				backBlankCardSlot;					// back side of the card (registration)
	FrameLayout				backBlankCardLoginSlot;				// back side of the card (login)
	
	FrameLayout				mainFrame;

	
	/**
	 * The slot accepts exactly length characters. The action is given viewEntry and viewEntryNext,
	 * so it can move focus on to the next slot.
	 */
	private static InputRouter createSlotWatcher(EditText viewEntry, EditText viewEntryNext, int length, Activity activity){										
		//
		// Create a slot watcher for login and register screen (used for slot 3 and 4)
		//
		return new InputRouter(new ExactLengthValidator(length), new EditFocusAction(viewEntry, viewEntryNext, activity));
	}
	
	/**
	 * Checks for a length of 1. The action is given the previous slot, so the caret can step back
	 * when a slot is emptied.
	 */
	private static InputRouter createDefaultSlotWatcher(EditText viewEntry, EditText viewEntryPrevious, Activity activity){
		//
		// Create default slot watcher for mobile slots 3,4,5 for login and register screen
		// Used when back spacing and no number length watching (see above) 
		//
		return new InputRouter(new ExactLengthValidator(1), new EditResetAction(viewEntry, viewEntryPrevious, activity));
	}
	
	private AnimatorSet     backBlankCardAnimator = new AnimatorSet();		// animation for the back screen (registration)
	AnimatorSet 			frontFlipInAnimator = new AnimatorSet();
	
	private AnimatorSet     backBlankCardLoginAnimator = new AnimatorSet();	// animation for the back screen (login)
	AnimatorSet				loginFrontFlipInAnimator = new AnimatorSet();

	//
	// posts a delayed task after 300 ms
	//
	void scheduleShowKeyboard() {
		// A new Handler is bound to the looper of the calling thread, so this must be called from
		// the UI thread.
		new Handler().postDelayed(new ShowKeyboardRunnable(fifthNumberSlot), 300L);
	}

	//
	// onCreate of login activity
	//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_layout);						// layout for login
		
		// Zero animations switch off the enter and exit transitions. onPause sets the same to
		// leave without animation.
		overridePendingTransition(0,0);								// no transition for opening this activity 

		backBlankCardSlot = (FrameLayout)findViewById(R.id.backBlankCardSlot);			// back screen registration
		nextButton = (Button)findViewById(R.id.nextButton);								// next button
		loginButton = (Button)findViewById(R.id.loginButton);							// login button
		registerNextButton = (Button)findViewById(R.id.registerNextButton);				// register next button 
		firstNumberSlot = (TestEditText)findViewById(R.id.numberSlot1);					// slot for first number (read only)
		secondNumberSlot = (TestEditText)findViewById(R.id.numberSlot2);				// number slot 2
		thirdNumberSlot = (TestEditText)findViewById(R.id.numberSlot3);					// number slot 3
		fourthNumberSlot = (TestEditText)findViewById(R.id.numberSlot4);				// number slot 4
		fifthNumberSlot = (TestEditText)findViewById(R.id.numberSlot5);					// number slot 5
		
		createPasswordField = (EditText)findViewById(R.id.createPassword);				// field to enter new password in registration
		insertPasswordField = (EditText)findViewById(R.id.insertPassword);				// field to enter login password
		confirmPasswordField = (EditText)findViewById(R.id.confirmPassword);			// confirm password in registration
		
		blankCardSlot = (FrameLayout)findViewById(R.id.blankCardSlot);							// front side of the card
		backBlankCardLoginSlot = (FrameLayout)findViewById(R.id.backBlankCardLoginSlot);		// back side of login screen
		
		mainFrame = (FrameLayout)findViewById(R.id.main);
		
		backBlankCardSlot.setVisibility(View.INVISIBLE);										// by default back side of registration is invisible
		backBlankCardLoginSlot.setVisibility(View.INVISIBLE);									// by default back side of login is invisible

		// With no key listener the text stays fixed but the view still shows it.
		firstNumberSlot.setKeyListener(null);					// cannot enter informations 
		// Slots 3 to 5 start disabled. They are only reached through the focus actions of the
		// previous slot's watcher.
		thirdNumberSlot.setEnabled(false);						// default disabled third slot (since we have to watch input length)
		fourthNumberSlot.setEnabled(false);						// default disabled fourth slot (since we have to watch input length)
		fifthNumberSlot.setEnabled(false);						// default disabled fifth slot (since we have to watch input length)
		nextButton.setEnabled(false);							// first disable button, we have to watch input
		registerNextButton.setEnabled(false);					// first disable button, we have to watch input
		
		// Each flip animator turns only to -90 degrees, edge-on, in 200 ms. The listener runs when
		// that half-turn ends.
		backBlankCardAnimator.play(											// set up flip animation for the registration back side
				ObjectAnimator.ofFloat(backBlankCardSlot, "rotationY", 0f, -90f).setDuration(200L));		
		backBlankCardAnimator.addListener(new FlipInAnimatorListener(this));
		
		backBlankCardLoginAnimator.play(
				ObjectAnimator.ofFloat(backBlankCardLoginSlot, "rotationY", 0f, -90f).setDuration(200L));
		backBlankCardLoginAnimator.addListener(new LoginFlipInAnimatorListener(this));
		
		//
		// Set listeners for editing action of confirmPassword and insertPassword in login and register
		//
		confirmPasswordField.setOnEditorActionListener(new ImeDoneListener(registerNextButton));
		insertPasswordField.setOnEditorActionListener(new ImeDoneListener(loginButton));
		
		fifthNumberSlot.setOnEditorActionListener(new ImeDoneListener(nextButton));
		registerNextButton.setOnClickListener(new OpenRightsClickListener(this));
		
		//
		// Validate the second slot and move the focus to the third one
		//
		InputRouter secondNumberWatcherAction = new InputRouter(new PhoneNumberInputFilter(secondNumberSlot, currentActivity, appContext), new EditFocusAction(secondNumberSlot, thirdNumberSlot, currentActivity));
		// The second slot has 2 digits, checked by PhoneNumberInputFilter. Slot 3 then takes 3
		// digits and slots 4 and 5 take 2 each. These match the substrings used to restore a
		// stored number further down.
		secondNumberSlot.addTextChangedListener(new DigitWatcher(secondNumberWatcherAction, secondNumberSlot, thirdNumberSlot));	

		//
		// Attach listeners to slots 3rd and so on, so that pins can automatically be entered, even if changed manually
		// Attach also handling of keyboard back button usage
		thirdNumberSlot.addTextChangedListener(new DigitWatcher(
				createSlotWatcher(thirdNumberSlot, fourthNumberSlot, 3, currentActivity), createDefaultSlotWatcher(thirdNumberSlot, secondNumberSlot, currentActivity), thirdNumberSlot, fourthNumberSlot, 4));
		// Backspace on an empty slot is handled by the key listener, since a text watcher sees no
		// change there.
		thirdNumberSlot.setOnKeyListener(new BackspaceKeyListener(this, thirdNumberSlot, new EditResetAction(thirdNumberSlot, secondNumberSlot, currentActivity)));
		fourthNumberSlot.addTextChangedListener(new DigitWatcher(
				createSlotWatcher(fourthNumberSlot, fifthNumberSlot, 2, currentActivity), createDefaultSlotWatcher(fourthNumberSlot, thirdNumberSlot, currentActivity), fourthNumberSlot, fifthNumberSlot, 3));
		fourthNumberSlot.setOnKeyListener(new BackspaceKeyListener(this, fourthNumberSlot, new EditResetAction(fourthNumberSlot, thirdNumberSlot, currentActivity)));
		
		//
		// The next button is enabled only if the fifth slot has full length (2 digits)
		//
		InputRouter statusBasedWatcher = new InputRouter(new ExactLengthValidator(2), new FocusingEnabler(nextButton), new DisableButtonAction(nextButton));
		// The fifth slot has no next slot. The 2-digit check enables or disables nextButton
		// instead of moving focus.
		fifthNumberSlot.addTextChangedListener(new DigitWatcher(statusBasedWatcher, createDefaultSlotWatcher(fifthNumberSlot, fourthNumberSlot, currentActivity)));
		fifthNumberSlot.setOnKeyListener(new BackspaceKeyListener(this, fifthNumberSlot, new EditResetAction(fifthNumberSlot, fourthNumberSlot, currentActivity)));
		
		// Sequence: get identity and all data
		
		EditText password = insertPasswordField;
		
		// The chain is built by appending: setNext is called on the current tail, then the tail
		// moves on. Only the head is started.
		Sequence getIdentitySequenceHead, getIdentitySequence;									// the head is kept for the click guard
		getIdentitySequenceHead = new GetIdentityByCredentialsSequence(this, password);
		getIdentitySequence = getIdentitySequenceHead;

        Sequence retrieveIdentity = new IdentityInformationSequence(this, this);   // retrieve identity
		getIdentitySequence.setNext(retrieveIdentity);
		getIdentitySequence = retrieveIdentity;
		
		Sequence updateCustomersAndAccounts = new SaveCustomerAndAccountsSequence(this, this);  // update customer account data
		getIdentitySequence.setNext(updateCustomersAndAccounts);
		getIdentitySequence = updateCustomersAndAccounts;
		
		Sequence retrieveBonusIdentity = new BonusIdentityInformationSequence(this, this);      // retrieve bonus data
		getIdentitySequence.setNext(retrieveBonusIdentity);
		getIdentitySequence = retrieveBonusIdentity;
		
		Sequence updateBonusAccounts = new SaveBonusAccountSequence(this, this);			// update bonus account data
		getIdentitySequence.setNext(updateBonusAccounts);
		getIdentitySequence = updateBonusAccounts;
		
		Sequence updateVoucherList = new BonusVoucherListSequence(this, this);	// retrieve the bonus voucher list
		getIdentitySequence.setNext(updateVoucherList);
		getIdentitySequence = updateVoucherList;
		
		Sequence saveVoucherList = new SaveBonusVoucherListSequence(this, this);			// retrieve and save bonus voucher lists
		getIdentitySequence.setNext(saveVoucherList);
		getIdentitySequence = saveVoucherList;

        OpenActivitySequence openWallet = new OpenActivitySequence(this, this, WalletAdaptableFragmentActivity.class);
		
		// openWallet is also the final step of this chain, so that one instance is reachable from
		// here, from the prompt and from the end.
		Sequence checkChangePin = new CheckFieldSequence(this, this, "needsPINChange", "No", openWallet); // check if pin must be changed
		getIdentitySequence.setNext(checkChangePin);
		getIdentitySequence = checkChangePin;
		
		Sequence pinChangePrompt = new PinChangePromptSequence(this, this, openWallet);
		getIdentitySequence.setNext(pinChangePrompt);
		getIdentitySequence = pinChangePrompt;
		
		Sequence pinChange = new PinChangeSequence(this, this);
		getIdentitySequence.setNext(pinChange);
		getIdentitySequence = pinChange;
		
		Sequence pinChangeCompletion = new PinChangeCompletionSequence(this, this);
		getIdentitySequence.setNext(pinChangeCompletion);
		getIdentitySequence = pinChangeCompletion;
		
		// Full login order: credentials, identity, customer and accounts, bonus identity, bonus
		// accounts, authorization codes, vouchers, PIN check, PIN prompt, PIN change, completion,
		// wallet.
		getIdentitySequence.setNext(openWallet);
		
		// Each button gets its own ClickGuard, so guarding one button does not block the others.
		ClickGuard clickGuard = new ClickGuard();								// now set up real listener
		clickGuard.setTarget(getIdentitySequenceHead);
		loginButton.setOnClickListener(clickGuard);
		
		Sequence sequence = new CheckMobileNumberSequence(this, secondNumberSlot, thirdNumberSlot, fourthNumberSlot, fifthNumberSlot, insertPasswordField);
		sequence.setNext(new CardFlipper(this, createPasswordField));	
		
		clickGuard = new ClickGuard();
		clickGuard.setTarget(sequence);
		nextButton.setOnClickListener(clickGuard);
		
		// The substrings below need exactly 13 characters. Any other length, or no stored number,
		// leaves the slots empty.
		String mobileNumber = (String) getAllPreferences().get("mobileNumber");
		
		if (mobileNumber != null && mobileNumber.length() == 13) {
			// The first 4 characters are skipped. Then indices 4-6, 6-9, 9-11 and 11-13 give 2, 3,
			// 2 and 2 digits. The watchers are already attached, so each setText runs them just
			// like typing.
			secondNumberSlot.setText(mobileNumber.substring(4, 6));
			thirdNumberSlot.setText(mobileNumber.substring(6, 9));
			fourthNumberSlot.setText(mobileNumber.substring(9, 11));
			fifthNumberSlot.setText(mobileNumber.substring(11, 13));
			fifthNumberSlot.performClick();
			// 2 is the full length of the fifth slot, so the caret ends after its last digit.
			fifthNumberSlot.setSelection(2);
		}
		
		forgotPasswordButton = (Button)findViewById(R.id.forgotPasswordButton);	
		
		String attentionTitle = getString(R.string.attention);

		// The same empty step is reused for both dialog buttons where nothing should happen.
		EmptySequence doNothingSequence = new EmptySequence(this, this);
		
		Sequence forgotPasswordSequence = new ForgotPasswordSequence(this, this);

		// Forgot-password flow: a confirmation dialog; if confirmed, the request step, then a
		// success dialog.
		OpenDialogSequence forgotPassswordDialogSequence = new OpenDialogSequence(
				this, this, attentionTitle, getString(R.string.beforeForgotPassword), true, forgotPasswordSequence, doNothingSequence);
		
		Sequence notifyForgotPasswordSequence = new OpenDialogSequence(
				this, this, getString(R.string.success), getString(R.string.afterForgotPassword), false, doNothingSequence, doNothingSequence);
		
		forgotPasswordSequence.setNext(notifyForgotPasswordSequence);
		
        clickGuard = new ClickGuard();
		clickGuard.setTarget(forgotPassswordDialogSequence);
        forgotPasswordButton.setOnClickListener(clickGuard);
		FormFieldWatcher createWatcher = new FormFieldWatcher();
		createWatcher.setSubmitButton(registerNextButton);
		
		Drawable draw = appContext.getResources().getDrawable(R.drawable.right);
		draw.setBounds(0, 0, 20, 20);
		
		// Both password fields share this one watcher, so a change in either field re-runs the
		// confirm check.
		createWatcher.addValidator(new PasswordConfirmValidator(createPasswordField, confirmPasswordField));
		
		FormFieldWatcher insertWatcher = new FormFieldWatcher();
		insertWatcher.setSubmitButton(loginButton);
		
		draw.setBounds(0, 0, 20, 20);
		
		insertWatcher.addValidator(new MinLengthFieldValidator(insertPasswordField));
		
		// The same watcher is registered for focus, click, text and touch events, so validation
		// runs on each of them.
		insertPasswordField.setOnFocusChangeListener(insertWatcher);
		insertPasswordField.setOnClickListener(insertWatcher);
		insertPasswordField.addTextChangedListener(insertWatcher);
		insertPasswordField.setOnTouchListener(insertWatcher);
		
		createPasswordField.setOnFocusChangeListener(createWatcher);
		createPasswordField.setOnClickListener(createWatcher);
		createPasswordField.addTextChangedListener(createWatcher);
		createPasswordField.setOnTouchListener(createWatcher);
		
		confirmPasswordField.setOnFocusChangeListener(createWatcher);
		confirmPasswordField.setOnClickListener(createWatcher);
		confirmPasswordField.addTextChangedListener(createWatcher);
		confirmPasswordField.setOnTouchListener(createWatcher);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is checked; requestCode is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			// The old listener and both password key listeners are removed first, so the fields
			// cannot be edited while registration runs.
			registerNextButton.setOnClickListener(null);
			createPasswordField.setKeyListener(null);
			confirmPasswordField.setKeyListener(null);

			// Registration chain: register, identity, customer and accounts, bonus identity, bonus
			// accounts, authorization codes, vouchers, slide out, PIN check, wallet. Unlike the
			// login chain, it has no PIN prompt or change steps.
			Sequence registrationHead = new MobileRegistrationSequence(this, createPasswordField, confirmPasswordField);	// get identity
			Sequence sequence = registrationHead;
			Sequence next = new IdentityInformationSequence(this, this);  // get identity details
			sequence.setNext(next);
			sequence = next;

			next = new SaveCustomerAndAccountsSequence(this, this);
			sequence.setNext(next);
			sequence = next;

			Sequence bonusIdent = new BonusIdentityInformationSequence(this, this);	// get bonus data
			sequence.setNext(bonusIdent);
			sequence = bonusIdent;

			Sequence bonusAcc = new SaveBonusAccountSequence(this, this);
			sequence.setNext(bonusAcc);
			sequence = bonusAcc;

			Sequence voucherList = new BonusVoucherListSequence(this, this); // retrieve the bonus voucher list
			sequence.setNext(voucherList);
			sequence = voucherList;

			Sequence saveVoucherList = new SaveBonusVoucherListSequence(this, this);
			sequence.setNext(saveVoucherList);
			sequence = saveVoucherList;

			next = new TranslateOutSequence(this, this, backBlankCardSlot);
			sequence.setNext(next);
			sequence = next;

			OpenActivitySequence openWallet = new OpenActivitySequence(this, this, WalletAdaptableFragmentActivity.class);

			Sequence checkChangePin = new CheckFieldSequence(this, this, "needsPINChange", "No", openWallet);
			sequence.setNext(checkChangePin);
			
			checkChangePin.setNext(openWallet);

			ClickGuard guard = new ClickGuard();
			guard.setTarget(registrationHead);
			registerNextButton.setOnClickListener(guard);
			// The click is fired in code, so registration starts at once with no tap from the
			// user.
			registerNextButton.performClick();
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(confirmPasswordField.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed() {
		
		// Checked from the back sides to the front, so an open back side is flipped away before
		// back can leave the screen.
		if(backBlankCardSlot.getVisibility() == View.VISIBLE) {
			backBlankCardAnimator.start();
		}
		
		else if (backBlankCardLoginSlot.getVisibility() == View.VISIBLE) {
			backBlankCardLoginAnimator.start();
		}
		
		else if(blankCardSlot.getVisibility() == View.VISIBLE) {
			// super is never called, so back from the front side only sends the home screen to
			// front and does not finish this activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		overridePendingTransition(0,0);
	}
	
}
