/*
 * Shows the presenter's medals one row each, reading the count and the items from the presenter on
 * every call. Each row shows the icon and the name, with the icon selected when the medal is
 * owned. A tap hands the row's position back to the presenter.
 */
package adapter;

import android.view.View;

import com.app.model.protocol.bean.Medals;
import com.module.medal.R;

import medallist.MedalPresenter;

/**
 * The medals of one category: icon, name and whether the user owns it; a tap opens the detail.
 */
public class MedalAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public MedalPresenter presenter;

    public MedalAdapter(MedalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getMedals().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_medal;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        Medals medal = presenter.getMedal(position);
        // A null medal leaves the recycled row showing whatever it was last bound to.
        if (medal == null) {
            return;
        }
        holder.displayImage(R.id.iv_icon, medal.getIcon_url());
        holder.setText(R.id.tv_name, medal.getName());
        holder.setSelected(R.id.iv_icon, medal.isIs_possess());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMedalClick(position);
            }
        });
    }
}
