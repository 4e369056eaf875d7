/*
 * Describes bonusIdentityInformationRequest: only customerReference is sent. The response is read
 * for personal and contact details, deviceReference, and the bonus account reference, card layout
 * and card number, plus responseCode.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class BonusIdentityInformationRequest extends BaseRequest {

    public BonusIdentityInformationRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "bonusIdentityInformationRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference"});
        this.responseFields = Arrays.asList(new String[]{"gender", "firstName", "lastName", "street", "city", "zip", "country", "language", "mobileNumber", "email", "birthdate", "deviceReference", "bonusAccountReference", "bonusCardLayout", "bonusCardNumber", "responseCode"});
    }
}
