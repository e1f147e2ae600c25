/*
 * Loads group chats page by page through GroupChatApi into chats, the list the adapter reads. The
 * last response object serves as the paging cursor: refresh clears its groups to mark a first
 * page, loadMore passes it along to fetch the next page, and the shared listCallback replaces it
 * with each successful response. The callback clears chats only when the previous response had no
 * groups, so a refresh replaces the list while later pages are appended.
 */
package app.groupchat;

import app.api.ApiFactory;
import app.api.GroupChatApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.bean.GroupChat;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListPresenter extends BaseAppController {

    public List<GroupChat> chats;
    public GroupChatApi model;
    public GroupChatView view;
    public GroupChatListP response;

    public GroupChatListPresenter(GroupChatView view) {
        this.view = view;
        this.model = ApiFactory.getMediaApi();
        this.response = new GroupChatListP();
        this.chats = new ArrayList<>();
    }

    public void loadMore() {
        // On the last page no request is made, but the view still gets its loading-finished signal
        // after 200 ms.
        if (response.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            model.fetchGroupList(response, "", listCallback);
        }
    }

    public void finishLoadingDelayed() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public List<GroupChat> getChatList() {
        return chats;
    }

    public void refresh() {
        // A null group list is the marker the callback uses to clear the old items.
        response.setGroups(null);
        model.fetchGroupList(response, "", listCallback);
    }

    public RequestDataCallback<GroupChatListP> listCallback = new RequestDataCallback<GroupChatListP>() {
        @Override
        public void dataCallback(GroupChatListP response) {
            // Finishing is signalled before the result is checked, so loading stops even when the
            // request fails.
            view.requestDataFinish();
            if (checkCallbackData(response, true)) {
                if (response.getError() == 0) {
                    // This checks the previous response before it is replaced: after refresh it is
                    // null and chats is cleared, while after page one it holds that page's groups
                    // and page two is appended.
                    if (GroupChatListPresenter.this.response.getGroups() == null) {
                        chats.clear();
                    }
                    GroupChatListPresenter.this.response = response;
                    if (response.getGroups() != null) {
                        chats.addAll(response.getGroups());
                    }
                    view.setEmptyState(chats.isEmpty());
                } else {
                    view.showToast(response.getError_reason());
                }
            }
        }
    };

    public GroupChatListP getCurrentPage() {
        return response;
    }

    public void enterChat(int pos) {
        // pos must be a valid index into chats, since getChat uses List.get, which throws for an
        // out-of-range index.
        final GroupChat groupChat = getChat(pos);
        model.fetchChat(String.valueOf(groupChat.getId()), "", new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat chat) {
                if (checkCallbackData(chat, true)) {
                    if (chat.isSuccess()) {
                        getRouter().showGroupChatInfo(chat);
                    } else {
                        view.showToast(chat.getError_reason());
                    }
                }
            }
        });
    }


    @Override
    public BaseView getView() {
        return view;
    }

    public GroupChat getChat(int pos) {
        return chats.get(pos);
    }
}
