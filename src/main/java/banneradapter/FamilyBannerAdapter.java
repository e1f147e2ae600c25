package banneradapter;

import com.app.model.protocol.bean.Banner;

import java.util.List;

import app.ui.adapter.BannerAdapter2;

/**
 * The banner strip over the family chat: one cropped image per banner (as {@link BannerAdapter2}),
 * with {@link #updateBanners(List)} to swap in a newer list.
 */
public class FamilyBannerAdapter extends BannerAdapter2 {

    public FamilyBannerAdapter(List<Banner> banners) {
        super(banners);
    }

    /**
     * Replaces the shown banners with {@code banners} and redraws.
     */
    public void updateBanners(List<Banner> banners) {
        updateData(banners);
    }
}
