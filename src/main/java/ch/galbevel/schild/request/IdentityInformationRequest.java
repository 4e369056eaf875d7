/*
 * Describes identityInformationRequest: only customerReference is sent. The response carries
 * personal and contact details, deviceReference, needsPINChange, addressValidated and accountList
 * with responseCode, where the bonus variant returns bonus card fields instead.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class IdentityInformationRequest extends BaseRequest {

    public IdentityInformationRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "identityInformationRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference"});
        this.responseFields = Arrays.asList(new String[]{"gender", "firstName", "lastName", "street", "city", "zip", "country", "language", "mobileNumber", "email", "birthdate", "deviceReference", "needsPINChange", "addressValidated", "accountList", "responseCode"});
    }
}
