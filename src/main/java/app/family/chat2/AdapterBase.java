/*
 * Maps each Chat from FamilyChatPresenter to a layout resource id that serves both as the view
 * type and as the layout, so getLayoutId hands the type back unchanged. Null, recalled, tip and
 * unknown chats all fall back to the tip layout. Binding is delegated to the subclass through
 * onBindItem. Because getItemViewType reads presenter on every row, presenter has to be assigned
 * before the list asks for view types.
 */
package app.family.chat2;

import android.content.Context;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.family.chat.FamilyChatPresenter;
import app.family.client.R;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ValnoTo;

/**
 * The family chat's message list: each chat's layout is its view type (the sender's side for the
 * two-sided kinds; the lucky bag by its kind), and the subclass binds the row. The message menu
 * tells the listener when it shows and hides.
 */
public abstract class AdapterBase extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Read by getItemViewType for every row; a null presenter there would throw.
     */
    public FamilyChatPresenter presenter;

    /**
     * The context of the list the rows live in (known once the first row is made).
     */
    public Context baseContext;

    /**
     * May stay null; it receives true when the message menu shows and false when it hides.
     */
    public MenuVisibilityListener menuListener;

    public interface MenuVisibilityListener {
        void onMenuVisibility(boolean visible);
    }

    public void setMenuListener(MenuVisibilityListener menuListener) {
        this.menuListener = menuListener;
    }

    public abstract void onBindItem(BaseViewHolder holder, int position);

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // Each created holder overwrites the stored context with its own.
        baseContext = holder.itemView.getContext();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_msg_tip_nooa;
    }

    @Override
    public int getLayoutId(int viewType) {
        // The view type is already a layout id.
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        Chat chat = presenter.getChatAt(position);
        // Recalls and tips share the tip layout with null chats.
        if (chat == null || chat.isRecall() || chat.isTip()) {
            return R.layout.item_family_msg_tip_nooa;
        }
        // The self flag picks the right-hand layout in every two-sided branch below.
        boolean self = chat.isSelfSend();
        if (chat.isText()) {
            return self ? R.layout.item_family_msg_text_right : R.layout.item_family_msg_text_left;
        } else if (chat.isImage()) {
            return self ? R.layout.item_family_msg_img_right_tqnk : R.layout.item_family_msg_img_left_rxea;
        } else if (chat.isAudio()) {
            return self ? R.layout.item_family_msg_audio_right_oggw : R.layout.item_family_msg_audio_left_ubor;
        } else if (chat.isGift()) {
            return self ? R.layout.item_family_msg_gift_right_yjmq : R.layout.item_family_msg_gift_left_bodt;
        } else if (chat.isRedPacket()) {
            return self ? R.layout.item_family_msg_red_packet_right_zonn : R.layout.item_family_msg_red_packet_left_ksao;
        } else if (chat.isGameFinger() || chat.isGameDice()) {
            return self ? R.layout.item_family_msg_game_right_qzsv : R.layout.item_family_msg_game_left_vect;
        } else if (chat.isValnoTo()) {
            // King bags are checked before blind boxes; a null bag or any other kind takes the
            // plain lucky bag layout.
            ValnoTo bag = chat.getLuckBag();
            if (bag != null && bag.isKing()) {
                return self ? R.layout.item_family_msg_lucky_bag_king_right : R.layout.item_family_msg_lucky_bag_king_left;
            } else if (bag != null && bag.isBlindBox()) {
                return self ? R.layout.item_family_msg_lucky_bag_blind_right : R.layout.item_family_msg_lucky_bag_blind_left;
            }
            return self ? R.layout.item_family_msg_lucky_bag_right : R.layout.item_family_msg_lucky_bag_left;
        }
        return R.layout.item_family_msg_tip_nooa;
    }
}
