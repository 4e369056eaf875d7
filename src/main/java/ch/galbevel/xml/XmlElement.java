/*
 * Mutable XML tree node holding a name, text, ordered child elements and Attributes. Builders such
 * as PathNavigator and ChildWriter add children, and XmlWriter reads them back through
 * getChildren, hasChildren and appendAttributes to produce markup.
 */
package ch.galbevel.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlElement {

    final private String name;
    private List children;
    private String text;
    private List attributes;

    public XmlElement(final String name, final String text) {
        this.children = new ArrayList();
        this.attributes = new ArrayList();
        this.name = name;
        this.text = text;
    }

    final public String getName() {
        return this.name;
    }

    public void write(final XmlWriter xmlWriter) {
        xmlWriter.write(this);
    }

    final public void addAttribute(final Attribute attribute) {
        this.attributes.add(attribute);
    }

    /**
     * Not final so NullElement can ignore added children.
     */
    public void addChild(final XmlElement xmlElement) {
        this.children.add(xmlElement);
    }

    /**
     * Uses createRaw, so an empty value is kept, while an empty name yields a NullAttribute.
     */
    final public void addAttribute(final String rawName, final String rawValue) {
        this.addAttribute(Attribute.createRaw(rawName, rawValue));
    }

    final public void setText(final String text) {
        this.text = text;
    }

    /**
     * Each attribute is rendered by DefaultRenderer and preceded by one space, e.g. " id=7".
     */
    final public void appendAttributes(final StringBuilder sb) {
        final Iterator<Object> iterator = this.attributes.iterator();
        while (iterator.hasNext()) {
            final Attribute attribute = (Attribute) iterator.next();
            sb.append(" ").append(attribute.render().describe());
        }
    }

    /**
     * Returns the first child with that name, or a fresh NullElement when none matches, never
     * null.
     */
    final public XmlElement findChild(final String childName) {
        final Iterator<XmlElement> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            final XmlElement xmlElement = iterator.next();
            if (xmlElement.name.equals(childName)) {
                return xmlElement;
            }
        }
        return new NullElement();
    }

    final public String getText() {
        return this.text;
    }

    /**
     * A copy, so changing the returned list leaves the children unchanged.
     */
    final public List getChildren() {
        return new ArrayList(this.children);
    }

    final public boolean hasChild(final String rawName) {
        final Iterator<XmlElement> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            final XmlElement xmlElement = iterator.next();
            if (xmlElement.name.equals(rawName)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasChildren() {
        return this.children.size() > 0;
    }

    /**
     * Depends only on class and name; text, children and attributes are not compared.
     */
    public boolean equals(final Object object) {
        boolean result = false;
        if (object != null) {
            if (object == this) {
                result = true;
            } else if (object.getClass() == this.getClass()) {
                final XmlElement xmlElement = (XmlElement) object;
                result = this.name.equals(xmlElement.name);
            }
        }
        return result;
    }

}
