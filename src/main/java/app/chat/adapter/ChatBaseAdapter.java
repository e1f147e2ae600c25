/*
 * Chooses each chat message's row layout from the presenter's message at that position, and leaves
 * binding to subclasses. getItemViewType returns a layout resource id and getLayoutId hands that
 * id straight back, so the view type is the layout.
 */
package app.chat.adapter;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import c.m.chat.R;

import com.app.model.dao.bean.ChatMsgDM;

/**
 * The chat page's message list: each message's layout is its view type (the sender's side for
 * the two-sided kinds), and the subclass binds the row.
 */
public abstract class ChatBaseAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Must be set before the list asks for view types, since getItemViewType reads messages
     * through it.
     */
    public ChatPresenter presenter;

    public abstract void onBindItem(BaseViewHolder holder, int position);

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_msg_tip;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgDM msg = presenter.getMessage(position);
        // Order matters: a message that is a tip gets the tip row before any other kind is
        // checked.
        if (msg.isTip()) {
            return R.layout.item_msg_tip;
        } else if (msg.isText() || msg.isTextGift() || msg.isTextGiftcupid()) {
            return msg.isSelfSend() ? R.layout.item_msg_text_right : R.layout.item_msg_text_left;
        } else if (msg.isImage()) {
            return msg.isSelfSend() ? R.layout.item_msg_img_right : R.layout.item_msg_img_left;
        } else if (msg.isAudio()) {
            return msg.isSelfSend() ? R.layout.item_msg_audio_right : R.layout.item_msg_audio_left;
        } else if (msg.isGift()) {
            return msg.isSelfSend() ? R.layout.item_msg_gift_right : R.layout.item_msg_gift_left;
        } else if (msg.isGameFinger() || msg.isGameDice()) {
            return msg.isSelfSend() ? R.layout.item_msg_game_right : R.layout.item_msg_game_left;
        } else if (msg.isDynamic()) {
            return R.layout.item_msg_dynamic;
        } else if (msg.isCall()) {
            // Call messages always use the left banner, whichever side sent them.
            return R.layout.item_msg_dialog_banner_left;
        } else if (msg.isDialogVideo() || msg.isDialogAudio()) {
            return msg.isSelfSend() ? R.layout.item_msg_dialog_right : R.layout.item_msg_dialog_left;
        } else if (msg.isRedPacket()) {
            return msg.isSelfSend() ? R.layout.item_msg_red_packet_right : R.layout.item_msg_red_packet_left;
        }
        // Kinds that none of the checks match are shown as a tip row.
        return R.layout.item_msg_tip;
    }
}
