package familydetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;

import java.util.List;

/**
 * The member row of the family detail page: one avatar per member the family answer lists; a tap
 * opens that member's profile.
 */
public class FamilyMembersAdapter extends RecyclerView.Adapter<FamilyMembersAdapter.AvatarHolder> {

    public final FamilyDetailPresenter presenter;
    public final ImagePresenter imageLoader = new ImagePresenter(-1);

    public static class AvatarHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;

        public AvatarHolder(ImageView view) {
            super(view);
            avatarView = view;
        }
    }

    public FamilyMembersAdapter(FamilyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = DisplayHelper.dp2px(40);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DisplayHelper.dp2px(8);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AvatarHolder(view);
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
