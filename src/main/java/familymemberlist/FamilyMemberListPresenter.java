/*
 * Keeps one family's member or guest list in memory, filled page by page from getFamilyMembers,
 * with membersPage holding the last answer for paging and expiry. initParams must run before
 * loading, since load does nothing while family is null. Member actions call the server and, on
 * success, either reload from the first page or, for a kick, drop the row locally; errors show the
 * server's reason as a toast.
 */
package familymemberlist;

import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged members (type 1) or guests (type 2) of one family, and the manager's actions on a
 * member: mute or unmute, kick out, make or unmake elder, hand over the patriarch role. After a
 * change the list is loaded again, so the rows show the server's state.
 */
public class FamilyMemberListPresenter extends BaseAppController {

    public FamilyMemberListView view;
    public FamilyChatApi api;
    public int type;
    public Family family;
    public UserListP membersPage = new UserListP();
    /**
     * Final and changed in place, so the adapter reading getMembers() sees every change; only a
     * first-page load clears it.
     */
    public final List<User> members = new ArrayList<>();

    public FamilyMemberListPresenter(FamilyMemberListView view) {
        this.view = view;
        api = ApiFactory.getWalletApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void initParams(int type, Family family) {
        this.type = type;
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }

    public UserListP getMembersPage() {
        return membersPage;
    }

    public List<User> getMembers() {
        return members;
    }

    public User getMember(int position) {
        // Returns null for any position outside the list, e.g. -1 or size(), which each member
        // action checks before calling the server.
        return position >= 0 && position < members.size() ? members.get(position) : null;
    }

    /**
     * The last answer's expiry (expired_at, in seconds) has passed.
     */
    public boolean isExpired() {
        long expiredAt = membersPage.getExpired_at();
        // An expired_at of 0 or less means no expiry; with expired_at 1000, a clock at 1000000 ms
        // (1000 s) already counts as expired.
        return expiredAt > 0 && System.currentTimeMillis() / 1000 >= expiredAt;
    }

    public void loadFirstPage() {
        load(null);
    }

    public void loadNextPage() {
        // On the last page nothing is requested, but the view is still told loading finished so
        // its spinner stops.
        if (membersPage.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        load(membersPage);
    }

    public void load(final UserListP page) {
        if (family == null) {
            return;
        }
        // page is null for the first page and the previous answer for later ones.
        api.getFamilyMembers(family.getId(), String.valueOf(type), page, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP p) {
                // Called before any check, so the view's loading state ends even on an error
                // answer.
                view.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // Only a first-page load clears the list; later pages append to it.
                        if (page == null) {
                            members.clear();
                        }
                        membersPage = p;
                        // The users come from users when the answer has them, else from members;
                        // with neither, the list keeps only what it had.
                        List<User> users = p.getUsers() != null ? p.getUsers() : p.getMembers();
                        if (users != null) {
                            members.addAll(users);
                        }
                        view.onDataLoaded(-1, members.isEmpty());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Mutes the member; the server toggles, so the same call lifts a mute.
     */
    public void forbidMember(int position) {
        User user = getMember(position);
        if (user == null) {
            return;
        }
        api.setMuted(family.getId(), user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        loadFirstPage();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public void cancelForbidMember(int position) {
        forbidMember(position);
    }

    public void kickOutMember(final int position) {
        User user = getMember(position);
        if (user == null) {
            return;
        }
        api.kickMember(family.getId(), user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // The row is removed by its position instead of reloading; the view then
                        // redraws the whole list.
                        members.remove(position);
                        view.onDataLoaded(-1, members.isEmpty());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * isManager 1 makes the member an elder; 0 makes an elder a plain member again.
     */
    public void setManager(int position, int isManager) {
        User user = getMember(position);
        if (user == null) {
            return;
        }
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        loadFirstPage();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        };
        // Promotion and demotion take different routes: promotion goes through the API object,
        // demotion through post to the permit path with role "3".
        if (isManager == 1) {
            api.promoteUser(String.valueOf(family.getId()), String.valueOf(user.getId()), callback);
        } else {
            post(BaseConst.API.API_FAMILIES_PERMIT, user, "3", callback);
        }
    }

    public void transferPatriarch(int position) {
        User user = getMember(position);
        if (user == null) {
            return;
        }
        post(BaseConst.API.API_FAMILIES_TRANSFER, user, null, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // Handing over the patriarch role does not reload the list; the view
                        // decides what follows.
                        view.onTransferPatriarchSuccess();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public void post(String path, User user, String role, RequestDataCallback<BaseProtocol> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // Sends the family id and member id as form fields id and user_id; role is added only when
        // not null, and transferPatriarch passes null.
        params.add(new NameValuePair("id", String.valueOf(family.getId())));
        params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        if (role != null) {
            params.add(new NameValuePair("role", role));
        }
        // RuntimeData turns the path into a full URL, and the answer is parsed as BaseProtocol.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(path), params, callback);
    }
}
