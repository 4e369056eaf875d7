/*
 * Describes the call named changePINRequest, with PIN in capitals: it sends customerReference,
 * deviceReference, actualPIN and newPIN and reads responseCode.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class ChangePinRequest extends BaseRequest {
    public ChangePinRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "changePINRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "deviceReference", "actualPIN", "newPIN"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
