package realname;

import app.base.view.BaseView;

import com.app.model.protocol.bean.UploadIdCard;

/**
 * The face-verify real-name screen as its presenter sees it: the user's current id-card state.
 */
public interface IdCardCallback extends BaseView {

    void showAuthResult(UploadIdCard uploadIdCard);
}
