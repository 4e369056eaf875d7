/*
 * Keeps a sequence, the request and response field lists and a public key loader. Each build call
 * gives an EncrypterCallback on a new RequestSession for that sequence.
 */
package ch.galbevel.schild.request;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.request2.EncrypterCallback;
import ch.galbevel.schild.request2.RequestSession;
import ch.galbevel.schild.request2.ResultCallback;

import java.util.List;

public final class EncryptionCallBuilder {
    private Sequence context;
    /**
     * The caller's lists are kept, not copied, so changes made to them before a build call reach
     * the callback built then.
     */
    private List requestFields;
    private List responseFields;
    /**
     * Handed unchanged to every callback built.
     */
    private PublicKeyLoader keyLoader;

    public EncryptionCallBuilder(Sequence sequence, List requestFields, List responseFields, PublicKeyLoader keyLoader) {

        this.context = sequence;
        this.requestFields = requestFields;
        this.responseFields = responseFields;
        this.keyLoader = keyLoader;
    }

    /**
     * Every call builds a new RequestSession and passes the stored request fields, response fields
     * and key loader unchanged to EncrypterCallback.
     */
    public final ResultCallback build() {
        RequestSession requestSession = new RequestSession(this.context);

        return new EncrypterCallback(requestSession, this.requestFields, this.responseFields, this.keyLoader);
    }
}
