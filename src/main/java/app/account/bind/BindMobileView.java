/*
 * Callbacks for a sent or failed SMS code and for a completed mobile binding.
 */
package app.account.bind;

import app.base.view.BaseView;

import com.app.model.protocol.bean.User;

public interface BindMobileView extends BaseView {
    void onCodeSent();

    void onCodeFailed();

    void onBindSuccess(User user);
}
