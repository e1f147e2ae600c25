/*
 * Binds each family member supplied by FamilyAuthPresenter into a row showing avatar, nickname,
 * age, noble badge and auth status, and lets the user tick members for an authorization decision.
 * The adapter keeps no list of its own: item count and row data come from the presenter's members
 * list, so that list must be loaded or updated before the view refreshes. A tick toggles the
 * member's select flag, mirrors it into the presenter's selected list, and then asks the presenter
 * whether any selection remains.
 */
package app.family.auth;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import bzq.vnui.pccnth.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

public class FamilyAuthAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public FamilyAuthPresenter presenter;

    public FamilyAuthAdapter(FamilyAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_auth_yskm;
    }

    @Override
    public int getItemCount() {
        return presenter.getMembers().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Both click listeners below capture this member object, so they act on the member bound
        // here rather than looking one up by position later.
        final User member = presenter.getMember(position);
        holder.loadImageWithPlaceholder(R.id.iv_avatar, member.getAvatar_url(), BaseUtil.getDefaultAvatar(member.getSex()));
        holder.setText(R.id.tv_nickname, member.getNickname());
        AnsenTextView tvAge = (AnsenTextView) holder.findView(R.id.tv_age);
        holder.setTextOrHide(R.id.tv_age, member.getAge());
        tvAge.setSelected(member.isMan(), true);
        holder.loadImageDefault(R.id.iv_noble, member.getChat_noble_icon_url());
        holder.setVisibilityValue(R.id.iv_noble, member.isNoble() ? View.VISIBLE : View.GONE);
        // The divider is hidden only on the last row; with five members, position 4 equals 5 - 1
        // and gets GONE, while positions 0 to 3 keep it.
        holder.setVisibilityValue(R.id.vew_line, position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_status, member.getAuth_status_text());
        // Only members whose auth status is 0 can be ticked; any other status shows the ignore
        // icon, and the check click below does nothing for them.
        if (member.getAuth_status() == 0) {
            if (member.isSelect()) {
                holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_checked_etam);
            } else {
                holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_unchecked_yncg);
            }
        } else {
            holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_ignore_esoj);
        }
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.getCache().requestUrl(member.getId());
            }
        });
        holder.setClickListenerDisableAccessibility(R.id.iv_check, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (member.getAuth_status() == 0) {
                    // The model flag and the presenter's selected list change together, then the
                    // icon is set directly on this holder instead of rebinding the row.
                    member.setSelect(!member.isSelect());
                    presenter.updateSelection(member, member.isSelect());
                    if (member.isSelect()) {
                        holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_checked_etam);
                    } else {
                        holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_unchecked_yncg);
                    }
                    presenter.checkSelectionEmpty();
                }
            }
        });
    }
}
