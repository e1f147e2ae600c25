/*
 * Binds an audio room's chat messages into rows, choosing one of three layouts by each message's
 * item type. The convert dispatcher sends text, gift, system and red-packet messages to their
 * binders. All but system messages end in setTextInfo, which reads the JSON ext for the level
 * icon, auction label and own icon, then rewrites the message's content in place before
 * setTextViewContent renders it as HTML with smileys. Content is changed on the bound item itself,
 * so the name-prefix logic checks for earlier prefixes and strips them, and binding the same item
 * again gives the same result.
 */
package com.yy.leopard.business.audioroom;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.gift.bean.LuckyRewards;
import com.youyuan.engine.core.adapter.BaseMultiItemQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.audioroom.bean.MessageExt;
import com.yy.leopard.business.msg.chat.input.SmileyParser;
import com.yy.leopard.socketio.utils.ChatUtils;
import com.yy.leopard.widget.HtmlTextView;
import com.yy.qxqlive.multiproduct.rtm.model.MessageBean;

import util.CollectionUtils;
import common.AppContextHolder;

import java.util.List;

import imageloader.ImageLoader;

public class AudioRoomChatAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {

    public AudioRoomChatAdapter(List<MessageBean> data) {
        super(data);
        // Four item types share the text layout, which is why convertText hides tv_bingo: only
        // gift rows fill it.
        addItemType(6012, R.layout.audio_room_chat_text);
        addItemType(6021, R.layout.audio_room_chat_text);
        addItemType(6014, R.layout.audio_room_chat_text);
        addItemType(6013, R.layout.audio_room_chat_text);
        addItemType(-1001, R.layout.audio_room_chat_system);
        addItemType(6020, R.layout.audio_room_chat_red_packet);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageBean item) {
        // 6021 reaches convertText through its own case and differs only by the clickable
        // view_click shown there.
        switch (item.getItemType()) {
            case 6012:
            case 6014:
                convertText(helper, item);
                break;
            case 6013:
                convertGift(helper, item);
                break;
            case -1001:
                convertSystem(helper, item);
                break;
            case 6020:
                convertRedPacket(helper, item);
                break;
            case 6021:
                convertText(helper, item);
                break;
        }

    }

