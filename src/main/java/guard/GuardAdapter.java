/*
 * Renders the presenter's guard list as rows without holding any data of its own. The item count
 * and each row's user are read live from GuardPresenter.getGuardList(), so the rows follow
 * whatever list the presenter currently keeps. A row tap resolves that row's user and hands it to
 * the presenter's view, which shows the guard menu.
 */
package guard;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * The guard tab's rows: avatar, nickname, age; a tap opens the guard menu for that user.
 */
public class GuardAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final GuardPresenter presenter;

    public GuardAdapter(GuardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Positions outside the list give null rather than throwing. An example is
     * RecyclerView.NO_POSITION (-1), which getAdapterPosition can return while a row is being
     * removed.
     */
    public User getUser(int position) {
        return position >= 0 && position < presenter.getGuardList().size() ? presenter.getGuardList().get(position) : null;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener is set once per holder and looks up the user at tap time from the holder's
        // current position, so a recycled holder opens the menu for the user it now shows.
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                User user = getUser(holder.getAdapterPosition());
                if (user != null) {
                    presenter.view.showGuardMenu(user);
                }
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The age is shown in the tv_role text view of the shared family-member row layout.
        holder.setText(R.id.tv_role, user.getAge());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_member;
    }

    @Override
    public int getItemCount() {
        return presenter.getGuardList().size();
    }
}
