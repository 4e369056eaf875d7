/*
 * Supplies an EmptyLiteral, so a Joiner prefix or suffix adds nothing.
 */
package ch.galbevel.xml;

public final class EmptySupplier extends Supplier {

    final public Literal supply() {
        return new EmptyLiteral();
    }

}
