/*
 * Binds each feed entry held by the presenter into one row: author details, text or monologue,
 * topic tag, video cover, image grid and voice clip. It also routes taps on a row to presenter or
 * app-controller actions. A voice tap goes through downloadAndPlay to AudioDownloadCallback and
 * then AudioPlayTask. These record the playing holder and position here through the static
 * setters, and resetAudioPlayState clears the previous row before a new clip starts. Each row's
 * item view is tagged with its holder, so the content long-press can find the entry it belongs to.
 */
package app.dynamiclist;

import app.dynamiclist2.AlbumAdapter;
import app.api.ApiFactory;
import app.audio.player.AudioPlayer;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.format.DurationFormatter;
import app.base.ImagePresenter;
import listener.NormalClickListener;
import app.user.profile.AlbumListForm;
import app.videocall.VideoCallManager;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.PictureSelectUtil;
import com.app.views.FrameAvatarView;
import com.dorderix.view.SpanTextView;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表的adapter 播放、点赞，送礼，搭讪
 */
public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Used for the grid layout managers here and handed to the player through getContext.
     */
    private Context context2;

    /**
     * Supplies every row's data and the item count, and carries out like, accost, gift, comment,
     * delete and copy actions.
     */
    private DynamicPresenter presenter;

    private ImagePresenter imageLoader;

    private AudioPlayer audioPlayer;

    /**
     * The row whose voice animation was last started. It is null until the first clip plays, and
     * resetAudioPlayState checks for that.
     */
    private BaseViewHolder currentHolder;

    public DynamicAdapter(Context context, DynamicPresenter presenter) {
        this.context2 = context;
        this.presenter = presenter;
        // The one ImagePresenter loads the official tag and the video cover images.
        imageLoader = new ImagePresenter(-1);
        // A single player is shared by all rows, so starting one clip goes through the same
        // instance as any clip already playing.
        audioPlayer = new AudioPlayer();
    }

    /**
     * Static accessors let AudioPlayTask and AudioDownloadCallback read and change this adapter's
     * private playback state.
     */
    public static Context getContext(DynamicAdapter adapter) {
        return adapter.context2;
    }

    /**
     * Returns the holder it was given, so the call can be used as an expression.
     */
    public static BaseViewHolder setCurrentHolder(DynamicAdapter adapter, BaseViewHolder holder) {
        adapter.currentHolder = holder;
        return holder;
    }

    /**
     * Returns the position it was given, the same way setCurrentHolder returns its holder.
     */
    public static int setPlayingPosition(DynamicAdapter adapter, int position) {
        adapter.playingPosition = position;
        return position;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener per holder. It reads the holder's current adapter position on each click,
        // so it stays correct after the holder is rebound to another entry.
        DynamicClickListener clickListener = new DynamicClickListener(holder);

        // All ten views share the listener, which tells them apart by view id.
        holder.setClickListenerDisableAccessibility(R.id.rl_like, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.view_video_cover, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.rl_accost, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.iv_avatar, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.tv_audio_container, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.iv_dynamic_more, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.tv_delete, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.tv_watch, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.iv_send_gift, clickListener);
        holder.setClickListenerDisableAccessibility(R.id.tv_topic_tag, clickListener);
        // The long-press copies the content of the row that holds the pressed view.
        holder.setLongClickListener(R.id.tv_content, contentLongClickListener);
    }

    /**
     * 重置当前语音的播放状态
     */
    public void resetAudioPlayState() {
        // With no previous row there is nothing to reset. Each view is checked for null because
        // the lookup may not find it in every layout.
        if (currentHolder != null) {
            SVGAImageView play = (SVGAImageView) currentHolder.findView(R.id.svga_audio_play);
            AnsenImageView img = (AnsenImageView) currentHolder.findView(R.id.iv_audio);
            if (play != null) {
                // Stops the running SVGA animation and puts the static placeholder image back in
                // its place.
                play.stopAnimation(true);
                play.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (img != null) {
                // Deselecting the voice icon returns it to its idle look.
                img.setSelected(false);
            }
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // A null entry or a null author leaves the row exactly as its last binding left it.
        Dynamic dynamic = presenter.getDynamic(position);
        if (dynamic == null) {
            return;
        }
        User u = presenter.getDynamic(position).getUser();

        if (u == null) {
            return;
        }

        if (dynamic.isIs_official()) {
            holder.setVisibilityValue(R.id.iv_send_gift, View.GONE);
        } else {
            // The gift button is hidden on the viewer's own entries as well as on official ones.
            holder.setVisibilityValue(R.id.iv_send_gift, u.getId() == presenter.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the accost button's space, so official rows keep the
        // same layout.
        holder.setVisibilityValue(R.id.rl_accost, dynamic.isIs_official() ? View.INVISIBLE : View.VISIBLE);
        // Only the author of an entry sees the delete button.
        holder.setVisibilityValue(R.id.tv_delete, dynamic.getUser().getId() == presenter.getCurrentUser().getId() ? View.VISIBLE : View.GONE);
        FrameAvatarView iv = (FrameAvatarView) holder.findView(R.id.iv_avatar);
        iv.setAvatarFrameUrlWithSize(dynamic.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()), "");
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        AnsenTextView tvAge = (AnsenTextView) holder.findView(R.id.tv_age);
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        // Selection state on the age view follows the author's sex, as reported by isMan.
        tvAge.setSelected(dynamic.getUser().isMan(), true);

        if (dynamic.isIs_official()) {
            holder.setVisibilityValue(R.id.iv_official, View.VISIBLE);
            // An official entry uses the server tag image when one is given, and otherwise the
            // bundled official icon.
            if (!TextUtils.isEmpty(dynamic.getOfficial_tag_url())) {
                imageLoader.loadImageDefault(dynamic.getOfficial_tag_url(), holder.getItemLayout(R.id.iv_official));
            } else {
                holder.setImageResource(R.id.iv_official, R.mipmap.icon_dynamic_official);
            }
        } else {
            holder.setVisibilityValue(R.id.iv_official, View.GONE);
        }

        // Appending an empty string turns the comment count into text; 12 shows as "12".
        holder.setText(R.id.tv_watch, dynamic.getComment_num() + "");
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        // The verified badge shows only when the real-person status equals 1.
        holder.setVisibilityValue(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());

        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());

        // The divider between time and city is visible only when both texts are non-empty;
        // otherwise it is INVISIBLE and keeps its space.
        holder.setVisibleOrInvisible(R.id.v_time_line_location, TextUtils.isEmpty(dynamic.getCity_name()) || TextUtils.isEmpty(dynamic.getShow_at_text()) ? false : true);

        // A monologue replaces the normal content view. Each branch sets both containers'
        // visibility, so a recycled row never shows both.
        if (dynamic.isIs_monologue()) { // 独白
            holder.setVisibilityValue(R.id.rl_feed_monologue, View.VISIBLE);
            holder.setVisibilityValue(R.id.tv_content, View.GONE);
            // The monologue time is parsed as HTML before it is shown.
            holder.setTextOrHide(R.id.tv_feed_monologue_time, Html.fromHtml(dynamic.getMonologue_at_text()));
            if (!TextUtils.isEmpty(dynamic.getContent())) {
                // With empty content the text is cleared instead, so a recycled row shows nothing.
                holder.setTextOrHide(R.id.tv_feed_monologue, dynamic.getContent());
            } else {
                holder.setText(R.id.tv_feed_monologue, "");
            }
        } else { // 非独白
            holder.setVisibilityValue(R.id.rl_feed_monologue, View.GONE);
            // Empty content hides the view, but the link callback and the HTML text are still set
            // on it.
            holder.setVisibilityValue(R.id.tv_content, TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
            SpanTextView spanTextView = (SpanTextView) holder.findView(R.id.tv_content);
            // Links tapped inside the content go to openLink through linkCallback.
            spanTextView.setCallback(linkCallback);
            spanTextView.setHtmlText(dynamic.getContent());
        }

        // INVISIBLE keeps the new-user badge's space when the author is not new.
        holder.setVisibleOrInvisible(R.id.iv_new_user, u.isIs_new_user());
        if (!TextUtils.isEmpty(u.getNoble_icon_url())) {
            holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
            holder.loadImageDefault(R.id.iv_noble, u.getNoble_icon_url());
        } else {
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
        }

        // A topic tag needs both a talk object and a non-empty name.
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            holder.setVisibilityValue(R.id.tv_topic_tag, View.VISIBLE);
            holder.setText(R.id.tv_topic_tag, dynamic.getTalk().getName());
        } else {
            holder.setVisibilityValue(R.id.tv_topic_tag, View.GONE);
        }

        // Video comes first. For a video entry bindVideo hides the voice and image areas, and
        // bindMediaGrid then returns at once, so those areas stay hidden.
        bindVideo(holder, position, dynamic);
        bindMediaGrid(holder, position, dynamic);

        // Stores the bound position in the holder's viewType field.
        holder.viewType = position;
        // The long-press listener climbs the view tree looking for this tag to find the row's
        // holder.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_dynamic_all;
    }

    /**
     * 展示大图控件
     */
    private void showImagePreview(int position, String[] targets) {
        // Each URL becomes a LocalMedia marked image/jpeg. The preview opens at the given index in
        // that list.
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < targets.length; i++) {
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            media.setPath(targets[i]);
            list.add(media);
        }
        PictureSelectUtil.preview(position, list);
    }

    /**
     * 图片、语音处理
     */
    private void bindMediaGrid(BaseViewHolder holder, final int position, final Dynamic dynamic) {
        // Video entries keep the hidden state bindVideo already set.
        if (dynamic.isVideo()) { // 视频
            return;
        }
        final User author = dynamic.getUser();
        // The voice area needs both an audio URL and a duration. Otherwise it is hidden, which
        // clears any state left by a recycled row.
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            // 语音设置
            holder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            // The duration must be a decimal integer string; parseInt throws NumberFormatException
            // on anything else. DurationFormatter turns the number into the text shown.
            holder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        }

        // 图片设置
        final String[] targets = dynamic.getPreview_urls();
        // A null preview array hides the grid. An empty array still shows it, with no cells.
        if (targets == null) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        RecyclerView rv = (RecyclerView) holder.findView(R.id.rv_image);
        // The grid shows the preview URLs, while a tap opens the file URLs read in onAlbumClick.
        List<Album> albums = new ArrayList<>();
        for (String str : targets) {
            albums.add(new Album(str));
        }
        // Six spans with each cell taking 2 gives three images per row. For example, 5 images make
        // two rows of 3 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context2, 6, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        // Nested scrolling is turned off so the inner grid does not scroll on its own inside the
        // feed.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(gridLayoutManager);
        // A new adapter and layout manager are built on every bind, replacing whatever the
        // recycled row had.
        AlbumAdapter albumAdapter = new AlbumAdapter(albums);
        albumAdapter.setDisplayMode(AlbumAdapter.MODE_FULL); // 展示大图
        rv.setAdapter(albumAdapter);
        albumAdapter.setAlbumListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(final int index) {
                // Reads the full-size URLs from the dynamic bound to this row.
                String[] targets = dynamic.getFile_urls();
                // Indexes past the end of the file URL array are ignored. With 3 URLs, index 3
                // returns here.
                if (targets == null || index > (targets.length - 1))
                    return;
                // Official entries open a plain image preview. Other entries open the album
                // screen, which receives like state, position and index.
                if (dynamic.isIs_official()) { // 预览大图
                    showImagePreview(index, targets);
                    return;
                }

                // 相册列表
                presenter.setSelectedDynamic(dynamic);
                // The form carries the row position and like state, so the album screen can refer
                // back to this entry.
                AlbumListForm form = new AlbumListForm(author.getId(), dynamic.getId(), "from_dynamic", dynamic.isIs_like(), position, dynamic.getLike_num(), index, targets);
                form.setNickname(author.getNickname());
                presenter.getAppController().openAlbum(form);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the presenter's list, so data changes must be made there
        // before the adapter is notified.
        return presenter.getDynamics().size();
    }

    /**
     * 视频封面设置
     */
    private void bindVideo(BaseViewHolder holder, int position, Dynamic dynamic) {

        // Non-video entries only hide the player and cover; the voice and image areas are left to
        // bindMediaGrid.
        if (!dynamic.isVideo()) {
            holder.setVisibilityValue(R.id.player_container, View.GONE);
            holder.setVisibilityValue(R.id.view_video_cover, View.GONE);
            return;
        }

        holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityValue(R.id.rv_image, View.GONE);

        holder.setVisibilityValue(R.id.player_container, View.VISIBLE);
        holder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);
        // Portrait 166×243 dp is the size used when the preview URL gives no image size.
        int w = DisplayHelper.dp2px(166);
        int h = DisplayHelper.dp2px(243);
        // Square previews get 190×190 dp, and wider ones get 262×174 dp. A 1280×720 preview
        // therefore gets 262×174 dp.
        Size size = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
        if (size != null) {
            if (size.getWidth() == size.getHeight()) {
                w = DisplayHelper.dp2px(190);
                h = DisplayHelper.dp2px(190);
            } else if (size.getWidth() > size.getHeight()) {
                w = DisplayHelper.dp2px(262);
                h = DisplayHelper.dp2px(174);
            } else {
                w = DisplayHelper.dp2px(166);
                h = DisplayHelper.dp2px(243);
            }
        }

        // The player container, prepare view, thumbnail and cover overlay all get the same width
        // and height, so they line up exactly.
        RelativeLayout playerContainer = (RelativeLayout) holder.findView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        playerContainer.setLayoutParams(layoutParams);

        PrepareView prepareView = (PrepareView) holder.findView(R.id.prepare_view);
        ViewGroup.LayoutParams prepareViewLayoutParams = prepareView.getLayoutParams();
        prepareViewLayoutParams.width = w;
        prepareViewLayoutParams.height = h;
        prepareView.setLayoutParams(prepareViewLayoutParams);
        ViewGroup.LayoutParams thumbViewLayoutParams = prepareView.getThumbView().getLayoutParams();
        thumbViewLayoutParams.width = w;
        thumbViewLayoutParams.height = h;
        prepareView.getThumbView().setLayoutParams(thumbViewLayoutParams);

        View videoCover = holder.findView(R.id.view_video_cover);
        ViewGroup.LayoutParams videoCoverLayoutParams = videoCover.getLayoutParams();
        videoCoverLayoutParams.width = w;
        videoCoverLayoutParams.height = h;
        videoCover.setLayoutParams(videoCoverLayoutParams);

        // 封面显示
        imageLoader.loadImageWithPlaceholder(dynamic.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);
    }

    /**
     * Shared by every row, it finds the row from the view rather than from a captured holder.
     */
    private View.OnLongClickListener contentLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Copies the content of the row whose item view holds the long-pressed view.
            View item = view;
            // Walks up the parents until a view tagged with a BaseViewHolder turns up, and stops
            // at the first parent that isn't a View.
            while (item != null && !(item.getTag() instanceof BaseViewHolder)) {
                item = item.getParent() instanceof View ? (View) item.getParent() : null;
            }
            // Returns true even when no row is found, so the long-press counts as handled either
            // way.
            if (item == null) {
                return true;
            }
            // Uses the holder's current adapter position, so a moved row copies the entry now
            // shown in it.
            Dynamic dynamic = presenter.getDynamic(((BaseViewHolder) item.getTag()).getAdapterPosition());
            if (dynamic != null) {
                presenter.copyText(dynamic.getContent());
            }
            return true;
        }
    };

    private SpanTextView.OnLinkClickListener linkCallback = new SpanTextView.OnLinkClickListener() {
        @Override
        public void onLinkClick(View view, String url) {
            openLink(url);
        }
    };

    /**
     * 打开链接
     */
    public void openLink(String url) {
        // An empty or null URL is ignored.
        if (TextUtils.isEmpty(url))
            return;
        ApiFactory.getConfigStore().openUrl(url);
    }

    /**
     * -1 means no voice clip has a recorded row.
     */
    private int playingPosition = -1;

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the row holding the playing clip comes back on screen and the player reports it is
        // playing, playback is paused and then resumed.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pausePlayback();
                audioPlayer.resume();
            }
        }
    }

    /**
     * Only pauses. The row's animation and selection are left as they are; resetAudioPlayState is
     * what clears them.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * 下载并播放语音
     */
    private void downloadAndPlay(@NonNull String path, @NonNull AudioPlayer audioPlayer, @NonNull BaseViewHolder holder) {
        // Each tap starts its own download with a new callback bound to that row's holder, so the
        // row that finishes last becomes the current one.
        DownloadUtil.load(path, new AudioDownloadCallback(this ,holder ,audioPlayer));
    }

    /**
     * onClick handles the voice tap directly, and onNormalClick handles the other actions by view
     * id.
     */
    private class DynamicClickListener extends NormalClickListener {

        private BaseViewHolder holder;

        public DynamicClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            final int id = v.getId();
            // Looks the entry up at click time from the holder's current position, and does
            // nothing when the presenter has no entry there.
            final int position = holder.getAdapterPosition();
            Dynamic dynamic = presenter.getDynamic(position);
            if (dynamic == null) {
                return;
            }
            if (id == R.id.tv_audio_container) {
                // When the video call manager reports the camera in use by returning true, the
                // clip is not downloaded or played.
                if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    return;
                }

                downloadAndPlay(dynamic.getAudio_url(), audioPlayer, holder);
            }
        }

        @Override
        public void onNormalClick(View v) {
            final int id = v.getId();
            final int position = holder.getAdapterPosition();
            Dynamic dynamic = presenter.getDynamic(position);
            if (dynamic == null) {
                return;
            }

            User user = dynamic.getUser();
            // Like, accost, comments and gift pass the row position to the presenter, which finds
            // the entry itself.
            if (id == R.id.rl_like) { // 点赞
                presenter.like(position);

            } else if (id == R.id.view_video_cover) { // 播放视频

                presenter.getAppController().openVideo(dynamic.getVideoForm());

            } else if (id == R.id.rl_accost) { // 搭讪
                presenter.accost(position);

            } else if (id == R.id.iv_avatar) { // 查看主页
                // Official entries have no profile to open, so an avatar tap on one does nothing.
                if (dynamic.isIs_official())
                    return;
                presenter.getAppController().openUserDetail(user.getId());

            } else if (id == R.id.tv_watch) { // 查看评论
                presenter.openComments(position);
            } else if (id == R.id.iv_send_gift) { // 送礼物
                presenter.sendGift(position);
            } else if (id == R.id.tv_delete) {
                // Deletion waits for confirmation in the message dialog, and cancelling does
                // nothing.
                MessageDialog messageDialog = new MessageDialog(DynamicAdapter.this.context, "确定删除此条动态吗？",
                        "delete_dynamic", new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(String tag, String message) {
                        // Deletes by entry id, which stays correct even if the row's position
                        // changes while the dialog is open.
                        presenter.deleteDynamic(dynamic.getId());
                    }

                    @Override
                    public void onCancel(String tag) {

                    }
                });
                messageDialog.show();
            } else if (id == R.id.tv_topic_tag) {
                // A topic opens only when a talk exists and it reports that it can be clicked.
                if (dynamic.getTalk() != null) {
                    if (dynamic.getTalk().isCan_click()) {
                        presenter.getAppController().openTopic(dynamic.getTalk());
                    }
                }
            }
        }
    }

}
