/*
 * Per-literal rewrite step that Joiner applies to each part of a Template.
 */
package ch.galbevel.xml;

public abstract class Rewriter {

    public abstract Template rewrite(final Literal literal);

}
