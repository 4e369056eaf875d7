package ch.galbevel.schild.action;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.CheckMobileNumberRequest;

import java.util.LinkedHashMap;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * @description This sequence performs the mobile phone number book check.
 */
public final class CheckMobileNumberSequence extends GenericSequence implements Sequence {
	// Mobile number is entered in four parts.
	private EditText mobilePart1Field;
	private EditText mobilePart2Field;
	private EditText mobilePart3Field;
	private EditText mobilePart4Field;
	private EditText phoneField;
	private FrameLayout blankCardSlot;
	private FrameLayout blankCardLoginSlot;
	
	// Form animator.
	private AnimatorSet animator = null;

	/**
	 * This constructor leaves the animator null, so an in-use number takes the FlipCardSequence
	 * path that uses phoneField.
	 */
	public CheckMobileNumberSequence(Activity activity, EditText mobilePart1Field, EditText mobilePart2Field, EditText mobilePart3Field, EditText mobilePart4Field, EditText phoneField) {
		this.activity = activity;
		
		this.mobilePart1Field = mobilePart1Field;
		this.mobilePart2Field = mobilePart2Field;
		this.mobilePart3Field = mobilePart3Field;
		this.mobilePart4Field = mobilePart4Field;
		
		// Both slots are looked up in the given activity; findViewById gives null when the layout
		// lacks these ids.
		this. blankCardSlot = (FrameLayout) this.activity.findViewById(R.id.backBlankCardSlot);
		this. blankCardLoginSlot = (FrameLayout) this.activity.findViewById(R.id.backBlankCardLoginSlot);
		
		// context is taken from the first field, which must not be null.
		this.context = mobilePart1Field.getContext();
		
		this.phoneField = phoneField;
	}

	/**
	 * No phoneField is stored here; it is needed only on the flip path, taken when animator is
	 * null.
	 */
	public CheckMobileNumberSequence(Activity activity, EditText mobilePart1Field, EditText mobilePart2Field, EditText mobilePart3Field, EditText mobilePart4Field, AnimatorSet animator) {
		this.activity = activity;
		
		this.mobilePart1Field = mobilePart1Field;
		this.mobilePart2Field = mobilePart2Field;
		this.mobilePart3Field = mobilePart3Field;
		this.mobilePart4Field = mobilePart4Field;
		
		this. blankCardSlot = (FrameLayout) this.activity.findViewById(R.id.backBlankCardSlot);
		this. blankCardLoginSlot = (FrameLayout) this.activity.findViewById(R.id.backBlankCardLoginSlot);

		this.context = mobilePart1Field.getContext();
		
		this.animator = animator;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();
		
		// The parts are joined without separators or checks: 79, 123, 45, 67 gives 0041791234567,
		// and an empty part just shortens the number.
		String mobileNumberValue = mobilePart1Field.getText().toString()
									+mobilePart2Field.getText().toString()
									+mobilePart3Field.getText().toString()
									+mobilePart4Field.getText().toString();
		
		// requestValues, with this number, is saved to the settings before the request runs, so it
		// stays stored even if the check fails.
		requestValues.put("mobileNumber", "0041"+mobileNumberValue);
		
		// Save the request values in the settings.
		GenericActivity.saveSettings(requestValues);
		
		// Store the requests in the right order
		pendingRequests.clear();
		pendingRequests.add(new CheckMobileNumberRequest(this).createCall());
		
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Error handling
	 */
	@Override
	public final void onError(String serviceResponse) {
		
		if (serviceResponse.equals("MOBILE NUMBER ALREADY IN USE")) {
			// The phone number is already in use, so the card is flipped and the user is invited to login instead.
			
			// Animate if we have an animator available.
			if (animator != null) {
				// With an animator passed in, it is used instead of a FlipCardSequence.
				animator.start();
			} else {
				// Generate a flip sequence.
				FlipCardSequence flipCard = new FlipCardSequence(activity, blankCardSlot, blankCardLoginSlot, phoneField);
				flipCard.execute();
			}
		} else {
			// Use the generic error handling for any other error.
			super.onError(serviceResponse);
		}
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "CheckMobileNumberSequence";
	}

}
