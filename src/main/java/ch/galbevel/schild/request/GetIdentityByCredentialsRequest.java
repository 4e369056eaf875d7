/*
 * Describes getIdentityByCredentialsRequest: mobileNumber, password and deviceReference go out,
 * and customerReference comes back with responseCode, so no customerReference has to be sent.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class GetIdentityByCredentialsRequest extends BaseRequest {

    public GetIdentityByCredentialsRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "getIdentityByCredentialsRequest";
        this.requiredFields = Arrays.asList(new String[]{"mobileNumber", "password", "deviceReference"});
        this.responseFields = Arrays.asList(new String[]{"customerReference", "responseCode"});
    }
}
