/*
 * toString always delegates to describe, so overriding describe changes both; by default both give
 * the runtime class's simple name.
 */
package ch.galbevel.xml;

/**
 * Subclasses override describe to set their text form; the default is the simple class name.
 */
public class Describable {

    public String describe() {
        return this.getClass().getSimpleName();
    }

    public String toString() {
        return this.describe();
    }

}
