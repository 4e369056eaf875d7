/*
 * Describes forgotPINRequest, named with PIN in capitals: customerReference and deviceReference
 * are sent, and only responseCode is read back.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class ForgotPinRequest extends BaseRequest {
    public ForgotPinRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "forgotPINRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "deviceReference"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
