/*
 * Binds a feed of dynamic posts into a RecyclerView, reading every item from CommentPresenter and
 * sending clicks back to it or its navigator. bindItem fills the header fields, then bindVideo and
 * bindAudioAndImages choose one media layout: either a sized video cover, or an audio bar plus an
 * image grid. Tapping the audio bar downloads the file through DownloadUtil, and
 * AudioDownloadCallback plays it, using playingHolder and playingPosition to reset the previous
 * row. Row listeners are attached once per holder and look up the current item by adapter position
 * at click time.
 */
package app.dynamic;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.au.dynamiclist.R;

import app.dynamiclist2.AlbumAdapter;
import app.audio.player.AudioPlayer;
import app.base.ImagePresenter;
import app.user.profile.AlbumListForm;
import app.videocall.VideoCallManager;
import app.format.DurationFormatter;
import listener.NormalClickListener;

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
import com.app.views.FrameAvatarView;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public CommentPresenter dataSource;
    public ImagePresenter imageLoader;
    public AudioPlayer audioPlayer;
    public Context context;
    /**
     * Row whose audio animation was last started; stopAudio resets this row before another row
     * plays.
     */
    public BaseViewHolder playingHolder;
    /**
     * Adapter position of the playing row, or -1 until any audio has played; it is compared when a
     * row reattaches to the window.
     */
    public int playingPosition = -1;

    public DynamicAdapter(Context context, CommentPresenter presenter) {
        this.context = context;
        this.dataSource = presenter;
        imageLoader = new ImagePresenter(-1);
        audioPlayer = new AudioPlayer();
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // One ItemClickHandler per holder serves all the listed views. It reads the item at the
        // holder's adapter position on each click, so a recycled holder keeps working without new
        // listeners.
        NormalClickListener listener = new ItemClickHandler(holder);
        holder.setClickListenerDisableAccessibility(R.id.rl_like, listener);
        holder.setClickListenerDisableAccessibility(R.id.view_video_cover, listener);
        holder.setClickListenerDisableAccessibility(R.id.rl_accost, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_avatar, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_audio_container, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_dynamic_more, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_delete, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_watch, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_send_gift, listener);
        // Long-pressing the text copies the content of the item now at this row's position;
        // returning true consumes the press.
        holder.setLongClickListener(R.id.tv_content, v -> {
            Dynamic pressed = dataSource.getDynamicAt(holder.getAdapterPosition());
            if (pressed != null) {
                dataSource.copyToClipboard(pressed.getContent());
            }
            return true;
        });//复制文字
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Dynamic dynamic = dataSource.getDynamicAt(position);
        // Binding stops when either the item or its author is null.
        if (dynamic == null) {
            return;
        }
        User user = dataSource.getDynamicAt(position).getUser();
        if (user == null) return;
        // These three rules share one test, whether the author's id equals the presenter's current
        // user id. Own posts show delete and hide the greet and gift buttons; other users' posts
        // get the reverse.
        holder.setVisibilityValue(R.id.rl_accost, dynamic.getUser().getId() == dataSource.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        holder.setVisibilityValue(R.id.tv_delete, dynamic.getUser().getId() == dataSource.getCurrentUser().getId() ? View.VISIBLE : View.GONE);
        holder.setVisibilityValue(R.id.iv_send_gift, dynamic.getUser().getId() == dataSource.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        FrameAvatarView frameAvatarView = (FrameAvatarView) holder.findView(R.id.iv_avatar);
        frameAvatarView.setAvatarFrameUrlWithSize(dynamic.getUser().getAvatar_url(),
                BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()), dynamic.getUser().getAvatar_frame_url());
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        AnsenTextView tv_age = (AnsenTextView) holder.findView(R.id.tv_age);
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        tv_age.setSelected(dynamic.getUser().isMan(),true);
        holder.setText(R.id.tv_watch, dynamic.getComment_num() + "");
        holder.setText(R.id.tv_time,dynamic.getShow_at_text());//时间
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setVisibilityValue(R.id.iv_auth, dynamic.getUser().getReal_person_status()==1?View.VISIBLE:View.GONE);//真人认证
        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());//地址
        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());//svga
        // The divider between time and location is visible only when both the city name and the
        // time text are non-empty.
        holder.setVisibleOrInvisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name())
                && !TextUtils.isEmpty(dynamic.getShow_at_text()));

        holder.setTextOrHide( R.id.tv_content,dynamic.getContent());//动态
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
            holder.loadImageDefault(R.id.iv_noble,user.getNoble_icon_url());
        }
        // bindVideo runs first and hides the audio bar and grid for video posts, and
        // bindAudioAndImages then returns early for them, so a post shows only one media kind.
        bindVideo(holder, position, dynamic);
        bindAudioAndImages(holder, position, dynamic);
        // Stores the row position and the holder on the item view, so both can be read back from
        // the view itself.
        holder.viewType = position;
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_dynamic_all_auth;
    }


    //复制动态内容
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            dataSource.copyToClipboard(dataSource.getCurrentDynamic().getContent());
            return true;
        }
    };

    //条目点击
    public class ItemClickHandler extends NormalClickListener {

        public BaseViewHolder holder;

        public ItemClickHandler(BaseViewHolder viewHolder) {
            holder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            int viewId = v.getId();
            final int pos = holder.getAdapterPosition();
            final Dynamic dynamic = dataSource.getDynamicAt(pos);
            if (dynamic == null)
                return;
            if (viewId == R.id.tv_audio_container) {//播放语音
                // Audio is not downloaded when checkCameraUsedWithTip returns true.
                if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    return;
                }
                downloadAudio(dynamic.getAudio_url(), audioPlayer, holder);
            }

        }

        @Override
        public void onNormalClick(View v) {
            int viewId = v.getId();
            final int pos = holder.getAdapterPosition();
            final Dynamic dynamic = dataSource.getDynamicAt(pos);
            if (dynamic == null)
                return;
            User user = dynamic.getUser();
            if (viewId == R.id.rl_like) {//点赞
                // Like, greet, comments and gift pass the row position to the presenter; the
                // avatar and video cover open screens through the navigator instead.
                dataSource.toggleLike(pos);
            } else if (viewId == R.id.view_video_cover) {//视频
                dataSource.getNavigator().openVideo(dynamic.getVideoForm());
            } else if (viewId == R.id.rl_accost) {//打招呼
                dataSource.accostUser(pos);
            } else if (viewId == R.id.iv_avatar) {//用户信息
                dataSource.getNavigator().openUserInfo(user.getId());
            } else if (viewId == R.id.tv_watch) {//查看回复
                // The clicked position is passed.
                dataSource.showComments(pos);
            } else if (viewId == R.id.iv_send_gift) {//赠送礼物
                dataSource.sendGift(pos);
            } else if (viewId == R.id.tv_delete) {//删除动态
                // Deletion waits for confirmation and passes the post id rather than the position;
                // cancelling does nothing.
                new MessageDialog(context, "确定删除此条动态吗？", "delete_dynamic", new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(String t, String code) {
                        dataSource.deleteDynamic(dynamic.getId());
                    }

                    @Override
                    public void onCancel(String content) {

                    }
                }).show();
            }
        }
    }

    //停止上一条语音的播放动画
    public void stopAudio() {
        if (playingHolder != null) {
            SVGAImageView audioPlaySvga = (SVGAImageView) playingHolder.findView(R.id.svga_audio_play);
            ImageView ivAudio = (AnsenImageView) playingHolder.findView(R.id.iv_audio);
            if (audioPlaySvga != null) {
                audioPlaySvga.setReleased(true);
                audioPlaySvga.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (ivAudio != null) {
                ivAudio.setSelected(false);
            }
        }
    }

    //语音和图片
    public final void bindAudioAndImages(BaseViewHolder holder, final int itemPosition, Dynamic item) {
        // Video posts return here, since bindVideo has already hidden the audio bar and image
        // grid.
        if (item.isVideo()) {
            return;
        }
        final User user = item.getUser();

        //动态语音
        if (TextUtils.isEmpty(item.getAudio_url()) || TextUtils.isEmpty(item.getDuration())) {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(item.getDuration())));
        }
        String[] imgsArray = item.getPreview_urls();
        // Each preview URL becomes one Album entry, and a fresh grid layout and AlbumAdapter are
        // set on every bind.
        if (imgsArray == null) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
            final RecyclerView rvImages = (RecyclerView) holder.findView(R.id.rv_image);
            List<Album> imgs = new ArrayList<>();
            for (String url : imgsArray) {
                imgs.add(new Album(url));
            }
            final int count = imgs.size();
            // The grid has six spans per row. With exactly four images each image takes 3 spans,
            // giving a 2 by 2 grid. Any other count takes 2 spans, or three per row, so five
            // images fill a row of three and a row of two.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = 0;
                    if (count == 4) {
                        spanSize = 3;
                    } else {
                        spanSize = 2;
                    }
                    return spanSize;
                }
            });
            rvImages.setNestedScrollingEnabled(false);
            rvImages.setLayoutManager(layoutManager);
            AlbumAdapter adapter = new AlbumAdapter(imgs);
            rvImages.setAdapter(adapter);
            // A tap reports the image index within the grid, which is forwarded with this row's
            // position.
            adapter.setAlbumListener((position) ->
                    openPreview(itemPosition, item, user, position)
            );
        }
    }

    //图片
    private void openPreview(int parentPosition, Dynamic dynamic, User user, int itemPosition) {
        // Re-reads the item at the row position and uses its full file URLs, not the preview URLs.
        // Missing URLs or an index past the end cancel the preview. For example, with 3 URLs,
        // index 3 fails the check 3 > 2 and nothing opens.
        Dynamic d = dataSource.getDynamicAt(parentPosition);
        String[] imgsArray = d.getFile_urls();
        if (imgsArray == null || itemPosition > imgsArray.length - 1) {
            return;
        }
        // The preview is recorded before the album opens. The form carries the author id, post id,
        // like state, row position, like count, tapped index and URLs.
        dataSource.recordPreview(dynamic);
        dataSource.getNavigator().openAlbum(
                new AlbumListForm(user.getId(), dynamic.getId(), "from_dynamic",
                        dynamic.isIs_like(), parentPosition, dynamic.getLike_num(),
                        itemPosition, imgsArray));

    }

    @Override
    public int getItemCount() {
        // The row count comes directly from the presenter's dynamic list.
        return dataSource.getDynamicList().size();
    }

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

        RelativeLayout container = (RelativeLayout) holder.findView(R.id.player_container);
        ViewGroup.LayoutParams containerParam = container.getLayoutParams();
        // Container, preview and cover all get the same size: the width is two fifths of the
        // screen width, and the height is the screen width times 414 over 790. On a 1080 px screen
        // that gives 432 by 565 px, since 447120 / 790 is truncated.
        containerParam.width = DisplayHelper.getWidthPixels() * 2 / 5;
        containerParam.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        container.setLayoutParams(containerParam);

        PrepareView prepareView = (PrepareView) holder.findView(R.id.prepare_view);
        ViewGroup.LayoutParams previewParam = prepareView.getLayoutParams();
        previewParam.width = DisplayHelper.getWidthPixels() * 2 / 5;
        previewParam.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        prepareView.setLayoutParams(previewParam);

        View videoCover = holder.findView(R.id.view_video_cover);
        ViewGroup.LayoutParams coverParam = videoCover.getLayoutParams();
        coverParam.width = DisplayHelper.getWidthPixels() * 2 / 5;
        coverParam.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        videoCover.setLayoutParams(coverParam);
        // Only the thumbnail is loaded here; the cover click then opens the video through the
        // navigator.
        imageLoader.loadImageDefault(dynamic.getVideoPreviewUrl(), prepareView.getThumbView());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int index = holder.getAdapterPosition();
        // When the row that last played scrolls back into view and the player reports it is
        // playing, playback is paused and then resumed.
        if (index == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pausePlayback();
                audioPlayer.resume();
            }
        }
    }

    public void pausePlayback() {
        // Pauses the shared player, if one exists, for callers outside the adapter.
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }


    /**
     * @描述: 下载语音
     */
    public final void downloadAudio(@NonNull final String audioUrl, @NonNull final AudioPlayer audioPlayer, @NonNull final BaseViewHolder holder) {
        // The callback keeps the tapped holder and the given player, and receives the downloaded
        // file path when DownloadUtil finishes.
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(DynamicAdapter.this, holder, audioPlayer));
    }
}
