package recentcontact;

import com.app.model.protocol.bean.User;

import java.util.List;

import app.base.view.BaseView;
import selectusers.ShareUsersPresenter;

/**
 * The "recent contacts" tab of the share picker: the users of the tab's url, ticked in select
 * mode, shared to.
 */
public class RecentContactPresenter extends ShareUsersPresenter {

    public RecentContactView view;

    public RecentContactPresenter(RecentContactView view) {
        super();
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUrl(String url) {
        setListUrl(url);
    }

    public void refresh() {
        refreshData();
    }

    public List<User> getList() {
        return getUsers();
    }

    @Override
    public void onListChanged(boolean isEmpty) {
        view.onDataChanged(isEmpty);
    }

    @Override
    public void onSelectedChanged() {
        view.updateSelectedCount();
    }

    @Override
    public void onShared() {
        view.finishDelayed();
    }
}
