/*
 * Runs the bonus login screen: a card area that first shows the mobile-number fragment, a step
 * value that decides what Back does, and a chain of sequences that starts once a launched activity
 * returns RESULT_OK. The chain registers the user, changes the PIN, loads and saves identity and
 * account data, slides the content out and opens BonusActivity. onCreate must run before Back or a
 * result is handled, since it sets cardLayout and sets the step to 0.
 */
package ch.galbevel.schild.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.BonusChangePINSequence;
import ch.galbevel.schild.action.BonusIdentityInformationSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.MobileRegistrationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveBonusAccountSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.action.TranslateOutSequence;
import ch.galbevel.schild.ui.utility.CardFlipListener;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.MobileNumberFragment;
import ch.galbevel.schild.ui.utility.PasswordStatusListener;
import ch.galbevel.schild.ui.utility.RegisterStatusListener;
import ch.galbevel.schild.ui.utility.MobileNumberStatusListener;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class BonusLoginActivity extends GenericActivity implements
		MobileNumberStatusListener, PasswordStatusListener, RegisterStatusListener {
	/**
	 * Step value read by onBackPressed. It is 10 until onCreate sets it to 0, and any value other
	 * than 0, 1 or 2 makes Back do nothing.
	 */
	private int mode = 10;
	private AnimatorSet animatorSet1 = new AnimatorSet();
	private AnimatorSet animatorSet2 = new AnimatorSet();
	private AnimatorSet animatorSet3 = new AnimatorSet();
	private AnimatorSet animatorSet4 = new AnimatorSet();
	
	private LinearLayout cardLayout;
	private FrameLayout frameLayout;
	private EditText pinField;
	private EditText pinRepeatField;
	private Button okButton;
	
	@Override
	public final void setStep(int step) {
		mode = step;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// The register card's views, which the fragment in cardLayout shows, and the content
			// frame that slides out at the end.
			okButton = (Button) findViewById(R.id.registerNextButton);
			pinField = (EditText) findViewById(R.id.createPassword);
			pinRepeatField = (EditText) findViewById(R.id.confirmPassword);
			frameLayout = (FrameLayout) findViewById(android.R.id.content);

			// Clearing the click listener and both key listeners stops a second tap, or further
			// PIN edits, while the chain works on the values already typed.
			okButton.setOnClickListener(null);
			pinField.setKeyListener(null);
			pinRepeatField.setKeyListener(null);

			Sequence registration = new MobileRegistrationSequence(this,
					pinField, pinRepeatField);

			Sequence changePIN = new BonusChangePINSequence(this, this, false);

			OpenDialogSequence sequence = new OpenDialogSequence(this, this,
					getString(R.string.attention),
					getString(R.string.needsPINChange), false, changePIN,
					false);

			// Registration is followed by a "registered" dialog, and that dialog's follow-up is
			// the PIN-change dialog built above, so the user sees two dialogs before changePIN
			// runs.
			registration.setNext(new OpenDialogSequence(this, this,
					getString(R.string.attention),
					getString(R.string.registerOk), false, sequence,
					false));

			Sequence identityInformation = new BonusIdentityInformationSequence(
					this, this);
			// The remaining steps run strictly in this order: identity information, saving the
			// bonus account, the identity check, saving customer and accounts, sliding frameLayout
			// out, then opening BonusActivity. Each step gets its successor through setNext.
			changePIN.setNext(identityInformation);
			Sequence saveBonusAccount = new SaveBonusAccountSequence(this, this);
			identityInformation.setNext(saveBonusAccount);
			Sequence identityInformationCheck = new IdentityInformationSequence(
					this, this);
			saveBonusAccount.setNext(identityInformationCheck);
			Sequence saveCustomerAndAccounts = new SaveCustomerAndAccountsSequence(
					this, this);
			identityInformationCheck.setNext(saveCustomerAndAccounts);
			Sequence translateOut = new TranslateOutSequence(this, this,
					frameLayout);
			saveCustomerAndAccounts.setNext(translateOut);
			translateOut
					.setNext(new OpenActivitySequence(this, this,
							BonusActivity.class));

			// The guard wraps registration as the button's click target, and performClick starts
			// the chain at once without waiting for the user.
			ClickGuard guard = new ClickGuard();
			guard.setTarget(registration);
			okButton.setOnClickListener(guard);
			okButton.performClick();

			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// At step 0, Back sends the user to the home screen instead of finishing this activity;
		// the reorder flag brings an existing home task forward.
		if(mode == 0) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if(mode == 1 || mode == 2) {
			// At steps 1 and 2 the card turns 90 degrees over 250 ms, and the CardFlipListener is
			// handed a fresh MobileNumberFragment and cardLayout.
			AnimatorSet set = new AnimatorSet();
			set.addListener(new CardFlipListener(getSupportFragmentManager(), new MobileNumberFragment(), cardLayout, null));
			set.play(ObjectAnimator.ofFloat(cardLayout, "rotationY", 0, 90).setDuration(250));
			set.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonus_login_layout);
		bonusTabSelected = true;
		

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.cardLayout, new MobileNumberFragment());
		transaction.commit();
		
		
		cardLayout = (LinearLayout) findViewById(R.id.cardLayout);
		
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		// Side margins scale with screen width at 54 and 53 parts per 640, and top and bottom
		// start equal to them; at width 640 this gives 54, 53, 54, 53.
		int left = width * 54 / 640;
		int right = width * 53 / 640;
		int top = left;
		int bottom = right;
		
		// Both bar heights are 48 dp converted to pixels; at densityDpi 320 each comes to 96.
		int actionBarHeight = (int) ((48 * metrics.densityDpi) / 160f);
		int tabHeight = (int) ((48 * metrics.densityDpi) / 160f);

		float remainingWidth = width - left - right;
		// Half the height left below the bars, minus both side margins, is the card's height
		// budget, and the integer division halves before the float conversion. Example: 1280x800
		// at 160 dpi gives a width of 1066 against a height of (800-96)/2-214 = 138, a ratio of
		// about 7.7, which is above 1.6, so the top and bottom padding drop to 8 dp. A height of 0
		// gives an infinite ratio, which also takes the narrow padding.
		float remainingHeight = (height - actionBarHeight - tabHeight) / 2
				- left - right;
		if (remainingWidth / remainingHeight > 1.6) {
			top = bottom = (int) ((8 * metrics.densityDpi) / 160f);
		}
		cardLayout.setPadding(left, top, right, bottom);
		
		mode = 0;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Passing zero for both animations turns off the window transition when this screen is
		// paused.
		overridePendingTransition(0,0);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(1);
	}

}
