package snap;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps the picture viewer one picture per swipe.
 */
public class ImageSnapHelper extends PagerSnapHelper {
}
