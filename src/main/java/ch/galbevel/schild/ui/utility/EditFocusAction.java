/*
 * Moves input from one EditText to another when refreshed: the target is enabled and focused, the
 * source is disabled, and the soft keyboard is shown for the target.
 */
package ch.galbevel.schild.ui.utility;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ch.galbevel.schild.ui.Refreshable;

/**
 * Action that changes the focus from one <i>EditText</i> field to an other.
 */
public final class EditFocusAction implements Refreshable {
   private EditText inactiveField;
   private EditText activeField;
   private Activity activity;


   public EditFocusAction(final EditText inactiveField, final EditText activeField, final Activity activity) {
      this.inactiveField = inactiveField;
      this.activeField = activeField;
      this.activity = activity;
   }


   @Override
   public final void refresh() {
      // Enabled first so the field can take the focus requested next; the old field is disabled
      // only after the focus has moved.
      this.activeField.setEnabled(true);
      this.activeField.requestFocus();
      this.inactiveField.setEnabled(false);

      // show the software keyboard
      final InputMethodManager mgr = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.showSoftInput(this.activeField, InputMethodManager.SHOW_IMPLICIT);

   }
}
