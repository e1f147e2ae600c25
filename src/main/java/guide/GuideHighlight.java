package guide;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.app.views.guideview.GuidePage;
import com.app.views.guideview.Highlights;

/**
 * One guide page shown over a highlighted view: its layout, and the view in it (the pointer, with
 * its word) that the user taps to go on. The page lies on its target, kept inside the screen.
 */
public class GuideHighlight extends GuidePage {

    public GuideHighlight(int layoutId, int pointId) {
        super(layoutId);
        clickableIds.add(pointId);
    }

    @Override
    public void show(Highlights.HighlightInfo highlightInfo, ViewGroup parent) {
        super.show(highlightInfo, parent);
        DisplayMetrics screen = parent.getResources().getDisplayMetrics();
        view.measure(0, 0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = Math.max(0, Math.min(highlightInfo.left, screen.widthPixels - view.getMeasuredWidth()));
        params.topMargin = Math.max(0, Math.min(highlightInfo.top, screen.heightPixels - view.getMeasuredHeight()));
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }
}
