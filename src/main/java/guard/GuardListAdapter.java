/*
 * Renders guard list rows from the presenter's user list into the item_guard layout. The item
 * count and each row's data are read straight from the presenter. Rows therefore reflect whatever
 * the presenter's request callback has appended. Taps are sent back to the presenter with the row
 * position.
 */
package guard;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.base.ImagePresenter;
import listener.NormalClickListener;

import android.text.TextUtils;
import android.view.View;

import c.m.guard.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

public class GuardListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public GuardListPresenter presenter;

    public ImagePresenter avatarLoader = new ImagePresenter(R.mipmap.icon_default_avatar);

    public GuardListAdapter(GuardListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's live list, not a copy, so the adapter must be refreshed after the
        // presenter adds users.
        return presenter.getUsers().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final User user = presenter.getUser(position);
        // getUser returns null for an out-of-range index, so such a row is left unbound.
        if (user == null) {
            return;
        }
        avatarLoader.loadImageSized(user.getAvatar_url(),
                holder.getItemLayout(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_num,""+user.getRank_value());
        holder.setText(R.id.tv_nickname, user.getNickname());
        AnsenTextView textView=holder.findView(R.id.tv_age);
        holder.setTextOrHide(R.id.tv_age, user.getAge());
        textView.setSelected(user.isMan(),true);

        // The animated SVGA noble icon URL is used when it is non-empty; otherwise the static icon
        // URL is loaded.
        avatarLoader.loadImageDefault( TextUtils.isEmpty(user.getNoble_icon_svga_url())?user.getNoble_icon_url():user.getNoble_icon_svga_url(), holder.getItemLayout(R.id.iv_noble));
        holder.setVisibleOrInvisible(R.id.iv_noble,user.isNoble());
        if (user.getIntimacy_info() != null) {
            holder.setTextOrHide(R.id.tv_intimacy, user.getIntimacy_info().getIntimacy_text());
            holder.setTextOrHide(R.id.tv_intimacy_tip, user.getIntimacy_info().getDescribe());
        } else {
            holder.setVisibleOrInvisible(R.id.tv_intimacy,false);
            holder.setVisibleOrInvisible(R.id.tv_intimacy_tip, false);
        }
        holder.setVisibleOrInvisible(R.id.tv_guarded, user.getGuard_status()==GuardInfo.GUARDED_KNIGHT);
        // The divider is hidden only on the last row; for example, with 5 users, position 4 has no
        // line.
        holder.setVisibleOrInvisible(R.id.view_line,position==presenter.getUsers().size()-1?false:true);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.onUserClick(position);
            }
        });
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_guard;
    }

}
