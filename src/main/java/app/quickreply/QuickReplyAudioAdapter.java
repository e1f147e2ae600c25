/*
 * Recycler adapter for voice quick replies that reads its rows from QuickReplyPresenter and shares
 * one AudioPlayer across every row. bindItem stores each row's position in holder.viewType. The
 * per-holder ItemClickListener reads that value back to fetch the reply for remark edits, deletion
 * or playback. Playback downloads the file first, and the resulting PlayAnimationTask records
 * playingHolder and playingPosition, which resetPlayingView and onViewAttachedToWindow use later.
 */
package app.quickreply;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.util.DownloadUtil;

import app.audio.player.AudioPlayer;
import app.format.DurationFormatter;
import listener.NormalClickListener;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.videocall.VideoCallManager;

import k.i.w.i.m.quickreply.R;

/**
 * 语音快捷回复
 * QuickReplyAudioAdapter
 */
public class QuickReplyAudioAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public QuickReplyPresenter presenter;
    /**
     * One player shared by every row, created in the constructor.
     */
    public AudioPlayer player;
    public int playingPosition = -1;// 记录正在播放语音的item的位置
    public BaseViewHolder playingHolder; // 正在播放的Holder
    public Context context;

    public QuickReplyAudioAdapter(Context context, QuickReplyPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        player = new AudioPlayer();
    }


    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener per holder serves all three clickable views and tells them apart by view
        // id.
        ItemClickListener clickListener = new ItemClickListener(holder);
        holder.setClickListenerDisableAccessibility(R.id.tv_remark, clickListener); // 更改备注名
        holder.setClickListenerDisableAccessibility(R.id.tv_audio_container, clickListener); // 点击播放语音
        holder.setClickListenerDisableAccessibility(R.id.iv_delete, clickListener); // 删除快捷回复
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Rows come straight from the presenter's list, so position must be within its current
        // size.
        QuickReply quickReply = presenter.getReplies().get(position);
        // 备注名
        holder.setText(R.id.tv_remark, quickReply.getRemark());
        // 状态不为1时显示状态文字
        if (quickReply.getStatus() != 1) {
            holder.setText(R.id.tv_state, quickReply.getStatus_text());
            holder.setVisibilityValue(R.id.tv_state, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.tv_state, View.GONE);
        }
        // 语音时长
        holder.setText(R.id.tv_audio, DurationFormatter.format(
                Integer.parseInt(String.valueOf(quickReply.getDuration()))
        ));
        // ItemClickListener reads this value as the reply index, so it has to be refreshed on
        // every bind as holders are recycled.
        holder.viewType = position; // 更新记录position
        holder.itemView.setTag(holder); // 重新附加tag
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_audio_quick_reply;
    }

    /**
     * item点击事件
     */
    public class ItemClickListener extends NormalClickListener {

        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // Position saved by bindItem; getReply returns null for any index outside the list,
            // which ends the click.
            int position = holder.viewType;
            QuickReply quickReply = presenter.getReply(position);
            if (null == quickReply) {
                return;
            }
            if (id == R.id.iv_delete) { // 删除
                // Playback is paused before the delete request is forwarded.
                stopAudio();
                presenter.requestDelete(quickReply.getId(), position);
            } else if (id == R.id.tv_remark) { // 更改备注
                presenter.onRemarkClick(quickReply);
            } else if (id == R.id.tv_audio_container) { // 播放语音
                // A true result means the camera is in use, so the click is dropped and no
                // download starts.
                if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    return;
                }
                downloadAudio(quickReply.getFile_url(), player, holder);
            }
        }
    }

    /**
     * 下载音频文件
     */
    public final void downloadAudio(@NonNull String url, @NonNull AudioPlayer player, @NonNull BaseViewHolder holder) {
        // Each download gets its own callback bound to this row's holder and the shared player.
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, player));
    }


    @Override
    public int getItemCount() {
        return presenter.getReplies().size();
    }

    /**
     * 暂停语音动画
     */
    public void resetPlayingView() {
        // Nothing is reset until a first playback has recorded a holder.
        if (playingHolder != null) {
            SVGAImageView oldSVGAImageView = playingHolder.findView(R.id.svga_audio_play);
            AnsenImageView imageView = playingHolder.findView(R.id.iv_audio);
            // Each view is null-checked before the released flag, the placeholder image and the
            // deselected state are applied.
            if (oldSVGAImageView != null) {
                oldSVGAImageView.setReleased(true);
                oldSVGAImageView.setImageResource(R.mipmap.audio_play_placeholder_brown);
            }
            if (imageView != null) {
                imageView.setSelected(false);
            }
        }
    }

    /**
     * Pauses the shared player and does nothing if it is null.
     */
    public void release() {
        if (player != null) {
            player.pausePlayback();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Acts only for the holder at the recorded playingPosition, and only while the player is
        // playing, by calling pausePlayback and then resume.
        if (holder.getAdapterPosition() == playingPosition) {
            if (player != null && player.isPlaying()) {
                player.pausePlayback();
                player.resume();
            }
        }
    }

    /**
     * Also pauses the shared player; the delete click calls it before forwarding the request.
     */
    public void stopAudio() {
        if (player != null) {
            player.pausePlayback();
        }
    }
}
