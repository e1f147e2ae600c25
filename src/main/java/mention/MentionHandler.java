/*
 * Acts only on the key-down of the delete key in an EditText that has a caret and no selection. If
 * a MentionSpan ends right at the caret, the span and all its text are removed and the key is
 * consumed. Otherwise the event goes on to the normal delete.
 */
package mention;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Deletes a mention as a whole: a backspace right after an "@name" removes all of it, not one
 * letter.
 */
public class MentionHandler implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !(v instanceof EditText)) {
            return false;
        }
        Editable text = ((EditText) v).getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        // A selected range, or a caret at the very start, is left to the normal delete.
        if (start != end || start <= 0) {
            return false;
        }
        MentionSpan[] spans = text.getSpans(start, start, MentionSpan.class);
        for (MentionSpan span : spans) {
            // getSpans at the caret also returns spans that only touch or cover that point, so
            // only a span ending exactly at the caret counts. For example, with the caret at 5
            // after "@abcd" spanning 0..5, the text from 0 to 5 is deleted.
            if (text.getSpanEnd(span) == start) {
                int spanStart = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(spanStart, start);
                return true;
            }
        }
        return false;
    }
}
