/*
 * Gives read access to a map of customer fields keyed by strings such as firstName, zip or
 * birthdate, with one getter per field. Most getters return the stored string, or null when the
 * key is absent. The name getters and the *Temp getters, except getBirthdateTemp, return an empty
 * string instead of null. The constructor stores the caller's map itself, so later changes made
 * through that map show up here.
 */
package ch.galbevel.schild.ui.utility;

import java.util.HashMap;
import java.util.Set;

public final class CustomerData {
    /**
     * The constructor always replaces this initial empty map with its argument.
     */
    private HashMap values = new HashMap();

    /**
     * Values must be Strings, because the getters cast them and throw ClassCastException for any
     * other type.
     */
    public CustomerData(HashMap composedValues) {
        this.values = composedValues;
    }

    public final String getCardNumber() {
        return (String) this.values.get("cardNumber");
    }

    public final String getCvc() {
        return (String) this.values.get("cvc");
    }

    public final boolean hasBirthdate() {
        return this.values.containsKey("birthdate");
    }

    public final String getValue(String field) {
        return (String) this.values.get(field);
    }

    public final boolean isAddressValidated() {
        // Case-sensitive exact match on "Yes". Requires addressValidated to be present, because a
        // missing key gives null and equals on it throws NullPointerException.
        return ((String) this.values.get("addressValidated")).equals("Yes");
    }

    public final boolean isAddressVcbSent() {
        // True only for the exact text "No - VCB sent", so a value such as "No" gives false. It
        // needs addressValidated present, as isAddressValidated does.
        return ((String) this.values.get("addressValidated")).equals("No - VCB sent");
    }

    public final boolean hasRequiredFields() {
        // Checks only that the keys exist, so a key mapped to null or "" still counts. It requires
        // lastName, firstName, email, city, street, zip and birthdate. Country and mobileNumber
        // are not required.
        if (this.values.containsKey("lastName") && this.values.containsKey("firstName") && this.values.containsKey("email") && this.values.containsKey("city") && this.values.containsKey("street") && this.values.containsKey("zip") && this.values.containsKey("birthdate")) {
            return true;
        }
        return false;
    }

    public final String getCustomerReference() {
        return (String) this.values.get("customerReference");
    }

    public final String getGender() {
        return (String) this.values.get("gender");
    }

    public final String getGenderTemp() {
        // Example of the Temp pattern: a missing or null genderTemp gives "", while getGender in
        // the same case gives null.
        return this.values.get("genderTemp") != null ? (String) this.values.get("genderTemp") : "";
    }

    public final String getFirstName() {
        return this.values.get("firstName") != null ? (String) this.values.get("firstName") : "";
    }

    public final String getFirstNameTemp() {
        return this.values.get("firstNameTemp") != null ? (String) this.values.get("firstNameTemp") : "";
    }

    public final String getLastName() {
        return this.values.get("lastName") != null ? (String) this.values.get("lastName") : "";
    }

    public final String getLastNameTemp() {
        return this.values.get("lastNameTemp") != null ? (String) this.values.get("lastNameTemp") : "";
    }

    public final String getStreet() {
        return (String) this.values.get("street");
    }

    public final String getStreetTemp() {
        return this.values.get("streetTemp") != null ? (String) this.values.get("streetTemp") : "";
    }

    public final String getCity() {
        return (String) this.values.get("city");
    }

    public final String getCityTemp() {
        return this.values.get("cityTemp") != null ? (String) this.values.get("cityTemp") : "";
    }

    public final String getZip() {
        return (String) this.values.get("zip");
    }

    public final String getZipTemp() {
        return this.values.get("zipTemp") != null ? (String) this.values.get("zipTemp") : "";
    }

    public final String getCountry() {
        return (String) this.values.get("country");
    }

    public final String getCountryTemp() {
        return this.values.get("countryTemp") != null ? (String) this.values.get("countryTemp") : "";
    }

    public final String getMobileNumber() {
        return (String) this.values.get("mobileNumber");
    }

    public final String getEmail() {
        return (String) this.values.get("email");
    }

    public final String toString() {
        // Joins every entry as "key = value;" in HashMap iteration order, which is unspecified.
        // Null values print as "null", and an empty map gives "".
        String result = "";
        for (String key : (Set<String>) this.values.keySet()) {
            String value = (String) this.values.get(key);
            result = String.valueOf(result) + key + " = " + value + ";";
        }
        return result;
    }

    public final String getEmailTemp() {
        return this.values.get("emailTemp") != null ? (String) this.values.get("emailTemp") : "";
    }

    public final String getBirthdate() {
        return (String) this.values.get("birthdate");
    }

    public final String getPasswordLight() {
        return (String) this.values.get("passwordLight");
    }

    public final String getBirthdateTemp() {
        // Unlike the other Temp getters, this returns null when birthdateTemp is missing.
        return (String) this.values.get("birthdateTemp");
    }

    public final String getPinForDecryptor() {
        // The key is PINforDecryptor with exactly this capitalisation, because map lookup is
        // case-sensitive.
        return (String) this.values.get("PINforDecryptor");
    }

    public final String getShortCode() {
        return (String) this.values.get("shortCode");
    }
}
