package iview;

import app.base.view.BaseView;

import com.app.model.protocol.QuickReplyListP;

/**
 * The record-audio-reply dialog: told when the reply list with its recording limits has loaded,
 * and how publishing a recording ended (the server's answer, or no answer at all).
 */
public interface QuickReplyView extends BaseView {

    void onQuickReplyLoaded(QuickReplyListP p);

    void onPublishError(String alertMessage);

    void onNetworkError();
}
