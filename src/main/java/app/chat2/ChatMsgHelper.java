/*
 * Static entry points that take a chat view with either one message or a list of messages.
 */
package app.chat2;

import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

public final class ChatMsgHelper {

    public static void bindMessages(ChatView view, List<ChatMsgDM> msgs){

    }

    public static void bindMessage(ChatView view, ChatMsgDM msg){

    }

}
