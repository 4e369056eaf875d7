/*
 * Rewriter that turns a literal equal to from into to and passes others through.
 */
package ch.galbevel.xml;

public final class Replacer extends Rewriter {

    private Literal from;
    private Literal to;

    public Replacer(final Literal from, final Literal to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Exactly one of the two checks holds, so the result has one part; Literal.equals makes class
     * matter as well as text.
     */
    final public Template rewrite(final Literal literal) {
        final Template result = new Template();
        if (literal.equals(this.from)) {
            result.add(this.to);
        }
        if (!literal.equals(this.from)) {
            result.add(literal);
        }
        return result;
    }

}
