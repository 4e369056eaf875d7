/*
 * Prevents repeated activation. A click or an Enter key-down disables the view, passes the target
 * Sequence to a new Launcher, and posts a ReEnableTask to enable the view again 500 ms later.
 */
package ch.galbevel.schild.ui.utility;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import ch.galbevel.schild.action.Sequence;

public final class ClickGuard implements View.OnClickListener, View.OnKeyListener {
    /**
     * Set through setTarget before clicks arrive. dispatch reads it when each click happens.
     */
    public Sequence target;

    private void dispatch() {
        new Launcher(this.target);
    }

    public final void setTarget(Sequence seq) {
        this.target = seq;
    }

    public final void onClick(View view) {
        view.setEnabled(false);
        dispatch();
        // new Handler() binds to the calling thread's Looper, which is the UI thread for click
        // callbacks, so the view is re-enabled on that thread.
        new Handler().postDelayed(new ReEnableTask(this, view), 500L);
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // One press sends a key-down and a key-up; only the key-down runs, guarded like a click.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            onClick(view);
        }
        return true;
    }
}
