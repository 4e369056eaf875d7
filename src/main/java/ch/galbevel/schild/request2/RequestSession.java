/*
 * Turns the output of one step of a Sequence into a key-to-value map and continues or fails the
 * sequence. SessionHandler, the public handler, routes each posted message to one of the three
 * handle methods. Each calls host.proceed with a LinkedHashMap built over the current keys, or
 * host.onError with a reason. The keys are shared state: the callback that last called setKeys
 * decides them.
 */
package ch.galbevel.schild.request2;

import android.content.Context;
import android.os.Handler;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.LoadingDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class RequestSession {
	private List keys;
	public final Handler handler = new SessionHandler(this);
	LoadingDialog loadingDialog;
	final Sequence host;
	
	public RequestSession(Sequence host) {
		this.host = host;
	}
	
	public final Context getContext() {
		return host.getContext();
	}

	/**
	 * A raw response is usually the entered PIN data.
	 * Need to pass it to the same keys.
	 */
	public final void handleRawResponse(String response) {
		if (response == null) {
			host.onError("NULL");
		} else if (response.length() == 0) {
			host.onError("EMPTY STRING");
		} else if (response.equals("COMPARE DOES NOT MATCH!")) {
			host.onError("COMPARE DOES NOT MATCH!");
		} else if (response.equals("CANCEL")) {
			host.onError("CANCEL");
		} else {
			LinkedHashMap resultMap = new LinkedHashMap();
			Iterator iter = keys.iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				// Every key gets the same entered text; keys a and b with the entry 1234 give
				// {a=1234, b=1234}.
				resultMap.put(key, response);
			}
			host.proceed(resultMap);
		}
	}
	
	/**
	 * Connect encryption results to keys.
	 */
	public final void handleEncryptedResponses(List encryptedResponses) {
		// Results are paired with keys by position, so the counts must match; for example, two
		// keys and three results fail with INVALID MESSAGE.
		if (keys.size() != encryptedResponses.size()) {
			hideLoading();
			host.onError("INVALID MESSAGE");
		} else {
			LinkedHashMap resultMap = new LinkedHashMap();
			try {
				int i = 0;
				Iterator iter = keys.iterator();
				while(iter.hasNext()) {
					String key = (String) iter.next();
					resultMap.put(key, (String) encryptedResponses.get(i));
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				hideLoading();
			}
			host.proceed(resultMap);
		}
	}
	
	/**
	 * Parses the server response and continues or fails the sequence depending on its response code.
	 */
	public final void handleServerResponse(String response) {
		GenericActivity.setCurrentUserId(response);
		ResponseParser responseParser = new ResponseParser(response, keys);
		LinkedHashMap resultMap = new LinkedHashMap();
		Iterator iter2 = keys.iterator();
		while (iter2.hasNext()) {
			String key = (String)iter2.next();
			// Only fields with a non-empty value are kept, so a key missing from the reply is left
			// out of the map; each getField call parses the text again.
			if (responseParser.getField(key).length()>0 && !responseParser.getField(key).equals("") && responseParser.getField(key)!=null){
				resultMap.put(key, responseParser.getField(key));
			}
		}
		
		String responseCode = responseParser.getField("responseCode");
		
		// Settings are saved before the response code is checked, so they are written when the
		// sequence fails as well.
		GenericActivity.saveSettings(resultMap);
		
		hideLoading();
		
		// OK always proceeds; NEW CODES REQUIRED proceeds only for the three named sequences, and
		// any other code is passed to onError.
		if(responseCode.equals("OK") || (host.getName().equals("ChangePINSequence") && responseCode.equals("NEW CODES REQUIRED")) || (host.getName().equals("ConfirmValidationCodeSequence") && responseCode.equals("NEW CODES REQUIRED")) || (host.getName().equals("ActivateDebitSequence") && responseCode.equals("NEW CODES REQUIRED"))) {
			host.proceed(resultMap);
		} else {
			host.onError(responseCode);
		}
	}
	
	public final Sequence getHost() {
		return host;
	}
	
	public final void setKeys(List oKeys) {
		keys = oKeys;
	}
	
	public final void showLoading() {
		loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.loading), getContext().getString(R.string.pleaseWait));
		if(host.isBlocking()) {
			if(!loadingDialog.dialog.isShowing()) {
				GenericActivity.onDataCleared();
				loadingDialog.dialog.show();
			}
		}
	}
	
	public final void hideLoading() {
		// For blocking hosts this reads loadingDialog, so showLoading must have been called
		// before.
		if(host.isBlocking()) {
			if(loadingDialog.dialog.isShowing()) {
				GenericActivity.onDataCleared();
				loadingDialog.dialog.dismiss();
			}
		}
	}
}
