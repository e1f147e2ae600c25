/*
 * Reads everything from the presenter's picked-media list and adds one trailing add cell while the
 * count is below the presenter's limit. Deleting a medium edits that list directly, recomputes the
 * media type, tells the page, then redraws.
 */
package dynamic;

import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import c.m.au.dynamiclist.R;

/**
 * The picked pictures / video of the create-dynamic page, followed by an "add" cell while more
 * may be picked. A tap goes to the page ({@code onMediaClick}); the corner mark removes the medium.
 */
public class MediaAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public CreateDynamicPresenter presenter;

    public MediaAdapter(CreateDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        int size = presenter.getSelectedMedia().size();
        // For example, 3 pictures with a limit of 9 give 4 cells, the last being add; one video
        // reaches its limit of 1, so no add cell shows.
        return size < presenter.getMaxSelectNum() ? size + 1 : size;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_feedback_image_cmm;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        LocalMedia media = presenter.getMedia(position);
        // getMedia returns null for the position one past the last medium, which marks the add
        // cell.
        if (media == null) {
            holder.setImageResource(R.id.iv_image, R.mipmap.diff6_icon_dynamic_publish_add);
            holder.setVisibilityValue(R.id.iv_delete, View.GONE);
        } else {
            // Prefers the compressed file, falling back to the original path.
            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            // the thumbnail whole, as the feedback page loads its pictures (displayImage cropped a circle)
            holder.getImageLoader().loadImageSimple(path, holder.findView(R.id.iv_image));
            holder.setVisibilityValue(R.id.iv_delete, View.VISIBLE);
            holder.findView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, as an earlier delete may have shifted this row; the range
                    // check also rejects NO_POSITION.
                    int p = holder.getAdapterPosition();
                    if (p >= 0 && p < presenter.getSelectedMedia().size()) {
                        presenter.getSelectedMedia().remove(p);
                        // Emptying the list passes 0, which returns the type to text.
                        presenter.updateMediaType(!presenter.isTextOnly() && presenter.hasVideo() ? 1 : 0);
                        ((CreateDynamicView) presenter.getView()).delete(p);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        // Also fires for the add cell, whose position equals the media count.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateDynamicView) presenter.getView()).onMediaClick(holder.getAdapterPosition());
            }
        });
    }
}
