/*
 * Presenter for a matching feature: it sends requests through TelriNexApi keyed by datingType and
 * routes each response to the TelriNexView as updates, toasts or popups. As the registered dynamic
 * listener, it also receives router messages. setTelriNexType should be called before any request,
 * because every TelriNexApi call sends datingType as given, which is null if it was never set.
 * loadTelriNex caches the last successful detail response in telriNex, which the getter and setter
 * expose.
 */
package app.telrinex;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.api.TelriNexApi;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.event.DynamicListener;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.bean.TelriNex;
import com.app.util.MLog;
import com.app.util.SPManager;

public class TelriNexPresenter extends BaseAppController implements DynamicListener {

    public TelriNexView view;
    public TelriNexApi api;
    public String datingType;
    public TelriNex telriNex;

    public TelriNexPresenter(TelriNexView view) {
        this.view = view;
        api = ApiFactory.getSocialApi();
        // Registers this presenter with the router, so accept and consume forward messages to the
        // view from construction on.
        getRouter().setDynamicListener(this);
    }

    public void setTelriNexType(String type) {
        this.datingType = type;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 请求错误弹出错误提示
    public void sendTelriNexRequest(String reason) {
        api.fetchTelriNexPair(datingType, reason, new RequestDataCallback<TelriNex>(false) {
            @Override
            public void dataCallback(TelriNex object) {
                // The view is told the request finished before the result is checked, so its
                // loading state ends even when checkCallbackData rejects the response.
                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.getError() != 0) {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    // 拉取插件更新
    public void fetchPluginUpdate() {
        // Sends an empty string as the first argument. Any non-empty error reason is toasted
        // through the primary API, and onPluginUpdateDone follows whenever checkCallbackData
        // accepts the response, even when a reason is present.
        ApiFactory.getAccountApi().checkPluginUpdate("", new RequestDataCallback<PluginUpdateP>() {
            @Override
            public void dataCallback(PluginUpdateP object) {
                if (checkCallbackData(object, false)) {
                    // 提示插件获取是否成功
                    if (!TextUtils.isEmpty(object.getError_reason())) {
                        ApiProvider.getPrimaryApi().getSocialApi().showToast(object.getError_reason());
                    }
                    view.onPluginUpdateDone();
                }
            }
        });
    }

    public void loadTelriNex() {
        api.fetchTelriNexDetail(datingType, new RequestDataCallback<TelriNex>(this) {
            @Override
            public void dataCallback(TelriNex object) {
                if (checkCallbackData(object, false)) {
                    if (object.isSuccess()) {
                        // Cached only on success. startTelriNex passes its own response, not
                        // this cached object, to onGotoBeautySuccess.
                        TelriNexPresenter.this.telriNex = object;
                        view.onDatingUpdated(object);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public void startTelriNex() {

        // The user-scoped fast_dialog_remind preference is sent as "1" or "0", defaulting to "0"
        // when unset.
        String enable = SPManager.getInstance().getUserIdBoolean("fast_dialog_remind", false)
                ? "1"
                : "0";

        MLog.d("snn", " startTelriNex  telriNexType  : " + datingType);
        api.fetchTelriNexById(datingType, enable, new RequestDataCallback<TelriNex>(false) {
            @Override
            public void dataCallback(TelriNex object) {
                // A null response is the only case that checks view for null before toasting, and
                // handling stops there.
                if (object==null){
                    if (view !=null ){
                        view.showToast("网络异常，请重试");
                    }
                    return ;
                }

                if (object.isSuccess()) {
                    view.onGotoBeautySuccess(object);
                } else {
                    // A general error goes only to onGeneralError. Any other failure shows a tip
                    // popup, using the limit variant when its style is fast_dialog_limit, or else
                    // a recharge prompt when one is present; in both cases it then calls
                    // showDatingResult.
                    if (object.isGeneralError()) {
                        view.onGeneralError(object);
                    } else {
                        if (object.getTip_popup() != null) {
                            if ("fast_dialog_limit".equals(object.getTip_popup().getStyle())) {
                                view.showLimitPopup(object.getTip_popup());
                            } else {
                                view.showTipPopup(object.getTip_popup());
                            }
                        }else if (object.getRecharge()!=null){
                            getCache().showRecharge(object.getRecharge());
                        }

                        view.showDatingResult(object);
                    }
                }
            }
        });
    }

    @Override
    public boolean accept(Object object) {
        view.onMessageReceived(object);
        return true;
    }

    @Override
    public void consume(Object object) {
        view.onMessageDispatched(object);
    }

    /**
     * Stores a per-user flag that hasSpeedGotoBeauty reads back; the flag reads as false until it
     * is set.
     */
    public void markSpeedGotoBeauty() {
        SPManager.getInstance().putUserIdBoolean("has_speed_goto_beauty", true);
    }

    public boolean hasSpeedGotoBeauty() {
        return SPManager.getInstance()
                .getUserIdBoolean("has_speed_goto_beauty", false);
    }

    public String getTelriNexType() {
        return datingType;
    }

    public TelriNex getTelriNex() {
        return telriNex;
    }

    public void setTelriNex(TelriNex object) {
        telriNex = object;
    }
}
