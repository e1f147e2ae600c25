/*
 * Callbacks that DynamicDetailPresenter uses to drive the detail screen: showing the dynamic,
 * opening menus and the reply box, and redrawing rows. It also reports ring, like and empty state
 * and the results of adding or deleting comments. onTextChanged and bindDynamic have empty
 * defaults, so implementers override them only when needed.
 */
package dynamiclist;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

public interface DynamicDetailView extends BaseView {
    void setEmptyState(boolean isEmpty, int state);

    default void onTextChanged(String text) {
    }

    void showDynamic(Dynamic dynamic);

    void showDynamicMenu(Dynamic dynamic);

    void showCommentMenu(int position);

    void setRingState(boolean ringed, int position);

    void openCommentReply(int position);

    void onCommentAdded(DynamicComment comment);

    void onCommentDeleted(int position);

    void onDeleteSuccess();

    void notifyItemChanged(boolean isComment, int position);

    void onLikeUpdated();

    /**
     * The dynamic whose user a gift goes to (the gift panel opens for it).
     */
    default void bindDynamic(Dynamic dynamic) {
    }
}
