/*
 * XmlSource used when parsing fails; yields a NullElement.
 */
package ch.galbevel.xml;

public final class EmptySource extends XmlSource {

    public final XmlElement toElement() {
        return new NullElement();
    }

}
