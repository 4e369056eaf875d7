/*
 * Describes recallCardRequest: it sends customerReference, accountReference, deviceReference and
 * actualPIN, the references giveCardRequest sends but without recipient or message, and reads
 * responseCode.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class RecallCardRequest extends BaseRequest {

    public RecallCardRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "recallCardRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "accountReference", "deviceReference", "actualPIN"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
