/*
 * Source of a literal that Joiner places before or after its output.
 */
package ch.galbevel.xml;

public abstract class Supplier {

    public abstract Literal supply();

}
