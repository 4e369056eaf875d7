/*
 * Describes bonusVoucherListRequest: it sends customerReference and deviceReference and reads two
 * lists, promotionVoucherList and bonusVoucherList, with responseCode; BaseRequest.createCall
 * makes the call.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class BonusVoucherListRequest extends BaseRequest {

    public BonusVoucherListRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "bonusVoucherListRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "deviceReference"});
        this.responseFields = Arrays.asList(new String[]{"promotionVoucherList", "bonusVoucherList", "responseCode"});
    }
}
