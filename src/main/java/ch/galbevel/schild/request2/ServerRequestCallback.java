/*
 * Sends one command to the server. onResult keeps the values and starts a connectivity check whose
 * result goes to ServerRequestHandler, which builds and sends the XML request. requestKeys choose
 * the values sent, and responseKeys, set on the session, choose the fields read from the reply.
 */
package ch.galbevel.schild.request2;

import android.os.Handler;

import ch.galbevel.validation.InternetCheckThread;
import ch.galbevel.schild.configuration.MobileServerDetails;
import ch.galbevel.schild.request2.http.MobileHttpRequest;

import java.util.LinkedHashMap;
import java.util.List;

public final class ServerRequestCallback implements ResultCallback {
	
	MobileHttpRequest connection;
	List keys;
	RequestSession session;
	LinkedHashMap values;
	/**
	 * True makes the handler send with sendXml; false reads the response synchronously into
	 * response.
	 */
	boolean useXml = true;
	String command;
	String response;
	String commandName;
	final MobileServerDetails serverDetails;
	final Handler handler;
	String requestLabel;
	
	public ServerRequestCallback(RequestSession session, String commandName, List requestKeys, List responseKeys, MobileServerDetails serverDetails) {
		requestLabel = "ServerRequest";
		handler = new ServerRequestHandler(this);
		this.session = session;
		this.keys = requestKeys;
		this.commandName = commandName;
		this.serverDetails = serverDetails;
		this.session.setKeys(responseKeys);
	}
	
	/**
	 * Build request and open HTTP connection.
	 */

	@Override
	public final void onResult(LinkedHashMap values) {
		this.values = values;
		new InternetCheckThread(handler).start();
		session.showLoading();
	}
}
