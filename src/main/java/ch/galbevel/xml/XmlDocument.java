/*
 * Parses an XML string once on construction into an XmlElement root; unparsable input gives a
 * NullElement root.
 */
package ch.galbevel.xml;

public final class XmlDocument {

    private String xml;
    private XmlElement root;

    public XmlDocument(final String xml) {
        this.xml = xml;
        this.root = XmlParser.parse(this.xml).toElement();
    }

    final public XmlElement getRoot() {
        return this.root;
    }

}
