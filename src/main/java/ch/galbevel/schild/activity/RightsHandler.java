/*
 * Reacts to the connection check for the Rights screen. A "message" value of 200 starts the PDF
 * download. Any other value shows an error dialog saying there is no connection, whose next step
 * closes the Rights activity.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.ui.MessageDialog;

final class RightsHandler extends Handler {
    
    final Rights rights;
    
    RightsHandler(Rights rights) {
        this.rights = rights;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        if (msg.getData().getInt("message") == 200) {
            rights.downloadPdf();
        } else {
            final String errorTitle = rights.getString(R.string.errorTitle);
            // Rights itself fills all three arguments of the close sequence, as the current
            // activity and as its contexts.
            final CloseActivitySequence closeActivity = new CloseActivitySequence(rights, rights, rights);
            final MessageDialog connectionDialog = new MessageDialog(errorTitle, closeActivity);
            connectionDialog.setMessage(rights.getString(R.string.noConnection));
            connectionDialog.show();
        }
    }
    
}
