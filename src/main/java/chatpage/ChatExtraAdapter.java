/*
 * Adapter for the typing-indicator row of a one-to-one chat. getItemCount returns the presenter's
 * input state, so rows appear and disappear as that value changes, and each row is inflated from
 * item_msg_text_left. Binding reads the presenter's input message and hides the gift, resend and
 * time views. It takes the avatar, sex and noble look from the chat list item or, failing that,
 * from the chat user, and renders the text through ChatContentView.
 */
package chatpage;

import adapter.BaseViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.ChatPresenter;

import c.m.chat.R;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.EmoticonUtil;
import com.bravatro.kiwi.view.ChatContentView;

import java.util.Map;

/**
 * The row after a one-to-one chat's messages that shows what the peer is typing: one received
 * text row (item_msg_text_left) while the presenter's input message is in the typing state, none
 * otherwise.
 */
public class ChatExtraAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public final ChatPresenter presenter;
    public Map<String, Emoticon> emoticonMap;

    public ChatExtraAdapter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The emoticon map is loaded once, on the first holder created, and then reused for every
        // bind.
        if (emoticonMap == null) {
            emoticonMap = EmoticonUtil.getEmoticonMap(context);
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_text_left, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ChatMsgDM message = presenter.getInputMessage();
        if (message == null) {
            // With no input message the row is left as it is.
            return;
        }
        holder.setVisibilityValue(R.id.iv_ring_gift, View.GONE);
        holder.setVisibilityValue(R.id.iv_resend, View.GONE);
        holder.setVisibilityValue(R.id.tv_time, View.GONE);
        // These defaults apply when neither a list item nor a chat user is known: no avatar url,
        // sex 1's default avatar, noble level 0 and no noble icon.
        String avatarUrl = "";
        int sex = 1;
        int nobleLevel = 0;
        String nobleIconUrl = "";
        // The chat list item takes precedence over the chat user when both are present.
        if (presenter.getChatListItem() != null) {
            ExtInfo extInfo = presenter.getChatListItem().getExtInfo();
            avatarUrl = presenter.getChatListItem().getAvatar_url();
            sex = presenter.getChatListItem().getSex();
            nobleLevel = extInfo.getNobleLevel();
            nobleIconUrl = extInfo.getChatNobleIconUrl();
        } else if (presenter.getChatUser() != null) {
            User user = presenter.getChatUser();
            avatarUrl = user.getAvatar_url();
            sex = user.getSex();
            nobleLevel = user.getNoble_level();
            nobleIconUrl = user.getChat_noble_icon_url();
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, avatarUrl, BaseUtil.getDefaultAvatar(sex));
        ChatContentView content = holder.findView(R.id.ccv_content);
        ImageView nobleBubble = holder.getItemLayout(R.id.iv_bubble_noble);
        String text = message.getTextContent();
        // Empty text skips content binding. The text is trimmed, and the input state is passed
        // through so that the content view can show typing.
        if (content != null && !TextUtils.isEmpty(text)) {
            content.bindHtmlMessage(text.trim(), emoticonMap, nobleLevel, nobleBubble, nobleIconUrl, false, message.getInputState());
        }
    }

    @Override
    public int getItemCount() {
        // The input state doubles as the row count: 0 shows no row.
        return presenter == null ? 0 : presenter.getInputState();
    }
}
