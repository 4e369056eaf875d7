/*
 * Navigates an XmlElement tree along a colon-separated path, creating missing elements as it goes.
 * Segments come from PathSplitter; resolve walks the whole path, resolveParent all but the last
 * segment, and leaf names that last segment.
 */
package ch.galbevel.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PathNavigator {

    private List segments;

    private PathNavigator(List segments) {
        this.segments = segments;
    }

    // walks down the segments, creating missing children on the way
    final private static XmlElement walk(final List segments, XmlElement root) {
        final Iterator<String> iterator = segments.iterator();
        while (iterator.hasNext()) {
            final String segment = iterator.next();
            // The first child with a matching name is reused; only when none exists is a new empty
            // element added, and the walk continues from it.
            if (!root.hasChild(segment)) {
                final XmlElement xmlElement = new XmlElement(segment, "");
                root.addChild(xmlElement);
                root = xmlElement;
            } else {
                root = root.findChild(segment);
            }
        }
        return root;
    }

    final public static PathNavigator of(String path) {
        final PathSplitter splitter = new PathSplitter(":");
        splitter.split(path);
        return new PathNavigator(splitter.toList());
    }

    /**
     * PathSplitter always supplies a last segment, so a navigator from of has at least one; for ""
     * it is empty.
     */
    final private boolean hasSegments() {
        return this.segments.size() > 0;
    }

    final public XmlElement resolve(final XmlElement root) {
        return walk(this.segments, root);
    }

    final public String leaf() {
        return !this.hasSegments() ? "" : ((String) this.segments.get(this.segments.size() - 1));
    }

    final public XmlElement resolveParent(final XmlElement root) {
        // Example: "a:b:c" walks a then b and returns b, creating either if absent; leaf() gives
        // c.
        return walk(!this.hasSegments() ? new ArrayList() : this.segments.subList(0, this.segments.size() - 1), root);
    }

}
