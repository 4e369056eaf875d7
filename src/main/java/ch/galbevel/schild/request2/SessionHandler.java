/*
 * Routes each message to RequestSession by which bundle entry it carries, checking _response, then
 * _GUIResponse, then _EncrypterResponse. A message with none of them, such as one from a failed
 * check, counts as TIMEOUT.
 */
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
	String guiResponse=message.getData().getString("_GUIResponse");
	ArrayList encryptedResponses=message.getData().getStringArrayList("_EncrypterResponse");
	
		if (response != null) {
			session.handleServerResponse(response);
		} else if (guiResponse != null) {
			session.handleRawResponse(guiResponse);
		} else if (encryptedResponses != null) {
			session.handleEncryptedResponses(encryptedResponses);
		} else {
			// hideLoading reads loadingDialog, so it is called only once a dialog exists.
			if(session.loadingDialog != null) {
				session.hideLoading();
			}
			session.host.onError("TIMEOUT");
		}
	}
}
