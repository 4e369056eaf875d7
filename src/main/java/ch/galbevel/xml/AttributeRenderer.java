/*
 * Strategy that turns an Attribute into a Template; Attribute.render delegates to it.
 */
package ch.galbevel.xml;

public abstract class AttributeRenderer {

    public abstract Template render(final Attribute attribute);

}
