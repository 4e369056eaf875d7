/*
 * Stand-in for the app's outside servers, all on this machine (stubs/hosts points their names at
 * 127.0.0.1): the connectivity probe (http://www.google.ch), the wallet gateway
 * (https://gateway.wallet.example, see Gateway), its key certificate
 * (https://testgateway.wallet.example/file.php?file=mp.cer), the partner and branch list
 * (http://apps.partners.example, from stubs/data/branches.txt), the card images
 * (http://cardserver.example), the terms PDF and the newsletter pages (www.content.example,
 * www.newsletter-host.example). HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the key in
 * stubs/server.p12, which also decrypts the app's RSA fields. What a real service sends by SMS or
 * post goes to the outbox (outbox(), also GET http://localhost/outbox). A branch's till takes a short
 * code the app showed (GET http://localhost/till?code=&branch=&amount=).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server implements HttpHandler {

    /** Sent by SMS or post, oldest first: {mobileNumber, what ("PIN", "password", "validationCodeB", "card", "gift"), value}. */
    static final List<String[]> OUTBOX = Collections.synchronizedList(new ArrayList<String[]>());
    static File dir;
    static PrivateKey key;
    static X509Certificate certificate;
    private static boolean started;

    /** Starts both listeners once per JVM (a copy loaded by another Robolectric sandbox finds the ports taken and leaves them). */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        dir = new File(System.getProperty("javax.net.ssl.trustStore", "stubs/server.p12")).getAbsoluteFile().getParentFile();
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            store.load(in, password);
        }
        String alias = store.aliases().nextElement();
        key = (PrivateKey) store.getKey(alias, password);
        certificate = (X509Certificate) store.getCertificate(alias);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", new Server());
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (BindException e) {
            outbox(); // the ports are taken: only go on if it is this stand-in that holds them
        }
        started = true;
    }

    /** The outbox of the running stand-in, read over HTTP so that every class loader sees the same one. */
    public static List<String[]> outbox() throws Exception {
        List<String[]> sent = new ArrayList<String[]>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new URL("http://localhost/outbox").openStream(), "UTF-8"));
        for (String line; (line = in.readLine()) != null;) {
            sent.add(line.split("\t", 3));
        }
        in.close();
        return sent;
    }

    /** The last value of the given kind sent to a mobile number, or null. */
    public static String lastSent(String mobileNumber, String what) throws Exception {
        String value = null;
        for (String[] entry : outbox()) {
            if (entry[0].equals(mobileNumber) && entry[1].equals(what)) {
                value = entry[2];
            }
        }
        return value;
    }

    static void send(String mobileNumber, String what, String value) {
        OUTBOX.add(new String[] {mobileNumber, what, value});
        System.out.println("[stand-in outbox] " + what + " for " + mobileNumber + ": " + value);
    }

    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            if (path.equals("/MobileInformationGateway.php")) {
                reply(exchange, 200, "application/json; charset=UTF-8", branches(query.get("version")).getBytes("UTF-8"));
            } else if (exchange.getRequestMethod().equals("POST")) {
                Gateway.handle(exchange, body);
            } else if (path.equals("/till")) {
                reply(exchange, 200, "text/plain", Gateway.till(query).getBytes("UTF-8"));
            } else if (path.equals("/")) {
                reply(exchange, 200, "text/html; charset=UTF-8", page("Stand-in", "").getBytes("UTF-8"));
            } else if (path.equals("/outbox")) {
                StringBuilder text = new StringBuilder();
                synchronized (OUTBOX) {
                    for (String[] entry : OUTBOX) {
                        text.append(entry[0]).append('\t').append(entry[1]).append('\t').append(entry[2]).append('\n');
                    }
                }
                reply(exchange, 200, "text/plain; charset=UTF-8", text.toString().getBytes("UTF-8"));
            } else if (path.equals("/file.php") && "mp.cer".equals(query.get("file"))) {
                reply(exchange, 200, "application/pkix-cert", certificate.getEncoded());
            } else if (path.matches("/images/_cards/card[\\w.-]+\\.png")) {
                reply(exchange, 200, "image/png", cardImage(path));
            } else if (path.endsWith(".pdf") || String.valueOf(query.get("file")).endsWith(".pdf")) {
                reply(exchange, 200, "application/pdf", pdf("Terms and conditions"));
            } else if (path.startsWith("/ShopAdmin/mail/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                reply(exchange, 200, "text/html; charset=UTF-8",
                        page("Newsletter archive", name + ", page " + query.get("Page_Id") + ", language " + query.get("Lang")).getBytes("UTF-8"));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Decodes an application/x-www-form-urlencoded string (UTF-8). */
    static Map<String, String> form(String encoded) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    /** Lines of a data file in stubs/data, without comments and blank lines, split at '|'. */
    static List<String[]> data(String name) throws Exception {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(dir, "data/" + name).toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    /** The partner list update: branches newer than the app's version, under both keys PartnerParser reads. */
    static String branches(String since) throws Exception {
        int known = since == null ? 0 : Integer.parseInt(since.trim());
        int version = known;
        StringBuilder added = new StringBuilder();
        for (String[] b : data("branches.txt")) {
            int v = Integer.parseInt(b[7]);
            if (v > known) {
                added.append(added.length() == 0 ? "" : ",").append("{\"ID\":").append(b[0]).append(",\"ID_Partner\":").append(b[1])
                        .append(",\"Name\":").append(json(b[2])).append(",\"Address\":").append(json(b[3])).append(",\"Hours\":").append(json(b[4]))
                        .append(",\"Latitude\":").append(b[5]).append(",\"Longitude\":").append(b[6]).append(",\"version\":").append(v).append('}');
                version = Math.max(version, v);
            }
        }
        String list = "{\"add\":[" + added + "],\"delete\":[]}";
        return "{\"Partners\":" + list + ",\"Filials\":" + list + ",\"version\":" + version + "}";
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A plain card-shaped PNG (535:346) in a colour taken from the layout name. */
    static byte[] cardImage(String path) throws Exception {
        BufferedImage image = new BufferedImage(107, 69, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    /** A one-page PDF showing the given line. */
    static byte[] pdf(String text) throws Exception {
        String content = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes("ISO-8859-1");
    }
}
