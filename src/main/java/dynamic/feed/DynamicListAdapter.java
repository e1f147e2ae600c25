/*
 * Binds feed entries from a DynamicDataProvider into recycler rows and shows either a sized video
 * preview or an audio bar with a three-per-row image grid. Official posts hide the age, more and
 * gift controls. Clicks on row children are routed by view id to the provider or its router. Audio
 * playback goes through one shared player: a download callback posts AudioPlayRunnable, which
 * calls resetPlayingView and then records playingHolder and playingPosition, and
 * onViewAttachedToWindow checks that row again when it reattaches. bindItem must run before a
 * click, because the click listener reads the row position from the holder's viewType, which
 * bindItem writes.
 */
package dynamic.feed;

import app.api.ApiFactory;
import app.audio.player.AudioPlayer;
import app.base.ImagePresenter;
import app.dynamiclist2.AlbumAdapter;
import app.format.DurationFormatter;
import app.user.profile.AlbumListForm;
import app.videocall.VideoCallManager;

import callback.DownloadCallback;
import listener.NormalClickListener;

import adapter.BaseViewHolder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.FrameAvatarView;
import com.dorderix.view.SpanTextView;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends adapter.BaseRecyclerAdapter<adapter.BaseViewHolder> {


    //正在播放音频的item位置
    public int playingPosition = RecyclerView.NO_POSITION;


    /**
     * One player instance is created here and passed into every audio download, so all rows share
     * it.
     */
    public AudioPlayer audioPlayer;
    /**
     * Holder of the row whose audio last started, null until the first playback. resetPlayingView
     * restores its play views, and AudioPlayRunnable replaces it.
     */
    public BaseViewHolder playingHolder;
    public ImagePresenter imageLoader;
    public DynamicDataProvider dataProvider;
    public Context context;

    public DynamicListAdapter(Context context, DynamicDataProvider dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.imageLoader = new ImagePresenter(-1);
        this.audioPlayer = new AudioPlayer();


    }

    /**
     * One listener is shared by every content text view, and link taps are handed to
     * onLinkClicked.
     */
    public SpanTextView.OnLinkClickListener linkCallback = new SpanTextView.OnLinkClickListener() {
        @Override
        public void onLinkClick2(View linkView, String url) {
            DynamicListAdapter.this.onLinkClicked(url);
        }
    };

    public void onLinkClicked(String url) {
        // Null or empty URLs are ignored; any other URL is opened through the config store from
        // ApiFactory.
        if (TextUtils.isEmpty(url))
            return;
        ApiFactory.getConfigStore().openLink(url);
    }


    /**
     * Only pauses the shared player; the field stays set, so later rows can keep using it.
     */
    public void stopPlayback() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();

        }
    }

    /**
     * Does nothing before the first playback, since playingHolder is still null. Otherwise it
     * stops that holder's animation, shows the placeholder and deselects its audio icon.
     */
    public void resetPlayingView() {
        //恢复上一个播放项的视图
        if (playingHolder != null) {
            SVGAImageView svgAudioPlay = (SVGAImageView) playingHolder.findView(R.id.svga_audio_play);
            AnsenImageView audioImage = playingHolder.findView(R.id.iv_audio);
            if (svgAudioPlay != null) {
                svgAudioPlay.stopAnimation(true);
                //停止动画并恢复占位图
                svgAudioPlay.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (audioImage != null) audioImage.setSelected(false);
        }
    }

    public boolean isAudioPlaying() {
        // Returns false when there is no player, without querying it.
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * Performs the same pause as stopPlayback; the player is kept, not cleared.
     */
    public void releasePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_dynamic_all;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder viewHolder) {
        super.onHolderCreated(viewHolder);

        NormalClickListener listener = new DynamicClickListener(viewHolder);
        viewHolder.setClickListenerDisableAccessibility(R.id.rl_like, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.view_video_cover, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.rl_accost, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.iv_avatar, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.tv_audio_container, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.iv_dynamic_more, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.tv_watch, listener);
        // tv_content has no branch of its own in onNormalClick, so a tap on it falls into the
        // final else, just like a tap on the row.
        viewHolder.setClickListenerDisableAccessibility(R.id.tv_content, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.iv_send_gift, listener);
        viewHolder.setClickListenerDisableAccessibility(R.id.tv_topic_tag, listener);
        viewHolder.itemView.setOnClickListener(listener);
    }

    /**
     * Handles taps for one holder. The holder reference is fixed at creation, and the row position
     * is read at click time.
     */
    public class DynamicClickListener extends NormalClickListener {

        public BaseViewHolder viewHolder;

        public DynamicClickListener(BaseViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // viewType holds the position that bindItem last bound into this holder, and it is
            // used here as the data index.
            int position = viewHolder.viewType;
            Dynamic dynamic = dataProvider.getDynamic(position);
            // A click ends here when the provider returns no dynamic for that position.
            if (dynamic == null) {
                return;
            }
            User user = dynamic.getUser();
            MLog.i("DynamicListAdapter", "viewHolder.getAdapterPosition(): " + position);
            if (id == R.id.rl_like) {
                dataProvider.toggleLike(position);
            } else if (id == R.id.view_video_cover) {
                dataProvider.getRouter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                dataProvider.onAccostClick(position);
            } else if (id == R.id.iv_avatar) {
                // Avatar taps on official posts are ignored, so no profile is opened.
                if (dynamic.isIs_official()) return;
                dataProvider.getRouter().openUserProfile(user.getId());
            } else if (id == R.id.iv_dynamic_more) {
                dataProvider.onMoreClick(position);
            } else if (id == R.id.tv_audio_container) {
                // A true result from the camera check stops the audio from being downloaded or
                // played.
                if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    return;
                }
                // Playback begins only after the download callback delivers a non-empty local
                // path.
                downloadAudio(dynamic.getAudio_url(), audioPlayer, viewHolder);
            } else if (id == R.id.tv_watch) {
                // Comment-count taps pass true, while plain row and content taps pass false to the
                // same handler.
                dataProvider.onWatchClick(position, true);
            } else if (id == R.id.iv_send_gift) {
                dataProvider.onGiftClick(position);
            } else if (id == R.id.tv_topic_tag) {
                // Topic taps route only when the talk exists and is marked clickable; otherwise
                // nothing happens.
                if (dynamic.getTalk() != null && dynamic.getTalk().isCan_click()) {
                    dataProvider.getRouter().openTopic(dynamic.getTalk());
                }
            } else {
                dataProvider.onWatchClick(position, false);
            }
        }
    }

    /**
     * Each call builds a new callback bound to this holder, so the tapped row is the one that
     * receives the playing state, even after earlier taps on other rows.
     */
    public final void downloadAudio(@NonNull String url, @NonNull AudioPlayer audioPlayer, @NonNull BaseViewHolder viewHolder) {
        DownloadCallback callback = new AudioDownloadCallback(this, viewHolder, audioPlayer);
        DownloadUtil.load(url, callback);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {
        Dynamic dynamic = dataProvider.getDynamic(position);
        // A row without a dynamic, or without a user, returns early and leaves the holder's views
        // as they were.
        if (dynamic == null) return;
        User user = dataProvider.getDynamic(position).getUser();
        if (user == null) return;
        // Official posts swap the age badge for the official badge. The badge is loaded from its
        // URL when one is given, and the bundled icon is used otherwise.
        if (dynamic.isIs_official()) {
            viewHolder.setVisibilityValue(R.id.tv_tags, View.GONE);
            viewHolder.setVisibilityValue(R.id.iv_official, View.VISIBLE);
            viewHolder.setVisibilityValue(R.id.tv_age, View.GONE);
            if (!TextUtils.isEmpty(dynamic.getOfficial_tag_url())) {
                imageLoader.loadImageDefault(
                        dynamic.getOfficial_tag_url(),
                        viewHolder.getItemLayout(R.id.iv_official)
                );
            } else {
                viewHolder.setImageResource(R.id.iv_official, R.mipmap.icon_dynamic_official);
            }
        } else {
            viewHolder.setVisibilityValue(R.id.iv_official, View.GONE);
            viewHolder.setVisibilityValue(R.id.tv_age, View.VISIBLE);
        }

        ((FrameAvatarView) viewHolder.findView(R.id.iv_avatar)).setAvatarFrameUrlWithSize(dynamic.getUser().getAvatar_url(),
                BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()), "");

        viewHolder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        viewHolder.setText(R.id.tv_watch, dynamic.getComment_num());
        viewHolder.setText(R.id.tv_time, dynamic.getShow_at_text());
        viewHolder.setText(R.id.tv_like, dynamic.getLike_num());

        AnsenTextView ageView = viewHolder.findView(R.id.tv_age);
        viewHolder.setText(R.id.tv_age, dynamic.getUser().getAge());
        ageView.setSelected(dynamic.getUser().isMan(), true);

        viewHolder.setSelected(R.id.iv_like, dynamic.isIs_like());

        // The auth badge shows only when real_person_status equals 1; any other value hides it.
        viewHolder.setVisibilityValue(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        viewHolder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        viewHolder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());

        if (dynamic.isIs_official()) {
            viewHolder.setVisibilityValue(R.id.iv_dynamic_more, View.GONE);
            viewHolder.setVisibilityValue(R.id.iv_send_gift, View.GONE);
        } else {
            // The more and gift buttons hide on the viewer's own posts, found by comparing the
            // post user's id with the provider's current user.
            viewHolder.setVisibilityValue(R.id.iv_dynamic_more, user.getId() == dataProvider.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
            viewHolder.setVisibilityValue(R.id.iv_send_gift, user.getId() == dataProvider.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        }

        // INVISIBLE, unlike GONE, keeps the accost area's space in the layout for official posts.
        viewHolder.setVisibilityValue(R.id.rl_accost, dynamic.isIs_official() ? View.INVISIBLE : View.VISIBLE);
        // The separator between time and city shows only when both texts are non-empty.
        viewHolder.setVisibleOrInvisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));

        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            viewHolder.setVisibilityValue(R.id.iv_noble, View.GONE);
        } else {
            viewHolder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
            viewHolder.loadImageDefault(R.id.iv_noble, user.getNoble_icon_url());
        }
        viewHolder.setVisibleOrInvisible(R.id.iv_new_user, user.isIs_new_user());

        //独白
        if (dynamic.isIs_monologue()) {
            viewHolder.setVisibilityValue(R.id.rl_feed_monologue, View.VISIBLE);
            viewHolder.setVisibilityValue(R.id.tv_content, View.GONE);

            // The monologue time is parsed as HTML, and the monologue text is set only when the
            // content is non-empty.
            viewHolder.setTextOrHide(R.id.tv_feed_monologue_time, Html.fromHtml(dynamic.getMonologue_at_text()));
            if (!TextUtils.isEmpty(dynamic.getContent())) {
                viewHolder.setTextOrHide(R.id.tv_feed_monologue, dynamic.getContent());
            }
        } else {
            viewHolder.setVisibilityValue(R.id.rl_feed_monologue, View.GONE);
            viewHolder.setVisibilityValue(R.id.tv_content, TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
            SpanTextView textView = viewHolder.findView(R.id.tv_content);
            // Every bind applies the shared link listener again and sets the content as HTML.
            textView.setCallback(linkCallback);
            textView.setHtmlText(dynamic.getContent());
        }

        //话题
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            viewHolder.setVisibilityValue(R.id.tv_topic_tag, View.VISIBLE);
            viewHolder.setText(R.id.tv_topic_tag, dynamic.getTalk().getName());
        } else {
            viewHolder.setVisibilityValue(R.id.tv_topic_tag, View.GONE);
        }

        //视频
        bindVideo(viewHolder, position, dynamic);

        //音频
        //图片
        bindAudioAndImages(viewHolder, position, dynamic);
        // The position is written last so that click handlers can read it from viewType. setTag
        // lets code that holds only the item view get back to the holder.
        viewHolder.viewType = position;
        viewHolder.itemView.setTag(viewHolder);
    }

    /**
     * Each path is wrapped as a LocalMedia typed image/jpeg, whatever its real format, and the
     * preview opens at pos. An empty array gives an empty list.
     */
    public final void showImagePreview(int pos, String[] files) {
        List<LocalMedia> locals = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            LocalMedia local = new LocalMedia();
            local.setMimeType("image/jpeg");
            local.setPath(files[i]);
            locals.add(local);
        }
        PictureSelectUtil.preview(pos, locals);
    }

    /**
     * Non-video rows only hide the player and cover here and then return, leaving the rest to
     * bindAudioAndImages. For video rows, the audio bar and image grid are hidden here.
     */
    public final void bindVideo(BaseViewHolder viewHolder, int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            viewHolder.setVisibilityValue(R.id.player_container, View.GONE);
            viewHolder.setVisibilityValue(R.id.view_video_cover, View.GONE);
            return;
        }
        viewHolder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        viewHolder.setVisibilityValue(R.id.rv_image, View.GONE);
        viewHolder.setVisibilityValue(R.id.player_container, View.VISIBLE);
        viewHolder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);


        // The default box is the portrait size, which is kept when no size can be read from the
        // preview URL.
        int height = DisplayHelper.dp2px(243);
        int width = DisplayHelper.dp2px(166);
        Size sizeByUrl = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
        if (sizeByUrl != null) {
            // Example: a 1280x720 preview is wider than tall, so the box becomes 262 by 174 dp,
            // while 720x1280 falls to the portrait 166 by 243 dp.
            if (sizeByUrl.getWidth() == sizeByUrl.getHeight()) {
                //一比一
                width = DisplayHelper.dp2px(190);
                height = DisplayHelper.dp2px(190);
            } else if (sizeByUrl.getWidth() > sizeByUrl.getHeight()) {
                //横图
                width = DisplayHelper.dp2px(262);
                height = DisplayHelper.dp2px(174);
            } else {
                //竖图
                width = DisplayHelper.dp2px(166);
                height = DisplayHelper.dp2px(243);
            }
        }
        // The same width and height go to the container, the player view, its thumbnail and the
        // click cover, so all four cover the same area.
        RelativeLayout playerContainer = viewHolder.findView(R.id.player_container);
        ViewGroup.LayoutParams containerLayoutParams = playerContainer.getLayoutParams();
        containerLayoutParams.width = width;
        containerLayoutParams.height = height;
        playerContainer.setLayoutParams(containerLayoutParams);

        PrepareView videoPlayer = viewHolder.findView(R.id.prepare_view);
        ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        videoPlayer.setLayoutParams(layoutParams);

        ImageView thumb = videoPlayer.getThumbView();
        ViewGroup.LayoutParams videoParams = thumb.getLayoutParams();
        videoParams.width = width;
        videoParams.height = height;
        thumb.setLayoutParams(videoParams);

        View cover = viewHolder.findView(R.id.view_video_cover);
        ViewGroup.LayoutParams coverLayoutParams = cover.getLayoutParams();
        coverLayoutParams.width = width;
        coverLayoutParams.height = height;
        cover.setLayoutParams(coverLayoutParams);

        imageLoader.loadImageWithPlaceholder(dynamic.getVideoPreviewUrl(), videoPlayer.getThumbView(), R.mipmap.icon_home_default);
    }

    public final void bindAudioAndImages(BaseViewHolder viewHolder, int position, Dynamic dynamic) {
        // Video rows were already laid out by bindVideo, which hid these views.
        if (dynamic.isVideo()) return;
        User user = dynamic.getUser();
        //音频
        if (TextUtils.isEmpty(dynamic.getAudio_url()) || TextUtils.isEmpty(dynamic.getDuration()))
            viewHolder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        else {
            // The audio bar shows only when both the URL and the duration are present.
            // Integer.parseInt throws NumberFormatException when the duration text is not a
            // number.
            viewHolder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            viewHolder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        }
        String[] preview_urls = dynamic.getPreview_urls();
        // A null array hides the grid, while an empty array leaves it visible with no items.
        if (preview_urls == null) {
            viewHolder.setVisibilityValue(R.id.rv_image, View.GONE);
        } else {
            viewHolder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
            RecyclerView rvImage = viewHolder.findView(R.id.rv_image);
            List<Album> albumList = new ArrayList<>();
            for (String preview_url : preview_urls) {
                albumList.add(new Album(preview_url));
            }
            // Six spans with every item taking two gives three images per row, so five images lay
            // out as a row of 3 and a row of 2.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
            // Nested scrolling is off, so the grid moves with the feed instead of scrolling on its
            // own.
            rvImage.setNestedScrollingEnabled(false);
            rvImage.setLayoutManager(gridLayoutManager);
            // A new adapter and layout manager are built on every bind.
            AlbumAdapter albumAdapter = new AlbumAdapter(albumList);
            rvImage.setAdapter(albumAdapter);
            albumAdapter.setAlbumListener(new AlbumAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(int pos) {
                    // File URLs are read from the provider at click time, while dynamic and user
                    // come from bind time. pos must index into file_urls, so with 3 files a pos of
                    // 3 is ignored.
                    String[] file_urls = dataProvider.getDynamic(position).getFile_urls();
                    if (file_urls != null && pos <= file_urls.length - 1) {
                        // Official posts get a local image preview instead of the album screen.
                        if (dynamic.isIs_official()) {
                            showImagePreview(pos, file_urls);
                            return;
                        }
                        dataProvider.setCurrentDynamic(dynamic);
                        // The form carries the like state, like count, row position and tapped
                        // index, along with all the file URLs.
                        AlbumListForm albumListForm = new AlbumListForm(user.getId(), dynamic.getId(), "from_dynamic",
                                dynamic.isIs_like(), position, dynamic.getLike_num(), pos, file_urls);
                        albumListForm.setNickname(user.getNickname());
                        dataProvider.getRouter().openAlbum(albumListForm);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the provider's list, so that list must not be null.
        return dataProvider.getDynamicList().size();
    }


    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //防止点击播放后item回收状态错乱的情况,针对性的恢复正在播放视图
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                //恢复过程中的item复用问题
                audioPlayer.pausePlayback();
                audioPlayer.resume();
            }
        }
    }


}
