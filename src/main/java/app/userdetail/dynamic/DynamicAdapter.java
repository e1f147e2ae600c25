/*
 * Binds each post from DynamicRepository into a row and sends row clicks back to that repository
 * or its router. bindItem fills the header, text and counts, then bindVideo and bindImages choose
 * between a sized video preview, a nested image grid and the audio button. One AudioPlayer serves
 * every row. AudioLoadCallback and AudioPlayTask record the playing row in playingHolder and
 * nowPlayPosition, so resetPlayingIcon can restore the previous row's icon before the next clip
 * starts. Item count and per-position data both come from dataSource.getDynamics and getDynamic.
 */
package app.userdetail.dynamic;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;
import app.base.ImagePresenter;
import listener.NormalClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.au.userdetail.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public Context context;
    public DynamicRepository dataSource;
    public ImagePresenter imageLoader;
    public AudioPlayer mediaController;
    /**
     * Holder of the row whose audio animation started last, and null before any playback. A
     * recycled holder may by now show a different post.
     */
    public BaseViewHolder playingHolder;

    /**
     * Stays -1 until audio first plays; AudioPlayTask updates it together with playingHolder.
     */
    public int nowPlayPosition = -1;

    public DynamicAdapter(Context context, DynamicRepository dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        this.imageLoader = new ImagePresenter(-1);
        this.mediaController = new AudioPlayer();
    }

    /**
     * 显示删除对话框
     */
    public final void showDeleteDialog(final int position) {
        // The position is captured when the dialog opens, so confirming deletes the post at that
        // index, looked up again at confirm time; deleteDynamic receives both its id and the
        // position.
        MessageDialog dialog = new MessageDialog(context, "确定删除此条动态吗？", "delete_dynamic", new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel(String tag) {
                DialogCallbackHelper.onDialogEvent(this, tag);
            }

            @Override
            public void onConfirm(String viewTag, String tag) {
                dataSource.deleteDynamic(dataSource.getDynamic(position).getId(), position);
            }

            @Override
            public void onDismiss(String viewTag) {

            }
        });
        dialog.show();
    }

    /**
     * A single DynamicClickListener per holder serves all nine child views and the row itself, and
     * it tells them apart by view id when a click comes in.
     */
    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        DynamicClickListener listener = new DynamicClickListener(holder);
        holder.setClickListenerDisableAccessibility(R.id.rl_like, listener);
        holder.setClickListenerDisableAccessibility(R.id.view_video_cover, listener);
        holder.setClickListenerDisableAccessibility(R.id.rl_accost, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_avatar, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_audio_container, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_delete, listener);
        holder.setClickListenerDisableAccessibility(R.id.tv_watch, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_dynamic_more, listener);
        holder.setClickListenerDisableAccessibility(R.id.iv_send_gift, listener);
        holder.itemView.setOnClickListener(listener);
    }

    public class DynamicClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public DynamicClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // Can be RecyclerView.NO_POSITION (-1) while the row is being removed. getDynamic must then
            // return null for the guard below to stop the click.
            int position = holder.getAdapterPosition();
            Dynamic dynamic = dataSource.getDynamic(position);
            if (dynamic == null) return;
            if (id == R.id.rl_like) { // 点赞、取消点赞
                dataSource.toggleLike(position);
            } else if (id == R.id.view_video_cover) { // 观看视频
                dataSource.getRouter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) { // 搭讪
                dataSource.accost(position);
            } else if (id == R.id.iv_avatar) { // 头像
                dataSource.getRouter().openUserDetail(dynamic.getUser().getId());
            } else if (id == R.id.tv_audio_container) { // 播放录音
                loadAndPlayAudio(dynamic.getAudio_url(), mediaController, holder);
            } else if (id == R.id.tv_delete) { // 删除动态
                showDeleteDialog(position);
            } else if (id == R.id.tv_watch) { // 评论
                dataSource.openDetail(position,true);
            } else if (id == R.id.iv_dynamic_more) { // 更多
                dataSource.showMore(position);
            } else if (id == R.id.iv_send_gift) { // 送礼
                dataSource.sendGift(position);
            } else {
                dataSource.openDetail(position, false);
            }
        }
    }

    public final void loadAndPlayAudio(String url, AudioPlayer mPlayer, BaseViewHolder viewHolder) {
        // Playback does not start here. It starts only when DownloadUtil reports back to
        // AudioLoadCallback with a non-empty path.
        DownloadUtil.load(url, new AudioLoadCallback(this, viewHolder, mPlayer));
    }

    /**
     * 绑定动态视图
     */
    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        final Dynamic dynamic = dataSource.getDynamic(position);
        // 最后一项增加底部间距
        View rlLike = holder.findView(R.id.rl_like);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLike.getLayoutParams();
        // The last row gets a 35 dp bottom margin and every other row is reset to 0. The reset
        // matters because holders are recycled: one that once showed the last row would otherwise
        // keep the extra space. The margin is set before the null checks, so it applies even to
        // rows with no data.
        if (position==dataSource.getDynamics().size()-1){
            params.bottomMargin = DisplayHelper.dp2px(35);
        }else {
            params.bottomMargin = DisplayHelper.dp2px(0);
        }
        rlLike.setLayoutParams(params);
        // A row without a post or without a user returns here and keeps whatever the previous bind
        // left in its views.
        if (dynamic == null) return;
        if (dataSource.getDynamic(position).getUser() == null) return;
        holder.loadImageWithPlaceholder(R.id.iv_avatar, dynamic.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()));
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        holder.setText(R.id.tv_watch, dynamic.getComment_num());
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        AnsenTextView ansenTextView = (AnsenTextView)holder.findView(R.id.tv_age);
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        ansenTextView.setSelected(dynamic.getUser().isMan(), true);
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        // The separator is shown only when both the city and the time text exist; INVISIBLE rather
        // than GONE keeps its space in the layout.
        holder.setVisibleOrInvisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));
        // 文字
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.setTextOrHide(R.id.tv_content, dynamic.getContent());
        } else {
            holder.setVisibilityValue(R.id.tv_content, View.GONE);
        }
        // 视频预览
        bindVideo(holder, position, dynamic);
        // 照片
        bindImages(holder, position, dynamic);
        // 记录position，并把holder保存在tag中
        holder.viewType = position;
        holder.itemView.setTag(holder);
    }

    /**
     * Video posts return at once because bindVideo has already hidden the grid. A null preview
     * array hides the grid, while an empty array keeps it visible with no cells. The layout
     * manager and AlbumAdapter are rebuilt on every bind.
     */
    public final void bindImages(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (dynamic.isVideo()) return;
        dynamic.getUser();
        String[] urls = dynamic.getPreview_urls();
        if (urls == null) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        } else {
            holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_image);
        List<Album> data = new ArrayList<>();
        for (String url : urls) {
            data.add(new Album(url));
        }
        final int count = data.size();
        // The grid has six spans. With two or four images each takes 3 spans, two per row, so four
        // form a 2×2 square. Any other count takes 2 spans, three per row, so five images fill a
        // row of three and a row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // count is captured once per bind, so every cell of one post gets the same span
                // size.
                if (count == 4 || count == 2) {
                    return 3;
                }
                return 2;
            }
        });
        recyclerView.setNestedScrollingEnabled(false); // 禁止嵌套滑动
        recyclerView.setLayoutManager(gridLayoutManager);
        AlbumAdapter adapter = new AlbumAdapter(data);
        recyclerView.setAdapter(adapter);
        // Tapping cell i opens the preview at index i of getFile_urls rather than of the preview
        // urls shown, so the two arrays line up only if they share order. A null file list ignores
        // the tap, and every entry is marked image/jpeg.
        adapter.setClickListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int position) {
                String[] urls = dynamic.getFile_urls();
                if (urls == null) return;
                List<LocalMedia> previewList = new ArrayList<>();
                for (String url : urls) {
                    LocalMedia media = new LocalMedia();
                    media.setMimeType("image/jpeg");
                    media.setPath(url);
                    previewList.add(media);
                }
                PictureSelectUtil.preview(position, previewList);
            }
        });
    }

    /**
     * The video branch hides the audio view. For non-video posts, tv_audio_container is shown
     * only when the post has an audio url.
     */
    public final void bindVideo(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibilityValue(R.id.player_container, View.GONE);
            holder.setVisibilityValue(R.id.view_video_cover, View.GONE);
            holder.setVisibilityValue(R.id.tv_audio_container, TextUtils.isEmpty(dynamic.getAudio_url()) ? View.GONE : View.VISIBLE);
            return;
        }
        // Video posts hide the image grid here as well, which is why bindImages can return early
        // for them.
        holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityValue(R.id.rv_image, View.GONE);
        holder.setVisibilityValue(R.id.player_container, View.VISIBLE);
        holder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);
        RelativeLayout container = (RelativeLayout) holder.findView(R.id.player_container);

        // The container, the PrepareView and the cover all get the same size: width is screen
        // width × 2 / 5 and height is screen width × 2 × 207 / 790 in integer math. On a 1080 px
        // screen that is 432 × 565 (447120 / 790 = 565.97, truncated).
        ViewGroup.LayoutParams layoutParams=container.getLayoutParams();
        layoutParams.width=DisplayHelper.getWidthPixels()*2/5;
        layoutParams.height=DisplayHelper.getWidthPixels()*2*207/790;
        container.setLayoutParams(layoutParams);

        PrepareView prepareView = (PrepareView) holder.findView(R.id.prepare_view);
        ViewGroup.LayoutParams layoutParams1=prepareView.getLayoutParams();
        layoutParams1.width=DisplayHelper.getWidthPixels()*2/5;
        layoutParams1.height=DisplayHelper.getWidthPixels()*2*207/790;
        prepareView.setLayoutParams(layoutParams1);

        View view = holder.findView(R.id.view_video_cover);
        ViewGroup.LayoutParams layoutParams2=view.getLayoutParams();
        layoutParams2.width=DisplayHelper.getWidthPixels()*2/5;
        layoutParams2.height=DisplayHelper.getWidthPixels()*2*207/790;
        view.setLayoutParams(layoutParams2);

        // The preview image goes into the PrepareView's thumbnail view, with icon_home_default as
        // the placeholder.
        imageLoader.loadImageWithPlaceholder(
                dynamic.getVideoPreviewUrl(),
                prepareView.getThumbView(),
                R.mipmap.icon_home_default);
    }

    /**
     * 重新设置播放图标
     */
    public void resetPlayingIcon() {
        // Only the most recently recorded row is reset. Each of its two views is checked for null,
        // so layouts without them are skipped.
        if (playingHolder != null) {
            SVGAImageView svga = (SVGAImageView) playingHolder.findView(R.id.svga_audio_play);
            AnsenImageView iv_audio = (AnsenImageView) playingHolder.findView(R.id.iv_audio);
            if (svga != null) {
                svga.stopAnimation(true);
                svga.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (iv_audio != null) {
                iv_audio.setSelected(false);
            }

        }
    }

    @Override
    public int getItemCount() {
        // This is the same list bindItem uses to detect the last row, so the count and the margin
        // rule agree.
        return dataSource.getDynamics().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_detail_dynamic_all_cmm_auth;
    }

    /**
     * Each of the three media methods checks mediaController for null first, because the field is
     * public and can be replaced.
     */
    public void resumeMedia() {
        if (mediaController != null) mediaController.release();
    }

    public void pauseMedia() {
        if (mediaController != null) mediaController.pausePlayback();
    }

    public boolean isMediaPlaying() {
        return mediaController != null && mediaController.isPlaying();
    }

    public void setUserVisible(boolean isVisibleToUser) {
    }

}
