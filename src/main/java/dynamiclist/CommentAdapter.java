/*
 * Recycler adapter for one dynamic's lower list, showing either comment rows or like rows
 * depending on whether filterType equals type. Item counts are read from the presenter's
 * commentList or likeList. Row data comes from presenter.getComment, so the presenter owns the
 * data and the adapter only reads it. onHolderCreated attaches one click and one long-click
 * listener per holder. Those listeners read the holder's position when they fire and hand the
 * event back to the presenter, or open the tapped user's detail through the presenter's cache.
 */
package dynamiclist;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.BaseUtil;
import com.app.util.EmoticonUtil;
import com.app.views.FrameAvatarView;
import com.app.views.HtmlTextView;
import com.module.dynamiclist.R;

import java.util.Map;

/**
 * 功能描述：评论列表适配器
 */
public class CommentAdapter extends adapter.BaseRecyclerAdapter<adapter.BaseViewHolder> {
    public DynamicDetailPresenter presenter;
    public Map<String, Emoticon> emoticonMap;
    public int type = 1; // filterType value that shows the comment list
    /**
     * Set once by the constructor: equal to type selects the comment layout, content, floor label
     * and long-press menu; any other value selects the like layout.
     */
    public int filterType = 1;

    public CommentAdapter(Context context, DynamicDetailPresenter presenter, int filterType) {
        this.presenter = presenter;
        this.filterType = filterType;
        // Loaded once here and handed to every comment content view in bindItem, instead of being
        // fetched per row.
        emoticonMap = EmoticonUtil.getEmoticonMap(context);
    }

    @Override
    public void onHolderCreated(adapter.BaseViewHolder holder) {
        super.onHolderCreated(holder);
        CommentLongClickListener longClick = new CommentLongClickListener(holder);
        CommentClickListener click = new CommentClickListener(holder);
        holder.itemView.setOnLongClickListener(longClick);
        // The content view gets its own long-click listener because it also has a click listener,
        // which makes it consume touches before they reach itemView.
        holder.findView(R.id.tv_content).setOnLongClickListener(longClick);
        holder.itemView.setOnClickListener(click);
        holder.findView(R.id.iv_avatar).setOnClickListener(click);
        holder.findView(R.id.tv_content).setOnClickListener(click);
    }

    @Override
    public int getDefaultLayout() {
        // Example: filterType 1 with type 1 inflates cmm_item_dynamic_comment; filterType 2
        // inflates cmm_item_dynamic_like.
        return filterType == type ? R.layout.cmm_item_dynamic_comment : R.layout.cmm_item_dynamic_like;
    }

    @Override
    public int getItemCount() {
        // Counts come straight from the presenter's lists, so the adapter's size follows whatever
        // the paging callbacks have added or cleared.
        return filterType == type ? presenter.getCommentList().size() : presenter.getLikeList().size();
    }

    @Override
    public void bindItem(adapter.BaseViewHolder viewHolder, int position) {
        // getComment returns null for a position outside its list, and the row is then left as it
        // was last bound.
        DynamicComment comment = presenter.getComment(position);
        if (comment == null) return;
        FrameAvatarView iv_avatar = (FrameAvatarView) viewHolder.findView(R.id.iv_avatar);
        // The fallback avatar is chosen by the commenter's sex through BaseUtil.
        iv_avatar.setAvatarFrameUrlWithSize(comment.getAvatar_url(), BaseUtil.getDefaultAvatar(comment.getSex()), "");
        viewHolder.setTextOrHide(R.id.tv_nickname, comment.getNickname());
        viewHolder.setTextOrHide(R.id.tv_time, comment.getShow_at_text());
        viewHolder.setVisibleOrInvisible(R.id.iv_noble, comment.isNoble());
        viewHolder.loadImageDefault(R.id.iv_noble, comment.getNoble_icon_url());
        viewHolder.setVisibilityValue(R.id.iv_auth, comment.isReal_person_status() ? View.VISIBLE : View.GONE);
        viewHolder.setVisibilityValue(R.id.tv_status, comment.isIs_landlord() ? View.VISIBLE : View.GONE);
        // Only comment rows carry content, floor and sofa views, so like rows stop after the
        // shared header fields.
        if (filterType == type) {
            HtmlTextView tv_content = (HtmlTextView) viewHolder.findView(R.id.tv_content);
            tv_content.setEmoticonMap(emoticonMap);
            tv_content.setHtmlText(comment.getMessage());
            tv_content.setVisibility(View.VISIBLE);
            // The floor label is 1-based: position 0 shows "1L" and position 4 shows "5L".
            viewHolder.setTextOrHide(R.id.tv_floor, (position + 1) + "L");
            viewHolder.setVisibilityValue(R.id.iv_sofa_floor, comment.isIs_sofa() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds its row's holder so the position is looked up when the press happens, not when the
     * listener was made.
     */
    public class CommentLongClickListener implements View.OnLongClickListener {
        public adapter.BaseViewHolder viewHolder;

        public CommentLongClickListener(adapter.BaseViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press so no click follows it; on the like list it
            // returns false and the event continues as a normal press.
            if (filterType == type) {
                int position = this.viewHolder.getAdapterPosition();
                presenter.onCommentLongClick(position);
                return true;
            }
            return false;
        }
    }

    public class CommentClickListener implements View.OnClickListener {
        public adapter.BaseViewHolder viewHolder;

        public CommentClickListener(adapter.BaseViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 while a layout is pending; the avatar branch then
            // ignores the tap instead of passing it to List.get.
            int position = this.viewHolder.getAdapterPosition();
            // One listener serves itemView, the avatar and the content, so the tapped view's id
            // decides the action.
            if (v.getId() == R.id.iv_avatar) {
                if (position < 0) return;
                if (filterType == type) {
                    // The list is chosen by filterType, so the avatar opens the user of whichever
                    // list this adapter is showing.
                    presenter.getCache().showUserDetail(presenter.getCommentList().get(position).getUser_id());
                } else {
                    presenter.getCache().showUserDetail(presenter.getLikeList().get(position).getUser_id());
                }
            } else {
                // Row and content taps pass the position on unchanged to onCommentClick, which
                // forwards it to the view's openCommentReply.
                presenter.onCommentClick(position);
            }
        }
    }

}
