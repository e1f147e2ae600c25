/*
 * Serves an ErrorPromptView with interaction actions and pushed interaction events. performAction
 * shows progress, calls the social API with the action type, and on a clean result lets that type
 * pick the view's reaction. onBatch only receives events after registerInteractionListener has put
 * this instance on EventBus2 under the class key, and unregisterInteractionListener removes it by
 * that same key.
 */
package app.base;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.TelriNexApi;
import app.base.view.BaseView;
import app.base.view.ErrorPromptView;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.InterAction;

import java.util.List;

public class InteractionPresenter extends BaseAppController implements BatchCallback {

    public ErrorPromptView view;
    public TelriNexApi actionRepo;

    public InteractionPresenter(ErrorPromptView actionView) {
        this.view = actionView;
        this.actionRepo = ApiFactory.getSocialApi();
    }

    @Override
    public void onBatch(String eventType, List eventList) {
        if (TextUtils.equals(eventType, "interaction")) {
            // Only the first element of the batch is inspected, and it must be an InterAction or
            // the cast throws.
            InterAction interAction = (InterAction) eventList.get(0);
            if (interAction.isCloseThrowBall()) {
                view.showErrorText(interAction.getContent());
            }
        }
    }

    public void performAction(final String actionType) {
        view.showProgress(R.string.loading, true, true);
        actionRepo.fetchTelriNexBase(actionType, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                // Progress is hidden before the result is checked, so it also goes away when the
                // result is rejected.
                view.hideProgress();
                if (!checkCallbackData(result, false)) {
                    return;
                }
                // On success "close" clears the error text with an empty string, "wait" shows the
                // retry prompt, and any other type causes no view change.
                if (result.isErrorNone()) {
                    if (TextUtils.equals(actionType, "close")) {
                        view.showErrorText("");
                    } else if (TextUtils.equals(actionType, "wait")) {
                        view.showErrorRetry();
                    }
                } else {
                    // Server-side failures surface only as a toast with the returned reason.
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    @Override
    public void onStatus(int status) {
    }

    public void registerInteractionListener() {
        EventBus2.getInstance().register(InteractionPresenter.class, "interaction", false, this);
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void unregisterInteractionListener() {
        EventBus2.getInstance().unregister(InteractionPresenter.class);
    }
}
