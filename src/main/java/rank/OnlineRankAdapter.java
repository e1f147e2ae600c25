package rank;

import android.view.View;

import adapter.AvatarAdapter;

import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.module.lantaren.newviews.LantaRenTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room's top bar: the avatars of the room's online rank (RoomRank's users), in rank
 * order; a tap on one reaches the bar's callback (onExtraClick, the rank list).
 */
public class OnlineRankAdapter extends AvatarAdapter {

    public final List<User> users = new ArrayList<>();
    public LantaRenTopView.TopCallback callBack;

    public OnlineRankAdapter() {
        super(30, 4, true);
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
