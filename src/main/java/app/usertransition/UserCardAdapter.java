/*
 * Draws each swiped user card from the presenter and sends taps on its follow, avatar, chat and
 * back views to the presenter or its view. The adapter reads users only through the presenter, so
 * the presenter's list must hold the users before the pager asks for a count.
 */
package app.usertransition;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.player.TikTokView;
import com.app.util.BaseUtil;
import com.module.usertransition.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.base.ImagePresenter;
import listener.NormalClickListener;

/**
 * The pages of the swiped user cards, one user a page. The pages loop (a page number is taken
 * modulo the list), so the count is unbounded while there is a user. Each page keeps its holder as
 * the item view's tag, where the widget finds the player container and the guide views.
 */
public class UserCardAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final FollowUserListPresenter presenter;
    /**
     * Loads each card's cover into the player's thumbnail view.
     */
    private final ImagePresenter imageLoader = new ImagePresenter(-1);

    public UserCardAdapter(FollowUserListPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        NormalClickListener listener = new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // getAdapterPosition is negative (RecyclerView.NO_POSITION) while the holder has
                // no adapter position, for instance during a layout change, and such a tap is
                // dropped.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                if (v.getId() == R.id.iv_follow) {
                    presenter.follow(position);
                } else if (v.getId() == R.id.iv_avatar) {
                    presenter.view.showProfile(position);
                } else if (v.getId() == R.id.tv_chat) {
                    presenter.view.openChat(position);
                } else if (v.getId() == R.id.iv_back) {
                    presenter.view.close();
                }
            }
        };
        // One listener serves all four views and tells them apart by view id; it is set once per
        // holder, not per bind, because it reads the position when the tap happens.
        holder.setClickListenerDisableAccessibility(R.id.iv_follow, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_avatar, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_chat, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_back, listener);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // The tag is set before the null check, so even a page with no user still carries its
        // holder.
        holder.itemView.setTag(holder);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        // A user who is already followed gets no follow button.
        holder.setVisibilityValue(R.id.iv_follow, user.isFollowing() ? View.GONE : View.VISIBLE);
        holder.setVisibilityValue(R.id.iv_play, View.GONE);
        // The cover goes into the player view's thumbnail image, not into a separate image view.
        TikTokView cover = holder.findView(R.id.tiktok_view);
        imageLoader.displayImage(user.getCover_url(), cover.getThumbView());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_card;
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the pager swipe onward almost without end; an empty list gives
        // zero pages.
        return presenter.getUsers().isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
