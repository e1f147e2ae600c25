package movement;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The movement method that makes the links of a text tappable (a tapped LinkSpan hands its url to
 * the SpanTextView).
 */
public final class MovementMethodProvider {

    private MovementMethodProvider() {
    }

    public static MovementMethod get() {
        return LinkMovementMethod.getInstance();
    }
}
