/*
 * Binds the family chat list: each row's view type picks how a Chat is drawn, whether tip, image,
 * text, audio, gift, red packet, game or lucky bag, after common sender, time and status views are
 * set. Every bound row stores its Chat as an itemView tag under R.id.iv_avatar, and the shared
 * click and long-click listeners read it back and look up the current index through the presenter.
 * Audio plays through a single AudioPlayer; the adapter remembers the last playing holder, its
 * noble level and its position so it can reset that icon or restart the animation. Long presses on
 * content fetch the sender's member info before building and showing the popup menu.
 */
package app.family.chat2;

import adapter.BaseViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.api.ApiFactory;
import app.audio.player.AudioPlayer;
import app.base.ImagePresenter;
import app.download.DownloadTask;
import app.family.chat.FamilyChatPresenter;

import menu.ChatMenuItem;

import app.family.client.R;

import app.api.PageNavigator;

import app.threadpool.AppExecutors;

import listener.NormalClickListener;

import svga.SvgaCallback;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.EmoticonUtil;
import com.app.util.ImageUtil;
import com.app.util.PopupTipList;
import com.app.views.FrameAvatarView;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.view.ChatContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import noble.NameplateLoader;

import com.alibaba.fastjson.JSON;

/**
 * 基于 BaseViewHolder 封装的 ChatAdapter：
 * - 绑定数据时尽量用 Holder 的函数
 * - 支持设置长按监听
 * - 集中处理音频、SVGA 动画等的释放
 */
public class ChatAdapter extends AdapterBase {
    public Context context;

    /**
     * Emoticon lookup loaded once in the constructor and passed to every HtmlTextView and
     * ChatContentView that renders message text.
     */
    public Map<String, Emoticon> emoticonMap;
    /**
     * Only the most recent popup; showMessageMenu replaces it on each long press and dismissPopup
     * hides it.
     */
    public PopupTipList popupList;
    /**
     * Reused list rebuilt by buildPopupMenu on every long press; the popup listener returns this
     * same instance.
     */
    public List<ChatMenuItem> menuItems;
    public int playingPosition;                        // 当前播放语音的贵族等级
    public int playingAdapterPosition = -1;            // 当前正在播放的适配器位置（用于窗口重新附加时重新播放动图）
    /**
     * Holder of the audio row that last started playing, kept so updatePlayingAudioIcon can reset
     * its icon when another audio starts or on release.
     */
    public BaseViewHolder holder;
    public AudioPlayer audioPlayer;
    /**
     * One reusable User filled from a gift's receiver fields each time a gift bubble is tapped,
     * instead of a new object per click.
     */
    public User giftReceiver;//赠送礼物的对象

    public HtmlTextView.LinkClickCallback linkCallback = new HtmlTextView.LinkClickCallback() {
        @Override
        public void onLinkClick(View view, String link) {
            if (link.startsWith("api://api/families/join_welcome")){
                presenter.scrollToBottom();
            }else if (link.startsWith("api://api/families/join")){
                EventBus.getDefault().post(41);
            }
            // Runs for every link, after either branch above, so the config store still handles
            // the URL itself.
            ApiFactory.getConfigStore().handleUrl(link);
        }

        @Override
        public void onEmptyLinkClick() {
            HtmlTextView.LinkClickCallback.super.onEmptyLinkClick();
        }
    };
    public ItemClickListener itemClickListener = new ItemClickListener();
    public ItemLongClickListener itemLongClickListener = new ItemLongClickListener();

    /**
     * The presenter is the only source of chat data, positions, the current user and family
     * settings for every binding and click path below.
     */
    public ChatAdapter(Context context, FamilyChatPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        emoticonMap = EmoticonUtil.getEmoticonMap(context);
        audioPlayer = new AudioPlayer();
        new ImagePresenter();
    }

