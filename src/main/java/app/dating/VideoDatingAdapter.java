/*
 * Binds user cards for video dating from VideoDatingRepository. Each card gets an avatar, badges,
 * a nickname, a combined detail line and one of monologue, audio clip or description. Each holder
 * has one ItemClickListener that reads the holder's current position, looks the user up in the
 * repository and then opens a profile, starts a call, plays audio or reports the click. Audio
 * flows from loadAudioFile through AudioDownloadCallback to PlayAudioTask, which records the
 * playing row in holder and currentPosition. resetPlayIcon and onViewAttachedToWindow later act on
 * that row.
 */
package app.dating;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.api.ApiFactory;
import app.audio.player.AudioPlayer;
import app.base.ImagePresenter;
import listener.NormalClickListener;
import app.format.DurationFormatter;
import app.videocall.VideoCallManager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.app.views.FrameAvatarView;

import f.u.c.k.videodating.R;

/**
 * 视频相亲
 */
public class VideoDatingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Both bindItem and the click listener index into this by adapter position, and getItemCount
     * reads its list size.
     */
    public VideoDatingRepository repository;
    public AudioPlayer audioPlayer;
    /**
     * Holder of the row whose audio was started last, set through setCurrentHolder by
     * PlayAudioTask. It stays null until audio is first played.
     */
    public BaseViewHolder holder;
    public ImagePresenter imageLoader;
    /**
     * Adapter position of that row, or -1 before any audio has played.
     */
    public int currentPosition = -1;

    public VideoDatingAdapter(VideoDatingRepository repository) {
        this.repository = repository;
        imageLoader = new ImagePresenter();
        audioPlayer = new AudioPlayer();
    }

    /**
     * The static helpers below let PlayAudioTask and the inner listener write or read adapter
     * state; each setter returns the value it was given.
     */
    public static BaseViewHolder setCurrentHolder(VideoDatingAdapter adapter, BaseViewHolder holder) {
        adapter.holder = holder;
        return holder;
    }

    public static AudioPlayer getAudioPlayer(VideoDatingAdapter adapter) {
        return adapter.audioPlayer;
    }

    /**
     * Delegates to loadAudioFile.
     */
    public static void loadAudio(VideoDatingAdapter adapter, String url, AudioPlayer player, BaseViewHolder holder) {
        adapter.loadAudioFile(url, player, holder);
    }

    public static int setCurrentPosition(VideoDatingAdapter adapter, int position) {
        adapter.currentPosition = position;
        return position;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_video_dating;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        ItemClickListener click = new ItemClickListener(holder);
        TextView nicknameView = holder.findView(R.id.tv_nickname);
        // Stores the layout's original nickname color list on the view, keyed by the view id, so
        // bindItem can restore it on a recycled holder before applying a per-user color.
        nicknameView.setTag(R.id.tv_nickname, nicknameView.getTextColors());
        // The dating button, avatar, audio container and the whole row share one listener, which
        // tells them apart by view id.
        holder.setClickListener(R.id.tv_goto_dating, click, false);
        holder.setClickListener(R.id.iv_avatar, click, false);
        holder.setClickListener(R.id.tv_audio_container, click, false);
        holder.itemView.setOnClickListener(click);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // A position outside the repository list yields null, and the row keeps whatever it showed
        // before.
        User user = repository.getUser(position);
        if (user == null) {
            return;
        }

        holder.itemView.setTag(R.id.iv_avatar, position);
        FrameAvatarView frameAvatarView = holder.findView(R.id.iv_avatar);
        // Passes a default avatar chosen from the user's sex.
        frameAvatarView.setAvatarFrameUrlWithSize(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), "");

        ImageView iv_online_status = holder.findView(R.id.iv_online_status);
        if (!TextUtils.isEmpty(user.getOnline_status_bg_icon())) {
            holder.setVisibleOrInvisible(R.id.iv_online_status, true);
            imageLoader.displayImage(user.getOnline_status_bg_icon(), iv_online_status);
        } else {
            holder.setVisibleOrInvisible(R.id.iv_online_status, false);
        }

        holder.setVisibleOrInvisible(R.id.iv_news_user, user.isIs_new_user());
        holder.setTextOrHide(R.id.tv_nickname, user.getNickname());

        // The nickname color is first reset to the layout's default captured at holder creation,
        // then overridden by the user's color. A malformed color string keeps the default.
        TextView nicknameView = holder.findView(R.id.tv_nickname);
        // Restoring first stops a color from a previously bound user leaking into this one.
        nicknameView.setTextColor((ColorStateList) nicknameView.getTag(R.id.tv_nickname));
        if (!TextUtils.isEmpty(user.getNickname_color())) {
            try {
                holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
            } catch (IllegalArgumentException e) {
                MLog.i("nickname_color", "invalid nickname color " + user.getNickname_color());
            }
        }

        // The ID-card icon needs both flags true; otherwise it is GONE.
        holder.setVisibilityValue(R.id.iv_real_name, user.isIs_show_id_card_icon() && user.isAuthIdCard() ? View.VISIBLE : View.GONE);
        holder.setVisibilityValue(R.id.iv_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);

        // A " | " separator is added only when text already precedes a part. For example, empty
        // city, age "25" and height "170cm" give "25岁 | 170cm", and all parts empty give an empty
        // line.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(user.getCity_name())) {
            stringBuilder.append(user.getCity_name());
        }

        if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(user.getAge())) {
            stringBuilder.append(" | ").append(user.getAge()).append("岁");
        } else {
            stringBuilder.append(TextUtils.isEmpty(user.getAge()) ? "" : user.getAge() + "岁");
        }

        if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(user.getHeight_text())) {
            stringBuilder.append(" | ").append(user.getHeight_text());
        } else {
            stringBuilder.append(TextUtils.isEmpty(user.getHeight_text()) ? "" : user.getHeight_text());
        }

        if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(user.getOccupation())) {
            stringBuilder.append(" | ").append(user.getOccupation());
        } else {
            stringBuilder.append(TextUtils.isEmpty(user.getOccupation()) ? "" : user.getOccupation());
        }
        if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(user.getIncome())) {
            stringBuilder.append(" | ").append(user.getIncome());
        } else {
            stringBuilder.append(TextUtils.isEmpty(user.getIncome()) ? "" : user.getIncome());
        }

        holder.setText(R.id.tv_location, stringBuilder);
        // Only one of monologue, audio or description is shown, preferred in that order. A user
        // with both a monologue and an audio_url gets no audio button.
        if (!TextUtils.isEmpty(user.getMonologue())) {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
            holder.setTextOrHide(R.id.tv_monologue, user.getMonologue());
        } else if (!TextUtils.isEmpty(user.getAudio_url())) {
            holder.setVisibilityValue(R.id.tv_monologue, View.GONE);
            holder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            // The audio button's label is the clip duration formatted by DurationFormatter.
            holder.setText(R.id.tv_audio, DurationFormatter.format(user.getAudio_duration()));
        } else if (!TextUtils.isEmpty(user.getDescription())) {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
            holder.setTextOrHide(R.id.tv_monologue, user.getDescription());
        } else {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
            holder.setVisibilityValue(R.id.tv_monologue, View.GONE);
        }
        ImageView iv_live_status = holder.findView(R.id.iv_live_status);
        iv_live_status.setVisibility(user.isLiving() ? View.VISIBLE : View.GONE);
        holder.loadImageResource(R.id.iv_live_status, R.mipmap.icon_liveing_home);

        // The icon shows only when the voice room status equals 1.
        holder.setVisibleOrInvisible(R.id.iv_lantaren_status, user.getFull_voice_room_status() == 1);

        //贵族图标
        if (TextUtils.isEmpty(user.getMedium_noble_icon_url())) {
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
        } else {
            holder.loadImageDefault(R.id.iv_noble, user.getMedium_noble_icon_url());
            holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
        }
        SVGAImageView svga_tag = holder.findView(R.id.svga_tag);
        TextView tvNick = (AnsenTextView) holder.findView(R.id.tv_nickname);
        TagInfo tagInfo = user.getTag();
        // With a tag, the nickname is capped at 3 ems to share the row; without one it gets 7.
        // Clearing the SVGA view keeps a recycled row from showing a previous user's tag.
        if (tagInfo != null) {
            svga_tag.setVisibility(View.VISIBLE);
            if (tagInfo.isSvga()) {
                svga_tag.loadUrl(tagInfo.getTag_url());
            } else {
                imageLoader.loadImageDefault(tagInfo.getTag_url(), svga_tag);
            }
            tvNick.setMaxEms(3);
        } else {
            svga_tag.setVisibility(View.GONE);
            svga_tag.stopAndClear();
            svga_tag.setImageDrawable(null);
            tvNick.setMaxEms(7);
        }
        tvNick.setEllipsize(TextUtils.TruncateAt.END);
        tvNick.setMaxLines(1);
        tvNick.setSingleLine();

        // The unkeyed tag holds the holder itself, alongside the keyed position tag set above.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return repository.getUserList().size();
    }

    /**
     * The position is read at click time rather than bind time, so clicks still reach the right
     * user after pushPendingUser inserts rows at the top. An unknown position gives a null user
     * and the click is ignored.
     */
    public class ItemClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int position = holder.getAdapterPosition();
            User user = repository.getUser(position);
            if (user == null) {
                return;
            }
            // Asks the repository to ring the user at this position.
            if (view.getId() == R.id.rl_accost) {
                repository.recommendUser(position);
            } else if (view.getId() == R.id.iv_avatar) {
                // Opens the profile with "video_dating" as the source string.
                UserForm form = new UserForm(user.getId(), "video_dating", "");
                ApiFactory.getConfigStore().openUserProfile(form);
            } else if (view.getId() == R.id.tv_audio_container) {
                // When checkCameraUsedWithTip returns true, no audio is loaded.
                if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    return;
                }
                loadAudio(VideoDatingAdapter.this, user.getAudio_url(), getAudioPlayer(VideoDatingAdapter.this), holder);
            } else if (view.getId() == R.id.tv_goto_dating) {
                ApiFactory.getConfigStore().call(user, "video", "video_dating");
            } else {
                // Any other id, including the row itself, is reported to the repository as an item
                // click.
                MLog.i("position", "position onNormalClick " + position);
                repository.notifyItemClicked(position);
            }
        }
    }

    /**
     * Playback does not start here: it begins in AudioDownloadCallback after DownloadUtil delivers
     * a path.
     */
    public final void loadAudioFile(@NonNull String url, @NonNull AudioPlayer player,
                                    @NonNull BaseViewHolder holder) {
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, player));
    }

    /**
     * Puts the last playing row back to its idle look: placeholder image on the SVGA view and the
     * audio icon deselected. It does nothing before any audio has played. Since the holder may
     * have been rebound since, it resets whatever row now occupies that holder.
     */
    public void resetPlayIcon() {
        if (holder != null) {
            SVGAImageView svga = holder.findView(R.id.svga_audio_play);
            AnsenImageView iv_audio = holder.findView(R.id.iv_audio);
            if (svga != null) {
                svga.setClearsAfterStop(true);
                svga.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (iv_audio != null) {
                iv_audio.setSelected(false);
            }
        }
    }

    /**
     * Reports false when there is no player.
     */
    public boolean isAudioPlaying() {
        if (audioPlayer != null) {
            return audioPlayer.isPlaying();
        }
        return false;
    }

    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * Pauses playback exactly as pauseAudio does.
     */
    public void onPause() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the row that was playing comes back into view while the player is still playing,
        // playback is paused and then resumed through the player.
        if (holder.getAdapterPosition() == currentPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pausePlayback();
                audioPlayer.resume();
            }
        }
    }
}
