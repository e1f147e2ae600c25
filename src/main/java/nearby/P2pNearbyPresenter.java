package nearby;

import app.api.PageNavigator;
import app.base.view.BaseView;

import com.app.model.protocol.UserListP;

import recommendmvp.UserPagesPresenter;

/**
 * The nearby tab: its users page by page from the tab's list url.
 */
public class P2pNearbyPresenter extends UserPagesPresenter {

    public NearbyView view;

    public P2pNearbyPresenter(NearbyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    protected void onPageLoaded(boolean ok) {
        view.onListLoaded(pages.users.isEmpty());
    }

    public PageNavigator getNavigator() {
        return getRouter();
    }

    /**
     * Shows a list got elsewhere (the list the user page handed back).
     */
    public void setUserList(UserListP list) {
        loadUserList(list);
    }

    public void loadByUrl(String url) {
        setListUrl(url);
        refreshData();
    }

    public void refreshData() {
        load(true);
    }
}
