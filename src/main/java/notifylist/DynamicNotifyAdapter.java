/*
 * Binds each notice from DynamicNotifyPresenter to a row and sends the row's taps back to the
 * presenter. The row count and contents are read live from the presenter's notices list, so
 * changes there show once the adapter is notified. The accost button's label and selected state
 * follow the notice's ringed flag.
 */
package notifylist;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.dynamiclist.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

/**
 * The rows of the dynamic notices: the acting user's avatar and nickname, the dynamic's text and
 * time, and the accost button (the row's accost animation plays over it). A row tap answers the
 * notice; the avatar opens the user.
 */
public class DynamicNotifyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public DynamicNotifyPresenter presenter;

    public DynamicNotifyAdapter(Context context, DynamicNotifyPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getNotices().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_dynamic_notify_others;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        Dynamic notice = presenter.getNotice(position);
        // getNotice returns null for a position outside the list, and the row is then left
        // unbound.
        if (notice == null) {
            return;
        }
        final User user = notice.getUser();
        if (user != null) {
            // A placeholder avatar, chosen by the user's sex, shows until the image loads.
            holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
            holder.setText(R.id.tv_nickname, user.getNickname());
        }
        // The content and time views are hidden when the notice has no text for them.
        holder.setTextOrHide(R.id.tv_content, notice.getContent());
        holder.setTextOrHide(R.id.tv_time, notice.getShow_at_text());
        holder.setSelected(R.id.tv_svga_container, notice.isIs_ringed());
        // A notice already greeted shows the private-message label in the selected state, and
        // tapping it in accost opens a chat instead of greeting again.
        holder.setText(R.id.tv_svga_container, notice.isIs_ringed() ? "私信" : "搭讪");
        holder.setClickListener(R.id.tv_svga_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the row's current position is used rather
                // than the one at bind time.
                presenter.accost(holder.getAdapterPosition());
            }
        }, false);
        holder.setClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user captured at bind time is used, and a notice with no user makes the
                // avatar tap do nothing.
                if (user != null) {
                    presenter.getRouter().openUserDetail(user.getId());
                }
            }
        }, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reply(holder.getAdapterPosition());
            }
        });
    }
}
