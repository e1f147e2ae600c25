/*
 * Builds the mention id list that goes with a chat text. process collects every MentionSpan in the
 * input, sorts the spans by start offset, and joins their non-empty user ids with commas, keeping
 * only the first occurrence of each id. Companion exposes the single shared instance.
 */
package chattext;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import mention.MentionSpan;

/**
 * The extra data a typed chat text carries: the ids of the users @-mentioned in it, comma
 * separated in the order they appear ("" when none).
 */
public class ChatTextHelper {

    public static final Companion Companion = new Companion();

    private static final ChatTextHelper instance = new ChatTextHelper();

    public static class Companion {
        public ChatTextHelper getInstance() {
            return instance;
        }
    }

    public String process(EditText input) {
        // A null input or a null text gives "".
        if (input == null || input.getText() == null) {
            return "";
        }
        Editable text = input.getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        List<String> ids = new ArrayList<>();
        // Example: spans for users 2, 1, 2 in text order give "2,1"; a repeat keeps its first
        // position.
        for (MentionSpan span : sortByStart(text, spans)) {
            if (!TextUtils.isEmpty(span.getUserId()) && !ids.contains(span.getUserId())) {
                ids.add(span.getUserId());
            }
        }
        return TextUtils.join(",", ids);
    }

    private static MentionSpan[] sortByStart(final Editable text, MentionSpan[] spans) {
        // The array from getSpans is sorted in place, because its order is not tied to position in
        // the text.
        java.util.Arrays.sort(spans, new java.util.Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                // Span starts are non-negative offsets within the text, so this subtraction cannot
                // overflow.
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return spans;
    }
}
