package app.dynamic3;

import app.api.PageNavigator;
import app.base.view.BaseView;

import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;

import java.util.List;

/**
 * One user's dynamics on their profile, page by page. The view hears setLikeState(empty, -1)
 * when the list changed (a dynamic deleted too) and setAudioState(liked, position) when a like
 * went through.
 */
public class DynamicPresenter extends DynamicPagePresenter {

    public DynamicView view;
    public Dynamic selectedDynamic;

    public DynamicPresenter(DynamicView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public PageNavigator getNavigator() {
        return getRouter();
    }

    public void setPosition(int userId) {
        this.userId = userId;
    }

    public DynamicListP getPageResult() {
        return page;
    }

    public List<Dynamic> getDynamicList() {
        return dynamics;
    }

    /**
     * Keeps the dynamic whose pictures are opened, for the preview screen's like state.
     */
    public void updateDynamic(Dynamic dynamic) {
        selectedDynamic = dynamic;
    }

    public void loadDynamics() {
        loadFirstPage();
    }

    public void loadMoreDynamics() {
        loadMore();
    }

    /**
     * Tells the view the list changed as a whole.
     */
    public void refreshData() {
        view.setLikeState(dynamics.isEmpty(), -1);
    }

    @Override
    protected void onListChanged() {
        refreshData();
    }

    @Override
    protected void onLiked(Dynamic dynamic, Like result, int position) {
        view.setAudioState(dynamic.isIs_like(), position);
    }

    @Override
    protected void onDeleted(int position) {
        refreshData();
    }
}
