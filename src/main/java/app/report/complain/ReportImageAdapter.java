/*
 * Grid adapter for the report screen's picked pictures, reading all of its data from a shared
 * ReportPresenter. Cells before the selected count show a thumbnail with a delete icon. The cell
 * whose index equals that count is a blank add slot, and it exists only while fewer pictures than
 * the maximum are chosen. Clicks go back to the presenter, which deletes or previews by position.
 */
package app.report.complain;

import app.base.ImagePresenter;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.DisplayHelper;
import com.luck.picture.lib.entity.LocalMedia;
import com.dordabex.report.R;

/**
 *
 * 投诉图片的加号图片显示
 *
 */
public class ReportImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ReportPresenter presenter;
    public ImagePresenter imageLoader;

    public ReportImageAdapter(ReportPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter(
                R.mipmap.icon_home_default);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_report_cmm;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Four square cells per row: the screen width minus 29dp, divided by 4 with integer
        // division. For example, 1080px minus 87px (at density 3) gives 993/4 = 248px.
        layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(29))/4;
        layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(29))/4;
        holder.itemView.setLayoutParams(layoutParams);

        ImageView imageView = holder.findView(R.id.iv_image);
        if (position == presenter.getSelectedMedia().size()) {  // 最后一个位置为添加按钮
            imageView.setVisibility(View.GONE);
            holder.setVisibilityValue(R.id.iv_delete, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_delete, View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            LocalMedia localMedia = presenter.getMedia(position);
            // A thumbnail load starts only when the media has a non-empty real path.
            if (!TextUtils.isEmpty(localMedia.getRealPath())) {
                imageLoader.loadImageSimple(localMedia.getRealPath(), imageView);
            }
        }
        holder.setItemClickListener(clickListener, position);
        holder.setClickListenerWithTag(R.id.iv_delete, clickListener, position);
    }

    @Override
    public int getItemCount() {
        // 如果已经选择了max张图片,最后一个不显示添加按钮
        int count;
        // With a maximum of 4, two picked pictures give 3 cells, the last being the add slot; four
        // or more picked give exactly 4.
        if (presenter.getSelectedMedia().size() >= presenter.getMaxCount()) {
            count = presenter.getMaxCount();
        } else {
            count = presenter.getSelectedMedia().size() + 1;
        }
        return count;
    }

    public NormalClickListener clickListener = new NormalClickListener() {

        @Override
        public void onNormalClick(View v) {
            // The position comes from the tag stored under the clicked view's own id. A delete
            // icon removes that item; any other click previews it, including a click on the add
            // slot.
            int pos = (Integer) v.getTag(v.getId());
            if (v.getId() == R.id.iv_delete) {
                presenter.delete(pos);
            } else {
                presenter.previewMedia(pos);
            }
        }
    };
}
