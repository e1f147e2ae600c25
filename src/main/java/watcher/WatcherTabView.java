package watcher;

import app.base.view.BaseView;

/**
 * The watchers (visitors) tab page.
 */
public interface WatcherTabView extends BaseView {
}
