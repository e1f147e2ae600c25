package rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;

import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.bravatro.assemble.R;
import com.module.lantaren.newviews.LantaRenTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room's top bar: the avatars of the room's online rank (RoomRank's users), in rank
 * order; a tap on one reaches the bar's callback (onExtraClick, the rank list).
 */
public class OnlineRankAdapter extends RecyclerView.Adapter<OnlineRankAdapter.AvatarHolder> {

    public final List<User> users = new ArrayList<>();
    public LantaRenTopView.TopCallback callBack;
    public final ImagePresenter imageLoader = new ImagePresenter(-1);

    public static class AvatarHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;

        public AvatarHolder(ImageView view) {
            super(view);
            avatarView = view;
        }
    }

    public void setCallBack(LantaRenTopView.TopCallback callBack) {
        this.callBack = callBack;
    }

    public void update(RoomRank rank) {
        users.clear();
        if (rank != null && rank.getUsers() != null) {
            users.addAll(rank.getUsers());
        }
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = DisplayHelper.dp2px(30);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.leftMargin = DisplayHelper.dp2px(4);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        User user = users.get(position);
        imageLoader.loadImageWithPlaceholder(user.getAvatar_url(), holder.avatarView, R.mipmap.icon_default_avatar);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onExtraClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
