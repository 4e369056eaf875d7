package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.request2.RequestSession;
import ch.galbevel.schild.request2.ResultCallback;
import ch.galbevel.schild.request2.ValueEncryptingCallback;

public final class ServiceCallBuilder {
    private Sequence context;
    private String customerReference;
    private String deviceReference;
    private String actualPin;

    public ServiceCallBuilder(Sequence sequence, String customerReference, String deviceReference, String actualPin) {
        this.context = sequence;
        this.customerReference = customerReference;
        this.deviceReference = deviceReference;
        this.actualPin = actualPin;
    }

    /**
     * Every call builds a new RequestSession and wraps it with the stored customer, device and PIN
     * values, so one builder can serve several calls.
     */
    public final ResultCallback build() {
        RequestSession requestSession = new RequestSession(this.context);

        return new ValueEncryptingCallback(requestSession, this.customerReference, this.deviceReference, this.actualPin);
    }
}
