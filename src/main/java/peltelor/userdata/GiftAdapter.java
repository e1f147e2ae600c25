/*
 * Lists a user's received gifts in a recycler view, showing only the first twelve, each with its
 * name, an "x" count and an image. The image starts as the default icon and is swapped for the
 * remote image when a URL is present. All items share one click listener. It reads the item
 * position from the clicked view's tag and passes that gift to the OnGiftClickListener given at
 * construction.
 */
package peltelor.userdata;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import listener.NormalClickListener;

import app.base.ImagePresenter;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.Gift;

import java.util.ArrayList;
import java.util.List;

import peltelor.userdetail.R;

public class GiftAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<Gift> gifts;

    public OnGiftClickListener listener;

    public ImagePresenter imageLoader;

    public GiftAdapter(List<Gift> gs, OnGiftClickListener listener) {
        this.gifts = gs;
        this.listener = listener;
        // A null list is replaced by an empty one, so getItemCount and bindItem never have to
        // check for null.
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        imageLoader = new ImagePresenter(R.mipmap.icon_gift_default);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Gift gift = gifts.get(position);
        if (gift == null) {
            return;
        }

        holder.setText(R.id.tv_name, gift.getName());
        holder.setText(R.id.tv_number, "x" + gift.getNum());
        // The default icon is set first because holders are reused. Without this reset, an item
        // with an empty image URL could keep the previous gift's picture.
        holder.setImageResource(R.id.iv_image, R.mipmap.icon_gift_default);
        if (!TextUtils.isEmpty(gift.getImage_url())) {
            imageLoader.loadImageDefault(gift.getImage_url(), holder.getItemLayout(R.id.iv_image));
        }
        holder.setItemClickListener(itemClickListener, position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_detail_gift;
    }

    @Override
    public int getItemCount() {
        // 只展示 前12个礼物
        return Math.min(gifts.size(), 12);
    }

    public NormalClickListener itemClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // The position is stored as a tag under the view's own id. Clicks whose tag is not an
            // Integer are ignored.
            if (view.getTag(view.getId()) instanceof Integer) {
                int p = (int) view.getTag(view.getId());
                Gift gift = gifts.get(p);
                if (gift != null) {
                    if (listener != null) {
                        listener.onGiftClick(gift);
                    }
                }
            }
        }
    };

    public interface OnGiftClickListener {
        void onGiftClick(Gift gift);
    }
}
