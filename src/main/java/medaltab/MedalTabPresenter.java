/*
 * Requests the medal overview for the user id set beforehand through setUserId. A good answer goes
 * to bindTabs, and an error answer shows the server's reason as a toast.
 */
package medaltab;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MedalsListP;

/**
 * Loads a user's medal categories (the tabs) and header for the medal screen.
 */
public class MedalTabPresenter extends BaseAppController {

    public MedalTabView view;
    /**
     * The id is zero until setUserId is called, and requestMedals sends it as a string.
     */
    public int userId;

    public MedalTabPresenter(MedalTabView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void requestMedals() {
        ApiFactory.getAccountApi().getUserMedals(String.valueOf(userId), null, new RequestDataCallback<MedalsListP>() {
            @Override
            public void dataCallback(MedalsListP p) {
                // An answer that checkCallbackData rejects reaches neither bindTabs nor the toast.
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        view.bindTabs(p);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }
}
