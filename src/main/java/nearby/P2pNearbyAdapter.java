package nearby;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * The nearby tab's rows: portrait, nickname with age, distance (city); a tap reaches the page
 * (onItemClick).
 */
public class P2pNearbyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final P2pNearbyPresenter presenter;

    public P2pNearbyAdapter(P2pNearbyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.view.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.imageview_potrait, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_info, user.getNickname() + " " + user.getAge());
        holder.setText(R.id.tv_desc, user.getCity_name());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_interact_recommend;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }
}
