/*
 * Keeps one share-picker tab's user list, the last page loaded and the ids ticked in select mode,
 * and sends the share to those ids. load fetches page n of listUrl, so setListUrl must come first,
 * and it either refills or extends users. Subclasses hear about changes through onListChanged,
 * onSelectedChanged and onShared. share needs ticked ids and a prior setShareParam, and posts all
 * ids in one request.
 */
package selectusers;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.base.BaseAppController;

/**
 * One tab of the "share to friends" picker: the users of the tab's url (paged), a select mode in
 * which rows are ticked, and sending the share (room or family, {@link ShareParam}) to the ticked
 * users. {@link SelectUsersPresenter} and {@code recentcontact.RecentContactPresenter} are its
 * two pages.
 */
public abstract class ShareUsersPresenter extends BaseAppController {

    public String listUrl;
    public ShareParam shareParam;
    public final List<User> users = new ArrayList<>();
    /**
     * Insertion order is kept and duplicates are dropped, so user_ids reach the server in the
     * order rows were ticked, each id once.
     */
    public final Set<Integer> selectedIds = new LinkedHashSet<>();
    public boolean selectMode;
    public int page = 1;
    public boolean loading;
    /**
     * Starts as an empty object rather than null, so getListP returns something before the first
     * answer.
     */
    public UserListP listP = new UserListP();

    /** The list came back (or failed): {@code isEmpty} when there is no user to show. */
    public abstract void onListChanged(boolean isEmpty);

    /** The ticked users changed. */
    public abstract void onSelectedChanged();

    /** The share was sent: the picker closes. */
    public abstract void onShared();

    public void setListUrl(String url) {
        this.listUrl = url;
    }

    public void setShareParam(ShareParam shareParam) {
        this.shareParam = shareParam;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Only leaving select mode clears the ticks and notifies; switching it on leaves
        // selectedIds as they are.
        if (!selectMode) {
            selectedIds.clear();
            onSelectedChanged();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isSelected(User user) {
        return user != null && selectedIds.contains(user.getId());
    }

    /** Ticks or unticks the row's user. */
    public void toggleSelected(User user) {
        if (user == null) {
            return;
        }
        // remove returns false when the id was not ticked, so this one step unticks a ticked user
        // and ticks an unticked one.
        if (!selectedIds.remove(user.getId())) {
            selectedIds.add(user.getId());
        }
        onSelectedChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public UserListP getListP() {
        return listP;
    }

    public void refreshData() {
        load(1);
    }

    public void loadMore() {
        // page only advances after a successful answer, so a failed loadMore leaves it unchanged
        // and the next call asks for the same page again.
        load(page + 1);
    }

    public final void load(final int nextPage) {
        // With no url, or a request already pending, the view's indicator is still stopped; a
        // refresh made while a load-more is pending is dropped, not queued.
        if (TextUtils.isEmpty(listUrl) || loading) {
            getView().requestDataFinish();
            return;
        }
        loading = true;
        String url = RuntimeData.getInstance().getURL(listUrl);
        // Appends the page with & when the url already has a query, else with ?. For example,
        // list?type=1 with page 3 becomes list?type=1&page=3.
        url += (url.contains("?") ? "&" : "?") + "page=" + nextPage;
        HTTPCaller.Instance().get(UserListP.class, url, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                // Cleared before any check, so a failed or missing answer does not block later
                // loads.
                loading = false;
                getView().requestDataFinish();
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    // Page 1 replaces the rows and any later page appends to them, so refreshData
                    // gives a fresh list while loadMore keeps the old rows.
                    if (nextPage == 1) {
                        users.clear();
                    }
                    if (result.getUsers() != null) {
                        users.addAll(result.getUsers());
                    }
                    page = nextPage;
                    listP = result;
                } else if (result != null && !result.isErrorNone()) {
                    getView().showToast(result.getError_reason());
                }
                onListChanged(users.isEmpty());
            }
        });
    }

    /** Sends the share to the ticked users (a single private share to each, done by the server). */
    public void share() {
        if (selectedIds.isEmpty() || shareParam == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // Joins the ids with commas; ticking 12 and then 7 sends user_ids=12,7.
        for (Integer id : selectedIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(shareParam.getId())));
        params.add(new NameValuePair("type", shareParam.getType()));
        params.add(new NameValuePair("user_ids", ids.toString()));
        getView().showProgress();
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL(BaseConst.API.API_ROOMS_SHARE),
                params, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol result) {
                        getView().hideProgress();
                        // onShared runs only after a successful answer; on an error the ticks are
                        // kept, so a retry sends to the same users.
                        if (checkCallbackData(result, true)) {
                            if (result.isErrorNone()) {
                                getView().showToast("分享成功");
                                onShared();
                            } else {
                                getView().showToast(result.getError_reason());
                            }
                        }
                    }
                });
    }
}
