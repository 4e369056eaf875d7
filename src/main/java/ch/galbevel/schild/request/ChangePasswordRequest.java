/*
 * Describes changePasswordRequest: the current password and newPassword go out together with
 * customerReference and deviceReference, and only responseCode is read back.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class ChangePasswordRequest extends BaseRequest {
    public ChangePasswordRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "changePasswordRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "password", "newPassword", "deviceReference"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
