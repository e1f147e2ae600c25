package recommendmvp;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * The 1v1 recommend tab's rows: portrait, nickname with age, signature; a tap reaches the page
 * (onItemClick).
 */
public class P2pRecommendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final P2pRecommendPresenter presenter;

    public P2pRecommendAdapter(P2pRecommendPresenter presenter) {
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
        holder.setText(R.id.tv_desc, user.getMonologue());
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
