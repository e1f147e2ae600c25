/*
 * Lays out guide products as equal-width cells that together fill a 260dp strip, each with a title
 * and optional product and tag images. bindItem sizes each cell from the current guide count
 * before filling it. setGuides swaps the list and refreshes all rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Product;
import com.app.util.DisplayHelper;
import com.bravatro.kiwi.R;

import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class GuideProductAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private List<Product.GuideInfo> guides;


    public GuideProductAdapter(Context context, List<Product.GuideInfo> guideInfos) {
        this.guides = guideInfos;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        if (guides == null) {
            return;
        }
        // 260dp 按个数均分，再减去左右两边各5dp的边距
        int cellWidth = DisplayHelper.dp2px(260) / guides.size() - DisplayHelper.dp2px(10);

        // The layout params are rewritten on every bind because the width depends on how many
        // guides the list holds. For example, 2 guides give 130dp minus 10dp, or 120dp per cell,
        // and with the 5dp margin on each side two cells span the full 260dp.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = cellWidth;
        lp.setMargins(DisplayHelper.dp2px(5), 0, DisplayHelper.dp2px(5), 0);

        holder.itemView.setLayoutParams(lp);

        Product.GuideInfo model = guides.get(position);
        // Both images are hidden first and shown again only for a non-empty URL, so a recycled
        // cell keeps neither image from a previous product.
        holder.setVisibilityValue(R.id.iv_tag, View.INVISIBLE);
        holder.setVisibilityValue(R.id.iv_product, View.INVISIBLE);

        if (!TextUtils.isEmpty(model.getImage_url())) {
            holder.loadImageDefault(R.id.iv_product, model.getImage_url());
            holder.setVisibilityValue(R.id.iv_product, View.VISIBLE);
        }

        if (!TextUtils.isEmpty(model.getTag_url())) {
            holder.loadImageDefault(R.id.iv_tag, model.getTag_url());
            holder.setVisibilityValue(R.id.iv_tag, View.VISIBLE);
        }
        holder.setText(R.id.tv_title, model.getName());

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_first_product;
    }

    @Override
    public int getItemCount() {
        return guides == null ? 0 : guides.size();
    }

    public void setGuides(List<Product.GuideInfo> guides) {
        this.guides = guides;
        notifyDataSetChanged();
    }
}
