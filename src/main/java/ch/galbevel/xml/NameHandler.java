/*
 * Records the element's name in Parameters under a fixed key.
 */
package ch.galbevel.xml;

public final class NameHandler extends ElementHandler {

    private String key;

    public NameHandler(final String key) {
        this.key = key;
    }

    public final void handle(final XmlElement element, final Parameters params) {
        final String value = element.getName();
        // putRaw keeps the value even when the name is empty.
        params.putRaw(this.key, value);
    }

}
