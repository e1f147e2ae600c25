package nearby;

import app.api.PageNavigator;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.List;

import recommendmvp.UserPages;

/**
 * The nearby tab: its users page by page from the tab's list url.
 */
public class P2pNearbyPresenter extends BaseAppController {

    public static final long EXPIRE_MS = 60 * 1000;

    public NearbyView view;
    public final UserPages pages = new UserPages();

    public P2pNearbyPresenter(NearbyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public PageNavigator getNavigator() {
        return getRouter();
    }

    public List<User> getUsers() {
        return pages.users;
    }

    public User getUser(int position) {
        return pages.get(position);
    }

    public UserListP getPageInfo() {
        return pages.pageInfo;
    }

    /**
     * Shows a list got elsewhere (the list the user page handed back).
     */
    public void setUserList(UserListP list) {
        pages.take(list, true);
        setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
        view.onListLoaded(pages.users.isEmpty());
    }

    public void loadByUrl(String url) {
        pages.setListUrl(url);
        refreshData();
    }

    public void refreshData() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    public void load(final boolean first) {
        pages.load(first, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                view.requestDataFinish();
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    pages.take(p, first);
                    setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
                }
                view.onListLoaded(pages.users.isEmpty());
            }
        });
    }
}
