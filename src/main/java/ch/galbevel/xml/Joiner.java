/*
 * Transform that rewrites each part of a Template and places a separator literal between parts,
 * with an optional trailing separator and prefix and suffix suppliers that here add nothing.
 */
package ch.galbevel.xml;

import java.util.Iterator;

public final class Joiner extends Transform {

    private Rewriter rewriter;
    private Literal separator;
    private boolean atEnd;
    private Supplier prefix;
    private Supplier suffix;

    public Joiner(final String separator, final boolean atEnd, final Rewriter rewriter) {
        this.rewriter = rewriter;
        this.separator = new Literal(separator);
        // An empty separator becomes an EmptyLiteral so no empty part is inserted between items.
        if (separator.equals("")) {
            this.separator = new EmptyLiteral();
        }
        this.atEnd = atEnd;
        this.prefix = new EmptySupplier();
        this.suffix = new EmptySupplier();
    }

    final public static Joiner fromParameters(Parameters properties) {
        final String separator = properties.getOrDefault("separator", "");
        final String atEndText = properties.getOrDefault("atEnd", "false");
        // Parsing yields true only for "true" in any letter case; anything else means false.
        final boolean atEnd = new Boolean(atEndText);
        return new Joiner(separator, atEnd, new Identity());
    }

    /**
     * Example: parts [a, b] with separator "," give [a, ",", b], and with atEnd [a, ",", b, ","];
     * an empty template gives an empty result. Rewritten parts go through appendTo, so
     * EmptyLiteral pieces drop out.
     */
    final public Template transform(final Template template) {
        final Template result = new Template();
        this.prefix.supply().appendTo(result);
        final Iterator iterator = template.getParts().iterator();
        while (iterator.hasNext()) {
            final Literal part = (Literal) iterator.next();
            this.rewriter.rewrite(part).appendTo(result);
            if (iterator.hasNext()) {
                this.separator.appendTo(result);
            }
            if (!iterator.hasNext() && this.atEnd) {
                this.separator.appendTo(result);
            }
        }
        this.suffix.supply().appendTo(result);
        return result;
    }

}
