/*
 * Gives a view a rounded-rectangle outline with the given corner radius. The outline is always 167
 * by 224 dp from the top-left corner, whatever the view's own size.
 */
package app.dynamiclist2;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.app.util.DisplayHelper;

public class RoundedOutlineProvider extends ViewOutlineProvider {
    public float radius;
    public RoundedOutlineProvider(float r) {
        radius = r;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        int leftMargin = 0;
        int topMargin = 0;
        int width;
        int height;
        // The size is fixed. At density 3 the outline is 501 by 672 pixels.
        width = DisplayHelper.dp2px(167);
        height = DisplayHelper.dp2px(224);
        outline.setRoundRect(new Rect(leftMargin,
                topMargin,
                width - leftMargin,
                height - topMargin), radius);
    }
}
