package app.ui.adapter;

import android.widget.ImageView;

import com.app.model.protocol.bean.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import app.base.ImagePresenter;

/**
 * The banners over the family list and the group chat: one image each, cropped to the banner.
 */
public class BannerAdapter2 extends BannerImageAdapter<Banner> {
    private final ImagePresenter imagePresenter = new ImagePresenter(-1);

    public BannerAdapter2(List<Banner> banners) {
        super(banners);
    }

    /**
     * Swaps in a newer banner list and redraws.
     */
    public void updateData(List<Banner> banners) {
        setDatas(banners);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Banner data, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagePresenter.displayImage(data.getImage_url(), holder.imageView);
    }
}
