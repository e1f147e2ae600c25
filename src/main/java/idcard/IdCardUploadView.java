package idcard;

import app.base.view.BaseView;

import com.app.model.protocol.bean.UploadIdCard;

/**
 * The identity-card photo page: the server's verdict on the card and the page it sends the user
 * to next.
 */
public interface IdCardUploadView extends BaseView {

    void showAuthResult(UploadIdCard uploadIdCard);

    void handleRedirect(UploadIdCard uploadIdCard);
}
