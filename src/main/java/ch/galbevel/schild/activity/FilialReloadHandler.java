/*
 * Reloads the branches when a message arrives and ignores the message content. loadFilials
 * replaces the activity's filials before a new BranchAdapter is built over them and set on the
 * list with text filtering enabled. The search field is then cleared.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.BranchAdapter;

final class FilialReloadHandler extends Handler {
    final FilialActivity activity;

    FilialReloadHandler(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.filials = FilialActivity.loadFilials();
        this.activity.filialAdapter = new BranchAdapter(activity, activity.filials);
        this.activity.filialList.setAdapter(activity.filialAdapter);
        this.activity.filialList.setTextFilterEnabled(true);
        ((EditText) this.activity.findViewById(R.id.searchEditText)).setText("");
    }
}
