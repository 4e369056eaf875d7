/*
 * Describes addressChangeRequest, which sends the customer reference, the full postal identity and
 * actualPIN, and reads creditRefusalReason and responseCode; BaseRequest.createCall turns these
 * fields into the call.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class AddressChangeRequest extends BaseRequest {

    public AddressChangeRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "addressChangeRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "gender", "firstName", "lastName", "street", "city", "zip", "country", "actualPIN"});
        this.responseFields = Arrays.asList(new String[]{"creditRefusalReason", "responseCode"});
    }
}
