/*
 * Loads one guard tab page by page and keeps its rows in guardList, which the adapter reads
 * directly. guardType picks the list type sent with each request. refreshList replaces the rows
 * and the head guard, while loadMoreList appends the next page, using the last answer as its
 * cursor. Removing a guard and switching the anonymous guard both go through the same remove call
 * and end in a refresh, so the list shows the server's state afterwards.
 */
package guard;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the guard page: GuardInfo.MY_GUARD (whom the user guards, list type
 * GUARDING_KNIGHT) or GUARD_ME (who guards the user, GUARDED_KNIGHT), page by page from
 * /api/guards; the tab's head guard (guard_info); removing a guard relation (/api/guards/remove,
 * which may first answer a reason to confirm: the confirmed call sends 1) and switching the
 * anonymous guard on / off.
 */
public class GuardPresenter extends BaseAppController {

    /**
     * Each successful load marks the data as expiring one minute later (60 × 1000 ms) through
     * setExpiredAt.
     */
    public static final long EXPIRE_MS = 60 * 1000;
    public static final String ANONYMOUS_ON = "anonymous_guard";
    public static final String ANONYMOUS_OFF = "release_anonymous_guard";

    public GuardView view;
    public ServerApi api = ApiFactory.getAccountApi();
    public String guardType = GuardInfo.MY_GUARD;
    public GuardListP listProtocol = new GuardListP();
    public final List<User> guardList = new ArrayList<>();
    public GuardInfo guardInfo;
    public int selectedUserId;

    public GuardPresenter(GuardView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * An empty or null type keeps the current one, so a tab that is never set stays on MY_GUARD.
     */
    public void setGuardType(String guardType) {
        if (!TextUtils.isEmpty(guardType)) {
            this.guardType = guardType;
        }
    }

    /**
     * Any type other than GUARD_ME, MY_GUARD included, maps to GUARDING_KNIGHT.
     */
    public int getListType() {
        return TextUtils.equals(guardType, GuardInfo.GUARD_ME) ? GuardInfo.GUARDED_KNIGHT : GuardInfo.GUARDING_KNIGHT;
    }

    public GuardListP getListProtocol() {
        return listProtocol;
    }

    public List<User> getGuardList() {
        return guardList;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public boolean isListEmpty() {
        return guardList.isEmpty();
    }

    /**
     * Before the first load this reads the fresh, empty GuardListP. After that it reads the page
     * flag of the last successful answer.
     */
    public boolean hasMore() {
        return !listProtocol.isLastPaged();
    }

    public int getSelectedUserId() {
        return selectedUserId;
    }

    public void setSelectedUserId(int selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

    public void refreshList() {
        load(null);
    }

    public void loadMoreList() {
        load(listProtocol);
    }

    /**
     * A null page means the first page. The rows and the head guard are reset only on a successful
     * answer, so a failed refresh keeps the old rows. On success the answer becomes listProtocol,
     * which loadMoreList then passes as the cursor for the next page.
     */
    public void load(final GuardListP page) {
        api.getGuardListByType(getListType(), page, new RequestDataCallback<GuardListP>(this) {
            @Override
            public void dataCallback(GuardListP p) {
                // requestDataFinish and onDataLoaded run on every answer, successful or not, so
                // the page's loading state ends even when the request fails.
                view.requestDataFinish();
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
                    if (page == null) {
                        guardList.clear();
                        guardInfo = p.getGuard_info();
                    }
                    if (p.getUsers() != null) {
                        guardList.addAll(p.getUsers());
                    }
                    listProtocol = p;
                }
                view.onDataLoaded(guardList.isEmpty());
            }
        });
    }

    /**
     * confirmed 1: the removal the server asked to confirm.
     */
    public void removeGuard(int userId, final String type, final int confirmed) {
        api.removeGuard(userId, type, confirmed, new RequestDataCallback<GuardRemove>(this) {
            @Override
            public void dataCallback(GuardRemove result) {
                if (result == null) {
                    return;
                }
                // With confirmed 0, a non-empty error reason is taken as the server asking to
                // confirm, and the view shows it. Otherwise, including every confirmed call, the
                // list is reloaded. A null result changes nothing.
                if (confirmed == 0 && !TextUtils.isEmpty(result.getError_reason())) {
                    view.showRemoveError(result, type);
                } else {
                    refreshList();
                }
            }
        });
    }

    /**
     * Uses the remove endpoint: status 1 sends ANONYMOUS_ON and any other value sends
     * ANONYMOUS_OFF. The status itself goes as the confirmed argument. Any error reason is
     * toasted, and the list reloads either way.
     */
    public void setAnonymousGuard(int userId, int status) {
        api.removeGuard(userId, status == 1 ? ANONYMOUS_ON : ANONYMOUS_OFF, status, new RequestDataCallback<GuardRemove>(this) {
            @Override
            public void dataCallback(GuardRemove result) {
                if (result != null && !TextUtils.isEmpty(result.getError_reason())) {
                    view.showToast(result.getError_reason());
                }
                refreshList();
            }
        });
    }
}
