/*
 * Binds the group chat's messages to rows. Each row's layout is chosen by message kind and by side
 * (own or other), and is filled from the chat's text, image, audio, gift, red packet, lucky bag or
 * game content. The adapter keeps no messages itself: the count and each row come from
 * GroupChatPresenter, and the layout id is used as the view type. One shared click listener finds
 * the tapped row's holder and sends avatar, resend and voice taps to their handlers, and any other
 * tap to notifyItemClick. release is the last call, since it drops the player, the pause listener
 * and the context.
 */
package osb.yzxo.pnckmh.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.ValnoTo;
import com.app.util.BaseUtil;
import com.app.util.EmoticonUtil;
import com.app.util.ImageUtil;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.view.ChatContentView;

import java.util.Map;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;
import chat.GroupChatPresenter;
import listener.NormalClickListener;
import noble.NameplateLoader;
import osb.yzxo.pnckmh.R;

/**
 * The group chat's message list: one row per chat of {@link GroupChatPresenter#getChats()}, the
 * layout picked by kind and side (the private chat's item_msg_* rows). A tap on a row's content is
 * handed to the presenter ({@link GroupChatPresenter#notifyItemClick}: image preview, red packet,
 * lucky bag), a tap on the avatar opens the sender's card, a tap on a voice message plays it, and
 * the resend mark sends a failed message again.
 */
public class DialogManager extends BaseRecyclerAdapter<BaseViewHolder> {

    public GroupChatPresenter presenter;
    /**
     * The emoticon table is read once in the constructor and is passed to every text row, so
     * emoticon codes in messages can be drawn as images.
     */
    public Map<String, Emoticon> emoticonMap;
    /**
     * One player is shared by all voice rows. It is set to null by release, and after that voice
     * taps and stopVoice do nothing.
     */
    public AudioPlayer audioPlayer;
    /**
     * GroupChatWidget sets this to forward pause changes to the presenter. It may stay null, and
     * setPaused then has no effect.
     */
    public ChatAdapterCallbacks.PauseListener pauseListener;

    public DialogManager(Context context, GroupChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.emoticonMap = EmoticonUtil.getEmoticonMap(context);
        this.audioPlayer = new AudioPlayer();
    }

