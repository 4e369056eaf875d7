/*
 * Placeholder attribute with no values that renders as <NULL> and is never stored by Parameters,
 * since addTo does nothing.
 */
package ch.galbevel.xml;

public final class NullAttribute extends Attribute {

    public NullAttribute() {
        super("<NULL>", new Template());
    }

    /**
     * The text holds no '|', so this returns one literal <NULL>.
     */
    public final Template render() {
        return "<NULL>".contains("|")
                ? Template.of("<NULL>".split("\\|"))
                : new Template(new Literal("<NULL>"));
    }

    public final Template render(final AttributeRenderer renderer) {
        return this.render();
    }

    public final void addTo(final Parameters params) {
        // do nothing
    }

    /**
     * Returns the placeholder text rather than an empty template.
     */
    public final Template valueTemplate() {
        return this.render();
    }

    public final String firstValue() {
        return "<NULL>";
    }

}
