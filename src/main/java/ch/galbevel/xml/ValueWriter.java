/*
 * Puts a single-valued attribute into the tree as element text.
 */
package ch.galbevel.xml;

public final class ValueWriter {

    private XmlElement root;

    protected ValueWriter(final XmlElement root) {
        this.root = root;
    }

    /**
     * The whole name is the path, so "meta:title" creates meta and title if absent and sets
     * title's text to the first value.
     */
    public final void writeValue(final Attribute attribute) {
        PathNavigator.of(attribute.getName())
                .resolve(this.root)
                .setText(attribute.firstValue());
    }

}
