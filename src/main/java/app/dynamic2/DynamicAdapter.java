/*
 * Shows a feed of posts in a RecyclerView, binding each row from MineDynamicPresenter: author
 * header, text or monologue block, counters, location, and either a video preview or an audio clip
 * plus an image grid. One ItemClickListener per holder maps taps on child views to presenter or
 * router actions by view id. Tapping audio downloads it through DownloadUtil;
 * AudioDownloadCallback then posts AudioPlayRunnable to the row's SVGA view. That runnable stops
 * the previous row's animation and records the new row in playingHolder and nowPlayPosition before
 * playing through the one shared audioPlayer.
 */
package app.dynamic2;

import listener.NormalClickListener;

import callback.DownloadCallback;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import app.base.ImagePresenter;
import app.audio.player.AudioPlayer;
import app.api.ApiFactory;
import app.dynamiclist2.AlbumAdapter;
import app.format.DurationFormatter;
import app.user.profile.AlbumListForm;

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
import com.app.views.FrameAvatarView;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.dorderix.view.SpanTextView;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Supplies the list and each item by position, the router, and the like, accost, delete and
     * detail actions that clicks trigger.
     */
    public MineDynamicPresenter dataProvider;
    public Context context;
    public ImagePresenter imageLoader;
    /**
     * Link taps inside HTML content go to openUrl, which drops empty URLs.
     */
    public SpanTextView.OnLinkClickListener htmlCallback = new SpanTextView.OnLinkClickListener() {
        @Override
        public void onLinkClick(View view, String url) {
            openUrl(url);
        }
    };
    /**
     * Single player shared by every row. Clicks, lifecycle calls and the attach check all go
     * through it.
     */
    public AudioPlayer audioPlayer;
    /**
     * -1 means no row has started playback. AudioPlayRunnable sets it to the playing holder's
     * adapter position, and onViewAttachedToWindow compares against it.
     */
    public int nowPlayPosition = -1;
    /**
     * Row whose play animation may be running. stopAudioAnimation resets this row's views before
     * another row takes over.
     */
    public BaseViewHolder playingHolder;

    public DynamicAdapter(Context context, MineDynamicPresenter dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
        imageLoader = new ImagePresenter(-1);
        audioPlayer = new AudioPlayer();
    }


    /**
     * Playback starts only if the download callback receives a non-empty path. The player passed
     * here, not the field, is the one that plays.
     */
    public final void downloadAndPlay(final String audioUrl, final AudioPlayer audioPlayer, BaseViewHolder holder) {
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(this, holder, audioPlayer));
    }

    /**
     * Runs on the SVGA view's thread via post, so the adapter state and view changes below happen
     * where the views can be touched.
     */
    private static class AudioPlayRunnable implements Runnable {
        private final AudioDownloadCallback callback;
        private final String path;
        private final SVGAImageView svgaView;
        private final AnsenImageView iconView;

        AudioPlayRunnable(AudioDownloadCallback callback, String path,
                          SVGAImageView svgaView, AnsenImageView iconView) {
            this.callback = callback;
            this.path = path;
            this.svgaView = svgaView;
            this.iconView = iconView;
        }

        @Override
        public void run() {
            // The old row must be reset before playingHolder is overwritten. Otherwise its
            // reference is lost and its animation keeps running.
            callback.adapter.stopAudioAnimation();
            callback.adapter.playingHolder = callback.holder;
            // Position is read when the download finishes, not at click time. It is
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound, which matches the
            // "none" value.
            callback.adapter.nowPlayPosition = callback.holder.getAdapterPosition();
            MLog.i("zyc", "playAudioAndSvga:nowPlayPosition-->" + callback.adapter.nowPlayPosition);
            callback.audioPlayer.playSvg(callback.adapter.context, "file://" + path, svgaView, iconView, "dynamic_audio_play.svga");
        }
    }

    /**
     * Carries the clicked row's holder and the player through the asynchronous download, so the
     * result lands back in that row.
     */
    private static class AudioDownloadCallback implements DownloadCallback {
        private final DynamicAdapter adapter;
        private final BaseViewHolder holder;

        private final AudioPlayer audioPlayer;

        AudioDownloadCallback(DynamicAdapter adapter, BaseViewHolder holder, AudioPlayer audioPlayer) {
            this.adapter = adapter;
            this.holder = holder;

            this.audioPlayer = audioPlayer;
        }


        @Override
        public void weexCallback(final String path, JSONObject result) {
            // An empty path ends the click with no effect, and any clip already playing continues.
            if (!TextUtils.isEmpty(path)) {
                final SVGAImageView svgaView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
                final AnsenImageView iconView = (AnsenImageView) holder.findView(R.id.iv_audio);
                svgaView.post(new AudioPlayRunnable(this, path, svgaView, iconView));
            }
        }
    }

    /**
     * Listeners are attached once per holder, not per bind. Each reads the adapter position when
     * clicked, so it stays correct after the row is rebound to another item.
     */
    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setClickListenerDisableAccessibility(R.id.rl_like, listener);
        holder.setClickListenerDisableAccessibility(R.id.view_video_cover, listener);
        holder.setClickListenerDisableAccessibility(R.id.svga_accost, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_avatar, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_audio_container, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_delete, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_watch, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_topic_tag, listener);
        // Taps anywhere else on the row reach the final else branch and open the detail page.
        holder.itemView.setOnClickListener(listener);
    }

    /**
     * Only pauses, keeping the player usable. pauseAudio is the method that calls release.
     */
    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    public class ItemClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int vid = v.getId();
            // Resolved at click time. The Dynamic and user for this tap come from the presenter's
            // current list.
            int adapterPosition = holder.getAdapterPosition();
            Dynamic dynamic = dataProvider.getDynamic(adapterPosition);
            User user = dynamic.getUser();
            if (vid == R.id.rl_like) {
                dataProvider.likeDynamic(adapterPosition);
            } else if (vid == R.id.view_video_cover) {
                dataProvider.getRouter().openVideo(dynamic.getVideoForm());
            } else if (vid == R.id.svga_accost) {//打招呼
                dataProvider.accost(adapterPosition);
            } else if (vid == R.id.iv_avatar) {//显示用户信息
                dataProvider.getRouter().openUserDetail(user.getId());
            } else if (vid == R.id.tv_audio_container) {//播放音频
                // Plays through the shared player, so starting a clip here replaces the animation
                // of whichever row played before.
                downloadAndPlay(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (vid == R.id.tv_delete) {//删除动态
               // Deletion only happens after the user confirms in the dialog.
               showDeleteDialog(adapterPosition);
            } else if (vid == R.id.tv_watch) {//查看详情
                // The true flag marks a tap on the comment count. The row-level tap below passes
                // false.
                dataProvider.openDetail(adapterPosition, true);
            } else if (vid == R.id.tv_topic_tag) { //话题链接
                dataProvider.getRouter().openTopic(dynamic.getTalk());
            } else {//查看详情
                dataProvider.openDetail(adapterPosition, false);
            }
        }

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_mine_dynamic_all;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so the adapter holds no copy of the
        // data.
        return dataProvider.getDynamics().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        Dynamic dynamic = dataProvider.getDynamic(position);
        // A null item returns early, leaving the holder showing whatever it was last bound to.
        if (dynamic == null) {
            return;
        }
        FrameAvatarView ivAvatar = (FrameAvatarView) holder.findView(R.id.iv_avatar);
        // The fallback avatar is chosen from the user's sex.
        ivAvatar.setAvatarFrameUrlWithSize(dynamic.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()), "");
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        ((AnsenTextView) holder.findView(R.id.tv_age)).setSelected(dynamic.getUser().isMan(), true);
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        // Both branches set the visibility of both the monologue block and tv_content, because
        // recycled rows carry over the previous item's state.
        if (dynamic.isIs_monologue()) {
            holder.setVisibilityValue(R.id.rl_feed_monologue, View.VISIBLE);
            holder.setVisibilityValue(R.id.tv_content, View.GONE);
            holder.setTextOrHide(R.id.tv_feed_monologue_time, Html.fromHtml(dynamic.getMonologue_at_text()));
            // When content is empty, tv_feed_monologue is hidden, so it keeps no earlier text.
            if (!TextUtils.isEmpty(dynamic.getContent())) {
                holder.setTextOrHide(R.id.tv_feed_monologue, dynamic.getContent());
            } else {
                holder.setVisibilityValue(R.id.tv_feed_monologue, View.GONE);
            }
        } else {
            holder.setVisibilityValue(R.id.rl_feed_monologue, View.GONE);
            // Empty content hides tv_content, but the HTML text and link callback are still set on
            // it.
            holder.setVisibilityValue(R.id.tv_content, TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
            SpanTextView tvContent = (SpanTextView) holder.findView(R.id.tv_content);
            tvContent.setCallback(htmlCallback);
            tvContent.setHtmlText(dynamic.getContent());
        }
        holder.setText(R.id.tv_watch, dynamic.getComment_num());
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        // The verification badge appears only when real_person_status equals exactly 1.
        holder.setVisibilityValue(R.id.iv_auth, (dynamic.getUser().getReal_person_status() == 1) ? View.VISIBLE : View.GONE);
        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        // The separator appears only when both city and time text are non-empty. When hidden it
        // stays INVISIBLE, keeping its space.
        holder.setVisibleOrInvisible(R.id.v_time_line_location,
                TextUtils.isEmpty(dynamic.getCity_name()) || TextUtils.isEmpty(dynamic.getShow_at_text()) ? false : true);
        // Order matters. For video posts bindVideo hides the audio row and image grid, and
        // bindImages returns at once. For other posts bindVideo hides the video views, and
        // bindImages decides the audio row and grid.
        bindVideo(holder, position, dynamic);
        bindImages(holder, position, dynamic);
        // viewType is overwritten with the position, and the itemView is tagged with its holder.
        holder.viewType = position;
        holder.itemView.setTag(holder);
    }

    /**
     * 停止音频动画
     */
    public void stopAudioAnimation() {
        // With no row played yet there is nothing to reset. Views are null-checked because they
        // are looked up by id in the stored holder.
        if (playingHolder != null) {
            SVGAImageView svgaView = (SVGAImageView) playingHolder.findView(R.id.svga_audio_play);
            ImageView iconView = (ImageView) playingHolder.findView(R.id.iv_audio);
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                // Replaces the last animation frame with the static placeholder, and deselects the
                // icon to show the stopped state.
                svgaView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (iconView != null) {
                iconView.setSelected(false);
            }
        }
    }


    public final void showDeleteDialog(final int position) {
        // The item is captured when the dialog opens. onConfirm looks it up again by identity
        // rather than trusting this position.
        final Dynamic dynamic = dataProvider.getDynamic(position);
        MessageDialog dialog = new MessageDialog(context, "确定删除此条动态吗？", "delete_dynamic",
                new MessageDialog.MessageDialogListener() {

                    @Override
                    public void onConfirm(String buttonText, String dialogId) {
                        // The item captured when the dialog opened is located again, so a list
                        // change while the dialog was shown does not delete a different row.
                        int currentPosition = dataProvider.getDynamics().indexOf(dynamic);
                        // If the item is gone from the list by confirm time, nothing is deleted.
                        if (dynamic == null || currentPosition < 0) {
                            return;
                        }
                        dataProvider.deleteDynamic(dynamic.getId(), currentPosition);
                    }

                    @Override
                    public void onCancel(String dialogId) {
                        DialogCallbackHelper.defaultOnCancel(this, dialogId);
                    }

                    @Override
                    public void onDismiss(String dialogId) {

                    }
                });

        dialog.show();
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

    /**
     * Calls release even though the method is named pause. The field is left non-null, so later
     * clicks still use this player.
     */
    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Video rows are sized from the preview's aspect and hide the non-video views. Non-video rows
     * just hide the player and cover.
     */
    public final void bindVideo(BaseViewHolder holder, final int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibilityValue(R.id.player_container, View.GONE);
            holder.setVisibilityValue(R.id.view_video_cover, View.GONE);
            return;
        }

        holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityValue(R.id.rv_image, View.GONE);

        holder.setVisibilityValue(R.id.player_container, View.VISIBLE);
        holder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);
        // Portrait 166x243 dp is the default, kept when the size cannot be read from the URL
        // (null).
        int width = DisplayHelper.dp2px(166);
        int height = DisplayHelper.dp2px(243);
        Size size = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
        if (size != null) {
            // Square previews get 190x190 dp, wider ones 262x174 dp, and taller ones 166x243 dp.
            // For example, a 1080x720 preview is wider, so it gets 262x174 dp.
            if (size.getWidth() == size.getHeight()) {
                width = DisplayHelper.dp2px(190);
                height = DisplayHelper.dp2px(190);
            } else if (size.getWidth() > size.getHeight()) {
                width = DisplayHelper.dp2px(262);
                height = DisplayHelper.dp2px(174);
            } else {
                width = DisplayHelper.dp2px(166);
                height = DisplayHelper.dp2px(243);
            }
        }
        // The same size is applied to the container, prepare view, thumbnail and click cover, so
        // the cover's tap area matches the visible preview.
        RelativeLayout playerContainer = (RelativeLayout) holder.findView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerContainer.setLayoutParams(layoutParams);

        PrepareView prepareView = (PrepareView) holder.findView(R.id.prepare_view);
        ViewGroup.LayoutParams pvLayoutParams = prepareView.getLayoutParams();
        pvLayoutParams.width = width;
        pvLayoutParams.height = height;
        prepareView.setLayoutParams(pvLayoutParams);

        ImageView imageView = prepareView.getThumbView();
        ViewGroup.LayoutParams ivLayoutParams = imageView.getLayoutParams();
        ivLayoutParams.width = width;
        ivLayoutParams.height = height;
        imageView.setLayoutParams(ivLayoutParams);

        View viewCover = holder.findView(R.id.view_video_cover);
        ViewGroup.LayoutParams mcLayoutParams = viewCover.getLayoutParams();
        mcLayoutParams.width = width;
        mcLayoutParams.height = height;
        viewCover.setLayoutParams(mcLayoutParams);

        // The thumbnail shows a placeholder until the preview image loads.
        imageLoader.loadImageWithPlaceholder(dynamic.getVideoPreviewUrl(), imageView, R.mipmap.icon_home_default);
    }

    public final void bindImages(final BaseViewHolder holder, final int position, final Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }
        final User user = dynamic.getUser();
        // The audio row needs both a URL and a duration. Integer.parseInt throws
        // NumberFormatException if the duration string is not a plain integer.
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormatter.formatDuration(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        }
        String[] previewUrls = dynamic.getPreview_urls();
        // Only a null array hides the grid. An empty array still shows the grid, with no cells.
        if (previewUrls == null) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        RecyclerView recyclerViewImages = (RecyclerView) holder.findView(R.id.rv_image);
        List<Album> previewImages = new ArrayList<>();
        for (String previewImage : previewUrls) {
            previewImages.add(new Album(previewImage));
        }
        // Six columns with every cell spanning two gives three images per row. For example, five
        // previews lay out as rows of 3 and 2.
        GridLayoutManager gl = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);
        gl.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 2;
            }
        });
        // Disabling nested scrolling lets the grid scroll with the outer list instead of on its
        // own.
        recyclerViewImages.setNestedScrollingEnabled(false);
        recyclerViewImages.setLayoutManager(gl);
        // A new layout manager and adapter are built on every bind, so no grid state survives
        // recycling.
        AlbumAdapter previewAdapter = new AlbumAdapter(previewImages);
        recyclerViewImages.setAdapter(previewAdapter);
        previewAdapter.setAlbumListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int imagePosition) {
                // The URLs and the form's other fields come from the dynamic captured at bind time.
                String[] imagesUrls = dynamic.getFile_urls();
                // The tapped index comes from the preview grid but is checked against file_urls. A
                // null array or an index past its end does nothing.
                if (imagesUrls == null || imagePosition > imagesUrls.length - 1) {
                    return;
                }
                // The presenter is told which post is open before the album is shown.
                dataProvider.setSelectedDynamic(dynamic);
                AlbumListForm form = new AlbumListForm(user.getId(), dynamic.getId(), "from_dynamic",
                        dynamic.isIs_like(), position, dynamic.getLike_num(), imagePosition, imagesUrls);
                form.setNickname(user.getNickname());
                dataProvider.getRouter().openAlbum(form);
            }
        });
    }

    /**
     * Empty URLs are ignored. Any other URL is handed to the config store's handler.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiFactory.getConfigStore().handleUrl(url);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Acts only when the re-attached row is the recorded playing row and the player is still
        // playing. Playback is then paused and resumed.
        if (holder.getAdapterPosition() == nowPlayPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pausePlayback();
                audioPlayer.resume();
            }
        }
        MLog.i("zyc", "onViewAttachedToWindow:adapterPosition-->" + holder.getAdapterPosition());
    }


}
