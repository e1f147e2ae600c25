/*
 * Drives the 1v1 video tab: it fetches the tab's banners and the first page of its user list and
 * pushes each result to the view, and keeps a per-user flag for the call guide in shared
 * preferences, which reads false until setGuideShown stores one. The two loads are independent of
 * each other.
 */
package p2pvideomvp;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UserListP;
import com.app.util.SPManager;

/**
 * The 1v1 video tab: its banners (type "p2pvideo"), the first page of its user list (which
 * carries the tabs), and whether the one-time video call guide was shown.
 */
public class P2pVideoPresenter extends BaseAppController {

    public static final String BANNER_TYPE = "p2pvideo";
    public static final String GUIDE_KEY = "p2p_video_guide_shown";

    public P2pVideoView view;

    public P2pVideoPresenter(P2pVideoView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * A rejected or error response leaves the current banners untouched; only a clean response
     * reaches showBanners.
     */
    public void loadBanners() {
        ApiFactory.getAuthApi().fetchBannerListByType(BANNER_TYPE, new RequestDataCallback<BannerListP>(this) {
            @Override
            public void dataCallback(BannerListP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showBanners(p.getBanners());
                }
            }
        });
    }

    public void loadFirstPage() {
        ApiFactory.getUserListApi().fetchUserListPage(new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                // requestDataFinish runs first and on every response, so the view ends its loading
                // state even when the list then arrives as null.
                view.requestDataFinish();
                view.showUserList(checkCallbackData(p, false) && p.isErrorNone() ? p : null);
            }
        });
    }

    public boolean isGuideShown() {
        return SPManager.getInstance().getUserIdBoolean(GUIDE_KEY, false);
    }

    public void setGuideShown(boolean shown) {
        SPManager.getInstance().putUserIdBoolean(GUIDE_KEY, shown);
    }
}
