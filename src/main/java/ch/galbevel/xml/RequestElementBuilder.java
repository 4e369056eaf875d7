/*
 * Turns a Parameters set into an XML request element. The commandName value names the root, and
 * each key in keys that has a non-empty value becomes a root attribute. The remaining parameters,
 * with both removed, are built by Parameters.build into the prepared DocumentBuilder. Removing
 * each lifted key before that last call keeps it from also turning up as a child element.
 */
package ch.galbevel.xml;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RequestElementBuilder {

    /**
     * Keys lifted onto the root as attributes instead of becoming child elements.
     */
    private final List keys = Collections.singletonList("version");

    /**
     * commandName becomes the root name, a non-empty version becomes a root attribute, and the
     * rest goes through DocumentBuilder.
     */
    public final XmlElement build(final Parameters params) {
        final DocumentBuilder builder = new DocumentBuilder();
        builder.setRootName(params.get("commandName"));
        // remove hands back the Parameters used from here on, so the command name is dropped only
        // from what is built later.
        Parameters remaining = params.remove("commandName");
        final Iterator<Object> iterator = this.keys.iterator();
        while (iterator.hasNext()) {
            final String key = (String) iterator.next();
            final String value = remaining.get(key);
            // The key is removed even when its value is empty, so an empty version is neither an
            // attribute nor a child.
            remaining = remaining.remove(key);
            // A missing key reads as the empty default, so no attribute is added for it.
            if (!value.equals("")) {
                builder.addAttribute(Attribute.createRaw(key, value));
            }
        }
        return remaining.build(builder);
    }

}
