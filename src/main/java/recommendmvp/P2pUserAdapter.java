/*
 * Base adapter for 1v1 user tabs. It reads the users by position from a UserPagesPresenter.
 * Subclasses pick the row's second line through getDesc and where taps go through onItemClick. The
 * tap listener is set once per holder and resolves the position when tapped.
 */
package recommendmvp;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * The rows of a 1v1 users tab: portrait, nickname with age and a line the tab picks; a tap reaches
 * the page (onItemClick).
 */
public abstract class P2pUserAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Only this presenter's list is read, for both the count and each row's user.
     */
    private final UserPagesPresenter pagesPresenter;

    protected P2pUserAdapter(UserPagesPresenter pagesPresenter) {
        this.pagesPresenter = pagesPresenter;
    }

    protected abstract void onItemClick(int position);

    /**
     * The row's second line.
     */
    protected abstract String getDesc(User user);

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // getAdapterPosition can be -1 when the holder is detached, and subclasses receive
                // it unchanged.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Out-of-range positions return early, so a recycled row keeps its old content.
        User user = pagesPresenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.imageview_potrait, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        // Nickname and age are joined with a space, for example "Amy 24".
        holder.setText(R.id.tv_info, user.getNickname() + " " + user.getAge());
        holder.setText(R.id.tv_desc, getDesc(user));
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_interact_recommend;
    }

    @Override
    public int getItemCount() {
        // This is the live size of the presenter's list, which is filled in place page by page.
        return pagesPresenter.getUsers().size();
    }
}
