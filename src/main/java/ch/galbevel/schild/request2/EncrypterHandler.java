/*
 * Acts on the connectivity check's result for EncrypterCallback: on HTTP_OK it starts
 * EncryptionThread, otherwise it sends the session a null encrypted list.
 */
package ch.galbevel.schild.request2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;

final class EncrypterHandler extends Handler {
	
	final EncrypterCallback owner;
	
	EncrypterHandler(EncrypterCallback owner) {
		this.owner=owner;		
	}
	
	@Override
	public final void handleMessage(Message message) {

    	int checkInternetResult = message.getData().getInt("message");
    			
		if (checkInternetResult == HttpURLConnection.HTTP_OK) {
			new EncryptionThread(this).start();
		} else {
			Message remessage = owner.replyHandler.obtainMessage();            
			Bundle messageData = new Bundle();        
	    	// A null list leaves every entry SessionHandler reads empty, so the session reports
	    	// TIMEOUT.
	    	messageData.putStringArrayList("_EncrypterResponse",null);        
	    	remessage.setData(messageData);       
	        owner.replyHandler.sendMessage(remessage);
		}	
	}
}
