/*
 * Describes setUpAdditionalCreditRequest: it sends customerReference, actualPIN and birthdate and
 * reads creditRefusalReason and responseCode; BaseRequest.createCall turns these lists into a
 * call.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class SetUpAdditionalCreditRequest extends BaseRequest {
    public SetUpAdditionalCreditRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "setUpAdditionalCreditRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "actualPIN", "birthdate"});
        this.responseFields = Arrays.asList(new String[]{"creditRefusalReason", "responseCode"});
    }
}
