/*
 * Fragment that asks for a card number and a four-character code, offers a camera scan to fill in
 * the number, and runs a chain of sequences when activation is submitted. The host activity must
 * implement BonusActivationStatusListener; onAttach stores it, onCreateView reports status 1 to
 * it, and onDetach clears it. onCreateView builds the whole chain up front: submit, success
 * dialog, identity lookup, account save, voucher list fetch and save, closing the activity, and
 * reopening BonusActivity. The activate button starts disabled, and a FormFieldWatcher with
 * minimum-length validators is registered on both input fields. Scan results come back through
 * onActivityResult and overwrite the card number field.
 */
package ch.galbevel.schild.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.validation.MinLengthFieldValidator;
import ch.galbevel.schild.R;
import ch.galbevel.schild.action.GenericSequence;
import ch.galbevel.schild.action.BonusVoucherListSequence;
import ch.galbevel.schild.action.BonusActivationByNumberSequence;
import ch.galbevel.schild.action.BonusIdentityInformationSequence;
import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveBonusAccountSequence;
import ch.galbevel.schild.action.SaveBonusVoucherListSequence;
import ch.galbevel.schild.activity.BonusActivity;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;

/**
 * Dieser View ist bei der Aktivierung der Bonuskarte für die Eingabe der Kartennummer verantwortlich.
 */
public final class BonusActivationByNumberFragment extends Fragment {

	/**
	 * The framework re-creates fragments through this public no-argument constructor, so it must
	 * stay.
	 */
	public BonusActivationByNumberFragment() {
		// Leerer Konstruktor	
	}
	
    /**
     * Request code of the scan that OpenScannerClickListener starts.
     */
    static final int REQUEST_CODE_QR_SCAN = 100;
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable between those two callbacks.
     */
    private BonusActivationStatusListener statusListener;
    
    /**
     * Package-private because ClearCardNumberFocusTask reads it directly.
     */
    EditText cardNumberField;
    private EditText cvcField;
    private Button activateButton;
    
