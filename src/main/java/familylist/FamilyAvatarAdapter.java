/*
 * Draws the member avatars of the user's own family card, reading members from FamilyListPresenter
 * on every bind and count, so the row follows the presenter's current family.
 */
package familylist;

import adapter.AvatarAdapter;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

/**
 * The member avatars on the user's own family card of the family square.
 */
public class FamilyAvatarAdapter extends AvatarAdapter {

    public static final int MAX_COUNT = 6;

    public final FamilyListPresenter presenter;

    public FamilyAvatarAdapter(FamilyListPresenter presenter) {
        super(24, 4, false);
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        User user = presenter.getMembers().get(position);
        imageLoader.loadImageWithPlaceholder(user.getAvatar_url(), holder.avatarView, BaseUtil.getDefaultAvatar(user.getSex()));
    }

    @Override
    public int getItemCount() {
        // Caps the row at MAX_COUNT: ten members show six avatars; no family gives an empty list
        // and so zero avatars.
        return Math.min(MAX_COUNT, presenter.getMembers().size());
    }
}
