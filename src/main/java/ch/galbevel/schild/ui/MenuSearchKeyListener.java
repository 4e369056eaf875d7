/*
 * Consumes Search and Menu presses by returning true. Every other key, including Back, falls
 * through to default handling.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuSearchKeyListener implements DialogInterface.OnKeyListener {
    MenuSearchKeyListener(SecureInputDialog dialog) {
        this.dialog=dialog;
    }

    @Override public final boolean onKey  (DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU;
    }

    final  SecureInputDialog dialog;

}
