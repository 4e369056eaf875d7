/*
 * Filters the branch list while the search text changes, passing each edited text to the
 * activity's adapter filter.
 */
package ch.galbevel.schild.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FilialSearchWatcher implements TextWatcher {
    final FilialActivity activity;

    FilialSearchWatcher(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // With no adapter yet there is nothing to filter; FilialAdapterHandler applies the current
        // search text when it builds one.
        if (activity.filialAdapter != null) {
            activity.filialAdapter.getFilter().filter(editable);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
