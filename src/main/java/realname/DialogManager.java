package realname;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import app.gift.WebLoginActivityBase;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.util.BaseConst;

/**
 * Presenter of the face-verify real-name screen: the user's id-card state, the verify channel
 * (Alipay face verify, or the form-based "normal_verify" screen) and a passed verification.
 */
public class DialogManager extends BaseAppController {

    public IdCardCallback view;
    public ServerApi api;
    public String channel;

    public DialogManager(IdCardCallback view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public DialogManager getHelper() {
        return this;
    }

    /**
     * Whether the app has a live tab (the client config's main menus hold the "live" code).
     */
    public boolean isLive() {
        ClientConfigP p = getClientConfig();
        if (p != null && p.getMain_menus() != null) {
            for (TabMenu menu : p.getMain_menus()) {
                if (TextUtils.equals(menu.getCode(), "live")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void prepare() {
        api.getIdCardStatus(new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard object) {
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        view.showAuthResult(object);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Chooses the verify channel; "normal_verify" leaves face verify for the form-based screen.
     */
    public void selectChannel(String channel) {
        this.channel = channel;
        if (TextUtils.equals(channel, BaseConst.RealnameAuthType.NORMAL_VERIFY)) {
            // The router's entry that wraps the type into the form the screen needs.
            ((WebLoginActivityBase) getRouter()).showMessage(channel);
        }
    }

    public void onRealNameSuccess(String message) {
        if (getCurrentUser() != null) {
            getCurrentUser().setId_card_status(1);
        }
    }
}
