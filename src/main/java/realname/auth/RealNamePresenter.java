/*
 * Runs identity card verification for the current user. submitIdCard uploads three card images on
 * the I/O pool, one after another, and only when all three give a non-empty URL sends them
 * together in one form to the account API. That reply, like the one from loadIdCardStatus, updates
 * the cached user's card status and status text before reaching the view. isLiveEnabled reads the
 * client configuration for a menu tab coded live.
 */
package realname.auth;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;

import android.text.TextUtils;

import ckw.kwlh.qskhvn.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.form.UploadIdCardForm;
import com.app.util.MLog;

import com.alibaba.fastjson.JSON;

public class RealNamePresenter extends BaseAppController {
    public RealNameView view;
    public ServerApi api;

    public RealNamePresenter(RealNameView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void submitIdCard(final String oss_verify_card_hold_path, final String oss_verify_card_path,
                             final String oss_verify_card_info_path) {
        // The progress shown here is closed by requestDataFinish in the server callback or by
        // hideProgress when an upload fails.
        view.showProgress(R.string.loading, false, true);
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // Uploads are blocking calls on the I/O thread and run in order; all three run
                // even when an earlier one returns empty.
                String hold_url = ApiFactory.getAuthApi().uploadFile(oss_verify_card_hold_path, "user");
                String zheng_url = ApiFactory.getAuthApi().uploadFile(oss_verify_card_path, "user");
                String fan_url = ApiFactory.getAuthApi().uploadFile(oss_verify_card_info_path, "user");
                // One empty URL fails the whole step, so the server never receives a partial set
                // of images.
                if (!TextUtils.isEmpty(hold_url) && !TextUtils.isEmpty(zheng_url) && !TextUtils.isEmpty(fan_url)) {
                    // 阿里云上传成功，开始上传服务器

                    UploadIdCardForm form = new UploadIdCardForm();

                    form.holdFaceImageOssUrl = hold_url;
                    form.faceImageOssUrl = zheng_url;
                    form.nationalImageOssUrl = fan_url;
                    api.resubmitIdCard(form, new RequestDataCallback<UploadIdCard>() {
                        @Override
                        public void dataCallback(UploadIdCard object) {
                            // Runs before the check, so the progress is dismissed for every server
                            // reply.
                            view.requestDataFinish();
                            if (checkCallbackData(object, true)) {
                                MLog.i("realname", "json: " + JSON.toJSONString(object));
                                if (object.getError() == 0) {
                                    MLog.i("realname", "auth:" + object.getAuth());
                                    // The cached user changes only on error 0, and before the view
                                    // is told, so onAuthResult can read the new status.
                                    getCurrentUser().setId_card_status(object.getAuth());
                                    getCurrentUser().setId_card_status_text(object.getAuth_text());
                                    view.onAuthResult(object);
                                } else {
                                    view.showToast(object.getError_reason());
                                }
                            }
                        }
                    });

                } else {
                    // This branch is still on the I/O thread, so the view calls are posted to the
                    // main executor.
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showToast("网络请求失败，请重新提交审核");
                        }
                    });
                    MLog.i("robin", "阿里云上传失败");
                }

            }
        });
    }

    public void loadIdCardStatus() {
        api.getIdCardStatus(new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard object) {
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        // Same update as after submission, but with no progress to close.
                        getCurrentUser().setId_card_status(object.getAuth());
                        getCurrentUser().setId_card_status_text(object.getAuth_text());
                        view.onAuthResult(object);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public void removeUploadedImage(String url) {
        // The reply is ignored.
        api.getBlacklist(url, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {

            }
        });
    }

    /**
     * @return 返回是否有直播的标签
     */
    public boolean isLiveEnabled() {
        ClientConfigP p = getClientConfig();
        // A null config or menu list gives false; otherwise any tab whose code equals live gives
        // true, with TextUtils.equals also handling a null code.
        if (p != null && p.getMain_menus() != null) {
            for (TabMenu menu : p.getMain_menus()) {
                if (TextUtils.equals(menu.getCode(), "live"))
                    return true;
            }
        }
        return false;
    }

}
