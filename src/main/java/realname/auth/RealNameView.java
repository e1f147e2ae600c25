/*
 * Screen callback that receives the identity card status after it is submitted or loaded.
 */
package realname.auth;

import app.base.view.BaseView;

import com.app.model.protocol.bean.UploadIdCard;

public interface RealNameView extends BaseView {

    void onAuthResult(UploadIdCard object);
}
