/*
 * Renders an attribute as name=value text with three Joiners: an '=' separator for the pair, none
 * for the name, and ',' between values.
 */
package ch.galbevel.xml;

public final class DefaultRenderer extends AttributeRenderer {

    private Transform wrapper;
    private Transform nameTransform;
    private Transform valueSeparator;
    /**
     * Set false by the only constructor, so render uses just the first value.
     */
    private boolean allValues;

    public DefaultRenderer() {
        this(Joiner.fromParameters(Parameters.of("separator", "=")),
                Joiner.fromParameters(Parameters.empty()),
                Joiner.fromParameters(Parameters.of("separator", ",")));
    }

    private DefaultRenderer(final Transform wrapper, final Transform nameTransform,
            final Transform valueSeparator) {
        this.wrapper = wrapper;
        this.nameTransform = nameTransform;
        this.valueSeparator = valueSeparator;
        this.allValues = false;
    }

    /**
     * Example: name id with values 7 and 8 gives parts [id] and [7]; the wrapper makes [id, =, 7]
     * and the final collapse returns the single text id=7. With no values the result is id=.
     */
    final public Template render(final Attribute attribute) {
        final Template result = new Template();
        final Template name = new Literal(attribute.getName()).toTemplate()
                .transform(this.nameTransform).collapse();
        name.appendTo(result);
        // Each collapse reduces its piece to one part, so the wrapper puts exactly one '='
        // between name and value.
        final Template value = (this.allValues ? attribute.valueTemplate()
                : new Literal(attribute.firstValue()).toTemplate())
                .transform(this.valueSeparator).collapse();
        value.appendTo(result);
        return result
                .transform(this.wrapper).collapse();
    }

}
