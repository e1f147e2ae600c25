/*
 * Renders a chat conversation in a RecyclerView, taking each message from the presenter by
 * position and filling the row according to its item view type, which is a layout resource id.
 * onBindItem first sets the parts shared by all rows (time header, avatar, resend button, read
 * label and gold text), then runs one type-specific branch, then wires long-click menus and the
 * single MsgClickListener. The click listener finds its message again through tags: the bind
 * position is stored on itemView, and the holder or a URL is stored on each clickable view. Voice
 * messages are downloaded first and then played as an SVGA animation through one shared
 * AudioPlayer; playingHolder, playingPosition and audioNobleLevel remember the last row started so
 * its icon can be reset when another starts or when release() runs.
 */
package app.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.user.profile.AlbumListForm;

import app.audio.player.AudioPlayer;
import app.api.ApiFactory;
import app.download.DownloadTask;
import app.videocall.VideoCallManager;

import c.m.chat.R;

import listener.NormalClickListener;

import app.threadpool.AppExecutors;

import app.api.PageNavigator;

import menu.ChatMenuItem;

import noble.NameplateLoader;

import svga.SvgaCallback;
import svga.SvgaCallbackDefaults;

import adapter.BaseViewHolder;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.ActivityNotify;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.CallContentTips;
import com.app.model.protocol.bean.CardLoveTree;
import com.app.model.protocol.bean.ChatSimpleDialog;
import com.app.model.protocol.bean.ContentTips;
import com.app.model.protocol.bean.DataCard;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InteractNormalBean;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.EmoticonUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PopupListListenerDefaults;
import com.app.util.PopupTipList;
import com.app.views.HtmlTextView;
import com.dorderix.view.SpanTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravatro.kiwi.view.ChatContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

/**
 * 文件描述：聊天适配器
 */
public class ChatMsgAdapter extends ChatBaseAdapter {
    /**
     * Used to read menu strings, create album thumbnail views and start SVGA audio playback;
     * release() sets it to null.
     */
    public Context context;
    /**
     * A single list reused by every menu: buildMenuItems clears and refills it, and the popup
     * listener returns this same instance from getTipMenuList.
     */
    public List<ChatMenuItem> menuItems;
    /**
     * Replaced with a new PopupTipList on every showMenu call, so only the latest popup is
     * referenced.
     */
    public PopupTipList popupTipList;
    /**
     * Loaded once in the constructor and passed to every text, tip and HTML view so emoticon codes
     * render the same way in each row.
     */
    public Map<String, Emoticon> emoticonMap;
    /**
     * One player shared by all voice rows; starting a new clip goes through this instance, so only
     * one clip is tracked at a time.
     */
    public AudioPlayer audioPlayer;
    /**
     * Adapter position of the row whose audio was last started, or -1 before any playback;
     * onViewAttachedToWindow compares against it to restore the animation.
     */
    public int playingPosition = -1;
    /**
     * Noble level of the row last played, kept so the next playAudio call can reset that row's
     * icon with the right level before it is overwritten.
     */
    public int audioNobleLevel;    // 语音气泡贵族
    /**
     * Holder of the row last played; updateAudioPlayIcon acts only on this holder, and release()
     * clears it after resetting the icon.
     */
    public BaseViewHolder playingHolder;

    /**
     * The presenter field is inherited from ChatBaseAdapter and is assigned here; every bind and
     * click later reads messages and the current user through it.
     */
    public ChatMsgAdapter(Context context, ChatPresenter presenter) {
        super();
        this.presenter = presenter;
        this.context = context;
        emoticonMap = EmoticonUtil.getEmoticonMap(context);
        audioPlayer = new AudioPlayer();
    }

    /**
     * Rebuilds menuItems for one message. Recall and the quick-reply entry appear only for the
     * current user's own messages whose status is not -1 (the failed state that shows the resend
     * button). Copy appears for any text message. Report appears only for received text or image
     * messages outside service and assistant chats. Example: an own text message that failed gets
     * only "copy"; a received image in a normal chat gets only "report".
     */
    public void buildMenuItems(final ChatMsgDM mChat) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        // Required because the list is reused; without it entries from the previous message would
        // stay in the menu.
        menuItems.clear();
        if (mChat.getStatus() != -1
                && mChat.getSender_id() == presenter.getCurrentUser().getId()) {
            User currentUser = presenter.getCurrentUser();
            // The quick-reply entry needs all three: an audio message, a user whose quick-reply
            // support flag is set, and a user for whom isMan() is false.
            if (mChat.isAudio() && currentUser.isIs_support_quick_reply() && !currentUser.isMan()) {
                menuItems.add(new ChatMenuItem("set_quick_reply_audio", "设为快捷回复"));
            }
            if (mChat.canRecall()) {
                menuItems.add(new ChatMenuItem("recall", context.getResources().getString(R.string.recall)));
            }
        }

        if (mChat.isText()) {
            menuItems.add(new ChatMenuItem("copy", context.getResources().getString(R.string.copy)));
        }

