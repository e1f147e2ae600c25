/*
 * Binds member rows from FamilyMemberListPresenter's in-memory list and forwards each tap to the
 * screen as FamilyMemberListView.onMemberItemClick, so the screen decides which member actions to
 * offer.
 */
package familymemberlist;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import bzq.vnui.pccnth.R;

import com.app.model.protocol.bean.User;

/**
 * Rows of a family member list: avatar, nickname and role; a tap goes to the screen's member
 * actions.
 */
public class FamilyMemberAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public FamilyMemberListPresenter presenter;

    public FamilyMemberAdapter(FamilyMemberListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getMembers().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_member;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        User user = presenter.getMember(position);
        // An out-of-range position leaves the row unbound.
        if (user == null) {
            return;
        }
        holder.displayImage(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The first matching flag wins: a patriarch who is also an elder shows only the patriarch
        // label; no flag gives an empty text, which setTextOrHide hides.
        String role = user.isPatriarch() ? "族长" : user.isElder() ? "长老" : user.isVisitor() ? "游客" : "";
        holder.setTextOrHide(R.id.tv_role, role);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FamilyMemberListView) presenter.getView()).onMemberItemClick(position);
            }
        });
    }
}
