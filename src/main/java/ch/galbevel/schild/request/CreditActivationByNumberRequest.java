/*
 * Describes creditActivationByNumberRequest: the same three fields as ActivateDebitRequest are
 * sent, namely customerReference, cardNumber and cvc, and creditRefusalReason is read back with
 * responseCode.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class CreditActivationByNumberRequest extends BaseRequest {

    public CreditActivationByNumberRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "creditActivationByNumberRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "cardNumber", "cvc"});
        this.responseFields = Arrays.asList(new String[]{"creditRefusalReason", "responseCode"});
    }
}
