/*
 * Binds ChatListDM rows that ChatListPresenter supplies by position; the row count and every item
 * come from the presenter. Both touch handlers hand the chat back to it, opening it on tap or
 * asking for the delete_chat action on long press.
 */
package com.fenmevio.msblkn;

import android.view.View;

import com.app.model.dao.bean.ChatListDM;
import com.app.util.BaseUtil;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

/**
 * The rows of the chat list: the partner's avatar and name, the last message, its time (as the
 * chat shows times) and the unread count. A tap opens the chat; a long press asks whether to delete it.
 */
public class ChatListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public ChatListPresenter presenter;

    public ChatListAdapter(ChatListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ChatListDM chat = presenter.getChat(position);
        // A position with no chat leaves the recycled row showing what it was last bound to.
        if (chat == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, chat.getAvatar_url(), BaseUtil.getDefaultAvatar(chat.getSex()));
        holder.setText(R.id.tv_nickname, chat.getShowName());
        holder.setText(R.id.tv_content, chat.getLastContent());
        holder.setText(R.id.tv_time, BaseUtil.getP2PChatTime(chat.getUpdatedAt(), holder.itemView.getContext()));
        int unread = chat.getUnReadCount();
        // Hidden at zero; counts above 99 show as 99+, so 150 reads 99+.
        holder.setVisibilityValue(R.id.tv_unread_count, unread > 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_unread_count, unread > 99 ? "99+" : String.valueOf(unread));
        holder.setItemClickListener(clickListener, position);
        // One long-press listener instance serves every row.
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both listeners read the row position as an Integer tag stored under the clicked
            // view's own id; with any other tag a tap does nothing and a long press is not
            // consumed.
            Object tag = v.getTag(v.getId());
            if (tag instanceof Integer) {
                presenter.openChat(presenter.getChat((Integer) tag));
            }
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag(v.getId());
            if (tag instanceof Integer) {
                presenter.handleMenuAction("delete_chat", presenter.getChat((Integer) tag));
                // Returning true consumes the long press so it does not also count as a tap.
                return true;
            }
            return false;
        }
    };

    @Override
    public int getDefaultLayout() {
        return R.layout.item_chat_list_fenmevio;
    }

    @Override
    public int getItemCount() {
        return presenter.getChatCount();
    }
}
