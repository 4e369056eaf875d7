/*
 * Produces an XmlElement tree, from JDOM or empty.
 */
package ch.galbevel.xml;

public abstract class XmlSource {

    public abstract XmlElement toElement();

}
