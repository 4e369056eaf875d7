/*
 * Acts on the connectivity check for ServerRequestCallback. On HTTP_OK it builds the XML request
 * from the owner's values and sends it. Otherwise, or when sending throws, it posts a message
 * without _response, so the session reports TIMEOUT.
 */
package ch.galbevel.schild.request2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request2.http.MobileHttpRequest;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;

final class ServerRequestHandler extends Handler {
	
	final ServerRequestCallback owner;
	
	ServerRequestHandler(ServerRequestCallback owner) {
		this.owner=owner;		
	}
	
	@Override
	public final void handleMessage(Message message) {

		// The dialog shown by onResult is hidden here and shown again only once sendXml has sent
		// the request.
		owner.session.hideLoading();
    	int checkInternetResult = message.getData().getInt("message");
		if (checkInternetResult == HttpURLConnection.HTTP_OK) {
			LinkedHashMap commandValues = new LinkedHashMap();
			Iterator iter = owner.keys.iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next(); 
				// Only request keys with a non-null value are sent, in key order; a missing value
				// is left out rather than sent empty.
				if(owner.values.get(key) != null) {
					commandValues.put(key, (String)owner.values.get(key));
				}
			}
			ServerMessageBuilder serverMessageBuilder = new ServerMessageBuilder();
			owner.command = serverMessageBuilder.buildMessage(owner.commandName, commandValues, owner.serverDetails);		
			GenericActivity.onSessionCleared();
			try {
				owner.connection = new MobileHttpRequest(owner.session, owner.serverDetails);
				if (owner.useXml){
					owner.connection.sendXml(owner.command);
					owner.session.showLoading();
				} else {
					owner.connection.prepareRequest("xml", owner.command);
					// On this path the reply is kept in owner.response and is not posted to the
					// session's handler here.
					owner.response = owner.connection.readResponse();
				}
			} catch(Exception e){
				GenericActivity.onDataCleared();
				e.printStackTrace();
				// As for a failed check below, a message without _response reports TIMEOUT.
				owner.session.handler.sendEmptyMessage(0);
			}
		} else {
			Message remessage = owner.session.handler.obtainMessage();            
			Bundle messageData = new Bundle();        
	    	messageData.putStringArrayList("_response",null);        
	    	remessage.setData(messageData);       
	        owner.session.handler.sendMessage(remessage);
		}	
	}

}
