package familydetail;

import android.view.View;

import adapter.AvatarAdapter;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import java.util.List;

/**
 * The member row of the family detail page: one avatar per member the family answer lists; a tap
 * opens that member's profile.
 */
public class FamilyMembersAdapter extends AvatarAdapter {

    public final FamilyDetailPresenter presenter;

    public FamilyMembersAdapter(FamilyDetailPresenter presenter) {
        super(40, 8, false);
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        final User user = presenter.getMembers().get(position);
        imageLoader.loadImageWithPlaceholder(user.getAvatar_url(), holder.avatarView, BaseUtil.getDefaultAvatar(user.getSex()));
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getNavigator().openUserProfile(user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        List<User> members = presenter.getMembers();
        return members.size();
    }
}
