/*
 * Reads named fields from an XML response text. The public constructor registers each key on a
 * dispatch handler that maps it to a shared ValueHandler. It combines that handler with one for
 * commandName. getField parses the whole text again on every call and runs that chain to fill a
 * fresh Parameters.
 */
package ch.galbevel.schild.request2;

import ch.galbevel.xml.CompositeHandler;
import ch.galbevel.xml.DispatchHandler;
import ch.galbevel.xml.ElementHandler;
import ch.galbevel.xml.NameHandler;
import ch.galbevel.xml.Parameters;
import ch.galbevel.xml.ValueHandler;
import ch.galbevel.xml.XmlDocument;
import ch.galbevel.xml.XmlElement;
import ch.galbevel.schild.activity.GenericActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Handle server responses.
 */

public final class ResponseParser {
	public ElementHandler commandParser;
	
	public CompositeHandler responseDecoder;
	
	public ValueHandler valueHandler;
	
	public DispatchHandler fieldMap;
	
	public ElementHandler parser;
	
	public String responseText;
	
	private ResponseParser(String responseText) {
		this.responseText = responseText;
		initialize();
	}
	
	/**
	 * Registers each of the given keys as a field to read from the response.
	 */
	public ResponseParser(String responseText, List keys) {
		this(responseText);
		// This second initialize replaces every handler made by the first, so the keys are
		// registered on the new set, which is the set parser refers to.
		initialize();
		Iterator iter = keys.iterator();
		while(iter.hasNext()) {
			String param = (String)iter.next();
			fieldMap.register(param, valueHandler);
		}
		// Only this constructor sets parser, which getField needs.
		parser = responseDecoder;
	}
	
	private void initialize() {
		commandParser = new NameHandler("commandName");
		GenericActivity.onSessionCleared();	
		valueHandler = new ValueHandler();
		fieldMap = new DispatchHandler();
		responseDecoder = new CompositeHandler(commandParser, fieldMap);
	}
	
	public final String getField(String key)
	  {
	    XmlElement localXmlElement = new XmlDocument(this.responseText).getRoot();
	    Parameters localParameters = Parameters.empty();
	    this.parser.handle(localXmlElement, localParameters);
	    return localParameters.get(key);
	  }
	
}