    /** 窗口重新附加时触发 */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // Runs on every reattach, so nameplates are rebuilt each time a row scrolls back on screen
        // rather than only at bind time.
        super.onViewAttachedToWindow(holder);
        // 如果该位置是正在播放的音频，重新加载动图
        if (holder.getAdapterPosition() == playingAdapterPosition && null != audioPlayer && audioPlayer.isPlaying()) {
            SVGAImageView iv = holder.findView(R.id.svga_audio_play);
            if (null != iv && iv.getTag() instanceof String) {
                iv.loadSourceAttribute((String) iv.getTag());
            }
        }
        // Reads the Chat stored by onBindItem under the R.id.iv_avatar key.
        Chat chat = ((Chat) holder.itemView.getTag(R.id.iv_avatar));
        LinearLayout llContainer = holder.findView(R.id.ll_tags);
        User sender = chat.getSender();
        if (sender != null && llContainer != null){
            // Cleared first so repeated attaches don't stack duplicate nameplate views.
            llContainer.removeAllViews();
            if (sender.getNameplate_urls() != null){
                for (int i = 0; i < sender.getNameplate_urls().size(); i++) {
                    String url = sender.getNameplate_urls().get(i);
                    SVGAImageView iv = new AutoSvgaImageView(baseContext);
                    // When the URL carries no size the item is wrap-content by 18dp; otherwise
                    // both sides come from the URL's size converted from dp, so a 40x18 size
                    // becomes dp2px(40) by dp2px(18).
                    Size size = BaseUtil.getImageSizeByUrl(url);
                    int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    int height = DisplayHelper.dp2px(18);
                    if (size != null){
                        width = DisplayHelper.dp2px(size.getWidth());
                        height = DisplayHelper.dp2px(size.getHeight());
                    }
                    LinearLayout.LayoutParams llpItem = new LinearLayout.LayoutParams(width, height);
                    llpItem.gravity = Gravity.CENTER_VERTICAL;
                    llContainer.addView(iv, llpItem);
                    // URLs containing ".svga" are played as animations; any other URL is loaded as
                    // a plain image into the same view type.
                    if (url.contains(".svga")){
                        iv.loadUrl(url);
                    }else {
                        holder.loadImageInto(iv, url, -1);
                    }
                }
            }
        }
    }

    /** 窗口分离时触发 */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Stops every nameplate animation when the row leaves the window; onViewAttachedToWindow
        // recreates them on return.
        super.onViewDetachedFromWindow(holder);
        LinearLayout llContainer = holder.findView(R.id.ll_tags);
        if (llContainer == null){
            return;
        }
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            AutoSvgaImageView iv = (AutoSvgaImageView) llContainer.getChildAt(i);
            if (null != iv) {
                iv.stopAnimation(true);
            }
        }
    }

    public void dismissPopup() {
        if (null != popupList) {
            popupList.hidePopupListWindow();
        }
    }

    /**
     * 游戏气泡数据绑定 - 结果图片与骰子/猜拳动画
     * 动画效果结束后也保持和正常状态显示逻辑一致
     */
    public final void bindGameMessage(@NonNull Chat chat, BaseViewHolder holder) {
        // Dice images default to face one and finger images to the first gesture; the result
        // checks below only change them for results two to six.
        Game game = chat.getGame();
        SVGAImageView svg_game = holder.findView(R.id.svg_game);
        int imgBubble = R.mipmap.icon_game_msg_dice_1;
        int imgNoble = R.mipmap.icon_game_msg_finger_1;
        // Status -1 is the failed-send state, also used for the resend icon; it shows the default
        // still image and never plays an animation.
        if (chat.getStatus() == -1) {
            // 发送失败
            svg_game.setVisibility(View.GONE);
            holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
            holder.setImageResource(R.id.iv_game_result, chat.isGameDice() ? imgBubble : imgNoble);
        } else {
            // 其它状态
            if (null == game) return;
            // Finger images stop at the third gesture, so results three to six all show
            // icon_game_msg_finger_3 while dice keep distinct faces.
            if (game.isOenResult()) {
                // 一点
            } else if (game.isTwoResult()) {
                imgBubble = R.mipmap.icon_game_msg_dice_2;
                imgNoble = R.mipmap.icon_game_msg_finger_2;
            } else if (game.isThreeResult()) {
                imgBubble = R.mipmap.icon_game_msg_dice_3;
                imgNoble = R.mipmap.icon_game_msg_finger_3;
            } else if (game.isFourResult()) {
                imgBubble = R.mipmap.icon_game_msg_dice_4;
                imgNoble = R.mipmap.icon_game_msg_finger_3;
            } else if (game.isFiveResult()) {
                imgBubble = R.mipmap.icon_game_msg_dice_5;
                imgNoble = R.mipmap.icon_game_msg_finger_3;
            } else if (game.isSixResult()) {
                imgBubble = R.mipmap.icon_game_msg_dice_6;
                imgNoble = R.mipmap.icon_game_msg_finger_3;
            }
            
            // 设置游戏结果图片
            holder.loadImageResourceSecondary(R.id.iv_game_result, chat.isGameDice() ? imgBubble : imgNoble);
            
            // Game status 1 marks an animation already played, so the still result is shown
            // directly.
            if (game.getStatus() == 1) {
                svg_game.setVisibility(View.GONE);
                holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
            } else {
                // 显示动画状态 - 设置动画并在播放完成后切换到结果图片
                holder.setVisibilityValue(R.id.iv_game_result, View.GONE);
                svg_game.setVisibility(View.VISIBLE);
                svg_game.setCallback(new SvgaCallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        // Writing status 1 back into the game and the chat's JSON content lets
                        // later rebinds take the status 1 branch and not replay the roll.
                        game.setStatus(1);
                        chat.setContent(JSON.toJSONString(game));
                        // 动画完成后显示游戏结果图片
                        svg_game.setVisibility(View.GONE);
                        holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                    }
                });
                // The animation asset is chosen by game kind: dice messages play the dice file and
                // every other game plays the finger file.
                svg_game.loadSourceAttribute(chat.isGameDice() ? "svga_game_msg_dice.svga" : "svga_game_msg_finger.svga");
            }
        }
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        // Returns without touching the row when the presenter has no chat at this position, so the
        // recycled row keeps its old content.
        Chat chat = presenter.getChatAt(position);
        if (null == chat) {
            return;
        }

        // 停止之前绑定的 SVGA 动画
        stopSvgaAnimations(holder);

        // The timestamp only appears on the first chat the presenter groups into a time period;
        // later chats in it hide tv_time.
        boolean isShowTime = presenter.isFirstChatOfPeriod(position);
        if (isShowTime) {
            holder.setVisibilityValue(R.id.tv_time, View.VISIBLE);
            holder.setText(R.id.tv_time, BaseUtil.getP2PChatTime(chat.getCreated_at(), context));
        } else {
            holder.setVisibilityValue(R.id.tv_time, View.GONE);
        }

        // This tag is the link between the row and its Chat that the listeners and
        // onViewAttachedToWindow read back.
        holder.itemView.setTag(R.id.iv_avatar, chat);
        User user = chat.getSender();
        if (null != user) {
            FrameAvatarView avatarView = holder.findView(R.id.iv_avatar);
            if (null != avatarView) {
                // The family setting decides whether the sender's avatar frame is drawn; with no
                // family field loaded the avatar is shown with an empty frame URL.
                if (presenter.getFamilyField()!= null && presenter.getFamilyField().isIs_show_avatar_frame()) {
                    avatarView.setAvatarWithPlaceholder(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info());
                }
                else {
                    avatarView.setAvatarFrameUrlWithSize(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()),"");
                }
            }
            holder.setText(R.id.tv_nickname, user.getNickname());
            AnsenTextView tvAge = holder.findView(R.id.tv_age);
            if (null != tvAge) {
                tvAge.setText(user.getAge());
                tvAge.setSelected(user.isMan(), true);
            }
            // Both noble icons are hidden first so a recycled row never keeps the previous
            // sender's icon.
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
            holder.setVisibilityValue(R.id.iv_noble_two, View.GONE);
            // Senders with nameplates get the icon in iv_noble, others in iv_noble_two; either way
            // the SVGA icon URL wins over the full icon URL when it is not empty, and the icon is
            // visible only for nobles.
            if (user.getNameplate_urls() != null && user.getNameplate_urls().size() > 0){
                holder.loadImageDefault(R.id.iv_noble, TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getFull_noble_icon_url() : user.getNoble_icon_svga_url());
                holder.setVisibilityValue(R.id.iv_noble, user.isNoble() ? View.VISIBLE : View.GONE);
            }else {
                holder.loadImageDefault(R.id.iv_noble_two, TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getFull_noble_icon_url() : user.getNoble_icon_svga_url());
                holder.setVisibilityValue(R.id.iv_noble_two, user.isNoble() ? View.VISIBLE : View.GONE);
            }
            holder.loadImageDefault(R.id.iv_bubble_noble, user.getChat_noble_icon_url());
            holder.setVisibilityValue(R.id.iv_bubble_noble, user.isNoble() ? View.VISIBLE : View.GONE);

            // Checked in order patriarch, elder, visitor; the first match sets the tag's gradient
            // colours and text, and a user with none of the roles gets no tag.
            if (user.isPatriarch()){
                holder.setVisibilityValue(R.id.tv_role_tag, View.VISIBLE);
                styleRoleTag(holder, 0xffff3f3f, 0xffff3f9a, "族长");
            }else if (user.isElder()){
                holder.setVisibilityValue(R.id.tv_role_tag, View.VISIBLE);
                styleRoleTag(holder, 0xffff9f4e, 0xffff722d, "长老");
            }else if (user.isVisitor()){
                holder.setVisibilityValue(R.id.tv_role_tag, View.VISIBLE);
                styleRoleTag(holder, 0xff7a8eb2, 0xff97a6c3, "游客");
            }else {
                holder.setVisibilityValue(R.id.tv_role_tag, View.GONE);
            }
        }

        // Failed sends (status -1) show the resend icon, whose click reaches
        // presenter.resendChatAt.
        if (chat.getStatus() == -1) {
            holder.setVisibilityValue(R.id.iv_resend, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.iv_resend, View.GONE);
        }
        if (chat.getStatus() == 0) {
            holder.setVisibilityValue(R.id.pb_sending, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.pb_sending, View.GONE);
        }

        // The view type is a layout resource id, so each branch compares against the layouts this
        // adapter inflates for that message kind.
        int type = getItemViewType(position);
        if (type == R.layout.item_family_msg_tip_nooa) {
            HtmlTextView tv = holder.findView(R.id.tv_tip);
            tv.setCallback(linkCallback);
            tv.setEmoticonMap(emoticonMap);
            // A recalled tip shows the recall notice as plain text; otherwise the content is
            // rendered as HTML with clickable links routed to linkCallback.
            if (chat.isRecall()) {
                tv.setText(chat.getRecall().getContent());
            } else {
                tv.setHtmlText(chat.getContentObject().getContent());
            }

        } else if (type == R.layout.item_family_msg_img_right_tqnk || type == R.layout.item_family_msg_img_left_rxea) {
            // 绑定图片消息
            Image image = chat.getImage();
            int[] size = BaseUtil.getSize(image);
            View frame = holder.findView(R.id.fl_image);
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            // 按最大宽高比例等比缩放（使用 ImageUtil 的缩放算法）
            int[] ps = ImageUtil.getPicFixWidtAndHeight(size[0], size[1]);
            params.width = ps[0];
            params.height = ps[1];
            frame.setLayoutParams(params);

            // The sender's local copy is tried first; on a false or null result the preview URL is
            // loaded on the next main-loop pass.
            if (null != image.getLocal_url() && !TextUtils.isEmpty(image.getLocal_url())) {
                holder.getImageLoader().loadImageWithCallback(image.getLocal_url(), holder.getItemLayout(R.id.imageview), new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean obj) {
                        // The progress indicator is hidden only after a successful load, so a
                        // failed preview leaves it visible.
                        if (null == obj || !obj) {
                            holder.itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.getImageLoader().loadImageWithCallback(image.getPreview_url(), holder.getItemLayout(R.id.imageview), new RequestDataCallback<Boolean>() {
                                        @Override
                                        public void dataCallback(Boolean obj) {
                                            if (null != obj && obj) {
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
                holder.getImageLoader().loadImageWithCallback(image.getPreview_url(), holder.getItemLayout(R.id.imageview), new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean obj) {
                        if (null != obj && obj) {
                            holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
                        }
                    }
                });
            }

        } else if (type == R.layout.item_family_msg_text_right || type == R.layout.item_family_msg_text_left) {
            // 绑定文本消息
            ChatContentView contentView = holder.findView(R.id.ccv_content);
            // An empty User stands in for a missing sender so the noble level and bubble icon fall
            // back to the User defaults.
            User bubbleUser = null != user ? user : new User();
            ImageView imageView = holder.getItemLayout(R.id.iv_bubble_noble);
            contentView.bindHtmlMessage(chat.getContentObject().getContent().trim(), emoticonMap, bubbleUser.getNoble_level(),
                    imageView, bubbleUser.getChat_noble_icon_url(), chat.isSelfSend(), 0);

        } else if (type == R.layout.item_family_msg_audio_right_oggw || type == R.layout.item_family_msg_audio_left_ubor) {
            // 绑定音频消息
            Audio audio = chat.getAudio();
            View layoutAudio = holder.findView(R.id.layout_audio_msg);
            User bubbleUser = null != user ? user : new User();
            ImageView imageView = holder.getItemLayout(R.id.iv_bubble_noble);
            // The duration is cast to int for the bubble sizing, while the time label below uses
            // the raw duration with a trailing quote mark, e.g. 12 becomes 12".
            NameplateLoader.bindAudioBubble(layoutAudio, (int) audio.getDuration(), imageView, bubbleUser.getNoble_level(),
                    bubbleUser.getChat_noble_icon_url(), chat.isSelfSend());

            holder.setText(R.id.tv_audio_time, audio.getDuration() + "\"");
            // The sender's noble level is stored on the row so the audio click handler can read it
            // as audioType; that handler casts the tag to int.
            holder.itemView.setTag(R.id.layout_audio_msg, bubbleUser.getNoble_level());

        } else if (type == R.layout.item_family_msg_gift_right_yjmq
                || type == R.layout.item_family_msg_gift_left_bodt) {
            // 绑定礼物消息
            Gift gift = chat.getGift();
            holder.loadImageWithPlaceholder(R.id.iv_gift_image, gift.getImage_url(), R.mipmap.icon_gift_default);
            holder.loadImageWithPlaceholder(R.id.iv_receiver_avatar, gift.getReceiver_avatar_url(), R.mipmap.icon_default_avatar);
            holder.setText(R.id.tv_content, gift.getContent());
            // A gift with no receiver nickname whose title mentions everyone is labelled as sent
            // to everyone.
            if (TextUtils.isEmpty(gift.getReceiver_nickname())&&gift.getTitle().contains("所有人")){
                holder.setText(R.id.tv_receiver_name, "所有人");
            }
            else {
                holder.setText(R.id.tv_receiver_name, gift.getReceiver_nickname());
            }


            // The button text follows who the gift is between: the user's own gift reads continue,
            // a gift received by the current user reads return, and any other reads give.
            if (gift.isMySend()) {
                holder.setText(R.id.tv_give_gift, "继续赠送");
            } else {
                if (gift.getReceiver_id() == presenter.getSelfUser().getId()){
                    holder.setText(R.id.tv_give_gift, "回赠礼物");
                }else {
                    holder.setText(R.id.tv_give_gift, "赠送礼物");
                }
            }
            holder.setClickListenerWithTag(R.id.tv_give_gift, itemClickListener, holder);
            holder.setClickListenerWithTag(R.id.iv_gift_image, itemClickListener, holder);
            holder.setClickListenerWithTag(R.id.ll_content, itemClickListener, holder);

        } else if (type == R.layout.item_family_msg_red_packet_right_zonn
                || type == R.layout.item_family_msg_red_packet_left_ksao) {
            // 绑定红包消息
            RedPacket redPacket = chat.getRedPacket();
            if (null != redPacket) {
                // An empty title falls back to the fixed greeting; the status text is shown only
                // while the packet is no longer available.
                holder.setText(R.id.tv_description, TextUtils.isEmpty(redPacket.getTitle()) ? "恭喜发财，大吉大利" : redPacket.getTitle());
                holder.setText(R.id.tv_red_packet_status, redPacket.getStatus_text());
                holder.setText(R.id.tv_red_packet_from, redPacket.getName());
                holder.setVisibilityValue(R.id.tv_red_packet_status, redPacket.isAvailable() ? View.GONE : View.VISIBLE);
                AnsenImageView ivBg = holder.findView(R.id.iv_red_packet);
                // Selection state on the background and container reflects availability so their
                // drawables can switch looks.
                ivBg.setSelected(redPacket.isAvailable());
                AnsenRelativeLayout ansenRelativeLayout = holder.findView(R.id.rl_red_packet);
                ansenRelativeLayout.setSelected(redPacket.isAvailable());
            }

        } else if (type == R.layout.item_family_msg_game_right_qzsv || type == R.layout.item_family_msg_game_left_vect) {
            bindGameMessage(chat, holder);
        }else if (type == R.layout.item_family_msg_lucky_bag_right || type == R.layout.item_family_msg_lucky_bag_left
        || type == R.layout.item_family_msg_lucky_bag_king_right || type == R.layout.item_family_msg_lucky_bag_king_left
        || type == R.layout.item_family_msg_lucky_bag_blind_right|| type == R.layout.item_family_msg_lucky_bag_blind_left) {
            // 绑定福袋消息
            ValnoTo valnoTo = chat.getLuckBag();
            if (valnoTo!= null) {
                // Title falls back to a fixed sent-a-lucky-bag text when empty.
                holder.setText(R.id.tv_description, TextUtils.isEmpty(valnoTo.getTitle()) ? "我发送了福袋" : valnoTo.getTitle());
                holder.setText(R.id.tv_lucky_bag_status, valnoTo.getDescription());
                ImageView ivBg = holder.findView(R.id.iv_lucky_bag_bg);
                View llContent = holder.findView(R.id.ll_content);
                View ivTag = holder.findView(R.id.iv_tag);
                View ivBottomTag = holder.findView(R.id.iv_bottom_tag);
                // Each part is dimmed to 0.7 alpha when canClickRob is false and drawn at full
                // alpha otherwise; null checks cover layouts that lack a part.
                if (ivBg != null) ivBg.setAlpha(valnoTo.canClickRob() ? 1.0f : 0.7f);
                if (llContent != null) llContent.setAlpha(valnoTo.canClickRob() ? 1.0f : 0.7f);
                if (ivTag != null) ivTag.setAlpha(valnoTo.canClickRob() ? 1.0f : 0.7f);
                if (ivBottomTag != null) ivBottomTag.setAlpha(valnoTo.canClickRob() ? 1.0f : 0.7f);
            }

        }


        // 通用点击与长按绑定
        holder.setClickListenerWithTag(R.id.iv_avatar, itemClickListener, holder);
        // Long-press menus attach only to the views present in this layout; bindLongClick ignores
        // null views.
        bindLongClick(holder.findView(R.id.tv_content), chat, position);
        bindLongClick(holder.findView(R.id.fl_image), chat, position);
        bindLongClick(holder.findView(R.id.layout_audio_msg), chat, position);
        holder.setClickListenerWithTag(R.id.rl_lucky_bag, itemClickListener, holder);
        holder.setClickListenerWithTag(R.id.layout_audio_msg, itemClickListener, holder);
        holder.setClickListenerWithTag(R.id.fl_image, itemClickListener, holder);
        holder.setClickListenerWithTag(R.id.iv_resend, itemClickListener, holder);
        holder.setClickListenerWithTag(R.id.rl_red_packet, itemClickListener, holder);
        // Avatar long press goes to ItemLongClickListener, which notifies the presenter about the
        // sender instead of showing the menu.
        holder.setLongClickListenerWithTag(R.id.iv_avatar, itemLongClickListener, holder);

    }

    /**
     * 根据 Chat 构造菜单项
     */
    public void buildPopupMenu(Chat chat, User result) {
        // Lazily created, then cleared so items from the previous long press don't carry over.
        if (null == menuItems) menuItems = new ArrayList<>();
        menuItems.clear();
        // With member info loaded and the message not failed, recall is offered when the current
        // user is a manager and the sender is not, or when the current user is the patriarch;
        // otherwise only for the user's own recallable message. With no or failed member info,
        // only the own-message rule applies. A failed message with loaded info gets no recall.
        if (null != result && result.isSuccess()) {
            if (chat.getStatus() != -1) {
                if ((!result.isManager() && null != presenter.getFamilyField() && presenter.getFamilyField().isManager()) ||
                        null != presenter.getFamilyField() && presenter.getFamilyField().isPatriarch()) {
                    menuItems.add(new ChatMenuItem("recall", context.getResources().getString(R.string.recall)));
                } else if (chat.getSender().getId() == presenter.getSelfUser().getId() && chat.canRecall()) {
                    menuItems.add(new ChatMenuItem("recall", context.getResources().getString(R.string.recall)));
                }
            }
        } else if (chat.getSender().getId() == presenter.getSelfUser().getId() && chat.canRecall()) {
            menuItems.add(new ChatMenuItem("recall", context.getResources().getString(R.string.recall)));
        }
        if (chat.isText()) {
            menuItems.add(new ChatMenuItem("copy", context.getResources().getString(R.string.copy)));
        }
        // Report is offered only on other users' text or image messages; copy is offered on any
        // text message.
        if (!chat.isSelfSend()) {
            if (chat.isText() || chat.isImage()) {
                menuItems.add(new ChatMenuItem("report", context.getResources().getString(R.string.report)));
            }
        }
    }

    public void updatePlayingAudioIcon(boolean left, int audioPlaying) {
        // 更新上一个播放的音频图标
        if (null != holder) {
            // Stops the previous holder's animation and shows the static play icon for the given
            // noble level and side.
            SVGAImageView imageView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            if (null != imageView) {
                imageView.stopAnimation(true);
                imageView.setImageResource(NameplateLoader.getPlayIcon(audioPlaying, left));
            }
        }

    }

    public final void styleRoleTag(BaseViewHolder holder, @ColorInt int startColor, @ColorInt int endColor, String content) {
        // Layouts without a role tag view are skipped.
        if (holder.findView(R.id.tv_role_tag) == null) {
            return;
        }
        AnsenTextView tvRoleTag = holder.findView(R.id.tv_role_tag);
        tvRoleTag.setStartColor(startColor);
        tvRoleTag.setEndColor(endColor);
        tvRoleTag.setText(content);
        // Called after setting both colours so the gradient background is redrawn with them.
        tvRoleTag.resetBackground();
    }


    /**
     * 展示消息菜单
     */
    public void showMessageMenu(View targetView, Chat chat, int adapterPosition) {
        // The menu depends on the sender's member info, so nothing is shown until that request
        // answers; the popup is rebuilt on each long press.
        loadSenderInfo(chat, new UserCallback() {
            @Override
            public void onResult(User user) {
                int[] targetViewLocation = new int[2];
                targetView.getLocationOnScreen(targetViewLocation);

                popupList = new PopupTipList(context);

                buildPopupMenu(chat, user);
                if (menuItems != null && !menuItems.isEmpty()) {
                    // The menu listener comes from AdapterBase; it is told true when the menu
                    // opens and false on an item click or dismiss.
                    AdapterBase.MenuVisibilityListener menuVisibilityListener = menuListener;
                    if (menuVisibilityListener != null) {
                        menuVisibilityListener.onMenuVisibility(true);
                    }

                    // Anchored at the horizontal centre of the pressed view and its top edge in
                    // screen coordinates.
                    popupList.showPopupListWindow(targetView, targetViewLocation[0] + (targetView.getWidth() / 2),
                            targetViewLocation[1], new PopupTipList.PopupListListener() {
                                @Override
                                public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                                    return true;
                                }

                                @Override
                                public List<ChatMenuItem> getTipMenuList() {
                                    return menuItems;
                                }

                                @Override
                                public void onPopupListClick(View contextView, int contextPosition, int position, String id) {
                                    // The chosen item's id, such as recall, copy or report, is
                                    // handed to the presenter with the position captured when the
                                    // long press was bound.
                                    presenter.handleChatMenu(id, chat, adapterPosition);
                                    AdapterBase.MenuVisibilityListener ml = menuListener;
                                    if (ml != null) {
                                        ml.onMenuVisibility(false);
                                    }
                                }

                                @Override
                                public void onPopupListDismiss() {
                                    AdapterBase.MenuVisibilityListener ml = menuListener;
                                    if (ml != null) {
                                        ml.onMenuVisibility(false);
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the presenter's list, so the adapter keeps no copy of
        // the data.
        return presenter.getChatListItems().size();
    }


    public void release() {
        context = null;
        if (null != audioPlayer) {
            // The player is released before the fields are cleared; audio clicks after release
            // reach downloadAndPlayAudio with a null player.
            audioPlayer.release();
        }
        audioPlayer = null;
        popupList = null;
        if (null != menuItems) {
            menuItems.clear();
        }
        menuItems = null;
        // Must run before holder is cleared, since it stops and resets the last playing row
        // through that holder.
        updatePlayingAudioIcon(true, 0);
        holder = null;
    }

    /**
     * 异步下载音频并在主线程播放
     *
     * @param audioUrl  音频链接
     * @param player    音频播放器
     * @param holder    关联的 ViewHolder 用于更新 UI
     * @param isMine    该音频是否为自己发送
     * @param audioType 发送者贵族等级，用于选择播放图标与动画
     */
    public final void downloadAndPlayAudio(@NonNull final String audioUrl, @NonNull final AudioPlayer player,
                                      @NonNull final BaseViewHolder holder, final boolean isMine,
                                      final int audioType) {
        // 下载音频
        DownloadTask.newInstance()
                .setUrl(audioUrl)
                .setScene("chat")
                .setMaxRetry(3)
                .setCallback(new RequestDataCallback<DownloadTask>() {
                    @Override
                    public void dataCallback(DownloadTask result) {
                        if (result != null && result.isSuccess()) {
                            // 下载成功，播放本地文件
                            final SVGAImageView svgaView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
                            // Posted to the audio view so the icon and field updates run on the
                            // main thread.
                            svgaView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The previous holder is reset using the stored level in
                                    // playingPosition before it is overwritten with this audio's
                                    // level.
                                    updatePlayingAudioIcon(isMine, playingPosition);
                                    playingPosition = audioType;
                                    ChatAdapter.this.holder = holder;
                                    // Saved so onViewAttachedToWindow can restart the animation if
                                    // this row scrolls away and back while playing.
                                    playingAdapterPosition = holder.getAdapterPosition();
                                    // 播放音频
                                    player.setPlaceholderRes(NameplateLoader.getPlayIcon(audioType, isMine));
                                    player.playSvg(context, "file://" + result.getFilePath(), svgaView, null,
                                            NameplateLoader.getPlaceholder(audioType, isMine));
                                }
                            });
                        } else {
                            // 下载失败
                            if (result != null && !result.isDownloading()) {
                                try {
                                    presenter.getView().showToast("语音下载失败，稍后再试或检查下网络");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }).start(true);
    }


    // ------------------ 绑定辅助函数 ------------------

    public void bindLongClick(View target, final Chat chat, final int position) {
        if (null == target) {
            return;
        }
        target.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false without a sender, so the long press is not consumed and no
                // member-info request is made; this also keeps loadSenderInfo from reading a null
                // sender.
                if (null == chat.getSender()) {
                    return false;
                }
                showMessageMenu(v, chat, position);
                return true;
            }
        });
    }

    /** 停止 SVGA 相关动画 */
    public final void stopSvgaAnimations(BaseViewHolder holder) {
        // Release is called on both animation views of the holder; layouts without them are
        // skipped.
        SVGAImageView svgaAudio = (SVGAImageView) holder.findView(R.id.svga_audio_play);
        if (svgaAudio != null) {
            svgaAudio.release();
        }
        SVGAImageView svgaGame = (SVGAImageView) holder.findView(R.id.svg_game);
        if (svgaGame != null) {
            svgaGame.release();
        }
    }

    public void loadSenderInfo(Chat chat, UserCallback callback) {
        // Looks up the sender's member record within the presenter's family; the callback receives
        // whatever the request returns, including null.
        ApiFactory.getWalletApi().getMemberInfo(presenter.getFamilyId(),
                String.valueOf(chat.getSender().getId()), new RequestDataCallback<User>(false, false, presenter) {
                    @Override
                    public void dataCallback(User result) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }


    public class ItemLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The holder is read from the view's tag keyed by its own id, as stored by
            // setClickListenerWithTag.
            BaseViewHolder holder = (BaseViewHolder) view.getTag(view.getId());

            Object obj = holder.itemView.getTag(R.id.iv_avatar);
            if (!(obj instanceof Chat)) {
                return true;
            }
            // The position is found again from the tagged Chat rather than the adapter position,
            // so it follows list changes since binding.
            int position = presenter.getChatListItems().indexOf(holder.itemView.getTag(R.id.iv_avatar));
            Chat chat = presenter.getChatAt(position);
            if (null == chat) {
                return true;
            }
            if (chat.getSender() == null){
                return true;
            }
            // Long pressing one's own avatar does nothing; every path returns true, so the long
            // press is always consumed.
            if (chat.getSender().getId() == presenter.getSelfUser().getId()){
                return true;
            }
            presenter.notifyUserInfo(chat.getSender());
            return true;
        }
    }


    public class ItemClickListener extends NormalClickListener {
        @Override
        public void onNormalClick(View view) {
            BaseViewHolder holder = (BaseViewHolder) view.getTag(view.getId());
            Object obj = holder.itemView.getTag(R.id.iv_avatar);
            if (!(obj instanceof Chat)) {
                return;
            }
            int position = presenter.getChatListItems().indexOf(holder.itemView.getTag(R.id.iv_avatar));
            Chat chat = presenter.getChatAt(position);
            if (null == chat) {
                return;
            }

            if (view.getId() == R.id.layout_audio_msg) {
                // Repeated fast taps are dropped so one tap starts at most one download.
                if (BaseUtil.isFastDoubleClick()) {
                    return;
                }
                int audioType = (int) holder.itemView.getTag(R.id.layout_audio_msg);
                // 获取当前被点击的 Chat，再异步下载并播放
                Chat clickedChat = presenter.getChatAt(position);
                if (null == clickedChat || null == clickedChat.getAudio()) {
                    return;
                }
                downloadAndPlayAudio(clickedChat.getAudio().getAudio_url(), audioPlayer, holder, clickedChat.isSelfSend(), audioType);

            } else if (view.getId() == R.id.iv_resend) {
                // 重发消息
                presenter.resendChatAt(position);
            } else if (view.getId() == R.id.rl_lucky_bag) {
                // 福袋
                presenter.showChatMenu(holder.itemView, position);
            } else if (view.getId() == R.id.iv_avatar) {

                if (null != chat.getSender()) {
                    presenter.openUserPage(chat.getSender());
                }
            } else if (view.getId() == R.id.ll_content){
                Gift gift = chat.getGift();
                if (chat.isGift() && gift != null) {
                    if (giftReceiver == null) {
                        giftReceiver = new User();
                    }
                    // A gift without a positive receiver id opens nothing; otherwise the shared
                    // giftReceiver is refilled and its page opened.
                    if (gift.getReceiver_id() <= 0) {
                        return;
                    }
                    giftReceiver.setId(gift.getReceiver_id());
                    giftReceiver.setAvatar_url(gift.getReceiver_avatar_url());
                    giftReceiver.setNickname(gift.getReceiver_nickname());
                    giftReceiver.setNoble_level(gift.getNoble_level());
                    giftReceiver.setNoble_frame_url(gift.getNoble_frame_url());
                    presenter.openUserPage(giftReceiver);
                }
            } else if (view.getId() == R.id.fl_image) {
                presenter.showChatMenu(holder.itemView, position);
            } else if (view.getId() == R.id.tv_content) {
                presenter.showChatMenu(holder.itemView, position);
            } else if (view.getId() == R.id.rl_red_packet) {
                // 红包
                presenter.showChatMenu(holder.itemView, position);
            } else if (view.getId() == R.id.tv_give_gift || view.getId() == R.id.iv_gift_image) {
                Gift gift = chat.getGift();
                if (null == gift) {
                    return;
                }
                // Own gifts open the gift panel for the same receiver; gifts received by the
                // current user open it for the sender, returning when the gift has no sender;
                // other gifts open it for the receiver.
                if (gift.isMySend()) {
                    presenter.showGiftForUser(gift.getReceiver_id(), gift.getReceiver_nickname(), gift.getReceiver_avatar_url());
                } else {
                    //这个接受人ID是当前用户的ID
                    if (gift.getReceiver_id() == presenter.getSelfUser().getId()){
                        if (gift.getSender() == null){
                            return;
                        }
                        presenter.showGiftForUser(gift.getSender().getId(), gift.getSender().getNickname(), gift.getSender().getAvatar_url());
                    }else {
                        presenter.showGiftForUser(gift.getReceiver_id(), gift.getReceiver_nickname(), gift.getReceiver_avatar_url());
                    }
                }
            }
        }
    }

    /**
     * Lets loadSenderInfo hand the member-info result back to showMessageMenu.
     */
    public interface UserCallback {
        void onResult(User result);
    }

}
