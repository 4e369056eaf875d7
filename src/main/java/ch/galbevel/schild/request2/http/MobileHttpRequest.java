/*
 * Posts one form field to the configured server on a worker thread and delivers the body to the
 * session's handler. sendXml prepares an HttpClient with 30-second socket and connection timeouts
 * and credentials scoped to the server's host and port. It then starts a thread whose run executes
 * the POST and reads the body. The result, or null on any failure, is put in a Bundle under
 * "_response" and sent as a Message.
 */
package ch.galbevel.schild.request2.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request2.RequestSession;
import ch.galbevel.schild.configuration.MobileServerDetails;

import java.io.InputStreamReader;
import java.io.StringWriter;

import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.HttpClient;

public final class MobileHttpRequest implements Runnable {
	/**
	 * Set from executeMethod, so it stays -1 if the call throws before a status arrives.
	 */
	private int statusCode = -1;
	public Handler handler;
	public String response;
	private final MobileServerDetails serverDetails;
	public PostMethod httpPost;
	public HttpClient httpClient;
	public Thread worker;
	private String logTag = "HttpMobileRequest";

	public MobileHttpRequest(final RequestSession session, final MobileServerDetails serverDetails) {
		super();
		this.serverDetails = serverDetails;
		handler = session.handler;
	}

	private void deliverResponse() {
		Message message = handler.obtainMessage();
		Bundle dto = new Bundle();
		dto.putString("_response", response);
		message.setData(dto);
		handler.sendMessage(message);
		// Runs after every delivery, success or failure, because deliverResponse is called only
		// from the finally block.
		GenericActivity.onSessionCleared();
	}

	public final String readResponse() {
		try {
			statusCode = httpClient.executeMethod(httpPost);
			final InputStreamReader r = new InputStreamReader(httpPost.getResponseBodyAsStream());
			final StringWriter sw = new StringWriter();
			// Copies one character at a time until read returns -1. The reader is created without
			// a charset, so it decodes with the platform default.
			for (;;) {
				final int c = r.read();
				if (c == -1) {
					break;
				}
				sw.write(c);
			}
			response = sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		} finally {
			// always hand the (possibly null) response to the session handler
			deliverResponse();
		}
		return response;
	}

	public final void sendXml(final String xml) {
		prepareRequest("xml", xml);
		worker = new Thread(this);
		worker.start();
	}

	public final void prepareRequest(final String key, final String value) {
		httpClient = new HttpClient();
		httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
		httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
		final HttpState credentialProvider = httpClient.getState();
		final AuthScope scope = new AuthScope(serverDetails.getHost(), serverDetails.getPort());
		final UsernamePasswordCredentials creds = new UsernamePasswordCredentials(serverDetails.getUsername(), serverDetails.getPassword());
		credentialProvider.setCredentials(scope, creds);
		httpPost = new PostMethod(String.valueOf(serverDetails.getProtocol()) + serverDetails.getHost() + ":" + serverDetails.getPort() + serverDetails.getPath());
		httpPost.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		httpPost.addParameter(key, value);
	}

	@Override
	public void run() {
		readResponse();
	}
}
