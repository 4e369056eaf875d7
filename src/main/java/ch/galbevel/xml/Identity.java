/*
 * Rewriter that wraps each literal unchanged in a one-part Template.
 */
package ch.galbevel.xml;

public final class Identity extends Rewriter {

    final public Template rewrite(final Literal literal) {
        return new Template(literal);
    }

}
