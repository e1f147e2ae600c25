/*
 * Shows the rows the presenter holds, reading the list and the user from it on every bind, so the
 * adapter keeps no copy of its own. The row type picks the value cell: joined tags, an album
 * count, an avatar image or plain text, and the voice row adds a play button. Row taps go back
 * through the presenter to its view.
 */
package editinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;
import c.m.editinfo.R;

/**
 * The edit-profile rows: title and value (the avatar row its picture, the tag row its tags, the
 * album row its count); the voice signature row plays the recording. A tap goes to the page.
 */
public class EditInfoAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public EditInfoPresenter presenter;
    /**
     * One player serves every play button, so a tap while something plays pauses it instead of
     * starting a second recording; onPause stops it too.
     */
    public AudioPlayer audioPlayer = new AudioPlayer();

    public EditInfoAdapter(EditInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getItems().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_editinfo_others;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        EditInfoB info = presenter.getItems().get(position);
        User user = presenter.getUser();
        holder.setText(R.id.tv_title, info.getTitle());
        String content = info.getContent();
        // Tag rows show their tag list joined by single spaces, so two tags show as "a b"; a tag
        // row without tag data falls back to its stored content.
        if (info.getType() == 4 && info.getTagData() != null && info.getTagData().getList() != null) {
            content = TextUtils.join(" ", info.getTagData().getList());
        } else if (info.getType() == 6) {
            int count = presenter.getItemCount(info.getKey());
            // Album rows show the presenter's count with a suffix, so 3 becomes "3张". Zero gives
            // an empty string, which the text branch below turns into the not-filled text.
            content = count > 0 ? count + "张" : "";
        }
        boolean avatar = info.getType() == 5;
        holder.setVisible(R.id.iv_avatar, avatar);
        holder.setVisible(R.id.tv_content, !avatar);
        if (avatar) {
            // The placeholder avatar follows the user's sex, with 0 used when there is no user.
            holder.loadImageWithPlaceholder(R.id.iv_avatar, content, BaseUtil.getDefaultAvatar(user == null ? 0 : user.getSex()));
        } else {
            holder.setText(R.id.tv_content, TextUtils.isEmpty(content) ? "未填写" : content);
        }
        final boolean playable = info.getType() == 2 && user != null && !TextUtils.isEmpty(user.getAudio_url());
        holder.setVisible(R.id.iv_play, playable);
        if (playable) {
            final String url = user.getAudio_url();
            holder.setClickListener(R.id.iv_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pausePlayback();
                    } else {
                        audioPlayer.playAudioSimple(v.getContext(), url, (ImageView) v, false);
                    }
                }
            }, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the click names the row's current place
                // even if rows moved after binding.
                presenter.view.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /** The page paused: the voice signature stops. */
    public void onPause() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pausePlayback();
        }
    }
}
