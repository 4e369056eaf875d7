/*
 * Describes confirmValidationCodeRequest: it sends customerReference and validationCodeB and reads
 * only responseCode; BaseRequest.createCall builds either the server call or a fixed response from
 * these fields.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;

import java.util.Arrays;

public final class ConfirmValidationCodeRequest extends BaseRequest {

    public ConfirmValidationCodeRequest(Sequence sequence) {
        this.context = sequence;
        this.requestName = "confirmValidationCodeRequest";
        this.requiredFields = Arrays.asList(new String[]{"customerReference", "validationCodeB"});
        this.responseFields = Arrays.asList(new String[]{"responseCode"});
    }
}
