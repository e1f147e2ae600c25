package dynamic;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Dynamic;

/**
 * A user's dynamics list page as its presenter drives it.
 */
public interface UserDynamicView extends BaseView {

    /**
     * position -1 means the whole list changed.
     */
    void onDataLoaded(boolean empty, int position);

    void updateLikeState(boolean success, int position);

    void showAccostAnimation(boolean success, int position);

    void onRequestFinished();

    void onDynamicAction(Dynamic dynamic);

    void onDynamicClick(Dynamic dynamic);
}
