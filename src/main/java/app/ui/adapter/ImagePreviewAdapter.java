/*
 * Feeds zoomable image previews to a RecyclerView from either a list of albums or an array of
 * image URLs, depending on which constructor was used. getItemCount and bindItem both pick the
 * source through hasAlbums and hasUrls. Every preview image forwards taps to the
 * PreviewClickListener given at construction.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Album;
import com.luck.picture.lib.photoview.PhotoView;
import com.bravatro.kiwi.R;

import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.base.ImagePresenter;
import listener.NormalClickListener;

/**
 * <p>
 * 视频播放时，封面切换的图片adapter
 */
public class ImagePreviewAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private List<Album> albums;
    private String[] imageUrls;
    private ImagePresenter imageLoader;
    private PreviewClickListener previewListener;

    public ImagePreviewAdapter(@NonNull List<Album> albums, PreviewClickListener listener) {
        this.previewListener = listener;
        this.albums = albums;
        imageLoader = new ImagePresenter();
    }

    public ImagePreviewAdapter(@NonNull String[] imageUrls, PreviewClickListener listener) {
        this.previewListener = listener;
        this.imageUrls = imageUrls;
        imageLoader = new ImagePresenter();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Each constructor sets only one source, so the URL-first order here and the album-first
        // order in getItemCount choose the same one.
        if (hasUrls()) {
            String url = imageUrls[position];
            imageLoader.loadImageDefault(url, holder.getItemLayout(R.id.preview_image));
        } else if (hasAlbums()) {
            imageLoader.loadImageDefault(albums.get(position).getFile_url(), holder.getItemLayout(R.id.preview_image));
        }
        PhotoView photoView = (PhotoView) holder.findView(R.id.preview_image);
        PhotoView view = ((PhotoView) holder.findView(R.id.preview_image));
        // All items share one clickListener, so the callback reports no position and only learns
        // that some preview was tapped.
        view.setOnClickListener(clickListener);
    }


    @Override
    public int getDefaultLayout() {
        return R.layout.item_preview;
    }

    @Override
    public int getItemCount() {
        if (hasAlbums()) {
            return albums.size();
        } else if (hasUrls()) {
            return imageUrls.length;
        }
        // An empty or null source gives zero items, so bindItem is not called when there is
        // nothing to load.
        return 0;
    }

    private boolean hasAlbums() {
        return this.albums != null && !this.albums.isEmpty();
    }

    private boolean hasUrls() {
        return this.imageUrls != null && imageUrls.length > 0;
    }

    /**
     * previewListener is read at tap time, and a null listener makes taps do nothing.
     */
    private NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (previewListener != null) {
                previewListener.onPreviewClick();
            }
        }
    };

    public interface PreviewClickListener {
        /**
         * 点击事件
         */
        void onPreviewClick();
    }
}
