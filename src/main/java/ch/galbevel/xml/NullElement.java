/*
 * Element that is never written and ignores added children; returned by findChild when nothing
 * matches and by EmptySource.
 */
package ch.galbevel.xml;

public final class NullElement extends XmlElement {

    public NullElement() {
        super("", "");
    }

    public final void write(final XmlWriter writer) {
        // do nothing
    }

    public final void addChild(final XmlElement child) {
        // do nothing
    }

}
