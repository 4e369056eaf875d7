/*
 * Builds an XmlElement tree from Parameters: a root with a configurable name and fixed XML
 * attributes, plus elements placed by each parameter's colon-separated name, in parameter order.
 */
package ch.galbevel.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DocumentBuilder {

    private String rootName;
    private List attributes;

    public DocumentBuilder() {
        // Root name used until setRootName is called.
        this.rootName = "root";
        this.attributes = new ArrayList();
    }

    /**
     * A parameter with several values goes through ChildWriter as repeated children, one with a
     * single value through ValueWriter as element text, and one with none is skipped. Example:
     * "meta:title"="T" gives root/meta/title with text T.
     */
    public final XmlElement build(final Parameters params) {
        final XmlElement root = new XmlElement(this.rootName, "");
        final Iterator<Object> iterator = this.attributes.iterator();
        while (iterator.hasNext()) {
            final Attribute attribute = (Attribute) iterator.next();
            root.addAttribute(attribute);
        }
        final ValueWriter valueWriter = new ValueWriter(root);
        final ChildWriter childWriter = new ChildWriter(root);
        final Iterator<Object> iterator2 = params.getAttributes().iterator();
        while (iterator2.hasNext()) {
            final Attribute attribute = (Attribute) iterator2.next();
            if (attribute.hasMultipleValues()) {
                childWriter.writeChildren(attribute);
            }
            if (attribute.hasSingleValue()) {
                valueWriter.writeValue(attribute);
            }
        }
        return root;
    }

    public final void addAttribute(final Attribute attribute) {
        this.attributes.add(attribute);
    }

    public final void setRootName(final String rootName) {
        this.rootName = rootName;
    }

}
