/*
 * Describes forgotPasswordRequest: like checkMobileNumberRequest, it sends only mobileNumber and
 * reads only responseCode, under a different request name.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class ForgotPasswordRequest extends BaseRequest {
    public ForgotPasswordRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "forgotPasswordRequest";
        this.requiredFields = Arrays.asList(new String[]{"mobileNumber"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
