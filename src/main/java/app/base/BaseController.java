package app.base;

import android.content.Context;
import android.content.Intent;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.api.PageNavigator;
import app.api.PrimaryApi;
import app.base.view.BaseView;
import app.event.DynamicListener;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.CoreProtocol;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every presenter: the activity or widget hands it on (onAttach), its requests carry it so
 * that a cancelled presenter gets no more results, and it reaches the app controller and router.
 */
public abstract class BaseController {

    public Context context = null;
    /**
     * The requests made for this presenter (each RequestDataCallback built with it adds itself),
     * cancelled together when the presenter is.
     */
    public final List<RequestDataCallback<?>> callbacks = new ArrayList<>();

    public abstract BaseView getView();

    public void onAttach(Context context) {
        this.context = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public synchronized void addCallback(RequestDataCallback<?> callback) {
        callbacks.add(callback);
    }

    public synchronized void cancelRequests() {
        for (RequestDataCallback<?> callback : callbacks) {
            callback.cancel();
        }
        callbacks.clear();
    }

    /**
     * A null result means the request did not reach the server: the view is told the network is
     * unusable (when showPrompt) and the caller stops.
     */
    public boolean checkCallbackData(CoreProtocol bean, boolean showPrompt) {
        if (bean == null) {
            if (showPrompt && getView() != null) {
                getView().netUnablePrompt();
            }
            return false;
        }
        return true;
    }

    /**
     * The client config the launcher loaded (kept under "auth_version"); null before it arrived.
     */
    public ClientConfigP getClientConfig() {
        return ApiProvider.getPrimaryApi().readValue("auth_version", false);
    }

    public PrimaryApi getDataController() {
        return ApiProvider.getPrimaryApi();
    }

    public PrimaryApi getPrimaryApi() {
        return ApiProvider.getPrimaryApi();
    }

    public PageNavigator getRouter() {
        return ApiProvider.getPrimaryApi().getFunctionRouter();
    }

    /**
     * The router, as the screens' adapters reach it.
     */
    public PageNavigator getCache() {
        return getRouter();
    }

    public PageNavigator getAppController() {
        return getRouter();
    }

    public PageNavigator getUserNavigator() {
        return getRouter();
    }

    public User getCurrentUser() {
        return ApiFactory.getAccountApi().getCurrentUser();
    }

    public User getSelfUser() {
        return getCurrentUser();
    }

    public void openUrl(String url) {
        getRouter().openUrl(url);
    }

    /**
     * Keeps the shown dynamic for the lists that show it (key: the current user's id and its id).
     */
    public void updateDynamic(com.app.model.protocol.bean.Dynamic dynamic) {
        if (dynamic != null) {
            ApiProvider.getPrimaryApi().putExtra(getCurrentUser().getId() + "_" + dynamic.getId(), dynamic);
        }
    }

    /**
     * The current user's diamond balance as the server reported it after a payment.
     */
    public void setDiamondAmount(int amount) {
        User user = getCurrentUser();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(amount);
        }
    }

    /**
     * Opens a url the page asked for (a link in its texts) through the router.
     */
    public void requestUrl(String uri) {
        requestUrlWithListener(uri, null);
    }

    /**
     * Opens the url through the router unless the handler takes it (accept answers true).
     */
    public void requestUrlWithListener(String uri, DynamicListener handler) {
        if (handler != null && handler.accept(uri)) {
            return;
        }
        getRouter().openUrl(uri);
    }

    /**
     * Whether the client runs as the audit version (auth_version from the server); a missing entry
     * is not.
     */
    public boolean isAuthVersion() {
        AuthVersion authVersion = (AuthVersion) ApiProvider.getPrimaryApi().getData("auth_version", false);
        return authVersion != null && authVersion.isIs_auth_version();
    }
}
