package mention;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * An @-mention in the chat input: the mentioned user's id over the "@name" text, drawn in the
 * mention colour.
 */
public class MentionSpan extends ForegroundColorSpan {

    public String userId;
    public String name;

    public MentionSpan(String userId, String name, String color) {
        super(parseColor(color));
        this.userId = userId;
        this.name = name;
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#1AD7FF");
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
