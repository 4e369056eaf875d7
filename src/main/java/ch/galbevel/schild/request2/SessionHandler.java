package ch.galbevel.schild.request2;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class SessionHandler extends Handler {
	
	final RequestSession session;

	SessionHandler(RequestSession session) {
		this.session = session;
	}
	
	@Override
	public final void handleMessage(Message message) {
	String response=message.getData().getString("_response");
	String responseForm=message.getData().getString("_GUIResponse");
	ArrayList respType=message.getData().getStringArrayList("_EncrypterResponse");
	
		// Checked in order: server response, GUI input, encrypted list. A message with none of
		// these, including a null list, is treated as TIMEOUT.
		if (response != null) {
			session.handleServerResponse(response);
		} else if (responseForm != null) {
			session.handleRawResponse(responseForm);
		} else if (respType != null) {
			session.handleEncryptedResponses(respType);
		} else {
			// TIMEOUT can arrive before any loading dialog was created.
			if(session.loadingDialog != null) {
				session.hideLoading();
			}
			session.host.onError("TIMEOUT");
		}
	}
}
