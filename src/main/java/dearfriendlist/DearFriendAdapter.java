/*
 * Binds rows from the presenter's user list and reads counts, users and unread chats through the
 * presenter, so the adapter holds no data of its own. Listeners are attached once per holder and
 * resolve the row's position only when touched.
 */
package dearfriendlist;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * One row per close friend: avatar, nickname and the unread count of the chat with them; a tap
 * opens the chat, a long press the friend's menu.
 */
public class DearFriendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final DearFriendPresenter presenter;

    public DearFriendAdapter(DearFriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The position is read at click time, since rows can shift after binding;
                // NO_POSITION (-1) gives a null user in the presenter, so nothing opens.
                presenter.openChat(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.view.showUserCategoryDialog(holder.getAdapterPosition());
                // Returning true consumes the press, so the tap listener does not also open the
                // chat.
                return true;
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        ChatListDM chat = presenter.findChatListDM(user.getId());
        // A friend without a chat row counts as zero unread; for example 3 unread shows "3", while
        // zero leaves the label blank.
        int unread = chat == null ? 0 : chat.getUnReadCount();
        holder.setText(R.id.tv_role, unread > 0 ? String.valueOf(unread) : "");
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_member;
    }

    @Override
    public int getItemCount() {
        return presenter.getDataList().size();
    }
}
