/*
 * Single text piece of a Template; equality and hashing rest on its text and exact runtime class.
 */
package ch.galbevel.xml;

import java.io.Serializable;

public class Literal extends Describable implements Serializable {

    private String text;

    public Literal(String text) {
        this.text = text;
    }

    final public Template toTemplate() {
        Template result = new Template();
        this.appendTo(result);
        return result;
    }

    /**
     * Overridable so EmptyLiteral can skip itself; toTemplate relies on this, giving an empty
     * Template for an EmptyLiteral.
     */
    public void appendTo(Template template) {
        template.add(this);
    }

    /**
     * Final, so even an EmptyLiteral contributes its empty text to a builder.
     */
    final public void appendTo(StringBuilder sb) {
        sb.append(this.text);
    }

    final public String getText() {
        return this.text;
    }

    final public String describe() {
        return this.text;
    }

    /**
     * Requires the same class, so an EmptyLiteral never equals a plain empty Literal; Replacer
     * depends on that.
     */
    public boolean equals(final Object object) {
        boolean result = false;
        if (object != null) {
            if (object == this) {
                result = true;
            } else if (this.getClass() == object.getClass()) {
                result = this.text.equals(((Literal) object).text);
            }
        }
        return result;
    }

    public int hashCode() {
        return this.text.hashCode();
    }

}
