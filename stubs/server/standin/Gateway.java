/*
 * Stand-in for the wallet gateway (https://gateway.wallet.example): takes the request XML from the
 * form field "xml" of a POST with basic credentials, decrypts the app's RSA fields with the key of
 * stubs/server.p12 and answers every request the app sends from state kept in memory for this JVM:
 * customers, their accounts (cards) and transactions, authorization codes, the bonus account and
 * its vouchers. Cards waiting for activation come from stubs/data/cards.txt, vouchers from
 * stubs/data/vouchers.txt, addresses recorded at a branch counter from stubs/data/counter.txt. New
 * PINs, passwords and validation codes go to Server's outbox.
 */
package standin;

import ch.galbevel.schild.crypto.AuthorizationCode;
import ch.galbevel.schild.crypto.CipherKey;
import ch.galbevel.schild.crypto.EncryptedMessage;
import ch.galbevel.schild.request.AppConstants;

import com.sun.net.httpserver.HttpExchange;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.StringReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

final class Gateway {

    static final String CREDENTIALS = "Basic " + Base64.getEncoder().encodeToString("USERNAME_PLACEHOLDER:PASSWORD_PLACEHOLDER".getBytes());
    static final String CREDIT_LIMIT = "1000.00";
    static final String[] PERSON = {"gender", "firstName", "lastName", "street", "city", "zip", "country", "email", "birthdate"};
    static final String[] IDENTITY = {"gender", "firstName", "lastName", "street", "city", "zip", "country", "language", "mobileNumber", "email", "birthdate", "deviceReference"};
    static final String[] ACCOUNT = {"accountReference", "accountType", "state", "isPersonalized", "cardName", "cardLayout", "availableCredit", "currency"};
    static final String[] CODE = {"accountReference", "prefix", "number", "cvc", "expirationDate", "customerId"};

    static final Map<String, Map<String, String>> customers = new HashMap<String, Map<String, String>>();
    /** Accounts in order of creation; "owner" is the owner's mobile number, so a card can be given to a number not yet registered. */
    static final List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
    static final Map<String, List<Map<String, String>>> transactions = new HashMap<String, List<Map<String, String>>>();
    static final List<Map<String, String>> codes = new ArrayList<Map<String, String>>();
    /** Card numbers from cards.txt that have been activated or sent out. */
    static final Set<String> used = new HashSet<String>();
    static final SecureRandom random = new SecureRandom();
    static int serial = 1000;

    static final class Fail extends RuntimeException {
        Fail(String code) {
            super(code);
        }
    }

