/*
 * Builds the mobile number entry step, where slots 2 to 5 take the digits of the number and each
 * slot gets text watchers that pair a length check with an action on a neighbouring slot or on the
 * next button. A backspace listener on slots 3 to 5 points back at the slot before. The next
 * button runs a CheckMobileNumberSequence followed by a StartAnimationSequence, each carrying a
 * card-flip animation whose listener holds PasswordFragment or RegisterFragment respectively. The
 * host activity must implement MobileNumberStatusListener, which is set to step 0 whenever the
 * view is built. A stored 13-character mobile number is split across the slots, and a delayed task
 * then shows the keyboard on slot5.
 */
package ch.galbevel.schild.ui.utility;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.CheckMobileNumberSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.action.StartAnimationSequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.DigitWatcher;
import ch.galbevel.schild.ui.InputRouter;
import ch.galbevel.schild.ui.TestEditText;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class MobileNumberFragment extends Fragment  {
	
	private MobileNumberStatusListener listener;
	
	private TestEditText slot1;
	private TestEditText slot2;
	private TestEditText slot3;
	private TestEditText slot4;
	TestEditText slot5;
	
	Button nextButton;
    
    /**
     * Watcher for the middle slots: an exact-length check (3 for slot3, 2 for slot4) paired with
     * an EditFocusAction from currentSlot to nextSlot.
     */
    private static InputRouter createSlotWatcher(EditText currentSlot, EditText nextSlot, int exactLength, Activity activity) {
    	return new InputRouter(
			    new ExactLengthValidator(exactLength),
                new EditFocusAction(currentSlot, nextSlot, activity)
        );
    }
	
    /**
     * Second router given to the DigitWatcher of slots 3 to 5: an exact length of 1 paired with an
     * EditResetAction pointing back at backSlot.
     */
    private static InputRouter createFirstSlotWatcher(EditText currentSlot, EditText backSlot, Activity activity) {		
		return new InputRouter (	
                new ExactLengthValidator(1), 
                new EditResetAction(currentSlot, backSlot, activity));
	}
    
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement MobileNumberStatusListener, because onCreateView calls setStep on it.
        if (!(activity instanceof MobileNumberStatusListener)) {
            throw new ClassCastException(activity.toString() + " must implements BonusLoginFragment.UpdateStatusListener");
        }
        // The cast cannot fail after the check above; the field stays set until onDetach clears
        // it.
        listener = (MobileNumberStatusListener) activity;
    }
    
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GenericActivity.onDataCleared();
		
		View v = inflater.inflate(R.layout.mobile_number_layout, container, false);

		nextButton = (Button) v.findViewById(R.id.nextButton);
		
		slot1 = (TestEditText) v.findViewById(R.id.numberSlot1);
		slot2 = (TestEditText) v.findViewById(R.id.numberSlot2);
		slot3 = (TestEditText) v.findViewById(R.id.numberSlot3);
		slot4 = (TestEditText) v.findViewById(R.id.numberSlot4);
		slot5 = (TestEditText) v.findViewById(R.id.numberSlot5);
		// Of the slots that take digits, only slot2 starts enabled; slots 3 to 5 and the next
		// button start disabled.
		slot3.setEnabled(false);
		slot4.setEnabled(false);
		slot5.setEnabled(false);
		nextButton.setEnabled(false);
		// Removing the key listener leaves slot1 unable to take typed input, and it gets no
		// watcher.
		slot1.setKeyListener(null);

		// slot2 checks its input with a PhoneNumberInputFilter rather than an exact length, then
		// hands over to slot3.
		InputRouter slot2Watcher = new InputRouter(
                new PhoneNumberInputFilter(slot2, getActivity(), getActivity()),
                new EditFocusAction(slot2, slot3, getActivity())
		);

		DigitWatcher weakSlot2Watcher = new DigitWatcher(slot2Watcher, slot2, slot3);
		
		slot2.addTextChangedListener(weakSlot2Watcher);
		
		InputRouter slot3Watcher = createSlotWatcher(slot3, slot4, 3, getActivity());
		InputRouter slot3EmptyWatcher = createFirstSlotWatcher(slot3, slot2, getActivity());
		DigitWatcher weakSlot3Watcher = new DigitWatcher(slot3Watcher, slot3EmptyWatcher, slot3, slot4, 4);
		
		slot3.addTextChangedListener(weakSlot3Watcher);

		// Backspace in an empty slot3 runs an EditResetAction toward slot2, the same kind of
		// action its empty-state watcher holds.
		slot3.setOnKeyListener(new BackspaceKeyListener(this, slot3, new EditResetAction(slot3, slot2, getActivity())));
		
		InputRouter slot4Watcher = createSlotWatcher(slot4, slot5, 2, getActivity());
		InputRouter slot4EmptyWatcher = createFirstSlotWatcher(slot4, slot3, getActivity());
		DigitWatcher weakSlot4Watcher = new DigitWatcher(slot4Watcher, slot4EmptyWatcher, slot4, slot5, 3);
		
		slot4.addTextChangedListener(weakSlot4Watcher);
		slot4.setOnKeyListener(new BackspaceKeyListener(this, slot4, new EditResetAction(slot4, slot3, getActivity())));
		
		// slot5 has no next slot, so its router checks for 2 digits and acts on nextButton through
		// a FocusingEnabler and a DisableButtonAction.
		InputRouter slot5Watcher = new InputRouter(
				new ExactLengthValidator(2),
				new FocusingEnabler(nextButton),
				new DisableButtonAction(nextButton));
		InputRouter slot5EmptyWatcher = createFirstSlotWatcher(slot5, slot4, getActivity());
		DigitWatcher weakSlot5Watcher = new DigitWatcher(slot5Watcher, slot5EmptyWatcher);
		
		slot5.addTextChangedListener(weakSlot5Watcher);
		slot5.setOnKeyListener(new BackspaceKeyListener(this, slot5, new EditResetAction(slot5, slot4, getActivity())));

		// Pressing Done in slot5 clicks next, but only while the button is enabled.
		slot5.setOnEditorActionListener(new ImeDoneListener(nextButton));
		
		// The card view is looked up in container rather than in v, so container must be non-null
		// and contain R.id.cardLayout.
		final View cardView = container.findViewById(R.id.cardLayout);

        // Turns the card 0 to 90 degrees about Y over 250 ms; its listener is given a
        // PasswordFragment.
        AnimatorSet currSetFront = new AnimatorSet();
        currSetFront.addListener(new CardFlipListener(getFragmentManager(), new PasswordFragment(), cardView, null));
        currSetFront.play(ObjectAnimator.ofFloat(cardView, "rotationY", 0, 90).setDuration(250));
        
		// The check sequence holds the PasswordFragment flip, and setNext below chains the
		// RegisterFragment flip after it, so both flip targets are created each time onCreateView
		// runs.
		Sequence processPhoneNumber = new CheckMobileNumberSequence(getActivity(), slot2, slot3, slot4, slot5, currSetFront);

        AnimatorSet currSetBack = new AnimatorSet();
        currSetBack.addListener(new CardFlipListener(getFragmentManager(), new RegisterFragment(), cardView, null));
        currSetBack.play(ObjectAnimator.ofFloat(cardView, "rotationY", 0, 90).setDuration(250));
        
		processPhoneNumber.setNext(new StartAnimationSequence(getActivity(), getActivity(), currSetBack));

		// ClickGuard wraps the sequence chain and serves as the next button's click handler.
		ClickGuard nextClickListener = new ClickGuard();
		nextClickListener.setTarget(processPhoneNumber);
		nextButton.setOnClickListener(nextClickListener);
		
		// listener is non-null here because onAttach runs before onCreateView; rebuilding the view
		// reports step 0 again.
		listener.setStep(0);
		
		String mobileNumber = GenericActivity.getPreferencesSnapshot().getMobileNumber();
		// The length check must pass before slicing: substrings 4-6, 6-9, 9-11 and 11-13 give 2,
		// 3, 2 and 2 characters, and the first 4 characters go into no slot.
		if(mobileNumber != null &&  mobileNumber.length() == 13) {
			slot2.setText(mobileNumber.substring(4, 6));
			slot3.setText(mobileNumber.substring(6, 9));
			slot4.setText(mobileNumber.substring(9, 11));
			slot5.setText(mobileNumber.substring(11, 13));

			// The Handler is created on the thread running onCreateView, so the runnable runs
			// there 300 ms later.
			Handler handler = new Handler();
			Runnable r = new ShowKeyboardRunnable(slot5);

			handler.postDelayed(r, 300);
		}
		
		return v;
	}


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the detached activity; onAttach
        // sets it again.
        listener = null;
    }
    
 }
