/*
 * Serves as the base for the request descriptions: each subclass constructor sets the sequence,
 * request name, fields to send and fields to read, and createCall turns them into a callback. A
 * configured fixed response is used instead of the server when its name matches; otherwise a
 * ServerRequestCallback is built over a new RequestSession with the server details.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.configuration.MobileServerDetails;
import ch.galbevel.schild.request2.FixedResponseCallback;
import ch.galbevel.schild.request2.RequestSession;
import ch.galbevel.schild.request2.ResultCallback;
import ch.galbevel.schild.request2.FixedResponse;
import ch.galbevel.schild.request2.ServerRequestCallback;

import java.util.List;

public class BaseRequest {
    public Sequence context;
    public String requestName;
    public List requiredFields;
    public List responseFields;

    public final ResultCallback createCall() {
        MobileServerDetails details = GenericActivity.getServerDetails();

        // A configured fixed response whose name occurs in this request's class name replaces the server call
        for (FixedResponse fixedResponse : (List<FixedResponse>) GenericActivity.getItems()) {
            GenericActivity.onSessionCleared();

            // The first fixed response in list order whose name occurs anywhere in the fully
            // qualified class name is used; for example "Pin" would match ChangePinRequest.
            if (this.getClass().getName().contains(fixedResponse.requestClassName)) {

                GenericActivity.onSessionCleared();

                return new FixedResponseCallback(this.context, fixedResponse);
            }

        }

        // The request session is created only on the server path; fixed responses get the sequence
        // directly.
        RequestSession requestSession = new RequestSession(this.context);

        return new ServerRequestCallback(requestSession, this.requestName, this.requiredFields, this.responseFields, details);
    }
}
