/*
 * Process-wide singleton that runs a two-step flow. startVerify posts the name and number through
 * CertifyApi; on a successful response it keeps that response and opens its redirect URL.
 * submitVerify later sends the kept response's certify_id and verify_no. Before posting,
 * startVerify stops with a toast and a null callback if a current activity exists but
 * Util.isInstallAliPAy reports false.
 */
package certify;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.app.util.MLog;
import com.app.util.Util;

public class CertifyManager {

    public static CertifyManager instance;

    /**
     * Set only by a successful certify response in startVerify; submitVerify depends on it.
     */
    public AliverifyP verifyResult;

    /**
     * Anonymous controller with no view, used only for its checkCallbackData check on certify
     * responses.
     */
    public BaseAppController uiProvider = new BaseAppController() {
        @Override
        public BaseView getView() {
            return null;
        }
    };

    public CertifyApi api = new CertifyApi();

    public static CertifyManager getInstance() {
        synchronized (CertifyManager.class) {
            if (instance == null) {
                synchronized (CertifyManager.class) {
                    instance = new CertifyManager();
                }
            }
            return instance;
        }
    }


    public final void showToast(String message) {
        ApiFactory.getPrimaryApi().getUiController().showToast(message);
    }

    public void startVerify(String certName, String certNo, RequestDataCallback<AliverifyP> callback) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        // With no current activity the install check is skipped and the request still goes out.
        if (currentActivity != null && !Util.isInstallAliPAy(currentActivity)) {
            showToast("请先安装支付宝");
            if (callback != null) {
                callback.dataCallback(null);
            }
            return;
        }
        this.api.certify("", certName, certNo, new RequestDataCallback<AliverifyP>() {
            @Override
            public void dataCallback(AliverifyP aliverifyP) {
                // The caller's callback runs first, with whatever arrived, including null or
                // failed responses, before the checks below.
                if (callback != null) {
                    callback.dataCallback(aliverifyP);
                }
                if (uiProvider.checkCallbackData(aliverifyP, false)) {
                    if (aliverifyP.isSuccess()) {
                        verifyResult = aliverifyP;
                        MLog.i("aliverify url ", aliverifyP.getRedirect_url());
                        ApiFactory.getPrimaryApi().getUiController().openUrl(aliverifyP.getRedirect_url());
                        return;
                    }
                    ApiFactory.getPrimaryApi().getUiController().showToast(aliverifyP.getError_reason());
                }
            }
        });
    }

    public void submitVerify(RequestDataCallback<AliverifyP> callback) {
        if (this.verifyResult != null) {
            // Does nothing, and never invokes callback, until startVerify has stored a successful
            // result.
            this.api.verify(String.valueOf(this.verifyResult.getCertify_id()), this.verifyResult.getVerify_no(), callback);
        }
    }
}
