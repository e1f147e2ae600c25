package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatListDM;
import app.api.ApiFactory;
import com.app.model.dao.bean.ChatMsgDM;

import java.util.ArrayList;
import java.util.List;

import app.threadpool.AppExecutors;
import app.ui.adapter.FastReplyAdapter;

/**
 * Row of the chats that have unread messages, above a chat: tapping one switches to that chat.
 */
public class FastReplyListView extends RecyclerView {
    public final List<ChatListDM> chats = new ArrayList<>();
    public FastReplyAdapter adapter;
    public FastReplyListener fastReplyListener;

    public FastReplyListView(Context context) {
        this(context, null);
    }

    public FastReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FastReplyAdapter(chats);
        adapter.setListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(ChatListDM chat) {
                if (fastReplyListener != null) {
                    fastReplyListener.onChatSelected(chat);
                }
            }
        });
        setAdapter(adapter);
    }

    public void setIFastReplyCallback(FastReplyListener listener) {
        this.fastReplyListener = listener;
    }

    /** Reloads the chats from the chat list, keeping those with unread messages. */
    public void initView() {
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                ChatListDM.firstPage();
                final List<ChatListDM> unread = new ArrayList<>();
                long currentUserId = ChatListDM.getCurrentChatUserId();
                for (int i = 0; i < ChatListDM.size(); i++) {
                    ChatListDM chat = ChatListDM.get(i);
                    if (chat != null && chat.getUnReadCount() > 0 && chat.getUserId() != currentUserId) {
                        unread.add(chat);
                    }
                }
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        chats.clear();
                        chats.addAll(unread);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void refresh() {
        initView();
    }

    public void onNewMessage(ChatMsgDM message) {
        initView();
    }

    public void addTip(ChatMsgDM tip) {
        initView();
    }

    public interface ItemSelectListener {
        void onItemSelect(ChatListDM chat);
    }

    public interface FastReplyListener {
        /** Opens the chat; a screen that shows chats itself switches to it instead. */
        default void onChatSelected(ChatListDM chat) {
            ApiFactory.getConfigStore().openChat(chat.getUserId());
        }
    }
}
