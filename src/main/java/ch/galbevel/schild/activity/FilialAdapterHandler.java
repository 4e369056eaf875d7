package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.BranchAdapter;

/**
 * Rebuilds the adapter from the branches already loaded, without reloading them, and filters it
 * by the search text still shown. The message is ignored.
 */
final class FilialAdapterHandler extends Handler {
    final FilialActivity activity;

    FilialAdapterHandler(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.filialAdapter = new BranchAdapter(activity, this.activity.filials);
        activity.filialList.setAdapter(activity.filialAdapter);
        activity.filialAdapter.getFilter().filter(((EditText) activity.findViewById(R.id.searchEditText)).getText());
    }
}
