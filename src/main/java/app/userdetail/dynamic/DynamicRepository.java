package app.userdetail.dynamic;

import app.base.view.BaseView;
import app.dynamic3.DynamicPagePresenter;
import dynamic.UserDynamicView;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;

/**
 * One user's dynamics on their profile, page by page, for DynamicAdapter's rows. The view hears
 * onDataLoaded(empty, -1) when the list changed, updateLikeState(true, position) when a like went
 * through, showAccostAnimation(true, position) after an accost, onDynamicAction(dynamic) for a
 * row's more button and onDynamicClick(dynamic) for its gift button.
 */
public class DynamicRepository extends DynamicPagePresenter {

    public UserDynamicView view;

    public DynamicRepository(UserDynamicView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A dynamic was published or deleted elsewhere: the list is read again.
     */
    public void updateDynamics() {
        loadFirstPage();
    }

    @Override
    protected void onPageAnswered() {
        view.onRequestFinished();
    }

    @Override
    protected void onListChanged() {
        view.onDataLoaded(dynamics.isEmpty(), -1);
    }

    @Override
    protected void onLiked(Dynamic dynamic, Like result, int position) {
        if (result.getLike_num() != null) {
            dynamic.setLike_num(result.getLike_num());
        }
        view.updateLikeState(true, position);
    }

    /**
     * The row plays its accost animation.
     */
    @Override
    protected void onAccosted(int position) {
        view.showAccostAnimation(true, position);
    }

    @Override
    protected void onDeleted(int position) {
        onListChanged();
    }

    public void showMore(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null) {
            view.onDynamicAction(dynamic);
        }
    }

    public void sendGift(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null) {
            view.onDynamicClick(dynamic);
        }
    }
}
