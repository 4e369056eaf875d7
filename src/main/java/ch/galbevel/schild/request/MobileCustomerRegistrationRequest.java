/*
 * Describes mobileCustomerRegistrationRequest: it sends mobileNumber, password, language and
 * deviceReference and reads customerReference and responseCode, so a customerReference is obtained
 * here rather than required.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class MobileCustomerRegistrationRequest extends BaseRequest {
    public MobileCustomerRegistrationRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "mobileCustomerRegistrationRequest";
        this.requiredFields = Arrays.asList(new String[]{"mobileNumber", "password", "language", "deviceReference"});
        this.responseFields = Arrays.asList(new String[]{"customerReference", "responseCode"});
    }
}
