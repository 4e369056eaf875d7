/*
 * Literal with empty text whose appendTo(Template) adds nothing, so it vanishes when templates are
 * copied or joined.
 */
package ch.galbevel.xml;

public final class EmptyLiteral extends Literal {

    public EmptyLiteral() {
        super("");
    }

    final public void appendTo(final Template template) {
        // do nothing
    }

}
