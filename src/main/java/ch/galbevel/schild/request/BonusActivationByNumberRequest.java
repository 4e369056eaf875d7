/*
 * Describes bonusActivationByNumberRequest: it sends customerReference, cardNumber and cvc, like
 * ActivateDebitRequest, and reads creditRefusalReason, alreadyHadCreditAccount and responseCode.
 * BaseRequest.createCall builds the call.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class BonusActivationByNumberRequest extends BaseRequest {

    public BonusActivationByNumberRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "bonusActivationByNumberRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "cardNumber", "cvc"});
        this.responseFields = Arrays.asList(new String[]{"creditRefusalReason", "alreadyHadCreditAccount", "responseCode"});
    }
}
