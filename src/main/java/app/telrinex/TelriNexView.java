/*
 * Callbacks through which TelriNexPresenter delivers responses, popups and router messages to the
 * screen; showToast and requestDataFinish, which the presenter also calls, are not declared here
 * and so come from BaseView.
 */
package app.telrinex;

import app.base.view.BaseView;

import com.app.model.protocol.bean.TelriNex;
import com.app.model.protocol.bean.TipPopup;

public interface TelriNexView extends BaseView {

    // 分配消息
    void onMessageDispatched(Object object);

    void onMessageReceived(Object message);

    void onGotoBeautySuccess(TelriNex telriNex);

    void onPluginUpdateDone();

    void onDatingUpdated(TelriNex telriNex);

    void onGeneralError(TelriNex telriNex);

    void showTipPopup(TipPopup popup);

    void showLimitPopup(TipPopup popup);

    void showDatingResult(TelriNex telriNex);
}
