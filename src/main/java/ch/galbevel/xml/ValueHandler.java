/*
 * Records the element's text in Parameters under the element's own name, keeping empty text as one
 * value.
 */
package ch.galbevel.xml;

public final class ValueHandler extends ElementHandler {

    public final void handle(XmlElement xmlElement, Parameters parameters) {
        parameters.putRaw(xmlElement.getName(), xmlElement.getText());
    }

}
