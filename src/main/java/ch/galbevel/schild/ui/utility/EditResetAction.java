/*
 * Works like EditFocusAction, but the field being left is also emptied, and the cursor of the
 * field being entered is placed after its text.
 */
package ch.galbevel.schild.ui.utility;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ch.galbevel.schild.ui.Refreshable;

/**
 * Action that changes the focus from one <i>EditText</i> field to an other, clearing the first one.
 */
public final class EditResetAction implements Refreshable {
   private EditText inactiveField;
   private EditText activeField;
   private Activity activity;


   public EditResetAction(final EditText inactiveField, final EditText activeField, final Activity activity) {
      this.inactiveField = inactiveField;
      this.activeField = activeField;
      this.activity = activity;
   }


   @Override
   public final void refresh() {
      // The active field is enabled before requestFocus so it can take the focus, and its cursor
      // goes after its text, for example at index 4 for "1234". The inactive field is disabled
      // last.
      this.activeField.setEnabled(true);
      this.inactiveField.setText("");

      // set cursor at the end of the text
      this.activeField.setSelection(this.activeField.getText().length());
      this.activeField.requestFocus();
      this.inactiveField.setEnabled(false);

      // show the software keyboard
      final InputMethodManager mgr = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.showSoftInput(this.activeField, InputMethodManager.SHOW_IMPLICIT);
   }

}
