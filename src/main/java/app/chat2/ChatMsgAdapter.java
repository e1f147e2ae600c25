/*
 * Picks a row layout for each chat message so a recycler list can inflate it. The view type
 * returned for a position is itself a layout resource id, and getLayoutId hands it straight back.
 * Messages are read from the presenter field, which must be assigned before the list asks for view
 * types.
 */
package app.chat2;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import com.app.model.dao.bean.ChatMsgDM;
import com.syvenex.auchat.R;

public abstract class ChatMsgAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Source of messages by position; getItemViewType dereferences it for every row, so it has to
     * be set before the adapter is bound.
     */
    public ChatPresenter messages;


    @Override
    public int getDefaultLayout() {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        // View types are layout ids, so a self-sent image message gives item_msg_img_right here
        // and that layout is inflated as is.
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgDM msg = messages.getMessage(position);
        if (msg.isTip()) {
            // Tips are tested first, so a tip message gets this layout even if it also reports
            // another kind.
            return R.layout.item_msg_tip;
        } else if (msg.isText()||msg.isTextGift()||msg.isTextGiftcupid()) {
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
            // Call messages use one banner layout whoever sent them.
            return R.layout.item_msg_dialog_banner_left;
        } else if (msg.isDialogVideo() || msg.isDialogAudio()) {
            return msg.isSelfSend() ? R.layout.item_msg_dialog_right : R.layout.item_msg_dialog_left;
        } else if (msg.isRedPacket()) {
            return msg.isSelfSend() ? R.layout.item_msg_red_packet_right : R.layout.item_msg_red_packet_left;
        } else {
            // Any kind not matched above falls back to the tip layout.
            return R.layout.item_msg_tip;
        }
    }

}
