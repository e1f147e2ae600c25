package recommendmvp;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * The recommend tab: its users page by page (the tab's list url) and greeting one (the ring from
 * "recommend").
 */
public class CMMRecommendPresenter extends BaseAppController {

    public static final long EXPIRE_MS = 60 * 1000;

    public RecommendListView view;
    public final UserPages pages = new UserPages();

    public CMMRecommendPresenter(RecommendListView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setListUrl(String url) {
        pages.setListUrl(url);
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

    public void loadUserList(UserListP cached) {
        pages.take(cached, true);
        setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
        view.onDataChanged(true);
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
                view.requestDataFinish();
                boolean ok = checkCallbackData(p, false) && p.isErrorNone();
                if (ok) {
                    pages.take(p, first);
                    setExpiredAt(System.currentTimeMillis() + EXPIRE_MS);
                }
                view.onDataChanged(ok);
            }
        });
    }

    public void accost(final int position) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        if (user.isIs_ringed()) {
            view.playAccostSvga(true, position);
            return;
        }
        ApiFactory.getAccountApi().getRingList("recommend", user.getId(), new RequestDataCallback<Ring>(this) {
            @Override
            public void dataCallback(Ring ring) {
                if (checkCallbackData(ring, true)) {
                    if (ring.isSuccess()) {
                        user.setIs_ringed(true);
                        view.playAccostSvga(false, position);
                    } else {
                        view.showToast(ring.getError_reason());
                    }
                }
            }
        });
    }

    public void openUser(int position) {
        User user = getUser(position);
        if (user != null) {
            getRouter().openUserDetail(user.getId());
        }
    }
}
