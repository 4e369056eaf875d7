/*
 * Describes getPersonalizationRequest: it sends customerReference and accountReference and reads
 * messageText, messagePicture, senderMobileNumber and responseCode, including the message fields
 * that GiveCardRequest sends.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class GetPersonalizationRequest extends BaseRequest {
    public GetPersonalizationRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "getPersonalizationRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "accountReference"});
        this.responseFields = Arrays.asList(new String[]{"messageText", "messagePicture", "senderMobileNumber", "responseCode"});
    }
}
