/*
 * Splits a path at its last separator into leading segments and a final one.
 */
package ch.galbevel.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PathSplitter {

    private List segments;
    private String last;
    private String separator;

    /**
     * Leading segments followed by the last one; before split is called this is one empty string.
     */
    final public List toList() {
        final List result = new ArrayList();
        result.addAll(this.segments);
        result.add(this.last);
        return result;
    }

    final public void split(final String value) {
        if (!value.contains(this.separator)) {
            this.last = value;
            this.segments = Arrays.asList();
        } else {
            // Example with ":": "a:b:c" gives segments [a, b] and last c; a value with no
            // separator gives no segments and the whole value as last.
            final int index = value.lastIndexOf(this.separator);
            this.segments = Arrays.asList(value.substring(0, index).split(this.separator));
            this.last = value.substring(index + 1);
        }
    }

    public PathSplitter(final String separator) {
        this.segments = new ArrayList();
        this.last = "";
        this.separator = separator;
    }

}
