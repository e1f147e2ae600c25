/*
 * Binds each Dynamic from DynamicSource into a feed row with user info, text, an image grid or
 * video cover, and an audio button. Clicks go back to DynamicSource or its router. Each holder
 * gets one ItemClickListener that maps the clicked view id to an action. An audio tap downloads
 * the file through DownloadUtil; AudioDownloadCallback and AudioPlayRunnable then set audioHolder
 * and playingPosition and start the shared AudioPlayer. resetAudioViews relies on those two fields
 * to clear the previous row before another row starts.
 */
package fenmelio;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;
import listener.NormalClickListener;
import imagelist.ImageListAdapter;
import app.base.ImagePresenter;
import app.videocall.VideoCallManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.au.dynamiclist.R;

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
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Supplies items by position and carries out row actions such as like, accost, menus, details
     * and gifts.
     */
    public DynamicSource dataSource;
    public Context context;
    /**
     * Used only in bindVideo to load the video thumbnail.
     */
    public ImagePresenter imageLoader;
    /**
     * A single player serves every row, and each audio tap goes through it.
     */
    public AudioPlayer audioPlayer;

    /**
     * Holder of the row that AudioPlayRunnable last started; null until the first playback.
     * resetAudioViews clears this row's animation.
     */
    public BaseViewHolder audioHolder;

    /**
     * Adapter position of that row, or -1 before anything has played; onViewAttachedToWindow
     * compares against it.
     */
    public int playingPosition = -1;

    public DynamicAdapter(Context context,DynamicSource dataSource){
        this.context = context;
        this.dataSource = dataSource;
        imageLoader = new ImagePresenter(-1);
        audioPlayer = new AudioPlayer();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_dynamic_all_auth;
    }

    @Override
    public void onHolderCreated(BaseViewHolder viewHolder) {
        super.onHolderCreated(viewHolder);
        // One listener per holder, created once. It reads the holder's adapter position at
        // click time, so recycled holders always act on their current item.
        ItemClickListener itemClsListener = new ItemClickListener(viewHolder);
        viewHolder.setClickListenerDisableAccessibility(R.id.rl_like,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.view_video_cover,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.rl_accost,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.iv_avatar,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.tv_audio_container,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.iv_dynamic_more,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.tv_watch,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.tv_content,itemClsListener);
        viewHolder.setClickListenerDisableAccessibility(R.id.iv_send_gift,itemClsListener);
        viewHolder.itemView.setOnClickListener(itemClsListener);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        // If the item or its user is missing, the method returns before touching any view, so the
        // row is left unbound.
        Dynamic dynamic = dataSource.getDynamic(position);
        if(dynamic == null){
            return;
        }
        if(dataSource.getDynamic(position).getUser() ==null){
            return;
        }
        viewHolder.loadImageWithPlaceholder(R.id.iv_avatar,dynamic.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()));
        viewHolder.setText(R.id.tv_nickname,dynamic.getUser().getNickname());
        viewHolder.setText(R.id.tv_watch,dynamic.getComment_num());
        viewHolder.setText(R.id.tv_time,dynamic.getShow_at_text());
        viewHolder.setText(R.id.tv_like,dynamic.getLike_num());
        AnsenTextView textAge = viewHolder.findView(R.id.tv_age);
        viewHolder.setText(R.id.tv_age,dynamic.getUser().getAge());
        // The age label's selected state follows isMan.
        textAge.setSelected(dynamic.getUser().isMan(),true);
        viewHolder.setSelected(R.id.iv_like,dynamic.isIs_like());
        viewHolder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        // The separator is visible only when both the city and the time text are non-empty;
        // otherwise it is set invisible.
        viewHolder.setVisibleOrInvisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            viewHolder.setTextOrHide(R.id.tv_content, dynamic.getContent());
        } else {
            viewHolder.setVisibilityValue(R.id.tv_content,View.GONE);
        }
        // Order matters: bindVideo hides the image grid for video items, and bindImages returns at
        // once for them, so the grid stays hidden.
        bindVideo(viewHolder,position,dynamic);
        bindImages(viewHolder,position,dynamic);
        // viewType is reused to hold the bound position.
        viewHolder.viewType = position;
        // Storing the holder as the row view's tag lets code that has only the view get its holder
        // back.
        viewHolder.itemView.setTag(viewHolder);
    }


    /**
     * Builds a new grid on every bind: each preview URL becomes an Album, and a new
     * GridLayoutManager and ImageListAdapter are set. If there are no preview URLs (null), the
     * grid is hidden instead. Video items are skipped here because bindVideo has already handled
     * them.
     */
    public final void bindImages(BaseViewHolder viewHolder,int position, Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }
        User user = dynamic.getUser();
        String[] previews = dynamic.getPreview_urls();
        if (previews == null) {
            viewHolder.setVisibilityValue(R.id.rv_image,View.GONE);
        } else {
            viewHolder.setVisibilityValue(R.id.rv_image,View.VISIBLE);
            RecyclerView recyclerView = viewHolder.findView(R.id.rv_image);
            List<Album> albumList = new ArrayList<>();
            for (String preview : previews) {
                albumList.add(new Album(preview));
            }
            final int imageCount = albumList.size();
            // Six spans let span size 3 give two images per row and span size 2 give three. For
            // example, 4 images take span 3 each and form a 2x2 grid; 5 images take span 2 each
            // and fill a row of three, then a row of two.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (imageCount == 4 || imageCount == 2) {                   // 2或4张图片时每行两张，否则每行三张
                        return 3;
                    }
                    return 2;
                }
            });
            // The inner grid does not take part in nested scrolling, so the outer feed handles
            // scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(gridLayoutManager);
            ImageListAdapter imageListAdapter = new ImageListAdapter(albumList);
            recyclerView.setAdapter(imageListAdapter);
            imageListAdapter.setOnItemClickListener(new ImageListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // The preview uses the full file URLs, not the preview URLs, and starts at the
                    // tapped thumbnail index i, so the two arrays must be in the same order. Every
                    // entry is marked image/jpeg. If the file URLs are null (for example, while
                    // still loading), the tap does nothing.
                    String[] urls = dynamic.getFile_urls();
                    if (urls == null) {
                        return;
                    }
                    List<LocalMedia> localMedias = new ArrayList<>();
                    for (String url : urls) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setMimeType("image/jpeg");
                        localMedia.setPath(url);
                        localMedias.add(localMedia);
                    }
                    PictureSelectUtil.preview(i, localMedias);
                }
            });
        }
    }

    /**
     * Looks up the position when the click happens. Clicks are ignored while the holder has no
     * adapter position or the item is null.
     */
    public class ItemClickListener extends NormalClickListener {

        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            int position = holder.getAdapterPosition();
            if(position == RecyclerView.NO_POSITION){
                return;
            }
            Dynamic dynamic = dataSource.getDynamic(position);
            if(dynamic ==null){
                return;
            }
            User user = dynamic.getUser();
            MLog.i("dev", "viewHolder.getAdapterPosition(): " + position);
            // Each id maps to one action. Any other id, including tv_content and the row itself,
            // falls through to the last branch and opens the detail with false; tv_watch opens it
            // with true.
            if(id == R.id.rl_like){
                dataSource.likeDynamic(position);
            }else if(id ==R.id.view_video_cover){
                dataSource.getRouter().playVideo(dynamic.getVideoForm());
            }else if(id ==R.id.rl_accost){
                dataSource.accost(position);
            }else if(id ==R.id.iv_avatar){
                if(user != null){
                    dataSource.getRouter().openUserDetail(user.getId());
                }
            }else if(id ==R.id.iv_dynamic_more){
                dataSource.showMoreMenu(position);
            }else if(id ==R.id.tv_audio_container){
                // If checkCameraUsedWithTip returns true, the audio tap is dropped and no download
                // starts.
                if(VideoCallManager.getInstance().checkCameraUsedWithTip()){
                    return;
                }
                // The URL is passed as given. bindVideo shows this container only when the audio
                // URL is non-empty.
                downloadAndPlayAudio(dynamic.getAudio_url(), audioPlayer, holder);
            }else if(id ==R.id.tv_watch){
                dataSource.openDynamicDetail(position,true);
            }else if(id ==R.id.iv_send_gift){
                dataSource.sendGift(position);
            }else {
                dataSource.openDynamicDetail(position,false);
            }

        }
    }

    /**
     * Only starts the download. The UI does not change until DownloadUtil calls back with a
     * non-empty path, and a failed download with an empty path leaves the row as it was.
     */
    public final void downloadAndPlayAudio(@NonNull String musicUrl,
                                      @NonNull AudioPlayer audioPlayer, @NonNull BaseViewHolder viewHolder) {
        DownloadUtil.load(musicUrl, new AudioDownloadCallback(this,viewHolder,audioPlayer));
    }

    /**
     * For a non-video item, this hides the player and cover and shows the audio container only
     * when an audio URL exists. For a video item, it hides audio and the image grid, then gives
     * the container, the PrepareView and the cover the same size.
     */
    public final void bindVideo(BaseViewHolder viewHolder,int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            viewHolder.setVisibilityValue(R.id.player_container,View.GONE);
            viewHolder.setVisibilityValue(R.id.view_video_cover,View.GONE);
            viewHolder.setVisibilityValue(R.id.tv_audio_container, TextUtils.isEmpty(dynamic.getAudio_url()) ? View.GONE : View.VISIBLE);
            return;
        } else {
            viewHolder.setVisibilityValue(R.id.tv_audio_container,View.GONE);
            viewHolder.setVisibilityValue(R.id.rv_image,View.GONE);
        }
        viewHolder.setVisibilityValue(R.id.player_container,View.VISIBLE);
        viewHolder.setVisibilityValue(R.id.view_video_cover,View.VISIBLE);
        RelativeLayout player_container = viewHolder.findView(R.id.player_container);
        ViewGroup.LayoutParams pParam = player_container.getLayoutParams();
        // Width is 2/5 of the screen width. Height is width×2×207/790, multiplied before dividing
        // so integer division loses little. For a 1080 px screen: width 432, height 2160×207/790 =
        // 447120/790, which is 565 after truncation.
        pParam.width = DisplayHelper.getWidthPixels() *2 /5;
        pParam.height = (DisplayHelper.getWidthPixels() *2) *207 /790;
        player_container.setLayoutParams(pParam);
        // The PrepareView and the cover get exactly the container's size.
        PrepareView prepareView = viewHolder.findView(R.id.prepare_view);
        ViewGroup.LayoutParams prepareViewParam = prepareView.getLayoutParams();
        prepareViewParam.width = DisplayHelper.getWidthPixels() *2 /5;
        prepareViewParam.height = (DisplayHelper.getWidthPixels() *2) *207 /790;
        prepareView.setLayoutParams(prepareViewParam);
        View cover = viewHolder.findView(R.id.view_video_cover);
        ViewGroup.LayoutParams cparam = cover.getLayoutParams();
        cparam.width = DisplayHelper.getWidthPixels() *2 /5;
        cparam.height = (DisplayHelper.getWidthPixels() *2) *207 /790;
        cover.setLayoutParams(cparam);
        // The video preview image goes into the PrepareView's thumb view, with icon_home_default
        // shown until it loads.
        imageLoader.loadImageWithPlaceholder(dynamic.getVideoPreviewUrl(),prepareView.getThumbView(), R.mipmap.icon_home_default);
    }


    /**
     * Stops the SVGA animation of the last playing row, puts back the placeholder image and
     * deselects the audio icon. Both views are null-checked. Only views change here; audioPlayer
     * itself is not touched.
     */
    public void resetAudioViews(){
        if (audioHolder != null) {
            SVGAImageView svgaAudioPlay = (SVGAImageView) audioHolder.findView(R.id.svga_audio_play);
            AnsenImageView ivAudio = (AnsenImageView) audioHolder.findView(R.id.iv_audio);
            if (svgaAudioPlay != null) {
                svgaAudioPlay.stopAnimation(true);
                svgaAudioPlay.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (ivAudio != null) {
                ivAudio.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Positions used by bindItem and the click listener index into this same list.
        return dataSource.getDynamics().size();
    }

    /**
     * Makes the same call as pauseAudio. Neither method resets the row's animation or
     * playingPosition.
     */
    public void stopAudio() {
        if(audioPlayer !=null){
            audioPlayer.pausePlayback();
        }
    }

    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }


    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Acts only on the row whose position equals playingPosition, and only while the player
        // reports playing; playback is paused and then resumed at once.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pausePlayback();
                audioPlayer.resume();
            }
        }
    }

    /**
     * Does nothing if audioPlayer is null; otherwise identical to stopAudio.
     */
    public void pauseAudio() {
        if(audioPlayer !=null){
            audioPlayer.pausePlayback();
        }
    }
}
