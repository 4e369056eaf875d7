/*
 * Ordered map from names to Attributes, used as key-value input for DocumentBuilder and as output
 * of element handlers. put filters through Attribute.of, so an empty name or all-empty values
 * store nothing, while putRaw keeps empty values. Lookups return only an attribute's first value.
 */
package ch.galbevel.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Parameters extends Describable implements Serializable {

    private String defaultValue = "";
    /**
     * LinkedHashMap keyed by attribute name; replacing a key keeps its original position.
     */
    private Map entries;

    private Parameters() {
        this.entries = new LinkedHashMap();
    }

    public static Parameters empty() {
        return new Parameters();
    }

    public static Parameters of(String key, String value) {
        Parameters parameters = new Parameters();
        parameters.put(key, value);
        return parameters;
    }

    /**
     * Replaces any attribute with the same name.
     */
    final public Parameters put(Attribute value) {
        this.entries.put(value.getName(), value);
        return this;
    }

    final public Parameters put(String key, String... value) {
        Attribute.of(key, value).addTo(this);
        return this;
    }

    /**
     * Returns a new Parameters with copies of every attribute minus the given keys; this instance
     * is unchanged and absent keys are ignored.
     */
    final public Parameters remove(String... keys) {
        Parameters result = new Parameters();
        Collection<Attribute> values = this.entries.values();
        for (Attribute attribute : values) {
            attribute.copy().addTo(result);
        }
        for (String key : keys) {
            result.entries.remove(key);
        }
        return result;
    }

    final public XmlElement build(DocumentBuilder documentBuilder) {
        return documentBuilder.build(this);
    }

    final public String get(String key) {
        return this.getOrDefault(key, this.defaultValue);
    }

    @Deprecated
    final public Parameters putRaw(String key, String... value) {
        Attribute.createRaw(key, value).addTo(this);
        return this;
    }

    /**
     * Present key gives its first stored value, otherwise defaultValue. Example: after put("a",
     * "x", "y"), getOrDefault("a", "z") returns x and getOrDefault("b", "z") returns z.
     */
    final public String getOrDefault(String key, String defaultValue) {
        return (String) (this.entries.containsKey(key)
                ? ((Attribute) this.entries.get(key)).values()
                : Arrays.asList(defaultValue)).get(0);
    }

    /**
     * A fresh list in insertion order, so callers cannot change the entries through it.
     */
    final public List getAttributes() {
        return new ArrayList(this.entries.values());
    }

    final public boolean equals(Object object) {
        boolean result = false;
        if (object != null) {
            if (object == this) {
                result = true;
            } else if (object.getClass() == this.getClass()) {
                result = this.entries.equals(((Parameters) object).entries);
            }
        }
        return result;
    }

    final public int hashCode() {
        return new org.apache.commons.lang.builder.HashCodeBuilder().append(this.entries).toHashCode();
    }

}
