/*
 * View callbacks for the quick-reply screen: opening the remark editor, edit success, empty state
 * and delete requests.
 */
package app.quickreply;

import app.base.view.BaseView;

import com.app.model.protocol.bean.QuickReply;

public interface QuickReplyView extends BaseView {

    void openRemarkEditor(QuickReply reply);

    void onEditSuccess(String errorReason);

    void showEmptyState(boolean isEmpty);

    void onDeleteRequested(int id, int position);
}
