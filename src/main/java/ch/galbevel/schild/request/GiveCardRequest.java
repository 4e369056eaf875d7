/*
 * Describes giveCardRequest: it sends the customer, account and device references, actualPIN,
 * recipientMobileNumber, messageText and messagePicture, and reads only responseCode back through
 * BaseRequest.createCall.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class GiveCardRequest extends BaseRequest {
    public GiveCardRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "giveCardRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "accountReference", "deviceReference", "actualPIN", "recipientMobileNumber", "messageText", "messagePicture"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
