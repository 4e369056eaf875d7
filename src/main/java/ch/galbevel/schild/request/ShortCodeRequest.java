/*
 * Describes shortCodeRequest: it sends customerReference, deviceReference, authorizationCode and
 * actualPIN and reads shortCode with responseCode; BaseRequest.createCall builds the call from
 * them.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class ShortCodeRequest extends BaseRequest {

    public ShortCodeRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "shortCodeRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "deviceReference", "authorizationCode", "actualPIN"});
        this.responseFields = Arrays.asList(new String[]{"shortCode", "responseCode"});
    }
}
