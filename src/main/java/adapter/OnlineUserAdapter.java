/*
 * Shows the given users, each in a vertical cell built in code: a 52dp square avatar with the
 * nickname on one line below it, centred and padded 6dp on every side. The adapter holds the list
 * passed in rather than a copy. setUsers only swaps the reference, so the caller must notify
 * afterwards for the grid to change. A null list counts as empty.
 */
package adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.bravatro.assemble.R;

import java.util.List;

/**
 * The online users of the matching dialog's grid: each one's avatar with the nickname under it.
 */
public class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.UserHolder> {

    public List<User> users;
    public final ImagePresenter imageLoader = new ImagePresenter(-1);

    public static class UserHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;

        public UserHolder(LinearLayout view, ImageView avatarView, TextView nameView) {
            super(view);
            this.avatarView = avatarView;
            this.nameView = nameView;
        }
    }

    public OnlineUserAdapter(List<User> users) {
        this.users = users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DisplayHelper.dp2px(6);
        item.setPadding(padding, padding, padding, padding);
        // The cell fills its column's width, so the centre gravity puts the avatar in the middle
        // of the column.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(parent.getContext());
        int size = DisplayHelper.dp2px(52);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView name = new TextView(parent.getContext());
        name.setSingleLine(true);
        // With no unit given, the size is in scaled pixels, so 12 means 12sp.
        name.setTextSize(12);
        name.setTextColor(0xff333333);
        item.addView(avatar);
        item.addView(name);
        return new UserHolder(item, avatar, name);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        User user = users.get(position);
        // The default avatar icon is handed to ImagePresenter as the placeholder for the user's
        // own picture.
        imageLoader.loadImageWithPlaceholder(user.getAvatar_url(), holder.avatarView, R.mipmap.icon_default_avatar);
        holder.nameView.setText(user.getNickname());
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }
}