    public void setPauseListener(ChatAdapterCallbacks.PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    @Override
    public int getItemCount() {
        // Gives zero while there is no presenter or chat list, so the adapter can be attached
        // before any data arrives.
        return presenter == null || presenter.getChats() == null ? 0 : presenter.getChats().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_msg_tip;
    }

    @Override
    public int getLayoutId(int viewType) {
        // getItemViewType returns layout resource ids, so the view type is inflated directly as
        // the layout.
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        Chat chat = presenter.getChat(position);
        // Missing, recalled and tip messages all use the centered tip row. The kind checks below
        // run in order, so a chat that matches several kinds gets the first match; for example, an
        // image check comes before the text check.
        if (chat == null || chat.isRecall() || chat.isTip()) {
            return R.layout.item_msg_tip;
        }
        boolean self = chat.isSelfSend();
        if (chat.isImage()) {
            return self ? R.layout.item_msg_img_right : R.layout.item_msg_img_left;
        } else if (chat.isAudio()) {
            return self ? R.layout.item_msg_audio_right : R.layout.item_msg_audio_left;
        } else if (chat.isGift()) {
            return self ? R.layout.item_msg_gift_right : R.layout.item_msg_gift_left;
        } else if (chat.isRedPacket() || chat.isValnoTo()) {
            return self ? R.layout.item_msg_red_packet_right : R.layout.item_msg_red_packet_left;
        } else if (chat.isGameFinger() || chat.isGameDice()) {
            return self ? R.layout.item_msg_game_right : R.layout.item_msg_game_left;
        } else if (chat.isText()) {
            return self ? R.layout.item_msg_text_right : R.layout.item_msg_text_left;
        }
        // Any kind not listed also falls back to the tip row, where bindItem shows its content as
        // HTML.
        return R.layout.item_msg_tip;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        // The chat is stored on the row view before the kind check, so tip rows carry their chat
        // too.
        holder.itemView.setTag(R.id.iv_avatar, chat);
        User user = chat.getSender();

        // The presenter decides per position whether the time header shows. The text is formatted
        // from the chat's creation time.
        if (presenter.shouldShowTime(position)) {
            holder.setVisibilityValue(R.id.tv_time, View.VISIBLE);
            holder.setText(R.id.tv_time, BaseUtil.getP2PChatTime(chat.getCreated_at(), context));
        } else {
            holder.setVisibilityValue(R.id.tv_time, View.GONE);
        }
        // The private chat layouts also hold read marks and gold text; the group chat hides both
        // on every non-tip row it binds.
        holder.setVisibilityValue(R.id.tv_already_read, View.GONE);
        holder.setVisibilityValue(R.id.tv_gold_text, View.GONE);
        // A status of -1 shows the resend mark. The listener is attached either way, and a tap
        // resends the chat at the row's current position.
        holder.setVisibilityValue(R.id.iv_resend, chat.getStatus() == -1 ? View.VISIBLE : View.GONE);
        holder.setClickListenerWithTag(R.id.iv_resend, clickListener, holder);

        // The type is computed again here and has to match the layout the holder was created with,
        // because it selects which views are looked up below.
        int type = getItemViewType(position);
        if (type == R.layout.item_msg_tip) {
            HtmlTextView tv = holder.findView(R.id.tv_tip);
            if (tv != null) {
                if (chat.isRecall() && chat.getRecall() != null) {
                    tv.setText(chat.getRecall().getContent());
                } else if (chat.getContentObject() != null) {
                    tv.setHtmlText(chat.getContentObject().getContent());
                }
            }
            // Tip rows stop here, since they have no avatar or content views to bind.
            return;
        }

        if (user != null) {
            holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        }
        // The avatar listener is set even without a sender; the click handler then checks
        // getSender and does nothing when it is null.
        holder.setClickListenerWithTag(R.id.iv_avatar, clickListener, holder);

        if (type == R.layout.item_msg_text_left || type == R.layout.item_msg_text_right) {
            ChatContentView contentView = holder.findView(R.id.ccv_content);
            // A null content object and null text both become an empty string, and the text is
            // trimmed before it is drawn. Without a sender, the noble level is 0 and the noble
            // icon url is empty.
            String content = chat.getContentObject() == null ? "" : chat.getContentObject().getContent();
            if (contentView != null) {
                contentView.bindHtmlMessage(content == null ? "" : content.trim(), emoticonMap,
                        user == null ? 0 : user.getNoble_level(), holder.getItemLayout(R.id.iv_bubble_noble),
                        user == null ? "" : user.getChat_noble_icon_url(), chat.isSelfSend(), 0);
            }
        } else if (type == R.layout.item_msg_img_left || type == R.layout.item_msg_img_right) {
            Image image = chat.getImage();
            if (image != null) {
                // The frame is given the fitted width and height before the picture loads, so the
                // row has its final size at once: getSize gives the original dimensions and
                // getPicFixWidtAndHeight turns them into the two values set on the frame.
                int[] size = BaseUtil.getSize(image);
                View frame = holder.findView(R.id.fl_image);
                if (frame != null) {
                    ViewGroup.LayoutParams params = frame.getLayoutParams();
                    int[] ps = ImageUtil.getPicFixWidtAndHeight(size[0], size[1]);
                    params.width = ps[0];
                    params.height = ps[1];
                    frame.setLayoutParams(params);
                }
                // A non-empty local path is preferred over the preview url. The load spinner is
                // hidden at once rather than tracking the load.
                String url = TextUtils.isEmpty(image.getLocal_url()) ? image.getPreview_url() : image.getLocal_url();
                holder.displayImage(R.id.imageview, url);
                holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
            }
            holder.setClickListenerWithTag(R.id.imageview, clickListener, holder);
        } else if (type == R.layout.item_msg_audio_left || type == R.layout.item_msg_audio_right) {
            Audio audio = chat.getAudio();
            View layoutAudio = holder.findView(R.id.layout_audio_msg);
            if (audio != null) {
                // The bubble is drawn from the duration cast to int. The label shows the duration
                // value followed by a double quote.
                NameplateLoader.bindAudioBubble(layoutAudio, (int) audio.getDuration(), holder.getItemLayout(R.id.iv_noble),
                        user == null ? 0 : user.getNoble_level(), user == null ? "" : user.getChat_noble_icon_url(), chat.isSelfSend());
                holder.setText(R.id.tv_audio_time, audio.getDuration() + "\"");
            }
            holder.setVisibilityValue(R.id.tv_read, View.GONE);
            // The listener sits on the whole audio block, and a tap on it plays the message
            // through the shared player.
            holder.setClickListenerWithTag(R.id.layout_audio_msg, clickListener, holder);
        } else if (type == R.layout.item_msg_gift_left || type == R.layout.item_msg_gift_right) {
            Gift gift = chat.getGift();
            if (gift != null) {
                holder.loadImageWithPlaceholder(R.id.iv_gift_image, gift.getImage_url(), R.mipmap.icon_gift_default);
                HtmlTextView title = holder.findView(R.id.tv_title);
                if (title != null) {
                    // A receiver nickname, when there is one, takes the title's place; otherwise
                    // the gift's own title is shown.
                    title.setHtmlText(TextUtils.isEmpty(gift.getReceiver_nickname()) ? gift.getTitle() : gift.getReceiver_nickname());
                }
                HtmlTextView content = holder.findView(R.id.tv_content);
                if (content != null) {
                    content.setHtmlText(gift.getContent());
                }
            }
        } else if (type == R.layout.item_msg_red_packet_left || type == R.layout.item_msg_red_packet_right) {
            // A lucky bag falls back to a fixed title when its own is empty, and shows its status
            // line only when that line has text.
            if (chat.isValnoTo()) {
                ValnoTo bag = chat.getLuckBag();
                if (bag != null) {
                    holder.setText(R.id.tv_description, TextUtils.isEmpty(bag.getTitle()) ? "我发送了福袋" : bag.getTitle());
                    holder.setText(R.id.tv_red_packet_status, bag.getStatus_text());
                    holder.setText(R.id.tv_red_packet_from, bag.getDescription());
                    holder.setVisibilityValue(R.id.tv_red_packet_status, TextUtils.isEmpty(bag.getStatus_text()) ? View.GONE : View.VISIBLE);
                }
            } else {
                RedPacket redPacket = chat.getRedPacket();
                if (redPacket != null) {
                    holder.setText(R.id.tv_description, TextUtils.isEmpty(redPacket.getTitle()) ? "恭喜发财，大吉大利" : redPacket.getTitle());
                    holder.setText(R.id.tv_red_packet_status, redPacket.getStatus_text());
                    holder.setText(R.id.tv_red_packet_from, redPacket.getName());
                    // A red packet shows its status line only once it is no longer available, and
                    // while it is available the icon and the card both take the selected state.
                    holder.setVisibilityValue(R.id.tv_red_packet_status, redPacket.isAvailable() ? View.GONE : View.VISIBLE);
                    holder.setSelected(R.id.iv_red_packet, redPacket.isAvailable());
                    holder.setSelected(R.id.rl_red_packet, redPacket.isAvailable());
                }
            }
            // Taps on red packets and lucky bags go through the shared listener to
            // notifyItemClick.
            holder.setClickListenerWithTag(R.id.rl_red_packet, clickListener, holder);
        } else if (type == R.layout.item_msg_game_left || type == R.layout.item_msg_game_right) {
            Game game = chat.getGame();
            // The animated view is hidden and the result image shown. The image is the server's
            // when it has a url, otherwise the first face of the dice or finger icons.
            holder.setVisibilityValue(R.id.svg_game, View.GONE);
            holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
            if (game != null && !TextUtils.isEmpty(game.getImage_url())) {
                holder.displayImage(R.id.iv_game_result, game.getImage_url());
            } else {
                holder.setImageResource(R.id.iv_game_result, chat.isGameDice() ? R.mipmap.icon_game_msg_dice_1 : R.mipmap.icon_game_msg_finger_1);
            }
        }
    }

    public final NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // The holder is read from the tag stored under the clicked view's own id. Views
            // without a holder there, or a missing presenter, are ignored.
            Object tag = view.getTag(view.getId());
            if (!(tag instanceof BaseViewHolder) || presenter == null) {
                return;
            }
            BaseViewHolder holder = (BaseViewHolder) tag;
            // The holder's current adapter position is used instead of the position at bind time,
            // so inserts or trims made since binding still find the right chat.
            int position = holder.getAdapterPosition();
            Chat chat = presenter.getChat(position);
            if (chat == null) {
                return;
            }
            if (view.getId() == R.id.iv_avatar) {
                if (chat.getSender() != null) {
                    presenter.onUserClicked(chat.getSender());
                }
            } else if (view.getId() == R.id.iv_resend) {
                presenter.resendChat(position);
            } else if (view.getId() == R.id.layout_audio_msg) {
                // A quick second tap, a chat without audio, or a released player keeps playback
                // from starting.
                if (BaseUtil.isFastDoubleClick() || chat.getAudio() == null || audioPlayer == null) {
                    return;
                }
                // The last argument tells the player whether the voice message is one's own.
                audioPlayer.playAudioSimple(context, chat.getAudio().getAudio_url(), null, chat.isSelfSend());
            } else {
                // The other views that carry this listener, the image and the red packet card, go
                // to notifyItemClick with the row position.
                presenter.notifyItemClick(view, position);
            }
        }
    };

    /** Stops the voice message being played (e.g. when recording starts). */
    public void stopVoice() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    /** Held back new messages (true) or lets them in again (false). */
    public void setPaused(boolean paused) {
        if (pauseListener != null) {
            // When no listener is set, the call has no effect.
            pauseListener.onPauseChanged(paused);
        }
    }

    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        // After release, the player and the listener are null, so later voice taps, stopVoice and
        // setPaused do nothing.
        audioPlayer = null;
        pauseListener = null;
        context = null;
    }
}
