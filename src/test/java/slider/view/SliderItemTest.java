/*
 * Checks that a custom SliderItem whose page has no loading bar still gets the scale type set by
 * setScaleType applied to its image when display runs.
 */
package slider.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SliderItemTest {
    @Test
    public void aCustomSlideWithoutALoadingBarIsShown() {
        Context context = RuntimeEnvironment.getApplication();
        final FrameLayout page = new FrameLayout(context);
        final ImageView image = new ImageView(context);
        page.addView(image);
        // The anonymous subclass hands display its own page and image, so the page holds only the
        // image and no loading bar.
        SliderItem slide = new SliderItem(context) {
            @Override
            public View getView() {
                display(page, image);
                return page;
            }
        };
        slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slide.getView();
        // getView must have passed the CENTER_CROP chosen before it onto the image.
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
    }
}
