/*
 * Encrypts, on its own thread, each value named by the owner's keys with the loaded RSA key,
 * framing each value as a fixed block first. It then posts the list of results, or null after any
 * exception, to the session's handler under _EncrypterResponse.
 */
package ch.galbevel.schild.request2;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import ch.galbevel.security.KeyedPayload;
import ch.galbevel.security.RsaEncryptor;

import java.util.ArrayList;
import java.util.Iterator;

final class EncryptionThread extends Thread {
	
	final EncrypterHandler handler;
	
	EncryptionThread(EncrypterHandler handler) {
		this.handler=handler;		
	}
	
	@Override
	public final void run() {
		Looper.prepare();		
		ArrayList encryptedVals = new ArrayList();
		String blockStart = "0000";
		String blockEnd = "0000";
		RsaEncryptor rsaKey = handler.owner.keyLoader.loadKey();
		try {
			Iterator iter = handler.owner.keys.iterator();
			while(iter.hasNext()){
				String key = (String)iter.next(); 
				String value = (String)handler.owner.values.get(key);
				KeyedPayload payload = new KeyedPayload(rsaKey, value);
				
				// Block layout: prefix, two-digit length, value, padding up to 102 characters, suffix
				String len = payload.data.length()<10? "0"+payload.data.length(): ""+payload.data.length();
				String prefix = blockStart + len;
				String message = prefix+payload.data;
				// Data longer than 102 characters asks for a negative count, which
				// RandomStringUtils rejects with an exception, so the whole result becomes null.
				String pad = org.apache.commons.lang.RandomStringUtils.randomAlphanumeric(102 - payload.data.length());
				String outputMessage=message+pad+blockEnd;
				String encryptedVal= payload.key.encrypt(outputMessage);
				encryptedVals.add(encryptedVal);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			encryptedVals=null; 
		}

		Message message = handler.owner.replyHandler.obtainMessage();            
		Bundle messageData = new Bundle();        
    	messageData.putStringArrayList("_EncrypterResponse",encryptedVals);        
    	message.setData(messageData);       
        handler.owner.replyHandler.sendMessage(message);
  
		// The work is done, so the looper is quit first and loop() returns, ending the thread.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
