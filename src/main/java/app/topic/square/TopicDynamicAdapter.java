/*
 * Binds the presenter's list of topic-square posts into RecyclerView rows. Each row shows the
 * author's details, HTML content with links, and then either a video cover, an audio bar or an
 * image grid. onHolderCreated gives each row one ClickListener, which reads the row's live adapter
 * position and forwards like, accost, profile, more, delete, comment, topic-tag and detail actions
 * to dataSource. An audio tap downloads the clip through DownloadUtil. AudioDownloadCallback then
 * posts to the row's animation view, restores the previously playing row and starts playback. It
 * records currentHolder and playingPosition, which resetAudioState and onViewAttachedToWindow
 * read.
 */
package app.topic.square;

import topic.TopicSquarePresenter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.topic_square.R;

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
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.FrameAvatarView;
import com.dorderix.view.SpanTextView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.audio.player.AudioPlayer;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;
import callback.DownloadCallback;
import app.base.ImagePresenter;
import app.format.DurationFormatter;
import app.user.profile.AlbumListForm;
import app.videocall.VideoCallManager;
import com.alibaba.fastjson.JSONObject;

public class TopicDynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Used for the delete dialog, the image grid's layout manager and audio playback; it is set
     * once in the constructor.
     */
    public Context context;
    /**
     * Supplies the row count, each post by position, the current user and every click action;
     * posts are looked up through it on each bind or click rather than kept here.
     */
    public TopicSquarePresenter dataSource;
    /**
     * One player instance shared by every row; loadAudio, stopAudio and onViewAttachedToWindow all
     * act on it.
     */
    public AudioPlayer audioPlayer;
    public ImagePresenter imageLoader;
    /**
     * Holder whose audio views were last switched to playing; resetAudioState restores that row
     * before another row starts. It stays null until the first playback.
     */
    public BaseViewHolder currentHolder;
    /**
     * Installed on each bound content view, so every tapped link text goes through openLink.
     */
    public SpanTextView.OnLinkClickListener linkCallback = new SpanTextView.OnLinkClickListener() {

        @Override
        public void onLinkClick2(View view, String linkText) {
            openLink(linkText);
        }
    };
    /**
     * Adapter position of the row whose clip was last started, or -1 before any playback;
     * onViewAttachedToWindow compares reattached rows against it.
     */
    public int playingPosition = -1;
    /**
     * Handles the end of an audio download; the tag it receives is used as a local file path, and
     * an empty tag leads to no playback.
     */
    private class AudioDownloadCallback
            implements DownloadCallback {
        private final AudioPlayer player;
        private final BaseViewHolder holder;
        private final TopicDynamicAdapter adapter;
        public AudioDownloadCallback(final TopicDynamicAdapter adapter, final BaseViewHolder holder, final AudioPlayer player) {
            this.adapter = adapter;
            this.holder = holder;
            this.player = player;
        }
        /**
         * Posted through the row's animation view so that the playback switch runs on that view's
         * UI thread.
         */
        private class AudioPlayRunnable
                implements Runnable {

            private final String path;
            private final SVGAImageView svgaView;
            private final AudioDownloadCallback callback;
            private final AnsenImageView iconView;
            public AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView iconView) {
                this.callback = callback;
                this.path = path;
                this.svgaView = svgaView;
                this.iconView = iconView;
            }

            @Override
            public void run() {
                // The previous row is restored before this row is recorded, so the next tap's
                // resetAudioState targets this holder and not an older one.
                callback.adapter.resetAudioState();
                callback.adapter.currentHolder = callback.holder;
                callback.adapter.playingPosition = callback.holder.getAdapterPosition();
                callback.player.playSvg(callback.adapter.context, "file://" + path, svgaView, iconView, "dynamic_audio_play.svga");
            }
        }
        @Override
        public void weexCallback(String tag,
                                 JSONObject result) {
            // Views come from the holder captured when the tap happened, not from a fresh lookup
            // by position.
            if(!TextUtils.isEmpty(tag)) {
                SVGAImageView svgaView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
                AnsenImageView iconView = (AnsenImageView) holder.findView(R.id.iv_audio);
                svgaView.post(new AudioPlayRunnable(this, tag, svgaView, iconView));
            }
        }
    }

    /**
     * Creates the adapter's own image loader and audio player; both live as long as the adapter.
     */
    public TopicDynamicAdapter(Context context, TopicSquarePresenter dataSource) {
        new  SpanTextView.OnLinkClickListener(){

            @Override
            public void onLinkClick2(View view, String linkText) {
                if(view.getTag() instanceof Dynamic){
                    Dynamic dynamic = (Dynamic) view.getTag();
                    if(TextUtils.equals(linkText,"app://topic/list")){
                        dataSource.openTopicList();
                    }else if(TextUtils.equals(linkText,"app://feeds/detail")){
                        //动态
                        dataSource.openDetail(dataSource.getDynamicList().indexOf(dynamic), false);
                    }
                }
            }
        };
        this.context = context;
        this.dataSource = dataSource;
        this.imageLoader = new ImagePresenter(-1);
        audioPlayer = new AudioPlayer();
    }

    @Override
    public int getItemCount() {
        // The count reads the presenter's list directly, so changes to that list are only seen
        // after the usual RecyclerView notify call.
        return dataSource.getDynamicList().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_topic_square_details;
    }
    /**
     * Does nothing before the first playback, while currentHolder is null. It only changes views:
     * the animation is released and shows its placeholder, and the icon is deselected. The player
     * itself keeps going.
     */
    public void resetAudioState() {
        if (currentHolder != null) {
            SVGAImageView svgaView = (SVGAImageView) currentHolder.findView(R.id.svga_audio_play);
            AnsenImageView iconView = (AnsenImageView) currentHolder.findView(R.id.iv_audio);

            if (svgaView != null) {
                svgaView.setReleased(true);
                svgaView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (iconView != null) {
                iconView.setSelected(false);
            }
        }
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener per holder is shared by all of its clickable children and the item view, so
        // the tapped view's id decides the action at click time.
        ClickListener listener = new ClickListener(holder);
        holder.setClickListenerDisableAccessibility(R.id.rl_like, listener);
        holder.setClickListenerDisableAccessibility(R.id.view_video_cover, listener);
        holder.setClickListenerDisableAccessibility(R.id.rl_accost, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_avatar, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_audio_container, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_dynamic_more, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_delete, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_watch, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_topic_tag, listener);
        // 将整个 「item」 的点击事件也 关联到 对应的 listener 上
        holder.itemView.setOnClickListener(listener);

    }

    /**
     * Dispatches taps by view id. Any unmatched id, including the item view itself, opens the
     * detail page with false, while the comment count view passes true.
     */
    public class ClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public ClickListener(final BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(final View view) {
            final int id = view.getId();
            // The live adapter position, so a holder that bindItem skipped acts on its own row.
            final int position = holder.getAdapterPosition();
            // If the presenter has no post for this position, the tap is ignored.
            final Dynamic dynamic = dataSource.getDynamic(position);
            if (dynamic == null) {
                return;
            }
            final User user = dynamic.getUser();
            MLog.d("zyc","viewHolder.getAdapterPosition(): "+position);
            if (id == R.id.rl_like) {
                dataSource.onLikeClick(position);
            } else if (id == R.id.view_video_cover) {
                dataSource.getPresenter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                dataSource.onAccostClick(position);
            } else if (id == R.id.iv_avatar) {
                // Official posts and posts without a user have no profile to open, so avatar taps
                // are ignored.
                if (dynamic.isIs_official() || user == null) {
                    return;
                }
                dataSource.getPresenter().openUserDetail(user.getId());
            } else if (id == R.id.iv_dynamic_more) {
                dataSource.onMoreClick(position);
            } else if (id == R.id.tv_audio_container) {
                // When this check returns true, no audio is downloaded or played.
                if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    return;
                }
                // Only starts the download; playback begins later in AudioDownloadCallback, once a
                // non-empty path comes back.
                loadAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete) {
                // Deletion waits for the user to confirm in a dialog.
                confirmDelete(position);
            } else if (id == R.id.tv_watch){
                dataSource.openDetail(position, true);
            } else if(id == R.id.tv_topic_tag) {
                dataSource.openTopicList();
            } else {
                dataSource.openDetail(position, false);
            }
        }

    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        // A missing post or author returns before any setter runs, so the recycled row keeps
        // whatever it showed before.
        Dynamic dynamic = dataSource.getDynamic(position);
        if (dynamic == null) {
            return;
        }
        final User user = dataSource.getDynamic(position).getUser();
        if (user == null) {
            return;
        }

        AnsenTextView tvAge = (AnsenTextView)holder.findView(R.id.tv_age);
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        // The age badge's selected state follows whether the author is a man.
        tvAge.setSelected(dynamic.getUser().isMan(), true);

        ((FrameAvatarView) holder.findView(R.id.iv_avatar)).setAvatarWithPlaceholder(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info());
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        /* 评论数量 */
        holder.setText(R.id.tv_watch, dynamic.getComment_num());

        holder.setText(R.id.tv_time, dynamic.getShow_at_text());

        holder.setText(R.id.tv_like, dynamic.getLike_num());

        /*新用户tag*/
        holder.setVisibilityValue(R.id.iv_news_user,
                user.shouldShowNewUserTag(dataSource.getCurrentUser().getId()) ? View.VISIBLE : View.GONE);

        holder.setSelected(R.id.iv_like,dynamic.isIs_like());

        // The more button is hidden for official posts and for the viewer's own posts, and is
        // shown on every other post.
        if (dynamic.isIs_official() ) {
            holder.setVisibilityValue(R.id.iv_dynamic_more, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_dynamic_more, user.getId() == dataSource.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        }

        // For official posts INVISIBLE is used rather than GONE, so the accost button keeps its
        // space and the row layout does not shift.
        holder.setVisibilityValue(R.id.rl_accost, dynamic.isIs_official() ? View.INVISIBLE : View.VISIBLE);


        // The verification badge shows only when real_person_status equals 1.
        holder.setVisibilityValue(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);

        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());

        holder.setSelected(R.id.iv_svga_container,dynamic.isIs_ringed());

        /*时间&&地址中间的竖线*/
        boolean isStopLineVisible = TextUtils.isEmpty(dynamic.getCity_name()) || TextUtils.isEmpty(dynamic.getShow_at_text()) ? false : true;
        holder.setVisibleOrInvisible(R.id.v_time_line_location,isStopLineVisible);


        //如果为空不显示
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
            holder.loadImageDefault(R.id.iv_noble, user.getNoble_icon_url());
        }

        /*显示TAG*/
        if (dynamic.getTalk()!= null && !TextUtils.isEmpty(dynamic.getTalk().getName())){
            holder.setVisibilityValue(R.id.tv_topic_tag, View.VISIBLE);
            holder.setText(R.id.tv_topic_tag, dynamic.getTalk().getName());
        }else{
            holder.setVisibilityValue(R.id.tv_topic_tag, View.GONE);
        }
        // Content is rendered as HTML, with links routed to linkCallback. The callback is set on
        // every bind because the view may come from another row.
        if(!TextUtils.isEmpty(dynamic.getContent())){
            holder.setVisibilityValue(R.id.tv_content, View.VISIBLE);
            SpanTextView tv_content = (SpanTextView) holder.findView(R.id.tv_content);
            tv_content.setCallback(linkCallback);
            tv_content.setHtmlText(dynamic.getContent());

        }else{
            holder.setVisibilityValue(R.id.tv_content, View.GONE);
        }
        // Stores the bound position.
        holder.viewType = position;
        // Tagging the item view with its holder lets anything holding only the view get the holder
        // back through getTag.
        holder.itemView.setTag(holder);
        // bindVideo must run first. For a video post it hides the audio bar and image grid, and
        // bindPreviewImages then returns at once, so both stay hidden. For any other post,
        // bindVideo hides the player and bindPreviewImages fills in the audio and images.
        bindVideo(holder, position, dynamic);
        bindPreviewImages(holder, position, dynamic);
    }
    /**
     * Wraps each file URL in a LocalMedia marked image/jpeg and opens the picture preview at the
     * tapped index; an empty array passes an empty list.
     */
    public final void previewImages(final int position, final String[] files) {
        List<LocalMedia> medias = new ArrayList<>();
        for (int index = 0; index < files.length; index++) {
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            media.setPath(files[index]);
            medias.add(media);
        }
        PictureSelectUtil.preview(position, medias);
    }
    public final void bindPreviewImages(final BaseViewHolder holder, final int position, final Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }
        User user = dynamic.getUser();
        // 设置音频
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        }

        // 设置图片
        String[] urls = dynamic.getPreview_urls();
        // A null URL array hides the grid. An empty array still shows it, with no cells.
        if (urls == null) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        // 图片
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_image);

        List<Album> albums = new ArrayList<>();
        for (String url : urls) {
            albums.add(new Album(url));
        }

        albums.size();
        GridLayoutManager manager;
        // There are six spans and every cell takes two, so three images fit per row; five images
        // lay out as a row of three and a row of two.
        manager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 2;
            }
        });

        // Nested scrolling is turned off so the inner grid does not scroll by itself inside the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        // A new adapter and layout manager are built on every bind, so a recycled row never keeps
        // another post's images.
        AlbumAdapter adapter = new AlbumAdapter(albums);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new AlbumAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final int subPosition) {
                // File URLs are read again at click time using the position captured at bind, and
                // subPosition must index inside them; a tap past the end does nothing.
                String[] files = dataSource.getDynamic(position).getFile_urls();
                if (files != null && subPosition <= files.length - 1) {
                    // Official posts open a plain image preview. Other posts are stored as the
                    // current post and open the album page with the author, like state, position,
                    // like count, tapped index and files.
                    if (dynamic.isIs_official()) {
                        //官方动态
                        previewImages(subPosition, files);
                    } else {
                        //非官方动态
                        dataSource.setCurrentDynamic(dynamic);
                        AlbumListForm form = new AlbumListForm(user.getId(), dynamic.getId(),
                                "from_dynamic", dynamic.isIs_like(), position, dynamic.getLike_num(), subPosition, files);
                        form.setNickname(user.getNickname());
                        form.setDeleted(true);
                        dataSource.getPresenter().openAlbum(form);
                    }

                }
            }
        });
    }

    public final void bindVideo(final BaseViewHolder holder, final int position, final Dynamic dynamic) {
        // Non-video posts only hide the player and cover; bindPreviewImages sets their other
        // media.
        if (!dynamic.isVideo()) {
            holder.setVisibilityValue(R.id.player_container, View.GONE);
            holder.setVisibilityValue(R.id.view_video_cover, View.GONE);
            return;
        }
        holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityValue(R.id.rv_image, View.GONE);

        holder.setVisibilityValue(R.id.player_container, View.VISIBLE);
        holder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);

        // The portrait box is the default, used when no size can be read from the preview URL.
        int maxWidth = DisplayHelper.dp2px(166);
        int maxHeight = DisplayHelper.dp2px(243);

        Size size = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
        // The box is chosen by aspect: square gives 190x190 dp, wider than tall gives 262x174 dp,
        // and otherwise 166x243 dp. A 1280x720 preview, for example, gets 262x174 dp.
        if (size != null) {
            if (size.getWidth() == size.getHeight()) {
                maxWidth = DisplayHelper.dp2px(190);
                maxHeight = DisplayHelper.dp2px(190);
            } else if (size.getWidth() > size.getHeight()) {
                maxWidth = DisplayHelper.dp2px(262);
                maxHeight = DisplayHelper.dp2px(174);
            } else {
                maxWidth = DisplayHelper.dp2px(166);
                maxHeight = DisplayHelper.dp2px(243);
            }
        }

        // The same width and height go to the container, the player, its thumbnail and the cover,
        // so all four stack at one size.
        RelativeLayout container = (RelativeLayout) holder.findView(R.id.player_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = maxWidth;
        params.height = maxHeight;
        container.setLayoutParams(params);

        PrepareView player = (PrepareView) holder.findView(R.id.prepare_view);
        params = player.getLayoutParams();
        params.width = maxWidth;
        params.height = maxHeight;
        player.setLayoutParams(params);
        params = player.getThumbView().getLayoutParams();
        params.width = maxWidth;
        params.height = maxHeight;
        player.getThumbView().setLayoutParams(params);

        View cover = holder.findView(R.id.view_video_cover);
        params = cover.getLayoutParams();
        params.width = maxWidth;
        params.height = maxHeight;
        cover.setLayoutParams(params);

        // The preview frame is loaded into the player's thumbnail, with a default image shown
        // until it arrives.
        imageLoader.loadImageWithPlaceholder(dynamic.getVideoPreviewUrl(), player.getThumbView(), R.mipmap.icon_home_default);
    }

    @Override
    public void onViewAttachedToWindow(@androidx.annotation.NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the row that last started audio is attached again and the player reports playing,
        // playback is paused and then resumed at once.
        if (holder.getAdapterPosition() == playingPosition && audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pausePlayback();
                audioPlayer.resume();
            }
        }
    }

    public final void confirmDelete(final int position) {
        new MessageDialog(context, "确定删除此条动态吗？", "delete_dynamic", new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm(String tag, String params) {
                // The post is read again at confirm time from the captured position; if none is
                // there, nothing is deleted.
                Dynamic dynamic = dataSource.getDynamic(position);
                if (dynamic == null) {
                    return;
                }
                dataSource.deleteDynamic(dynamic.getId(),position);
            }
            @Override
            public void onCancel(String tag) {

            }
        }).show();

    }
    // 语音条
    public final void loadAudio(@NonNull String path, @NonNull AudioPlayer player, @NonNull final BaseViewHolder holder) {
        // Each tap creates a new callback bound to this holder and player, so the row that was
        // tapped is the one that later shows playback.
        DownloadUtil.load(path, new AudioDownloadCallback(this, holder, player));
    }
    // 停止播放
    public void stopAudio() {
        // Only pauses the player; the row's animation, currentHolder and playingPosition are left
        // as they are.
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * Empty link text is ignored; any other text is handed to the config store's URL handler.
     */
    public void openLink(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        ApiFactory.getConfigStore().handleUrl(url);
    }

}
