package ch.galbevel.schild.request2;

import ch.galbevel.xml.Parameters;
import ch.galbevel.xml.RequestElementBuilder;
import ch.galbevel.xml.XmlElement;
import ch.galbevel.xml.XmlWriter;
import ch.galbevel.schild.configuration.MobileServerDetails;
import ch.galbevel.schild.request.AppConstants;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * ServerMessageBuilder creates the XML request String sent to the server.
 * 
 */
public final class ServerMessageBuilder {
	
	private MobileServerDetails serverDetails;
	
	/**
	 * Used to create the request String.
	 */
	public Parameters requestBuilder;
	
	
	/**
	 * Used to encode the request String.
	 */
	public RequestElementBuilder encoder;
	
	/**
	 * Initializes a requestBuilder and an encoder.
	 * 
	 */
	public ServerMessageBuilder() {
		encoder = new RequestElementBuilder();
		initBuilder();
	}
	
	/**
	 * Initializes a requestBuilder and adds the application id.
	 */
	private void initBuilder() {
		// Each message starts with only the application id, so parameters from earlier calls are
		// dropped.
		requestBuilder = Parameters.empty();
		requestBuilder.put("application", new String [] { AppConstants.CLIENT_ID });
	}
	
	
	/**
	 * Transform the command and the values in result into a XML String. Each entry of result
	 * becomes a parameter with the same key and value. The extra attributes of serverDetails
	 * are added to the root element when they are set.
	 */
	public final String buildMessage(String command, LinkedHashMap result, MobileServerDetails serverDetails) {
		// serverDetails must not be null, since the attribute lookups below dereference it.
		this.serverDetails = serverDetails;
		initBuilder();
		requestBuilder.put("commandName", new String [] {command});
		
		Set entrySet = result.entrySet();
		Iterator iter = entrySet.iterator();
		while(iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			// Appending "" turns a null key or value into the text "null" instead of failing.
			String newKey = ((String)entry.getKey()) + "";
			String newValue = ((String)entry.getValue()) + "";
			requestBuilder.put(newKey, new String [] {newValue});
		}
		
		XmlElement root = encoder.build(requestBuilder);
		// An empty attribute name skips that attribute; a null name would throw here.
		if (this.serverDetails.getFirstAttributeName().length() > 0) {
			root.addAttribute(this.serverDetails.getFirstAttributeName(), this.serverDetails.getFirstAttributeValue());
		}
		if (this.serverDetails.getSecondAttributeName().length() > 0) {
			root.addAttribute(this.serverDetails.getSecondAttributeName(), this.serverDetails.getSecondAttributeValue());
		}
		StringBuilder builder = new StringBuilder();
		root.write(new XmlWriter(builder));
		return builder.toString();
	}
}
