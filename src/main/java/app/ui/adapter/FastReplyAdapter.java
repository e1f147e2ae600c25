/*
 * Lists recent chats as compact quick-reply items, each with an avatar plus either a badge icon or
 * an unread count. bindItem fills a row from the ChatListDM at its position and registers the
 * shared itemClickListener with that position. On click the listener looks the model up again. It
 * hands the model to the ItemSelectListener set through setListener, or, when none is set, opens a
 * chat with that user through the config store.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.util.BaseUtil;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.FastReplyListView;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.api.ApiFactory;

/**
 * <p>
 * 快捷回复列表适配器
 */
public class FastReplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    @NonNull
    private List<ChatListDM> chatList = new ArrayList<>();
    private FastReplyListView.ItemSelectListener listener;

    public FastReplyAdapter(@NonNull List<ChatListDM> chatList) {
        this.chatList = chatList;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ChatListDM model = chatList.get(position);
        if (model == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, model.getAvatar_url(),
                BaseUtil.getDefaultAvatar(model.getSex()));

        // Both indicators start hidden on every bind, so a recycled row shows only the one that
        // the branches below turn on.
        holder.setVisibilityValue(R.id.tv_unread_count, View.INVISIBLE);
        holder.setVisibilityValue(R.id.iv_image, View.INVISIBLE);

        ExtInfo extInfo = model.getExtInfo();
        // Red packet and reward cases take priority over gifts, and the unread count is shown only
        // when neither applies.
        if (model.isRedPacket() || (extInfo != null && extInfo.getShowRedPacket() == 1 ) || model.isRewardMoney()) {
            holder.setVisibilityValue(R.id.iv_image, View.VISIBLE);
            holder.loadImageResourceSecondary(R.id.iv_image, R.mipmap.icon_fast_reply_red);
        } else if (model.isGift() || model.isTextGift() || model.isTextGiftCupid()) {
            holder.setVisibilityValue(R.id.iv_image, View.VISIBLE);
            holder.loadImageResourceSecondary(R.id.iv_image, R.mipmap.icon_fast_reply_gift);
        } else {
                holder.setVisibilityValue(R.id.tv_unread_count, View.VISIBLE);
                String count = String.valueOf(model.getUnReadCount());
                // Counts above 9 collapse to a fixed label: 12 shows "9+", 3 shows "3" and 0 shows
                // "0".
                holder.setText(R.id.tv_unread_count, model.getUnReadCount() > 9 ? "9+" : count);
        }

        holder.setItemClickListener(itemClickListener, position);

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Expects the position stored as a tag keyed by this view's own id, as registered
                // through setItemClickListener in bindItem. A missing tag or an out-of-range
                // position throws, and the catch below handles it.
                int position = (int) v.getTag(v.getId());
                ChatListDM model = chatList.get(position);
                if (model == null) {
                    return;
                }
                if (listener != null) {
                    listener.onItemSelect(model);
                } else {
                    ApiFactory.getConfigStore().openChat(model.getUserId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int getDefaultLayout() {
        return R.layout.item_fast_reply;
    }

    @Override
    public int getItemCount() {
        return this.chatList.size();
    }

    /**
     * This only swaps the list reference, so the caller must notify the adapter before the rows
     * redraw.
     */
    public void setChatList(@NonNull List<ChatListDM> chatList) {
        this.chatList = chatList;
    }

    public void setListener(FastReplyListView.ItemSelectListener listener) {
        this.listener = listener;
    }
}
