/*
 * EditText whose input connection is wrapped in a TextEditInputConnection, so input method calls
 * go through that wrapper before reaching the standard connection.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.util.Random;

public class TestEditText extends EditText {

    private Random random = new Random();
    public TestEditText(Context context) {
            super(context);
    }

    public TestEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public TestEditText(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            // The standard connection is created first, so the wrapper receives the one the base
            // class would have returned.
            InputConnection target = super.onCreateInputConnection(outAttrs);
            // The wrapper is given this view and the original connection.
            return new TextEditInputConnection(
    this, target);
    }
}
