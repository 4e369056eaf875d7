/*
 * Stores a sequence and three keys. Each build call gives a ValueComparingCallback on a new
 * RequestSession for that sequence, and that callback compares the values under responseKey and
 * valueKey and reports the outcome under resultKey.
 */
package ch.galbevel.schild.request;

import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.request2.RequestSession;
import ch.galbevel.schild.request2.ResultCallback;
import ch.galbevel.schild.request2.ValueComparingCallback;

public final class ComparisonCallBuilder {
    /**
     * The sequence each new session is created for.
     */
    private Sequence context;
    /**
     * Keys of the two collected values being compared.
     */
    private String responseKey;
    private String valueKey;
    /**
     * Key the comparison result is stored under; the callback makes it its session's only key.
     */
    private String resultKey;

    public ComparisonCallBuilder(Sequence sequence, String responseKey, String valueKey, String resultKey) {
        this.context = sequence;
        this.responseKey = responseKey;
        this.valueKey = valueKey;
        this.resultKey = resultKey;
    }

    /**
     * Every call builds a new RequestSession and wraps it with the stored keys of the two values to
     * compare and of the result, so one builder can serve several calls.
     */
    public final ResultCallback build() {
        RequestSession requestSession = new RequestSession(this.context);

        return new ValueComparingCallback(requestSession, this.responseKey, this.valueKey, this.resultKey);
    }
}
