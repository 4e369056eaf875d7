/*
 * Derives an account's type, state, credit and personalization from its attribute map, and holds
 * its transaction list and a selectable flag. The constructor stores both arguments directly, and
 * the setters change the map or replace the list. The state and type helpers call equals on the
 * looked-up string, so the key must be present. isComplete checks accountReference, isPersonalized
 * and state, but not accountType or availableCredit.
 */
package ch.galbevel.schild.ui.utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Account holder: a string-keyed attribute map and a transaction list. States are matched as exact
 * strings.
 */
public final class CardAccount implements Serializable {
    /**
     * Holds the transaction list that getTransactions and setTransactions use; the constructor
     * replaces these initial values with its arguments.
     */
    private List cards = new ArrayList();
    private HashMap attributes = new HashMap();
    /**
     * Defaults to true; only setSelectable changes it.
     */
    private boolean selectable = true;

    public CardAccount(HashMap hashmap, List list) {
        this.attributes = hashmap;
        this.cards = list;
    }

    /**
     * Needs the isPersonalized attribute; if it is missing, the call to equals throws a
     * NullPointerException.
     */
    private boolean isPersonalized() {
        return ((String) this.attributes.get("isPersonalized"))
                .equals("Yes");
    }

    private boolean isDebit() {
        return getAccountType().equals("Debit");
    }

    private String getAccountType() {
        return (String) this.attributes.get("accountType");
    }

    private String getState() {
        return (String) this.attributes.get("state");
    }

    private boolean isActive() {
        return getState().equals("Active");
    }

    private boolean isNotActivated() {
        return getState().equals("Not Activated");
    }

    private boolean isNotValidated() {
        return getState().equals("Not Validated");
    }

    public final String getAccountReference() {
        return (String) this.attributes.get("accountReference");
    }

    public final void setAvailableCredit(String s) {
        this.attributes.put("availableCredit", s);
    }

    public final void setTransactions(List list) {
        this.cards = list;
    }

    public final void setSelectable(boolean flag) {
        this.selectable = flag;
    }

    public final String getCardName() {
        return (String) this.attributes.get("cardName");
    }

    public final void setCurrency(String s) {
        this.attributes.put("currency", s);
    }

    public final String getCardLayout() {
        return (String) this.attributes.get("cardLayout");
    }

    public final String getAvailableCredit() {
        return (String) this.attributes.get("availableCredit");
    }

    public final String getCurrency() {
        return (String) this.attributes.get("currency");
    }

    public final List getTransactions() {
        return this.cards;
    }

    public final boolean getSelectable() {
        return this.selectable;
    }

    /**
     * True for exactly five states: "Active", "NotGiftable" (written without a space), "Not
     * Activated", "Not Authorized" and "Not Validated". For example, "Gifted" and "Sent" both give
     * false.
     */
    public final boolean isBlocked() {
        return isActive() || getState().equals("NotGiftable")
                || isNotActivated() || isNotAuthorized() || isNotValidated();
    }

    public final boolean isGifted() {
        return getState().equals("Gifted");
    }

    public final boolean isSent() {
        return getState().equals("Sent");
    }

    public final boolean isNotAuthorized() {
        return getState().equals("Not Authorized");
    }

    public final boolean isCredit() {
        return getAccountType().equals("Credit");
    }

    public final boolean hasAvailableCredit() {
        // Parses the stored string: "12.5" gives true, while "0" and "-3" give false. A
        // non-numeric string throws a NumberFormatException, and a missing value throws a
        // NullPointerException.
        return Double.parseDouble(getAvailableCredit()) > 0.0D;
    }

    /**
     * Only checks that the keys are present; it does not check their values.
     */
    public final boolean isComplete() {
        return this.attributes.containsKey("accountReference")
                && this.attributes.containsKey("isPersonalized")
                && this.attributes.containsKey("state");
    }

    /**
     * Codes are issued only for an active account with credit left; the others are shown their
     * available credit instead.
     */
    public final boolean isAuthorizable() {
        return isActive() && hasAvailableCredit();
    }

    public final boolean isActiveCredit() {
        return isCredit() && isActive();
    }

    /**
     * The two debit checks differ only in personalization; a Sent account is excluded from both.
     */
    public final boolean isDebitPending() {
        return isDebit() && !isSent() && !isPersonalized();
    }

    public final boolean isDebitPersonalized() {
        return isDebit() && !isSent() && isPersonalized();
    }

    public final boolean isValidationPending() {
        return isNotValidated();
    }

    /**
     * isInactive, isUnavailable and isPendingOrBlocked test the same two states.
     */
    public final boolean isInactive() {
        return isNotActivated() || isNotAuthorized();
    }

    public final boolean isUnavailable() {
        return isNotActivated() || isNotAuthorized();
    }

    @Override
    public final String toString() {
        // Prints only the attribute map; the transactions and the selectable flag are left out.
        return "" + this.attributes;
    }

    public final boolean isPendingOrBlocked() {
        return isNotActivated() || isNotAuthorized();
    }
}
