/*
 * The predicate that InputRouter uses to choose between its success and fallback actions.
 */
package ch.galbevel.schild.ui;

public interface InputValidator {
    boolean isValid(String input);
}
