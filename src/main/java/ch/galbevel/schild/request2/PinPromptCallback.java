/*
 * Asks the user for a PIN, password or code and passes the entry back to the session. onResult
 * picks a dialog from the sequence's name, and the dialog calls onInputComplete. That posts the
 * text under _GUIResponse to the session's handler, where handleRawResponse stores it under this
 * callback's keys.
 */
package ch.galbevel.schild.request2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.SecureInputDialog;

import java.util.LinkedHashMap;
import java.util.List;

public final class PinPromptCallback extends SecureInputDialog implements ResultCallback {
	
	private RequestSession session;
	private boolean masked;
	private final List keys;
	private Handler handler;
	private Sequence sequence;
	private Context hostContext;
	
	public PinPromptCallback(RequestSession session, List keys, boolean masked) {
		this.session = session;
		this.keys = keys;
		// Setting the session's keys here makes the entered text land under the same keys this
		// prompt was built for.
		session.setKeys(keys);
		handler = this.session.handler;
		sequence = this.session.getHost();
		hostContext = this.session.getContext();
		this.masked = masked;
	}
	
	/**
	 * Overrides ch.galbevel.schild.ui.SecureInputDialog#onInputComplete(String).
	 */
	@Override
	public final void onInputComplete(String input) {
		Message message = handler.obtainMessage();            
		Bundle messageData = new Bundle();        
    	messageData.putString("_GUIResponse",input);        
    	message.setData(messageData);       
        handler.sendMessage(message);
	}
	
	/**
	 * Prompts the user for the input that the current sequence needs.
	 */

	@Override
	public final void onResult(LinkedHashMap ignore) {
		// Both PIN-change sequences need a non-empty key list, since the first key chooses the
		// prompt text.
		if(sequence.getName().equals("ChangePINSequence") || sequence.getName().equals("BonusChangePINSequence") ) {
			String firstKey = (String)keys.get(0);
			if(firstKey.equals("newPIN")){
				showPinDialog(sequence, 6, hostContext.getString(R.string.insertNewPin), masked);
			} else if(firstKey.equals("confirmedNewPIN")) {
				showPinDialog(sequence, 6, hostContext.getString(R.string.insertConfirmNewPin), masked);
			} else {
				showPinDialog(sequence, 6, hostContext.getString(R.string.insertPin), masked);
			}
		} else if(sequence.getName().equals("GetIdentityByCredentialsSequence")) {
			showPasswordDialog(sequence, hostContext, hostContext.getString(R.string.password), masked);
		} else if(sequence.getName().equals("ConfirmValidationCodeSequence")) {
			// The validation code passes 4 where every other PIN dialog here passes 6.
			showPinDialog(sequence, 4, hostContext.getString(R.string.validationCode), masked);
		} else if(sequence.getName().equals("ForgotPINSequence")) {
			showMessageDialog(sequence, hostContext, hostContext.getString(R.string.attention), hostContext.getString(R.string.forgotPINMessage));
		} else {
			// Any sequence name not matched above gets the ordinary PIN prompt.
			showPinDialog(sequence, 6, hostContext.getString(R.string.insertPin), masked);
		}
	}
}
