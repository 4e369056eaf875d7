/*
 * Callback that reads an XmlElement and records results into Parameters.
 */
package ch.galbevel.xml;

public abstract class ElementHandler {

    public abstract void handle(final XmlElement xmlElement, final Parameters params);

}
