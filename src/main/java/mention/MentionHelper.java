package mention;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

/**
 * The @-mentions of a chat input: builds the "@name" text of a mention and, once attached to the
 * input, lets the handler delete a mention as a whole.
 */
public class MentionHelper {

    public MentionHandler mentionHandler;
    public EditText editText;

    public void setMentionHandler(MentionHandler mentionHandler) {
        this.mentionHandler = mentionHandler;
    }

    public void attach(EditText editText) {
        this.editText = editText;
        if (mentionHandler != null) {
            editText.setOnKeyListener(mentionHandler);
        }
    }

    /** "@name" carrying the span over its whole length */
    public Spannable buildSpan(MentionSpan span) {
        SpannableString text = new SpannableString("@" + span.getName());
        text.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void destroy() {
        if (editText != null) {
            editText.setOnKeyListener(null);
            editText = null;
        }
        mentionHandler = null;
    }
}
