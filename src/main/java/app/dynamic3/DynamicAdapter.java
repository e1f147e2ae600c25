/*
 * Binds a list of posts from DynamicPresenter into rows that show author details, text or a
 * monologue block, a video cover sized by its preview's shape, an audio chip and an image grid.
 * One DynamicClickListener per holder routes taps to the presenter for likes, accosting, detail,
 * topic and video screens, or handles them here for audio playback and delete confirmation. An
 * audio tap downloads the file through DownloadUtil; AudioDownloadCallback and AudioPlayTask then
 * reset the previously playing row and record the new one in playingHolder and playingPosition.
 * Tap handlers read the holder's adapter position at tap time instead of keeping the position from
 * binding.
 */
package app.dynamic3;

import app.dynamiclist2.AlbumAdapter;
import app.audio.player.AudioPlayer;
import app.base.ImagePresenter;
import app.videocall.VideoCallManager;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.NormalClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.views.FrameAvatarView;

import app.format.DurationFormatter;

import app.user.profile.AlbumListForm;

import java.util.ArrayList;
import java.util.List;

import peltelor.userdetail.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Used to build the grid layout managers and the delete dialog, and passed to the audio player
     * for its animation.
     */
    public Context context;
    /**
     * Owns the list of posts and carries out likes, accosting, deletes, detail opening and
     * navigation.
     */
    public DynamicPresenter dataSource;
    public ImagePresenter imageLoader;
    public AudioPlayer audioPlayer;
    /**
     * Row whose audio animation is currently shown; set by AudioPlayTask and visually cleared by
     * resetPlayingViews.
     */
    public BaseViewHolder playingHolder;
    /**
     * Adapter position of the playing row, -1 until some audio has started.
     */
    public int playingPosition = -1;
    /**
     * When true, every row shows its delete button; otherwise the button is invisible but keeps
     * its space.
     */
    public boolean selfMode;

    public DynamicAdapter(Context context, DynamicPresenter dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        this.imageLoader = new ImagePresenter(-1);
        audioPlayer = new AudioPlayer();
    }

    /**
     * Only pauses playback and leaves the player in place, whereas pauseAudio releases it.
     */
    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    @Override
    public void onHolderCreated(BaseViewHolder vh) {
        super.onHolderCreated(vh);
        // One listener per holder serves every clickable child and the row itself, and tells them
        // apart by view id.
        DynamicClickListener l = new DynamicClickListener(vh);
        vh.setClickListenerDisableAccessibility(R.id.rl_like, l);
        vh.setClickListenerDisableAccessibility(R.id.view_video_cover, l);
        vh.setClickListenerDisableAccessibility(R.id.rl_accost, l);
        vh.setClickListenerDisableAccessibility(R.id.iv_avatar, l);
        vh.setClickListenerDisableAccessibility(R.id.tv_audio_container, l);
        vh.setClickListenerDisableAccessibility(R.id.tv_delete, l);
        vh.setClickListenerDisableAccessibility(R.id.tv_watch, l);
        vh.setClickListenerDisableAccessibility(R.id.tv_topic_tag, l);
        // The row itself matches none of the ids, so it reaches the last branch and calls
        // openDetail with false.
        vh.itemView.setOnClickListener(l);
    }

    public void setSelfMode(boolean mode) {
        this.selfMode = mode;
    }

    @Override
    public void bindItem(BaseViewHolder vh, int pos) {
        // Each branch below sets its views both ways, because holders are recycled and would
        // otherwise keep the previous post's state.
        Dynamic dynamic = dataSource.getDynamic(pos);
        User user = dataSource.getDynamic(pos).getUser();
        AnsenTextView tvAge = vh.findView(R.id.tv_age);
        // Only sex value 1 gives the age badge its selected style; any other value leaves it
        // unselected.
        tvAge.setSelected(dynamic.getUser().getSex() == 1, true);
        FrameAvatarView iv = vh.findView(R.id.iv_avatar);
        iv.setAvatarFrameUrlWithSize(dynamic.getUser().getAvatar_url(),
                BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()), "");
        vh.setText(R.id.tv_nickname, dynamic.getUser().getShowName());
        vh.setText(R.id.tv_age, dynamic.getUser().getAge());
        vh.setText(R.id.tv_watch, dynamic.getComment_num());
        vh.setText(R.id.tv_time, dynamic.getShow_at_text());
        vh.setText(R.id.tv_like, dynamic.getLike_num());
        vh.setSelected(R.id.iv_like, dynamic.isIs_like());
        vh.setVisibleOrInvisible(R.id.iv_new_user, user.isIs_new_user());
        // Only real_person_status 1 shows the verified badge.
        vh.setVisibilityValue(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        vh.setVisibilityValue(R.id.tv_delete, selfMode ? View.VISIBLE : View.INVISIBLE);
        vh.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        vh.setSelected(R.id.iv_svga_container, user.isIs_ringed());
        // The separator between time and city appears only when both texts are non-empty.
        vh.setVisibleOrInvisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) &&
                !TextUtils.isEmpty(dynamic.getShow_at_text()));
        // bindVideo runs first; for a video it hides the audio and image views, and bindMedia then
        // returns at once, so they stay hidden.
        bindVideo(vh, pos, dynamic);
        bindMedia(vh, pos, dynamic);
        // The topic tag is hidden when there is no topic or its name is empty.
        if (dynamic.getTalk() == null || TextUtils.isEmpty(dynamic.getTalk().getName())) {
            vh.setVisibilityValue(R.id.tv_topic_tag, View.GONE);
        } else {
            vh.setVisibilityValue(R.id.tv_topic_tag, View.VISIBLE);
            vh.setText(R.id.tv_topic_tag, dynamic.getTalk().getName());
        }
        // Monologue posts show their content inside the monologue block and hide the ordinary
        // content view.
        if (dynamic.isIs_monologue()) {
            vh.setVisibilityValue(R.id.rl_feed_monologue, View.VISIBLE);
            vh.setVisibilityValue(R.id.tv_content, View.GONE);
            // The monologue time text is passed through Html.fromHtml, so markup in it is
            // rendered.
            vh.setTextOrHide(R.id.tv_feed_monologue_time, Html.fromHtml(dynamic.getMonologue_at_text()));
            if (!TextUtils.isEmpty(dynamic.getContent())) {
                // With empty content this view is hidden, so a recycled row cannot keep earlier
                // text.
                vh.setTextOrHide(R.id.tv_feed_monologue, dynamic.getContent());
            } else {
                vh.setVisibilityValue(R.id.tv_feed_monologue, View.GONE);
            }
        } else {
            vh.setVisibilityValue(R.id.rl_feed_monologue, View.GONE);
            vh.setTextOrHide(R.id.tv_content, dynamic.getContent());
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_detail_dynamic_all;
    }

    public final void bindVideo(BaseViewHolder vh, int pos, Dynamic dynamic) {
        // For non-video posts only the player and cover are hidden here; the audio and image views
        // are left to bindMedia.
        if (!dynamic.isVideo()) {
            vh.setVisibilityValue(R.id.player_container, View.GONE);
            vh.setVisibilityValue(R.id.view_video_cover, View.GONE);
        } else {
            vh.setVisibilityValue(R.id.tv_audio_container, View.GONE);
            vh.setVisibilityValue(R.id.rv_image, View.GONE);
            vh.setVisibilityValue(R.id.player_container, View.VISIBLE);
            vh.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);
            // Portrait 166x243 dp is the default box, kept when no size can be read from the
            // preview URL.
            int width = DisplayHelper.dp2px(166);
            int height = DisplayHelper.dp2px(243);
            Size size = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
            if (null != size) {
                // Square previews get 190x190 dp, landscape 262x174 dp and portrait 166x243 dp;
                // for example, a 1280x720 preview takes the landscape branch and becomes 262x174
                // dp.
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
            // The container, the prepare view, its thumbnail and the click cover all get the same
            // size, so the cover lies exactly over the thumbnail.
            RelativeLayout rlContainer = vh.findView(R.id.player_container);
            ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
            params.width = width;
            params.height = height;
            rlContainer.setLayoutParams(params);
            PrepareView videoPlayer = vh.findView(R.id.prepare_view);
            params = videoPlayer.getLayoutParams();
            params.width = width;
            params.height = height;
            videoPlayer.setLayoutParams(params);
            params = videoPlayer.getThumbView().getLayoutParams();
            params.width = width;
            params.height = height;
            videoPlayer.getThumbView().setLayoutParams(params);
            View videoCover = vh.findView(R.id.view_video_cover);
            params = videoCover.getLayoutParams();
            params.width = width;
            params.height = height;
            videoCover.setLayoutParams(params);
            // Only the preview image is loaded here; a tap on the cover opens the video through
            // the navigator.
            imageLoader.loadImageWithPlaceholder(dynamic.getVideoPreviewUrl(), videoPlayer.getThumbView(), R.mipmap.icon_home_default);
        }
    }

    public final void bindMedia(BaseViewHolder vh, int pos, Dynamic dynamic) {
        // Video posts return here because bindVideo has already hidden their audio and image
        // views.
        if (dynamic.isVideo()) return;
        User user = dynamic.getUser();
        // Audio is shown only when there is both a URL and a duration, and the duration must be an
        // integer string for Integer.parseInt below.
        if (TextUtils.isEmpty(dynamic.getAudio_url()) || TextUtils.isEmpty(dynamic.getDuration())) {
            vh.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        } else {
            vh.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            String durationText = DurationFormatter.format(Integer.parseInt(dynamic.getDuration()));
            vh.setText(R.id.tv_audio, durationText);
        }
        String[] images = dynamic.getPreview_urls();
        // A null array hides the grid, while an empty array still shows it with no cells.
        if (images == null) {
            vh.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        }
        vh.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        RecyclerView recyclerView = vh.findView(R.id.rv_image);
        List<Album> albums = new ArrayList<>();
        for (String url : images) {
            albums.add(new Album(url));
        }
        // Both branches give 6 spans and each cell takes 2, so the grid holds three images per
        // line; for example, 5 images fill one line of 3 and one of 2.
        int spanCount = albums.size() == 1 ? 6 : 6;
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        // Nested scrolling is turned off so the inner grid does not scroll on its own inside the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // A new layout manager and a new preview adapter are built on every bind of the row.
        AlbumAdapter previewAdapter = new AlbumAdapter(albums);
        recyclerView.setAdapter(previewAdapter);
        // pic is the tapped image index, and the post is looked up again from the holder's current
        // position before the preview opens.
        previewAdapter.setAlbumListener(pic -> {
            int current = vh.getAdapterPosition();
            Dynamic d = dataSource.getDynamic(current);
            if (d == null) return;
            openPreview(current, d, d.getUser(), pic);
        });
    }

    @Override
    public int getItemCount() {
        return dataSource.getDynamicList().size();
    }

    /**
     * Keeps the holder rather than a position, so each tap resolves the post at its current
     * adapter position; nothing happens when getDynamic returns null.
     */
    public class DynamicClickListener extends NormalClickListener {

        public BaseViewHolder holder;

        public DynamicClickListener(BaseViewHolder vh) {
            holder = vh;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            int pos = holder.getAdapterPosition();
            Dynamic dynamic = dataSource.getDynamic(pos);
            if (dynamic == null) return;
            if (id == R.id.rl_like) {
                dataSource.toggleLike(pos);
            } else if (id == R.id.view_video_cover) {
                dataSource.getNavigator().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                dataSource.accost(pos);
            } else if (id == R.id.iv_avatar) {
                // Avatar clicks do nothing here.
            } else if (id == R.id.tv_audio_container) {
                // A true result from checkCameraUsed ends the tap before any audio download
                // starts.
                if (VideoCallManager.getInstance().checkCameraUsed(true, 0)) {
                    return;
                }
                loadAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete) {
                // Deletion goes through a confirmation dialog first.
                confirmDelete(pos);
            } else if (id == R.id.tv_watch) {
                // The comment count opens the detail with true, while the last branch opens it
                // with false.
                dataSource.openDetail(pos, true);
            } else if (id == R.id.tv_topic_tag) {
                // A topic opens only when it is present and marked clickable.
                if (dynamic.getTalk() != null && dynamic.getTalk().isCan_click()) {
                    dataSource.getNavigator().openTopic(dynamic.getTalk());
                }
            } else {
                dataSource.openDetail(pos, false);
            }
        }
    }

    /**
     * Every tap starts a new download, and the callback plays the file once a non-empty path
     * arrives.
     */
    public final void loadAudio(String url, AudioPlayer player, BaseViewHolder holder) {
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, player));
    }

    /**
     * Uses the post's full file URLs, not the preview URLs shown in the grid, and picks one by the
     * tapped image index.
     */
    private void openPreview(int pos, Dynamic data, User user, int index) {
        String[] urls = dataSource.getDynamic(pos).getFile_urls();
        // An index past the end, such as 3 when there are only 3 URLs, returns without navigating.
        if (urls == null || index > urls.length - 1) {
            return;
        }
        dataSource.updateDynamic(data);
        AlbumListForm w = new AlbumListForm(user.getId(), data.getId(), "from_dynamic", data.isIs_like(), pos,
                data.getLike_num(), index, urls);
        w.setNickname(user.getNickname());
        w.setHidden(true);
        dataSource.getNavigator().showAlbumPreview(w);
    }

    /**
     * The post object itself is captured when the dialog opens, not just its position.
     */
    public final void confirmDelete(final int pos) {
        final Dynamic dynamic = dataSource.getDynamic(pos);
        new MessageDialog(context, "确定删除此条动态吗？", "delete_dynamic", new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm(String title, String bindData) {
                // The item captured when the dialog opened is located again, because the list may
                // have changed while the dialog was open.
                int currentPosition = dataSource.getDynamicList().indexOf(dynamic);
                // A post that is no longer in the list gives -1, and confirming then does nothing.
                if (dynamic == null || currentPosition < 0) {
                    return;
                }
                dataSource.deleteDynamic(dynamic.getId(), currentPosition);
            }

            @Override
            public void onCancel(String name) {
                DialogCallbackHelper.onDialogEvent(this, name);
            }

            @Override
            public void onDismiss(String action) {
            }
        }).show();
    }

    /**
     * Stops the previous row's animation and restores its placeholder image and unselected icon;
     * the null checks cover a holder that lacks these views.
     */
    public void resetPlayingViews() {
        if (playingHolder != null) {
            SVGAImageView svgaImageView = (SVGAImageView) playingHolder.findView(R.id.svga_audio_play);
            AnsenImageView ansenImageView = (AnsenImageView) playingHolder.findView(R.id.iv_audio);
            if (svgaImageView != null) {
                svgaImageView.setReleased(true);
                svgaImageView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (ansenImageView != null) {
                ansenImageView.setSelected(false);
            }
        }
    }

    /**
     * Calls release on the player, whereas releaseAudio only pauses it.
     */
    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    public boolean isAudioPlaying() {
        // Returns false when there is no player.
        return audioPlayer != null && audioPlayer.isPlaying();
    }
}
