/*
 * Shows the recommend tab's users as rows, reading the presenter's list by position, so the
 * presenter owns the data. onHolderCreated sets each holder's click listeners once, and they look
 * the row up with getAdapterPosition at tap time, so they follow a row as it moves. bindItem only
 * fills text and images. One AudioPlayer serves every row, and stopPlaying or releaseSvga pause it
 * when the page stops.
 */
package recommendmvp;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.text.TextUtils;
import android.view.View;

import app.audio.player.AudioPlayer;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * The recommend tab's rows: avatar, nickname, age and city, signature; a tap on the label greets
 * the user, a tap on the signature plays the user's voice introduction (one at a time) or, where
 * there is none, opens the profile as a tap elsewhere does.
 */
public class CMMRecommendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final CMMRecommendPresenter presenter;
    /**
     * One player for all rows; it is public and can be replaced, so isPlaying and stopPlaying
     * check it for null first.
     */
    public AudioPlayer audioPlayer = new AudioPlayer();

    public CMMRecommendAdapter(CMMRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // A detached holder gives -1; openUser then gets null from getUser and does
                // nothing.
                presenter.openUser(holder.getAdapterPosition());
            }
        });
        // findView can return null when the layout has no such view, so the listener is only set
        // when the view exists.
        View signature = holder.findView(R.id.tv_signature);
        if (signature != null) {
            signature.setOnClickListener(new NormalClickListener() {
                @Override
                public void onNormalClick(View v) {
                    User user = presenter.getUser(holder.getAdapterPosition());
                    // Without a user, or with a null or empty audio url, the tap opens the profile
                    // instead.
                    if (user != null && !TextUtils.isEmpty(user.getAudio_url())) {
                        audioPlayer.playAudioSimple(v.getContext(), user.getAudio_url(), null, false);
                    } else {
                        presenter.openUser(holder.getAdapterPosition());
                    }
                }
            });
        }
        View label = holder.findView(R.id.tv_label);
        if (label != null) {
            label.setOnClickListener(new NormalClickListener() {
                @Override
                public void onNormalClick(View v) {
                    // The presenter decides whether a request is needed, so an already greeted
                    // user causes no network call.
                    presenter.accost(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // An out-of-range position returns early, and the recycled row keeps whatever it showed
        // before.
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_user_icon, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_user_name, user.getNickname());
        // A null city becomes an empty string, so an age of 24 gives "24 " rather than "24 null".
        holder.setText(R.id.tv_user_desc, user.getAge() + " " + (user.getCity_name() == null ? "" : user.getCity_name()));
        holder.setText(R.id.tv_signature, user.getMonologue());
        // accost sets isIs_ringed after a successful greeting, so the next bind of this row shows
        // the other text.
        holder.setText(R.id.tv_label, user.isIs_ringed() ? "已搭讪" : "搭讪");
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_visitor_recommend;
    }

    @Override
    public int getItemCount() {
        // This is the live size of the presenter's list, which take() fills in place.
        return presenter.getUsers().size();
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    public void stopPlaying() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * The page goes: the voice stops.
     */
    public void releaseSvga() {
        // Only the voice player is stopped here.
        stopPlaying();
    }
}
