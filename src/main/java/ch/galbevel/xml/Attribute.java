/*
 * Holds a named XML attribute or parameter whose values are kept as the text parts of a Template.
 * The factory of drops empty values and returns a NullAttribute when the name or every value is
 * empty, so instances made by of carry at least one value; createRaw keeps values as given.
 * Rendering goes through an AttributeRenderer, DefaultRenderer by default, and addTo stores the
 * attribute in Parameters under its name.
 */
package ch.galbevel.xml;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Attribute implements Serializable {

    protected Attribute(final String name, final Template value) {
        this.name = name;
        this.value = value;
    }

    final private String name;
    final private Template value;

    /**
     * The Replacer swaps each empty Literal for an EmptyLiteral, which appends nothing, and the
     * Joiner's empty separator adds nothing, so only non-empty values survive. Example: of("a",
     * "x", "", "y") keeps parts x and y; of("a", "") or of("", "x") gives a NullAttribute.
     */
    final public static Attribute of(String name, String... value) {
        final Replacer replacer = new Replacer(new Literal(""), new EmptyLiteral());
        final Template template = Template.of(value);
        final Joiner joiner = new Joiner("", false, replacer);
        final Template result = joiner.transform(template);
        return org.apache.commons.lang.StringUtils.isEmpty(name) ? new NullAttribute() : (result.isEmpty() ? new NullAttribute() : new Attribute(name, result));
    }

    /**
     * Keeps every value, empty ones included, and falls back to NullAttribute only for an empty
     * name; createRaw("k", "") stores one empty value.
     */
    @Deprecated
    final public static Attribute createRaw(String name, String... value) {
        return org.apache.commons.lang.StringUtils.isEmpty(name) ? new NullAttribute() : new Attribute(name, Template.of(value));
    }

    public Template render() {
        return this.render(new DefaultRenderer());
    }

    public Template render(AttributeRenderer attributeRenderer) {
        return attributeRenderer.render(this);
    }

    public void addTo(Parameters parameters) {
        parameters.put(this);
    }

    /**
     * A new Template built from the value texts, so changes to it do not reach this attribute.
     */
    public Template valueTemplate() {
        Template result = new Template();
        Iterator iterator = this.value.getTexts().iterator();
        while (iterator.hasNext()) {
            String text = (String) iterator.next();
            result.add(text);
        }
        return result;
    }

    /**
     * Empty string when there are no values, otherwise the first part's text.
     */
    public String firstValue() {
        return this.value.size() <= 0 ? "" : this.value.first().getText();
    }

    final public List values() {
        return this.value.getTexts();
    }

    final public String getName() {
        return this.name;
    }

    /**
     * Needs the same runtime class and name; values are not compared.
     */
    public boolean equals(final Object object) {
        boolean result = false;
        if (object != null) {
            if (object == this) {
                result = true;
            } else if (object.getClass() == this.getClass()) {
                result = this.name.equals(((Attribute) object).name);
            }
        }
        return result;
    }

    /**
     * The copy gets a fresh value Template through valueTemplate, so the two share no parts list.
     */
    final public Attribute copy() {
        return new Attribute(this.name, this.valueTemplate());
    }

    public final boolean hasMultipleValues() {
        return this.value.size() > 1;
    }

    public final boolean hasSingleValue() {
        return this.value.size() == 1;
    }

    public int hashCode() {
        return org.apache.commons.lang.builder.HashCodeBuilder.reflectionHashCode(this, new String[0]);
    }

    public String toString() {
        return this.render().describe();
    }

}
