/*
 * Grid adapter that shows the chosen media as square thumbnails, plus one trailing empty cell
 * while there is room for more. A single shared listener handles both the delete icon and
 * whole-cell clicks. It reads the item's position from a view tag and forwards the action to the
 * presenter.
 */
package app.feedback;


import c.m.m.feedback.R;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import listener.NormalClickListener;

import app.base.ImagePresenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.DisplayHelper;
import com.luck.picture.lib.entity.LocalMedia;

public class ImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public FeedBackPresenter presenter;
    /**
     * The position is stored as a tag keyed by the clicked view's own id, so the same listener
     * serves both the cell and its delete icon.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            int position = (int) view.getTag(view.getId());
            if (view.getId() == R.id.iv_delete) {
                presenter.removeMedia(position);
                // A full refresh is needed because every later cell's position, and so its tag,
                // changes after a removal.
                notifyDataSetChanged();
            } else {
                //预览
                presenter.openPreview(position);
            }
        }
    };
    public ImagePresenter imageLoader;

    public ImageAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter(R.mipmap.icon_home_default);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // Three square cells per row from the screen width less 30dp: on a 1080px screen at
        // density 3, (1080 - 90) / 3 = 330px each.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        viewHolder.itemView.setLayoutParams(params);
        ImageView imageView = viewHolder.findView(R.id.iv_image);
        // A position equal to the media count is the extra trailing cell; it has no image and no
        // delete icon.
        if (position == presenter.getMediaItems().size()) {
            imageView.setVisibility(View.GONE);
            viewHolder.setVisibilityValue(R.id.iv_delete, View.GONE);
        } else {
            viewHolder.setVisibilityValue(R.id.iv_delete, View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            LocalMedia media = presenter.getMedia(position);
            // A load is started only for a non-empty path.
            if (!TextUtils.isEmpty(media.getRealPath())) {
                imageLoader.loadImageSimple(media.getRealPath(), imageView);
            }
        }
        // The item tag is set on every bind, so recycled views always carry their current
        // position.
        viewHolder.setItemClickListener(clickListener, position);
        viewHolder.setClickListenerWithTag(R.id.iv_delete, clickListener, position);

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_feedback_image_cmm;
    }

    @Override
    public int getItemCount() { //当图片数量不够最大值时，展示添加图标
        // With a maximum of 4: two items give 3 cells (two images plus the extra cell), four items
        // give exactly 4 cells and no extra one.
        if (presenter.getMediaItems().size() >= presenter.getMaxImages()) {
            return presenter.getMaxImages();
        } else {
            return presenter.getMediaItems().size() + 1;
        }
    }
}
