/*
 * Routes each direct child of an element to the handler registered under that child's name.
 */
package ch.galbevel.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DispatchHandler extends ElementHandler {

    /**
     * Maps element names to ElementHandler instances; raw types, so values are cast on lookup.
     */
    Map handlers;

    public DispatchHandler() {
        this.handlers = new HashMap();
    }

    /**
     * Only direct children are visited, in order; unregistered names are skipped and the element
     * itself is not handled.
     */
    public final void handle(final XmlElement element, final Parameters params) {
        final Iterator<XmlElement> iterator = element.getChildren().iterator();
        while (iterator.hasNext()) {
            final XmlElement xmlElement = iterator.next();
            final String name = xmlElement.getName();
            if (this.handlers.containsKey(name)) {
                ((ElementHandler) this.handlers.get(name)).handle(xmlElement, params);
            }
        }
    }

    /**
     * A second registration under the same key replaces the first.
     */
    public final void register(final String key, final ElementHandler handler) {
        this.handlers.put(key, handler);
    }

}
