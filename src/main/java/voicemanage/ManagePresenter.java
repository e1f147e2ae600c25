/*
 * Keeps one voice room management list and fills it page by page from the server. The list kind
 * comes from selectTag, and roomId must be set before loading. Each answer updates the shared
 * users list, which the adapter reads directly, and then reports the empty state to the view. load
 * remembers the last page answer in listP, so loadNextPage can work out the following page. remove
 * sends one request for the row's user and drops that user once the server agrees.
 */
package voicemanage;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room's management lists, page by page: "patriarch_manage" the room's elders
 * (/api/voice_rooms/elder_list), "banned_manage" the muted users (/api/voice_rooms/forbidden_list).
 * Removing a row takes the elder right back or lifts the mute.
 */
public class ManagePresenter extends BaseAppController {

    public static final String TAG_ELDER = "patriarch_manage";
    public static final String TAG_BANNED = "banned_manage";

    public ManageView view;
    public int familyId;
    public int roomId;
    public String selectTag;
    /**
     * The last successful page answer. It stays null until the first page arrives, so an early
     * loadNextPage behaves like loadFirstPage.
     */
    public UserListP listP;
    public final List<User> users = new ArrayList<>();

    public ManagePresenter(ManageView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setFamilyAndRoom(int familyId, int roomId) {
        this.familyId = familyId;
        this.roomId = roomId;
    }

    public void setSelectTag(String selectTag) {
        this.selectTag = selectTag;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // Out-of-range positions, including -1 from a detached row, give null instead of throwing.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    public boolean isElderList() {
        return TextUtils.equals(selectTag, TAG_ELDER);
    }

    public void loadFirstPage() {
        load(null);
    }

    public void loadNextPage() {
        load(listP);
    }

    /** A null page asks for page 1 and replaces the list; otherwise the next page is added. */
    public void load(final UserListP page) {
        // For example, with current 2 of 5 the next page is min(3, max(1, 5)) = 3. With current 3
        // of 3 the list is finished, and only requestDataFinish is sent. A null page, or one with
        // current 0, asks for page 1.
        int next = 1;
        if (page != null && page.getCurrent_page() > 0) {
            if (page.getCurrent_page() >= page.getTotal_page()) {
                view.requestDataFinish();
                return;
            }
            next = Math.min(page.getCurrent_page() + 1, Math.max(1, page.getTotal_page()));
        }
        String path = (isElderList() ? "/api/voice_rooms/elder_list" : "/api/voice_rooms/forbidden_list")
                + "?id=" + roomId + "&page=" + next;
        ApiFactory.getRoomControlApi().requestRoomUsers(roomId, path, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                // The loading indicator is ended for every answer, failed ones included.
                view.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // Only a first-page load replaces the rows. Later pages append, so loading
                        // the same page twice would add its rows twice.
                        if (page == null) {
                            users.clear();
                        }
                        if (p.getUsers() != null) {
                            users.addAll(p.getUsers());
                        }
                        listP = p;
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
                // Runs even after an error answer, so the empty hint matches whatever rows are
                // kept.
                view.updateEmptyState(users.isEmpty());
            }
        });
    }

    /** Takes the elder right back (elder list) or lifts the mute (muted list) of the row's user. */
    public void remove(final int position) {
        // A stale position gives null and no request is made.
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // Removes the captured user object, not the index, so positions that
                        // shifted while the request was out do not drop a different row.
                        users.remove(user);
                        view.updateEmptyState(users.isEmpty());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        };
        // The elder list sends requestRoomLock and the muted list sends requestRoomAdmin, both
        // with the room and the user's id.
        if (isElderList()) {
            ApiFactory.getRoomControlApi().requestRoomLock(roomId, user.getId(), callback);
        } else {
            ApiFactory.getRoomControlApi().requestRoomAdmin(roomId, user.getId(), callback);
        }
    }
}
