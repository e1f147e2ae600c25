package watcher;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * Presenter of the watchers tab page: its pages hold their own lists, so it only ties the page to
 * the app (router, current user).
 */
public class WatcherTabPresenter extends BaseAppController {

    public WatcherTabView view;

    public WatcherTabPresenter(WatcherTabView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
