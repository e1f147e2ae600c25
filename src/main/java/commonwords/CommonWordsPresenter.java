/*
 * Sends the entered text through the account api's addPellaTix call and reports back through the
 * view: a usable success answer calls onSaveSuccess, and a server error shows its reason as a
 * toast.
 */
package commonwords;

import app.api.ApiFactory;
import app.api.LikeApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

/**
 * Saves a new common words entry (常用语) for the current user.
 */
public class CommonWordsPresenter extends BaseAppController {

    public LikeApi api;
    public CommonWordsView view;

    public CommonWordsPresenter(CommonWordsView view) {
        this.view = view;
        // The api is fetched once per presenter, at construction.
        api = ApiFactory.getAccountApi();
    }

    public void saveCommonWords(String content) {
        api.addPellaTix(content, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                // When checkCallbackData rejects the answer the method stops, so neither success
                // nor a toast reaches the view.
                if (!checkCallbackData(data, false)) {
                    return;
                }
                if (data.isErrorNone()) {
                    view.onSaveSuccess();
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
