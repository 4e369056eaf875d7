/*
 * Describes the activateDebitRequest call: it sends customerReference, cardNumber and cvc and
 * expects only responseCode back; BaseRequest.createCall builds the call.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class ActivateDebitRequest extends BaseRequest {
    public ActivateDebitRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "activateDebitRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "cardNumber", "cvc"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
