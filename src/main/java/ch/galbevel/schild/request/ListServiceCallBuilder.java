package ch.galbevel.schild.request;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.request2.EncrypterCallback;
import ch.galbevel.schild.request2.RequestSession;
import ch.galbevel.schild.request2.ResultCallback;

import java.util.List;

public final class ListServiceCallBuilder {
    private Sequence context;
    private List requestFields;
    private List responseFields;
    private PublicKeyLoader details;

    public ListServiceCallBuilder(Sequence sequence, List requestFields, List responseFields, PublicKeyLoader details) {

        this.context = sequence;
        this.requestFields = requestFields;
        this.responseFields = responseFields;
        this.details = details;
    }

    /**
     * Every call builds a new RequestSession and passes the stored request fields, response fields
     * and key loader unchanged to EncrypterCallback.
     */
    public final ResultCallback build() {
        RequestSession requestSession = new RequestSession(this.context);

        return new EncrypterCallback(requestSession, this.requestFields, this.responseFields, this.details);
    }
}
