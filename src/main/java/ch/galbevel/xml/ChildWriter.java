/*
 * Writes a multi-valued attribute into an element tree as repeated child elements.
 */
package ch.galbevel.xml;

import java.util.Iterator;

public final class ChildWriter {

    private XmlElement element;

    public ChildWriter(final XmlElement element) {
        this.element = element;
    }

    /**
     * The name's leading segments are found or created under the element; each value then adds a
     * new child named by the last segment. Example: "list:entry" with a and b gives list holding
     * two entry children.
     */
    public final void writeChildren(final Attribute attribute) {
        final PathNavigator path = PathNavigator.of(attribute.getName());
        final XmlElement parent = path.resolveParent(this.element);
        final Iterator<String> iterator = attribute.values().iterator();
        while (iterator.hasNext()) {
            final String value = iterator.next();
            parent.addChild(new XmlElement(path.leaf(), value));
        }
    }

}
