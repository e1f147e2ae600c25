/*
 * Callbacks that deliver a loaded quick-reply list, signal an empty list, or report newly added
 * reply text.
 */
package app.listener;

import app.base.view.BaseView;

import com.app.model.protocol.QuickReplyListP;

public interface QuickReplyListener extends BaseView {

    void onQuickReplyList(QuickReplyListP quickReplyList);

    void onQuickReplyEmpty();

    void onQuickReplyAdded(String content);
}