    /**
     * Handles only the scanner's request code with RESULT_OK; for a cancelled scan or another
     * request the card number field is left as it was.
     */
    @Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_CODE_QR_SCAN) {
		    if (resultCode == android.app.Activity.RESULT_OK) {
		    	// The scanned text replaces any number already typed.
		    	String contents = intent.getStringExtra("SCAN_RESULT");
		    	cardNumberField.setText(contents);
		    }
		}
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement the status interface; any other activity fails here with a
		// ClassCastException before a view is created.
		if (activity instanceof BonusActivationStatusListener) {
			statusListener = (BonusActivationStatusListener) activity;			
		} else {
			throw new ClassCastException(activity.toString() + " must implements BonusActivationByNumberFragment.UpdateStatusListener");
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the container adds the returned view itself.
		View contentView = inflater.inflate(R.layout.bonus_activation_by_number, container, false);

		GenericSequence showActivationByNumberMessageSequence = 
			new OpenDialogSequence(
				this.getActivity(), 
				this.getActivity(), 
				getString(R.string.info), 
				getString(R.string.activateOrRegisterCard), 
				false, 
				new EmptySequence(this.getActivity(), this.getActivity()), 
				true
			);
		// This informational dialog runs each time the view is created, before the rest of the
		// screen is wired.
		showActivationByNumberMessageSequence.execute();
		
		Button openScanner = (Button) contentView.findViewById(R.id.camera);
		openScanner.setOnClickListener(new OpenScannerClickListener(this));
		
		// The button stays disabled until the watcher's validators let it through.
		activateButton = (Button) contentView.findViewById(R.id.activate);
		activateButton.setEnabled(false);
		
		cardNumberField = (EditText) contentView.findViewById(R.id.cardNumber);				
		cvcField = (EditText) contentView.findViewById(R.id.cvc);
		// A key listener on the code field is given the activate button, so it can act on the
		// button from the last input field.
		cvcField.setOnKeyListener(new ButtonEnterKeyListener(activateButton));
		
		// Absenden der Eingabeformulardaten
		GenericSequence activateSequence = new BonusActivationByNumberSequence(this.getActivity(), cardNumberField, cvcField);
		
		// Abrufen der Identitätsinformationen	
		GenericSequence identitySequence = new BonusIdentityInformationSequence(this.getActivity(), this.getActivity());
		
		// Erfolgsmeldung anzeigen
		GenericSequence showActivationSuccessSequence = 
				new OpenDialogSequence(
						this.getActivity(), 
						this.getActivity(), 
						getString(R.string.attention), 
						getString(R.string.bonusActivationByNumberOk), 
						false, 
						identitySequence, 
						false
				);
		// Each setNext call adds one step, so the steps run in order: submit, success dialog,
		// identity lookup, account save, voucher fetch, voucher save, close, reopen. The success
		// dialog also takes identitySequence as a constructor argument.
		activateSequence.setNext(showActivationSuccessSequence);
		
		// Speichern des Bonuskontos auf dem persönlichen Device
		GenericSequence saveBonusAccount = new SaveBonusAccountSequence(this.getActivity(), this.getActivity());
		// The account is saved only after the identity lookup step in the chain.
		identitySequence.setNext(saveBonusAccount);
		
		// Abrufen Wertschein-Liste
		GenericSequence bonusVoucherListSequence = new BonusVoucherListSequence(this.getActivity(), this.getActivity());
		saveBonusAccount.setNext(bonusVoucherListSequence);
		
		// Speicher Wertschein-Liste
		GenericSequence saveBonusVoucherListSequence = new SaveBonusVoucherListSequence(this.getActivity(), this.getActivity());
		bonusVoucherListSequence.setNext(saveBonusVoucherListSequence);
		
		// --- Zurück zur Übersicht, nachdem alle erforderlichen Daten erfolgreich abgerufen und gespeichert wurden --- 
		CloseActivitySequence closeActivity = new CloseActivitySequence(this.getActivity(), this.getActivity(), this.getActivity());
		// Closing the activity comes only after both vouchers steps, as the chain's second-to-last
		// step.
		saveBonusVoucherListSequence.setNext(closeActivity);
				
		// The chain's last step opens BonusActivity with this boolean extra set to true.
		Intent intent = new Intent(this.getActivity(), BonusActivity.class);
		intent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
		closeActivity.setNext(new OpenActivitySequence(this.getActivity(), this.getActivity(), intent));
		
		// The button click reaches the submit sequence only through the guard, never directly.
		ClickGuard clickGuard = new ClickGuard();
		clickGuard.setTarget(activateSequence);
		activateButton.setOnClickListener(clickGuard);
		
		// The watcher receives the button it controls before any validator is added.
		FormFieldWatcher watcher = new FormFieldWatcher();
		watcher.setSubmitButton(activateButton);

		Drawable d = getResources().getDrawable(R.drawable.right);
		d.setBounds( 0, 0, 20, 20 );
		// With these limits, for example, a seven-character card number or a three-character code
		// fails its validator.
		watcher.addValidator(new MinLengthFieldValidator(cardNumberField, 8));
		watcher.addValidator(new MinLengthFieldValidator(cvcField, 4));
		
		// Both fields share the same watcher, so one validation state covers the whole form.
		attachTextWatchers(watcher, cardNumberField);
		attachTextWatchers(watcher, cvcField);
		
		// Focus is set now and cleared 200 ms later by ClearCardNumberFocusTask, posted on the
		// thread that creates the view.
		cardNumberField.requestFocus();		
		Handler handler = new Handler();
		handler.postDelayed(new ClearCardNumberFocusTask(BonusActivationByNumberFragment.this), 200);
		
		Button noCardButton = (Button) contentView.findViewById(R.id.noCard);
		noCardButton.setOnClickListener(new ShowRegisterDialogClickListener(this));
					
		// Status-Weiterleitung aktualisieren
		statusListener.onStatusChanged(1);

		// Status 1 has already been reported to the host before this view is returned.
		return contentView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		// Dropping the reference keeps a detached fragment from holding on to the activity.
		statusListener = null;
	}
	
	/**
	 * Registers one watcher for focus, click, text and touch events; the focus, click and touch
	 * setters replace any earlier listener, while the text watcher is added alongside others.
	 */
	private static void attachTextWatchers(FormFieldWatcher watcher, EditText field) {
	    field.setOnFocusChangeListener(watcher);
	    field.setOnClickListener(watcher);
	    field.addTextChangedListener(watcher);
	    field.setOnTouchListener(watcher);
	}
}
