/*
 * Describes creditActivationByAddressRequest: it sends customerReference, gender, first and last
 * name, street, city, zip, country, email and birthdate, and reads creditRefusalReason and
 * responseCode through BaseRequest.createCall.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class CreditActivationByAddressRequest extends BaseRequest {

    public CreditActivationByAddressRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "creditActivationByAddressRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "gender", "firstName", "lastName", "street", "city", "zip", "country", "email", "birthdate"});
        this.responseFields = Arrays.asList(new String[]{"creditRefusalReason", "responseCode"});
    }
}
