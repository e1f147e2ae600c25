/*
 * A slide of the library's discovery slider that also stores a link string, plus a listener type
 * that receives the tapped slide.
 */
package slider;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;

/**
 * A banner slide that carries the link its tap opens.
 */
public class SliderBanner extends DiscoverySliderView {

    public String link;

    public SliderBanner(Context context) {
        super(context);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public interface SliderClickListener {
        void onSliderClick(SliderBanner slider);
    }
}
