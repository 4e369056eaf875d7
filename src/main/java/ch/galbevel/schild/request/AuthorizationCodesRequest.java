/*
 * Describes authorizationCodesRequest: customerReference, deviceReference and actualPIN go out,
 * and authorizationCodesList comes back with responseCode once BaseRequest.createCall builds the
 * call from these fields.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class AuthorizationCodesRequest extends BaseRequest {

    public AuthorizationCodesRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "authorizationCodesRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "deviceReference", "actualPIN"});
        this.responseFields = Arrays.asList(new String[]{"authorizationCodesList", "responseCode"});
    }
}
