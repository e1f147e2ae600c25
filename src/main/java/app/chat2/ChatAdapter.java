/*
 * Binds each row of a one-to-one chat from the ChatPresenter it was built with, which is stored in
 * the inherited messages field and answers every lookup: the message, the sender users and whether
 * a time header shows. Row actions reach the presenter by adapter position, read at click time.
 * The row's view type is a layout id, and it picks which fields get bound. The adapter owns an
 * AudioPlayer for voice rows; resetRecordState pauses it and release frees it.
 */
package app.chat2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.util.BaseUtil;
import com.app.util.EmoticonUtil;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.view.ChatContentView;
import com.syvenex.auchat.R;

import java.util.Map;

/**
 * The messages of a one-to-one chat (ChatPresenter's list): each row binds its message by its
 * layout; a long press on the content opens the message menu, the resend mark resends, a red
 * packet opens and an audio plays.
 */
public class ChatAdapter extends ChatMsgAdapter {
    public Context context;
    /**
     * Loaded once in the constructor and handed to tip and text rows, so emoticons render without
     * a lookup per bind.
     */
    public Map<String, Emoticon> emoticonMap;
    /**
     * Owned by this adapter and null after release, which the play and pause paths check before
     * use.
     */
    public AudioPlayer audioPlayer;

    /**
     * The presenter becomes the messages source, so getItemCount is simply its message list size.
     */
    public ChatAdapter(Context context, ChatPresenter presenter) {
        this.context = context;
        this.messages = presenter;
        this.emoticonMap = EmoticonUtil.getEmoticonMap(context);
        this.audioPlayer = new AudioPlayer();
    }

    @Override
    public int getItemCount() {
        return messages.getMessages().size();
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        // A null message leaves the recycled row showing whatever it was last bound with.
        final ChatMsgDM msg = messages.getMessage(position);
        if (msg == null) {
            return;
        }
        // The presenter decides per position whether the time header shows; the text is set even
        // when the header is hidden.
        holder.setVisibilityValue(R.id.tv_time, messages.shouldShowTime(position) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_time, BaseUtil.getP2PChatTime(msg.getCreated_at(), context));
        // Only status -1 shows the resend mark; every other status hides it.
        holder.setVisibilityValue(R.id.iv_resend, msg.getStatus() == -1 ? View.VISIBLE : View.GONE);
        holder.setClickListener(R.id.iv_resend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the click happens, so the right message resends
                // even if rows above it were inserted or removed after binding.
                messages.resendMessage(holder.getAdapterPosition());
            }
        }, false);

        // Own messages take the self user, others the chat user. Either may be null, which skips
        // the avatar and falls back to noble level 0 and an empty icon URL below.
        User sender = msg.isSelfSend() ? messages.getSelfUser() : messages.getChatUser();
        if (sender != null) {
            holder.displayImage(R.id.iv_avatar, sender.getAvatar_url());
        }

        // One listener shared by the text, image and audio content views; returning true consumes
        // the long press so no click follows it.
        View.OnLongClickListener menuListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                messages.onMessageClick(v, holder.getAdapterPosition());
                return true;
            }
        };

        // The view type is a layout resource id, so each branch compares against layouts.
        int type = getItemViewType(position);
        if (type == R.layout.item_msg_tip) {
            HtmlTextView tipView = holder.findView(R.id.tv_tip);
            if (tipView != null) {
                tipView.setEmoticonMap(emoticonMap);
                // A recalled message shows the recall's plain content; anything else is rendered
                // as HTML with emoticons.
                if (msg.isRecall()) {
                    tipView.setText(msg.getRecall().getContent());
                } else {
                    tipView.setHtmlText(msg.getTextContent());
                }
            }
        } else if (type == R.layout.item_msg_text_right || type == R.layout.item_msg_text_left) {
            holder.setVisibilityValue(R.id.iv_ring_gift, msg.isTextGift() || msg.isTextGiftcupid() ? View.VISIBLE : View.GONE);
            ChatContentView content = holder.findView(R.id.ccv_content);
            ImageView nobleBubble = holder.getItemLayout(R.id.iv_bubble_noble);
            // Empty text binds nothing and sets no long-press listener in this call.
            if (content != null && !TextUtils.isEmpty(msg.getTextContent())) {
                content.bindMessage(msg.getTextContent().trim(), emoticonMap,
                        sender != null ? sender.getNoble_level() : 0, nobleBubble,
                        sender != null ? sender.getChat_noble_icon_url() : "", msg.isSelfSend());
                content.setOnLongClickListener(menuListener);
            }
        } else if (type == R.layout.item_msg_img_right || type == R.layout.item_msg_img_left) {
            Image image = msg.getImage();
            if (image != null) {
                // A local path, when present, wins over the remote big URL.
                holder.displayImage(R.id.imageview, !TextUtils.isEmpty(image.getLocal_url())
                        ? image.getLocal_url() : image.getBig_url());
            }
            holder.setLongClickListener(R.id.fl_image, menuListener);
        } else if (type == R.layout.item_msg_audio_right || type == R.layout.item_msg_audio_left) {
            final Audio audio = msg.getAudio();
            if (audio != null) {
                holder.setText(R.id.tv_audio_time, audio.getDuration() + "\"");
                // Status 10 makes tv_read INVISIBLE, which keeps its space in the layout; every
                // other status shows it.
                holder.setVisibilityValue(R.id.tv_read, msg.getStatus() == 10 ? View.INVISIBLE : View.VISIBLE);
                holder.setClickListener(R.id.layout_audio_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After release the player is null, so a click then does nothing.
                        if (audioPlayer != null) {
                            audioPlayer.playAudioSimple(context, audio.getAudio_url(), null, msg.isSelfSend());
                        }
                    }
                }, false);
                holder.setLongClickListener(R.id.layout_audio_msg, menuListener);
            }
        } else if (type == R.layout.item_msg_gift_right || type == R.layout.item_msg_gift_left) {
            Gift gift = msg.getGift();
            if (gift != null) {
                holder.displayImage(R.id.iv_gift_image, gift.getImage_url());
                holder.setText(R.id.tv_title, gift.getName());
                holder.setText(R.id.tv_content, gift.getDescription());
            }
        } else if (type == R.layout.item_msg_red_packet_right || type == R.layout.item_msg_red_packet_left) {
            RedPacket redPacket = msg.getRedPacket();
            if (redPacket != null) {
                holder.setText(R.id.tv_description, redPacket.getDescription());
                holder.setText(R.id.tv_red_packet_status, redPacket.getStatus_text());
            }
            // The click listener is set even when the message carries no red packet.
            holder.setClickListener(R.id.rl_red_packet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messages.openRedPacket(holder.getAdapterPosition());
                }
            }, false);
        } else if (type == R.layout.item_msg_dynamic) {
            UserDynamic dynamic = msg.getDynamic();
            if (dynamic != null) {
                holder.setText(R.id.tv_dynamic_content, dynamic.getContent());
                holder.displayImage(R.id.iv_image, dynamic.getImage_url());
            }
        } else if (type == R.layout.item_msg_dialog_right || type == R.layout.item_msg_dialog_left
                || type == R.layout.item_msg_dialog_banner_left) {
            holder.setText(R.id.tv_content, msg.getTextContent());
        }
    }

    /**
     * A voice message is being recorded (or was too short): the message playing stops.
     */
    public void resetRecordState() {
        // Only pauses playback in progress; freeing the player is left to release.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * After this the context is null, so the adapter is not meant to bind rows again.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = null;
        context = null;
    }
}
