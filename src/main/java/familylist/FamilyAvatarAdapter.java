package familylist;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;

/**
 * The member avatars on the user's own family card of the family square.
 */
public class FamilyAvatarAdapter extends RecyclerView.Adapter<FamilyAvatarAdapter.AvatarHolder> {

    public static final int MAX_COUNT = 6;

    public final FamilyListPresenter presenter;
    public final ImagePresenter imageLoader = new ImagePresenter(-1);

    public static class AvatarHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;

        public AvatarHolder(ImageView view) {
            super(view);
            avatarView = view;
        }
    }

    public FamilyAvatarAdapter(FamilyListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = DisplayHelper.dp2px(24);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DisplayHelper.dp2px(4);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        User user = presenter.getMembers().get(position);
        imageLoader.loadImageWithPlaceholder(user.getAvatar_url(), holder.avatarView, BaseUtil.getDefaultAvatar(user.getSex()));
    }

    @Override
    public int getItemCount() {
        return Math.min(MAX_COUNT, presenter.getMembers().size());
    }
}
