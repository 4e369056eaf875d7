/*
 * Describes getAccountDetailsRequest: it sends customerReference with an accountReference and
 * reads availableCredit, currency, lastTransactionsList and responseCode; BaseRequest.createCall
 * builds the call from these lists.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class GetAccountDetailsRequest extends BaseRequest {

    public GetAccountDetailsRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "getAccountDetailsRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "accountReference"});
        this.responseFields = Arrays.asList(new String[]{"availableCredit", "currency", "lastTransactionsList", "responseCode"});
    }
}
