/*
 * Chains two element handlers over the same element and Parameters.
 */
package ch.galbevel.xml;

public final class CompositeHandler extends ElementHandler {

    private ElementHandler first;
    private ElementHandler second;

    public CompositeHandler(final ElementHandler first, final ElementHandler second) {
        this.first = first;
        this.second = second;
    }

    /**
     * First runs before second, so second sees whatever first put into params.
     */
    final public void handle(final XmlElement element, final Parameters params) {
        this.first.handle(element, params);
        this.second.handle(element, params);
    }

}
