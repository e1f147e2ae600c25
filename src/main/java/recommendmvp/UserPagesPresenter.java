package recommendmvp;

import app.base.BaseAppController;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * A tab presenter over a paged user list (recommend, 1v1 recommend, nearby): the users so far, a
 * list got elsewhere, and the next page; the tab tells its view once a page is in.
 */
public abstract class UserPagesPresenter extends BaseAppController {

    public static final long EXPIRE_MS = 60 * 1000;

    public final UserPages pages = new UserPages();

    /**
     * A page came in (ok: the answer was good and is taken).
     */
    protected abstract void onPageLoaded(boolean ok);

    public List<User> getUsers() {
        return pages.users;
    }

    public User getUser(int position) {
        return pages.get(position);
    }

    public UserListP getPageInfo() {
        return pages.pageInfo;
    }

    public void setListUrl(String url) {
        pages.setListUrl(url);
    }

    /**
     * Shows a list got elsewhere (a cached first page, or the list the user page handed back).
     */
    public void loadUserList(UserListP list) {
        pages.take(list, true);
        setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
        onPageLoaded(true);
    }

    public void loadFirstPage() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    public void load(final boolean first) {
        pages.load(first, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                getView().requestDataFinish();
                boolean ok = checkCallbackData(p, false) && p.isErrorNone();
                if (ok) {
                    pages.take(p, first);
                    setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
                }
                onPageLoaded(ok);
            }
        });
    }
}
