package notch;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen learns about the display cutout (notch): whether there is one and its areas.
 */
public class NotchHelper {

    public interface InsetsCallback {
        void onInsetsChanged(InsetsInfo info);
    }

    public static class InsetsInfo {
        public boolean hasBounds;
        public List<Rect> bounds = new ArrayList<>();
    }
}
