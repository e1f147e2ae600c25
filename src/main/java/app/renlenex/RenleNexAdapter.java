/*
 * Binds a list of user rows from RenleNexPresenter, each with avatar, age, an optionally blurred
 * nickname, tags, visit info and an optional voice clip. One listener per holder routes taps on
 * the avatar, the clip and the row either to the presenter or to playback. Playing a clip
 * downloads it, then AudioPlayRunnable resets the previous row's views, records the new holder and
 * position, and starts the player; holder and lastPlayingPosition are the state that ties these
 * steps together.
 */
package app.renlenex;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.MaskFilterSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import c.m.m.renlenex.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DownloadUtil;
import com.app.views.FrameAvatarView;

import app.audio.player.AudioPlayer;
import app.base.ImagePresenter;
import app.videocall.VideoCallManager;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;
import app.format.DurationFormatter;

public class RenleNexAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * One player shared by every row, so starting a clip in any row goes through the same
     * instance.
     */
    public AudioPlayer audioPlayer;
    /**
     * Holder of the row whose clip was most recently started; resetAudioViews clears its play
     * views before another row starts. Null until the first playback.
     */
    public BaseViewHolder holder;
    public ImagePresenter imagePresenter;
    /**
     * Adapter position of that row, or -1 before anything has played; onViewAttachedToWindow
     * compares against it.
     */
    public int lastPlayingPosition = -1;
    public RenleNexPresenter presenter;

    /**
     * Created once per holder and reads the holder's adapter position at click time, so it stays
     * correct after rows are recycled or moved.
     */
    public class ItemClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int viewId = v.getId();
            int pos = this.holder.getAdapterPosition();
            User user = RenleNexAdapter.this.presenter.getUser(pos);
            if (viewId == R.id.tv_audio_container) {
                // The clip plays only when the video-call manager's camera check returns false; a
                // true result leaves any current playback untouched.
                if (!VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    RenleNexAdapter.this.playAudio(user.getAudio_url(), RenleNexAdapter.this.audioPlayer, this.holder);
                }
            } else if (viewId == R.id.iv_avatar) {
                RenleNexAdapter.this.presenter.onAvatarClick(pos);
            } else if (viewId == R.id.view_holder_item_view_id) {
                RenleNexAdapter.this.presenter.onItemClick(pos);
            }
        }
    }

    public RenleNexAdapter(RenleNexPresenter presenter) {
        this.presenter = presenter;
        this.imagePresenter = new ImagePresenter(-1);
        this.audioPlayer = new AudioPlayer();
    }

    /**
     * Static setters used by AudioPlayRunnable for the shared playback state; each returns the
     * value it stored.
     */
    public static BaseViewHolder setCurrentHolder(RenleNexAdapter adapter, BaseViewHolder holder) {
        adapter.holder = holder;
        return holder;
    }

    public static int setPlayingPosition(RenleNexAdapter adapter, int position) {
        adapter.lastPlayingPosition = position;
        return position;
    }

    public static Context getContext(RenleNexAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void bindItem(BaseViewHolder h, int position) {
        User user = this.presenter.getUser(position);
        FrameAvatarView avatarView = (FrameAvatarView) h.findView(R.id.iv_avatar);
        avatarView.setAvatarFrameUrlWithSize(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), "");
        AnsenTextView tv_age = (AnsenTextView) h.findView(R.id.tv_age);
        tv_age.setSelected(user.isMan(), true);
        h.setText(R.id.tv_age, user.getAge());
        TextView blurTv = h.getString(R.id.tv_nickname);
        // A fresh spannable is always set, so a recycled row that showed a blurred name earlier
        // displays plain text for a user who is not blurred.
        SpannableString nick = new SpannableString(user.getNickname());
        if (user.isIs_blur()) {
            // BlurMaskFilter needs software rendering to draw.
            blurTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The span covers the whole nickname.
            nick.setSpan(new MaskFilterSpan(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL)), 0, user.getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        blurTv.setText(nick);
        // Each optional element is hidden when its text is empty and made visible otherwise, so
        // visibility from a recycled row never carries over.
        if (TextUtils.isEmpty(user.getSub_nickname())) {
            h.setVisibilityValue(R.id.tv_tag, View.GONE);
        } else {
            h.setText(R.id.tv_tag, Html.fromHtml(user.getSub_nickname()));
            h.setVisibilityValue(R.id.tv_tag, View.VISIBLE);
        }
        if (TextUtils.isEmpty(user.getVisit_tag())) {
            h.setVisibilityValue(R.id.iv_tag, View.GONE);
        } else {
            this.imagePresenter.loadImageDefault(user.getVisit_tag(), h.getItemLayout(R.id.iv_tag));
            h.setVisibilityValue(R.id.iv_tag, View.VISIBLE);
        }
        h.setTextOrHide(R.id.tv_time, user.getVisit_at_text());
        h.setVisibleOrInvisible(R.id.iv_auth, user.isRealAuthPerson());
        // The clip is offered only with both a URL and a non-zero duration; a URL with duration 0
        // hides the container.
        if (TextUtils.isEmpty(user.getAudio_url()) || user.getAudio_duration() == 0) {
            h.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        } else {
            h.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            h.setText(R.id.tv_audio, DurationFormatter.format(user.getAudio_duration()));
        }
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            h.setVisibilityValue(R.id.iv_noble, View.GONE);
        } else {
            this.imagePresenter.loadImageDefault(user.getNoble_icon_url(), h.getItemLayout(R.id.iv_noble));
            h.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
        }
        if (TextUtils.isEmpty(user.getVisit_num_text())) {
            // INVISIBLE keeps the layout space; the visible branch resets it to VISIBLE,
            // so a recycled row hidden earlier is shown again.
            h.setVisibilityValue(R.id.tv_number, View.INVISIBLE);
        } else {
            h.setText(R.id.tv_number, Html.fromHtml(user.getVisit_num_text()));
            h.setVisibilityValue(R.id.tv_number, View.VISIBLE);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_who_look_me_cmm;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener serves the avatar, the clip container and the whole row; onNormalClick
        // tells them apart by the clicked view's id.
        ItemClickListener clickListener = new ItemClickListener(holder);
        holder.setClickListenerDisableAccessibility(R.id.iv_avatar, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.tv_audio_container, clickListener);
        holder.setItemClickListener(clickListener, null);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the row matching lastPlayingPosition, and only while the player reports playing,
        // gets the pause-then-resume call; other attached rows are left alone.
        if (holder.getAdapterPosition() == this.lastPlayingPosition && this.audioPlayer != null && this.audioPlayer.isPlaying()) {
            this.audioPlayer.pausePlayback();
            this.audioPlayer.resume();
        }
    }

    @Override
    public int getItemCount() {
        return this.presenter.getUsers().size();
    }

    /**
     * Playback is asynchronous: this only starts the download, and AudioDownloadCallback continues
     * once a local path arrives.
     */
    public final void playAudio(@NonNull String url, @NonNull AudioPlayer player, @NonNull BaseViewHolder holder) {
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, player));
    }

    public void pauseAudio() {
        if (this.audioPlayer != null) {
            this.audioPlayer.pausePlayback();
        }
    }

    /**
     * Same effect as pauseAudio: it only pauses the shared player and leaves the row's play views
     * as they are.
     */
    public void stopAudio() {
        if (this.audioPlayer != null) {
            this.audioPlayer.pausePlayback();
        }
    }

    public boolean isAudioPlaying() {
        return this.audioPlayer != null && this.audioPlayer.isPlaying();
    }

    /**
     * Returns the last started row's clip views to the idle look, with the animation released and
     * replaced by the placeholder and the icon deselected. Does nothing before any playback, and
     * views missing from the layout are skipped.
     */
    public void resetAudioViews() {
        if (this.holder != null) {
            SVGAImageView audioPlaySVG = (SVGAImageView) this.holder.findView(R.id.svga_audio_play);
            AnsenImageView audioPlayIV = (AnsenImageView) this.holder.findView(R.id.iv_audio);
            if (audioPlaySVG != null) {
                audioPlaySVG.setReleased(true);
                audioPlaySVG.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (audioPlayIV != null) {
                audioPlayIV.setSelected(false);
            }
        }
    }
}
