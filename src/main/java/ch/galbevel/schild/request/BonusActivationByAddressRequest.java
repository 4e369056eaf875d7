/*
 * Describes bonusActivationByAddressRequest: it sends customerReference, gender, names, street,
 * city, zip, country, email and birthdate, and reads creditRefusalReason, alreadyHadCreditAccount
 * and responseCode.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class BonusActivationByAddressRequest extends BaseRequest {

    public BonusActivationByAddressRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "bonusActivationByAddressRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "gender", "firstName", "lastName", "street", "city", "zip", "country", "email", "birthdate"});
        this.responseFields = Arrays.asList(new String[]{"creditRefusalReason", "alreadyHadCreditAccount", "responseCode"});
    }
}
