/*
 * Lists users in a RecyclerView as selectable avatars, each with a mic seat label and a
 * single-select marker. selectUser sets selection flags on the User objects and rebinds, and
 * bindItem draws from those flags. Taps are forwarded with position and user to
 * OnUserClickListener and do not change the selection themselves.
 */
package com.bravatro.giftview;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.y.c.m.giftview.R;

import java.util.List;

public class UserSelectAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public List<User> users;
    public OnUserClickListener listener;

    public UserSelectAdapter(Context context, List<User> users) {
        new ImagePresenter(-1);
        this.users = users;
    }

    /**
     * 设置选中的用户
     */
    public void selectUser(User user, boolean changed) {
        // Matching is by id, so at most one user is selected: with ids 1, 2, 3, selectUser(user 2,
        // true) selects only 2, and changed false clears everyone.
        for (User u : users) {
            if (user.getId() == u.getId()) {
                u.setSelect(changed);
            } else {
                u.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = users.get(position);
        if (user == null) return;
        holder.setText(R.id.tv_mic_nickname, user.getMic_number_text());
        // INVISIBLE rather than GONE keeps the label's space so avatars stay aligned.
        holder.setVisibilityValue(R.id.tv_mic_nickname, TextUtils.isEmpty(user.getMic_number_text()) ? View.INVISIBLE : View.VISIBLE);
        // The placeholder avatar is chosen from the user's sex.
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setSelected(R.id.iv_avatar, user.isSelect());
        holder.setSelected(R.id.tv_mic_nickname, user.isSelect());
        holder.setVisibilityValue(R.id.iv_single_select, user.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.setItemClickListener(itemClickListener, position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_giftview_select_user;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position is read back from the tag stored under the clicked view's own id; the
            // bounds check drops taps whose position no longer fits the list.
            int nPosition = (Integer) view.getTag(view.getId());
            if (users == null)
                return;
            if (nPosition < 0 || users.size() <= nPosition)
                return;
            User user = users.get(nPosition);
            if (user == null) {
                return;
            }
            if (null != listener) {
                listener.onUserClick(nPosition, user);
            }
        }
    };

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public interface OnUserClickListener {
        void onUserClick(int position, User user);
    }

}