        if (!mChat.isSelfSend() && !presenter.isServiceChat() && !presenter.isAssistantChat()
                && (mChat.isText() || mChat.isImage())) {
            menuItems.add(new ChatMenuItem("report", context.getResources().getString(R.string.report)));
        }
    }

    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * Reads the anchor's screen position, builds the entries, and opens the popup horizontally
     * centred on the view at its top edge. The popup object is created before the menu is checked,
     * so it is replaced even when nothing is shown.
     */
    public void showMenu(View view, final ChatMsgDM mChat) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupTipList = new PopupTipList(context);
        buildMenuItems(mChat);
        // No popup appears when no rule matched; a received voice message is one such case, since
        // it is not own, not text and not an image.
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }

        PopupTipList.PopupListListener listListener = new PopupTipList.PopupListListener() {

            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public List<ChatMenuItem> getTipMenuList() {
                return menuItems;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position, String action) {
                // The action key of the chosen ChatMenuItem, such as "recall" or "copy", goes to
                // the presenter together with the message captured when the menu was opened.
                presenter.handleMenuAction(action, mChat);
            }

            @Override
            public void onPopupListDismiss() {
                PopupListListenerDefaults.onPopupListDismiss(this);
            }
        };
        popupTipList.showPopupListWindow(view, location[0] + view.getWidth() / 2, location[1], listListener);
    }

    /**
     * Attaches the long-press menu to a view that may be missing from the current layout, so a
     * null view is skipped.
     */
    public void bindLongClick(View view, final ChatMsgDM mChat) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View mView) {

                // Returning false leaves the long press unconsumed when the message has no
                // receiver, so no menu appears for it.
                if (mChat.getReceiver() == null) {
                    return false;
                }
                showMenu(mView, mChat);
                return true;
            }
        });
    }

    /**
     * Fills one row. Shared parts are bound first, then exactly one type branch, then listeners
     * that every layout may use. Only the tip branch can return before the shared listeners are
     * attached.
     */
    @Override
    public void onBindItem(final BaseViewHolder holder, int position) {
        final ChatMsgDM mChat = presenter.getMessage(position);
        if (mChat == null) {
            return;
        }
        // The bind position is stored on itemView under the iv_avatar key; MsgClickListener reads
        // it back to fetch the message. It changes only when the row is bound again.
        holder.itemView.setTag(R.id.iv_avatar, position);
        //时间跨度超过一定时间，显示创建时间
        if (presenter.needsTimeHeader(position)) {
            holder.setVisibilityValue(R.id.tv_time, View.VISIBLE);
            holder.setText(R.id.tv_time, BaseUtil.getP2PChatTime(mChat.getCreated_at(), context));
        } else {
            holder.setVisibilityValue(R.id.tv_time, View.GONE);
        }

        //自己或对方的头像绑定
        String url = "";
        int sex = 1;
        if (mChat.isSelfSend()) {
            url = presenter.getCurrentUser().getAvatar_url();
            sex = presenter.getCurrentUser().getSex();
        } else if (presenter.getChatListItem() != null) {
            url = presenter.getChatListItem().getAvatar_url();
            sex = presenter.getChatListItem().getSex();
        } else if (mChat.getSender() != null) {
            url = mChat.getSender().getAvatar_url();
            sex = mChat.getSender().getSex();
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, url, BaseUtil.getDefaultAvatar(sex));


        //消息发送失败时显示重发按钮
        if (mChat.getStatus() == -1) {
            holder.setVisibilityValue(R.id.iv_resend, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.iv_resend, View.GONE);
        }

        //显示已读
        if (mChat.isSelfSend() && position == presenter.getSentIndex()) {
            holder.setVisibilityValue(R.id.tv_already_read, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.tv_already_read, View.GONE);
        }

        //消息获取金币
        if (presenter.getCurrentUser().isShowGoldProfit() && !TextUtils.isEmpty(mChat.getDescription())) {
            holder.setVisibilityValue(R.id.tv_gold_text, View.VISIBLE);
            holder.setText(R.id.tv_gold_text, mChat.getDescription());
        } else {
            holder.setVisibilityValue(R.id.tv_gold_text, View.GONE);
        }

        int itemViewType = getItemViewType(position);
        // Tip rows show recalled text as plain text; other tips are rendered as HTML with
        // emoticons and with link clicks sent to htmlCallback.
        if (itemViewType == R.layout.item_msg_tip) {
            final HtmlTextView tipView = holder.findView(R.id.tv_tip);
            if (tipView == null) {
                // Returning here also skips the long-click and click wiring at the end of
                // onBindItem.
                return;
            }

            tipView.setCallback(htmlCallback);
            tipView.setEmoticonMap(emoticonMap);

            //文本消息绑定
            if (mChat.isRecall()) {
                tipView.setText(mChat.getRecall().getContent());
            } else {
                String msgContent = mChat.getTextContent();
                // When the content carries an image URL whose size BaseUtil can read, the tip view
                // is given that size before the HTML is set; when the result is null no size is
                // set.
                Size size = BaseUtil.getImageSizeByUrl(mChat.getTextContent());
                if (size != null) {
                    tipView.setImageSize(size.getWidth(), size.getHeight());
                }

                tipView.setHtmlText(msgContent);
                // The redraw is posted to the view's queue so it runs after the HTML text has been
                // applied and laid out.
                tipView.post(new Runnable() {
                    @Override
                    public void run() {
                        tipView.invalidate();
                    }
                });
            }
        } else if (itemViewType == R.layout.item_msg_img_right
                || itemViewType == R.layout.item_msg_img_left) {
            // 图片消息
            Image image = mChat.getImage();
            // The frame is resized before loading: the image's own size from BaseUtil.getSize is
            // converted by ImageUtil into the width and height used for fl_image.
            int[] params = BaseUtil.getSize(image);
            final View frame = holder.findView(R.id.fl_image);
            ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
            int[] widthAndHeight = ImageUtil.getPicFixWidtAndHeight(params[0], params[1]);
            layoutParams.width = widthAndHeight[0];
            layoutParams.height = widthAndHeight[1];
            frame.setLayoutParams(layoutParams);

            // A local file is tried first when present. If that load reports false or null, the
            // preview URL is loaded instead in a posted runnable. The progress indicator is hidden
            // only after a load reports true, so it stays visible when both loads fail.
            if (!TextUtils.isEmpty(image.getLocal_url())) {
                holder.getImageLoader().loadImageWithCallback(image.getLocal_url(), holder.getItemLayout(R.id.imageview), new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean loaded) {
                        if (loaded == null || !loaded) {
                            // 本地图片加载失败时改用预览图
                            holder.itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.getImageLoader().loadImageWithCallback(image.getPreview_url(), holder.getItemLayout(R.id.imageview), new RequestDataCallback<Boolean>() {
                                        @Override
                                        public void dataCallback(Boolean loaded) {
                                            if (loaded != null && loaded) {
                                                holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
                        }
                    }
                });
            } else {
                // Without a local path only the preview URL is loaded, and the progress indicator
                // is hidden only on success.
                holder.getImageLoader().loadImageWithCallback(image.getPreview_url(), holder.getItemLayout(R.id.imageview), new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean loaded) {
                        if (loaded != null && loaded) {
                            holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
                        }
                    }
                });
            }
        } else if (itemViewType == R.layout.item_msg_text_right
                || itemViewType == R.layout.item_msg_text_left) {
            // 文本消息（聊天内容）
            if (mChat.isTextGift() || mChat.isTextGiftcupid()) {
                holder.setSelected(R.id.iv_ring_gift, mChat.getStatus() == 10);
                holder.setVisibilityValue(R.id.iv_ring_gift, View.VISIBLE);
            } else {
                // 普通文字消息要隐藏礼物环图标
                holder.setVisibilityValue(R.id.iv_ring_gift, View.GONE);
            }
            ChatContentView ccv = holder.findView(R.id.ccv_content);
            ImageView nbv = holder.getItemLayout(R.id.iv_bubble_noble);
            // Content is bound only when non-empty, and its noble bubble comes from the sender:
            // own messages use the current user's level and icon with bindMessage, others use the
            // chat list item's ExtInfo or, failing that, the message sender or chat user with
            // bindHtmlMessage and the input state.
            if (ccv != null && !TextUtils.isEmpty(mChat.getTextContent())) {
                if (mChat.isSelfSend()) {
                    User currentUser = presenter.getCurrentUser();
                    ccv.bindMessage(mChat.getTextContent().trim(),
                            emoticonMap, currentUser.getNoble_level(), nbv, currentUser.getChat_noble_icon_url(),
                            mChat.isSelfSend());
                } else if (presenter.getChatListItem() != null) {
                    ExtInfo extInfo = presenter.getChatListItem().getExtInfo();
                    ccv.bindHtmlMessage(mChat.getTextContent().trim(),
                            emoticonMap, extInfo.getNobleLevel(), nbv, extInfo.getChatNobleIconUrl(),
                            mChat.isSelfSend(), mChat.getInputState());
                } else {
                    User sender = mChat.getSender();
                    if (sender == null) {
                        // Falls back to the presenter's chat user when the message carries no
                        // sender; if both are null the content view is left unbound.
                        sender = presenter.getChatUser();
                    }
                    if (sender != null) {
                        ccv.bindHtmlMessage(mChat.getTextContent().trim(),
                                emoticonMap, sender.getNoble_level(), nbv, sender.getChat_noble_icon_url(),
                                mChat.isSelfSend(), mChat.getInputState());
                    }
                }
            }
        } else if (itemViewType == R.layout.item_msg_audio_right
                || itemViewType == R.layout.item_msg_audio_left) {
            // The noble level defaults to the current user's and is replaced by the ExtInfo level
            // for received messages when a chat list item exists. Only those two cases bind the
            // audio bubble.
            Audio audio = mChat.getAudio();

            ImageView nbv = holder.getItemLayout(R.id.iv_noble);
            View layoutAudio = holder.findView(R.id.layout_audio_msg);

            User currentUser = presenter.getCurrentUser();
            int noble_level = currentUser.getNoble_level();

            if (mChat.isSelfSend()) {
                NameplateLoader.bindAudioBubble(layoutAudio, (int) audio.getDuration(), nbv,
                        currentUser.getNoble_level(), currentUser.getNoble_icon_url(), mChat.isSelfSend());
            } else if (presenter.getChatListItem() != null) {
                ExtInfo extInfo = presenter.getChatListItem().getExtInfo();
                noble_level = extInfo.getNobleLevel();
                NameplateLoader.bindAudioBubble(layoutAudio, (int) audio.getDuration(), nbv,
                        extInfo.getNobleLevel(), extInfo.getChatNobleIconUrl(), mChat.isSelfSend());
            }

            // The unread marker stays visible until status becomes 10, which the click listener
            // sets on first playback.
            holder.setVisibilityValue(R.id.tv_read, mChat.getStatus() == 10 ? View.INVISIBLE : View.VISIBLE);
            // Duration is shown followed by a double-quote character.
            holder.setText(R.id.tv_audio_time, audio.getDuration() + "\"");

            MLog.d("snn", "position:   " + position + "  mChat getId " + mChat.getId() + "  mChat " + mChat.getLocalId());

            // Stores the noble level on itemView under the layout_audio_msg key; MsgClickListener
            // reads it back to pick play icons and placeholders, with 0 when no Integer is found.
            holder.itemView.setTag(R.id.layout_audio_msg, noble_level);
            // setClickListenerWithTag stores the holder as a tag keyed by the view id;
            // MsgClickListener reads it with v.getTag(v.getId()).
            holder.setClickListenerWithTag(R.id.layout_audio_msg, clickListener, holder);
        } else if (itemViewType == R.layout.item_msg_gift_right
                || itemViewType == R.layout.item_msg_gift_left) {
            Gift gift = mChat.getGift();
            holder.loadImageWithPlaceholder(R.id.iv_gift_image, gift.getImage_url(), R.mipmap.icon_gift_default);
            holder.setText(R.id.tv_title, gift.getTitle());
            holder.setText(R.id.tv_content, gift.getContent());
        } else if (itemViewType == R.layout.item_msg_red_packet_right
                || itemViewType == R.layout.item_msg_red_packet_left) {
            RedPacket redPacket = mChat.getRedPacket();
            // An empty red packet title falls back to a fixed greeting.
            holder.setText(R.id.tv_description, TextUtils.isEmpty(redPacket.getTitle())
                    ? "恭喜发财，大吉大利" : redPacket.getTitle());
            holder.setText(R.id.tv_red_packet_status, redPacket.getStatus_text());
            holder.setText(R.id.tv_red_packet_from, redPacket.getName());

            // Status text is shown only for packets that are no longer available, and both the
            // icon and banner take a selected state equal to availability.
            holder.setVisibilityValue(R.id.tv_red_packet_status,
                    redPacket.isAvailable() ? View.GONE : View.VISIBLE);
            AnsenImageView iv_red_packet = (AnsenImageView) holder.getItemLayout(R.id.iv_red_packet);
            iv_red_packet.setSelected(redPacket.isAvailable());

            AnsenRelativeLayout rlBanner = holder.findView(R.id.rl_red_packet);
            rlBanner.setSelected(redPacket.isAvailable());
        } else if (itemViewType == R.layout.item_msg_game_right
                || itemViewType == R.layout.item_msg_game_left) {
            bindGameMsg(mChat, holder);
        } else if (itemViewType == R.layout.item_msg_dialog_left
                || itemViewType == R.layout.item_msg_dialog_right) {
            // The content is marked selected for audio dialogs, and the origin label is shown only
            // for ball dialogs.
            ChatSimpleDialog simpleDialog = mChat.getSimpleDialog();

            holder.setSelected(R.id.tv_content, mChat.isDialogAudio());

            holder.setText(R.id.tv_content, simpleDialog.getContent());

            if (simpleDialog.isBall()) {
                holder.setText(R.id.tv_dialog_from, "来自抛绣球");
                holder.setVisibilityValue(R.id.tv_dialog_from, View.VISIBLE);
            } else {
                holder.setVisibilityValue(R.id.tv_dialog_from, View.GONE);
            }
        } else if (itemViewType == R.layout.item_msg_dialog_banner_left) {
            holder.setText(R.id.tv_content, mChat.getTextContent());
            holder.setSelected(R.id.tv_content, mChat.isDialogAudio());
            holder.setSelected(R.id.tv_call_now, mChat.isDialogAudio());

            // The banner background switches between the video and audio artwork by isDialogVideo.
            holder.setBackground(R.id.rl_banner_dialog, mChat.isDialogVideo()
                    ? R.mipmap.bg_chat_video_left_banner : R.mipmap.bg_chat_audio_left_banner);
        } else if (itemViewType == R.layout.item_msg_dynamic) {
            // The image view is hidden when the dynamic has no image URL, and the video icon is
            // shown only for video dynamics.
            UserDynamic userDynamic = mChat.getDynamic();
            holder.setText(R.id.tv_dynamic_content, userDynamic.getContent());
            holder.loadImageWithPlaceholder(R.id.iv_image, userDynamic.getImage_url(), R.mipmap.icon_default_avatar);
            holder.setText(R.id.tv_create_time, userDynamic.getCreated_at_text());
            holder.setVisibilityValue(R.id.iv_image,
                    TextUtils.isEmpty(userDynamic.getImage_url()) ? View.GONE : View.VISIBLE);
            holder.setVisibilityValue(R.id.iv_video,
                    userDynamic.isVideo() ? View.VISIBLE : View.GONE);
        } else if (itemViewType == R.layout.item_msg_card_pair_cmm) {
            ContentTips contentTips = mChat.getContentTips();

            HtmlTextView tvTitle = holder.findView(R.id.tv_title);
            HtmlTextView tvContent = holder.findView(R.id.tv_content);

            // Both avatars use the sex resolved earlier for this row as their placeholder.
            holder.loadImageWithPlaceholder(R.id.iv_avatar_sender, contentTips.getOther_avatar_url(), BaseUtil.getDefaultAvatar(sex));
            holder.loadImageWithPlaceholder(R.id.iv_avatar_receiver, contentTips.getAvatar_url(), BaseUtil.getDefaultAvatar(sex));
            tvTitle.setHtmlText(contentTips.getTitle());
            tvContent.setHtmlText(contentTips.getContent());
        } else if (itemViewType == R.layout.item_msg_activity_notify) {
            // Every optional part of the activity notice is shown only when its value is non-empty
            // and hidden otherwise, so recycled rows do not keep earlier content. Title and button
            // text are parsed as HTML.
            ActivityNotify activityNotify = mChat.getActivityNotify();
            TextView tv_title = holder.findView(R.id.tv_title);
            if (!TextUtils.isEmpty(activityNotify.getTitle())) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(Html.fromHtml(activityNotify.getTitle()));
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(activityNotify.getSub_title())) {
                holder.setVisibilityValue(R.id.tv_sub_title, View.VISIBLE);
                holder.setText(R.id.tv_sub_title, activityNotify.getSub_title());
            } else {
                holder.setVisibilityValue(R.id.tv_sub_title, View.GONE);
            }
            if (!TextUtils.isEmpty(activityNotify.getNotify_title())) {
                holder.setVisibilityValue(R.id.tv_activity_title, View.VISIBLE);
                holder.setText(R.id.tv_activity_title, activityNotify.getNotify_title());
            } else {
                holder.setVisibilityValue(R.id.tv_activity_title, View.GONE);
            }
            AnsenTextView tv_button = holder.findView(R.id.tv_button);
            if (!TextUtils.isEmpty(activityNotify.getButton_content())) {
                tv_button.setVisibility(View.VISIBLE);
                tv_button.setText(Html.fromHtml(activityNotify.getButton_content()));
            } else {
                tv_button.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(activityNotify.getButton_color())) {
                // The button colour is passed to Color.parseColor, which accepts forms such as
                // #RRGGBB and throws IllegalArgumentException for strings it cannot parse.
                tv_button.setSolidColor(Color.parseColor(activityNotify.getButton_color()));
            }
            SpanTextView tvNotifyContent = holder.findView(R.id.tv_notity_content);
            if (!TextUtils.isEmpty(activityNotify.getContent())) {
                tvNotifyContent.setVisibility(View.VISIBLE);
                tvNotifyContent.setHtmlText(activityNotify.getContent());
            } else {
                tvNotifyContent.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(activityNotify.getBottom_text())) {
                holder.setText(R.id.tv_detail, activityNotify.getBottom_text());
                holder.setVisibilityValue(R.id.tv_detail, View.VISIBLE);
            } else {
                holder.setVisibilityValue(R.id.tv_detail, View.GONE);
            }

            if (!TextUtils.isEmpty(activityNotify.getAvatar_url())) {
                holder.setVisibilityValue(R.id.iv_avatar, View.VISIBLE);
                holder.loadImageWithPlaceholder(R.id.iv_avatar, activityNotify.getAvatar_url(), BaseUtil.getDefaultAvatar(sex));
            } else {
                holder.setVisibilityValue(R.id.iv_avatar, View.GONE);
            }

            if (activityNotify.isIs_show_avatar()) {
                holder.setVisibilityValue(R.id.iv_avatar_user, View.VISIBLE);
                // When the notice asks for an avatar, the message sender's avatar is loaded.
                holder.loadImageWithPlaceholder(R.id.iv_avatar_user, mChat.getSender().getAvatar_url(), R.mipmap.icon_activitynotify_avatar);
            } else {
                holder.setVisibilityValue(R.id.iv_avatar_user, View.GONE);
            }

            //背景图
            if (!TextUtils.isEmpty(activityNotify.getBg_url())) {
                holder.setVisibilityValue(R.id.iv_bg, View.VISIBLE);
                holder.loadImageDefault(R.id.iv_bg, activityNotify.getBg_url());
            } else {
                holder.setVisibilityValue(R.id.iv_bg, View.GONE);
            }
            if (!TextUtils.isEmpty(activityNotify.getTag_url())) {
                // The tag image's size is read from its URL and treated as dp; for example a
                // reported 40 x 20 becomes dp2px(40) by dp2px(20) pixels. When no size is found
                // the view keeps its layout size.
                Size imageSize = BaseUtil.getImageSizeByUrl(activityNotify.getTag_url());
                ImageView iv_tag = holder.findView(R.id.iv_tag);
                if (imageSize != null) {
                    ViewGroup.LayoutParams lp = iv_tag.getLayoutParams();
                    lp.width = DisplayHelper.dp2px(imageSize.getWidth());
                    lp.height = DisplayHelper.dp2px(imageSize.getHeight());
                    iv_tag.setLayoutParams(lp);
                }
                holder.setVisibilityValue(R.id.iv_tag, View.VISIBLE);
                holder.loadImageInto(iv_tag, activityNotify.getTag_url(), -1);
            } else {
                holder.setVisibilityValue(R.id.iv_tag, View.GONE);
            }

            // The cast requires ll_content to sit inside a ConstraintLayout. The left margin is 10
            // dp when the user avatar is shown and 15 dp otherwise.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.findView(R.id.ll_content).getLayoutParams();
            if (activityNotify.isIs_show_avatar()) {
                layoutParams.leftMargin = DisplayHelper.dp2px(10);
            } else {
                layoutParams.leftMargin = DisplayHelper.dp2px(15);
            }
            holder.findView(R.id.ll_content).setLayoutParams(layoutParams);

            // Both the top and bottom areas open the notice's click URL through the listener's
            // rl_top/rl_bottom case.
            holder.setClickListenerWithTag(R.id.rl_top, clickListener, holder);
            holder.setClickListenerWithTag(R.id.rl_bottom, clickListener, holder);
        } else if (itemViewType == R.layout.item_msg_love_tree_left
                || itemViewType == R.layout.item_msg_love_tree_right) {
            CardLoveTree cardLoveTree = mChat.getCardLoveTree();
            holder.setText(R.id.tv_title, cardLoveTree.getTitle());
            holder.loadImage(R.id.iv_icon, cardLoveTree.getIcon_url(), -1);
            holder.setText(R.id.iv_content, cardLoveTree.getContent());
            holder.setText(R.id.tv_action, cardLoveTree.getButton_content());
            // The action text colour changes only when a colour string is given; it must be
            // parseable by Color.parseColor.
            if (!TextUtils.isEmpty(cardLoveTree.getButton_color())) {
                holder.setTextColor(R.id.tv_action, Color.parseColor(cardLoveTree.getButton_color()));
            }
        } else if (itemViewType == R.layout.item_msg_like_dynamic_remind_right
                || itemViewType == R.layout.item_msg_like_dynamic_remind_left) {
            InteractNormalBean interactNormalBean = mChat.getInteractNormalBean();
            holder.setText(R.id.tv_content, interactNormalBean.getContent());
            holder.loadImageWithPlaceholder(R.id.iv_dynamic_image, interactNormalBean.getImage_url(), R.mipmap.icon_default_avatar);
            // The image is hidden when there is no URL; clicks on it and on the text go to
            // MsgClickListener, which opens the click URL for the image.
            holder.setVisibilityValue(R.id.iv_dynamic_image, !TextUtils.isEmpty(interactNormalBean.getImage_url()) ? View.VISIBLE : View.GONE);
            holder.setClickListenerWithTag(R.id.iv_dynamic_image, clickListener, holder);
            holder.setClickListenerWithTag(R.id.tv_content, clickListener, holder);
        } else if (itemViewType == R.layout.item_msg_data_card) {
            // Each data-card section is shown only when its info object is present.
            DataCard dataCard = mChat.getDataCard();
            DataCard.Infos auth_info = dataCard.getAuth_info();//真人认证
            DataCard.Infos distance_info = dataCard.getDistance_info();//距离
            DataCard.Infos basic_info = dataCard.getBasic_info();//年龄、职业、身高
            dataCard.getChat_topic_info();//话题
            DataCard.Infos albums_info = dataCard.getAlbums_info();//我的相册
            if (auth_info != null) {
                holder.setVisibilityValue(R.id.ll_data_card_auth, View.VISIBLE);
                // Auth icons are decided in two passes, and the second overrides
                // iv_real_person_auth. Example: id card 1 and real person 0 shows only the two "no
                // auth" markers minus the id-card one, that is iv_real_person_no_auth; both 1
                // shows iv_id_card_auth alone; only real person 1 shows iv_real_person_auth.
                holder.setVisibilityValue(R.id.iv_no_id_card_auth, auth_info.getId_card_status() == 1 ? View.GONE : View.VISIBLE);
                holder.setVisibilityValue(R.id.iv_real_person_auth, auth_info.getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
                holder.setVisibilityValue(R.id.iv_real_person_no_auth, auth_info.getReal_person_status() == 1 ? View.GONE : View.VISIBLE);
                if (auth_info.getId_card_status() == 1 && auth_info.getReal_person_status() == 1) {
                    holder.setVisibilityValue(R.id.iv_id_card_auth, View.VISIBLE);
                    holder.setVisibilityValue(R.id.iv_real_person_auth, View.GONE);
                } else if (auth_info.getReal_person_status() == 1) {
                    holder.setVisibilityValue(R.id.iv_id_card_auth, View.GONE);
                    holder.setVisibilityValue(R.id.iv_real_person_auth, View.VISIBLE);
                } else {
                    holder.setVisibilityValue(R.id.iv_id_card_auth, View.GONE);
                    holder.setVisibilityValue(R.id.iv_real_person_auth, View.GONE);
                }
                holder.loadImageWithPlaceholder(R.id.iv_auth_icon, auth_info.getIcon(), R.mipmap.icon_data_card_info_status);
                // These URLs are stored as tags keyed by the view id; the listener opens them
                // through the iv_real_person_no_auth and iv_no_id_card_auth cases before any
                // holder lookup.
                holder.setClickListenerWithTag(R.id.iv_real_person_no_auth, clickListener, auth_info.getReal_person_client_url());
                holder.setClickListenerWithTag(R.id.iv_no_id_card_auth, clickListener, auth_info.getId_card_client_url());
            } else {
                holder.setVisibilityValue(R.id.ll_data_card_auth, View.GONE);
            }

            if (distance_info != null) {
                holder.setVisibilityValue(R.id.ll_data_card_distance, View.VISIBLE);
                HtmlTextView tv_describe = holder.findView(R.id.tv_describe);
                tv_describe.setHtmlText(distance_info.getContent());
                holder.loadImageWithPlaceholder(R.id.iv_icon_distance, distance_info.getIcon(), R.mipmap.icon_data_card_location);
            } else {
                holder.setVisibilityValue(R.id.ll_data_card_distance, View.GONE);
            }

            if (basic_info != null) {
                holder.setVisibilityValue(R.id.ll_data_card_basic, View.VISIBLE);
                // Each basic field is set only when non-empty; occupation and height get a "∙"
                // separator so they read as one line after the age.
                if (!TextUtils.isEmpty(basic_info.getAge_text())) {
                    holder.setText(R.id.tv_age, basic_info.getAge_text());
                }
                if (!TextUtils.isEmpty(basic_info.getOccupation())) {
                    holder.setText(R.id.tv_occupation, "∙" + basic_info.getOccupation());
                }
                if (!TextUtils.isEmpty(basic_info.getHeight_text())) {
                    holder.setText(R.id.tv_height, "∙" + basic_info.getHeight_text());
                }
                holder.loadImageWithPlaceholder(R.id.iv_icon_basic, basic_info.getIcon(), R.mipmap.icon_data_card_info);
            } else {
                holder.setVisibilityValue(R.id.ll_data_card_basic, View.GONE);
            }

            holder.setVisibilityValue(R.id.ll_data_card_topic, View.GONE);

            if (albums_info != null && albums_info.getAlbums() != null) {
                holder.setVisibilityValue(R.id.ll_data_card_album, View.VISIBLE);
                holder.loadImageWithPlaceholder(R.id.iv_icon_data_card_album, albums_info.getIcon(), R.mipmap.icon_data_card_album);
                // Thumbnails are rebuilt on every bind as 45 dp rounded squares with 5 dp right
                // spacing; removing existing children first stops them piling up when the row is
                // recycled.
                LinearLayout linearLayout = holder.findView(R.id.ll_albuns);
                int width = DisplayHelper.dp2px(45);
                int height = DisplayHelper.dp2px(45);
                linearLayout.removeAllViews(); // 首先移除所有现存的ImageView
                for (int i = 0; i < albums_info.getAlbums().size(); i++) {
                    RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setCornerRadius(10f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(0, 0, DisplayHelper.dp2px(5), 0);
                    // 将ImageView添加到LinearLayout中
                    linearLayout.addView(imageView, params);
                    holder.loadImageInto(imageView, albums_info.getAlbums().get(i).getFile_url(), R.mipmap.icon_default_avatar);
                    // Only indices 0 to 3 get ids, and the click listener maps those ids back to
                    // album positions 0 to 3.
                    if (i == 0) {
                        imageView.setId(R.id.iv_data_card_album_one);
                    }
                    if (i == 1) {
                        imageView.setId(R.id.iv_data_card_album_two);
                    }
                    if (i == 2) {
                        imageView.setId(R.id.iv_data_card_album_three);
                    }
                    if (i == 3) {
                        imageView.setId(R.id.iv_data_card_album_four);
                    }
                    // Each thumbnail carries the whole Infos object so the click can open the full
                    // album list at the tapped position.
                    imageView.setTag(albums_info);
                    imageView.setOnClickListener(clickListener);
                }
                // An upload tile is appended when there are fewer than four albums; for example
                // two albums give two thumbnails plus the tile, four give no tile. Its tag is the
                // upload URL string.
                if (albums_info.getAlbums().size() < 4) {
                    RoundedImageView addImageView = new RoundedImageView(context);
                    LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(width, height);
                    addImageView.setImageResource(R.mipmap.icon_data_card_upload_album);
                    linearLayout.addView(addImageView, addParams);
                    addImageView.setId(R.id.iv_upload_album);
                    addImageView.setTag(albums_info.getUpload_album_client_url());
                    addImageView.setOnClickListener(clickListener);
                }
            } else {
                holder.setVisibilityValue(R.id.ll_data_card_album, View.GONE);
            }
            // Clicking the card itself notifies the presenter about the user through the same case
            // as an avatar click.
            holder.setClickListenerWithTag(R.id.ll_data_card, clickListener, holder);
        } else if (itemViewType == R.layout.item_msg_intimacy_change_tip) {
            bindCallTips(mChat, holder);
        }

        // Wiring shared by all view types; views missing from a layout are ignored by
        // bindLongClick's null check.
        bindLongClick(holder.findView(R.id.tv_content), mChat);
        bindLongClick(holder.findView(R.id.layout_audio_msg), mChat);
        holder.setClickListenerWithTag(R.id.fl_image, clickListener, holder);
        bindLongClick(holder.findView(R.id.fl_image), mChat);
        holder.setClickListenerWithTag(R.id.iv_avatar, clickListener, holder);
        holder.setClickListenerWithTag(R.id.rl_dynamic, clickListener, holder);
        holder.setClickListenerWithTag(R.id.tv_dynamic_content, clickListener, holder);
        holder.setClickListenerWithTag(R.id.iv_resend, clickListener, holder);
        holder.setClickListenerWithTag(R.id.rl_banner_dialog, clickListener, holder);
        holder.setClickListenerWithTag(R.id.rl_red_packet, clickListener, holder);
        holder.setClickListenerWithTag(R.id.tv_give_gift, clickListener, holder);
        holder.setClickListenerWithTag(R.id.iv_gift_image, clickListener, holder);
        holder.setClickListenerWithTag(R.id.rl_love_tree_card, clickListener, holder);
    }

    /**
     * Lays out one or two call-tip buttons. Both containers are hidden before the button list is
     * read, so a row with no buttons shows none. One button goes to the right container; two or
     * more fill left with the first and right with the second, and the rest are ignored. The click
     * listener uses the same mapping.
     */
    public final void bindCallTips(ChatMsgDM mChat, BaseViewHolder holder) {
        holder.setClickListenerWithTag(R.id.ll_left_button_container, clickListener, holder);
        holder.setClickListenerWithTag(R.id.ll_right_button_container, clickListener, holder);
        CallContentTips callContentTips = mChat.getCallContentTips();
        List<Button> buttons = callContentTips.getButtons();
        if (!TextUtils.isEmpty(callContentTips.getIcon_url())) {
            holder.loadImageDefault(R.id.iv_title, callContentTips.getIcon_url());
            holder.setVisibilityValue(R.id.iv_title, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.iv_title, View.GONE);
        }
        holder.setVisibilityValue(R.id.ll_left_button_container, View.GONE);
        holder.setVisibilityValue(R.id.ll_right_button_container, View.GONE);
        holder.setText(R.id.tv_content_tip, callContentTips.getContent());
        if (buttons == null) {
            return;
        }
        if (buttons.size() == 1) {
            holder.setVisibilityValue(R.id.ll_left_button_container, View.GONE);
            holder.setVisibilityValue(R.id.ll_right_button_container, View.VISIBLE);
            bindButton(holder, buttons.get(0), R.id.tv_right_button_img, R.id.tv_right_button_text, R.id.ll_right_button_container);
        } else if (buttons.size() >= 2) {
            bindButton(holder, buttons.get(0), R.id.tv_left_button_img, R.id.tv_left_button_text, R.id.ll_left_button_container);
            bindButton(holder, buttons.get(1), R.id.tv_right_button_img, R.id.tv_right_button_text, R.id.ll_right_button_container);
            holder.setVisibilityValue(R.id.ll_left_button_container, View.VISIBLE);
            holder.setVisibilityValue(R.id.ll_right_button_container, View.VISIBLE);
        }
    }

    /**
     * Shows a dice or finger-guess result. Messages with status 0 or -1 show the first result
     * image without animation. Otherwise the image for the game's result is chosen, and the SVGA
     * animation plays unless the game status is already 1; when it finishes the status is saved as
     * 1 so later binds show the still image.
     */
    public final void bindGameMsg(ChatMsgDM mChat, BaseViewHolder holder) {
        Game game = mChat.getGame();

        if (MLog.debug) {
            MLog.d("game", mChat.getLocalId() + " game() " + mChat);
        }

        final SVGAImageView svga_game = holder.findView(R.id.svg_game);

        // Result 1 images are the defaults. Results 2 and 3 change both dice and finger images,
        // while results 4 to 6 change only the dice image.
        int diceRes = R.mipmap.icon_game_msg_dice_1;
        int fingerRes = R.mipmap.icon_game_msg_finger_1;

        if (mChat.getStatus() == 0 || mChat.getStatus() == -1) {
            // 不播放动画，直接显示默认结果图
            svga_game.setVisibility(View.GONE);

            holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
            holder.setImageResource(R.id.iv_game_result, mChat.isGameDice() ? diceRes : fingerRes);
        } else {
            // Without game data the row is left as it is; the status-0 and -1 path above does not
            // need it.
            if (game == null) {
                return;
            }

            if (!game.isOenResult()) {
                if (game.isTwoResult()) {
                    diceRes = R.mipmap.icon_game_msg_dice_2;
                    fingerRes = R.mipmap.icon_game_msg_finger_2;
                } else if (game.isThreeResult()) {
                    diceRes = R.mipmap.icon_game_msg_dice_3;
                    fingerRes = R.mipmap.icon_game_msg_finger_3;
                } else if (game.isFourResult()) {
                    diceRes = R.mipmap.icon_game_msg_dice_4;
                } else if (game.isFiveResult()) {
                    diceRes = R.mipmap.icon_game_msg_dice_5;
                } else if (game.isSixResult()) {
                    diceRes = R.mipmap.icon_game_msg_dice_6;
                }
            }

            // The result image is set before the animation starts even while hidden, so onFinished
            // only has to make it visible.
            holder.setImageResource(R.id.iv_game_result, mChat.isGameDice() ? diceRes : fingerRes);
            if (game.getStatus() == 1) {
                svga_game.setVisibility(View.GONE);
                svga_game.setClearsAfterStop(true);

                holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
            } else {
                holder.setVisibilityValue(R.id.iv_game_result, View.GONE);
                svga_game.setVisibility(View.VISIBLE);
                // The animation plays two loops before onFinished runs.
                svga_game.setLoops(2);
                svga_game.setCallback(new SvgaCallback() {
                    @Override
                    public void onStart() {
                        SvgaCallbackDefaults.onStart(this);
                    }

                    @Override
                    public void onFinished() {
                        // Marks the game as played, writes the game back into the message content
                        // as JSON and persists it with update(), which is what lets the status
                        // check above skip the animation next time.
                        game.setStatus(1);
                        mChat.setContent(JSON.toJSONString(game));
                        mChat.update();

                        svga_game.setClearsAfterStop(true);
                        svga_game.setVisibility(View.GONE);

                        holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);

                        View view = holder.findView(R.id.iv_game_result);
                        if (view != null) {
                            // The invalidate is posted so the newly visible result image is
                            // redrawn after the visibility change is processed.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.invalidate();
                                }
                            });
                        }
                    }

                    @Override
                    public void onPause() {
                        SvgaCallbackDefaults.onPause(this);
                    }

                    @Override
                    public void onStep(int i, double v) {
                        SvgaCallbackDefaults.onStep(this, i, v);
                    }
                });
                // The SVGA asset name is chosen by game type.
                svga_game.loadSourceAttribute(mChat.isGameDice() ? "svga_game_msg_dice.svga" : "svga_game_msg_finger.svga");
            }
        }
    }

    /**
     * Fills one call-tip button: the icon is loaded only when a URL is present, the text is hidden
     * when empty, and the container shakes when the button asks for animation.
     */
    public final void bindButton(BaseViewHolder holder, Button button, int idImg, int idText, int idParam) {
        if (!TextUtils.isEmpty(button.getIcon_url())) {
            holder.loadImageDefault(idImg, button.getIcon_url());
        }
        if (TextUtils.isEmpty(button.getContent())) {
            holder.setVisibilityValue(idText, View.GONE);
        } else {
            holder.setVisibilityValue(idText, View.VISIBLE);
            holder.setText(idText, button.getContent());
        }
        if (button.isIs_show_animation()) {
            playShakeAnimation(holder.findView(idParam));
        }
    }

    /**
     * Scales the view from 1 to 1.1 and back on both axes together. AnimatorSet.setDuration gives
     * each child 3000 ms, and a repeat count of 3 means four runs, so the shake lasts about 12
     * seconds.
     */
    public final void playShakeAnimation(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "ScaleY", 1f, 1.1f, 1f);
        scaleX.setRepeatCount(3);
        scaleY.setRepeatCount(3);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's message list, the same source getMessage
        // reads by position.
        return presenter.getMessageList().size();
    }

    /**
     * Drops resources when the chat closes. The icon reset must run before playingHolder is
     * cleared, because updateAudioPlayIcon works only through that holder; it resets to the
     * own-message icon for level 0.
     */
    public void release() {
        this.context = null;
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
        }
        this.audioPlayer = null;
        this.popupTipList = null;
        if (this.menuItems != null) {
            this.menuItems.clear();
        }
        this.menuItems = null;
        updateAudioPlayIcon(true, 0);
        this.playingHolder = null;
    }

    public HtmlTextView.LinkClickCallback htmlCallback = new HtmlTextView.LinkClickCallback() {
        @Override
        public void onLinkClick(View view, String linkUrl) {
            if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("app://gifts")) {
                presenter.openMediaPicker();
            } else {
                ApiFactory.getInstance().openUrl(linkUrl);
            }
        }

        @Override
        public void onEmptyLinkClick() {
            HtmlTextView.LinkClickCallback.super.onEmptyLinkClick();
        }
    };

    /**
     * 语音播放
     */
    public final void playAudio(@NonNull String audioPath, @NonNull final AudioPlayer audioPlayer,
                                @NonNull final BaseViewHolder holder, final boolean self, final int level) {
        // Downloads the clip with the "chat" scene and at most 3 retries before playing it. On
        // success the work is posted to the SVGA view; a failure toast appears only when the task
        // reports failure and is no longer downloading, so in-progress callbacks are ignored.
        DownloadTask.newInstance().setUrl(audioPath).setScene("chat").setMaxRetry(3)
                .setCallback(new RequestDataCallback<DownloadTask>() {
                    @Override
                    public void dataCallback(final DownloadTask task) {
                        if (task.isSuccess()) {
                            final SVGAImageView svgaImageView = holder.findView(R.id.svga_audio_play);
                            svgaImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The previous row's icon is reset using the stored level
                                    // before audioNobleLevel, playingHolder and playingPosition
                                    // are overwritten; reversing this order would reset the wrong
                                    // row.
                                    updateAudioPlayIcon(self, audioNobleLevel);
                                    audioNobleLevel = level;
                                    playingHolder = holder;
                                    playingPosition = holder.getAdapterPosition();
                                    audioPlayer.setPlaceholderRes(NameplateLoader.getPlayIcon(level, self));
                                    audioPlayer.playSvg(context, "file://" + task.getFilePath(),
                                            svgaImageView, null, NameplateLoader.getPlaceholder(level, self));
                                }
                            });
                        } else if (!task.isDownloading()) {
                            try {
                                presenter.getRouter().showToast("语音下载失败，稍后再试或检查下网络");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(true);
    }

    /**
     * Stops the last playing row's animation from lingering and shows its static play icon for the
     * given level and side; does nothing when no row has played.
     */
    public void updateAudioPlayIcon(boolean self, int level) {
        if (playingHolder != null) {
            SVGAImageView svgaImageView = playingHolder.findView(R.id.svga_audio_play);
            if (svgaImageView != null) {
                svgaImageView.setClearsAfterStop(true);
                svgaImageView.setImageResource(NameplateLoader.getPlayIcon(level, self));
            }
        }
    }

    /**
     * When the row that was playing scrolls back into view while the player is still playing, its
     * SVGA source is reloaded from the String held in the view's tag, so the animation resumes on
     * the re-attached view.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                SVGAImageView svgaImageView = holder.findView(R.id.svga_audio_play);
                if (svgaImageView != null && svgaImageView.getTag() instanceof String) {
                    svgaImageView.loadSourceAttribute((String) svgaImageView.getTag());
                }
            }
        }
    }

    /**
     * Dispatches every click in the list by view id. Data-card thumbnails, the upload tile and the
     * auth icons carry their data in tags and are handled first; every other view carries its
     * holder, whose itemView tag gives the message position.
     */
    public class MsgClickListener extends NormalClickListener {
        @Override
        public void onNormalClick(View v) {
            if ((v.getId() == R.id.iv_data_card_album_one || v.getId() == R.id.iv_data_card_album_two
                    || v.getId() == R.id.iv_data_card_album_three || v.getId() == R.id.iv_data_card_album_four)
                    && v.getTag() instanceof DataCard.Infos) {
                MLog.d("聊天资料信息卡position:", "position" + v.getId());
                // Maps the thumbnail id back to its album index, for example
                // iv_data_card_album_three gives 2, which is passed to the album screen with the
                // full album list.
                int position = 0;
                if (v.getId() == R.id.iv_data_card_album_one) {
                    position = 0;
                } else if (v.getId() == R.id.iv_data_card_album_two) {
                    position = 1;
                } else if (v.getId() == R.id.iv_data_card_album_three) {
                    position = 2;
                } else if (v.getId() == R.id.iv_data_card_album_four) {
                    position = 3;
                }
                presenter.getRouter().openAlbum(new AlbumListForm(presenter.getUserId(), "from_album", position,
                        ((DataCard.Infos) v.getTag()).getAlbums()));
                return;
            }

            if (v.getId() == R.id.iv_upload_album && v.getTag() instanceof String) {
                presenter.getRouter().openUrl((String) v.getTag());
                return;
            }

            if (v.getId() == R.id.iv_no_id_card_auth && v.getTag(R.id.iv_no_id_card_auth) instanceof String) {
                presenter.getRouter().openUrl((String) v.getTag(R.id.iv_no_id_card_auth));
                return;
            }

            if (v.getId() == R.id.iv_real_person_no_auth && v.getTag(R.id.iv_real_person_no_auth) instanceof String) {
                presenter.getRouter().openUrl((String) v.getTag(R.id.iv_real_person_no_auth));
                return;
            }

            // The holder was stored under the view's own id by setClickListenerWithTag; the
            // position comes from the iv_avatar tag set in onBindItem.
            BaseViewHolder holder = (BaseViewHolder) v.getTag(v.getId());
            if (holder != null && holder.itemView.getTag(R.id.iv_avatar) instanceof Integer) {
                int position = (int) holder.itemView.getTag(R.id.iv_avatar);
                final ChatMsgDM mChat = presenter.getMessage(position);
                if (mChat == null) {
                    return;
                }

                if (v.getId() == R.id.layout_audio_msg) {
                    // Playback is abandoned when VideoCallManager's camera check returns true.
                    if (VideoCallManager.getInstance().checkCameraUsed(true, 0)) {
                        return;
                    }

                    // Playback goes on only when the other party of the message matches the
                    // presenter's user id; a missing receiver or sender does not block it.
                    if (mChat.isSelfSend()) {
                        if (mChat.getReceiver() != null
                                && mChat.getReceiver().getId() != presenter.getUserId()) {
                            return;
                        }
                    } else {
                        if (mChat.getSender() != null
                                && mChat.getSender().getId() != presenter.getUserId()) {
                            return;
                        }
                    }

                    int level = 0;
                    if (holder.itemView.getTag(R.id.layout_audio_msg) instanceof Integer) {
                        level = (int) holder.itemView.getTag(R.id.layout_audio_msg);
                    }

                    // The audio URL, shared player and the row's noble level go to playAudio,
                    // which downloads before playing.
                    playAudio(mChat.getAudio().getAudio_url(), audioPlayer, holder, mChat.isSelfSend(), level);

                    MLog.d("snn", "position : " + position + "chatadapter mChat " + mChat.getLocalId() + "  mChat.getId()) : " + mChat.getId());
                    // Only the first play marks the message read: status becomes 10, the presenter
                    // saves it and the unread marker is hidden without a full rebind.
                    if (mChat.getStatus() != 10) {
                        mChat.setStatus(10);
                        presenter.updateMessage(position);
                        holder.setVisibilityValue(R.id.tv_read, View.GONE);
                    }
                } else if (v.getId() == R.id.iv_resend) {
                    presenter.resendMessage(position);
                } else if (v.getId() == R.id.iv_avatar || v.getId() == R.id.ll_data_card) {
                    presenter.notifyUserMessage(position);
                } else if (v.getId() == R.id.fl_image) {
                    presenter.showMessageMenu(holder.itemView, position);
                } else if (v.getId() == R.id.tv_content) {
                    presenter.showMessageMenu(holder.itemView, position);
                } else if (v.getId() == R.id.rl_dynamic || v.getId() == R.id.tv_dynamic_content) {
                    // The dynamic's click URL is passed to presenter.saveDraft; nothing happens
                    // when the dynamic or its URL is missing.
                    UserDynamic userDynamic = presenter.getMessage(position).getDynamic();
                    if (userDynamic == null || TextUtils.isEmpty(userDynamic.getClick_url())) {
                        return;
                    }
                    presenter.saveDraft(userDynamic.getClick_url());
                } else if (v.getId() == R.id.rl_banner_dialog) {
                    presenter.showMessageMenu(v, position);
                } else if (v.getId() == R.id.rl_red_packet) {
                    presenter.showMessageMenu(v, position);
                } else if (v.getId() == R.id.tv_give_gift || v.getId() == R.id.iv_gift_image) {
                    presenter.openMediaPicker();
                } else if (v.getId() == R.id.rl_top || v.getId() == R.id.rl_bottom) {
                    // The notice's click URL is opened only when non-empty.
                    ActivityNotify activityNotify = mChat.getActivityNotify();
                    if (!TextUtils.isEmpty(activityNotify.getClick_url())) {
                        presenter.openUrl(activityNotify.getClick_url());
                    }
                } else if (v.getId() == R.id.iv_dynamic_image) {
                    InteractNormalBean interactNormalBean = mChat.getInteractNormalBean();
                    if (interactNormalBean == null || TextUtils.isEmpty(interactNormalBean.getClick_url())) {
                        return;
                    }
                    presenter.openUrl(interactNormalBean.getClick_url());
                } else if (v.getId() == R.id.rl_love_tree_card) {
                    CardLoveTree cardLoveTree = mChat.getCardLoveTree();
                    if (cardLoveTree == null || TextUtils.isEmpty(cardLoveTree.getClick_url())) {
                        return;
                    }
                    presenter.openUrl(cardLoveTree.getClick_url());
                } else if (v.getId() == R.id.ll_left_button_container) {
                    CallContentTips callContentTips = mChat.getCallContentTips();
                    List<Button> buttons = callContentTips.getButtons();
                    // The left container is shown only when there are at least two buttons, so it
                    // uses the first button; the same rule is checked here.
                    if (buttons == null || buttons.size() < 2) {
                        return;
                    }
                    presenter.getRouter().openUrl(buttons.get(0).getClick_url());
                } else if (v.getId() == R.id.ll_right_button_container) {
                    CallContentTips callContentTips = mChat.getCallContentTips();
                    List<Button> buttons = callContentTips.getButtons();
                    if (buttons == null) {
                        return;
                    }
                    // With one button the right container holds button 0; with two or more it
                    // holds button 1, matching bindCallTips.
                    if (buttons.size() == 1) {
                        presenter.getRouter().openUrl(buttons.get(0).getClick_url());
                    } else if (buttons.size() >= 2) {
                        presenter.getRouter().openUrl(buttons.get(1).getClick_url());
                    }
                }
            }
        }
    }

    /**
     * One listener instance is shared by all rows and data-card views; it holds no per-row state,
     * since everything it needs comes from tags.
     */
    public MsgClickListener clickListener = new MsgClickListener();
}
