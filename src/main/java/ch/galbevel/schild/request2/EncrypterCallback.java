/*
 * Runs the encryption step of a sequence. onResult keeps the incoming values, shows the session's
 * loading dialog and starts a connectivity check. The check's result goes to EncrypterHandler,
 * which starts EncryptionThread, and the encrypted list comes back through the session's handler.
 */
package ch.galbevel.schild.request2;

import android.os.Handler;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.validation.InternetCheckThread;

import java.util.LinkedHashMap;
import java.util.List;

public final class EncrypterCallback implements ResultCallback {
	
	private RequestSession session;
	List keys;
	PublicKeyLoader keyLoader;
	final Handler handler = new EncrypterHandler(this);
	Handler replyHandler;
	LinkedHashMap values;
	
	public EncrypterCallback(RequestSession session, List valueKeys, List resultKeys, PublicKeyLoader keyLoader) {
		this.session = session;
		this.replyHandler = this.session.handler;
		this.keys = valueKeys;
		// The session pairs the encrypted results with resultKeys by position, so valueKeys and
		// resultKeys must be equally long.
		this.session.setKeys(resultKeys);
		this.keyLoader = keyLoader;
	}
	
	/**
	 * Encrypt the values named by valueKeys.
	 */
	
	@Override
	public final void onResult(LinkedHashMap values) {
		this.values = values;
		session.showLoading();
		new InternetCheckThread(handler).start();
	}
}
