/*
 * Shows one bag's gifts as fixed-width tiles, each with the gift image and its count. The item
 * width is set again on every bind, and rows are looked up through getGift, which returns null for
 * a missing list or an out-of-range position so that bindItem skips the row.
 */
package app.valnoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base.ImagePresenter;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import com.app.model.protocol.bean.Gift;
import com.app.util.DisplayHelper;
import com.draviria.m.valnoto.R;

import java.util.List;

public class GiftAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public List<Gift> gifts;
    public ImagePresenter imageLoader;
    public GiftAdapter(ValnoToPresenter presenter, List<Gift> gifts) {
        this.gifts = gifts;
        imageLoader = new ImagePresenter(-1);
    }
    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Gift gift = getGift(position);
        if (gift == null) {
            return;
        }
        View root = holder.findView(R.id.root);

        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Four tiles share the screen width minus 98dp; for example, a 1080px screen at 3x density
        // gives (1080 - 294) / 4 = 196px per tile.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(98)) / 4;
        root.setLayoutParams(params);

        ImageView imageView = holder.getItemLayout(R.id.iv_gift);
        imageLoader.loadImageDefault(gift.getImage_url(), imageView);
        holder.setText(R.id.tv_number, gift.getNum() + "");
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_lucky_bag_gift;
    }

    @Override
    public int getItemCount() {
        // A null gift list counts as zero rows.
        return gifts == null?0:gifts.size();
    }

    public final Gift getGift(int position) {
        if (gifts == null) {
            return null;
        }
        if (position < 0 || position >= gifts.size()) {
            return null;
        }
        return gifts.get(position);
    }
}
