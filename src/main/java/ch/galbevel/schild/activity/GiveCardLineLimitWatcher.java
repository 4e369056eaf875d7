package ch.galbevel.schild.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GiveCardLineLimitWatcher implements TextWatcher {
    final GiveCardActivity activity;
    private String lastText;

    GiveCardLineLimitWatcher(GiveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Restore the previous text once the message exceeds five lines
        if (activity.messageEditText.getLineCount() > 5) {
            // setText calls beforeTextChanged again, which overwrites lastText: keep it first.
            String restored = this.lastText;
            activity.messageEditText.setText(restored);
            // The cursor lands before the last character. Restoring "abc" puts it at index 2, and
            // restoring "" at index 0.
            activity.messageEditText.setSelection(Math.max(restored.length() - 1, 0));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // This is a snapshot taken before every edit, so afterTextChanged can roll back exactly
        // one change.
        this.lastText = text.toString();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
