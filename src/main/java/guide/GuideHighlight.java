package guide;

import com.app.views.guideview.GuidePage;

/**
 * One guide page shown over a highlighted view: its layout, and the view in it (the pointer) that
 * the user taps to go on.
 */
public class GuideHighlight extends GuidePage {

    public GuideHighlight(int layoutId, int pointId) {
        super(layoutId);
        clickableIds.add(pointId);
    }
}
