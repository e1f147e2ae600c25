/*
 * Loads a voice room's online users one page at a time and keeps them in one list that
 * OnlineListAdapter reads. loadUsers starts over and loadMore asks for the next page. Both
 * requests end in listCallback, which appends the page, reports whether the list is empty and then
 * calls requestDataFinish. setRoomId has to run before loading, because the room id goes into
 * every request.
 */
package onlinerank;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The online users of a voice room, a page at a time (/api/voice_rooms/members).
 */
public class OnlinePresenter extends BaseAppController {
    public OnlineView view;
    public LantaRenApi api = ApiFactory.getLantaRenApi();
    public int roomId;
    public UserListP listResponse = new UserListP();
    public List<User> users = new ArrayList<>();

    public OnlinePresenter(OnlineView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public UserListP getListResponse() {
        return listResponse;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // A negative or too large position gives null instead of an exception, and the adapter's
        // null check relies on this.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    /** reloads from the first page */
    public void loadUsers() {
        // Clearing the users of the kept response marks a reload. The callback then sees null and
        // empties the list before it adds the first page.
        listResponse.setUsers(null);
        api.requestRoomMemberPage(roomId, listResponse, "", listCallback);
    }

    public void loadMore() {
        // When the last response was the last page, no request goes out, but requestDataFinish
        // still ends the view's loading state.
        if (listResponse.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        api.requestRoomMemberPage(roomId, listResponse, "", listCallback);
    }

    public RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP data) {
            // A failed or erroneous response leaves the list as it is; a non-null one shows its
            // error reason as a toast.
            if (checkCallbackData(data, false) && data.isErrorNone()) {
                if (listResponse.getUsers() == null) {
                    users.clear();
                }
                // The newest response replaces the kept one. The next loadMore passes this
                // response and checks its isLastPaged.
                listResponse = data;
                if (data.getUsers() != null) {
                    users.addAll(data.getUsers());
                }
                view.updateEmptyState(users.isEmpty());
            } else if (data != null) {
                view.showToast(data.getError_reason());
            }
            // Called on success, on error and on null data, so the view's refresh or load state
            // always ends.
            view.requestDataFinish();
        }
    };
}
