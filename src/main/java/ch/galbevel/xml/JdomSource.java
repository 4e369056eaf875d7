/*
 * Converts a JDOM element tree into XmlElement nodes, recursing through child elements.
 */
package ch.galbevel.xml;

import java.util.List;

import org.jdom.Element;

public final class JdomSource extends XmlSource {

    private Element element;

    public JdomSource(final Element element) {
        this.element = element;
    }

    /**
     * Only the name, direct text and child elements are copied; JDOM attributes are not carried
     * over.
     */
    public final XmlElement toElement() {
        final XmlElement result = new XmlElement(this.element.getName(), this.element.getText());
        final List<Element> children = this.element.getChildren();
        for (Element child : children) {
            result.addChild(new JdomSource(child).toElement());
        }
        return result;
    }

}
