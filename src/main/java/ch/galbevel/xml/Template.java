/*
 * Ordered list of Literal parts that attribute and rendering code builds, transforms and flattens.
 * add puts a literal in directly, but appendTo lets each literal decide whether to add itself, so
 * EmptyLiteral parts vanish on copy. transform hands the template to a Transform such as Joiner,
 * and collapse or describe flatten the parts into one text.
 */
package ch.galbevel.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class Template extends Describable implements Serializable {

    private List parts;

    public Template() {
        this.parts = new ArrayList();
    }

    public Template(Literal literal) {
        this();
        this.add(literal);
    }

    /**
     * One part per string, in order, empty strings included.
     */
    public static Template of(String[] strings) {
        final Template result = new Template();
        final Iterator iterator = Arrays.asList(strings).iterator();
        while (iterator.hasNext()) {
            final String s = (String) iterator.next();
            result.add(s);
        }
        return result;
    }

    final public Template add(Literal literal) {
        this.parts.add(literal);
        return this;
    }

    /**
     * Appends into the given template and returns it, so calls can be chained.
     */
    final public Template appendTo(Template template) {
        Iterator iterator = this.parts.iterator();
        while (iterator.hasNext()) {
            Literal literal = (Literal) iterator.next();
            literal.appendTo(template);
        }
        return template;
    }

    final public Template transform(Transform transform) {
        return transform.transform(this);
    }

    final public Template add(String string) {
        return this.add(new Literal(string));
    }

    /**
     * A new list on each call; changing it leaves this template's parts untouched, though the
     * Literal objects are the same.
     */
    final public List getParts() {
        final List result = new ArrayList();
        final Iterator iterator = this.parts.iterator();
        while (iterator.hasNext()) {
            final Literal literal = (Literal) iterator.next();
            result.add(literal);
        }
        return result;
    }

    final public List getTexts() {
        final List result = new ArrayList();
        final Iterator iterator = this.parts.iterator();
        while (iterator.hasNext()) {
            final Literal literal = (Literal) iterator.next();
            result.add(literal.getText());
        }
        return result;
    }

    final public String describe() {
        final StringBuilder sb = new StringBuilder();
        final Iterator<Object> iterator = this.parts.iterator();
        while (iterator.hasNext()) {
            final Literal literal = (Literal) iterator.next();
            literal.appendTo(sb);
        }
        return sb.toString();
    }

    final public int size() {
        return this.parts.size();
    }

    /**
     * Always yields exactly one part holding the concatenated text, empty for an empty template.
     * Example: [id, =, 7] collapses to [id=7].
     */
    final public Template collapse() {
        final StringBuilder sb = new StringBuilder();
        final Iterator iterator = this.parts.iterator();
        while (iterator.hasNext()) {
            final Literal literal = (Literal) iterator.next();
            literal.appendTo(sb);
        }
        return new Literal(sb.toString()).toTemplate();
    }

    final public boolean isEmpty() {
        return this.size() == 0;
    }

    /**
     * An EmptyLiteral stands in for a missing first part instead of null.
     */
    public Literal first() {
        return (this.size() <= 0) ? new EmptyLiteral() : (Literal) this.parts.get(0);
    }

    /**
     * Equal when parts match pairwise under Literal.equals, order included.
     */
    final public boolean equals(Object object) {
        boolean result = false;
        if (object != null) {
            if (object == this) {
                result = true;
            } else if (this.getClass() == object.getClass()) {
                final Template that = (Template) object;
                result = this.parts.equals(that.parts);
            }
        }
        return result;
    }

    final public int hashCode() {
        return this.parts.hashCode();
    }

}
