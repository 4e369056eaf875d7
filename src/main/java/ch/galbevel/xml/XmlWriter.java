/*
 * Serialises an XmlElement tree into a shared StringBuilder. write emits an XML declaration at
 * depth zero, then the element; each child is written by a new XmlWriter on the same buffer with
 * depth one higher, which sets its indentation of two spaces per level.
 */
package ch.galbevel.xml;

import java.util.List;

public final class XmlWriter {

    private StringBuilder out;
    private int depth;
    /**
     * Always true through the public constructor.
     */
    private boolean pretty;

    public XmlWriter(final StringBuilder sb) {
        this(sb, 0, true);
    }

    private XmlWriter(final StringBuilder sb, final int depth, final boolean pretty) {
        this.out = sb;
        this.depth = depth;
        this.pretty = pretty;
    }

    private String indent() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.depth; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }

    /**
     * Replaces &, < and > by entities and passes other characters through, e.g. a<b becomes
     * a&lt;b.
     */
    private static String escapeText(final String text) {
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String closeTag(final XmlElement xmlElement) {
        return "</" + xmlElement.getName() + ">";
    }

    private static String openTag(XmlElement xmlElement) {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(xmlElement.getName());
        xmlElement.appendAttributes(sb);
        sb.append(">");
        return sb.toString();
    }

    /**
     * Example: root r with child c holding 1 gives <?xml version="1.0" encoding="UTF-8"?><r>
     * <c>1</c></r>.
     */
    public final void write(final XmlElement xmlElement) {
        if (this.depth == 0) {
            this.out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        }
        // An element with children writes open tag, children and close tag, then returns without
        // writing its own text.
        if (xmlElement.hasChildren()) {
            if (this.pretty) {
                this.out.append(this.indent());
            }
            this.out.append(openTag(xmlElement));
            final List<XmlElement> children = xmlElement.getChildren();
            for (XmlElement child : children) {
                child.write(new XmlWriter(this.out, this.depth + 1, this.pretty));
            }
            if (this.pretty) {
                this.out.append(this.indent());
            }
            this.out.append(closeTag(xmlElement));
            return;
        }
        // Reached only for leaf elements; empty text makes the tag self-closing, as <name attrs/>.
        final boolean selfClosing = !xmlElement.hasChildren()
                && xmlElement.getText().length() == 0;
        if (this.pretty) {
            this.out.append(this.indent());
        }
        if (selfClosing) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("<");
            sb2.append(xmlElement.getName());
            xmlElement.appendAttributes(sb2);
            this.out.append(sb2.toString());
        } else {
            this.out.append(openTag(xmlElement));
        }
        // For a self-closing tag the escaped text is empty, so nothing lands before "/>".
        this.out.append(escapeText(xmlElement.getText()));
        if (selfClosing) {
            this.out.append("/>");
        } else {
            this.out.append(closeTag(xmlElement));
        }
    }

}
