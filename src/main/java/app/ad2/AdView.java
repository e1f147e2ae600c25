/*
 * Callbacks AdPresenter uses to show loading, an ad or an error.
 */
package app.ad2;

import app.base.view.BaseView;

import com.app.model.protocol.bean.AdBean;

public interface AdView extends BaseView {
    void showLoading();

    void showAd(AdBean bean);

    void showError(String errorMsg);
}
