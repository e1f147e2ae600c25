/*
 * Shows the users from RankingPresenter in a three-column grid. Positions 0 to 2 are podium cells
 * sharing one row, and later positions take a full row each. Rows, the item count and the click
 * target all come from the presenter's users list, whose first three entries the presenter orders
 * second place, first place, third place. Clicks read the row position from the view tag and ask
 * the presenter to open that user's detail.
 */
package app.ranking;

import app.base.ImagePresenter;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;
import app.nameplate.NameplateLoader;

import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.module.lantaren.R;
import com.umeng.commonsdk.statistics.common.MLog;

public class RankingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public NormalClickListener itemClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position comes from the tag set through setItemClickListener in bindItem. Users
            // with id 0 are skipped, so entries without an id open nothing.
            int i = ((Integer) v.getTag(v.getId())).intValue();
            User user = RankingAdapter.this.presenter.getUser(i);
            if (user != null && user.getId() != 0) {
                RankingAdapter.this.presenter.openUserDetail(user);
            }
        }
    };
    public RankingPresenter presenter;

    public RankingAdapter(RankingPresenter presenter) {
        this.presenter = presenter;
        new ImagePresenter();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int i) {
        User user = this.presenter.getUser(i);
        if (user == null) {
            return;
        }
        // The presenter orders the podium as second, first, third, so position 0 gets the
        // second-place background, position 1 the first-place one and position 2 the third-place
        // one.
        if (i == 0) {
            holder.loadImageResourceSecondary(R.id.iv_avatar_bg, R.mipmap.icon_voice_ranking_header_second);
        } else if (i == 1) {
            holder.loadImageResourceSecondary(R.id.iv_avatar_bg, R.mipmap.icon_voice_ranking_header_first);
        } else if (i == 2) {
            holder.loadImageResourceSecondary(R.id.iv_avatar_bg, R.mipmap.icon_voice_ranking_header_third);
        }
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_rank_num, String.valueOf(i + 1));
        holder.setTextOrHide(R.id.tv_contribution, user.getScore_text());
        MLog.i("mtaylor", "presenter.getDataTag() =" + this.presenter.getDataTag());
        // The tag is compared with the presenter's "fortune" and "charm" tab names. Any other tag
        // leaves both level views as they were.
        if ("fortune".equals(this.presenter.getDataTag())) {
            // Only the level view for the active tag is shown.
            holder.getLevelView(R.id.lv_charm).setVisibility(View.GONE);
            holder.getLevelView(R.id.lv_fortune).setLevel(user.getFortune_level_info());
        } else if ("charm".equals(this.presenter.getDataTag())) {
            holder.getLevelView(R.id.lv_fortune).setVisibility(View.GONE);
            holder.getLevelView(R.id.lv_charm).setLevel(user.getCharm_level_info());
        }
        if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
            holder.loadImageDefault(R.id.iv_noble, user.getNoble_icon_url());
        } else {
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
        }
        // Invisible keeps the badge's space in the layout, unlike GONE.
        holder.setVisibleOrInvisible(R.id.iv_auth, user.isRealAuthPerson());
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            holder.loadImageDefault(R.id.iv_avatar, user.getAvatar_url());
        } else {
            // Resource 0 clears the image, so a recycled row does not keep the previous user's
            // avatar.
            holder.getItemLayout(R.id.iv_avatar).setImageResource(0);
        }
        SVGAImageView mSvgaTag = (SVGAImageView) holder.findView(R.id.svga_tag);
        // The nameplate view defaults to 32 by 17 dp. When a size can be read from the URL, its
        // width and height are treated as dp values.
        Size size = BaseUtil.getImageSizeByUrl(user.getNameplate_url());
        int viewWidth = DisplayHelper.dp2px(32);
        int viewHeight = DisplayHelper.dp2px(17);
        if (size != null) {
            viewWidth = DisplayHelper.dp2px(size.getWidth());
            viewHeight = DisplayHelper.dp2px(size.getHeight());
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSvgaTag.getLayoutParams();
        params.height = viewHeight;
        params.width = viewWidth;
        mSvgaTag.setLayoutParams(params);
        NameplateLoader.load(mSvgaTag, user.getNameplate_url());
        holder.setItemClickListener(this.itemClickListener, i);
    }

    @Override
    public int getItemCount() {
        return this.presenter.getUserCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Three spans per row.
        GridLayoutManager manager = new GridLayoutManager(this.context, 3);
        // the first three items share one row, the rest take a full row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 2 take one span each and share the first row. Every later row
                // spans all three columns.
                if (position < 3) {
                    return 1;
                }
                return 3;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public int getLayoutId(int type) {
        // getItemViewType maps position 1 to type 0, positions 0 and 2 to type 1, and positions
        // from 3 onward to type 2. The middle podium cell, first place, therefore gets its own
        // header layout.
        switch (type) {
            case 0:
                return R.layout.item_header_rangking_adapter;
            case 1:
                return R.layout.item_header_rangking_adapter_second;
            default:
                return R.layout.item_header_rangking_adapter_normal;
        }
    }

    @Override
    public int getDefaultLayout() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (1 == position) {
            return 0;
        }
        if (position != 0 && 2 != position) {
            return 2;
        }
        return 1;
    }
}
