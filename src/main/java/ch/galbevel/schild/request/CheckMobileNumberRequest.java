/*
 * Describes checkMobileNumberRequest, which needs no customerReference: mobileNumber is the only
 * field sent, and responseCode the only one read.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class CheckMobileNumberRequest extends BaseRequest {

    public CheckMobileNumberRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "checkMobileNumberRequest";
        this.requiredFields = Arrays.asList(new String[]{"mobileNumber"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
