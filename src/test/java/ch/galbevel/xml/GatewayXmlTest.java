/*
 * Checks the gateway XML in both directions. write() builds a request element from Parameters, can
 * add the server's protocol and version attributes, and serialises the element with XmlWriter.
 * read() parses a response with XmlDocument and fills a fresh Parameters through a handler chain.
 * The tests pin down the element order, the indentation, the escaping, which response fields are
 * read, and what a broken or entity-laden response yields.
 */
package ch.galbevel.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The request XML as ServerMessageBuilder writes it and the response fields as ResponseParser
 * reads them.
 */
public class GatewayXmlTest {

    private static final String DECL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    private static String write(Parameters params, boolean serverAttributes) {
        XmlElement root = new RequestElementBuilder().build(params);
        if (serverAttributes) {
            // The values are passed with their quotes, because XmlWriter writes attribute text as
            // given; a version parameter instead yields the unquoted version=2 seen below.
            root.addAttribute("protocol", "\"mobileWallet\"");
            root.addAttribute("version", "\"1.0\"");
        }
        StringBuilder sb = new StringBuilder();
        root.write(new XmlWriter(sb));
        return sb.toString();
    }

    /** Reads the keys the way ResponseParser wires its handlers. */
    private static Parameters read(String xml, String... keys) {
        DispatchHandler fields = new DispatchHandler();
        for (String key : keys) {
            fields.register(key, new ValueHandler());
        }
        Parameters params = Parameters.empty();
        // Only registered keys are read. NameHandler stores the root tag as commandName, and the
        // dispatcher gives each registered child of the root to a ValueHandler.
        new CompositeHandler(new NameHandler("commandName"), fields).handle(new XmlDocument(xml).getRoot(), params);
        return params;
    }

    @Test
    public void requestIsWrittenAsTheGatewayExpects() {
        Parameters p = Parameters.empty();
        p.put("application", "examplegroup-examplestore_android_v20");
        p.put("commandName", "checkMobileNumberRequest");
        p.put("mobileNumber", "0041791234567");
        p.put("email", "");
        // commandName becomes the root tag and the empty email is left out. Each nesting level
        // indents by two spaces, with no line breaks.
        assertEquals(DECL + "<checkMobileNumberRequest protocol=\"mobileWallet\" version=\"1.0\">"
                + "  <application>examplegroup-examplestore_android_v20</application>"
                + "  <mobileNumber>0041791234567</mobileNumber></checkMobileNumberRequest>", write(p, true));

        // a version parameter becomes a root attribute; a leaf without text closes itself
        Parameters ping = Parameters.empty();
        ping.put("commandName", "ping");
        ping.put("version", "2");
        assertEquals(DECL + "<ping version=2/>", write(ping, false));

        // colon paths nest, several values repeat the leaf, a later single value overwrites
        Parameters nested = Parameters.empty();
        nested.put("commandName", "r");
        nested.put("items:item", "a", "b");
        nested.put("a:b", "x");
        nested.put("a:c", "y");
        // z replaces x but keeps b's first position, before c.
        nested.put("a:b", "z");
        assertEquals(DECL + "<r>  <items>    <item>a</item>    <item>b</item>  </items>"
                + "  <a>    <b>z</b>    <c>y</c>  </a></r>", write(nested, false));
    }

    @Test
    public void writtenTextIsEscapedAndReadsBackUnchanged() {
        // The text contains +, / and = and raw newlines; all are written unescaped and must read
        // back unchanged.
        String password = "k3J+/a==\nQz8=\n";
        Parameters p = Parameters.empty();
        p.put("commandName", "loginRequest");
        p.put("street", "A&B <1>");
        p.put("password", password);
        String xml = write(p, true);
        // &, < and > become entities.
        assertEquals(DECL + "<loginRequest protocol=\"mobileWallet\" version=\"1.0\">  <street>A&amp;B &lt;1&gt;</street>"
                + "  <password>" + password + "</password></loginRequest>", xml);

        Parameters back = read(xml, "street", "password");
        assertEquals("loginRequest", back.get("commandName"));
        assertEquals("A&B <1>", back.get("street"));
        assertEquals(password, back.get("password"));
    }

    @Test
    public void responseFieldsAreTheRootsDirectChildren() {
        // A newline after the declaration and whitespace between elements are tolerated.
        Parameters r = read(DECL + "\n<identityInformationResponse>\n  <responseCode>OK</responseCode>\n"
                + "  <firstName>Anna &amp; Jo</firstName><city></city><street>old</street><street>Bahnhofstr. 1</street>\n"
                + "  <accountList>\n    <accountListItem><accountReference>A1</accountReference></accountListItem>\n"
                + "  </accountList><email>a@b.ch</email></identityInformationResponse>",
                "responseCode", "firstName", "city", "street", "accountList", "accountReference");
        assertEquals("identityInformationResponse", r.get("commandName"));
        assertEquals("OK", r.get("responseCode"));
        assertEquals("Anna & Jo", r.get("firstName"));
        // An empty element reads as "", the same as an absent one.
        assertEquals("", r.get("city"));
        // Of the two street elements, the later one is kept.
        assertEquals("Bahnhofstr. 1", r.get("street"));
        // containers hold no text of their own; nested and unregistered fields are not read
        assertEquals("", r.get("accountList"));
        assertEquals("", r.get("accountReference"));
        assertEquals("", r.get("email"));
    }

    @Test
    public void malformedResponsesAndExternalEntitiesGiveNoText() {
        // The unclosed responseCode makes the whole parse fail, so even the root name stays empty
        // rather than half read.
        Parameters broken = read("<changePINResponse><responseCode>OK</changePINResponse>", "responseCode");
        assertEquals("", broken.get("commandName"));
        assertEquals("", broken.get("responseCode"));

        Parameters entity = read("<!DOCTYPE r [<!ENTITY x SYSTEM \"file:///etc/hostname\">]>"
                + "<r><responseCode>OK&x;</responseCode></r>", "responseCode");
        // The external entity is not expanded: its reference adds nothing, and the text before it
        // stays.
        assertEquals("OK", entity.get("responseCode"));
    }

}