    /**
     * With a non-empty ext, tv_bingo gets one line per lucky reward, joined by newlines with none
     * after the last, and an empty or missing list hides it. With an empty ext, tv_bingo's
     * visibility is left as it was.
     */
    private void convertGift(BaseViewHolder helper, MessageBean item) {
        if(!TextUtils.isEmpty(item.getExt())){
            MessageExt messageExt= JSON.parseObject(item.getExt(), MessageExt.class);
            if (CollectionUtils.isEmpty(messageExt.getLuckyRewards())) {
                helper.setVisible(R.id.tv_bingo, false);
            } else {
                helper.setVisible(R.id.tv_bingo, true);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < messageExt.getLuckyRewards().size(); i++) {
                    LuckyRewards rewards = messageExt.getLuckyRewards().get(i);
                    // Income is type times num times price; for example, type 2, num 3 and price
                    // 10 gives 60.
                    builder.append("恭喜开出" +rewards.getType() + "倍宝石大奖*" + rewards.getNum() + "，" + "收入" + rewards.getType() * rewards.getNum() * rewards.getPrice() + "颗宝石");
                    if (i < messageExt.getLuckyRewards().size() - 1) {
                        builder.append("\n");
                    }
                }
                helper.setText(R.id.tv_bingo, builder.toString());
            }
        }
        setTextInfo(helper, item);
    }
    private void convertRedPacket(BaseViewHolder helper, MessageBean item) {
        // The ext's content fills the packet card. The row's own text becomes the sender's name
        // markup plus a fixed phrase, which setTextInfo then keeps or strips depending on ownIcon.
        MessageExt messageExt = JSON.parseObject(item.getExt(), MessageExt.class);
        helper.setText(R.id.tv_red_packet_msg, messageExt.getContent());
        helper.addOnClickListener(R.id.red_packet_bg);
        item.setMsgContent(nameMarkup(item.getUserName()) + " 发了一个红包");
        setTextInfo(helper, item);
    }

    private void convertSystem(BaseViewHolder helper, MessageBean item) {
        setTextViewContent(helper, item);
    }

    private void convertText(BaseViewHolder helper, MessageBean item) {
        helper.setVisible(R.id.tv_bingo, false);
        // Only 6021 rows show view_click and register a click on it.
        if (item.getItemType() == 6021) {
            helper.setVisible(R.id.view_click, true);
            helper.addOnClickListener(R.id.view_click);
        } else {
            helper.setVisible(R.id.view_click, false);
        }
        setTextInfo(helper, item);
    }

    private void setTextInfo(BaseViewHolder helper, MessageBean item) {
        // The label starts empty, so a row with no ext or no auction label hides tv_auction_label.
        String auctionLabel = "";
        if(!TextUtils.isEmpty(item.getExt())){
            MessageExt messageExt= JSON.parseObject(item.getExt(), MessageExt.class);
            ImageLoader.getInstance().loadImage(mContext, messageExt.getLevelIcon()
                    , helper.<ImageView>getView(R.id.iv_level), 0, 0);
            auctionLabel=messageExt.getAuctionLabel();

        }
        helper.setText(R.id.tv_auction_label,auctionLabel);
        helper.setVisible(R.id.tv_auction_label,!TextUtils.isEmpty(auctionLabel));
        ImageLoader.getInstance().loadAvatar(mContext, item.getIcon()
                , helper.<ImageView>getView(R.id.iv_avatar), 0, 0);
        helper.addOnClickListener(R.id.iv_avatar);
        // An own icon replaces the username label, so the name is put in front of the content instead
        if (!TextUtils.isEmpty(item.getExt()) && item.getExt().contains("ownIcon")) {
            helper.setText(R.id.tv_username, "");
            helper.setVisible(R.id.iv_own_icon, true);
            ImageLoader.getInstance().loadIconImage(mContext, ChatUtils.getJsonString(item.getExt(), "ownIcon")
                    , helper.<ImageView>getView(R.id.iv_own_icon), 0, 0);
            String msgContent = item.getMsgContent();
            String namePrefix = nameMarkup(item.getUserName()) + " ";
            // The contains check stops the prefix being added again when the same item is bound
            // more than once.
            if (!msgContent.contains(namePrefix)) {
                item.setMsgContent(namePrefix + msgContent);
            }

        } else {
            helper.setVisible(R.id.iv_own_icon, false);
            helper.setText(R.id.tv_username, item.getUserName());
            // Removes the name markup in both its "name " and "name :" forms, first with the raw
            // name and then HTML-encoded, because nameMarkup encodes the name. For example, a
            // red-packet row without ownIcon loses its prefix and shows only the phrase.
            String msgContent = item.getMsgContent().replace("<font color='#8C909D'>" + item.getUserName() + "</font> ", "");
            msgContent=msgContent.replace("<font color='#8C909D'>" + item.getUserName() + " :</font>","");
            String encodedName = TextUtils.htmlEncode(String.valueOf(item.getUserName()));
            msgContent = msgContent.replace("<font color='#8C909D'>" + encodedName + "</font> ", "");
            msgContent = msgContent.replace("<font color='#8C909D'>" + encodedName + " :</font>", "");
            item.setMsgContent(msgContent);
        }
        setTextViewContent(helper, item);
    }

    private static String nameMarkup(String userName) {
        // String.valueOf turns a null name into "null" before encoding.
        return "<font color='#8C909D'>" + TextUtils.htmlEncode(String.valueOf(userName)) + "</font>";
    }

    private void setTextViewContent(BaseViewHolder helper, MessageBean item) {

        HtmlTextView textView = helper.getView(R.id.tv_content);
        // The HTML is parsed first, and the resulting text is then replaced by a copy carrying
        // smiley spans at 0.38 scale.
        textView.setHtmlFromString(item.getMsgContent(), UIUtils.dp2px(16));
        textView.setText(SmileyParser.getInstance(AppContextHolder.getContext()).addSmileySpansWithoutScal(textView.getText(), 0.38f));
    }
}
