/*
 * Parses an XML string with JDOM and wraps the root element in a JdomSource, returning an
 * EmptySource when parsing fails.
 */
package ch.galbevel.xml;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class XmlParser {

    public static XmlSource parse(String xmlString) {
        XmlSource result;
        try {
            // false turns off DTD validation; whitespace-only text between elements is dropped so
            // it does not appear as element text.
            final SAXBuilder builder = new SAXBuilder(false);
            builder.setIgnoringBoundaryWhitespace(true);
            // external entities and DTDs resolve to nothing
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(final String publicId, final String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            final Document document = builder.build(new StringReader(xmlString));
            final Element rootElement = document.getRootElement();
            result = new JdomSource(rootElement);
        } catch (final JDOMException ex) {
            result = new EmptySource();
        } catch (final IOException ex2) {
            result = new EmptySource();
        }
        return result;
    }

}
