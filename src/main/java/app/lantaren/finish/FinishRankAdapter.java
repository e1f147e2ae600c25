/*
 * Shows the presenter's contribution ranking as a row of cards, each a third of the window width
 * less a margin. Item count and each bound user come from the presenter, so the list reflects
 * whatever room detail it last cached. Tapping a card reads the bound position back from the
 * view's tag, looks the user up again and asks the presenter's cache to request that user's id.
 */
package app.lantaren.finish;

import android.view.View;
import android.view.ViewGroup;

import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.module.lantaren.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class FinishRankAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public FinishPresenter presenter;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = (Integer) v.getTag(v.getId());
            User user = FinishRankAdapter.this.presenter.getContributeUser(id);
            if (user != null) {
                FinishRankAdapter.this.presenter.getCache().requestUrl(user.getId());
            }
        }
    };

    public FinishRankAdapter(FinishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int id) {
        User user = this.presenter.getContributeUser(id);
        ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
        // For example, a 1080-pixel window where dp2px(35) gives 105 pixels yields (1080 - 105) /
        // 3 = 325 pixels per card; integer division drops any remainder.
        p.width = (DisplayHelper.getWindowRealWidth(this.context) - DisplayHelper.dp2px(35)) / 3;
        holder.itemView.setLayoutParams(p);
        if (user != null) {
            holder.loadImageDefault(R.id.iv_avatar, user.getAvatar_url());
            holder.setText(R.id.tv_score, "贡献：" + user.getScore_text());
            holder.setText(R.id.tv_name, user.getNickname());
            holder.setItemClickListener(this.clickListener, id);
        }
    }

    @Override
    public int getItemCount() {
        return this.presenter.getContributeCount();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_voice_room_finish;
    }
}
