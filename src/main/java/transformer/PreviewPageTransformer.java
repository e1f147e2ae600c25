package transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The picture preview pager's swipe: the page moving out shrinks and fades a little, the page
 * coming in grows back to full size.
 */
public class PreviewPageTransformer implements ViewPager2.PageTransformer {

    public static final float MIN_SCALE = 0.9f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