    static void handle(HttpExchange exchange, byte[] body) throws Exception {
        if (!CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"gateway\"");
            Server.reply(exchange, 401, "text/plain", "authorization required".getBytes("UTF-8"));
            return;
        }
        String text = new String(body, "UTF-8");
        String xml = text.startsWith("<") ? text : Server.form(text).get("xml");
        String name = "message";
        StringBuilder out = new StringBuilder();
        String code = "OK";
        try {
            Element root;
            try {
                root = new SAXBuilder(false).build(new StringReader(xml)).getRootElement();
            } catch (Exception e) {
                throw new Fail("INVALID MESSAGE");
            }
            name = root.getName().replaceFirst("Request$", "");
            Map<String, String> r = new HashMap<String, String>();
            for (Object child : root.getChildren()) {
                Element e = (Element) child;
                r.put(e.getName(), decrypt(e.getText()));
            }
            if (!AppConstants.CLIENT_ID.equals(r.get("application"))) {
                throw new Fail("UNKNOWN APPLICATION");
            }
            synchronized (Gateway.class) {
                answer(root.getName(), r, out);
            }
        } catch (Fail f) {
            code = f.getMessage();
            out.setLength(0);
        }
        String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + name + "Response><responseCode>" + code + "</responseCode>" + out + "</" + name + "Response>";
        Server.reply(exchange, 200, "text/xml; charset=UTF-8", reply.getBytes("UTF-8"));
    }

    /** An RSA field (Base64 of one key-sized block "0000" + length + value + pad + "0000") gives its value; any other text stays as it is. */
    static String decrypt(String text) {
        try {
            byte[] block = Base64.getDecoder().decode(text.replaceAll("\\s", ""));
            if (block.length != 256) {
                return text;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, Server.key);
            String plain = new String(cipher.doFinal(block), "UTF-8");
            int digits = plain.length() - 110;
            int length = Integer.parseInt(plain.substring(4, 4 + digits));
            return plain.substring(4 + digits, 4 + digits + length);
        } catch (Exception e) {
            return text;
        }
    }

    static void answer(String request, Map<String, String> r, StringBuilder out) throws Exception {
        if (request.equals("checkMobileNumberRequest")) {
            if (byNumber(need(r, "mobileNumber")) != null) {
                throw new Fail("MOBILE NUMBER ALREADY IN USE");
            }
        } else if (request.equals("mobileCustomerRegistrationRequest")) {
            String number = need(r, "mobileNumber");
            if (byNumber(number) != null) {
                throw new Fail("MOBILE NUMBER ALREADY IN USE");
            }
            Map<String, String> c = new HashMap<String, String>();
            c.put("customerReference", "C" + ++serial);
            c.put("mobileNumber", number);
            c.put("password", need(r, "password"));
            c.put("deviceReference", need(r, "deviceReference"));
            c.put("language", r.get("language"));
            c.put("PIN", digits(6));
            c.put("needsPINChange", "Yes");
            c.put("addressValidated", "No");
            customers.put(c.get("customerReference"), c);
            Map<String, String> credit = account(number, "Credit", "Not Activated", "Credit card", "credit", "0.00", "CHF");
            for (String[] k : Server.data("counter.txt")) {
                if (k[0].equals(number)) { // recorded at a branch counter: the address on file
                    for (int i = 0; i < PERSON.length; i++) {
                        c.put(PERSON[i], k[i + 1]);
                    }
                    c.put("addressValidated", k[10]);
                    credit.put("state", k[11]);
                    if (k[11].equals("Not Validated")) { // the counter applied for credit: the code went out by post
                        c.put("validationCodeB", digits(4));
                        Server.send(number, "validationCodeB", c.get("validationCodeB"));
                    }
                }
            }
            Server.send(number, "PIN", c.get("PIN"));
            put(out, "customerReference", c.get("customerReference"));
        } else if (request.equals("getIdentityByCredentialsRequest")) {
            Map<String, String> c = byNumber(need(r, "mobileNumber"));
            if (c == null || !c.get("password").equals(r.get("password"))) {
                throw new Fail("INVALID LOGIN");
            }
            c.put("deviceReference", need(r, "deviceReference"));
            put(out, "customerReference", c.get("customerReference"));
        } else if (request.equals("forgotPasswordRequest")) {
            Map<String, String> c = byNumber(need(r, "mobileNumber"));
            if (c == null) {
                throw new Fail("INVALID MOBILE NUMBER");
            }
            c.put("password", Long.toString(100000000000L + (random.nextLong() & 0xffffffffffL), 36));
            Server.send(c.get("mobileNumber"), "password", c.get("password"));
        } else {
            customer(request, r, out);
        }
    }

    /** The requests of a known customer, named by customerReference. */
    static void customer(String request, Map<String, String> r, StringBuilder out) throws Exception {
        Map<String, String> c = customers.get(need(r, "customerReference"));
        if (c == null) {
            throw new Fail("UNKNOWN CUSTOMER");
        }
        if (r.containsKey("deviceReference") && !r.get("deviceReference").equals(c.get("deviceReference"))) {
            throw new Fail("UNKNOWN CUSTOMER");
        }
        if (r.containsKey("actualPIN") && !r.get("actualPIN").equals(c.get("PIN"))) {
            throw new Fail("INVALID PIN");
        }
        String number = c.get("mobileNumber");
        Map<String, String> credit = null;
        for (Map<String, String> a : accounts) {
            if (a.get("owner").equals(number) && a.get("accountType").equals("Credit")) {
                credit = a;
            }
        }
        if (request.equals("identityInformationRequest") || request.equals("bonusIdentityInformationRequest")) {
            for (String field : IDENTITY) {
                put(out, field, c.get(field));
            }
            if (request.startsWith("bonus")) {
                for (String field : new String[] {"bonusAccountReference", "bonusCardLayout", "bonusCardNumber"}) {
                    put(out, field, c.get(field));
                }
                return;
            }
            put(out, "needsPINChange", c.get("needsPINChange"));
            put(out, "addressValidated", c.get("addressValidated"));
            out.append("<accountList>");
            for (Map<String, String> a : accounts) {
                if (a.get("owner").equals(number)) {
                    out.append("<accountListItem>");
                    for (String field : ACCOUNT) {
                        put(out, field, a.get(field));
                    }
                    transactions(a, out);
                    out.append("</accountListItem>");
                }
            }
            out.append("</accountList>");
        } else if (request.equals("getAccountDetailsRequest")) {
            Map<String, String> a = own(number, need(r, "accountReference"), "UNKNOWN ACCOUNT");
            put(out, "availableCredit", a.get("availableCredit"));
            put(out, "currency", a.get("currency"));
            transactions(a, out);
        } else if (request.equals("getPersonalizationRequest")) {
            Map<String, String> a = own(number, need(r, "accountReference"), "UNKNOWN ACCOUNT");
            if (!"Yes".equals(a.get("isPersonalized"))) {
                throw new Fail("CARD IS NOT PERSONALIZED");
            }
            for (String field : new String[] {"messageText", "messagePicture", "senderMobileNumber"}) {
                put(out, field, a.get(field));
            }
            byReference(a.get("giftOf")).put("state", "Gifted"); // opened by the recipient: no longer recallable
        } else if (request.equals("authorizationCodesRequest")) {
            out.append("<authorizationCodesList>");
            for (Map<String, String> a : accounts) {
                if (a.get("owner").equals(number) && a.get("state").equals("Active")) {
                    for (int i = 0; i < 10; i++) {
                        Map<String, String> code = new HashMap<String, String>();
                        code.put("accountReference", a.get("accountReference"));
                        code.put("prefix", a.get("cardNumber").substring(0, 6));
                        code.put("number", digits(12));
                        code.put("cvc", digits(3));
                        code.put("expirationDate", date(30).substring(0, 10));
                        code.put("customerId", c.get("customerReference"));
                        codes.add(code);
                        out.append("<authorizationCode>");
                        for (String field : CODE) {
                            put(out, field, code.get(field));
                        }
                        out.append("</authorizationCode>");
                    }
                }
            }
            out.append("</authorizationCodesList>");
        } else if (request.equals("shortCodeRequest")) {
            String given = need(r, "authorizationCode");
            for (Map<String, String> code : codes) {
                if (code.get("customerId").equals(c.get("customerReference"))
                        && new EncryptedMessage(new AuthorizationCode(code.get("number"), code.get("expirationDate"), code.get("customerId")),
                                new CipherKey(c.get("PIN"), "CIPHER_KEY_PLACEHOLDER")).getValue().toString().equals(given)) {
                    code.put("shortCode", digits(6));
                    put(out, "shortCode", code.get("shortCode"));
                    return;
                }
            }
            throw new Fail("INVALID AUTHORIZATION CODE");
        } else if (request.equals("giveCardRequest")) {
            Map<String, String> a = own(number, need(r, "accountReference"), "UNKNOWN CARD");
            String recipient = need(r, "recipientMobileNumber");
            if (recipient.equals(number) || !a.get("accountType").equals("Debit") || !a.get("state").equals("Active")) {
                throw new Fail("CARD NOT GIFTABLE");
            }
            a.put("state", "Sent");
            for (Iterator<Map<String, String>> it = codes.iterator(); it.hasNext();) {
                if (a.get("accountReference").equals(it.next().get("accountReference"))) {
                    it.remove(); // the giver's codes no longer pay with the card
                }
            }
            Map<String, String> gift = account(recipient, "Debit", "Active", a.get("cardName"), a.get("cardLayout"), a.get("availableCredit"), a.get("currency"));
            gift.put("cardNumber", a.get("cardNumber"));
            gift.put("giftOf", a.get("accountReference"));
            gift.put("senderMobileNumber", number);
            gift.put("messageText", r.get("messageText"));
            gift.put("messagePicture", r.get("messagePicture"));
            gift.put("isPersonalized", r.containsKey("messageText") || r.containsKey("messagePicture") ? "Yes" : "No");
            Server.send(recipient, "gift", number);
        } else if (request.equals("recallCardRequest")) {
            Map<String, String> a = own(number, need(r, "accountReference"), "UNKNOWN CARD");
            if (a.get("state").equals("Gifted")) {
                throw new Fail("CARD ALREADY ACTIVATED");
            }
            if (!a.get("state").equals("Sent")) {
                throw new Fail("CARD IS NOT RECALLABLE");
            }
            for (Iterator<Map<String, String>> it = accounts.iterator(); it.hasNext();) {
                if (a.get("accountReference").equals(it.next().get("giftOf"))) {
                    it.remove();
                }
            }
            a.put("state", "Active");
        } else if (request.equals("changePINRequest")) {
            c.put("PIN", need(r, "newPIN"));
            c.put("needsPINChange", "No");
        } else if (request.equals("changePasswordRequest")) {
            if (!c.get("password").equals(r.get("password"))) {
                throw new Fail("PASSWORD CANNOT BE UPDATED");
            }
            c.put("password", need(r, "newPassword"));
        } else if (request.equals("forgotPINRequest")) {
            c.put("PIN", digits(6));
            c.put("needsPINChange", "Yes");
            Server.send(number, "PIN", c.get("PIN"));
        } else if (request.equals("confirmValidationCodeRequest")) {
            if (c.get("addressValidated").equals("Yes")) {
                throw new Fail("VALIDATION CODE ALREADY CONFIRMED");
            }
            if (!need(r, "validationCodeB").equals(c.get("validationCodeB"))) {
                throw new Fail("WRONG VALIDATION CODE");
            }
            c.put("addressValidated", "Yes");
            credit.put("state", "Active");
            credit.put("availableCredit", CREDIT_LIMIT);
        } else if (request.equals("activateDebitRequest")) {
            String[] card = card(r, "Debit");
            Map<String, String> a = account(number, "Debit", "Active", card[3], card[4], card[5], card[6]);
            a.put("cardNumber", card[1]);
            Map<String, String> load = new HashMap<String, String>();
            load.put("dateTime", date(0));
            load.put("amount", card[5]);
            load.put("type", "LOAD");
            load.put("returnCode", "OK");
            transactions.get(a.get("accountReference")).add(load);
        } else if (request.equals("creditActivationByNumberRequest")) {
            String[] card = card(r, "Credit");
            credit.put("state", "Active");
            credit.put("cardNumber", card[1]);
            credit.put("cardName", card[3]);
            credit.put("cardLayout", card[4]);
            credit.put("availableCredit", card[5]);
            put(out, "creditRefusalReason", "None");
        } else if (request.equals("creditActivationByAddressRequest")) {
            person(c, r);
            if (!need(r, "zip").matches("\\d{4}") || !"CH".equals(r.get("country"))) {
                put(out, "creditRefusalReason", "Unknown address");
                return;
            }
            c.put("validationCodeB", digits(4));
            c.put("addressValidated", "No - VCB sent");
            credit.put("state", "Not Validated");
            Server.send(number, "validationCodeB", c.get("validationCodeB"));
            put(out, "creditRefusalReason", "None");
        } else if (request.equals("setUpAdditionalCreditRequest")) {
            c.put("birthdate", need(r, "birthdate"));
            credit.put("state", "Active");
            credit.put("availableCredit", CREDIT_LIMIT);
            put(out, "creditRefusalReason", "None");
        } else if (request.equals("addressChangeRequest")) {
            for (String field : new String[] {"firstName", "lastName", "street", "city", "zip", "country"}) {
                if (!r.containsKey(field)) {
                    throw new Fail("ADDRESS NOT SUPPLIED");
                }
            }
            person(c, r);
            put(out, "creditRefusalReason", "None");
        } else if (request.equals("bonusActivationByNumberRequest") || request.equals("bonusActivationByAddressRequest")) {
            String[] card = null;
            if (request.equals("bonusActivationByNumberRequest")) {
                card = card(r, "Bonus");
            } else {
                person(c, r);
                for (String[] stock : Server.data("cards.txt")) {
                    if (card == null && stock[0].equals("Bonus") && stock[7].equals("ready") && !used.contains(stock[1])) {
                        card = stock; // sent to the customer by post
                    }
                }
                if (card == null) {
                    throw new Fail("SERVICE NOT AVAILABLE");
                }
                used.add(card[1]);
                Server.send(number, "card", card[1]);
            }
            c.put("bonusAccountReference", "B" + ++serial);
            c.put("bonusCardNumber", card[1]);
            c.put("bonusCardLayout", card[4]);
            put(out, "creditRefusalReason", "None");
            put(out, "alreadyHadCreditAccount", credit.get("state").equals("Active") ? "Yes" : "No");
        } else if (request.equals("bonusVoucherListRequest")) {
            StringBuilder promotions = new StringBuilder();
            StringBuilder bonus = new StringBuilder();
            for (String[] v : Server.data("vouchers.txt")) {
                if (!v[0].equals(c.get("bonusCardNumber")) && !(v[0].equals("*") && c.containsKey("bonusCardNumber"))) {
                    continue;
                }
                String state = v[4].compareTo(date(0).substring(0, 10)) < 0 ? "Expired" : "Active";
                if (v[1].equals("promotion")) {
                    promotions.append("<promotionVoucherItem>").append(tag("voucherNumber", v[2])).append(tag("title", v[3]))
                            .append(tag("expirationDate", v[4])).append(tag("state", state)).append("</promotionVoucherItem>");
                } else {
                    bonus.append("<bonusVoucherItem>").append(tag("voucherNumber", v[2])).append(tag("amount", v[3])).append(tag("currency", "CHF"))
                            .append(tag("expirationDate", v[4])).append(tag("bonusSummaryPeriod", v[5])).append(tag("state", state)).append("<bonusSummaryLines>");
                    for (int i = 6; i < v.length; i++) {
                        String[] line = v[i].split(";", -1);
                        bonus.append("<bonusSummaryLine>").append(tag("description", line[0])).append(tag("type", line[1]))
                                .append(tag("number", line[2])).append("</bonusSummaryLine>");
                    }
                    bonus.append("</bonusSummaryLines></bonusVoucherItem>");
                }
            }
            out.append("<promotionVoucherList>").append(promotions).append("</promotionVoucherList><bonusVoucherList>").append(bonus).append("</bonusVoucherList>");
        } else {
            throw new Fail("INVALID MESSAGE");
        }
    }

    /** A branch's till (GET /till?code=&branch=&amount=): pays with a short code the app showed, once; the purchase lands in the card's transactions. */
    static synchronized String till(Map<String, String> q) throws Exception {
        for (Map<String, String> code : codes) {
            if (q.get("code").equals(code.get("shortCode"))) {
                code.remove("shortCode");
                Map<String, String> a = byReference(code.get("accountReference"));
                a.put("availableCredit", new java.math.BigDecimal(a.get("availableCredit")).subtract(new java.math.BigDecimal(q.get("amount"))).toPlainString());
                Map<String, String> t = new HashMap<String, String>();
                t.put("dateTime", date(0));
                t.put("amount", q.get("amount"));
                t.put("type", "PURCHASE");
                t.put("returnCode", "OK");
                t.put("authorizationCode", q.get("code"));
                for (String[] b : Server.data("branches.txt")) {
                    if (b[0].equals(q.get("branch"))) {
                        t.put("partnerName", b[2]);
                        t.put("partnerAddress", b[3]);
                    }
                }
                transactions.get(a.get("accountReference")).add(t);
                return "OK";
            }
        }
        return "DECLINED";
    }

    static String need(Map<String, String> r, String field) {
        if (!r.containsKey(field)) {
            throw new Fail("VALIDATION ERROR");
        }
        return r.get(field);
    }

    static Map<String, String> byNumber(String number) {
        for (Map<String, String> c : customers.values()) {
            if (c.get("mobileNumber").equals(number)) {
                return c;
            }
        }
        return null;
    }

    static Map<String, String> byReference(String reference) {
        for (Map<String, String> a : accounts) {
            if (a.get("accountReference").equals(reference)) {
                return a;
            }
        }
        return new HashMap<String, String>();
    }

    static Map<String, String> own(String number, String reference, String unknown) {
        Map<String, String> a = byReference(reference);
        if (!number.equals(a.get("owner"))) {
            throw new Fail(unknown);
        }
        return a;
    }

    static Map<String, String> account(String owner, String type, String state, String name, String layout, String balance, String currency) {
        Map<String, String> a = new HashMap<String, String>();
        String[] values = {Integer.toString(++serial), type, state, "No", name, layout, balance, currency};
        for (int i = 0; i < values.length; i++) {
            a.put(ACCOUNT[i], values[i]);
        }
        a.put("owner", owner);
        a.put("cardNumber", "000000");
        accounts.add(a);
        transactions.put(a.get("accountReference"), new ArrayList<Map<String, String>>());
        return a;
    }

    /** A card of cards.txt (type|cardNumber|cvc|cardName|cardLayout|balance|currency|state) named by cardNumber and cvc; it can be used once. */
    static String[] card(Map<String, String> r, String type) throws Exception {
        for (String[] card : Server.data("cards.txt")) {
            if (card[0].equals(type) && card[1].equals(need(r, "cardNumber")) && card[2].equals(need(r, "cvc")) && !used.contains(card[1])) {
                if (card[7].equals("blocked")) {
                    throw new Fail("BLOCKED CARD");
                }
                used.add(card[1]);
                return card;
            }
        }
        throw new Fail("UNKNOWN CARD");
    }

    static void person(Map<String, String> c, Map<String, String> r) {
        for (String field : PERSON) {
            if (r.containsKey(field)) {
                c.put(field, r.get(field));
            }
        }
    }

    static void transactions(Map<String, String> a, StringBuilder out) {
        out.append("<lastTransactionsList><responseCode>OK</responseCode>");
        for (Map<String, String> t : transactions.get(a.get("accountReference"))) {
            out.append("<lastTransactionsListItem>");
            for (String field : new String[] {"dateTime", "amount", "type", "returnCode", "authorizationCode", "partnerName", "partnerAddress"}) {
                put(out, field, t.get(field));
            }
            out.append("</lastTransactionsListItem>");
        }
        out.append("</lastTransactionsList>");
    }

    static void put(StringBuilder out, String field, String value) {
        if (value != null) {
            out.append(tag(field, value));
        }
    }

    static String tag(String field, String value) {
        return "<" + field + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + field + ">";
    }

    static String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    /** Now plus the given days, as yyyy-MM-dd'T'HH:mm:ss. */
    static String date(int days) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(when.getTime());
    }
}
