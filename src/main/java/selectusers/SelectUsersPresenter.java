package selectusers;

import app.base.view.BaseView;

/**
 * A users tab of the share picker: the users of the tab's url, ticked in select mode, shared to.
 */
public class SelectUsersPresenter extends ShareUsersPresenter {

    public SelectUsersView view;

    public SelectUsersPresenter(SelectUsersView view) {
        super();
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void shareToSelectedUsers() {
        share();
    }

    @Override
    public void onListChanged(boolean isEmpty) {
        view.onDataLoaded(isEmpty);
    }

    @Override
    public void onSelectedChanged() {
        view.onSelectionChanged();
    }

    @Override
    public void onShared() {
        view.finishDelayed();
    }
}
